package com.solranor.humuus;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

/**
 * Base of the app's screens. Window insets reach {@link #applyInsets}, and back presses reach
 * {@link #getBackPressedCallback()}, registered for the view's lifetime. Written in Java so that
 * Kotlin subclasses can both read {@code backPressedCallback} and override
 * {@code getBackPressedCallback()}.
 */
public abstract class BaseFragment extends Fragment
        implements View.OnApplyWindowInsetsListener, ViewTreeObserver.OnWindowFocusChangeListener {

    /** The system bar insets last given to a screen; panels over the window keep clear of them. */
    public static final Rect navHostInsets = new Rect();

    /**
     * Runs {@link #onBackPressed()}, then navigates up unless the screen handles back itself
     * ({@link #isRecommendToolbar()}). At the start of a graph the press goes on to the activity.
     */
    private final OnBackPressedCallback defaultBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (onBackPressed() || isRecommendToolbar()) {
                return;
            }
            if (!NavHostFragment.findNavController(BaseFragment.this).navigateUp()) {
                setEnabled(false);
                requireActivity().getOnBackPressedDispatcher().onBackPressed();
                setEnabled(true);
            }
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnApplyWindowInsetsListener(this);
        view.requestApplyInsets();
        OnBackPressedCallback callback = getBackPressedCallback();
        if (callback != null) {
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        }
    }

    @NonNull
    @Override
    public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
        navHostInsets.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        return applyInsets(v, insets);
    }

    /** The insets this screen leaves for its children; by default all of them. */
    @NonNull
    public WindowInsets applyInsets(@NonNull View v, @NonNull WindowInsets insets) {
        return insets;
    }

    /** The callback registered for back presses while the view lives; null registers none. */
    public OnBackPressedCallback getBackPressedCallback() {
        return defaultBackPressedCallback;
    }

    /** True when this screen has handled the back press itself. */
    public boolean onBackPressed() {
        return false;
    }

    /** True on screens whose toolbar offers no way back: up and back do not navigate. */
    public boolean isRecommendToolbar() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
