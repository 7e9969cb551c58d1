/*
 * Creates the user dictionary management screen, whose whole view is a horizontally laid out
 * RecyclerView inflated from the layout. Only the layout manager and a divider between items are
 * configured here.
 */
package com.solranor.ime.keyboard.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solranor.imgs.R;

public class ManageUserDictionaryFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        RecyclerView rootView = (RecyclerView)inflater.inflate(R.layout.dictionary_list, container, false);
        rootView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Divider setup needs the activity as its context; when the drawable cannot be loaded, the
        // decoration keeps the divider it already has.
        if (getActivity() != null) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL);
            Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.list_divider);
            if (divider != null) {
                itemDecoration.setDrawable(divider);
            }
            rootView.addItemDecoration(itemDecoration);
        }
        return rootView;
    }
}
