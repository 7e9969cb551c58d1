/*
 * Draws a soft keyboard parsed from XML layout resources and turns touches, hardware key presses
 * and candidate picks into edits on a bound VerticalEditText. setKeyboard parses a layout into
 * rows and keys, styles them with the current theme colours and builds a KeyGrid, and onDraw
 * paints each key's background, icon or label and corner hints. onTouchEvent drives the static
 * PointerTracker machinery, which calls back into this view through onCodeInput, showKeyPreview,
 * showMoreKeysPanel and the preview methods. Codes in one fixed range are pushed onto keyHistory,
 * and updateCandidates asks DictionaryManager for the composed Latin text and the word candidates;
 * space, enter, delete and candidate selection then commit or trim that composition. Theme, sound,
 * vibration and key height are reloaded from shared preferences through onEvent.
 */
package com.solranor.ime.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solranor.ime.keyboard.activities.KeyboardPopup;
import com.solranor.ime.keyboard.internal.DrawingPreviewPlacerView;
import com.solranor.imgs.R;
import com.solranor.widgets.VerticalEditText;
import com.solranor.widgets.VerticalTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Stack;

import gesture.BatchInputEvent;
import gesture.BatchInputListener;
import gesture.BatchInputState;
import gesture.GestureConfig;
import gesture.GesturePreviewRenderer;
import listeners.EnterKeyHandler;
import panels.BasePanel;
import panels.InputPanel;
import panels.PanelView;
import pointer.KeyDetector;
import styles.Styleable;
import touch.BatchInputPreview;
import touch.GestureStroke;
import touch.GestureStrokeRecognizer;
import touch.GestureTrail;
import touch.GestureTrailPoints;
import touch.KeyboardActionListener;
import touch.KeyboardHandler;
import touch.MoveDetector;
import touch.PointerPool;
import touch.PopupState;
import touch.RecognitionParams;
import touch.StrokeParams;
import touch.TrailRenderer;
import touch.TypingTimer;

public class KeyboardView extends View implements
    KeyboardActionListener,
    Callbacks.Callback,
    BatchInputListener,
    CandidateView.CandidateActionListener,
		VerticalTextView.TextChangeListener,
		EventDispatcher.Listener  {

	/**
	 * Read from the Keyboard tag by parseKeyboardAttributes and handed to every Key constructor,
	 * and also used as the more keys panel radius.
	 */
	public int cornerRadius;
	public int horizontalGap;
	public int keyWidth;
	public int keyHeight;
	public int verticalGap;
	/**
	 * Soft shift state, flipped by code -2 in onCodeInput; isShiftActive also counts either
	 * hardware shift key that is held down.
	 */
	public boolean shifted;
	/**
	 * The last key with code -3 found while parsing; its icon and colours follow the enter key
	 * type and whether a composition is in progress.
	 */
	public Key enterKey;
	public boolean shiftLeftHeld;
	public boolean shiftRightHeld;
	/**
	 * The y reached after the last row, counting the leading vertical gap. It serves as the
	 * measured height, the candidate view's bottom margin and the vertical bounds of gesture
	 * strokes.
	 */
	public int occupiedHeight;
	/**
	 * Widest row end plus one horizontal gap, passed to KeyGrid as the grid width.
	 */
	public int maxRowWidth;
	/**
	 * Every key of the current layout in parse order. setKeyboard replaces it, and onDraw,
	 * onMeasure and setShifted walk it.
	 */
	public List<Key> keys;
	public KeyGrid keyboardLayout;
	public int defaultLabelColor;
	public int defaultTextSize;
	public int defaultPadding;
	public int defaultBorderColor;
	public int backgroundColor;
	public KeyboardPopup.InputLanguage hardInputMode;
	public int normalKeyColor;
	/**
	 * Resource id of the layout on screen. setKeyboard returns at once when asked for the same id,
	 * which is why onEvent zeroes it to force a reparse.
	 */
	public int keyboardResId;
	public int keyHintColor;
	public int shadowColor;
	public int defaultRowMode;
	public Callbacks currentPopup;
	public int highlightColor;
	public int candidateTextColor;
	public int accentColor;
	public int hintColor;
	public GestureConfig gestureConfig;
	public int hintColorAlt;
	public GesturePreviewRenderer gesturePreviewRenderer;
	public int accentColorAlt;
	/**
	 * Latin text that DictionaryManager produced for the current keyHistory; handleEnter and
	 * finishComposing insert it as is.
	 */
	public String composingText;
	public VerticalEditText editText;
	public KeyboardPopup.EnterKeyListener enterKeyListener;
	public CandidateView candidateView;
	public final BatchInputState batchInputState = new BatchInputState();
	public int[] windowLocation = new int[2];
	/**
	 * Enter key type to show when nothing is composing. bindEditText derives it from the edit text
	 * mode: mode 2 gives 4, mode 1 gives 3, mode 3 gives 2 and any other mode gives 1.
	 */
	private int mDefaultEnterKeyType = 1;
	/**
	 * Extra space added below the candidate view on top of occupiedHeight when attachCandidateView
	 * lays it out.
	 */
	public int candidateOffsetBottom = 0;
	/**
	 * Codes typed since the last commit, oldest first. Each entry keeps whether shift was active
	 * when it was typed, which updateCandidates turns into a -2 marker.
	 */
	public Stack<KeyHistoryEntry> keyHistory = new Stack<>();
	/**
	 * When true, any shift state is dropped again after a single input in sendKeyCode or
	 * onTextInput.
	 */
	public boolean tempShift = true;
	public List<Key> shiftKeys = new ArrayList<>();
	public ArrayList<KeyRow> rows = new ArrayList<>();
	public boolean playSound = false;
	public boolean vibrate = true;
	public MoreKeyView moreKeyView = null;
	public KeyboardHandler handler;
	public KeyDetector keyDetector;
	public DrawingPreviewPlacerView previewPlacer;
	public TrailRenderer trailRenderer;
	public BatchInputPreview batchInputPreview;
	public PopupState popupState;
	public Vibrator vibrator;
	public SoundPool soundPool;
	public int clickSoundId;
	public int deleteSoundId;
	public int modifierSoundId;
	public int screenWidth;
	public int screenHeight;
	/**
	 * Starts at the screen width and only grows, when a parsed key's right edge passes it;
	 * onMeasure reports it as the width.
	 */
	public int measuredWidth;

	/**
	 * Wires one KeyboardView into shared input state: it registers for settings events, builds the
	 * key detector and the preview layers, and fills the static PointerTracker parameters and
	 * listeners. It then loads the key sounds and reads the screen size that readDimension uses as
	 * the base for fractional sizes.
	 */
	public KeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs, R.style.KeyboardDefault);

		// Registers for setting changes, which arrive in onEvent by preference name.
		EventDispatcher.getInstance().listeners.add(this);

		handler = new KeyboardHandler(this, 0, 10);
		KeyDetector detector = new KeyDetector(1);
		keyDetector = detector;
		// Touch points include this view's padding while key coordinates do not, so the detector
		// shifts them back; invalidateKey adds the padding again when redrawing.
		detector.offsetX = -getPaddingLeft();
		detector.offsetY = -getPaddingTop();
		detector.view = this;

		// One styled attribute set feeds the gesture trail, the batch preview, the popup state and
		// PointerTracker.Params, all of which draw through the same preview placer.
		TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.keyboard, R.style.KeyboardDefault, R.style.KeyboardView);
		previewPlacer = new DrawingPreviewPlacerView(context, attrs);
		(trailRenderer = new TrailRenderer(ta)).setDrawingView(previewPlacer);
		(batchInputPreview = new BatchInputPreview(ta)).setDrawingView(previewPlacer);
		// Floating gesture text starts off while the batch trail preview starts on;
		// showGestureTrail checks both flags before drawing.
		trailRenderer.previewEnabled = false;
		batchInputPreview.previewEnabled = true;

		(popupState = new PopupState(ta)).setDrawingView(previewPlacer);

		KeyboardHandler handler = this.handler;
		// These PointerTracker fields are static, so every tracker shares them and the most
		// recently built KeyboardView becomes their listener and timer proxy.
		PointerTracker.params = new PointerTracker.Params(ta);
		PointerTracker.strokeParams = new StrokeParams();
		PointerTracker.recognitionParams = new RecognitionParams();
		PointerTracker.typingTimer = new TypingTimer(350, PointerTracker.params.typingTimerThreshold);

		Resources resources = ta.getResources();
		int screenMetrics = resources.getInteger(R.integer.config_screen_metrics);
		// A static switch shared by every tracker: on when the configured screen metrics value is
		// 2, or 3 on a display below 240 dpi. onTouchEvent only applies the fast retap rule when
		// it is on.
		MoveDetector.enabled = screenMetrics == 2
				|| screenMetrics == 3 && resources.getDisplayMetrics().densityDpi < 240;

		PointerTracker.timerProxy = handler;
		PointerTracker.listener = this;
		PointerTracker.batchInputListener = this;
		// Both gesture flags start off; while gestureInputEnabled is false onTouchEvent skips
		// history batching, gesture points and stroke setup.
		PointerTracker.gestureState.gestureHandlingEnabled = false;
		PointerTracker.gestureState.gestureInputEnabled = false;

		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		AudioAttributes audioAttributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();
		// SoundPool loads each sample in the background, so a press that comes right after
		// construction may play nothing.
		soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).build();
		clickSoundId = soundPool.load(context, R.raw.key_press_click, 1);
		deleteSoundId = soundPool.load(context, R.raw.key_press_delete, 1);
		modifierSoundId = soundPool.load(context, R.raw.key_press_modifier, 1);
		// Sound and vibration start as the keyboard settings left them.
		onEvent("keyboard_sound");
		onEvent("keyboard_vibrate");

		// Screen width and height are the bases for fractional dimensions in
		// parseKeyboardAttributes and KeyRow.
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		measuredWidth = screenWidth;

		new TextPaint(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * Picks the enter key icon by type: 2, 3 and 4 give the done, send and search icons and any
	 * other value the plain enter icon. It does nothing before a layout has supplied an enter key.
	 */
	private void setEnterKeyType(int type) {
		if (enterKey == null) return;

		Context context = getContext();
		switch (type) {
			case 2:
				enterKey.icon = ContextCompat.getDrawable(context, R.drawable.ic_key_ime_action_done);
				break;
			case 3:
				enterKey.icon = ContextCompat.getDrawable(context, R.drawable.ic_key_ime_action_send);
				break;
			case 4:
				enterKey.icon = ContextCompat.getDrawable(context, R.drawable.ic_key_search);
				break;
			default:
				enterKey.icon = ContextCompat.getDrawable(context, R.drawable.ic_key_enter);
				break;
		}
		invalidate();
	}

	/**
	 * Colours one key by its role: the -3 key uses the highlight pair, ordinary keys the candidate
	 * text and hint colours, and functional or modifier keys the accent pair. A theme reload goes
	 * through here, so it also puts back the enter key's highlight colours.
	 */
	private void setKeyStyle(Key key) {
		key.labelColor = defaultLabelColor;
		key.hintColor = defaultBorderColor;
		key.backgroundPaint.setShadowLayer(1.0F, 0.0F, 3.0F, shadowColor);

		if (key.code == -3) {
			key.color = highlightColor;
			key.pressedColor = hintColorAlt;
			key.iconColor = keyHintColor;
		} else {
			if (!key.isFunctional && !key.isModifier) {
				key.color = candidateTextColor;
				key.pressedColor = hintColor;
			} else {
				key.color = accentColor;
				key.pressedColor = accentColorAlt;
			}

			key.iconColor = normalKeyColor;
		}
	}

	private void setRowStyle(KeyRow row) {
		row.labelColor = defaultLabelColor;
		row.borderColor = defaultBorderColor;
		row.normalKeyColor = normalKeyColor;
	}

	/**
	 * Reads a dimension or a fraction of {@code base}; any other value type gives {@code defValue}.
	 */
	public static int readDimension(TypedArray array, int index, int base, int defValue) {
		// peekValue returns null when the attribute is absent, and then the default applies.
		TypedValue value = array.peekValue(index);
		if (value == null) {
			return defValue;
		}
		int type = value.type;
		if (type == TypedValue.TYPE_DIMENSION) {
			return array.getDimensionPixelOffset(index, defValue);
		}
		if (type == TypedValue.TYPE_FRACTION) {
			// A fraction is scaled by base for both plain and parent fractions; for example "10%p"
			// with a base of 1080 pixels gives 108.
			return Math.round(array.getFraction(index, base, base, defValue));
		}
		return defValue;
	}

	/**
	 * Dispatches a key code into the composition. -4, -5 and -3 go to delete, space and enter,
	 * -200 and the range 6176 to 6210 are pushed onto keyHistory, and other codes only release the
	 * temporary shift. Nothing happens until an edit text is bound.
	 */
	public final void sendKeyCode(int keyCode) {
		if (editText == null) return;

		if (keyCode == -4) {
			handleDelete();
		} else if (keyCode == -5) {
			handleSpace();
		} else if (keyCode == -3) {
			handleEnter();
		} else if (keyCode == -200) {
			// -200 is pushed only after some other code and never twice in a row, so a composition
			// can neither start with it nor hold two adjacent ones.
			if (!keyHistory.empty() && keyHistory.lastElement().code != -200) {
				keyHistory.push(new KeyHistoryEntry(keyCode, false));
				updateCandidates();
			}
		} else if (keyCode >= 6176 && keyCode <= 6210) {
			// The shift state is stored with the code, so updateCandidates can put a -2 marker in
			// front of it.
			keyHistory.push(new KeyHistoryEntry(keyCode, isShiftActive()));
			updateCandidates();
		}

		// Runs after every code, so a temporary shift covers a single key.
		if (isShiftActive() && tempShift) {
			setShifted(false);
		}
	}

	/**
	 * With candidates on screen, space commits the first one rather than inserting a space;
	 * otherwise a single space goes through onTextInput, which drops any composition.
	 */
	public final void handleSpace() {
		if (isCandidateShowing()) {
			commitCandidate(candidateView.getFirst());
			keyHistory.clear();
			String text = editText.getText();
			updateEnterKey(text);
		} else {
			onTextInput(" ");
		}
	}

	public final void insertSpaceAfter() {
		// Adds a space only when the character at the selection end is not already one.
		if (editText.charAt(editText.getSelectionEnd()) != ' ') editText.insertText(" ");
	}

	public final void insertSpaceBefore() {
		// Adds a space only when the caret is not at the start and the previous character is not
		// whitespace.
		if (editText.getSelectionStart() > 0 && !Character.isWhitespace(editText.charAt(editText.getSelectionStart() - 1)))
			editText.insertText(" ");
	}

	/**
	 * Creates the candidate view once, then on every call moves it into the preview placer again
	 * with a fresh bottom margin. Because setKeyboard calls it after parsing, the candidate strip
	 * follows the new keyboard height.
	 */
	public void attachCandidateView() {
		if (candidateView == null) {
			candidateView = new CandidateView(getContext());
			candidateView.setColors(candidateTextColor, hintColor, getDefaultLabelColor());
			candidateView.setVisibility(GONE);
			candidateView.setCandidateActionListener(this);
		}
		if (candidateView.getParent() != null)
			((ViewGroup) candidateView.getParent()).removeView(candidateView);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The view is aligned to the parent's bottom and raised by the keyboard height plus the
		// extra offset, so it sits just above the keys.
		params.bottomMargin = occupiedHeight + candidateOffsetBottom;
		candidateView.setLayoutParams(params);
		previewPlacer.addView(candidateView);
	}

	/**
	 * Records the pressed state that onDraw uses for the fill colour and redraws only that key's
	 * rectangle, shifted by the padding.
	 */
	public void invalidateKey(@Nullable Key key, boolean pressed) {
		if (key == null) return;

		int left = getPaddingLeft() + key.x;
		int top = getPaddingTop() + key.y;
		key.pressed = pressed;
		invalidate(left, top, key.width + left, key.height + top);
	}

	public boolean isCandidateShowing() {
		return candidateView != null && candidateView.showing;
	}

	public boolean isShiftActive() {
		return shifted || shiftRightHeld || shiftLeftHeld;
	}

	public boolean isShowingMoreKeysPanel() {
		// currentPopup is treated as a MoreKeyView; the panel counts as shown only while it still
		// has a parent.
		return currentPopup != null && ((MoreKeyView) currentPopup).getParent() != null;
	}

	/**
	 * Walks the layout XML as a stream of events. Keyboard sets the global sizes, Row starts a new
	 * row at the current y, Key places a key at the running x, and Pop adds a popup entry to the
	 * last key. Closing tags move x and y forward, and occupiedHeight and maxRowWidth are written
	 * from whatever was reached, even when parsing stops early.
	 */
	public final void parseKeyboard(Context context, XmlResourceParser parser) {
		Resources res = context.getResources();
		// Starts from the horizontal gap held before this layout's Keyboard tag is read; each
		// closed row can only raise it.
		int width = horizontalGap;
		Key key = null;
		KeyRow row = null;
		// The flags tell END_TAG which element closed. Pop is checked first because it nests
		// inside Key, and Key before Row because it nests inside Row.
		boolean inKey = false, isPop = false, inRow = false;
		int x = 0, y = 0;

		try {
			while (true) {
				int event = parser.next();
				if (event == XmlResourceParser.END_DOCUMENT) {
					break;

				} else if (event == XmlResourceParser.START_TAG) {
					String name = parser.getName();
					if ("Keyboard".equals(name)) {
						parseKeyboardAttributes(context, res, parser);
						// The first row starts one vertical gap below the top.
						y += verticalGap;

					} else if ("Row".equals(name)) {
						row = new KeyRow(res, this, parser, y);
						rows.add(row);
						setRowStyle(row);
						inRow = true;
						// Each row restarts x at the left edge; its top is the y reached so far.
						x = 0;

					} else if ("Key".equals(name)) {
						// A Key outside a Row throws; the catch below stops parsing, keeping the
						// keys already added.
						if (row == null) throw new RuntimeException("Key must be in row");
						key = new Key(context, screenWidth, screenHeight, row, parser, cornerRadius);

						if (key.code == -3 && highlightColor != 0) {
							key.color = highlightColor;
							key.pressedColor = hintColorAlt;
						}

						// leftGap pushes the key right of the previous key's end before it is
						// placed.
						x += key.leftGap;

						int horizontalGap2 = horizontalGap / 2, verticalGap2 = verticalGap / 2;

						key.x = key.left = x;
						// The hit box grows by half a gap on the left and top and by two half gaps
						// on the right and bottom. For x 100, width 90 and a gap of 10 it spans 95
						// to 200.
						key.hitBox = new Rect(key.x - horizontalGap2, key.y - verticalGap2,
								horizontalGap2 * 2 + (key.x + key.width),
								verticalGap2 * 2 + (key.y + key.height));

						keys.add(key);
						row.keys.add(key);

						// Shift keys are collected in shiftKeys; for -3 the last such key in the
						// layout becomes enterKey.
						if (key.code == -2)
							shiftKeys.add(key);
						else if (key.code == -3) {
							enterKey = key;
						}

						// setKeyStyle runs after the -3 colours above, so its role based colours
						// are the ones kept.
						setKeyStyle(key);
						inKey = true;

					} else if ("Pop".equals(name)) {
						// Each Pop grows the last key's array by one and appends at the end; with
						// two entries already there a new array of three is built. A Pop before
						// any Key adds nothing.
						if (key != null) {
							Key.MoreKey moreKey = new Key.MoreKey(res, parser);

							Key.MoreKey[] moreKeys = key.moreKeys;
							int n;
							if (moreKeys == null) n = 0;
							else n = moreKeys.length;
							Key.MoreKey[] newMoreKeys = new Key.MoreKey[n + 1];

							if (moreKeys == null)
								key.moreKeys = new Key.MoreKey[n + 1];

							System.arraycopy(key.moreKeys, 0, newMoreKeys, 0, n);
							newMoreKeys[n] = moreKey;
							key.moreKeys = newMoreKeys;
						}
						isPop = true;
					}
				} else if (event == XmlResourceParser.END_TAG) {
					// Closing a Pop only clears its flag, so x is not moved by popup entries.
					if (isPop) {
						isPop = false;
					} else if (inKey) {
						// The key's width is added after its end tag, so the next key starts at
						// this key's right edge plus its own leftGap.
						x += key.width;
						if (x > measuredWidth) measuredWidth = x;
						inKey = false;
					} else if (inRow) {
						// The next row starts below this one's height plus its own vertical gap; a
						// row with gap 8 and key height 120 moves y by 128.
						y += row.verticalGap + row.keyHeight;
						width = Math.max(x + horizontalGap, width);
						inRow = false;
					}
				}
			}
		} catch (Exception e) {
			// Any parse error is only printed; the partly built layout stays in use.
			e.printStackTrace();
		}

		occupiedHeight = y;
		maxRowWidth = width;
	}

	/**
	 * Copies this view's window position into the preview placer's origin and hands each
	 * registered preview the current geometry. Previews are drawn in the root view, so they need
	 * this before each showing to line up with the keys.
	 */
	public final void updateWindowLocation() {
		getLocationInWindow(windowLocation);
		DrawingPreviewPlacerView placer = previewPlacer;
		int[] location = windowLocation;
		int width = getWidth();
		int height = getHeight();
		int[] origin = placer.keyboardViewOrigin;
		origin[0] = location[0];
		origin[1] = location[1];
		int size = placer.previews.size();
		for (int i = 0; i < size; i++) {
			placer.previews.get(i).setKeyboardViewGeometry(location, width, height);
		}
	}

	/**
	 * With no composition the enter key shows the default type, and in mode 2 with empty text it
	 * also goes back to the accent colours, unhighlighted. While composing it shows type 2 in the
	 * highlight colours.
	 */
	public final void updateEnterKey(String text) {
		if (keyHistory.empty()) {
			setEnterKeyType(mDefaultEnterKeyType);
			if (TextUtils.isEmpty(text) && editText.getMode() == 2
					&& enterKey != null) {
				enterKey.pressedColor = enterKey.color = accentColor;
				enterKey.highlighted = false;
				invalidateKey(enterKey, false);
			}
		} else {
			setEnterKeyType(2);
			if (enterKey != null) {
				enterKey.color = highlightColor;
				enterKey.pressedColor = hintColorAlt;
				enterKey.highlighted = true;
				invalidateKey(enterKey, false);
			}
		}
	}

	/**
	 * Rebuilds the candidate strip from keyHistory. Each shifted entry becomes -2 followed by its
	 * code, so (6176, unshifted) then (6177, shifted) gives 6176, -2, 6177. An empty history
	 * clears the strip; otherwise the Latin text is stored in composingText and word candidates
	 * are fetched with the text before the cursor.
	 */
	public final void updateCandidates() {
		List<Integer> list = new ArrayList<>();
		for (KeyHistoryEntry keyHistoryEntry : keyHistory) {
			if (keyHistoryEntry.shifted) list.add(-2);
			list.add(keyHistoryEntry.code);
		}

		int size = list.size();
		int[] primaryCodes = new int[size];
		Iterator<Integer> iterator = list.iterator();

		for (int i = 0; i < size; i++)
			primaryCodes[i] = iterator.next();

		if (size == 0) candidateView.clear();
		else {
			String latin = composingText = DictionaryManager.getInstance(getContext()).getLatin(primaryCodes);
			candidateView.setLatin(latin);
			String[] words = DictionaryManager.getInstance(getContext())
					.getWordsWithContext(primaryCodes, 10, editText.getTextBeforeCursor());
			candidateView.setCandidates(words, editText);
		}

		// Runs on both paths, so the enter key always reflects the new history.
		updateEnterKey(editText.getText());
	}

	/**
	 * Inserts a chosen word with a separating space on either side when needed, then fills the
	 * strip with next word suggestions from the text before the cursor, falling back to words that
	 * follow the committed one. The composition is cleared afterwards and the enter key updated.
	 */
	public final void commitCandidate(String str) {
		if (editText == null) return;

		if (editText.getSelectionStart() > 0 && !Character.isWhitespace(editText.charAt(editText.getSelectionStart() - 1)))
			insertSpaceBefore();

		// onTextInput resets the composition and clears the strip before inserting, so the
		// suggestions set below are not wiped.
		onTextInput(str);
		insertSpaceAfter();

		String[] suggestions = DictionaryManager.getInstance(getContext()).getNextSuggestion(editText.getTextBeforeCursor(), 10);
		if (suggestions == null || suggestions.length == 0) {
			suggestions = DictionaryManager.getInstance(getContext()).getFollower(str);
			candidateView.setCandidates(suggestions, editText);
		} else {
			candidateView.setCandidates(suggestions, editText);
		}

		composingText = "";
		keyHistory.clear();
		candidateView.setLatin("");
		updateEnterKey(editText.getText());
	}

	/**
	 * Shows a more keys panel in the preview placer. Any panel already shown is removed, every
	 * tracker's current key is drawn released and the sliding preview is hidden, so nothing looks
	 * pressed under the panel.
	 */
	public void attachMoreKeysPanel(Callbacks moreKeysPanel) {
		updateWindowLocation();
		dismissMoreKeysPanel();

		for (int i = 0, size = PointerTracker.trackers.size(); i < size; i++) {
			PointerTracker tracker = PointerTracker.trackers.get(i);
			tracker.setReleasedKeyGraphics(tracker.currentKey, true);
		}

		popupState.showsPreview = false;
		popupState.invalidateDrawingView();

		// The panel is taken out of any old parent first, since a view can only be added to one
		// parent.
		View panel = (MoreKeyView) moreKeysPanel;
		ViewGroup group = (ViewGroup) panel.getParent();
		if (group != null) group.removeView(panel);
		previewPlacer.addView(panel);

		currentPopup = moreKeysPanel;
	}

	/**
	 * Reads the Keyboard tag's sizes. Key height comes from the saved height level: 0, 1 and 2
	 * pick the short, medium and tall dimensions, and any other level reads the tag. Width and
	 * gaps may be fractions of the screen size, and the key width defaults to a tenth of the
	 * screen width.
	 */
	public final void parseKeyboardAttributes(Context context, Resources res, XmlResourceParser parser) {
		TypedArray ta = res.obtainAttributes(Xml.asAttributeSet(parser), Styleable.keyboard);

		keyWidth = readDimension(ta, 64, screenWidth, screenWidth / 10);
		int n = context.getSharedPreferences("KEYBOARD_PREF", 0).getInt("keyboard_height_level", 1);
		keyHeight = n == 0 ? context.getResources().getDimensionPixelOffset(R.dimen.key_height_short)
				: n == 1 ? context.getResources().getDimensionPixelOffset(R.dimen.key_height_medium)
				: n == 2 ? context.getResources().getDimensionPixelOffset(R.dimen.key_height_tall)
				: readDimension(ta, 50, screenHeight, 50);

		horizontalGap = readDimension(ta, 45, screenWidth, 0);
		verticalGap = readDimension(ta, 83, screenHeight, 0);
		cornerRadius = readDimension(ta, 59, 6, 6);
		defaultRowMode = ta.getInteger(6, 1);

		defaultTextSize = ta.getDimensionPixelSize(67, 30);
		defaultPadding = ta.getDimensionPixelSize(8, 12);
		// The attribute array is recycled once its values have been copied into fields.
		ta.recycle();
	}

	public final void applyKeyStyles() {
		// Keys stays null until the first setKeyboard, and setTheme may run before that.
		if (keys == null) return;
		for (Key key : keys) setKeyStyle(key);
	}

	public final void applyRowStyles() {
		if (rows == null) return;
		for (KeyRow row : rows) setRowStyle(row);
	}

	@Override
	@Nullable
	public Callbacks showMoreKeysPanel(@NonNull Key key, @NonNull PointerTracker tracker) {
		if (key.getMoreKeys().length < 1) return null;

		if (this.moreKeyView == null) {
			this.moreKeyView = new MoreKeyView(getContext());
			this.moreKeyView.setMinHeight(gestureConfig.previewHeight);
			this.moreKeyView.setTextColor(gestureConfig.textColor);
			this.moreKeyView.setTextSize(gestureConfig.textSize);
			this.moreKeyView.setHighLightColor(highlightColor);
			this.moreKeyView.backgroundPaint.setColor(gestureConfig.backgroundColor);
			this.moreKeyView.backgroundPaint.setShadowLayer(4.0F, 0.0F, 4.0F, shadowColor);
			this.moreKeyView.setRadius(cornerRadius);
		}

		Key.MoreKey[] moreKeys = key.getMoreKeys();
		MoreKeyView moreKeyView = this.moreKeyView;

		// Each panel cell is one key width plus a gap: a key 90 wide with a gap of 10 gives cells
		// 100 wide.
		moreKeyView.keyWidth = key.width + horizontalGap;
		moreKeyView.keyHeight = key.height;
		final int defaultIndex = key.defaultMoreKeyIndex;

		if (moreKeys != null && moreKeys.length != 0) {
			if (moreKeys.length == 1) moreKeyView.selectedIndex = 0;

			if (moreKeys.length > 8) {
				moreKeyView.moreKeys = Arrays.copyOfRange(moreKeys, 0, 7);
			} else {
				moreKeyView.moreKeys = moreKeys;
			}

			// More than six entries use a four by three grid and three to six a three by three
			// grid, while one or two are laid out in a row two keys high. With five entries and
			// cells of 100 the panel is 300 wide. The height is then kept at least at
			// minPanelHeight.
			if (moreKeyView.moreKeys.length > 6) {
				moreKeyView.panelWidth = moreKeyView.keyWidth * 4;
				moreKeyView.panelHeight = moreKeyView.keyHeight * 3;
			} else if (moreKeyView.moreKeys.length >= 3) {
				moreKeyView.panelWidth = moreKeyView.keyWidth * 3;
				moreKeyView.panelHeight = moreKeyView.keyHeight * 3;
			} else {
				moreKeyView.panelWidth = moreKeyView.moreKeys.length * moreKeyView.keyWidth;
				moreKeyView.panelHeight = moreKeyView.keyHeight * 2;
			}
			moreKeyView.panelHeight = Math.max(moreKeyView.panelHeight, moreKeyView.minPanelHeight);
			moreKeyView.selectedIndex = defaultIndex;
		}

		this.moreKeyView.setPosition(key.popupPosition);

		MoreKeyView panel = this.moreKeyView;
		// The panel's left edge starts half a gap left of the key, is clamped at zero, and is
		// converted to window coordinates.
		int parentX = key.x - horizontalGap / 2;
		int parentY = key.y + key.height;
		panel.actionListener = this;
		panel.panelController = this;

		getLocationInWindow(panel.windowLocation);
		int moreKeyX = Math.max(0, parentX) + panel.windowLocation[0];
		// End-aligned panels grow to the left of the key
		if (panel.panelWidth > panel.keyWidth && panel.alignment == 2) {
			// A 300 wide panel over a 100 wide cell moves 200 to the left, so its right edge lines
			// up with the key's.
			moreKeyX -= panel.panelWidth - panel.keyWidth;
		}
		panel.setX(moreKeyX);
		// The panel's bottom lands on the key's bottom edge, so it covers the key and rises above
		// it.
		int moreKeyY = parentY + panel.windowLocation[1] - panel.panelHeight;
		panel.setY(moreKeyY);

		attachMoreKeysPanel(panel);
		return this.moreKeyView;
	}

	@Override
	public void dismissKeyPreview(@NonNull Key key, boolean withDelay) {
		if (withDelay) {
			if (isHardwareAccelerated()) {
				gesturePreviewRenderer.dismissPreview(key, true);
			} else {
				Handler handler = this.handler;
				handler.sendMessageDelayed(handler.obtainMessage(6, key), gestureConfig.dismissDelay);
			}
		} else {
			gesturePreviewRenderer.dismissPreview(key, false);
			invalidateKey(key, false);
		}
		invalidateKey(key, false);
	}

	@Override
	public void onCodeInput(final int code, int x, int y, boolean isKeyRepeat) {
		if (code == -101) {
			setKeyboard(R.xml.mn);
		} else if (code == -103) {
			setKeyboard(R.xml.mn_sym);
		} else if (code == -104) {
			setKeyboard(R.xml.mn_sym_ex);
		} else if (code == -100) {
			setKeyboard(R.xml.en);
		} else if (code == -105) {
			setKeyboard(R.xml.en_sym);
		} else if (code == -106) {
			setKeyboard(R.xml.en_sym_ex);
		} else if (code == -102) {
			setKeyboard(R.xml.num);
		} else if (code == -2) {
			setShifted(!shifted);
		} else {
			sendKeyCode(code);
		}
	}

	@Override
	public void onTextChange(String text) {
		updateEnterKey(text);
	}

	@Override
	public void onUpdateBatchInput(BatchInputEvent event) {
		Log.e("onUpdateBatchInput", "");
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public VerticalEditText getCurrentEditText() {
		return editText;
	}

	public int getDefaultLabelColor() {
		return defaultLabelColor;
	}

	public int getHighLightColor() {
		return highlightColor;
	}

	public List<Key> getKeys() {
		return this.keys;
	}

	public int getOccupiedHeight() {
		return occupiedHeight;
	}

	@Override
	public void onStartBatchInput() {
		Log.e("onStartBatchInput", "");
	}

	@Override
	public void dismissFloatingPreview() {
	}

	@Override
	public void showGestureTrail(@NonNull PointerTracker tracker, boolean showsFloatingText) {
		updateWindowLocation();
		if (showsFloatingText) {
			TrailRenderer renderer = trailRenderer;
			if (renderer.isPreviewEnabled()) {
				int[] coordinates = renderer.coordinates;
				coordinates[0] = tracker.lastX;
				coordinates[1] = tracker.lastY;
				RectF previewRect = renderer.previewRect;
				TrailRenderer.Params params = renderer.params;
				int textHeight = params.textHeight;
				float textWidth = params.getTextPaint().measureText("");
				float horizontalPadding = params.horizontalPadding;
				float verticalPadding = params.verticalPadding;
				float previewWidth = horizontalPadding * 2.0F + textWidth;
				float previewHeight = verticalPadding * 2.0F + textHeight;
				// For x 500, a box 100 wide and a display 1080 wide the box starts at 450; at x 20
				// it is clamped to 0.
				float left = Math.min(Math.max(renderer.coordinates[0] - previewWidth / 2.0F, 0.0F),
						renderer.params.displayWidth - previewWidth);
				float top = renderer.coordinates[1] - renderer.params.verticalOffset - previewHeight;
				previewRect.set(left, top, previewWidth + left, previewHeight + top);
				renderer.textX = (int) (textWidth / 2.0F + (left + horizontalPadding));
				renderer.textY = (int) (top + verticalPadding) + textHeight;
				renderer.invalidateDrawingView();
			}
		}
		BatchInputPreview preview = batchInputPreview;
		if (preview.isPreviewEnabled()) {
			GestureTrail trail;
			// The trail map is shared with the drawing side, so lookup and insertion happen under
			// one lock.
			synchronized (preview.trails) {
				trail = preview.trails.get(tracker.pointerId);
				if (trail == null) {
					trail = new GestureTrail();
					preview.trails.put(tracker.pointerId, trail);
				}
			}
			GestureTrailPoints points = tracker.trailPoints;
			long downTime = tracker.gestureDownTime;
			synchronized (trail.lock) {
				trail.addStroke(points, downTime);
			}
			preview.invalidateDrawingView();
		}
	}

	@Override
	public void showSlidingKeyInputPreview(@Nullable PointerTracker tracker) {
		updateWindowLocation();
		if (tracker != null) {
			PopupState state = popupState;
			int[] start = state.startCoordinates;
			int[] trackerStart = tracker.startCoordinates;
			start[0] = trackerStart[0];
			start[1] = trackerStart[1];
			int[] current = state.previewCoordinates;
			current[0] = tracker.lastX;
			current[1] = tracker.lastY;
			state.showsPreview = true;
			state.invalidateDrawingView();
		} else {
			PopupState state = popupState;
			state.showsPreview = false;
			state.invalidateDrawingView();
		}
	}

	@Override
	public void onEndBatchInput(BatchInputEvent event) {
		Log.e("onEndBatchInput", "");
	}

	@Override
	public void onTextInput(String text) {
		if (editText == null) return;
		resetComposing();

		boolean padWithSpaces = text.length() == 1 && "".contains(text);

		if (padWithSpaces) insertSpaceBefore();

		editText.insertText(text);

		if (padWithSpaces) insertSpaceAfter();

		if (shifted && tempShift) {
			setShifted(false);
		}
	}

	@Override
	public void onFinishSlidingInput() {
		Log.e("onFinishSlidingInput", "");
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		ViewGroup rootView = (ViewGroup) getRootView();
		if (rootView != null) {
			if (previewPlacer != null) {
				ViewGroup previewPlacerParent = (ViewGroup) previewPlacer.getParent();
				if (previewPlacerParent != null) {
					previewPlacerParent.removeView(previewPlacer);
				}
				rootView.addView(previewPlacer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));
			}
		} else {
			Log.w("Keyboard", "Cannot findMany root view");
		}
		// The candidate view lives inside the placer, so it is added after the placer is attached.
		attachCandidateView();
	}

	/**
	 * This view attaches its previews to the root view, so they are removed again on detach.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only the placer's children go; the placer itself stays in the root, and
		// onAttachedToWindow moves it again on the next attach.
		previewPlacer.removeAllViews();
	}

	@Override
	public void onDraw(Canvas canvas) {
		List<Key> keys = this.keys;
		for (Key key : keys) {
			canvas.translate(key.x, key.y);
			// The fill follows the pressed flag that invalidateKey sets.
			key.backgroundPaint.setColor(key.pressed ? key.pressedColor : key.color);
			key.drawRect.set(0, 0, key.width, key.height);
			canvas.drawRoundRect(key.drawRect, key.radius, key.radius, key.backgroundPaint);

			int centerX = key.width / 2;
			int centerY = key.height / 2;

			//Draw Icons
			if (key.icon != null) {
				key.icon.setColorFilter(key.iconColor, PorterDuff.Mode.MULTIPLY);

				int drawableHeight = key.icon.getIntrinsicHeight();
				// The icon is at most 60% of the key height and never taller than its intrinsic
				// size, and its width never exceeds that height or the key width. On a key 100 by
				// 120 with an icon 96 high, it is drawn 72 square from 14 to 86 across and 24 to
				// 96 down.
				int h = Math.min((int) (key.height * 0.6f), drawableHeight);
				int w = Math.min(h, key.width);
				key.icon.setBounds(centerX - w / 2, centerY - h / 2, centerX + w / 2, centerY + h / 2);
				key.icon.draw(canvas);
			} else if (key.label != null) {
				//Labels
				key.textPaint.setTextSize(key.labelSize);
				key.textPaint.setColor(key.labelColor);
				key.textPaint.getFontMetricsInt(key.fontMetrics);

				// Orientation 1 draws ordinary horizontal text; any other value takes the vertical
				// path branch.
				if (key.labelOrientation == 1) {
					int textHeight = key.fontMetrics.bottom - key.fontMetrics.top;
					if (key.label.contains("\n")) {
						String[] lines = key.label.split("\n");
						// Multi-line labels are centred as a block. With key height 120, line
						// height 40, top -30 and two lines, the baselines fall at 50 and 90.
						int startY = centerY - textHeight * lines.length / 2 - key.fontMetrics.top;
						for (int l = 0; l < lines.length; ++l) {
							String p = lines[l];
							float startX = centerX - key.textPaint.measureText(p) / 2.0F;
							canvas.drawText(p, startX, l * textHeight + startY, key.textPaint);
						}
					} else {
						float startX = centerX - key.textPaint.measureText(key.label) / 2.0F;
						float startY = centerY - textHeight / 2.0F - key.fontMetrics.top;
						canvas.drawText(key.label, startX, startY, key.textPaint);
					}
				} else {
					// Vertical text: each line is drawn along a top-to-bottom path
					String[] verticalLines = key.label.split("\n");
					int[][] lines = new int[verticalLines.length][2];
					int totalHeight = key.fontMetrics.bottom - key.fontMetrics.top;
					// Subtraction binds tighter than the shift, so this halves the width left over
					// after all columns. A key 100 wide with one 40 pixel column gives 10.
					int startX = key.width - totalHeight * verticalLines.length >> 1;
					float maxWidth = 0.0F;
					for (int l = 0; l < verticalLines.length; ++l) {
						float width = key.textPaint.measureText(verticalLines[l]);
						if (width > maxWidth) maxWidth = width;
						// Column l sits at the descent times l+1 plus the ascent times l past
						// startX, spacing columns by a full line height.
						lines[l][0] = key.fontMetrics.bottom * (l + 1) + startX;
						if (l > 0)
							lines[l][0] += -key.fontMetrics.top * l;
						lines[l][1] = (int) width;
					}
					// Every column is centred on the key's middle by its own measured length,
					// inside the longest column's span.
					float startY = centerY - maxWidth / 2.0F;

					for (int l = 0; l < verticalLines.length; ++l) {
						key.path.rewind();
						key.path.moveTo(lines[l][0], startY + (maxWidth - lines[l][1]) / 2.0F);
						key.path.lineTo(lines[l][0], startY + maxWidth);
						canvas.drawTextOnPath(verticalLines[l], key.path, 0.0F, 0.0F, key.textPaint);
					}
				}
			}

			//Draw HINT
			float textPadding = key.radius / 2.0F;
			key.textPaint.setTextSize(key.hintSize);
			key.textPaint.setColor(key.hintColor);
			key.textPaint.getFontMetricsInt(key.fontMetrics);
			if (!TextUtils.isEmpty(key.topLeftHint)) {
				if (key.isVertical(key.topLeftHint)) {
					key.path.rewind();
					key.path.moveTo(textPadding, textPadding);
					key.path.lineTo(textPadding, textPadding + 30);
					canvas.drawTextOnPath(key.topLeftHint, key.path, 0.0F, 0.0F, key.textPaint);
				} else {
					float startY = textPadding - key.fontMetrics.top;
					canvas.drawText(key.topLeftHint, textPadding, startY, key.textPaint);
				}
			}

			if (!TextUtils.isEmpty(key.topRightHint)) {
				float startX = key.width - textPadding;
				if (key.isVertical(key.topRightHint)) {
					key.path.rewind();
					// fontMetrics.top is negative, so adding it moves a vertical right-side hint
					// left by the ascent to keep it inside the key.
					startX += key.fontMetrics.top;
					key.path.moveTo(startX, textPadding);
					key.path.lineTo(startX, textPadding + 30);
					canvas.drawTextOnPath(key.topRightHint, key.path, 0.0F, 0.0F, key.textPaint);
				} else {
					startX -= key.textPaint.measureText(key.topRightHint);
					float startY = textPadding - key.fontMetrics.top;
					canvas.drawText(key.topRightHint, startX, startY, key.textPaint);
				}
			}

			if (!TextUtils.isEmpty(key.bottomLeftHint)) {
				float startY = key.height - textPadding;
				if (key.isVertical(key.bottomLeftHint)) {
					key.path.rewind();
					// A vertical bottom hint starts its measured length above the bottom padding,
					// so it ends near the bottom edge.
					startY -= key.textPaint.measureText(key.bottomLeftHint);
					key.path.moveTo(textPadding, startY);
					key.path.lineTo(textPadding, startY + 30);
					canvas.drawTextOnPath(key.bottomLeftHint, key.path, 0.0F, 0.0F, key.textPaint);
				} else {
					canvas.drawText(key.bottomLeftHint, textPadding, startY, key.textPaint);
				}
			}

			if (!TextUtils.isEmpty(key.bottomRightHint)) {
				float startX = key.width - textPadding;
				float startY = key.height - textPadding;
				if (key.isVertical(key.bottomRightHint)) {
					key.path.rewind();
					startX += key.fontMetrics.top;
					startY -= key.textPaint.measureText(key.bottomRightHint);
					key.path.moveTo(startX, startY);
					key.path.lineTo(startX, startY + 30.0F);
					canvas.drawTextOnPath(key.bottomRightHint, key.path, 0.0F, 0.0F, key.textPaint);
				} else {
					startX -= key.textPaint.measureText(key.bottomRightHint);
					canvas.drawText(key.bottomRightHint, startX, startY, key.textPaint);
				}
			}
			// Restores the canvas origin for the next key.
			canvas.translate(-key.x, -key.y);
		}
	}

	// Hard keys press
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware shift only sets a held flag; the assignment's value true is returned, consuming
		// the event.
		if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
			return shiftLeftHeld = true;
		} else if (keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
			return shiftRightHeld = true;
		}
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			handleDelete();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_SPACE) {
			handleSpace();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			handleEnter();
			return true;
		}
		// Moves the caret to the same offset in the previous line, or to the last character before
		// this line when the previous line is shorter. With line starts 0 and 3 and the caret at
		// 8, the offset 5 exceeds the length 3, so the caret goes to 2.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			int pos = editText.getSelectionStart();
			int currentLine = editText.layout.getLineIndexForOffset(pos);
			if (currentLine > 0) {
				int offset = pos - editText.layout.getLineStart(currentLine);
				int prevLineLength = editText.layout.getLineStart(currentLine) - editText.layout.getLineStart(currentLine - 1);
				if (offset > prevLineLength) {
					pos = editText.layout.getLineStart(currentLine) - 1;
				} else {
					pos = editText.layout.getLineStart(currentLine - 1) + offset;
				}
				editText.setSelectionStart(pos);
			}
			return true;
		}
		// Up and down step the caret one character back or forward, stopping at the text's start
		// and end.
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			int pos = editText.getSelectionStart();
			if (pos > 0)
				editText.setSelectionStart(pos - 1);
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			int pos = editText.getSelectionEnd();
			if (pos < editText.layout.getTextLength()) {
				editText.setSelectionStart(pos + 1);
			}
			return true;
		}
		// Moves the caret to the same offset in the next line, or to the last character of that
		// line when the offset would pass the start of the line after it.
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			int pos = editText.getSelectionStart();
			int currentLine = editText.layout.getLineIndexForOffset(pos);
			int offset = pos - editText.layout.getLineStart(currentLine);
			if (currentLine < editText.layout.getLineCount() - 1) {
				if (offset + editText.layout.getLineStart(currentLine + 1) >= editText.layout.getLineStart(currentLine + 2)) {
					pos = editText.layout.getLineStart(currentLine + 2) - 1;
				} else {
					pos = editText.layout.getLineStart(currentLine + 1) + offset;
				}
				editText.setSelectionStart(pos);
			}
			return true;
		}
		// In the hard input mode named Mongolian, shifted digits give symbols, and with candidates
		// showing keys 1 to 9 pick candidates 0 to 8 while 0 picks candidate 9. Letters go through
		// sendKeyCode so they join the composition, and C, H, L, R and Z send a second code when
		// shifted.
		if (hardInputMode == KeyboardPopup.InputLanguage.Mongolian) {
			if (keyCode == KeyEvent.KEYCODE_0) {
				if (isShiftActive()) onTextInput(")");
				else if (isCandidateShowing()) onTextInput(candidateView.getCandidate(9));
				else onTextInput("0");
			} else if (keyCode == KeyEvent.KEYCODE_1) {
				if (isShiftActive()) onTextInput("!");
				else if (isCandidateShowing()) onTextInput(candidateView.getCandidate(0));
				else onTextInput("1");
			} else if (keyCode == KeyEvent.KEYCODE_2) {
				if (isShiftActive()) onTextInput("@");
				else if (isCandidateShowing()) onTextInput(candidateView.getCandidate(1));
				else onTextInput("2");
			} else if (keyCode == KeyEvent.KEYCODE_3) {
				if (isShiftActive()) onTextInput("#");
				else if (isCandidateShowing()) onTextInput(candidateView.getCandidate(2));
				else onTextInput("3");
			} else if (keyCode == KeyEvent.KEYCODE_4) {
				if (isShiftActive()) onTextInput("$");
				else if (isCandidateShowing()) onTextInput(candidateView.getCandidate(3));
				else onTextInput("4");
			} else if (keyCode == KeyEvent.KEYCODE_5) {
				if (isShiftActive()) onTextInput("%");
				else if (isCandidateShowing()) onTextInput(candidateView.getCandidate(4));
				else onTextInput("5");
			} else if (keyCode == KeyEvent.KEYCODE_6) {
				if (isShiftActive()) onTextInput("^");
				else if (isCandidateShowing()) onTextInput(candidateView.getCandidate(5));
				else onTextInput("6");
			} else if (keyCode == KeyEvent.KEYCODE_7) {
				if (isShiftActive()) onTextInput("&");
				else if (isCandidateShowing()) onTextInput(candidateView.getCandidate(6));
				else onTextInput("7");
			} else if (keyCode == KeyEvent.KEYCODE_8) {
				if (isShiftActive()) onTextInput("*");
				else if (isCandidateShowing()) onTextInput(candidateView.getCandidate(7));
				else onTextInput("8");
			} else if (keyCode == KeyEvent.KEYCODE_9) {
				if (isShiftActive()) onTextInput("(");
				else if (isCandidateShowing()) onTextInput(candidateView.getCandidate(8));
				else onTextInput("9");
			}

			else if (keyCode == KeyEvent.KEYCODE_A)
				sendKeyCode(6176);
			else if (keyCode == KeyEvent.KEYCODE_B)
				sendKeyCode(6186);
			else if (keyCode == KeyEvent.KEYCODE_C)
				if (isShiftActive()) sendKeyCode(6210);
				else sendKeyCode(6204);
			else if (keyCode == KeyEvent.KEYCODE_D)
				sendKeyCode(6195);
			else if (keyCode == KeyEvent.KEYCODE_E)
				sendKeyCode(6177);
			else if (keyCode == KeyEvent.KEYCODE_F)
				sendKeyCode(6201);
			else if (keyCode == KeyEvent.KEYCODE_G)
				sendKeyCode(6189);
			else if (keyCode == KeyEvent.KEYCODE_H)
				if (isShiftActive()) sendKeyCode(6203);
				else sendKeyCode(6188);
			else if (keyCode == KeyEvent.KEYCODE_I)
				sendKeyCode(6178);
			else if (keyCode == KeyEvent.KEYCODE_J)
				sendKeyCode(6197);
			else if (keyCode == KeyEvent.KEYCODE_K)
				sendKeyCode(6202);
			else if (keyCode == KeyEvent.KEYCODE_L)
				if (isShiftActive()) sendKeyCode(6208);
				else sendKeyCode(6191);
			else if (keyCode == KeyEvent.KEYCODE_M)
				sendKeyCode(6190);
			else if (keyCode == KeyEvent.KEYCODE_N)
				sendKeyCode(6184);
			else if (keyCode == KeyEvent.KEYCODE_O || keyCode == KeyEvent.KEYCODE_V)
				sendKeyCode(6179);
			else if (keyCode == KeyEvent.KEYCODE_P)
				sendKeyCode(6187);
			else if (keyCode == KeyEvent.KEYCODE_Q)
				sendKeyCode(6196);
			else if (keyCode == KeyEvent.KEYCODE_R)
				if (isShiftActive()) sendKeyCode(6207);
				else sendKeyCode(6199);
			else if (keyCode == KeyEvent.KEYCODE_S)
				sendKeyCode(6192);
			else if (keyCode == KeyEvent.KEYCODE_T)
				sendKeyCode(6194);
			else if (keyCode == KeyEvent.KEYCODE_U)
				sendKeyCode(6182);
			else if (keyCode == KeyEvent.KEYCODE_W)
				sendKeyCode(6200);
			else if (keyCode == KeyEvent.KEYCODE_X)
				sendKeyCode(6193);
			else if (keyCode == KeyEvent.KEYCODE_Y)
				sendKeyCode(6198);
			else if (keyCode == KeyEvent.KEYCODE_Z)
				if (isShiftActive()) sendKeyCode(6209);
				else sendKeyCode(6205);

			else if (keyCode == KeyEvent.KEYCODE_COMMA)
				if (isShiftActive()) onTextInput("<");
				else onTextInput("");
			else if (keyCode == KeyEvent.KEYCODE_PERIOD)
				if (isShiftActive()) onTextInput(">");
				else onTextInput("");

			else if (keyCode == KeyEvent.KEYCODE_GRAVE)
				if (isShiftActive()) onTextInput("~");
				else onTextInput("`");
			else if (keyCode == KeyEvent.KEYCODE_MINUS)
				if (isShiftActive()) onTextInput("_");
				else onTextInput("-");
			else if (keyCode == KeyEvent.KEYCODE_EQUALS)
				if (isShiftActive()) onTextInput("+");
				else onTextInput("=");
			else if (keyCode == KeyEvent.KEYCODE_LEFT_BRACKET)
				if (isShiftActive()) onTextInput("");
				else onTextInput("[");
			else if (keyCode == KeyEvent.KEYCODE_RIGHT_BRACKET)
				if (isShiftActive()) onTextInput("");
				else onTextInput("]");
			else if (keyCode == KeyEvent.KEYCODE_BACKSLASH)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (keyCode == KeyEvent.KEYCODE_SEMICOLON)
				if (isShiftActive()) onTextInput(":");
				else onTextInput(";");
			else if (keyCode == KeyEvent.KEYCODE_SLASH)
				if (isShiftActive()) onTextInput("");
				else onTextInput("/");

			else if (keyCode == KeyEvent.KEYCODE_NUMPAD_0)
				onTextInput("0");
			else if (keyCode == KeyEvent.KEYCODE_NUMPAD_1)
				onTextInput("1");
			else if (keyCode == KeyEvent.KEYCODE_NUMPAD_2)
				onTextInput("2");
			else if (keyCode == KeyEvent.KEYCODE_NUMPAD_3)
				onTextInput("3");
			else if (keyCode == KeyEvent.KEYCODE_NUMPAD_4)
				onTextInput("4");
			else if (keyCode == KeyEvent.KEYCODE_NUMPAD_5)
				onTextInput("5");
			else if (keyCode == KeyEvent.KEYCODE_NUMPAD_6)
				onTextInput("6");
			else if (keyCode == KeyEvent.KEYCODE_NUMPAD_7)
				onTextInput("7");
			else if (keyCode == KeyEvent.KEYCODE_NUMPAD_8)
				onTextInput("8");
			else if (keyCode == KeyEvent.KEYCODE_NUMPAD_9)
				onTextInput("9");
			else return false;
			// Any key matched above is consumed; unmatched keys returned false earlier so the
			// system can handle them.
			return true;

		} else if (hardInputMode == KeyboardPopup.InputLanguage.English) {
			// In the English hard mode every key inserts text directly through onTextInput, so it
			// never builds a composition and drops any that is pending.
			if (keyCode == KeyEvent.KEYCODE_0)
				if (isShiftActive()) onTextInput(")");
				else onTextInput("0");
			else if (keyCode == KeyEvent.KEYCODE_1)
				if (isShiftActive()) onTextInput("!");
				else onTextInput("1");
			else if (keyCode == KeyEvent.KEYCODE_2)
				if (isShiftActive()) onTextInput("@");
				else onTextInput("2");
			else if (keyCode == KeyEvent.KEYCODE_3)
				if (isShiftActive()) onTextInput("#");
				else onTextInput("3");
			else if (keyCode == KeyEvent.KEYCODE_4)
				if (isShiftActive()) onTextInput("$");
				else onTextInput("4");
			else if (keyCode == KeyEvent.KEYCODE_5)
				if (isShiftActive()) onTextInput("%");
				else onTextInput("5");
			else if (keyCode == KeyEvent.KEYCODE_6)
				if (isShiftActive()) onTextInput("^");
				else onTextInput("6");
			else if (keyCode == KeyEvent.KEYCODE_7)
				if (isShiftActive()) onTextInput("&");
				else onTextInput("7");
			else if (keyCode == KeyEvent.KEYCODE_8)
				if (isShiftActive()) onTextInput("*");
				else onTextInput("8");
			else if (keyCode == KeyEvent.KEYCODE_9)
				if (isShiftActive()) onTextInput("(");
				else onTextInput("9");

			else if (keyCode == KeyEvent.KEYCODE_Q)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (keyCode == KeyEvent.KEYCODE_W)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (keyCode == KeyEvent.KEYCODE_E)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (keyCode == KeyEvent.KEYCODE_R)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (keyCode == KeyEvent.KEYCODE_T)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (keyCode == KeyEvent.KEYCODE_Y)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (keyCode == KeyEvent.KEYCODE_U)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (keyCode == KeyEvent.KEYCODE_I)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (keyCode == KeyEvent.KEYCODE_O)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (keyCode == KeyEvent.KEYCODE_P)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");

			else if (keyCode == KeyEvent.KEYCODE_A)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (keyCode == KeyEvent.KEYCODE_S)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (keyCode == KeyEvent.KEYCODE_D)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (keyCode == KeyEvent.KEYCODE_F)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (keyCode == KeyEvent.KEYCODE_G)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (keyCode == KeyEvent.KEYCODE_H)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (keyCode == KeyEvent.KEYCODE_J)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (keyCode == KeyEvent.KEYCODE_K)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (keyCode == KeyEvent.KEYCODE_L)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (KeyEvent.KEYCODE_SEMICOLON == keyCode)
				if (isShiftActive()) onTextInput(":");
				else onTextInput(";");
			else if (KeyEvent.KEYCODE_APOSTROPHE == keyCode)
				if (isShiftActive()) onTextInput("\"");
				else onTextInput("'");

			else if (KeyEvent.KEYCODE_Z == keyCode)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (KeyEvent.KEYCODE_X == keyCode)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (KeyEvent.KEYCODE_C == keyCode)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (KeyEvent.KEYCODE_V == keyCode)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (KeyEvent.KEYCODE_B == keyCode)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (KeyEvent.KEYCODE_N == keyCode)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");
			else if (KeyEvent.KEYCODE_M == keyCode)
				if (isShiftActive()) onTextInput("");
				else onTextInput("");

			else if (KeyEvent.KEYCODE_COMMA == keyCode)
				if (isShiftActive()) onTextInput("<");
				else onTextInput(",");
			else if (KeyEvent.KEYCODE_PERIOD == keyCode)
				if (isShiftActive()) onTextInput(">");
				else onTextInput(".");
			else if (KeyEvent.KEYCODE_SLASH == keyCode)
				if (isShiftActive()) onTextInput("?");
				else onTextInput("/");

			else if (KeyEvent.KEYCODE_GRAVE == keyCode)
				if (isShiftActive()) onTextInput("~");
				else onTextInput("`");
			else if (KeyEvent.KEYCODE_MINUS == keyCode)
				if (isShiftActive()) onTextInput("_");
				else onTextInput("-");
			else if (KeyEvent.KEYCODE_EQUALS == keyCode)
				if (isShiftActive()) onTextInput("+");
				else onTextInput("=");
			else if (KeyEvent.KEYCODE_LEFT_BRACKET == keyCode)
				if (isShiftActive()) onTextInput("{");
				else onTextInput("[");
			else if (KeyEvent.KEYCODE_RIGHT_BRACKET == keyCode)
				if (isShiftActive()) onTextInput("}");
				else onTextInput("]");
			else if (KeyEvent.KEYCODE_BACKSLASH == keyCode)
				if (isShiftActive()) onTextInput("");
				else onTextInput("\\");

			else if (KeyEvent.KEYCODE_NUMPAD_0 == keyCode)
				onTextInput("0");
			else if (KeyEvent.KEYCODE_NUMPAD_1 == keyCode)
				onTextInput("1");
			else if (KeyEvent.KEYCODE_NUMPAD_2 == keyCode)
				onTextInput("2");
			else if (KeyEvent.KEYCODE_NUMPAD_3 == keyCode)
				onTextInput("3");
			else if (KeyEvent.KEYCODE_NUMPAD_4 == keyCode)
				onTextInput("4");
			else if (KeyEvent.KEYCODE_NUMPAD_5 == keyCode)
				onTextInput("5");
			else if (KeyEvent.KEYCODE_NUMPAD_6 == keyCode)
				onTextInput("6");
			else if (KeyEvent.KEYCODE_NUMPAD_7 == keyCode)
				onTextInput("7");
			else if (KeyEvent.KEYCODE_NUMPAD_8 == keyCode)
				onTextInput("8");
			else if (KeyEvent.KEYCODE_NUMPAD_9 == keyCode)
				onTextInput("9");
			else return false;
			return true;
		}

		// With no hard input mode only shift, delete, space, enter and the arrow keys are
		// consumed.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
			// The held flag is cleared and !false returns true, consuming the release.
			return !(shiftLeftHeld = false);
		} else if (keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
			return !(shiftRightHeld = false);
		}
		return false;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Once a layout has keys, the parsed width and height are used whatever the parent offers.
		if (keys != null && !keys.isEmpty()) {
			setMeasuredDimension(measuredWidth, occupiedHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(final MotionEvent me) {
		// For ACTION_MOVE the action index is 0, so this is only the first pointer's tracker; the
		// move branch looks up a tracker for each pointer itself.
		final PointerTracker tracker = PointerTracker.getTracker(me.getPointerId(me.getActionIndex()));

		// While the more keys panel is shown, a single other pointer is ignored
		if (isShowingMoreKeysPanel() && !tracker.isShowingMoreKeysPanel() && PointerTracker.countActivePointers() == 1)
			return true;

		final KeyDetector master = keyDetector;
		final int action = me.getActionMasked();
		final long eventTime = me.getEventTime();

		switch (action) {
			// A single move event carries every pointer, so each one is handled in turn.
			case MotionEvent.ACTION_MOVE: {
				// Only the panel's own pointer is tracked while it is the single active one
				final boolean isSwipeWithMoreKey = tracker.isShowingMoreKeysPanel() &&
						PointerTracker.countActivePointers() == 1;

				final int pointerCount = me.getPointerCount();

				for (int index = 0; index < pointerCount; index++) {
					final int id = me.getPointerId(index);

					if (isSwipeWithMoreKey && id != tracker.pointerId)
						continue;

					final int x = (int) me.getX(index);
					final int y = (int) me.getY(index);

					final PointerTracker t = PointerTracker.getTracker(id);
					// A released tracker ignores further moves until its next down.
					if (t.released) continue;

					// Batch points for gesture tracking
					if (PointerTracker.gestureState.gestureInputEnabled) {
						// Historical samples are added before the current point, which is added
						// later, so gesture points stay in time order.
						final int trackerPointerIndex = me.findPointerIndex(t.pointerId);
						final int historySize = me.getHistorySize();

						for (int h = 0; h < historySize; h++) {
							final int hx = (int) me.getHistoricalX(trackerPointerIndex, h);
							final int hy = (int) me.getHistoricalY(trackerPointerIndex, h);
							final long ht = me.getHistoricalEventTime(h);
							t.addGesturePoint(hx, hy, ht, false, null);
						}
					}

					// --- More keys panel active: pick the key under the finger ---
					if (t.isShowingMoreKeysPanel()) {
						final MoreKeyView panel = (MoreKeyView) t.moreKeysPanel;
						// Columns are 60% of a cell wide. With originX 0 and cells 100 wide, x 130
						// gives column 2; the column is clamped to the grid, which has four
						// columns above six entries and three otherwise.
						int column = (int) ((x - panel.originX) / (panel.keyWidth * 0.6F));
						Key.MoreKey[] moreKeys = panel.moreKeys;
						int columns;
						if (moreKeys.length > 6) {
							columns = 4;
						} else {
							columns = 3;
						}
						int lastColumn = columns - 1;
						if (column >= lastColumn) {
							column = lastColumn;
						} else if (column <= 0) {
							column = 0;
						}
						// Rows are 60% of the panel height tall and clamped to 0 or 1. The index
						// is row times columns plus column, clamped to the entries: with five
						// entries, row 1 and column 2 give 5, which becomes 4.
						int row = (int) ((y - panel.originY) / (panel.panelHeight * 0.6F));
						if ((panel.selectedIndex = (row <= 0 ? 0 : row > 1 ? 1 : row) * columns + column) >= moreKeys.length) {
							panel.selectedIndex = moreKeys.length - 1;
						}
						if (panel.selectedIndex <= 0) {
							panel.selectedIndex = 0;
						}
						panel.invalidate();
						t.updateKeyAt(x, y);

						if (t.slidingKeyInput)
							PointerTracker.listener.showSlidingKeyInputPreview(t);
						// Sliding over normal keys is skipped while this pointer owns the panel.
						continue;
					}

					// --- Sliding Key Mode ---
					final Key oldKey = t.currentKey;
					final Key newKey = t.updateKeyAt(x, y);

					if (PointerTracker.gestureState.gestureInputEnabled) {
						t.addGesturePoint(x, y, eventTime, true, newKey);
						// Once sliding mode is on, only gesture points are gathered; the key is
						// dropped and drawn released.
						if (PointerTracker.inSlidingMode) {
							t.currentKey = null;
							t.setReleasedKeyGraphics(oldKey, true);
							continue;
						}
					}

					moveHandling:
					{
						if (newKey != null) {
							// isMovedToNewKey decides whether the move counts as a key change;
							// only then is the old key left and the new one entered.
							if (oldKey != null && t.isMovedToNewKey(x, y, eventTime, newKey)) {
								t.onLeaveKey(oldKey);
								t.onEnterKey(newKey);

								if (t.slidingAllowed) {
									t.onMoveToNewKey(newKey, x, y, eventTime);
								} else {
									// A move that comes within 350 ms of the last typing and stays
									// inside radiusThreshold of the down point is treated as a
									// fresh tap: an up at this point, then a new down.
									if (eventTime - PointerTracker.typingTimer.lastTypingTime < 350) {
										MoveDetector detector = t.moveDetector;
										if (MoveDetector.enabled
												&& (int) Math.hypot(x - detector.downX, y - detector.downY) < detector.radiusThreshold) {
											t.onSuddenMoveUp(x, y, eventTime);
											t.onDownEvent(x, y, eventTime);
											break moveHandling;
										}
									}

									if (PointerTracker.countActivePointers() > 1) {
										// Look for an older modifier pointer ahead of this one
										PointerPool pool = PointerTracker.activePointers;
										// Pool entries are kept in press order, so only pointers
										// pressed before this one are checked.
										boolean hasOlderModifier = false;
										synchronized (pool.entries) {
											for (int j = 0; j < pool.size; j++) {
												PointerPool.PoolEntry entry = pool.entries.get(j);
												if (entry == t) {
													break;
												}
												if (entry.isModifier()) {
													hasOlderModifier = true;
													break;
												}
											}
										}

										// With no earlier modifier held, a pointer sliding onto
										// another key is released as typed here and stops
										// tracking.
										if (!hasOlderModifier) {
											t.onUpEvent(x, y, eventTime);
											t.cancelTracking();
											t.setReleasedKeyGraphics(oldKey, true);
											break moveHandling;
										}
									}

									// Tracking is kept while a gesture may still be forming,
									// otherwise it is cancelled.
									if (!t.detectingGesture) {
										t.cancelTracking();
									}

									t.setReleasedKeyGraphics(oldKey, true);
								}
							} else if (oldKey == null) {
								// A pointer that had no key, such as one that went down in a gap,
								// takes the key it slides onto.
								t.onMoveToNewKey(newKey, x, y, eventTime);
							}
						} else { // newKey == null
							// Leaving every key clears the current key when sliding is allowed and
							// otherwise cancels tracking unless a gesture is being detected.
							if (oldKey != null && t.isMovedToNewKey(x, y, eventTime, null)) {
								t.onLeaveKey(oldKey);
								if (t.slidingAllowed)
									t.currentKey = null;
								else if (!t.detectingGesture)
									t.cancelTracking();
							}
						}
					}

					if (t.slidingKeyInput)
						PointerTracker.listener.showSlidingKeyInputPreview(t);
				}
				break;
			}

			default: {
				// Down, up and cancel use the pointer that changed, at its own index.
				final int actionIndex = me.getActionIndex();
				final int x = (int) me.getX(actionIndex);
				final int y = (int) me.getY(actionIndex);
				switch (action) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_POINTER_DOWN: {
						final KeyboardView keyboard = (KeyboardView) master.view;
						// When the tracker last served another detector or view it is rebound, and
						// its stroke thresholds are rebuilt from this keyboard's key size. Key
						// width 100 and height 120 give a start speed of 150, max distance 600,
						// sampling 35 and 16, recognition 550, and from the diagonal of about 156
						// the move thresholds 82 and 178.
						if (keyboard != null && (master != tracker.keyDetector || keyboard != tracker.keyboardView)) {
							tracker.keyDetector = master;
							tracker.keyboardView = keyboard;
							tracker.keyboardChanged = true;
							int kk = keyboard.keyWidth;
							int hh = keyboard.keyHeight;
							GestureStroke stroke = tracker.strokeRecognizer.stroke;
							// Strokes may begin up to a quarter of the keyboard height above it
							// and end at its bottom.
							stroke.minYCoordinate = -(int) (keyboard.occupiedHeight * 0.25f);
							stroke.maxYCoordinate = keyboard.occupiedHeight;

							float ff = (float) kk;
							stroke.startSpeedThreshold = (int) (1.5F * ff);
							stroke.maxDistanceThreshold = (int) (6.0F * ff);
							stroke.samplingDistance = (int) (0.35F * ff);
							stroke.minSamplingDistance = (int) (0.16666667F * ff);
							stroke.recognitionDistance = (int) (ff * 5.5F);

							float diag = (float) Math.hypot(kk, hh);
							tracker.moveDetector.accumulatedDistanceThreshold = (int) (0.53F * diag);
							tracker.moveDetector.radiusThreshold = (int) (diag * 1.14F);
						}

						long downTime = 0;

						// A second touch too close in time and place is treated as noise
						if (eventTime - downTime < PointerTracker.params.noiseThresholdTime
								&& PointerTracker.distance(x, y, tracker.lastX, tracker.lastY) < PointerTracker.params.noiseThresholdDistance) {
							tracker.cancelTracking();
							break;
						}

						final Key key = tracker.keyDetector.detectKey(x, y);

						tracker.moveDetector.downX = x;
						tracker.moveDetector.downY = y;

						// Pressing a modifier first releases every other active pointer.
						if (key != null && key.isModifier) {
							PointerTracker.activePointers.releaseAllExcept(null, eventTime);
						}

						// The tracker is appended at slot size, reusing a list slot left from
						// earlier use; that press order is what the move branch reads when looking
						// for an older modifier.
						PointerPool pool = PointerTracker.activePointers;
						synchronized (pool.entries) {
							final ArrayList<PointerPool.PoolEntry> entries = pool.entries;
							final int size = pool.size;
							if (size < entries.size()) {
								entries.set(size, tracker);
							} else {
								entries.add(tracker);
							}
							pool.size = size + 1;
						}

						tracker.onDownEvent(x, y, eventTime);

						// Batch tracking (only if enabled)
						if (PointerTracker.gestureState.gestureInputEnabled) {
							KeyboardView trackerView = tracker.keyboardView;
							boolean mayStartGesture;
							if (trackerView != null) {
								int resId = trackerView.keyboardResId;
								// A gesture may start only on the R.xml.en or R.xml.mn layouts and
								// only from a key that is not a modifier.
								mayStartGesture = (resId == R.xml.en || resId == R.xml.mn) && key != null && !key.isModifier;
							} else {
								mayStartGesture = false;
							}
							tracker.detectingGesture = mayStartGesture;
							if (mayStartGesture) {
								GestureStrokeRecognizer recognizer = tracker.strokeRecognizer;
								long lastTypingTime = PointerTracker.typingTimer.lastTypingTime;
								int activeCount = PointerTracker.countActivePointers();
								// firstDownTime is set only when this is the only active pointer.
								if (activeCount == 1) {
									GestureStrokeRecognizer.firstDownTime = eventTime;
								}
								int elapsedTime = recognizer.getElapsedTime(eventTime);
								int sinceLastTyping = (int) (eventTime - lastTypingTime);
								GestureStroke stroke = recognizer.stroke;
								// The stroke buffers are emptied and the stroke is flagged as
								// following fast typing when less than 350 ms have passed since
								// the last key was typed; then the down point is its first sample.
								stroke.incrementalStart = 0;
								stroke.incrementalCount = 0;
								stroke.xCoordinates.setLength(0);
								stroke.xCoordinates.count = 0;
								stroke.yCoordinates.setLength(0);
								stroke.yCoordinates.count = 0;
								stroke.eventTimes.setLength(0);
								stroke.eventTimes.count = 0;
								stroke.lastMajorEventTime = 0L;
								stroke.lastMajorIndex = 0;
								stroke.afterFastTyping = false;
								if (sinceLastTyping < 350) {
									stroke.afterFastTyping = true;
								}
								stroke.addPoint(x, y, elapsedTime, true);

								GestureTrailPoints points = tracker.trailPoints;
								int pointTime = tracker.strokeRecognizer.getElapsedTime(eventTime);
								// The trail gets a new stroke id and empty buffers before its
								// first point.
								points.strokeId++;
								points.lastIndex = 0;
								points.lastPreviewIndex = 0;
								points.xCoordinates.setLength(0);
								points.xCoordinates.count = 0;
								points.yCoordinates.setLength(0);
								points.yCoordinates.count = 0;
								points.eventTimes.setLength(0);
								points.eventTimes.count = 0;
								points.addPoint(x, y, pointTime);
							}
						}
						break;

					}
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_POINTER_UP:
						tracker.onUpEvent(x, y, eventTime);
						break;

					// A cancel ends sliding mode with onCancelBatchInput, releases every active
					// pointer, removes this tracker's pending handler messages 1, 2 and 3, draws
					// its key released and resets its state.
					case MotionEvent.ACTION_CANCEL: {
						PointerTracker.notifyAllListeners();
						tracker.detectingGesture = false;

						if (PointerTracker.inSlidingMode) {
							PointerTracker.inSlidingMode = false;
							PointerTracker.batchInputListener.onCancelBatchInput();
						}

						PointerTracker.notifyAllListeners();
						PointerTracker.activePointers.releaseAllExcept(null, eventTime);
						Handler handler = (KeyboardHandler) PointerTracker.timerProxy;
						handler.removeMessages(1, tracker);
						handler.removeMessages(2, tracker);
						handler.removeMessages(3, tracker);
						tracker.setReleasedKeyGraphics(tracker.currentKey, true);
						tracker.clearSlidingState();
						tracker.resetTracking();
						break;
					}
				}

				break;
			}
		}

		return true;
	}

	@Override
	public void onCancelBatchInput() {
		Log.e("onCancelBatchInput", "");
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@Override
	public void showKeyPreview(@NonNull Key key, boolean isFirstDown) {
		if (isFirstDown && key.showPreview && gestureConfig.previewEnabled) {
			updateWindowLocation();

			// Calculate key's position relative to the panel.
			getLocationInWindow(windowLocation);

			GesturePreviewRenderer renderer = gesturePreviewRenderer;
			int[] location = windowLocation;
			int gap = horizontalGap;
			ViewGroup placer = previewPlacer;
			boolean hardwareAccelerated = isHardwareAccelerated();
			KeyPreviewView view = renderer.showingPreviews.remove(key);
			if (view == null) {
				view = renderer.freePreviews.poll();
				if (view == null) {
					view = new KeyPreviewView(placer.getContext(), null);
					view.setBackgroundColor(renderer.config.backgroundColor);
					view.previewWidth = key.width + gap;
					view.previewHeight = renderer.config.previewHeight;
					view.setKeyHeight(key.height);
					view.setTextColor(renderer.config.textColor);
					view.setTextSize(renderer.config.textSize);
					view.setBackgroundColor(renderer.config.backgroundColor);
					view.setCornerRadius(renderer.config.cornerRadius);
				}
				if (view.getParent() == null) {
					ViewGroup.MarginLayoutParams params;
					if (placer instanceof FrameLayout) {
						params = new FrameLayout.LayoutParams(0, 0);
					} else {
						if (!(placer instanceof RelativeLayout)) {
							Objects.requireNonNull(placer, "placer is null");
							throw new IllegalArgumentException("placer is neither FrameLayout nor RelativeLayout: "
									+ DrawingPreviewPlacerView.class.getName());
						}
						params = new RelativeLayout.LayoutParams(0, 0);
					}
					placer.addView(view, params);
				}
			}
			int keyX = key.x;
			int keyY = key.y;
			int keyWidth = key.width;
			int keyHeight = key.height;
			String label = key.label;
			view.orientation = key.labelOrientation;
			view.label = label;
			view.requestLayout();
			view.invalidate();
			view.getPaddingLeft();
			view.getPaddingRight();
			view.getPaddingTop();
			view.getPaddingBottom();
			view.getPaddingBottom();
			int previewHeight = renderer.config.previewHeight;
			// The preview's bottom lines up with the key's bottom in window coordinates: key y
			// 200, height 120, window y 1500 and preview height 300 give a top of 1520.
			int top = keyY + location[1] - previewHeight + keyHeight;
			// The preview is one gap wider than the key and starts half a gap to its left,
			// matching the hit box.
			int left = keyX - gap / 2;
			int width = gap + keyWidth;
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
				params.width = width;
				params.height = previewHeight;
				params.setMargins(left, top, 0, 0);
			}
			// Scaling pivots on the preview's bottom edge, horizontally at half the key width.
			view.setPivotX(keyWidth / 2.0F);
			view.setPivotY(previewHeight);
			renderer.showPreview(key, view, hardwareAccelerated);
		}

		// The key is drawn pressed only when it shows no preview; otherwise the preview stands in
		// for the press.
		invalidateKey(key, !key.showPreview);
	}

	@Override
	public void onEvent(String key) {
		Context context = getContext();
		switch (key) {
			case "keyboard_theme_res":
				setTheme(context.getSharedPreferences("KEYBOARD_PREF", 0)
						.getInt("keyboard_theme_res", R.style.KeyboardDefault));
				break;
			case "keyboard_sound":
				playSound = context.getSharedPreferences("KEYBOARD_PREF", 0).getBoolean("keyboard_sound", false);
				break;
			case "keyboard_vibrate":
				vibrate = context.getSharedPreferences("KEYBOARD_PREF", 0).getBoolean("keyboard_vibrate", true);
				break;
			case "keyboard_height_level": {
				int resId = keyboardResId;
				// Force a reload so the new key height is applied
				keyboardResId = 0;
				setKeyboard(resId);
				break;
			}
			case "keep_user_dictionary":
				break;
		}
	}

	@Override
	public void onPressKey(int primaryCode, int repeatCount, boolean isSinglePointer) {
		if (playSound) {
			int soundId;
			if (primaryCode == -2 || primaryCode == -3 || primaryCode == -5)
				soundId = modifierSoundId;
			else if (primaryCode == -4)
				soundId = deleteSoundId;
			else
				soundId = clickSoundId;
			soundPool.play(soundId, 0.5f, 0.5f, 0, 0, 1f);
		}

		if (vibrate) {
			vibrator.vibrate(20L);
		}
	}

	public void setCandidateOffsetBottom(int candidateOffsetBottom) {
		this.candidateOffsetBottom = candidateOffsetBottom;
	}

	public void setEnterKeyListener(KeyboardPopup.EnterKeyListener enterKeyListener) {
		this.enterKeyListener = enterKeyListener;
	}

	public void setHardInputMode(KeyboardPopup.InputLanguage language) {
		hardInputMode = language;
	}

	/**
	 * Replaces the layout. Trackers are notified first, a composition is dropped when leaving
	 * R.xml.mn with candidates showing, and the old keys and rows are emptied before parsing.
	 * Styles are then reapplied, the KeyGrid is rebuilt from the new sizes, and the candidate
	 * strip is repositioned for the new height.
	 */
	public void setKeyboard(int keyboardResId) {
		if (this.keyboardResId == keyboardResId)
			return;
		PointerTracker.notifyAllListeners();
		this.keyboardResId = keyboardResId;

		if (keyboardResId != R.xml.mn && isCandidateShowing()) {
			resetComposing();
		}

		if (keys != null) {
			keys.clear();
		}
		if (rows != null) {
			for (KeyRow row : rows)
				row.keys.clear();
			rows.clear();
		}

		keys = new ArrayList<>();

		try {
			Resources resources = getContext().getResources();
			XmlResourceParser xmlResourceParser = resources.getXml(keyboardResId);
			parseKeyboard(getContext(), xmlResourceParser);

		} catch (Resources.NotFoundException notFoundException) {
			// A missing layout leaves the keyboard without keys
		}

		applyRowStyles();
		applyKeyStyles();

		keyboardLayout = new KeyGrid(32, 16, maxRowWidth, occupiedHeight, keyWidth, keyHeight, keys, batchInputState);

		attachCandidateView();
	}

	public void setPlaySound(boolean playSound) {
		this.playSound = playSound;
	}

	/**
	 * Pushes the shift state to every key except -5; shift keys also switch their icon between the
	 * highlight and normal colours. The whole view is then redrawn.
	 */
	public void setShifted(boolean shifted) {
		for (Key shiftKey : keys) {
			int code = shiftKey.code;
			if (code == -2) {
				shiftKey.setShifted(shifted);
				shiftKey.iconColor = shifted ? highlightColor : normalKeyColor;
			} else if (code != -5) {
				shiftKey.setShifted(shifted);
			}
		}
		this.shifted = shifted;
		invalidate();
	}

	public void setTempShift(boolean tempShift) {
		this.tempShift = tempShift;
	}

	public void setTheme(int resId) {
		// Reads every theme colour with its own default, restyles rows and keys already parsed,
		// and recolours the candidate strip if it exists.
		TypedArray a = getContext().obtainStyledAttributes(resId, Styleable.keyboard);

		backgroundColor = a.getColor(1, Color.BLACK);
		setBackgroundColor(backgroundColor);

		defaultLabelColor = a.getColor(66, Color.WHITE);
		defaultBorderColor = a.getColor(7, Color.LTGRAY);
		shadowColor = a.getColor(63, Color.TRANSPARENT);

		highlightColor = a.getColor(43, Color.DKGRAY);
		candidateTextColor = a.getColor(48, Color.GRAY);
		accentColor = a.getColor(46, Color.DKGRAY);
		accentColorAlt = a.getColor(47, Color.DKGRAY);
		hintColor = a.getColor(49, Color.DKGRAY);
		hintColorAlt = a.getColor(44, Color.DKGRAY);
		normalKeyColor = a.getColor(52, Color.GRAY);
		keyHintColor = a.getColor(71, Color.WHITE);

		// gestureConfig and the preview renderer are rebuilt on each call with previews on and a
		// 70 dismiss delay; key previews, more keys panels and delayed dismissal all rely on them.
		gestureConfig = new GestureConfig(a);
		gestureConfig.previewEnabled = true;
		gestureConfig.dismissDelay = 70;
		gesturePreviewRenderer = new GesturePreviewRenderer(gestureConfig);

		if (candidateView != null)
			candidateView.setColors(candidateTextColor, hintColor, defaultLabelColor);

		a.recycle();

		applyRowStyles();
		applyKeyStyles();
		invalidate();
	}

	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	@Override
	public void dismissMoreKeysPanel() {
		// Removes the panel from its parent and forgets it; with no panel showing, nothing
		// happens.
		if (isShowingMoreKeysPanel()) {
			View moreKeysPanel = (MoreKeyView) currentPopup;
			ViewGroup parent = (ViewGroup) moreKeysPanel.getParent();
			if (parent != null) parent.removeView(moreKeysPanel);
			currentPopup = null;
		}
	}

	@Override
	public void onCancelInput() {
		Log.e("onCancelInput", "");
	}

	public void resetComposing() {
		// Drops the composition without inserting it. candidateView is used without a null check,
		// so attachCandidateView must have run first.
		keyHistory.clear();
		candidateView.clear();
		composingText = "";
	}

	public void bindEditText(@NonNull VerticalEditText edit) {
		// Moves the text change listener from the previous edit text to the new one, then chooses
		// the default enter key type from the new field's mode.
		resetComposing();
		if (editText != null) editText.textChangeListeners.remove(this);
		editText = edit;
		edit.textChangeListeners.add(this);

		int mode = editText.getMode();
		if (mode == 2) mDefaultEnterKeyType = 4;
		else if (mode == 1) mDefaultEnterKeyType = 3;
		else if (mode == 3) mDefaultEnterKeyType = 2;
		else mDefaultEnterKeyType = 1;

		setEnterKeyType(mDefaultEnterKeyType);
		String text = editText.getText();
		updateEnterKey(text);
	}

	/** Whether keys typed since the last commit are still being composed. */
	public final boolean isComposing() {
		return !keyHistory.isEmpty();
	}

	/** Commits the text being composed, as the enter key does, and clears the candidates. */
	public final void finishComposing() {
		// The composed text goes in as is, with no spacing and no follow-up suggestions, unlike
		// commitCandidate.
		if (editText != null && !keyHistory.isEmpty()) editText.insertText(composingText);
		keyHistory.clear();
		candidateView.clear();
		composingText = "";
	}

	public final void handleDelete() {
		// While composing, delete removes the last typed code and rebuilds the candidates.
		// Otherwise it first clears any candidates still showing, such as suggestions left after a
		// commit, and only deletes the word before the cursor when none are showing.
		if (!keyHistory.empty()) {
			keyHistory.pop();
			updateCandidates();
		} else {
			if (isCandidateShowing()) candidateView.clear();
			else editText.deleteWordBeforeCursor();
		}
	}

	public final void handleEnter() {
		// While composing, enter inserts the raw composed text. With nothing composed, mode 0 gets
		// a newline and other modes run the owning panel's action through the enter key listener,
		// which is expected to be an EnterKeyHandler whose panel is an InputPanel.
		if (!keyHistory.isEmpty()) {
			editText.insertText(composingText);
			keyHistory.clear();
			candidateView.clear();
		} else if (editText.getMode() == 0)
			editText.insertText("\n");
		else {
			KeyboardPopup.EnterKeyListener listener = enterKeyListener;
			if (listener != null) {
				BasePanel panel = (InputPanel) ((EnterKeyHandler) listener).panel;
				PanelView.Listener panelListener = panel.listener;
				if (panelListener != null) {
					panelListener.onAction();
				}
			}
		}
		String text = editText.getText();
		updateEnterKey(text);
	}

	@Override
	public boolean onCandidateLongPress(int position) {
		return false;
	}

	@Override
	public void onCandidateScroll(int position, boolean finished) {
	}

	@Override
	public void onCandidateSelected(int position) {
		// Commits the tapped candidate with the same spacing and suggestions as space does for the
		// first one.
		commitCandidate(candidateView.getCandidate(position));
	}

	/** The more keys panel's dismiss callback. */
	@Override
	public void run() {
		dismissMoreKeysPanel();
	}

	/**
	 * One composed key: the code and whether shift was active when it was typed.
	 */
	public static class KeyHistoryEntry {
		public int code;
		public boolean shifted;

		public KeyHistoryEntry(int code, boolean shifted) {
			this.code = code;
			this.shifted = shifted;
		}
	}

	/**
	 * Holds one Row tag's sizes and colours. Each value comes from the row's own attributes when
	 * present and otherwise from the keyboard-wide value read from the Keyboard tag.
	 */
	public static class KeyRow {
		public List<Key> keys = new ArrayList<>();
		public int top;
		public int keyWidth;
		public int keyHeight;
		public int horizontalGap;
		public int verticalGap;
		public int labelColor;
		public int textSize;
		public int rowMode;
		public int borderColor;
		public int padding;
		public int normalKeyColor;

		public KeyRow(Resources resources, KeyboardView view, XmlResourceParser parser, int top) {
			this.top = top;
			TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), Styleable.keyboard);
			// Sizes may be fractions of the screen, so a row can set its own key width apart from
			// the keyboard default.
			keyWidth = KeyboardView.readDimension(array, 64, view.screenWidth, view.keyWidth);
			keyHeight = KeyboardView.readDimension(array, 50, view.screenHeight, view.keyHeight);
			horizontalGap = KeyboardView.readDimension(array, 45, view.screenWidth, view.horizontalGap);
			verticalGap = KeyboardView.readDimension(array, 83, view.screenHeight, view.verticalGap);
			labelColor = array.getColor(66, view.defaultLabelColor);
			textSize = array.getDimensionPixelSize(67, view.defaultTextSize);
			rowMode = array.getInt(6, view.defaultRowMode);
			borderColor = array.getColor(7, view.defaultBorderColor);
			padding = array.getDimensionPixelSize(8, view.defaultPadding);
			normalKeyColor = view.normalKeyColor;
			// The array is recycled once every value has been copied out.
			array.recycle();
		}
	}
}
