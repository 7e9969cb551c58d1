/*
 * Shows a six-character code in six boxes fed by a hidden-cursor EditText. This view registers
 * itself as that EditText's TextWatcher while attached. After each change it stores the text and,
 * when a change listener is set, updates the sign-in view model, submitting once a new
 * six-character code is entered. It then notifies the completion listener and redraws the boxes.
 */
package com.solranor.humuus.componet;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import app.ui.action.VerificationTextChangeListener;
import app.util2.CommonFunKt;
import app.util2.Logger2;
import com.solranor.humuus.sign.BaseVerificationCodeFragment;
import com.solranor.imgs.R;
import app.account2.VerificationCodeTokenViewModel;

/**
 * 验证码
 */
public class VerificationCodeView extends RelativeLayout implements TextWatcher {

    public Logger2 log = new Logger2("VerificationCodeView");

    /**
     * Exactly six boxes. updateCodeViews loops over six indices, so any characters beyond the
     * sixth are not shown.
     */
    public TextView[] codeViews = new TextView[6];
    public EditText editText;
    /**
     * Last text copied from the EditText or passed to setVerifyText; null until either has run.
     */
    public String text;

    // Listener for text change
    public interface OnTextChangeListener {
    }

    /**
     * The interface declares no methods; afterTextChanged only tests this field for null and casts
     * it to reach the owning fragment.
     */
    public OnTextChangeListener onTextChangeListener;

    // Listener for input complete
    public interface InputCompleteListener {
        void onInputComplete(String code);
    }

    public InputCompleteListener inputCompleteListener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.humuus_view_verification_code, this, true);

        // Initialize TextViews for displaying verification code
        codeViews[0] = findViewById(R.id.tv_0);
        codeViews[1] = findViewById(R.id.tv_1);
        codeViews[2] = findViewById(R.id.tv_2);
        codeViews[3] = findViewById(R.id.tv_3);
        codeViews[4] = findViewById(R.id.tv_4);
        codeViews[5] = findViewById(R.id.tv_5);


        // Initialize EditText
        editText = findViewById(R.id.edit_text_view);
        editText.setCursorVisible(false);

        // Apply default background to code TextViews
        for (TextView tv : codeViews) {
            BindingAdapters.setCustomShapeAppearance(tv, R.style.ShapeAppearance_Humuus_MediumComponent, 0);
        }

    }

    /**
     * Example: text "42" puts "4" and "2" in the first two boxes and clears the other four; null
     * clears all six.
     */
    public final void updateCodeViews() {
        for (int i = 0; i < 6; i++) {
            if (text != null && i < text.length()) {
                codeViews[i].setText(String.valueOf(text.charAt(i)));
            } else {
                codeViews[i].setText("");
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.text = editText.getText().toString();
        log.log("afterTextChanged:" + s);
        if (onTextChangeListener != null) {
            String code = text;
            // The listener must be a VerificationTextChangeListener whose owner is a
            // BaseVerificationCodeFragment, or this cast throws.
            BaseVerificationCodeFragment fragment = (BaseVerificationCodeFragment) ((VerificationTextChangeListener) onTextChangeListener).owner;
            // 输入满 6 位且与当前验证码不同时收起键盘
            if (code != null && code.length() == 6 && !Objects.equals(fragment.getSignInViewModel().getCode(), code)) {
                FragmentActivity activity = fragment.requireActivity();
                CommonFunKt.hideKeyboard(activity);
            }
            VerificationCodeTokenViewModel viewModel = fragment.getSignInViewModel();
            // The previous code is captured before setCode so submit fires only for a new
            // six-character code. Typing the sixth digit submits, while setting the same code
            // again does not.
            String previous = viewModel.getCode();
            viewModel.setCode(code);
            // Any earlier error message is cleared on every text change, not only on submission.
            viewModel.errorMessage.setValue(null);
            if (code != null && code.length() != 0 && code.length() == 6 && !Objects.equals(code, previous)) {
                viewModel.submit();
            }
        }
        // text is non-null here because it was just read from the EditText. This listener fires on
        // every change while the length is six or more, not only once.
        if (inputCompleteListener != null && text.length() >= 6) {
            // Check if the input is complete (e.g., 6 digits entered)
            inputCompleteListener.onInputComplete(text);
        }
        // Boxes are refreshed after both listeners, so they always match the stored text.
        updateCodeViews();
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairing this with the removal on detach keeps a re-attached view from registering itself
        // twice.
        editText.addTextChangedListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        editText.removeTextChangedListener(this);
    }

    // Method to set the listener for input complete
    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }

    public void setVerifyText(@Nullable String text) {
        log.log("setVerifyText:" + text);
        // While attached, setText triggers afterTextChanged and its listeners. The lines after it
        // also update the text and boxes when the view is detached.
        this.editText.setText(text);
        this.text = text;
        updateCodeViews();
    }
}
