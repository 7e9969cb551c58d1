package app.touch;

import com.solranor.humuus.mediaviewer.MediaViewerPager;

/**
 * Clicks the media viewer's pager once a tap has had no second tap after it.
 */
public final class DelayedClickRunnable implements Runnable {

    public final MediaViewerPager pager;

    public DelayedClickRunnable(MediaViewerPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.performClick();
    }
}
