package com.solranor.ime.keyboard;

import android.content.res.TypedArray;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import batch.BatchInputEvent;
import batch.BatchInputListener;

import detector.DistanceTracker;

import gesture.GestureBuffer;

import touch.GestureHelper;
import touch.GestureSession;
import touch.GestureStroke;
import touch.GestureTracker;
import touch.HandlerBase;
import touch.KeyboardActionListener;
import touch.KeyboardHandler;
import touch.PointerPool;
import touch.SpeedTracker;
import touch.TimingConfig;
import touch.TouchHelper;
import touch.TouchSample;

import java.util.ArrayList;

/**
 * Tracks one pointer id through press, long press, repeat, gesture input and release. Sliding
 * mode, listeners and the active pointer pool are static and shared by all trackers.
 */
public final class PointerTracker implements PointerPool.Member, GestureSession.Listener {
	public static TimingConfig typingTimer;

	public static TimingParams timingParams;

	public static GestureTracker gestureDetector;

	public static TouchHelper helper = new TouchHelper();

	public static GestureHelper gestureHelper;

	public static final ArrayList<PointerTracker> trackers = new ArrayList<>();

	public KeyboardView keyboardView;

	public final int pointerId;

	public static final PointerPool activePointers = new PointerPool();

	public static KeyboardActionListener listener;

	public static BatchInputListener actionListener = BatchInputListener.EMPTY;

	/**
	 * One gesture covers every pointer. It is set in onMoveEvent and cleared when the last pointer
	 * lifts or a stroke point is rejected.
	 */
	public static boolean inSlidingMode = false;
	public static HandlerBase handler;

	public Callbacks moreKeysPanel;
	/**
	 * Runs under the pool lock. A tracker showing a more keys panel ignores the cancel; see
	 * cancelTracking.
	 */
	public static void notifyAllListeners() {
		synchronized (activePointers.elements) {
			final ArrayList<PointerPool.Member> pointers = activePointers.elements;
			final int size = activePointers.size;
			for (int i = 0; i < size; i++)
				pointers.get(i).cancelTracking();
		}
	}

	public boolean keyWasShifted;

	public static int countActivePointers() {
		synchronized (activePointers.elements) {
			return activePointers.size;
		}
	}

	/**
	 * Truncated toward zero; (0,0) to (3,4) gives 5.
	 */
	public static int distance(int x0, int y0, int x1, int y1) {
		return (int) Math.hypot(x0 - x1, y0 - y1);
	}

	public static PointerTracker getTracker(int id) {
		// Grows the list so every id up to this one exists; getTracker(3) on an empty list creates
		// trackers 0 to 3. gestureDetector and gestureHelper must be set before the first call,
		// since the constructor reads them.
		for (int i = trackers.size(); i <= id; ++i) {
			trackers.add(new PointerTracker(i));
		}
		return trackers.get(id);
	}

	public int lastKeyCode = -1;

	public DistanceTracker threshold = new DistanceTracker(1);

	public final SpeedTracker speedTracker = new SpeedTracker();
	public final GestureSession gestureTrail;
	public final TouchSample gestureScorer;

	public boolean slidingBlocked;
	public boolean hasDecided = false;

	@NonNull
	public int[] coordinates = new int[2];
	public int lastX, lastY;
	public Key currentKey = null;
	public boolean longPressed;
	public boolean modifierLocked;
	public boolean cancelled;

	public long downTime;

	public PointerTracker(int id) {
		this.pointerId = id;
		gestureTrail = new GestureSession(id, gestureDetector);
		gestureScorer = new TouchSample(gestureHelper);
	}

	public final void startLongPress(int type) {
		// Type 1 waits longPressDelay and any other type waits repeatInterval. A zero delay posts
		// nothing.
		int delay = type == 1 ? timingParams.longPressDelay : timingParams.repeatInterval;
		KeyboardHandler messages = (KeyboardHandler) handler;
		Key key = currentKey;
		if (key != null && delay != 0)
			messages.sendMessageDelayed(messages.obtainMessage(1, key.code, type, this), delay);
	}

	public final void startKeyRepeat(Key key) {
		((KeyboardHandler) handler).removeMessages(3);
		if (inSlidingMode)
			return;
		if (key == null)
			return;
		if (!key.hasMoreKeys())
			return;
		if (longPressed) {
			if (key.getMoreKeys() == null)
				return;
		}

		KeyboardHandler messages = (KeyboardHandler) handler;
		final Key current = currentKey;
		if (current != null) {
			// Code -2 posts message 3 and every other code posts message 2, both after 700 ms.
			int msg = current.code != -2 ? 2 : 3;
			messages.sendMessageDelayed(messages.obtainMessage(msg, this), 700);
		}

	}

	public final void maybeStartLongPress(Key key) {
		if (inSlidingMode)
			return;
		if (key == null)
			return;			
		// Only autoRepeat keys start the long-press timer.
		if (!key.autoRepeat)
			return;
		if (longPressed)
			return;			
		startLongPress(1);
	}
	
	@Override
	public boolean isModifier() {
		return currentKey != null && currentKey.isModifier;
	}

	@Override
	public void onPhantomUp(long eventTime) {
		// finishTouch runs before cancelled is set, so the phantom release still sends its key.
		finishTouch(lastX, lastY, eventTime);
		cancelTracking();
	}

	@Override
	public void cancelTracking() {
		// A tracker with an open panel is never cancelled, so its selection can still be sent on
		// release.
		if (isShowingMoreKeys())
			return;
		cancelled = true;
	}

	public final void dispatchKey(Key key, int primaryCode, long when, boolean isImeSuppressed) {
		if (longPressed && key.isModifier)
			return;

		if (key.repeatable) {
			final TimingConfig timer = typingTimer;
			// A letter extends the letter run if nothing was typed after the last batch input or
			// it comes within 350 ms of the last key. A non-letter extends the run only within 350
			// ms. A letter at 1000 and a digit at 1200 leave lastLetterTypingTime at 1200.
			if (Character.isLetter(primaryCode)) {
				long lastTyping = timer.lastTypingTime;
				if (lastTyping >= timer.lastBatchInputTime || when - lastTyping < 350) {
					timer.lastLetterTypingTime = when;
				}
			} else if (when - timer.lastLetterTypingTime < 350) {
				timer.lastLetterTypingTime = when;
			}
			timer.lastTypingTime = when;

			// Code -1 sends the label as text, code -15 sends nothing
			if (primaryCode == -1) {
				actionListener.onTextInput(key.label);
			} else if (primaryCode != -15) {
				actionListener.onCodeInput(primaryCode, -1, -1, isImeSuppressed);
			}
		}
	}
	
	public final boolean handleKeyPress(Key key, final int repeatCount) {
		if (inSlidingMode || hasDecided || cancelled) {
			return false;
		}

		if (longPressed && key.isModifier) {
			return false;
		}
		
		if (key.repeatable) {
			actionListener.onPressKey(key.code, repeatCount, countActivePointers() == 1);
			
			// Returns the value held before this call, then clears it; a true result makes the
			// callers look the key up again.
			boolean newSlidingBlocked = keyWasShifted;
			keyWasShifted = false;
			
			KeyboardHandler messages = (KeyboardHandler) handler;
			if (!key.isModifier) {
				// Message 0 marks the typing state. Codes -5 and -3 end it and start animation 0;
				// other keys re-arm it and start animation 1 only if it was not already pending.
				final boolean active = messages.hasMessages(0);
				messages.removeMessages(0);
				KeyboardActionListener l = (KeyboardActionListener) messages.listenerRef.get();
				if (l != null) {
					if (key.code != -5 && key.code != -3) {
						messages.sendMessageDelayed(messages.obtainMessage(0), messages.typingStateDelay);
						if (!active)
							l.startTypingAnimation(1);
					} else if (active)
						l.startTypingAnimation(0);
				}
			}
			return newSlidingBlocked;
		}
		return false;
	}
	
	public final void dispatchKeyRelease(Key key, int primaryCode, boolean isImeSuppressed) {
		if (inSlidingMode || hasDecided || cancelled) {
			return;
		}

		if (longPressed && key.isModifier) {
			return;
		}

		if (key.repeatable) {
			actionListener.onReleaseKey(primaryCode, isImeSuppressed);
		}
	}

	public boolean isShowingMoreKeys() {
		return moreKeysPanel != null;
	}

	public final void dismissMoreKeys() {
		if (!isShowingMoreKeys())
			return;
		MoreKeyView panel = (MoreKeyView) moreKeysPanel;
		if (panel.getParent() != null)
			panel.dismissCallback.run();
		moreKeysPanel = null;
	}

	
	/**
	 * True means newKey is handled as a fresh press. The same key never switches, and any key
	 * switches when there is no current key. A locked modifier uses its own hysteresis.
	 */
	public final boolean shouldIgnoreNewKey(int xVal, int yVal, long eventTime, Key newKey) {
		final Key current = currentKey;
		if (newKey == current) {
			return false;
		} else if (current == null) {
			return true; // A new key is pressed.
		}
		final DistanceTracker detector = threshold;
		final int hysteresis = modifierLocked ?
				detector.modifierHysteresis : detector.hysteresis;
		if (current.squaredDistance(xVal, yVal) >= hysteresis) {
			// Moved too far from the current key.
			return true;
		}
		
		// Within 350 ms of letter typing, a mostly horizontal move (|dx| >= |dy|) past minDistance
		// also switches keys.
		if (!slidingBlocked && eventTime - typingTimer.lastLetterTypingTime < 350) {
			final SpeedTracker tracker = speedTracker;
			if (SpeedTracker.enabled
					&& Math.abs(xVal - tracker.originX) >= Math.abs(yVal - tracker.originY)
					&& tracker.movedDistance >= tracker.minDistance) {
				return true;
			}
		}
		return false;
	}

	public final void onDownEvent(int x, int y, long eventTime) {
		Key pressedKey = detectKeyDown(x, y, eventTime);

		// While slidingBlocked is set, shouldIgnoreNewKey skips its fast-typing switch.
		slidingBlocked = timingParams.slidingEnabled || (pressedKey != null && pressedKey.isModifier);
		keyWasShifted = false;
		cancelled = false;
		// Clears long-press state and hides the sliding preview before the new press is handled.
		resetState();

		if (pressedKey != null) {
			// The press may have changed the keys; look the key up again.
			if (handleKeyPress(pressedKey, 0)) {
				pressedKey = detectKeyDown(x, y, eventTime);
			}
			maybeStartLongPress(pressedKey);
			startKeyRepeat(pressedKey);
			showKeyPreview(pressedKey, eventTime);
		}
	}

	public final Key detectKeyDown(int x, int y, long eventTime) {
		downTime = eventTime;
		coordinates[0] = x;
		coordinates[1] = y;
		speedTracker.movedDistance = 0;
		currentKey = getKeyAt(x, y);
		return currentKey;
	}

	public final void onMoveEvent(int x, int y, long eventTime, boolean beginEvent, Key key) {
		// Moves are recorded only while hasDecided is true.
		if (!hasDecided) {
			return;
		}

		final GestureSession session = gestureTrail;
		final int trailSize = session.stroke.eventTimes.length;
		boolean Xalive = session.stroke.addPoint(x, y, session.elapsedTime(eventTime), beginEvent);
		// The batch input timer restarts only when the stroke actually grew.
		if (session.stroke.eventTimes.length > trailSize) {
			((KeyboardHandler) handler).startBatchInputTimer(this);
		}
		// A rejected point cancels every pointer and any running batch input.
		if (!Xalive) {
			notifyAllListeners();
			hasDecided = false;
			if (inSlidingMode) {
				inSlidingMode = false;
				actionListener.onCancelBatchInput();
			}
			return;
		}

		gestureScorer.addPoint(x, y, gestureTrail.elapsedTime(eventTime));
		if (isShowingMoreKeys()) {
			return;
		}

		if (!inSlidingMode && key != null && Character.isLetter(key.code)) {
			final GestureStroke stroke = gestureTrail.stroke;
			boolean slidingbyGesture = false;
			// A gesture starts once a fast move has gone on long and far enough.
			if (stroke.fastMoveTime > 0) {
				final GestureBuffer times = stroke.eventTimes;
				final int size = times.length;
				if (size > 0) {
					final int lastIndex = size - 1;
					final int deltaTime = times.get(lastIndex) - stroke.fastMoveTime;
					if (deltaTime >= 0) {
						final int deltaDistance = GestureStroke.distance(stroke.xCoordinates.get(lastIndex),
								stroke.yCoordinates.get(lastIndex), stroke.fastMoveX, stroke.fastMoveY);
						final int distanceThreshold;
						// Under 450 ms, the distance threshold moves linearly from
						// distanceThresholdFrom to distanceThresholdTo, and the time threshold
						// falls from 300 to 20 ms. At 225 ms the time threshold is 300 - 140 =
						// 160. With the dynamic threshold, no gesture starts before 185 ms.
						if (stroke.useDynamicThreshold && deltaTime < 450) {
							distanceThreshold = stroke.distanceThresholdFrom
									- (stroke.distanceThresholdFrom - stroke.distanceThresholdTo) * deltaTime / 450;
						} else {
							distanceThreshold = stroke.distanceThresholdTo;
						}
						final int timeThreshold;
						if (stroke.useDynamicThreshold && deltaTime < 450) {
							timeThreshold = 300 - deltaTime * 280 / 450;
						} else {
							timeThreshold = 20;
						}
						slidingbyGesture = deltaTime >= timeThreshold && deltaDistance >= distanceThreshold;
					}
				}
			}
			if (slidingbyGesture) {
				final BatchInputEvent points = GestureSession.batchPoints;
				// The buffers are reset to 128 under the same lock that finishTouch uses to append
				// points.
				synchronized (points) {
					points.pointerIds.reset(128);
					points.xCoordinates.reset(128);
					points.yCoordinates.reset(128);
					points.times.reset(128);
					GestureSession.lastPointCount = 0;
					GestureSession.lastUpdateTime = 0L;
					actionListener.onStartBatchInput();
					// Opening a gesture closes every panel and drops this tracker's pending repeat
					// messages.
					for (int i = 0, size = trackers.size(); i < size; i++) {
						trackers.get(i).dismissMoreKeys();
					}
					final KeyboardHandler messages = (KeyboardHandler) handler;
					messages.removeMessages(2, this);
					messages.removeMessages(3, this);
				}
				inSlidingMode = true;
			}
		}

		if (inSlidingMode) {
			if (key != null) {
				gestureTrail.updateBatchInput(eventTime, this);
			}
			notifyPointerState();
		}
	}

	public final Key getKeyAt(int xVal, int yVal) {
		// Each call adds the jump from the previous position to movedDistance.
		speedTracker.movedDistance += distance(xVal, yVal, lastX, lastY);
		lastX = xVal;
		lastY = yVal;
		return threshold.detectHitKey(xVal, yVal);
	}

	public final Key setCurrentKey(Key key, int x, int y) {
		currentKey = key;
		return key;
	}

	public final void onReleaseEvent(int eventX, int eventY, long eventTime) {
		((KeyboardHandler) handler).removeMessages(5, this);

		if (!inSlidingMode) {
			final Key key = currentKey;
			// Earlier non-modifier pointers get a phantom release, and held modifiers are moved to
			// the front. The pool [A, M (modifier), this, B] becomes [M, this, B] with size 3.
			if (key == null || !key.isModifier) {
				// Release the pointers pressed before this one, keeping held modifier keys.
				synchronized (activePointers.elements) {
					int index;
					final ArrayList<PointerPool.Member> ps = activePointers.elements;
					int count = activePointers.size, primary = 0, found = 0;
					for (index = 0; index < count; ++index) {
						final PointerPool.Member tracker = ps.get(index);
						if (tracker == this) {
							break;
						}
						if (!tracker.isModifier()) {
							tracker.onPhantomUp(eventTime);
						} else {
							if (primary != index) {
								ps.set(primary, tracker);
							}
							++primary;
						}
					}
					for (; index < count; ++index) {
						if (ps.get(index) == this && ++found > 1) {
							Log.w("o", "Found duplicated element in releaseAllPointersOlderThan: " + this);
						}
						if (primary != index) {
							ps.set(primary, ps.get(index));
						}
						++primary;
					}
					activePointers.size = primary;
				}
			} else {
				// Releasing a modifier releases every other pointer.
				activePointers.releaseAllPointersExcept(this, eventTime);
			}
		}

		finishTouch(eventX, eventY, eventTime);
		activePointers.remove(this);
	}

	public final void finishTouch(int eventX, int eventY, long eventTime) {
		final KeyboardHandler messages = (KeyboardHandler) handler;
		messages.removeMessages(1, this);
		messages.removeMessages(2, this);
		messages.removeMessages(3, this);
		// Saved before resetState clears them.
		final boolean eventsEnd = longPressed;
		final boolean isModifyingKey = modifierLocked;
		resetState();
		hasDecided = false;
		final Key key = currentKey;
		currentKey = null;
		final int lastKC = lastKeyCode;
		lastKeyCode = -1;

		updateKeyPreview(key, true);
		if (isShowingMoreKeys()) {
			if (!cancelled) {
				// Send the selected more key.
				MoreKeyView panel = (MoreKeyView) moreKeysPanel;
				BatchInputListener panelListener = panel.listener;
				if (panelListener != null) {
					Key.MoreKey[] moreKeys = panel.moreKeys;
					int selected = panel.selectedIndex;
					// Code -1 sends the label as text, matching dispatchKey.
					int code = moreKeys[selected].code;
	                if (code != -1)
	    				panelListener.onCodeInput(code, eventX, eventY, false);
	                else
	    				panelListener.onTextInput(moreKeys[selected].label);
		    	}
			}
			dismissMoreKeys();
		} else if (inSlidingMode) {
			if (key != null) {
				dispatchKeyRelease(key, key.code, true);
			}

			final GestureSession session = gestureTrail;
			// This pointer is still counted, because onReleaseEvent removes it from the pool only
			// after finishTouch returns.
			final int activeCount = countActivePointers();
			boolean ended = false;
			final BatchInputEvent points = GestureSession.batchPoints;
			synchronized (points) {
				final GestureStroke stroke = session.stroke;
				stroke.appendBatchPoints(points, stroke.eventTimes.length);
				// The last lifted pointer ends the batch input.
				if (activeCount == 1) {
					typingTimer.lastBatchInputTime = eventTime;
					((KeyboardHandler) handler).removeMessages(5);
					if (!cancelled) {
						actionListener.onEndBatchInput(points);
					}
					ended = true;
				}
			}
			if (ended) {
				inSlidingMode = false;
			}
			notifyPointerState();
			return;		
		} else if (cancelled) {
		} else if (key != null && key.autoRepeat && key.code == lastKC && !eventsEnd) {
			// The repeating key has already sent its code.
		} else {
			if (key == null) {
				// A release over no key cancels the input.
				actionListener.onCancelInput();
			} else {
				final int outputCode = key.code;
				dispatchKey(key, outputCode, eventTime, false);
				dispatchKeyRelease(key, outputCode, false);
			}
			if (isModifyingKey) {
				actionListener.onFinishSlidingInput();
			}
		}
	}	

	public final void onSlideIn(Key slidingKey, int px, int py, long eventTime) {
		Key newKey = slidingKey;
		// If the press changed the keys, the key under the slide-in point is looked up again.
		if (handleKeyPress(newKey, 0)) {
			newKey = getKeyAt(px, py);
		}
		setCurrentKey(newKey, px, py);
		// A cancelled tracker gets no repeat and no preview.
		if (cancelled) {
			return;
		}
		startKeyRepeat(newKey);
		showKeyPreview(newKey, eventTime);
	}

	/**
	 * modifierLocked is taken only on the first long press. Pending messages 1 to 3 are removed so
	 * nothing fires after the hold.
	 */
	public final void onModifierHold(Key modifierKey) {
		updateKeyPreview(modifierKey, true);
		dispatchKeyRelease(modifierKey, modifierKey.code, true);
		if (!longPressed) {
			modifierLocked = modifierKey.isModifier;
		}
		longPressed = true;
		KeyboardHandler messages = (KeyboardHandler) handler;
		messages.removeMessages(1, this);
		messages.removeMessages(2, this);
		messages.removeMessages(3, this);
	}

	public final void resetState() {
		longPressed = false;
		modifierLocked = false;
		listener.showSlidingPreview(null);
	}

	public final void showKeyPreview(@Nullable Key key, final long eventTime) {
		if (key == null) return;

		KeyboardHandler messages = (KeyboardHandler) handler;
		final boolean typing = messages.hasMessages(0);
		// A non-repeatable key gets a preview only while the typing message is pending.
		if (!key.repeatable && !typing) {
			return;
		}
		boolean result;
		if (inSlidingMode) {
			result = true;
		} else {
			// Suppress the preview shortly after a batch input.
			if (helper.previewSuppressionEnabled
					&& typingTimer.lastTypingTime < typingTimer.lastBatchInputTime
					&& eventTime - typingTimer.lastBatchInputTime < typingTimer.previewSuppressDuration)
				result = true;
			else
				result = false;
		}
		
		// The flag is false while sliding, or when nothing was typed since a batch input that
		// ended under previewSuppressDuration ago.
		listener.onKeyPressed(key, !result);

		// Code -2 also presses every other shift key, always with false.
		if (key.code != -2)
			return;
		for (Key preview : keyboardView.shiftKeys) if (preview != key)
			listener.onKeyPressed(preview, false);
	}
	
	public final void updateKeyPreview(@Nullable Key key, boolean flag) {
		if (key == null) return;

		listener.onKeyReleased(key, flag);

		if (key.code != -2)
			return;
		for (Key preview : keyboardView.shiftKeys) if (preview != key)
			listener.onKeyReleased(preview, false);
	}
	
	public final void notifyPointerState() {
		// A cancelled tracker draws no trail.
		if (cancelled) return;
		KeyboardActionListener listener = PointerTracker.listener;
		boolean firstPointer;
		synchronized (activePointers.elements) {
			// True only when this tracker is first in the pool.
			firstPointer = (activePointers.size == 0 ? null : activePointers.elements.get(0)) == this;
		}
		listener.showGestureTrail(this, firstPointer);
	}

	public static final class TimingParams {
		public final boolean slidingEnabled;
		public final int slideTimeout,slideDistance;
		public final int repeatDelay;
		public final int longPressDelay;
		public final int repeatInterval;

		/**
		 * Defaults: sliding enabled, long press after 400 ms, repeat every 100 ms, and the other
		 * values 0.
		 */
		public TimingParams(TypedArray res) {
			slidingEnabled = res.getBoolean(62, true);			
			slideTimeout = res.getInt(82, 0);	
			slideDistance = res.getDimensionPixelSize(81, 0);
			repeatDelay =  res.getInt(78, 0);
			longPressDelay = res.getInt(61, 400);
			repeatInterval = res.getInt(60, 100);
			res.getInt(68, 0);
		}
	}
}
