package com.solranor.humuus;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.base.ui.ToolbarBinder;

/**
 * A screen whose layout holds a toolbar (R.id.toolbar): it becomes the activity's action bar and
 * its navigation icon goes up, through {@link ToolbarBinder}.
 */
public abstract class BaseToolbarFragment extends BaseFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound values (the toolbar title among them) are set before the toolbar is taken over.
        executeBindings();
        // Pages inside another screen (a profile's post grids) have no toolbar of their own.
        if (view.findViewById(com.solranor.imgs.R.id.toolbar) != null) new ToolbarBinder(this).bindToolbar(view);
    }

    /** Flushes the screen's data binding, for screens that keep one. */
    public void executeBindings() {
    }

    /** The activity's action bar, or null when the activity has none. */
    @Nullable
    public ActionBar getActionBarSafe() {
        return getActivity() instanceof AppCompatActivity ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
    }
}
