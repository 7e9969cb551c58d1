/*
 * Opens the screen or dialog for a tapped settings row, using the owning KeyboardSettingFragment's
 * activity to run a fragment transaction.
 */
package com.solranor.ime.keyboard.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solranor.ime.keyboard.activities.KeyboardSettingActivity;
import com.solranor.imgs.R;

import settings.KeyHeightDialog;
import settings.RightButtonClickListener;

public class SettingClickListener implements View.OnClickListener {
    public final KeyboardSettingAdapter adapter;
    public final KeyboardSettingAdapter.SettingItem item;

    public SettingClickListener(KeyboardSettingAdapter adapter, KeyboardSettingAdapter.SettingItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        KeyboardSettingAdapter.SettingListener listener = adapter.listener;
        if (listener != null) {
            long id = item.id;
            KeyboardSettingFragment fragment = (KeyboardSettingFragment) listener;
            if (fragment.getActivity() != null) {
                FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment nextFragment;
                if (id == 1L) {
                    nextFragment = new KeyboardStyleSelectFragment();
                    transaction.replace(R.id.container, nextFragment, "style");
                    ((KeyboardSettingActivity) fragment.getActivity()).setRightButton(false, null);
                } else if (id == 3L) {
                    nextFragment = new ManageUserDictionaryFragment();
                    transaction.replace(R.id.container, nextFragment, "manage");
                    ((KeyboardSettingActivity) fragment.getActivity())
                            .setRightButton(true, new RightButtonClickListener(fragment, fragmentManager));
                } else {
                    if (id == 6L) {
                        new KeyHeightDialog(fragment.getActivity()).show();
                    }
                    nextFragment = null;
                }
                // Only a real replacement goes on the back stack, so
                // KeyboardSettingFragment.goBack pops back to the list; a dialog or a no-op leaves
                // the stack unchanged.
                if (nextFragment != null) {
                    transaction.addToBackStack(null);
                }
                // Committed in every case, including an empty transaction when no fragment was
                // chosen.
                transaction.commit();
            }
        }
    }
}
