/*
 * A compat dialog whose body is built by its VerticalAlertController, not by a framework alert
 * layout. The Builder gathers the title, message and button texts in an AlertDialogBuilder. create
 * makes the dialog and hands those values to the controller, and onCreate then asks the controller
 * for the content view.
 */
package com.solranor.verticalwidget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import com.solranor.imgs.R;

/**
 * An alert dialog whose title, message and buttons are vertical text.
 */
public class ThemedAlertDialog extends AppCompatDialog {

    public final VerticalAlertController controller;

    public ThemedAlertDialog(Context context, int themeResId) {
        super(context, resolveDialogTheme(context, themeResId));
        // Built with getContext(), the dialog's context carrying the theme passed to super, so the
        // views it creates later take that theme.
        controller = new VerticalAlertController(getContext(), this);
    }

    /** A full theme id is kept; otherwise the theme's alertDialogTheme is used. */
    public static int resolveDialogTheme(Context context, int resid) {
        // The top byte of a resource id is its package, so any real id passes through unchanged,
        // while 0 falls through to the theme attribute.
        if (((resid >>> 24) & 0x000000ff) >= 0x00000001) {
            return resid;
        }
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.alertDialogTheme, outValue, true);
        return outValue.resourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller copies its texts into new views here, so its fields must be set before
        // the dialog is first created; later changes don't reach the shown views.
        setContentView(controller.createContentView());
    }

    public static class Builder {
        public final VerticalAlertController.AlertDialogBuilder params;
        /**
         * Kept unresolved; the dialog constructor resolves it again, which gives the same theme as
         * the wrapper context.
         */
        private final int themeResId;

        public Builder(Context context) {
            this(context, resolveDialogTheme(context, 0));
        }

        public Builder(Context context, int themeResId) {
            // Texts given by resource id are read through this themed wrapper at the moment they
            // are set.
            params = new VerticalAlertController.AlertDialogBuilder(
                    new android.view.ContextThemeWrapper(context, resolveDialogTheme(context, themeResId)));
            this.themeResId = themeResId;
        }

        public Builder setTitle(@StringRes int titleId) {
            params.title = params.context.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setMessage(@StringRes int messageId) {
            params.message = params.context.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public Builder setPositiveButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            params.positiveButtonText = params.context.getText(textId);
            params.positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            params.negativeButtonText = params.context.getText(textId);
            params.negativeButtonListener = listener;
            return this;
        }

        public ThemedAlertDialog create() {
            ThemedAlertDialog dialog = new ThemedAlertDialog(params.context, themeResId);
            params.apply(dialog.controller);
            return dialog;
        }
    }
}
