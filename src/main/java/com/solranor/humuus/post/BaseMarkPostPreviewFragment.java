package com.solranor.humuus.post;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.imgs.R;

import app.chat.ObserverDispatcher;
import app.listeners.PlayerClickListener;
import app.post.MarkPostPreviewViewModel;

/**
 * A grid of posts I am marked in, with a selection mode: the toolbar's menu item starts it, a bar
 * at the bottom of the window then sets the mark state of the checked posts, and back or the close
 * icon ends it.
 */
public abstract class BaseMarkPostPreviewFragment extends BasePostPreviewFragment {

    public static final int NO_FLAG = 0;

    /** Enabled only in selection mode, where back leaves that mode instead of the screen. */
    public final OnBackPressedCallback backPressCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            getPreviewViewModel().getCheckable().setValue(false);
        }
    };

    /** The mark-setting bar shown at the bottom of the window in selection mode. */
    @Nullable
    public ViewDataBinding binding;

    public abstract MarkPostPreviewViewModel getPreviewViewModel();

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
            getPreviewViewModel().getCheckable().setValue(true);
            return true;
        });
        toolbar.setNavigationOnClickListener(new PlayerClickListener(this));
        getPreviewViewModel().getCheckable().observe(getViewLifecycleOwner(), new ObserverDispatcher(menuItem, this));
    }
}
