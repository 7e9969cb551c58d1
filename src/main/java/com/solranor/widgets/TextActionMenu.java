package com.solranor.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * The cut / copy / paste / select-all menu a VerticalEditor shows over its text. A tap
 * closes the menu and hands the item code (4 cut, 2 copy, 3 paste, 5 select all) to the editor.
 */
public class TextActionMenu extends PopupWindow implements View.OnClickListener {

    public interface OnMenuActionListener {
        void onTextMenuAction(int item);
    }

    public OnMenuActionListener editor;
    public final Button cutButton;
    public final Button copyButton;
    public final Button pasteButton;
    public final Button selectAllButton;
    /** Space kept between the menu and the text, in pixels. */
    public final int gap;
    /** The measured height of the menu, in pixels. */
    public final int height;

    public TextActionMenu(Context context) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        cutButton = addButton(row, android.R.string.cut, 4);
        copyButton = addButton(row, android.R.string.copy, 2);
        pasteButton = addButton(row, android.R.string.paste, 3);
        selectAllButton = addButton(row, android.R.string.selectAll, 5);
        setContentView(row);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        height = row.getMeasuredHeight();
        gap = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    private Button addButton(LinearLayout row, int label, int item) {
        Button button = new Button(row.getContext());
        button.setText(label);
        button.setTag(item);
        button.setOnClickListener(this);
        row.addView(button);
        return button;
    }

    @Override
    public void onClick(View v) {
        // Closed first, so that select all can show the menu again over its new selection.
        dismiss();
        if (editor != null) editor.onTextMenuAction((Integer) v.getTag());
    }
}
