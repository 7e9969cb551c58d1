/*
 * Adapts a Kotlin one-argument function into a click listener. Every branch of onClick, whether
 * kind is 0, 1 or any other value, hands the clicked view to the same handler. As a result, kind
 * does not change what a click does.
 */
package app.chat;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {
    final public kotlin.jvm.functions.Function1 handler;
    final public int kind;

    public ClickHandler(kotlin.jvm.functions.Function1 fun, int kind) {
        this.kind = kind;
        this.handler = fun;
    }

    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                kotlin.jvm.functions.Function1 callback = this.handler;
                callback.invoke(view);
                break;
            }
            case 1: {
                kotlin.jvm.functions.Function1 callback = this.handler;
                callback.invoke(view);
                break;
            }
            default: {
                kotlin.jvm.functions.Function1 callback = this.handler;
                callback.invoke(view);
                break;
            }
        }
    }
}
