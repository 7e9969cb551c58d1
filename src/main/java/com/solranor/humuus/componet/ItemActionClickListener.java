/*
 * Forwards a view click to one of four ContactActionListener callbacks, passing the stored
 * AccountHolderItem. The callback is picked by the action type fixed at construction, and a null
 * listener makes every click a no-op.
 */
package com.solranor.humuus.componet;

import android.view.View;

import contact.AccountHolderItem;
import contact.ContactActionListener;

/**
 * 按钮点击
 */
public final class ItemActionClickListener implements View.OnClickListener {
    public final ContactActionListener listener;
    public final AccountHolderItem item;
    public final int actionType;

    public ItemActionClickListener(ContactActionListener listener, AccountHolderItem item, int actionType) {
        this.listener = listener;
        this.item = item;
        this.actionType = actionType;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 selects the item, 1 is the button click, and 2 is the image button. Every other
        // value, negative ones included, falls through to onItemClick.
        switch (actionType) {
            case 0 -> {
                if (listener != null) {
                    listener.onItemSelected(item);
                }
            }
            case 1 -> {
                if (listener != null) {
                    listener.onButtonClick(item);
                }
            }
            case 2 -> {
                if (listener != null) {
                    listener.onImageButtonClick(item);
                }
            }
            default -> {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        }
    }
}
