package com.solranor.humuus.post;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.imgs.R;

import app.base.ui.SingleEventObserver;
import app.chat.ObserverDispatcher;
import app.listeners.PlayerClickListener;
import app.post.FavoritePostNavAction;
import app.post.FavoritePostPreviewViewModel;
import app.util2.CommonFunKt;

/**
 * A grid of my favorite posts. Tapping one opens the favorites list at that post; in selection
 * mode a bar at the bottom of the window removes the checked posts from the favorites.
 */
public class FavoritePostPreviewFragment extends BasePostPreviewFragment {

    public static final int FLAG = 0;

    /** Enabled only in selection mode, where back leaves that mode instead of the screen. */
    public final OnBackPressedCallback backPressCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            getViewModel().getCheckable().setValue(false);
        }
    };

    /** The remove bar shown at the bottom of the window in selection mode. */
    @Nullable
    public FrameLayout previewFrame;

    @Override
    public FavoritePostPreviewViewModel getViewModel() {
        return new ViewModelProvider(this).get(FavoritePostPreviewViewModel.class);
    }

    @Override
    public OnBackPressedCallback getBackPressedCallback() {
        return backPressCallback;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MaterialToolbar toolbar = requireView().findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.humuus_menu_more);
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.moreAction);
        toolbar.setOnMenuItemClickListener(item -> {
            getViewModel().getCheckable().setValue(true);
            return true;
        });
        toolbar.setNavigationOnClickListener(new PlayerClickListener(this));
        getViewModel().getCheckable().observe(getViewLifecycleOwner(), new ObserverDispatcher(menuItem, this));
        getViewModel().getSelectedIndexData().observe(getViewLifecycleOwner(), new SingleEventObserver<Integer>(
                position -> {
                    CommonFunKt.findNavController2(this).navigate(new FavoritePostNavAction(position));
                    return kotlin.Unit.INSTANCE;
                }));
    }
}
