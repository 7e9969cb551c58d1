/*
 * Tracks one touch pointer per id through down, move and up events, turning them into key presses
 * and releases, long presses, repeats, more-key selections and batch gesture input. Static state
 * is shared by all trackers: the listener, the timer handler, the parameters, the typing timer,
 * the active pointer pool and the sliding-mode flag. onDownEvent finds the key and starts the long
 * press, the repeat and the preview. addGesturePoint feeds moves to the stroke recognizer and can
 * switch every tracker into sliding mode. onUpEvent releases the older pointers and calls
 * finishTouch, which either sends a more key, ends the batch input or dispatches the key. Delayed
 * work runs as KeyboardHandler messages that the end paths remove.
 */
package com.solranor.ime.keyboard;

import android.content.res.TypedArray;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import gesture.BatchInputEvent;
import gesture.BatchInputListener;
import gesture.GestureBuffer;

import pointer.KeyDetector;

import touch.GestureStroke;
import touch.GestureStrokeRecognizer;
import touch.GestureTrailPoints;
import touch.KeyboardActionListener;
import touch.KeyboardHandler;
import touch.MoveDetector;
import touch.PointerPool;
import touch.RecognitionParams;
import touch.StrokeParams;
import touch.TypingTimer;

import java.util.ArrayList;

public final class PointerTracker implements PointerPool.PoolEntry {
	/**
	 * Holds shared timestamps of the last typing, the last letter typing and the last batch input,
	 * used to gate key switching and previews.
	 */
	public static TypingTimer typingTimer;

	public static Params params;

	public static StrokeParams strokeParams;

	public static RecognitionParams recognitionParams;

	public static final GestureState gestureState = new GestureState();

	/**
	 * Trackers indexed by pointer id, grown on demand by getTracker.
	 */
	public static final ArrayList<PointerTracker> trackers = new ArrayList<>();

	public KeyboardView keyboardView;

	public final int pointerId;

	/**
	 * Only the first size entries are live, and they are kept in press order; the older pointers
	 * come before this one.
	 */
	public static final PointerPool activePointers = new PointerPool();

	public static KeyboardActionListener listener;

	public static BatchInputListener batchInputListener;

	/**
	 * True while a gesture batch input runs; because it is static, one gesture makes key presses
	 * and releases on every tracker do nothing.
	 */
	public static boolean inSlidingMode = false;
	public static Handler timerProxy;

	/**
	 * Non-null while a more-keys panel is open for this pointer; finishTouch and dismissMoreKeys
	 * cast it to MoreKeyView.
	 */
	public Callbacks moreKeysPanel;
	/**
	 * Cancels tracking on every live pointer while holding the pool lock; pointers with an open
	 * more-keys panel ignore the cancel.
	 */
	public static void notifyAllListeners() {
		synchronized (activePointers.entries) {
			final ArrayList<PointerPool.PoolEntry> pointers = activePointers.entries;
			final int size = activePointers.size;
			for (int i = 0; i < size; i++)
				pointers.get(i).cancelTracking();
		}
	}

	/**
	 * Returned by handleKeyPress and then cleared; a true result makes callers look the key up
	 * again.
	 */
	public boolean keyWasShifted;

	public static int countActivePointers() {
		synchronized (activePointers.entries) {
			return activePointers.size;
		}
	}

	/**
	 * Euclidean distance truncated to an int; (0,0) to (3,4) gives 5.
	 */
	public static int distance(int x0, int y0, int x1, int y1) {
		return (int) Math.hypot(x0 - x1, y0 - y1);
	}

	/**
	 * Creates trackers for every missing id up to and including id, so ids stay dense; asking for
	 * id 3 on an empty list creates trackers 0 through 3.
	 */
	public static PointerTracker getTracker(int id) {
		for (int i = trackers.size(); i <= id; ++i) {
			trackers.add(new PointerTracker(i));
		}
		return trackers.get(id);
	}

	/**
	 * finishTouch compares this with an auto-repeat key's code to skip sending it again, and
	 * resets it to -1 each time.
	 */
	public int lastKeyCode = -1;

	public KeyDetector keyDetector = new KeyDetector(1);

	/**
	 * Sums the distance moved since the last down; isMovedToNewKey reads it to spot fast
	 * horizontal slides.
	 */
	public final MoveDetector moveDetector = new MoveDetector();
	public final GestureStrokeRecognizer strokeRecognizer;
	public final GestureTrailPoints trailPoints;

	public boolean slidingBlocked;
	public boolean detectingGesture = false;

	@NonNull
	public int[] startCoordinates = new int[2];
	public int lastX, lastY;
	public Key currentKey = null;
	public boolean longPressed;
	public boolean modifierLocked;
	/**
	 * While set, handleKeyPress, dispatchKeyRelease and notifyPointerState do nothing and
	 * finishTouch sends no key; only onDownEvent clears it.
	 */
	public boolean cancelled;
	/** True while this pointer is up; moves are ignored then. */
	public boolean released = true;
	/** The finger slid from the key it pressed onto another. */
	public boolean slidingKeyInput;
	public boolean slidingAllowed;
	public boolean keyboardChanged;

	public long gestureDownTime;

	/**
	 * The static recognitionParams is read at construction, so reassigning that field later does
	 * not affect trackers already created.
	 */
	public PointerTracker(int id) {
		this.pointerId = id;
		strokeRecognizer = new GestureStrokeRecognizer(id, recognitionParams);
		trailPoints = new GestureTrailPoints();
	}

	/**
	 * Type 1 waits longPressDelay and any other type waits repeatInterval (400 and 100 by
	 * default). Message 1 carries the key code and the type, and it is queued only when there is a
	 * current key and the delay is nonzero.
	 */
	public final void startLongPress(int type) {
		int delay = type == 1 ? params.longPressDelay : params.repeatInterval;
		KeyboardHandler messages = (KeyboardHandler) timerProxy;
		Key key = currentKey;
		if (key != null && delay != 0)
			messages.sendMessageDelayed(messages.obtainMessage(1, key.code, type, this), delay);
	}

	/**
	 * Clears message 3 for all trackers, not only this one. The delayed message is built from
	 * currentKey rather than the key argument: code -2 gets message 3, any other code gets message
	 * 2, both after 700 ms.
	 */
	public final void startKeyRepeat(Key key) {
		((KeyboardHandler) timerProxy).removeMessages(3);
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

		KeyboardHandler messages = (KeyboardHandler) timerProxy;
		final Key current = currentKey;
		if (current != null) {
			int msg = current.code != -2 ? 2 : 3;
			messages.sendMessageDelayed(messages.obtainMessage(msg, this), 700);
		}

	}

	/**
	 * Starts the long-press timer only for auto-repeat keys, outside sliding mode and before any
	 * long press on this touch.
	 */
	public final void maybeStartLongPress(Key key) {
		if (inSlidingMode)
			return;
		if (key == null)
			return;			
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

	/**
	 * Ends the touch as if lifted at the last known position, then marks the pointer cancelled so
	 * it sends nothing more until its next down.
	 */
	@Override
	public void onPhantomUp(long eventTime) {
		finishTouch(lastX, lastY, eventTime);
		cancelTracking();
	}

	/**
	 * A pointer with an open more-keys panel is left alone, so it can still send its selection on
	 * release.
	 */
	@Override
	public void cancelTracking() {
		if (isShowingMoreKeysPanel())
			return;
		cancelled = true;
	}

	/**
	 * Updates the typing timestamps before sending. A letter refreshes lastLetterTypingTime if no
	 * batch input came after the last typing, or if the last typing was under 350 ms ago. A
	 * non-letter refreshes it only within 350 ms of the previous letter; for example, a comma at
	 * 1000 ms after a letter at 800 ms moves it to 1000. Non-repeatable keys send nothing.
	 */
	public final void dispatchKey(Key key, int primaryCode, long when, boolean isImeSuppressed) {
		if (longPressed && key.isModifier)
			return;

		if (key.repeatable) {
			final TypingTimer timer = typingTimer;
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
				listener.onTextInput(key.label);
			} else if (primaryCode != -15) {
				listener.onCodeInput(primaryCode, -1, -1, isImeSuppressed);
			}
		}
	}
	
	/**
	 * Sends the press with a flag that is true when this is the only active pointer. It then
	 * manages typing-state message 0. Any non-modifier key other than codes -5 and -3 reschedules
	 * the message after typingStateDelay and starts animation 1 if none was pending; codes -5 and
	 * -3 instead call animation 0 if one was pending. Returns the previous keyWasShifted value.
	 */
	public final boolean handleKeyPress(Key key, final int repeatCount) {
		if (inSlidingMode || detectingGesture || cancelled) {
			return false;
		}

		if (longPressed && key.isModifier) {
			return false;
		}
		
		if (key.repeatable) {
			listener.onPressKey(key.code, repeatCount, countActivePointers() == 1);
			
			boolean newSlidingBlocked = keyWasShifted;
			keyWasShifted = false;
			
			KeyboardHandler messages = (KeyboardHandler) timerProxy;
			if (!key.isModifier) {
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
	
	/**
	 * Uses the same guards as handleKeyPress, so a release goes out under the same conditions as a
	 * press.
	 */
	public final void dispatchKeyRelease(Key key, int primaryCode, boolean isImeSuppressed) {
		if (inSlidingMode || detectingGesture || cancelled) {
			return;
		}

		if (longPressed && key.isModifier) {
			return;
		}

		if (key.repeatable) {
			listener.onReleaseKey(primaryCode, isImeSuppressed);
		}
	}

	public boolean isShowingMoreKeysPanel() {
		return moreKeysPanel != null;
	}

	/**
	 * Runs the panel's controller only if the panel is still attached to a parent view, but always
	 * forgets the panel, so isShowingMoreKeysPanel turns false.
	 */
	public final void dismissMoreKeys() {
		if (!isShowingMoreKeysPanel())
			return;
		MoreKeyView panel = (MoreKeyView) moreKeysPanel;
		if (panel.getParent() != null)
			panel.panelController.run();
		moreKeysPanel = null;
	}

	
	/**
	 * Returns false for the same key and true when there was no key. Otherwise it returns true if
	 * the squared distance to the current key reaches the hysteresis (the modifier value while a
	 * modifier is locked). It also returns true within 350 ms of letter typing, with sliding not
	 * blocked, for a mostly horizontal move that has reached the accumulated distance threshold.
	 */
	public final boolean isMovedToNewKey(int xVal, int yVal, long eventTime, Key newKey) {
		final Key current = currentKey;
		if (newKey == current) {
			return false;
		} else if (current == null) {
			return true; // A new key is pressed.
		}
		final KeyDetector detector = keyDetector;
		final int hysteresis = modifierLocked ?
				detector.modifierHysteresis : detector.hysteresis;
		if (current.squaredDistance(xVal, yVal) >= hysteresis) {
			// Moved too far from the current key.
			return true;
		}
		
		if (!slidingBlocked && eventTime - typingTimer.lastLetterTypingTime < 350) {
			final MoveDetector tracker = moveDetector;
			if (MoveDetector.enabled
					&& Math.abs(xVal - tracker.downX) >= Math.abs(yVal - tracker.downY)
					&& tracker.movedDistance >= tracker.accumulatedDistanceThreshold) {
				return true;
			}
		}
		return false;
	}

	public final void onDownEvent(int x, int y, long eventTime) {
		Key pressedKey = detectKeyDown(x, y, eventTime);

		slidingBlocked = params.slidingEnabled || (pressedKey != null && pressedKey.isModifier);
		// Per-touch flags are reset before the press is handled, so a cancel or release left over
		// from the last touch cannot suppress it.
		keyWasShifted = false;
		cancelled = false;
		released = false;
		slidingAllowed = params.slidingEnabled;
		resetState();

		if (pressedKey != null) {
			// The press may have changed the keys; look the key up again.
			if (handleKeyPress(pressedKey, 0)) {
				pressedKey = detectKeyDown(x, y, eventTime);
			}
			// The long press, repeat and preview use the key found after any re-lookup.
			maybeStartLongPress(pressedKey);
			startKeyRepeat(pressedKey);
			showKeyPreview(pressedKey, eventTime);
		}
	}

	/**
	 * Records the down time and start point and zeroes the moved distance, then detects the key
	 * through updateKeyAt, which also moves lastX and lastY to this point.
	 */
	public final Key detectKeyDown(int x, int y, long eventTime) {
		gestureDownTime = eventTime;
		startCoordinates[0] = x;
		startCoordinates[1] = y;
		moveDetector.movedDistance = 0;
		currentKey = updateKeyAt(x, y);
		return currentKey;
	}

	/**
	 * Feeds one move point into the stroke and the trail. When the stroke rejects the point, every
	 * pointer is cancelled and any running batch input is cancelled. Otherwise a move over a
	 * letter key can start sliding mode, and while sliding the batch input is updated and the
	 * trail redrawn.
	 */
	public final void addGesturePoint(int x, int y, long eventTime, boolean beginEvent, Key key) {
		// Moves are recorded only while detectingGesture is true.
		if (!detectingGesture) {
			return;
		}

		final GestureStrokeRecognizer session = strokeRecognizer;
		final int trailSize = session.stroke.eventTimes.length;
		boolean Xalive = session.stroke.addPoint(x, y, session.getElapsedTime(eventTime), beginEvent);
		// A longer event list means the point was stored, which triggers startBatchInputTimer for
		// this tracker.
		if (session.stroke.eventTimes.length > trailSize) {
			((KeyboardHandler) timerProxy).startBatchInputTimer(this);
		}
		if (!Xalive) {
			notifyAllListeners();
			detectingGesture = false;
			if (inSlidingMode) {
				inSlidingMode = false;
				batchInputListener.onCancelBatchInput();
			}
			return;
		}

		// Trail points use the same elapsed-time base as the stroke.
		trailPoints.addPoint(x, y, strokeRecognizer.getElapsedTime(eventTime));
		if (isShowingMoreKeysPanel()) {
			return;
		}

		if (!inSlidingMode && key != null && Character.isLetter(key.code)) {
			final GestureStroke stroke = strokeRecognizer.stroke;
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
						// With the dynamic threshold on and deltaTime at 225 ms, the distance
						// threshold is halfway between from and to, and the time threshold is 300
						// - 225*280/450 = 160 ms. From 450 ms on, the fixed to-distance and 20 ms
						// apply.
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
			// Starting a gesture resets the shared batch point buffers with 128 and zeroes the
			// recognizer counters under the buffer lock. It then tells the listener, closes every
			// tracker's more-keys panel, and drops this tracker's messages 2 and 3.
			if (slidingbyGesture) {
				final BatchInputEvent points = GestureStrokeRecognizer.batchPoints;
				synchronized (points) {
					points.pointerIds.reset(128);
					points.xCoordinates.reset(128);
					points.yCoordinates.reset(128);
					points.times.reset(128);
					GestureStrokeRecognizer.lastPointCount = 0;
					GestureStrokeRecognizer.lastUpdateTime = 0L;
					batchInputListener.onStartBatchInput();
					for (int i = 0, size = trackers.size(); i < size; i++) {
						trackers.get(i).dismissMoreKeys();
					}
					final KeyboardHandler messages = (KeyboardHandler) timerProxy;
					messages.removeMessages(2, this);
					messages.removeMessages(3, this);
				}
				// From here on, key presses and releases on all trackers are ignored until the
				// last pointer lifts.
				inSlidingMode = true;
			}
		}

		if (inSlidingMode) {
			if (key != null) {
				strokeRecognizer.updateBatchInput(eventTime, this);
			}
			notifyPointerState();
		}
	}

	/**
	 * Adds the step from the previous point to movedDistance and moves lastX and lastY before
	 * detecting, so every call counts as movement.
	 */
	public final Key updateKeyAt(int xVal, int yVal) {
		moveDetector.movedDistance += distance(xVal, yVal, lastX, lastY);
		lastX = xVal;
		lastY = yVal;
		return keyDetector.detectKey(xVal, yVal);
	}

	public final Key setCurrentKey(Key key, int x, int y) {
		currentKey = key;
		return key;
	}

	/**
	 * Removes message 5 for this tracker. Outside sliding mode it then releases the pointers
	 * pressed earlier, and it finishes and removes this one last.
	 */
	public final void onUpEvent(int eventX, int eventY, long eventTime) {
		((KeyboardHandler) timerProxy).removeMessages(5, this);

		if (!inSlidingMode) {
			final Key key = currentKey;
			if (key == null || !key.isModifier) {
				// Release the pointers pressed before this one, keeping held modifier keys.
				synchronized (activePointers.entries) {
					int index;
					final ArrayList<PointerPool.PoolEntry> ps = activePointers.entries;
					int count = activePointers.size, primary = 0, found = 0;
					// The first pass walks pointers older than this one: non-modifiers get a
					// phantom up, and modifiers are packed to the front. The second pass copies
					// this pointer and all newer ones after them and logs if this pointer occurs
					// twice. For example, [A(modifier), B, this, C] becomes [A, this, C] with size
					// 3, and B is lifted.
					for (index = 0; index < count; ++index) {
						final PointerPool.PoolEntry tracker = ps.get(index);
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
				activePointers.releaseAllExcept(this, eventTime);
			}
		}

		finishTouch(eventX, eventY, eventTime);
		activePointers.remove(this);
		released = true;
	}

	/** The finger left oldKey: its graphics, repeat and long press end. */
	public void onLeaveKey(Key oldKey) {
		setReleasedKeyGraphics(oldKey, true);
		dispatchKeyRelease(oldKey, oldKey.code, true);
		KeyboardHandler messages = (KeyboardHandler) timerProxy;
		messages.removeMessages(1, this);
		messages.removeMessages(2, this);
		messages.removeMessages(3, this);
	}

	public void onEnterKey(Key newKey) {
		setCurrentKey(newKey, lastX, lastY);
	}

	/** A jump right after fast typing: the old key is released here, the caller presses anew. */
	public void onSuddenMoveUp(int x, int y, long eventTime) {
		finishTouch(x, y, eventTime);
	}

	public void clearSlidingState() {
		slidingKeyInput = false;
		listener.showSlidingKeyInputPreview(null);
	}

	/** After a cancel: no key, no panel, and the pointer counts as up. */
	public void resetTracking() {
		dismissMoreKeys();
		resetState();
		currentKey = null;
		detectingGesture = false;
		released = true;
	}

	/**
	 * Ends a touch. It cancels this tracker's timers, captures the long-press and modifier-lock
	 * state, and takes and clears the current key and last key code. It then picks one outcome:
	 * send the selected more key, end the sliding input, send nothing when cancelled, send nothing
	 * for an auto-repeat key that already sent, or dispatch a normal press and release.
	 */
	public final void finishTouch(int eventX, int eventY, long eventTime) {
		final KeyboardHandler messages = (KeyboardHandler) timerProxy;
		messages.removeMessages(1, this);
		messages.removeMessages(2, this);
		messages.removeMessages(3, this);
		// Read before resetState, which clears both flags.
		final boolean eventsEnd = longPressed;
		final boolean isModifyingKey = modifierLocked;
		resetState();
		detectingGesture = false;
		final Key key = currentKey;
		currentKey = null;
		final int lastKC = lastKeyCode;
		lastKeyCode = -1;

		setReleasedKeyGraphics(key, true);
		if (isShowingMoreKeysPanel()) {
			if (!cancelled) {
				// Send the selected more key.
				MoreKeyView panel = (MoreKeyView) moreKeysPanel;
				KeyboardActionListener panelListener = panel.actionListener;
				if (panelListener != null) {
					Key.MoreKey[] moreKeys = panel.moreKeys;
					int selected = panel.selectedIndex;
					// The panel's selected index picks the output; code input also carries the
					// touch position.
					int code = moreKeys[selected].code;
	                if (code != -1)
	    				panelListener.onCodeInput(code, eventX, eventY, false);
	                else
	    				panelListener.onTextInput(moreKeys[selected].label);
		    	}
			}
			// The panel is dismissed even when the touch was cancelled.
			dismissMoreKeys();
		} else if (inSlidingMode) {
			if (key != null) {
				dispatchKeyRelease(key, key.code, true);
			}

			final GestureStrokeRecognizer session = strokeRecognizer;
			// Called from onUpEvent before this pointer leaves the pool, so a count of 1 means it
			// is the last finger down.
			final int activeCount = countActivePointers();
			boolean ended = false;
			final BatchInputEvent points = GestureStrokeRecognizer.batchPoints;
			synchronized (points) {
				final GestureStroke stroke = session.stroke;
				// Appends this pointer's stroke points to the shared batch before deciding whether
				// to end it.
				stroke.appendBatchPoints(points, stroke.eventTimes.length);
				// The last lifted pointer ends the batch input.
				if (activeCount == 1) {
					typingTimer.lastBatchInputTime = eventTime;
					((KeyboardHandler) timerProxy).removeMessages(5);
					if (!cancelled) {
						batchInputListener.onEndBatchInput(points);
					}
					ended = true;
				}
			}
			// Sliding mode ends only with the last pointer, so other fingers keep the gesture
			// going.
			if (ended) {
				inSlidingMode = false;
			}
			notifyPointerState();
			// Returns early, so a gesture never reaches the key dispatch below.
			return;		
		} else if (cancelled) {
		} else if (key != null && key.autoRepeat && key.code == lastKC && !eventsEnd) {
			// The repeating key has already sent its code.
		} else {
			// A touch that ended on no key reports cancelled input.
			if (key == null) {
				listener.onCancelInput();
			} else {
				final int outputCode = key.code;
				dispatchKey(key, outputCode, eventTime, false);
				dispatchKeyRelease(key, outputCode, false);
			}
			// A touch that locked a modifier through a hold also finishes sliding input.
			if (isModifyingKey) {
				listener.onFinishSlidingInput();
			}
		}
	}	

	/**
	 * Presses the key slid onto, re-detecting at the point if the press asks for it, and marks the
	 * input as sliding; a cancelled pointer gets no repeat or preview.
	 */
	public final void onMoveToNewKey(Key slidingKey, int px, int py, long eventTime) {
		Key newKey = slidingKey;
		if (handleKeyPress(newKey, 0)) {
			newKey = updateKeyAt(px, py);
		}
		setCurrentKey(newKey, px, py);
		slidingKeyInput = true;
		if (cancelled) {
			return;
		}
		startKeyRepeat(newKey);
		showKeyPreview(newKey, eventTime);
	}

	/**
	 * Releases the held modifier's graphics and key and records a modifier lock only on the first
	 * long press. It sets longPressed, so later presses and releases of modifier keys on this
	 * touch are skipped, and stops this tracker's timers.
	 */
	public final void onModifierHold(Key modifierKey) {
		setReleasedKeyGraphics(modifierKey, true);
		dispatchKeyRelease(modifierKey, modifierKey.code, true);
		if (!longPressed) {
			modifierLocked = modifierKey.isModifier;
		}
		longPressed = true;
		KeyboardHandler messages = (KeyboardHandler) timerProxy;
		messages.removeMessages(1, this);
		messages.removeMessages(2, this);
		messages.removeMessages(3, this);
	}

	/**
	 * Also hides any sliding key preview, so every down and every finish clears it.
	 */
	public final void resetState() {
		longPressed = false;
		modifierLocked = false;
		listener.showSlidingKeyInputPreview(null);
	}

	/**
	 * Shown only for repeatable keys, or while typing message 0 is pending. The flag is false in
	 * sliding mode or within previewSuppressDuration after a batch input that followed the last
	 * typing. With a duration of 200, a press 150 ms after the batch passes false and one at 250
	 * ms passes true. Code -2 also shows the other keys in keyboardView.shiftKeys, always with
	 * false.
	 */
	public final void showKeyPreview(@Nullable Key key, final long eventTime) {
		if (key == null) return;

		KeyboardHandler messages = (KeyboardHandler) timerProxy;
		final boolean typing = messages.hasMessages(0);
		if (!key.repeatable && !typing) {
			return;
		}
		boolean result;
		if (inSlidingMode) {
			result = true;
		} else {
			// Suppress the preview shortly after a batch input.
			if (typingTimer.previewSuppressDuration > 0
					&& typingTimer.lastTypingTime < typingTimer.lastBatchInputTime
					&& eventTime - typingTimer.lastBatchInputTime < typingTimer.previewSuppressDuration)
				result = true;
			else
				result = false;
		}
		
		listener.showKeyPreview(key, !result);

		if (key.code != -2)
			return;
		for (Key preview : keyboardView.shiftKeys) if (preview != key)
			listener.showKeyPreview(preview, false);
	}
	
	/**
	 * Dismisses the key's preview and, for code -2, every other key in keyboardView.shiftKeys with
	 * false.
	 */
	public final void setReleasedKeyGraphics(@Nullable Key key, boolean flag) {
		if (key == null) return;

		listener.dismissKeyPreview(key, flag);

		if (key.code != -2)
			return;
		for (Key preview : keyboardView.shiftKeys) if (preview != key)
			listener.dismissKeyPreview(preview, false);
	}
	
	/**
	 * Skipped for a cancelled pointer; otherwise it draws the gesture trail and tells the listener
	 * whether this pointer is the oldest in the pool.
	 */
	public final void notifyPointerState() {
		if (cancelled) return;
		KeyboardActionListener listener = PointerTracker.listener;
		boolean firstPointer;
		synchronized (activePointers.entries) {
			firstPointer = (activePointers.size == 0 ? null : activePointers.entries.get(0)) == this;
		}
		listener.showGestureTrail(this, firstPointer);
	}

	/** Whether strokes are tracked and turned into gesture input. */
	public static final class GestureState {
		public boolean gestureHandlingEnabled;
		public boolean gestureInputEnabled;
	}

	/**
	 * Timing and sliding settings read once from a TypedArray. Defaults are sliding enabled, a 400
	 * ms long press, a 100 ms repeat interval, and 0 for the rest.
	 */
	public static final class Params {
		public final boolean slidingEnabled;
		public final int slideTimeout,slideDistance;
		public final int repeatDelay;
		public final int longPressDelay;
		public final int repeatInterval;
		public final int typingTimerThreshold;
		/** A second down within this time and distance of the last is noise; 0 turns it off. */
		public final int noiseThresholdTime = 0, noiseThresholdDistance = 0;

		public Params(TypedArray res) {
			slidingEnabled = res.getBoolean(62, true);			
			slideTimeout = res.getInt(82, 0);	
			slideDistance = res.getDimensionPixelSize(81, 0);
			repeatDelay =  res.getInt(78, 0);
			longPressDelay = res.getInt(61, 400);
			repeatInterval = res.getInt(60, 100);
			typingTimerThreshold = res.getInt(68, 0);
		}
	}
}
