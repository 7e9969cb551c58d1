/*
 * Forces the selection to the end of the text after every selection change. It also consumes any
 * touch-down that arrives within 500 ms of the previous one.
 */
package com.solranor.humuus.componet;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class VerificationAssistEditText extends AppCompatEditText {

    public long lastClickTime = 0;

    public VerificationAssistEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        Editable editable = getText();
        if (editable != null) {
            setSelection(editable.length());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // Each consumed tap also resets the timer. For example, taps at 1000, 1400 and 1800 ms
            // consume both the second and the third.
            if (currentTime - lastClickTime < 500) {
                // Double tap detected, consume the event
                lastClickTime = currentTime;
                return true;
            }
            lastClickTime = currentTime;
        }
        return super.onTouchEvent(event);
    }
}
