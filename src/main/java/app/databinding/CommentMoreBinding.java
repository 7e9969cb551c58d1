/*
 * Binds a SubCommentLoaderBo to a row with a title, an icon and a progress bar, and takes clicks
 * for that row. The title and icon are chosen from the loader's LoadState. The progress bar
 * replaces the content when the state is Failed, and the row is indented once on a full
 * invalidate. Setters for the loader and the CommentMenuViewModel set dirty bits and ask for a
 * rebind, which executeBindings consumes. A click goes through ClickHandler to
 * _internalCallbackOnClick, which reads the view model's repository: it either drops the comment's
 * visible replies or launches a coroutine in the view model's scope.
 */
package app.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.lifecycle.ViewModelKt;

import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import java.util.Objects;

import callback.ClickHandler;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.model.CommentBo;
import app.model.LoadState;
import app.model.PageResult;
import app.model.SubCommentLoaderBo;
import app.post.CommentMenuViewModel;
import app.post.CommentRepository;
import app.post.CollapseCommentsContinuation;

public class CommentMoreBinding extends ModelItemBinding implements ClickHandler.ClickCallback {

  /**
   * Bit 0x1 is the item model, 0x2 the item state and 0x4 a full invalidate. Bits 0x8 to 0x40 are
   * ORed only into the local copy inside executeBindings. Starting at -1 keeps the binding pending
   * until its first run.
   */
  public long dirtyFlags = -1L;
  @NonNull public final FrameLayout frameLayout;
  @NonNull public final LinearLayout contentLayout;
  @NonNull public final VerticalTextAppearanceView titleView;
  @NonNull public final ImageView avatarView;
  @NonNull public final ProgressBar loadingBar;
  @Nullable public final View.OnClickListener mCallback9;

  public CommentMoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);

    // Five slots are mapped: 0 is the frame, 1 the clickable content, 2 the title, 3 the icon view
    // and 4 the progress bar.
    Object[] bindings = mapBindings(bindingComponent, root, 5, null, null);
    this.frameLayout = (FrameLayout) bindings[0];
    this.frameLayout.setTag(null);
    this.contentLayout = (LinearLayout) bindings[1];
    this.contentLayout.setTag(null);
    this.titleView = (VerticalTextAppearanceView) bindings[2];
    this.titleView.setTag(null);
    this.avatarView = (ImageView) bindings[3];
    this.avatarView.setTag(null);
    this.loadingBar = (ProgressBar) bindings[4];
    this.loadingBar.setTag(null);
    this.setRootTag(root);
    // The handler calls back into _internalCallbackOnClick with source id 1. It is created before
    // invalidateAll, so the listener exists when the first executeBindings attaches it.
    mCallback9 = new ClickHandler(this, 1);
    this.invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 0x4L;
    }
    this.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Id 19 takes the loader and id 50 the view model. Other ids return false, and a value of the
    // wrong type fails its cast.
    if (19 == variableId) {
      this.setItemModel((SubCommentLoaderBo) variable);
    } else if (50 == variableId) {
      this.setItemState((CommentMenuViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setItemModel(@Nullable SubCommentLoaderBo model) {
    this.itemModel = model;
    synchronized (this) {
      this.dirtyFlags |= 0x1L;
    }
    this.notifyPropertyChanged(19);
    super.requestRebind();
  }
  @Override
  public void setItemState(@Nullable CommentMenuViewModel state) {
    this.itemState = state;
    synchronized (this) {
      // Bit 0x2 falls outside both masks that executeBindings tests. A new view model therefore
      // changes no view and only affects what a later click uses.
      this.dirtyFlags |= 0x2L;
    }
    this.notifyPropertyChanged(50);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    SubCommentLoaderBo itemModel = this.itemModel;
    String title = null;
    Object state = null;
    int contentVisibility = 0;
    // Mask 0x5 is non-zero when the loader changed or after a full invalidate.
    long modelDirty = dirtyFlags & 0x5L;
    int loadingVisibility;
    Drawable icon;

    if (modelDirty != 0L) {
      boolean loading = true;
      // With a null loader, the title and icon are null and state stays null. Null is not Failed,
      // so the row shows as not loading.
      if (itemModel != null) {
        // title for the current load state
        Context context = getRoot().getContext();
        Intrinsics.checkNotNullParameter(context, "context");
        LoadState modelState = itemModel.getState();
        LoadState.Idle notLoaded = LoadState.Idle.INSTANCE;
        // Idle (nothing loaded) shows the title with the reply count and Success (a part loaded,
        // more to show) the title without it. Any other state shows the collapse title.
        if (Intrinsics.areEqual(modelState, notLoaded)) {
          title = context.getString(R.string.humuus_more_replies_with_count, itemModel.getCount());
          Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.humuus_more_replies_with_count, count)");
        } else if (Intrinsics.areEqual(modelState, LoadState.Success.INSTANCE)) {
          title = context.getString(R.string.humuus_more_replies);
          Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.humuus_more_replies)");
        } else {
          title = context.getString(R.string.humuus_collapse);
          Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.humuus_collapse)");
        }
        // icon for the current load state
        Context iconContext = getRoot().getContext();
        Intrinsics.checkNotNullParameter(iconContext, "context");
        LoadState iconState = itemModel.getState();
        // The more icon is used while replies can still be fetched (Idle or Success).
        // Otherwise the collapse icon is used.
        icon = (Intrinsics.areEqual(iconState, notLoaded) || Intrinsics.areEqual(iconState, LoadState.Success.INSTANCE))
            ? iconContext.getDrawable(R.drawable.humuus_icon_comment_more)
            : iconContext.getDrawable(R.drawable.humuus_icon_comment_collapse);
        state = itemModel.getState();
      } else {
        title = null;
        icon = null;
      }
      // This is an identity check against the Failed singleton, which the comment view model
      // gives a loader whose replies are being fetched.
      if (state != LoadState.Failed.INSTANCE) {
        loading = false;
      }
      if (modelDirty != 0L) {
        if (loading) {
          dirtyFlags = dirtyFlags | 0x10L | 0x40L;
        } else {
          dirtyFlags = dirtyFlags | 0x8L | 0x20L;
        }
      }
      // Failed gives content INVISIBLE and bar VISIBLE; the content keeps its layout space while
      // hidden. Idle or Success gives content VISIBLE and bar GONE, so the bar takes no space.
      contentVisibility = loading ? View.INVISIBLE : View.VISIBLE;
      loadingVisibility = loading ? View.VISIBLE : View.GONE;
    } else {
      // This branch is reached only when just the view model changed (bit 0x2 alone). The 0x5
      // block below is then skipped, so these defaults are never applied to the views.
      icon = null;
      loadingVisibility = 0;
    }
    // This runs only on a full invalidate. It indents the frame by the small gap plus the profile
    // size plus the general gap: for example 4 + 40 + 8 = 52 with those dimensions. It also
    // attaches the click listener, once.
    if ((dirtyFlags & 0x4L) != 0L) {
      float humuusGeneralGap = frameLayout.getResources().getDimension(R.dimen.humuus_general_gap);
      float humuusGeneralGapHumuusCommentProfileSize =
          frameLayout.getResources().getDimension(R.dimen.humuus_comment_profile_size) + humuusGeneralGap;
      BindingAdapters.setStartOffset(this.frameLayout,
          frameLayout.getResources().getDimension(R.dimen.humuus_general_gap_small) + humuusGeneralGapHumuusCommentProfileSize);
      this.contentLayout.setOnClickListener(mCallback9);
    }
    // Content visibility, title, icon and bar visibility are always written together, from the
    // values computed above.
    if ((dirtyFlags & 0x5L) != 0L) {
      this.contentLayout.setVisibility(contentVisibility);
      BindingAdapters.setText(this.titleView, 0, title, 0, 0, null);
      ImageViewBindingAdapter.setImageDrawable(this.avatarView, icon);
      this.loadingBar.setVisibility(loadingVisibility);
    }
  }

  // collapses the loaded replies when nothing more can be loaded, otherwise loads more
  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    CommentMenuViewModel itemState = this.itemState;
    SubCommentLoaderBo itemModel = this.itemModel;

    // A null view model makes the click do nothing.
    if (itemState != null) {
      Objects.requireNonNull(itemState);
      Intrinsics.checkNotNullParameter(itemModel, "loader");
      // The repository keeps visible replies keyed by comment ID. A comment with no entry gives
      // null, which falls to the coroutine branch.
      PageResult<CommentBo> result = itemState.getRepository().getVisibleReplies().get(itemModel.getCommentID());
      // Only a Success page whose hasMore is false is handled here. A page with more to load, any
      // non-Success result, or no entry at all goes to the coroutine instead.
      if (result instanceof PageResult.Success && !((PageResult.Success) result).getHasMore()) {
        CommentRepository repository = itemState.getRepository();
        String commentID = itemModel.getCommentID();
        Objects.requireNonNull(repository);
        Intrinsics.checkNotNullParameter(commentID, "parentCommentID");
        repository.getVisibleReplies().remove(commentID);
        // Observers of loadingState react to the removed entry.
        repository.getLoadingState().setValue(Unit.INSTANCE);
      } else {
        // The coroutine runs in viewModelScope, so it is cancelled when the view model is cleared.
        // It receives the view model, the loader and the looked-up result, which may be null.
        BuildersKt.launch(ViewModelKt.getViewModelScope(itemState), EmptyCoroutineContext.INSTANCE,
            CoroutineStart.DEFAULT, new CollapseCommentsContinuation(itemState, itemModel, result, null));
      }
    }
  }
}
