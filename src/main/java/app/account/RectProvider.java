/*
 * Supplies the media viewer with the screen area of a page view. getPageRect measures the stored
 * view relative to the stored decor view and rounds that float rect outward to whole pixels.
 * Before measuring, the account-detail variant disables its back callback and the post-publish
 * variant asks its keyboard combiner to show the system panel, so each lookup also has that side
 * effect. The page index passed in is not used: the rect always comes from the view fixed at
 * construction.
 */
package app.account;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.solranor.humuus.account.BaseAccountDetailFragment;
import com.solranor.humuus.mediaviewer.MediaViewerController;
import com.solranor.humuus.publish.PostPublishFragment;

import app.keyboard.KeyboardCombiner;
import app.util2.CommonFunKt;

public final class RectProvider implements MediaViewerController.PageRectProvider {
    public final View view;
    public final ViewGroup decorView;
    // Selects which of the bundled providers runs.
    public final int kind;
    /**
     * Either the back callback or the publish fragment, matching kind; getPageRect casts it
     * without checking.
     */
    public final Object target;

    public RectProvider(PostPublishFragment obj, View view, ViewGroup viewGroup) {
        this.kind = 1;
        this.target = obj;
        this.view = view;
        this.decorView = viewGroup;
    }

    public RectProvider(AccountDetailBackCallback obj, View view, ViewGroup viewGroup) {
        this.kind = 0;
        this.target = obj;
        this.view = view;
        this.decorView = viewGroup;
    }

    @Override // com.solranor.humuus.mediaviewer.MediaViewerController.PageRectProvider
    public final Rect getPageRect(int i) {
        switch (this.kind) {
            case 0: {
                AccountDetailBackCallback $callback = (AccountDetailBackCallback) this.target;
                View view = this.view;
                ViewGroup $decorView = this.decorView;
                int i2 = BaseAccountDetailFragment.UNSET;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter($callback, "$callback");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter($decorView, "$decorView");
                // The callback is disabled on every call, not only the first, and it stays
                // disabled after this returns.
                $callback.setEnabled(false);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "it");
                RectF rectF = CommonFunKt.getRectInParent(view, $decorView);
                Rect rect = new Rect();
                // roundOut floors left and top and takes the ceiling of right and bottom. So
                // RectF(10.2, 5.7, 50.5, 60.1) becomes Rect(10, 5, 51, 61), never smaller than the
                // float area.
                rectF.roundOut(rect);
                return rect;
            }
            default: {
                PostPublishFragment $imagePlaceholder = (PostPublishFragment) this.target;
                View previewView = this.view;
                ViewGroup $decorView2 = this.decorView;
                int i3 = PostPublishFragment.DEFAULT_MARK_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter($imagePlaceholder, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter($decorView2, "$decorView");
                KeyboardCombiner imagePlaceholderLocation = $imagePlaceholder.keyboard;
                // Without a keyboard this path throws rather than returning a rect.
                if (imagePlaceholderLocation == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("keyboard");
                    throw null;
                }
                imagePlaceholderLocation.showSystemPanel();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(previewView, "previewView");
                RectF rectF = CommonFunKt.getRectInParent(previewView, $decorView2);
                Rect rect = new Rect();
                rectF.roundOut(rect);
                return rect;
            }
        }
    }
}
