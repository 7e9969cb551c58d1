/*
 * Lets the user pick a keyboard colour theme from a two-column grid of previews. onCreateView
 * builds one StyleItem per theme style, reading its preview colours from the style. It then calls
 * applyTheme with the stored theme so that the matching tile is marked selected. A tap goes from
 * StyleClickListener through onStyleSelected to applyTheme, which saves the choice in the keyboard
 * preferences, dispatches the changed key through EventDispatcher and moves the selected flag. The
 * adapter field is shared by these steps and must be set by onCreateView first.
 */
package com.solranor.ime.keyboard.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solranor.ime.keyboard.EventDispatcher;
import com.solranor.ime.keyboard.KeyStyleHolderView;
import com.solranor.imgs.R;

import java.util.ArrayList;

import recycler.GridSpacingDecoration;
import recycler.StyleSelectListener;
import styles.KeyboardTheme;

public class KeyboardStyleSelectFragment extends Fragment implements StyleSelectListener {

    public StyleAdapter adapter;

    /**
     * Preview data for one theme: styleRes is both the style resource and the value matched
     * against the saved choice, and selected is set only by applyTheme.
     */
    public static class StyleItem {
        public boolean selected;
        public int styleRes;
        public int backgroundColor;
        public int keyColor;
        public int textColor;
    }

    public static class StyleViewHolder extends RecyclerView.ViewHolder {

        public KeyStyleHolderView styleView;

        public StyleViewHolder(View view) {
            super(view);
            styleView = (KeyStyleHolderView)view;
        }
    }

    public static class StyleAdapter extends RecyclerView.Adapter {

        public ArrayList<StyleItem> items = new ArrayList<>();
        public StyleSelectListener listener;

        public StyleAdapter(StyleSelectListener listener) {
            this.listener = listener;
        }

        /**
         * Uses the style resource as the item id, so each theme's id does not depend on its
         * position.
         */
        @Override
        public long getItemId(int position) {
            return items.get(position).styleRes;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final StyleViewHolder styleHolder = (StyleViewHolder)holder;
            final StyleItem item = items.get(position);

            int backgroundColor = item.backgroundColor;
            int keyColor = item.keyColor;
            int textColor = item.textColor;
            boolean selected = item.selected;

            KeyStyleHolderView styleView = styleHolder.styleView;
            // Colours are pushed into the preview view on every bind, and invalidate then makes it
            // redraw with the new key and text colours.
            styleView.setBackground(new ColorDrawable(backgroundColor));
            styleView.keyColor = keyColor;
            styleView.textColor = textColor;
            styleView.invalidate();
            styleHolder.styleView.setSelected(selected);

            // The listener holds the holder rather than the position, so a click reports the
            // holder's position at tap time.
            styleHolder.itemView.setOnClickListener(new StyleClickListener(this, styleHolder));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.style_holder, parent, false);
            return new StyleViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Persists resId and dispatches the preference key, then marks only the matching items as
     * selected; if resId matches none of the themes, no tile is selected. The adapter must already
     * exist, which onCreateView ensures.
     */
    public final void applyTheme(int resId) {
        if (getActivity() == null)
            return;

        EventDispatcher dispatcher = EventDispatcher.getInstance();
        Context context = getActivity();
        SharedPreferences.Editor editor = context.getSharedPreferences("KEYBOARD_PREF", Context.MODE_PRIVATE).edit();
        editor.putInt("keyboard_theme_res", resId);
        editor.apply();
        dispatcher.dispatch("keyboard_theme_res");

        // Every item is rewritten, so the old selection is cleared in the same pass; for example,
        // picking the night style leaves the default and pink items unselected.
        for (int i = 0; i < adapter.items.size(); i++) {
            StyleItem item = adapter.items.get(i);
            adapter.items.get(i).selected = (item.styleRes == resId);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.keyboard_styles_layout, container, false);
        RecyclerView list = rootView.findViewById(R.id.keyboard_style_list);
        // The column count of 2 here must agree with the one passed to GridSpacingDecoration
        // below.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);

        int blank = getResources().getDimensionPixelSize(R.dimen.style_grid_spacing);
        list.addItemDecoration(new GridSpacingDecoration(blank, 2));

        adapter = new StyleAdapter(this);
        list.setAdapter(adapter);

        if (getActivity() != null) {
            EventDispatcher.getInstance();
            Context context = getActivity();
            int curResId = context.getSharedPreferences("KEYBOARD_PREF", Context.MODE_PRIVATE)
                    .getInt("keyboard_theme_res", R.style.KeyboardDefault);
            int[] themes = {
                    R.style.KeyboardDefault,
                    R.style.KeyboardNight,
                    R.style.KeyboardPink,
            };
            for (int resId: themes) {
                StyleItem item = new StyleItem();
                item.styleRes = resId;

                // Without a context the method returns early with the items added so far and skips
                // applyTheme, so no tile is selected.
                if (getContext() == null)
                    return rootView;

                // Colours come from fixed indices into KeyboardTheme.attributes. Each getColor
                // falls back to its literal when the style does not set that attribute, and the
                // array is recycled once read.
                TypedArray attrs = getContext().obtainStyledAttributes(resId, KeyboardTheme.attributes);
                item.backgroundColor = attrs.getColor(1, 0xFFF);
                item.keyColor = attrs.getColor(48, 0xEEE);
                item.textColor = attrs.getColor(43, 0xCCC);
                attrs.recycle();

                adapter.items.add(item);
            }

            // Runs on every view creation, so it also rewrites and re-dispatches the stored theme
            // even when nothing changed.
            applyTheme(curResId);
        }
        
        return rootView;
    }

    @Override
    public void onStyleSelected(View view, int id, int position) {
        // Maps the tapped position back to that item's style resource.
        applyTheme(adapter.items.get(position).styleRes);
    }
}
