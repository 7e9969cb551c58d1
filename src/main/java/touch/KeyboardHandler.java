/*
 * Runs the keyboard's delayed actions on the main looper: what picks the case in handleMessage,
 * and obj carries the PointerTracker or Key it acts on. The view is held weakly, so after it is
 * collected every message is dropped unhandled.
 */
package touch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solranor.ime.keyboard.Key;
import com.solranor.ime.keyboard.KeyboardView;
import com.solranor.ime.keyboard.PointerTracker;

import java.lang.ref.WeakReference;

/**
 * The keyboard's timers. Messages: 0 typing state, 1 key repeat (arg1 code, arg2 1 for the first
 * repeat), 2 long press (more keys), 3 long press on shift (shift lock), 5 batch input update,
 * 6 delayed preview dismissal (obj key).
 */
public class KeyboardHandler extends Handler {
	public final WeakReference<KeyboardView> listenerRef;
	public final int typingStateDelay;
	public final int batchInputUpdateTime;

	public KeyboardHandler(KeyboardView view, int typingStateDelay, int batchInputUpdateTime) {
		super(Looper.getMainLooper());
		this.listenerRef = new WeakReference<>(view);
		this.typingStateDelay = typingStateDelay;
		this.batchInputUpdateTime = batchInputUpdateTime;
	}

	public void startBatchInputTimer(PointerTracker tracker) {
		// Clearing this tracker's pending 5 first restarts the delay, so at most one is queued per
		// tracker: with a 100 ms update time, calls at 0 and 60 ms yield a single update at 160
		// ms.
		removeMessages(5, tracker);
		sendMessageDelayed(obtainMessage(5, tracker), batchInputUpdateTime);
	}

	@Override
	public void handleMessage(Message msg) {
		KeyboardView view = listenerRef.get();
		if (view == null) return;
		switch (msg.what) {
			case 0:
				view.startTypingAnimation(0);
				break;
			case 1: {
				PointerTracker tracker = (PointerTracker) msg.obj;
				Key key = tracker.currentKey;
				// Repeats only while the tracker is still on the key whose code arg1 holds; a
				// finger that moved to another key lets the repeat lapse.
				if (key != null && key.code == msg.arg1) {
					tracker.handleKeyPress(key, msg.arg2);
					tracker.dispatchKey(key, key.code, android.os.SystemClock.uptimeMillis(), true);
					tracker.lastKeyCode = key.code;
					tracker.startLongPress(2);
				}
				break;
			}
			case 2: {
				PointerTracker tracker = (PointerTracker) msg.obj;
				Key key = tracker.currentKey;
				if (key == null) break;
				tracker.moreKeysPanel = view.showMoreKeysPanel(key, tracker);
				// onModifierHold runs only when a panel was shown.
				if (tracker.moreKeysPanel != null) tracker.onModifierHold(key);
				break;
			}
			case 3: {
				PointerTracker tracker = (PointerTracker) msg.obj;
				view.setTempShift(false);
				view.setShifted(true);
				tracker.cancelTracking();
				break;
			}
			case 5: {
				PointerTracker tracker = (PointerTracker) msg.obj;
				tracker.strokeRecognizer.updateBatchInput(android.os.SystemClock.uptimeMillis(), tracker);
				break;
			}
			case 6: {
				Key key = (Key) msg.obj;
				view.gesturePreviewRenderer.dismissPreview(key, false);
				view.invalidateKey(key, false);
				break;
			}
		}
	}
}
