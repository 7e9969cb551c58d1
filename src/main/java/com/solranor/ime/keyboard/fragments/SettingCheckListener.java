/*
 * Reacts to a settings row's check box by applying the change that belongs to that row's id and
 * then recording the new state on the row.
 */
package com.solranor.ime.keyboard.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

public class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final KeyboardSettingAdapter adapter;
    public final KeyboardSettingAdapter.SettingItem item;

    public SettingCheckListener(KeyboardSettingAdapter adapter, KeyboardSettingAdapter.SettingItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        KeyboardSettingAdapter.SettingListener listener = adapter.listener;
        if (listener != null) {
            long id = item.id;
            KeyboardSettingFragment fragment = (KeyboardSettingFragment) listener;
            if (id == 2L) {
                // keep user dictionary: show or hide the manage entry
                if (b) {
                    fragment.adapter.addUserDictionaryItem(fragment.getActivity());
                } else {
                    KeyboardSettingAdapter settingAdapter = fragment.adapter;
                    // If the manage row is absent, findItem returns null and remove changes
                    // nothing.
                    settingAdapter.items.remove(settingAdapter.findItem(3));
                    settingAdapter.notifyDataSetChanged();
                }
            } else if (id == 5L) {
                // The preference write is skipped when the fragment is detached, though checked is
                // still updated below.
                if (fragment.getActivity() != null) {
                    SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("KEYBOARD_PREF", Context.MODE_PRIVATE)
                            .edit();
                    editor.putBoolean("keyboard_vibrate", b);
                    editor.apply();
                }
            } else if (id == 4L && fragment.getActivity() != null) {
                SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("KEYBOARD_PREF", Context.MODE_PRIVATE).edit();
                editor.putBoolean("keyboard_sound", b);
                editor.apply();
            }
            // Keeps the row's state in step with the box so that a later bind restores it.
            item.checked = b;
        }
    }
}
