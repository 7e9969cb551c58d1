/*
 * Receives AsyncListDiffer list-change callbacks and ignores them, only keeping the
 * ListDiffAdapter given at construction in its public adapter field.
 */
package com.solranor.humuus.componet;

import androidx.recyclerview.widget.AsyncListDiffer;

import java.util.List;

public final class CurrentListChangeListener<T> implements AsyncListDiffer.ListListener<T> {
    public final ListDiffAdapter adapter;

    public CurrentListChangeListener(ListDiffAdapter listDiffAdapter) {
        this.adapter = listDiffAdapter;
    }

    @Override // androidx.recyclerview.widget.AsyncListDiffer.ListListener
    public final void onCurrentListChanged(List<T> list, List<T> list2) {
        // Nothing to do when the list changes.
    }
}
