/*
 * Long-click handler tied to one TextHolderItem that asks the SelectionListener's onLongSelectItem
 * whether the press was handled. Case 0 and the default branch, taken for every other variant, do
 * the same thing.
 */
package com.solranor.humuus.componet;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final int variant;
    public final SelectionListener selectionListener;
    public final TextHolderItem item;

    public ItemLongClickListener(SelectionListener selectionListener, TextHolderItem textHolderItem, int i) {
        this.variant = i;
        this.selectionListener = selectionListener;
        this.item = textHolderItem;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (this.variant) {
            case 0:
                SelectionListener selectionListener = this.selectionListener;
                TextHolderItem textHolderItem = this.item;
                // With a null listener it returns false, telling the View the long press was not
                // handled, so the ordinary click on release may still fire.
                return selectionListener != null ? selectionListener.onLongSelectItem(textHolderItem) : false;
            default:
                SelectionListener selectionListener2 = this.selectionListener;
                TextHolderItem textHolderItem2 = this.item;
                int defaultValue = TextItemViewHolder.DEFAULT_VALUE;
                return selectionListener2 != null ? selectionListener2.onLongSelectItem(textHolderItem2) : false;
        }
    }
}
