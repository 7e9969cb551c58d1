package holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * The header a RefreshLayout pulls in: the layout hands it its views and orientation, and tells it
 * each change of state with the header's offset.
 */
public abstract class RefreshViewHolder {
    public final Context context;
    /** Whether the header's content is spread along the pull axis. */
    public final boolean justifyContent;
    /** LinearLayout.HORIZONTAL or VERTICAL, as the layout pulls. */
    public int orientation;
    /** The header view the layout inflated, and the same view as the holder measures it. */
    public View pullHeader;
    public View headerView;
    /** The image in the header that shows the pull and refresh frames. */
    public ImageView arrowView;

    public RefreshViewHolder(Context context, boolean justifyContent) {
        this.context = context;
        this.justifyContent = justifyContent;
    }

    public abstract void onStateChange(int state, int offset);
}
