/*
 * Keeps the preview view each key shows in showingPreviews; dismissPreview moves a key's view from
 * that map into freePreviews for reuse. Shown views start at full alpha and may grow from 90%
 * scale over 50 ms, while dismissed ones fade over config.dismissDelay.
 */
package gesture;

import android.view.View;

import com.solranor.ime.keyboard.Key;
import com.solranor.ime.keyboard.KeyPreviewView;

import java.util.ArrayDeque;
import java.util.HashMap;

/**
 * Shows the enlarged key over a pressed key and keeps dismissed preview views for reuse.
 */
public final class GesturePreviewRenderer {
	public final GestureConfig config;
	public final HashMap<Key, KeyPreviewView> showingPreviews = new HashMap<>();
	public final ArrayDeque<KeyPreviewView> freePreviews = new ArrayDeque<>();

	public GesturePreviewRenderer(GestureConfig config) {
		this.config = config;
	}

	public void showPreview(Key key, KeyPreviewView view, boolean withAnimation) {
		showingPreviews.put(key, view);
		// Stops a fade left over from a dismissal, so a reused view shows at once.
		view.animate().cancel();
		view.setAlpha(1F);
		view.setVisibility(View.VISIBLE);
		if (withAnimation) {
			view.setScaleX(0.9F);
			view.setScaleY(0.9F);
			view.animate().scaleX(1F).scaleY(1F).setDuration(50).start();
		}
	}

	public void dismissPreview(Key key, boolean withAnimation) {
		KeyPreviewView view = showingPreviews.remove(key);
		if (view == null) return;
		if (withAnimation) {
			// The end action puts alpha back to 1, so the view is ready when reused.
			view.animate().alpha(0F).setDuration(config.dismissDelay).withEndAction(() -> {
				view.setVisibility(View.INVISIBLE);
				view.setAlpha(1F);
			}).start();
		} else {
			view.setVisibility(View.INVISIBLE);
		}
		freePreviews.add(view);
	}
}
