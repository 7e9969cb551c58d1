/*
 * Hosts the keyboard settings list in a horizontally laid out RecyclerView and acts as the
 * adapter's SettingListener. The check and click listeners cast that listener back to this class
 * to reach its adapter and activity. goBack either returns from a sub screen to the list or closes
 * the activity.
 */
package com.solranor.ime.keyboard.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solranor.ime.keyboard.activities.KeyboardSettingActivity;
import com.solranor.imgs.R;

import recycler.DividerDecoration;

public class KeyboardSettingFragment extends Fragment implements KeyboardSettingAdapter.SettingListener {

    public KeyboardSettingAdapter adapter;

    /**
     * Pops a sub screen pushed by SettingClickListener and hides the activity's right button, or
     * finishes the activity when the back stack is empty; it does nothing once the fragment is
     * detached.
     */
    public void goBack() {
        if (getActivity() == null)
            return;

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            ((KeyboardSettingActivity)getActivity()).setRightButton(false, null);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.setting_layout, container, false);
        RecyclerView list = rootView.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        list.setLayoutManager(layoutManager);

        // The adapter is only created while an activity is attached; otherwise the adapter field
        // stays null and the list stays empty.
        if (getActivity() != null) {
            DividerDecoration itemDecoration = new DividerDecoration(getActivity(), 0, ContextCompat.getDrawable(getActivity(), R.drawable.list_divider));
            itemDecoration.drawLast = true;
            list.addItemDecoration(itemDecoration);

            adapter = new KeyboardSettingAdapter(getActivity(), this);
            list.setAdapter(adapter);
        }

        return rootView;
    }
}
