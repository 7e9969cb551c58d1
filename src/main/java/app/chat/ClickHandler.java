package app.chat;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {
    final public ie.l_2 handler;
    final public int kind;

    public ClickHandler(ie.l_2 fun, int kind) {
        this.kind = kind;
        this.handler = fun;
    }

    public final void onClick(View view) {
        // All three branches invoke the handler with the clicked view, so kind does not change
        // what a click does.
        switch (kind) {
            case 0: {
                ie.l_2 callback = this.handler;
                callback.invoke(view);
                break;
            }
            case 1: {
                ie.l_2 callback = this.handler;
                callback.invoke(view);
                break;
            }
            default: {
                ie.l_2 callback = this.handler;
                callback.invoke(view);
                break;
            }
        }
    }
}
