package recycler;

import android.view.View;

/**
 * Hears a tap on an entry of a style list.
 */
public interface StyleSelectListener {
	void onStyleSelected(View view, int id, int position);
}
