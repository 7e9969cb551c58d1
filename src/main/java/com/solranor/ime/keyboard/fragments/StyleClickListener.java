/*
 * Forwards a tap on a theme tile to the adapter's StyleSelectListener, passing the tile's current
 * adapter position and an id of 0.
 */
package com.solranor.ime.keyboard.fragments;

import android.view.View;

public class StyleClickListener implements View.OnClickListener {
    public final KeyboardStyleSelectFragment.StyleAdapter adapter;
    public final KeyboardStyleSelectFragment.StyleViewHolder holder;

    public StyleClickListener(KeyboardStyleSelectFragment.StyleAdapter adapter, KeyboardStyleSelectFragment.StyleViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            // The position is read at tap time, so it reflects any moves since the holder was
            // bound.
            adapter.listener.onStyleSelected(view, 0, holder.getAdapterPosition());
        }
    }
}
