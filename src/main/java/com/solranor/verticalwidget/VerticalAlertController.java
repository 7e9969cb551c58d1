package com.solranor.verticalwidget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solranor.imgs.R;

/**
 * Builds and holds the content of a ThemedAlertDialog: a row of title, message and buttons, each a
 * vertical-text column, with the message in a horizontal scroll view.
 */
public class VerticalAlertController {

    /**
     * The values a ThemedAlertDialog.Builder gathers before the dialog exists.
     */
    public static class AlertDialogBuilder {
        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        /** Hands every value that was set to the controller. */
        public void apply(VerticalAlertController controller) {
            if (title != null) controller.title = title;
            if (message != null) controller.message = message;
            if (positiveButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener, null, null);
            }
            if (negativeButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener, null, null);
            }
        }
    }

    public final Context context;
    public final DialogInterface dialog;
    public CharSequence title;
    public CharSequence message;
    public VerticalTextAppearanceView titleView;
    public VerticalTextAppearanceView messageView;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;

    public VerticalAlertController(Context context, DialogInterface dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    /**
     * Sets the text and listener of a button (BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL);
     * the message and icon are accepted for the framework's signature and not used.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener,
                          Message msg, Drawable icon) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveButtonText = text;
                positiveButtonListener = listener;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeButtonText = text;
                negativeButtonListener = listener;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                neutralButtonText = text;
                neutralButtonListener = listener;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /** Creates the content view; a column is left out when it has no text. */
    public View createContentView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        int gap = context.getResources().getDimensionPixelSize(R.dimen.humuus_general_gap);
        root.setPadding(gap, gap, gap, gap);
        if (title != null) {
            titleView = new VerticalTextAppearanceView(context);
            titleView.setText(title);
            root.addView(titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (message != null) {
            ListenableHorizontalScrollView scroll = new ListenableHorizontalScrollView(context);
            messageView = new VerticalTextAppearanceView(context);
            messageView.setText(message);
            scroll.addView(messageView);
            root.addView(scroll, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        // A column of buttons that turns into a row when they don't fit its height.
        VerticalButtonBarLayout buttons = new VerticalButtonBarLayout(context, null);
        buttons.setOrientation(LinearLayout.VERTICAL);
        buttons.setGravity(Gravity.END);
        addButton(buttons, DialogInterface.BUTTON_NEUTRAL, neutralButtonText, neutralButtonListener);
        addButton(buttons, DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener);
        addButton(buttons, DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener);
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    private void addButton(LinearLayout bar, int which, CharSequence text, DialogInterface.OnClickListener listener) {
        if (text == null) return;
        VerticalTextAppearanceButton button = new VerticalTextAppearanceButton(context, null, R.attr.VerticalTextStyle);
        button.setText(text);
        // As in a framework alert dialog, a button tells its listener and then dismisses the dialog.
        button.setOnClickListener(v -> {
            if (listener != null) listener.onClick(dialog, which);
            dialog.dismiss();
        });
        bar.addView(button, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
