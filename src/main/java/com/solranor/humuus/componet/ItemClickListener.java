/*
 * Click handler tied to one TextHolderItem that passes it to the SelectionListener's onSelectItem.
 * The variant set at construction picks case 0 or the default branch, and both forward the same
 * item, so clicks behave alike for every variant.
 */
package com.solranor.humuus.componet;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    /**
     * Any value other than 0 goes to the default branch.
     */
    public final int variant;
    public final SelectionListener selectionListener;
    public final TextHolderItem item;

    public ItemClickListener(SelectionListener selectionListener, TextHolderItem textHolderItem, int i) {
        this.variant = i;
        this.selectionListener = selectionListener;
        this.item = textHolderItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                SelectionListener selectionListener = this.selectionListener;
                TextHolderItem textHolderItem = this.item;
                // A null listener is allowed and makes the click a no-op.
                if (selectionListener != null) {
                    selectionListener.onSelectItem(textHolderItem);
                    return;
                }
                return;
            default:
                SelectionListener selectionListener2 = this.selectionListener;
                TextHolderItem textHolderItem2 = this.item;
                int defaultValue = TextItemViewHolder.DEFAULT_VALUE;
                if (selectionListener2 != null) {
                    selectionListener2.onSelectItem(textHolderItem2);
                    return;
                }
                return;
        }
    }
}
