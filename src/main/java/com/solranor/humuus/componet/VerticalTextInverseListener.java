/*
 * Adapts VerticalTextView text changes to data binding's inverse binding. Every change, whatever
 * its text, just calls onChange, so binding reads the value back itself.
 */
package com.solranor.humuus.componet;

import androidx.databinding.InverseBindingListener;

import com.solranor.widgets.VerticalTextView;

public final class VerticalTextInverseListener implements VerticalTextView.TextChangeListener {

    public final InverseBindingListener binding;

    public VerticalTextInverseListener(InverseBindingListener listener) {
        this.binding = listener;
    }

    @Override
    public final void onTextChange(String s) {
        this.binding.onChange();
    }
}
