/*
 * Binds a post, a map of accounts, a location and two flags to a post detail layout, and sends
 * five kinds of click to a view model. Each setter stores its value, sets one dirty bit and
 * requests a rebind. executeBindings copies and clears the bits under the lock, then recomputes
 * and writes only the view groups whose mask meets those bits. Bit 0x80 stands for a full
 * invalidation and is in every mask, so the first pass after construction writes every view.
 * Clicks come through handleClick with the id given to each ClickHandler, and read route and
 * filter at the moment of the click.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelKt;
import androidx.viewpager2.widget.ViewPager2;

import app.base.ui.SingleEvent;
import app.model.AccountSimpleBo;
import app.model.ImageSize;
import app.model.MediaBo;
import app.model.PostBo;
import app.post.BasePostViewModel;
import app.post.FollowPostJob;
import app.util2.CommonFunKt;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.humuus.componet.RadioFrameLayout;
import com.solranor.humuus.componet.StackLinearLayout;
import com.solranor.humuus.data.bo.LocationBo;
import com.solranor.imgs.R;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class PostDetailBinding extends PagerDetailBinding implements app.click.ClickHandler.ClickCallback {

    /**
     * Views found only by id go into slots 12 to 17; the lower slots hold the views the
     * constructor casts by position.
     */
    @Nullable
    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    static {
        viewIndexMap.put(R.id.radioFrameLayout, 12);
        viewIndexMap.put(R.id.viewPager, 13);
        viewIndexMap.put(R.id.doubleClickLikeView, 14);
        viewIndexMap.put(R.id.sendButton, 15);
        viewIndexMap.put(R.id.dotIndicator, 16);
        viewIndexMap.put(R.id.likeLayout, 17);
    }

    /**
     * Bits: 0x1 filter, 0x2 fragment, 0x4 showLocation, 0x8 items, 0x10 location, 0x20
     * showDetails, 0x40 route, 0x80 full invalidation. Higher bits are only set in
     * executeBindings' local copy.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    public final LinearLayout locationLayout;
    @NonNull
    public final MaterialTextView locationText;
    @NonNull
    public final HumuusImageButton shareButton;
    @NonNull
    public final HumuusImageButton moreButton;

    @Nullable
    public final View.OnClickListener locationClickListener;
    @Nullable
    public final View.OnClickListener moreClickListener;
    @Nullable
    public final View.OnClickListener shareClickListener;
    @Nullable
    public final View.OnClickListener actionClickListener;
    @Nullable
    public final View.OnClickListener postClickListener;

    public PostDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, null, viewIndexMap));
    }

    private PostDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ScrollingPagerIndicator) bindings[16]
            , (ImageView) bindings[14]
            , (HumuusImageButton) bindings[8]
            , (MaterialButton) bindings[9]
            , (LinearLayout) bindings[11]
            , (StackLinearLayout) bindings[17]
            , (MaterialTextView) bindings[3]
            , (ImageView) bindings[1]
            , (RadioFrameLayout) bindings[12]
            , (HumuusImageButton) bindings[15]
            , (MaterialTextView) bindings[7]
            , (ViewPager2) bindings[13]
        );
        // Two actionButton fields exist. super.actionButton is slot 9 and gets the favorite state
        // and visibility. this.actionButton is slot 10 and gets the comment count and the action
        // click listener.
        super.actionButton.setTag(null);
        this.backButton.setTag(null);
        this.radioGroup.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.actionButton = (MaterialButton) bindings[10];
        this.actionButton.setTag(null);
        this.locationLayout = (LinearLayout) bindings[2];
        this.locationLayout.setTag(null);
        this.locationText = (MaterialTextView) bindings[4];
        this.locationText.setTag(null);
        this.shareButton = (HumuusImageButton) bindings[5];
        this.shareButton.setTag(null);
        this.moreButton = (HumuusImageButton) bindings[6];
        this.moreButton.setTag(null);
        this.titleText.setTag(null);
        this.iconImage.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        // The numbers given here must match the case labels in handleClick: 1 location, 2 share, 3
        // more, 4 action, 5 the container click.
        this.locationClickListener = new app.click.ClickHandler(this, 1);
        this.moreClickListener = new app.click.ClickHandler(this, 3);
        this.shareClickListener = new app.click.ClickHandler(this, 2);
        this.actionClickListener = new app.click.ClickHandler(this, 4);
        this.postClickListener = new app.click.ClickHandler(this, 5);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void handleClick(int callbackId, final View viewSrc) {
        boolean ifViewModelValue = false;
        switch (callbackId) {
            case 1: {
                final BasePostViewModel viewModel = this.route;
                final LocationBo location = this.location;
                // The event carries the place's id, which the post screen looks up in its locations.
                ifViewModelValue = viewModel != null && location != null;
                if (ifViewModelValue) {
                    viewModel.locationClickEvent.setValue(new SingleEvent<>(location.getLocationID()));
                }
                break;
            }
            case 2: {
                // The share button launches a FollowPostJob with the post's id in the view model's
                // coroutine scope. Nothing runs when either the view model or the post is null.
                final BasePostViewModel viewModel = this.route;
                final PostBo post = this.filter;
                ifViewModelValue = viewModel != null && post != null;
                if (ifViewModelValue) {
                    final String postId = post.getPid();
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT, new FollowPostJob(viewModel, postId, null));
                }
                break;
            }
            case 3: {
                final PostBo post = this.filter;
                final BasePostViewModel viewModel = this.route;
                // Only the view model is checked here and in cases 4 and 5, so a null post is
                // passed on as it is.
                ifViewModelValue = viewModel != null;
                if (ifViewModelValue) {
                    viewModel.onPostChanged(post);
                }
                break;
            }
            case 4: {
                final PostBo post = this.filter;
                final BasePostViewModel viewModel = this.route;
                ifViewModelValue = viewModel != null;
                if (ifViewModelValue) {
                    viewModel.selectPost(post);
                }
                break;
            }
            case 5: {
                final PostBo post = this.filter;
                final BasePostViewModel viewModel = this.route;
                ifViewModelValue = viewModel != null;
                if (ifViewModelValue) {
                    // selectedPost is set first, so it is already in place when the event is
                    // emitted.
                    viewModel.selectedPost = post;
                    viewModel.postClickEvent.setValue(new SingleEvent<>(Unit.INSTANCE));
                }
                break;
            }
        }
    }

    @Override
    public void setItems(@Nullable Map<Long, AccountSimpleBo> items) {
        this.items = items;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        // Ids passed to notifyPropertyChanged in each setter match the ids that setVariable
        // dispatches on.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setFragment(@Nullable Fragment fragment) {
        this.fragment = fragment;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setFilter(@Nullable PostBo filter) {
        this.filter = filter;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setLocation(@Nullable LocationBo location) {
        this.location = location;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setShowLocation(boolean showLocation) {
        this.showLocation = showLocation;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    public void setRoute(@Nullable BasePostViewModel route) {
        this.route = route;
        synchronized(this) {
            // 0x40 appears in no mask in executeBindings, so setting route changes no view.
            // handleClick reads it when a click happens.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all pending bits with the full-invalidation bit. Every mask contains
                // it, so each view group is rewritten.
                dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Each id goes to its setter. An id that isn't listed returns false and stores nothing.
        boolean variableSet = true;
        if (16 == variableId) {
            setFilter((PostBo) variable);
        }
        else if (13 == variableId) {
            setFragment((Fragment) variable);
        }
        else if (34 == variableId) {
            setShowLocation((Boolean) variable);
        }
        else if (2 == variableId) {
            setItems((Map<Long, AccountSimpleBo>) variable);
        }
        else if (20 == variableId) {
            setLocation((LocationBo) variable);
        }
        else if (12 == variableId) {
            setShowDetails((Boolean) variable);
        }
        else if (50 == variableId) {
            setRoute((BasePostViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final PostBo post = this.filter;
        final Fragment fragment = this.fragment;
        // showLocation is read under the local name isOwner. It only drives the visibility of
        // super.actionButton.
        final boolean isOwner = this.showLocation;
        final Map<Long, AccountSimpleBo> items = this.items;
        final LocationBo location = this.location;
        final boolean showDetails = this.showDetails;

        String posterId;
        int objectsVisibility;
        int locationTextVisibility;
        boolean isFavorite;
        boolean isLike;
        MediaBo posterProfile;
        int likes;
        int comments;
        String likesText;
        // 0x8b is full invalidation, items, fragment or filter: the inputs of the poster lookup
        // and the avatar image. Values from the post itself are only recomputed under 0x81, filter
        // or full invalidation.
        if ((dirtyFlags & 0x8bL) != 0L) {
            if ((dirtyFlags & 0x81L) != 0L) {
                String postLocation;
                List<MediaBo<ImageSize>> objects;
                // A null post gives no location, no media objects, zero counts and false flags.
                if (post != null) {
                    likes = post.getLikes();
                    postLocation = post.getLocation();
                    isFavorite = post.getFavorite();
                    isLike = post.getLike();
                    comments = post.getComments();
                    objects = post.getObjects();
                } else {
                    postLocation = null;
                    objects = null;
                    likes = 0;
                    isFavorite = false;
                    isLike = false;
                    comments = 0;
                }
                // Example: 12 likes gives the text "12", which is written next to the like count
                // on backButton.
                likesText = String.valueOf(likes);
                final boolean postLocationNull = postLocation == null;
                if ((dirtyFlags & 0x81L) != 0L) {
                    // 0x800 or 0x400 only records which branch was taken, in the local copy. A
                    // null location string hides locationText.
                    dirtyFlags |= postLocationNull ? 0x800L : 0x400L;
                }
                final int objectsSize = objects != null ? objects.size() : 0;
                locationTextVisibility = postLocationNull ? View.GONE : View.VISIBLE;
                // the indicator is only needed when the post has more than one media object
                final boolean hasManyObjects = objectsSize > 1;
                if ((dirtyFlags & 0x81L) != 0L) {
                    dirtyFlags |= hasManyObjects ? 0x2000L : 0x1000L;
                }
                objectsVisibility = hasManyObjects ? View.VISIBLE : View.GONE;
            } else {
                // These zero values are never written: every view they feed is updated only under
                // mask 0x81, which is false in this branch.
                likesText = null;
                objectsVisibility = 0;
                likes = 0;
                locationTextVisibility = 0;
                isFavorite = false;
                isLike = false;
                comments = 0;
            }
            // With a null post the lookup uses key 0, so the map entry under 0, if any, supplies
            // the poster.
            final long posterKey = post != null ? post.getPoster() : 0L;
            final AccountSimpleBo poster = items != null ? items.get(posterKey) : null;
            posterProfile = poster != null ? poster.getProfile() : null;
            // The username becomes the title text only under 0x89. A change to the fragment alone
            // leaves posterId null, and the title write below is skipped.
            if ((dirtyFlags & 0x89L) != 0L && poster != null) {
                posterId = poster.getUsername();
            } else {
                posterId = null;
            }
        } else {
            posterId = null;
            likesText = null;
            posterProfile = null;
            comments = 0;
            likes = 0;
            objectsVisibility = 0;
            isFavorite = false;
            locationTextVisibility = 0;
            isLike = false;
        }

        int favoriteVisibility;
        if ((dirtyFlags & 0x84L) != 0L) {
            if ((dirtyFlags & 0x84L) != 0L) {
                dirtyFlags |= isOwner ? 0x8000L : 0x4000L;
            }
            // Example: showLocation false hides super.actionButton with GONE; true shows it.
            favoriteVisibility = !isOwner ? View.GONE : View.VISIBLE;
        } else {
            favoriteVisibility = 0;
        }
        // The location text comes from the location variable, while its visibility comes from the
        // post's own location string.
        final String locationName = (dirtyFlags & 0x90L) != 0L && location != null ? location.getName() : null;
        int shareVisibility;
        if ((dirtyFlags & 0xa0L) != 0L) {
            if ((dirtyFlags & 0xa0L) != 0L) {
                dirtyFlags |= showDetails ? 0x200L : 0x100L;
            }
            // Example: setShowDetails(true) sets 0x20, which meets 0xa0 and shows shareButton. The
            // post block above is skipped because 0x20 does not meet 0x8b.
            shareVisibility = showDetails ? View.VISIBLE : View.GONE;
        } else {
            shareVisibility = 0;
        }

        if ((dirtyFlags & 0x84L) != 0L) {
            super.actionButton.setVisibility(favoriteVisibility);
        }
        // Every value from the post is written together whenever filter changes or everything is
        // invalidated.
        if ((dirtyFlags & 0x81L) != 0L) {
            super.actionButton.setChecked(isFavorite);
            BindingAdapters.setCount(this.backButton, likes);
            this.backButton.setChecked(isLike);
            BindingAdapters.setText(this.backButton, 0, likesText);
            BindingAdapters.setCount(this.actionButton, comments);
            this.locationText.setVisibility(locationTextVisibility);
            this.subtitleText.setVisibility(objectsVisibility);
        }
        // Listeners and the top margin are set only on a full invalidation, because none of them
        // depends on a variable.
        if ((dirtyFlags & 0x80L) != 0L) {
            this.container.setOnClickListener(postClickListener);
            this.actionButton.setOnClickListener(actionClickListener);
            final int profileSize = CommonFunKt.getDimensionPixelSize2(getRoot().getContext(), R.dimen.humuus_post_profile_size);
            // The margin is the general gap plus the post profile size, both read as pixel
            // dimensions from the root's context.
            BindingAdapters.setTopMargin(this.locationLayout, CommonFunKt.getDimensionPixelSize2(getRoot().getContext(), R.dimen.humuus_general_gap) + profileSize);
            this.locationText.setOnClickListener(locationClickListener);
            this.shareButton.setOnClickListener(shareClickListener);
            this.moreButton.setOnClickListener(moreClickListener);
        }
        if ((dirtyFlags & 0x90L) != 0L) {
            BindingAdapters.setText(this.locationText, 0, locationName);
        }
        if ((dirtyFlags & 0xa0L) != 0L) {
            this.shareButton.setVisibility(shareVisibility);
        }
        if ((dirtyFlags & 0x89L) != 0L) {
            BindingAdapters.setText(this.titleText, 0, posterId);
        }
        // The fragment is part of this mask, so a new fragment reloads the poster's profile image
        // into iconImage with a circle placeholder.
        if ((dirtyFlags & 0x8bL) != 0L) {
            BindingAdapters.loadImage(
                  this.iconImage
                , fragment
                , null
                , 0
                , posterProfile
                , 0
                , 0.0f
                , null
                , Boolean.TRUE
                , "xxl"
                , R.drawable.humuus_shape_circle_placeholder
                , 0.0f
                , 0.0f
                , 0.0f
                , 0.0f
                , 0.0f
            );
        }
    }

}
