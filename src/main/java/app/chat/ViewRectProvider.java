/*
 * Gives the media viewer the on-screen bounds of the chat view that matches a viewer page. Page
 * positions are shifted relative to the clicked item and mapped into a list of views currently
 * shown; pages with no matching view get null.
 */
package app.chat;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.solranor.humuus.chat.ChatFragment;
import com.solranor.humuus.mediaviewer.MediaViewerController;

import java.util.List;
import app.util2.CommonFunKt;
import app.util2.Logger2;

public final class ViewRectProvider implements MediaViewerController.PageRectProvider {
    public final int indexOfClickView;
    public final int firstIndex;
    public final List visibleViews;
    public final ViewGroup decorView;
    public final ChatFragment owner;

    @Override
    public final Rect getPageRect(int position) {
        // Map the page position onto the list of views currently on screen
        int index = position - firstIndex + indexOfClickView;
        Rect rect;
        if (index >= 0 && index < visibleViews.size()) {
            rect = new Rect();
            // getRectInParent yields the view's bounds relative to decorView, and roundOut widens
            // them to whole pixels in rect.
            CommonFunKt.getRectInParent((View) visibleViews.get(index), decorView).roundOut(rect);
            Logger2 logger = CommonFunKt.logger;
        } else {
            rect = null;
        }
        return rect;
    }

    public ViewRectProvider(int intRef, int i, List list, ViewGroup viewGroup, ChatFragment chatFragment) {
        this.indexOfClickView = intRef;
        this.firstIndex = i;
        this.visibleViews = list;
        this.decorView = viewGroup;
        this.owner = chatFragment;
    }
}
