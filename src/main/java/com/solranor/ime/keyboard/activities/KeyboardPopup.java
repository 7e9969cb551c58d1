/*
 * Shows a keyboard view as an application panel window pinned to the bottom of the host window and
 * bound to one VerticalEditText at a time. attach makes a click or focus gain on a field call
 * show. show rebinds the keyboard and, if the popup is hidden, wraps contentView in a fresh
 * PopupContainer added through the WindowManager, after which PopupLayoutListener slides it up.
 * dismiss slides it down and removes that container when the animation ends, with the showing flag
 * keeping either from repeating. PopupCallback hears when fields are attached and released, and
 * the toolbar buttons switch the keyboard's hard input mode between the two languages.
 */
package com.solranor.ime.keyboard.activities;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.solranor.ime.keyboard.EventDispatcher;
import com.solranor.ime.keyboard.KeyboardView;
import com.solranor.ime.keyboard.PointerTracker;
import com.solranor.imgs.R;
import com.solranor.widgets.VerticalEditText;
import com.solranor.widgets.VerticalTextView;

import java.util.Objects;

public class KeyboardPopup implements View.OnClickListener {
    /**
     * Inflated once and reused: each show moves it into a new PopupContainer, and dismiss leaves
     * it faded to alpha 0 and shifted down.
     */
    public final View contentView;
    public Context context;
    public PopupContainer container;
    public Window window;
    /**
     * True from a successful addView in show until dismiss starts; it gates both so neither runs
     * twice.
     */
    public boolean showing;
    public WindowManager windowManager;
    public LinearLayout toolBar;
    public VerticalTextView mongolianButton;
    public VerticalTextView englishButton;
    public InputLanguage inputLanguage;
    public PopupCallback callback;
    /*
     * The soft keyboard view in popup
     */
    private KeyboardView mKeyboard;

    public enum InputLanguage {
        Mongolian, English
    }

    public interface PopupCallback {
        void onEditTextReleased(VerticalEditText editText);

        void onEditTextAttached(int keyboardHeight, VerticalEditText editText);
    }

    /**
     * Inflates the layout with no parent, since show attaches contentView itself, wires both
     * language buttons to onClick, loads the R.xml.mn layout and gives the toolbar the keyboard's
     * background color.
     */
    public KeyboardPopup(@NonNull Context context) {
        this.context = context;
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        contentView = LayoutInflater.from(context).inflate(R.layout.input_layout, null);
        mKeyboard = (KeyboardView)contentView.findViewById(R.id.keyboard);

        toolBar = (LinearLayout)contentView.findViewById(R.id.hard_keyboard_mode_tool_bar);
        mongolianButton = (VerticalTextView)toolBar.findViewById(R.id.btn_mongolian);
        mongolianButton.setOnClickListener(this);
        englishButton = (VerticalTextView)toolBar.findViewById(R.id.btn_english);
        englishButton.setOnClickListener(this);

        int layoutID = R.xml.mn;
        mKeyboard.setKeyboard(layoutID);
        if (mKeyboard != null) {
            mKeyboard.setTheme(R.style.KeyboardDefault);
            toolBar.setBackgroundColor(mKeyboard.getBackgroundColor());
        }
    }

    /**
     * Static accessors let PopupContainer and the listener classes reach the private keyboard
     * view.
     */
    public static KeyboardView getKeyboard(KeyboardPopup p) {
        return p.mKeyboard;
    }

    public static int getKeyboardHeight(KeyboardPopup p) {
        return p.mKeyboard.getOccupiedHeight();
    }

    /**
     * Does nothing unless showing, and clears the flag before the 300 ms slide-out so a second
     * call during the animation returns at once.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        final KeyboardView keyboard = mKeyboard;
        // Holds the container on screen now, so the end callback removes it even if show has since
        // stored a new one.
        final PopupContainer dismissed = container;
        keyboard.resetComposing();
        contentView.animate()
                .translationY(contentView.getHeight())
                .setDuration(300)
                .alpha(0)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (callback != null) {
                            callback.onEditTextReleased(getKeyboard(KeyboardPopup.this).editText);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removes the window only while the container is still attached, so it is
                        // not removed a second time.
                        if (dismissed != null && dismissed.getParent() != null) {
                            windowManager.removeViewImmediate(dismissed);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .start();
        EventDispatcher.getInstance().listeners.remove(keyboard);
    }

    /**
     * Binds the field at once and makes a click or focus gain on it call show; losing focus does
     * not hide the popup. The window is kept for PopupContainer, which forwards touches to its
     * decor view.
     */
    public void attach(@NonNull VerticalEditText editText, Window window) {
        this.window = window;
        mKeyboard.bindEditText(editText);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show((VerticalEditText) view);
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    show((VerticalEditText) view);
                }
            }
        });
    }

    public void setCandidateOffsetBottom(int value) {
        if (mKeyboard != null) {
            mKeyboard.setCandidateOffsetBottom(value);
        }
    }

    /**
     * Gives editText its input mode (1 send, 2 search, 3 done, else a new line) and binds it to
     * the key view again, which sets the enter key from that mode.
     */
    public void setEnterKeyType(VerticalEditText editText, int mode) {
        editText.setMode(mode);
        mKeyboard.bindEditText(editText);
    }

    public void setEnterKeyListener(EnterKeyListener listener) {
        mKeyboard.setEnterKeyListener(listener);
    }

    /**
     * Composing text is reset before the switch so it is not carried into the other language; the
     * chosen button takes the keyboard's highlight color and the other turns transparent, and a
     * null argument changes nothing.
     */
    public final void setInputLanguage(InputLanguage language) {
        if (language == InputLanguage.English) {
            mKeyboard.resetComposing();
            mKeyboard.setHardInputMode(InputLanguage.English);
            inputLanguage = InputLanguage.English;
            englishButton.setBackgroundColor(mKeyboard.getHighLightColor());
            mongolianButton.setBackgroundColor(Color.TRANSPARENT);
        } else if (language == InputLanguage.Mongolian) {
            mKeyboard.resetComposing();
            mKeyboard.setHardInputMode(InputLanguage.Mongolian);
            inputLanguage = InputLanguage.Mongolian;
            mongolianButton.setBackgroundColor(mKeyboard.getHighLightColor());
            englishButton.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setTheme(int theme) {
        if (mKeyboard != null) {
            mKeyboard.setTheme(theme);
            // Read again after setTheme so the toolbar follows the new theme.
            toolBar.setBackgroundColor(mKeyboard.getBackgroundColor());
        }
    }

    /**
     * If another field is bound, the callback hears of its release; when the popup is already up
     * it also hears of the new field at once, because no slide-in will run to report it through
     * PopupAnimatorListener.
     */
    public void show(VerticalEditText editText) {
        if (mKeyboard.editText != null && mKeyboard.editText != editText) {
            if (callback != null) {
                callback.onEditTextReleased(mKeyboard.editText);
                if (showing) {
                    callback.onEditTextAttached(mKeyboard.getOccupiedHeight(), editText);
                }
            }
        }
        mKeyboard.bindEditText(editText);
        // A visible popup only needs the rebinding above, so the window setup is skipped.
        if (showing) {
            return;
        }

        // The panel is attached to the window holding the field; a missing or invalid token makes
        // addView throw BadTokenException, caught below, which leaves showing false.
        IBinder windowToken = editText.getWindowToken();
        //Prepare layout parameters for popup display
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.BOTTOM;
        // Clearing FLAG_NOT_TOUCH_MODAL makes this window take every pointer event, even outside
        // its bounds, which is why onTouchEvent checks coordinates and passes events to the host
        // window.
        params.flags &= ~(0
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
                | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH
                );
        params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.flags &= ~WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // From API 22 this lays the panel out inside the parent window's decor frame so it does
        // not overlap screen decorations such as the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_ATTACHED_IN_DECOR;
        }
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.token = windowToken;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // A view can have only one parent, so contentView leaves the previous container before it
        // joins the new one.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        container = new PopupContainer(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentView.setLayoutParams(lp);
        container.addView(contentView);
        container.setClipChildren(false);
        container.setClipToPadding(false);
        try {
            windowManager.addView(container, params);
        } catch (WindowManager.BadTokenException e) {
            Log.e("KeyboardWindow", "Please try requesting focus after the window is ready.");
            return;
        }
        showing = true;

        // The slide-in waits for the first layout, when contentView's height is known;
        // PopupLayoutListener starts it and removes itself.
        PopupContainer container = this.container;
        ViewTreeObserver viewTreeObserver = container.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(new PopupLayoutListener(container));
        }
        KeyboardView keyboard = mKeyboard;
        Objects.requireNonNull(keyboard);
        // Points the shared PointerTracker state at this keyboard view.
        PointerTracker.listener = keyboard;
        for (PointerTracker tracker : PointerTracker.trackers) tracker.keyboardView = keyboard;
    }

    /**
     * Removes the listeners attach set and unbinds the keyboard from its field, but leaves a
     * visible popup showing.
     */
    public void detach(VerticalEditText editText) {
        editText.setOnClickListener(null);
        editText.setOnFocusChangeListener(null);
        mKeyboard.editText = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_mongolian) {
            setInputLanguage(InputLanguage.Mongolian);
        } else if (view.getId() == R.id.btn_english) {
            setInputLanguage(InputLanguage.English);
        }
    }


    public interface EnterKeyListener {
       
    }

    /**
     * Root view of the popup window; because the window is focusable and touch modal, it receives
     * the key and touch events handled here.
     */
    public class PopupContainer extends RelativeLayout {
        // the popup that owns this container
        final KeyboardPopup popup = KeyboardPopup.this;

        public PopupContainer(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            int keyCode = event.getKeyCode();
            // Back is tracked from its first down and dismisses only on the up of that same,
            // uncancelled press; a repeated down falls through to super.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state == null) {
                    return super.dispatchKeyEvent(event);
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    state = getKeyDispatcherState();
                    if (state != null && state.isTracking(event) && !event.isCanceled()) {
                        dismiss();
                        return true;
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                // Escape is always consumed, but only its first down acts: it closes the
                // candidates if they show and otherwise dismisses the popup.
                if (event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() > 0) {
                    return true;
                }
                if (getKeyboard(KeyboardPopup.this).isCandidateShowing()) {
                    getKeyboard(KeyboardPopup.this).resetComposing();
                } else {
                    dismiss();
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int[] location = new int[2];
            getLocationOnScreen(location);

            // x and y are read before setLocation rewrites the event to raw screen coordinates,
            // the form handed to the host window's decor view.
            float x = event.getX();
            float y = event.getY();
            // Anything above the keyboard's occupied height counts as outside: a container 900
            // tall with a keyboard occupying 600 gives top 300, so a down at y 120 is outside.
            int top = container.getHeight() - getKeyboard(KeyboardPopup.this).getOccupiedHeight();
            event.setLocation(event.getRawX(), event.getRawY());
            boolean inWindow = window != null && window.getDecorView().dispatchTouchEvent(event);

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (x < 0 || x >= getWidth() || y < top || y >= getHeight()) {
                    // An outside tap the host window handled just ends composition and keeps the
                    // keyboard; one it did not handle closes the popup.
                    if (inWindow) {
                        getKeyboard(KeyboardPopup.this).resetComposing();
                    } else {
                        dismiss();
                    }
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                if (inWindow) {
                    getKeyboard(KeyboardPopup.this).resetComposing();
                } else {
                    dismiss();
                }
                return true;
            }
            // When the host window consumed the event, the container reports it unhandled instead
            // of processing it too.
            if (inWindow) {
                return false;
            } else {
                return super.onTouchEvent(event);
            }
        }
    }
}
