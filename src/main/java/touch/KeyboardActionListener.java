package touch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solranor.ime.keyboard.Callbacks;
import com.solranor.ime.keyboard.Key;
import com.solranor.ime.keyboard.PointerTracker;

/**
 * What the pointer trackers ask of the keyboard: key input, previews, the more keys panel and the
 * gesture trail.
 */
public interface KeyboardActionListener {
	void onPressKey(int primaryCode, int repeatCount, boolean isSinglePointer);

	/** A key was released; the keyboard view has nothing to do here. */
	default void onReleaseKey(int primaryCode, boolean withSliding) {
	}

	void onCodeInput(int code, int x, int y, boolean isKeyRepeat);

	void onTextInput(String text);

	void onCancelInput();

	void onFinishSlidingInput();

	void showKeyPreview(@NonNull Key key, boolean isFirstDown);

	void dismissKeyPreview(@NonNull Key key, boolean withDelay);

	void showSlidingKeyInputPreview(@Nullable PointerTracker tracker);

	void showGestureTrail(@NonNull PointerTracker tracker, boolean showsFloatingText);

	void dismissFloatingPreview();

	@Nullable
	Callbacks showMoreKeysPanel(@NonNull Key key, @NonNull PointerTracker tracker);

	void dismissMoreKeysPanel();

	/** Type 1 starts the while-typing animation, 0 ends it; the keyboard view draws none. */
	default void startTypingAnimation(int type) {
	}
}
