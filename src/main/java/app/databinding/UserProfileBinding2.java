/*
 * Binds the LiveData values of a BaseAccountDetailViewModel to an account-detail view hierarchy
 * and sends view clicks back to that view model. setItem, setFragment, invalidateAll and the
 * per-LiveData change handlers reached through onFieldChange set bits in dirtyFlags under the
 * object lock and then ask for a rebind. executeBindings takes those bits and clears them under
 * the same lock. It then reads only the LiveData whose slot bit, or the item, fragment or
 * full-rebind bit, is set, works out texts, visibilities, colours and margins, and writes them
 * into the views. Each click listener is a ClickHandler built with a numeric id, and
 * _internalCallbackOnClick switches on that id to choose which view-model method to call.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.solranor.humuus.componet.BindingAdapters;
import androidx.core.widget.ContentLoadingProgressBar;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalMaterialButton;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import app.account.BaseAccountDetailViewModel;
import app.base.ui.SingleEvent;
import callback.ClickHandler;
import app.model.ImageBo;
import app.model.MediaBo;
import app.util2.CommonFunKt;

/**
 * The item and fragment fields and most view fields (scrollView, topTab, pageTab and others) are
 * inherited from AccountDetailBinding, because they are assigned or used here without being
 * declared. This class adds the three buttons, the progress bar, the subtitle view, one image
 * view, three containers and ten click listeners.
 */
public class UserProfileBinding2 extends AccountDetailBinding implements ClickHandler.ClickCallback {

    @Nullable
    public static final SparseIntArray viewIdIndexes;
    static {
        viewIdIndexes = new SparseIntArray();
        viewIdIndexes.put(com.solranor.imgs.R.id.headerView, 30);
        viewIdIndexes.put(com.solranor.imgs.R.id.horizontalScrollView, 31);
        viewIdIndexes.put(com.solranor.imgs.R.id.messageContainer, 32);
        viewIdIndexes.put(com.solranor.imgs.R.id.countContainer, 33);
        viewIdIndexes.put(com.solranor.imgs.R.id.buttonContainer, 34);
        viewIdIndexes.put(com.solranor.imgs.R.id.introductionImage, 35);
        viewIdIndexes.put(com.solranor.imgs.R.id.addressImage, 36);
        viewIdIndexes.put(com.solranor.imgs.R.id.ageImage, 37);
        viewIdIndexes.put(com.solranor.imgs.R.id.guestImage, 38);
        viewIdIndexes.put(com.solranor.imgs.R.id.blewView, 39);
        viewIdIndexes.put(com.solranor.imgs.R.id.blew_line, 40);
        viewIdIndexes.put(com.solranor.imgs.R.id.tabLayout, 41);
    }
    // variables
    public long dirtyFlags = -1L;
    /**
     * Both flag words start at -1, so hasPendingBindings reports true until the constructor's
     * invalidateAll replaces them. In the dirtyFlags field, bits 0 to 26 mark the LiveData slots,
     * bit 27 the fragment, bit 28 the item and bit 29 a full rebind. Higher bits and the small
     * bits of dirtyFlagsExtra are set only on the local copies inside executeBindings, to record
     * which branch a derived value took.
     */
    public long dirtyFlagsExtra = -1L;
    // views
    @NonNull
    public final VerticalMaterialButton firstButton;
    @NonNull
    public final VerticalMaterialButton secondButton;
    @NonNull
    public final VerticalMaterialButton thirdButton;
    @NonNull
    public final ContentLoadingProgressBar loadingProgress;
    /**
     * Shows or hides its loading state from the following flag through BindingAdapters.setLoading,
     * and this happens only when following slot 2, the item or a full rebind is dirty.
     */
    @NonNull
    public final VerticalTextAppearanceView subtitleView;
    /**
     * Receives the homepage string through BindingAdapters.setLinkText, not through the plain
     * bindText used for the other text views.
     */
    @NonNull
    public final ImageView avatarImage;
    /**
     * This field is a different view from super.leftContainer. This one is bindings[5] and carries
     * the listener that posts the unfollow event. super.leftContainer is bindings[17], and the
     * username decides its visibility.
     */
    @NonNull
    public final LinearLayout leftContainer;
    /**
     * This field is bindings[5]'s neighbour bindings[7] and carries the requestFollow listener.
     * super.centerContainer is bindings[19], and its visibility depends on the following count.
     */
    @NonNull
    public final LinearLayout centerContainer;
    /**
     * Receives the listener with id 4, so a tap here calls requestUnfollow on the current item.
     */
    @NonNull
    public final LinearLayout rightContainer;
    // listeners
    @Nullable
    public final View.OnClickListener onRightContainerClick;
    /**
     * Each listener field holds a ClickHandler created in the constructor with this binding and a
     * fixed id. The ids run from 1 to 10, and _internalCallbackOnClick maps each id to one
     * view-model call. The listeners are attached only in the full-rebind section of
     * executeBindings.
     */
    @Nullable
    public final View.OnClickListener onFirstButtonClick;
    @Nullable
    public final View.OnClickListener onLeftContainerClick;
    @Nullable
    public final View.OnClickListener onCenterContainerClick;
    /**
     * Id 1 is attached to the inherited avatar view, and a click on it calls onLoadMore.
     */
    @Nullable
    public final View.OnClickListener onHeaderClick;
    /**
     * Id 9 is attached to topTab, and a click on it calls onStop. Id 8, just below, is attached to
     * backButton and calls onImageButtonClick.
     */
    @Nullable
    public final View.OnClickListener onSubtitleClick;
    @Nullable
    public final View.OnClickListener onMessageClick;
    /**
     * Id 10 is attached to pageTab, the nickname view, and a click on it calls onStart.
     */
    @Nullable
    public final View.OnClickListener onTabClick;
    @Nullable
    public final View.OnClickListener onSecondButtonClick;
    @Nullable
    public final View.OnClickListener onThirdButtonClick;

    /**
     * Asks mapBindings for 42 view slots (0 to 41), found by their layout tags or by
     * viewIdIndexes, then passes the filled array to the private constructor.
     */
    public UserProfileBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 42, null, viewIdIndexes));
    }

    /**
     * Hands the superclass roots[0] as the root, 27 as the number of observable slots (the
     * LiveData slots 0 to 26 that are used with updateLiveDataRegistration below), and the views
     * from the bindings array cast to their types. The order of the casts must match the
     * superclass constructor's parameter order, so reordering views there means reordering slots
     * here.
     */
    private UserProfileBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0],
                27,
                (androidx.recyclerview.widget.RecyclerView) bindings[25],
                (android.widget.LinearLayout) bindings[17],
                (android.widget.ImageView) bindings[36],
                (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[18],
                (android.widget.LinearLayout) bindings[19],
                (android.widget.ImageView) bindings[37],
                (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[20],
                (com.google.android.material.appbar.AppBarLayout) bindings[0],
                (android.view.View) bindings[40],
                (android.widget.LinearLayout) bindings[39],
                (android.widget.LinearLayout) bindings[34],
                (android.widget.LinearLayout) bindings[33],
                (android.widget.ImageView) bindings[1],
                (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[8],
                (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[10],
                (android.widget.LinearLayout) bindings[21],
                (android.widget.ImageView) bindings[38],
                (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[22],
                (android.widget.RelativeLayout) bindings[30],
                (android.widget.HorizontalScrollView) bindings[31],
                (com.solranor.humuus.componet.HumuusImageButton) bindings[14],
                (android.widget.ImageView) bindings[35],
                (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[16],
                (android.widget.LinearLayout) bindings[15],
                (android.widget.LinearLayout) bindings[32],
                (com.solranor.humuus.componet.DisInterceptNestedScrollView) bindings[2],
                (androidx.viewpager2.widget.ViewPager2) bindings[26],
                (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[6],
                (android.widget.ImageView) bindings[24],
                (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[23],
                (android.view.View) bindings[29],
                (com.google.android.material.tabs.TabLayout) bindings[41],
                (android.view.View) bindings[28]);

        // Each bound view has its tag cleared once mapBindings has located it through that tag, so
        // the lookup markers do not remain on the views.
        this.scrollView.setTag(null);
        super.leftContainer.setTag(null);
        this.leftTab.setTag(null);
        super.centerContainer.setTag(null);
        this.centerTab.setTag(null);
        this.overlay.setTag(null);
        this.avatar.setTag(null);
        this.rightTab.setTag(null);
        this.bottomTab.setTag(null);
        this.topContainer.setTag(null);
        this.topTab.setTag(null);
        this.backButton.setTag(null);
        this.closeTab.setTag(null);
        this.footerContainer.setTag(null);
        // The three buttons come from slots 11 to 13. The progress bar comes from slot 27, the
        // subtitle view from 3, the image view from 4 and the three containers from 5, 7 and 9.
        this.firstButton = (com.solranor.verticalwidget.VerticalMaterialButton) bindings[11];
        this.firstButton.setTag(null);
        this.secondButton = (com.solranor.verticalwidget.VerticalMaterialButton) bindings[12];
        this.secondButton.setTag(null);
        this.thirdButton = (com.solranor.verticalwidget.VerticalMaterialButton) bindings[13];
        this.thirdButton.setTag(null);
        this.loadingProgress = (androidx.core.widget.ContentLoadingProgressBar) bindings[27];
        this.loadingProgress.setTag(null);
        this.subtitleView = (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[3];
        this.subtitleView.setTag(null);
        this.avatarImage = (ImageView) bindings[4];
        this.avatarImage.setTag(null);
        this.leftContainer = (LinearLayout) bindings[5];
        this.leftContainer.setTag(null);
        this.centerContainer = (LinearLayout) bindings[7];
        this.centerContainer.setTag(null);
        this.rightContainer = (LinearLayout) bindings[9];
        this.rightContainer.setTag(null);
        this.shadow.setTag(null);
        this.pager.setTag(null);
        this.badgeTab.setTag(null);
        this.badge.setTag(null);
        this.pageTab.setTag(null);
        this.divider.setTag(null);
        this.recyclerView.setTag(null);
        // Links the root views to this binding before the listeners are created and the first
        // rebind is requested.
        setRootTag(roots);
        // The ids are fixed in this order: 1 header/avatar, 2 left container, 3 center container,
        // 4 right container, 5 to 7 first to third button, 8 backButton, 9 topTab and 10 pageTab.
        // The switch in _internalCallbackOnClick must use the same numbers.
        onRightContainerClick = new ClickHandler(this,4);
        onFirstButtonClick = new ClickHandler(this,5);
        onLeftContainerClick = new ClickHandler(this,2);
        onCenterContainerClick = new ClickHandler(this,3);
        onHeaderClick = new ClickHandler(this,1);
        onSubtitleClick = new ClickHandler(this,9);
        onMessageClick = new ClickHandler(this,8);
        onTabClick = new ClickHandler(this,10);
        onSecondButtonClick = new ClickHandler(this,6);
        onThirdButtonClick = new ClickHandler(this,7);
        // Replaces the all-ones starting flags with just the full-rebind bit. The first
        // executeBindings therefore recomputes every value and also attaches the listeners and the
        // one-time shadow styling.
        invalidateAll();
    }

    /**
     * Reads item separately in each case, so a click always goes to the view model that is current
     * at that moment. When item is null, the click does nothing. Ids outside 1 to 10 are ignored.
     */
    @Override
    public final void _internalCallbackOnClick(int id, View view) {
        boolean dispatched = false;
        switch (id) {
            // The avatar's listener asks the view model to load more.
            case 1: {
                // viewModel
                BaseAccountDetailViewModel viewModel = item;
                dispatched = viewModel != null;
                if (dispatched) {
                    viewModel.onLoadMore();
                }
                break;
            }
            // The left container's listener posts a new SingleEvent that wraps the item's
            // accountId. Every click therefore produces a new event object, even when the id has
            // not changed.
            case 2: {
                // viewModel
                BaseAccountDetailViewModel viewModel = item;
                dispatched = viewModel != null;
                if (dispatched) {
                    viewModel.unfollowEventSource.setValue(new SingleEvent<>(viewModel.accountId));
                }
                break;
            }
            // The center container (bindings[7]) starts a follow request.
            case 3: {
                // viewModel
                BaseAccountDetailViewModel viewModel = item;
                dispatched = viewModel != null;
                if (dispatched) {
                    viewModel.requestFollow();
                }
                break;
            }
            // The right container starts an unfollow request.
            case 4: {
                // viewModel
                BaseAccountDetailViewModel viewModel = item;
                dispatched = viewModel != null;
                if (dispatched) {
                    viewModel.requestUnfollow();
                }
                break;
            }
            // The first button triggers onRefresh. The second button, id 6 below, triggers the
            // same method.
            case 5: {
                // viewModel
                BaseAccountDetailViewModel viewModel = item;
                dispatched = viewModel != null;
                if (dispatched) {
                    viewModel.onRefresh();
                }
                break;
            }
            // The topTab listener, which is also the view showing the guest label, calls onStop.
            case 9: {
                // viewModel
                BaseAccountDetailViewModel viewModel = item;
                dispatched = viewModel != null;
                if (dispatched) {
                    viewModel.onStop();
                }
                break;
            }
            // The pageTab listener, which is also the view showing the nickname, calls onStart.
            case 10: {
                // viewModel
                BaseAccountDetailViewModel viewModel = item;
                dispatched = viewModel != null;
                if (dispatched) {
                    viewModel.onStart();
                }
                break;
            }
            // The backButton listener calls onImageButtonClick.
            case 8: {
                // viewModel
                BaseAccountDetailViewModel viewModel = item;
                dispatched = viewModel != null;
                if (dispatched) {
                    viewModel.onImageButtonClick();
                }
                break;
            }
            // The second button shares onRefresh with the first button.
            case 6: {
                // viewModel
                BaseAccountDetailViewModel viewModel = item;
                dispatched = viewModel != null;
                if (dispatched) {
                    viewModel.onRefresh();
                }
                break;
            }
            // The third button, whose text shows the follower and cover counts, calls onReset.
            case 7: {
                // viewModel
                BaseAccountDetailViewModel viewModel = item;
                dispatched = viewModel != null;
                if (dispatched) {
                    viewModel.onReset();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only the two loadImage calls use the fragment. Their masks, 0x38040040 and 0x38004000, are
     * the only condition masks that include bit 27, so changing the fragment reloads just the
     * avatar and badge images. The value 13 is the same id that setVariable sends here.
     */
    @Override
    public void setFragment(@Nullable Fragment fragment) {
        this.fragment = fragment;
        // The flags are changed under the same lock that executeBindings uses to swap them out, so
        // this bit cannot be lost between the read and the reset there.
        synchronized(this) {
            dirtyFlags |= 0x8000000L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * Runs in three phases. First it takes a snapshot of the flags, then it computes values for
     * each dirty input group, then it writes to a view only when that view's mask is dirty. Each
     * view update uses the same mask as the computation it reads, or a narrower one. The 0, false
     * or null defaults in the branches that are not dirty therefore never reach a view.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        long dirtyFlagsExtra;
        // The flags are copied and zeroed together. A LiveData change that arrives while this
        // method runs sets its bit in the field again, which leads to another pass instead of
        // being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
            dirtyFlagsExtra = this.dirtyFlagsExtra;
            this.dirtyFlagsExtra = 0L;
        }
        // The fragment and the view model are read once, so the whole pass uses one consistent
        // pair even if a setter runs at the same time.
        Fragment fragment = this.fragment;
        BaseAccountDetailViewModel viewModel = item;

        boolean following;
        int followingVisibility;
        Integer followingCount;
        boolean followingCountNull;
        boolean postCountNonZero;
        boolean postCountNonNull;
        MediaBo<ImageBo> avatar;
        boolean badgesTextNull;
        String badgesText;
        String introText;
        int introContainerVisibility;
        int thirdButtonVisibility;
        int coverCount;
        int followerCount;
        String nicknameText;
        String locationText;
        int nicknameVisibility;
        int addressVisibility;
        MediaBo<ImageBo> avatarImageValue;
        boolean isBlockValue;
        String usernameText;
        int gender;
        int contentVisibility;
        String bioText;
        String homepageText;
        boolean introEmpty;
        String ageLabel;
        String guestLabel;
        int guestVisibility;
        int privateVisibility;
        int guestColor;
        int messageButtonVisibility;
        boolean isEmptyValue;
        int postCount;
        int likeCount;
        int pageIndex;
        boolean isVisibleValue;

        // Bits 0 to 29 cover every stored input. When none of them is set, no derived bit can be
        // set either, and the later sections write nothing.
        if ((dirtyFlags & 0x3fffffffL) != 0L) {
            // The cover and follower counts are read together because the third button's text uses
            // both. The mask covers slot 0, slot 13, the item and a full rebind.
            if ((dirtyFlags & 0x30002001L) != 0L) {
                LiveData<Integer> coverCountData;
                LiveData<Integer> followerCountData;
                if (viewModel != null) {
                    // read viewModel.getCoverCount()
                    coverCountData = viewModel.getCoverCount();
                    // read viewModel.getFollowerCount()
                    followerCountData = viewModel.getFollowerCount();
                } else {
                    coverCountData = null;
                    followerCountData = null;
                }
                // These calls register slots 0 and 13 against the LiveData that is current now. A
                // later value change reaches onChangeViewModelGetCoverCount or
                // onChangeViewModelGetFollowerCount through onFieldChange.
                updateLiveDataRegistration(0, coverCountData);
                updateLiveDataRegistration(13, followerCountData);
                Integer coverCountValue = coverCountData != null ? coverCountData.getValue() : null;
                Integer followerCountValue = followerCountData != null ? followerCountData.getValue() : null;
                // safeUnbox turns a missing value into 0. A null follower count is therefore
                // treated like a count of zero.
                coverCount = ViewDataBinding.safeUnbox(coverCountValue);
                followerCount = ViewDataBinding.safeUnbox(followerCountValue);
                // The third button's visibility depends only on the follower count, so a change to
                // the cover count alone skips this part. For example, 0 followers gives GONE and
                // 12 followers gives VISIBLE.
                if ((dirtyFlags & 0x30002000L) != 0L) {
                    boolean noFollowers = followerCount == 0;
                    dirtyFlags |= noFollowers ? 2251799813685248L : 1125899906842624L;
                    thirdButtonVisibility = noFollowers ? View.GONE : View.VISIBLE;
                } else {
                    thirdButtonVisibility = 0;
                }
            } else {
                coverCount = 0;
                followerCount = 0;
                thirdButtonVisibility = 0;
            }
            // The isEmpty value later enables both the first and the second button and makes them
            // clickable. A null value unboxes to false, which disables them.
            if ((dirtyFlags & 0x30000002L) != 0L) {
                LiveData<Boolean> isEmptyData;
                if (viewModel != null) {
                    // read viewModel.isEmpty()
                    isEmptyData = viewModel.isEmpty();
                } else {
                    isEmptyData = null;
                }
                updateLiveDataRegistration(1, isEmptyData);
                isEmptyValue = ViewDataBinding.safeUnbox(isEmptyData != null ? isEmptyData.getValue() : null);
            } else {
                isEmptyValue = false;
            }
            // When following is true, the overlay and the pager get GONE and the loading bar
            // receives true. When it is false, both views get VISIBLE. Bit 31 or bit 30 of the
            // local copy records which case was taken.
            if ((dirtyFlags & 0x30000004L) != 0L) {
                LiveData<Boolean> followingData;
                if (viewModel != null) {
                    // read viewModel.getFollowing()
                    followingData = viewModel.getFollowing();
                } else {
                    followingData = null;
                }
                updateLiveDataRegistration(2, followingData);
                following = ViewDataBinding.safeUnbox(followingData != null ? followingData.getValue() : null);
                dirtyFlags |= following ? 2147483648L : 1073741824L;
                followingVisibility = following ? View.GONE : View.VISIBLE;
            } else {
                following = false;
                followingVisibility = 0;
            }
            // Builds the text for centerTab from the following count followed by the
            // humuus_years_old string. Bit 62 of the local copy means the count is non-null, and
            // bit 63 means it is null. The later hideAge test relies on these bits.
            if ((dirtyFlags & 0x30000010L) != 0L) {
                LiveData<Integer> followingCountData;
                if (viewModel != null) {
                    // read viewModel.getFollowingCount()
                    followingCountData = viewModel.getFollowingCount();
                } else {
                    followingCountData = null;
                }
                updateLiveDataRegistration(4, followingCountData);
                if (followingCountData != null) {
                    followingCount = followingCountData.getValue();
                } else {
                    followingCount = null;
                }
                followingCountNull = followingCount == null;
                // String concatenation turns a null count into the text "null". For example, 25
                // gives "25" followed by the resource string, and null gives "null" followed by
                // the resource string. In the null case the container is hidden below.
                String followingCountText = "" + followingCount;
                dirtyFlags |= followingCountNull ? Long.MIN_VALUE : 4611686018427387904L;
                ageLabel = new StringBuilder((followingCountText + ""))
                        .append(this.centerTab.getResources().getString(R.string.humuus_years_old)).toString();
            } else {
                followingCountNull = false;
                followingCount = null;
                ageLabel = null;
            }
            // A null or empty nickname hides pageTab. Any non-empty nickname shows it and binds
            // the text.
            if ((dirtyFlags & 0x30000020L) != 0L) {
                LiveData<String> nicknameData;
                if (viewModel != null) {
                    // read viewModel.getNickname()
                    nicknameData = viewModel.getNickname();
                } else {
                    nicknameData = null;
                }
                updateLiveDataRegistration(5, nicknameData);
                if (nicknameData != null) {
                    nicknameText = nicknameData.getValue();
                } else {
                    nicknameText = null;
                }
                boolean nicknameEmpty = TextUtils.isEmpty(nicknameText);
                dirtyFlags |= nicknameEmpty ? 140737488355328L : 70368744177664L;
                nicknameVisibility = nicknameEmpty ? View.GONE : View.VISIBLE;
            } else {
                nicknameText = null;
                nicknameVisibility = 0;
            }
            // The avatar image and the gender are read together because one loadImage call takes
            // both. The mask also includes the fragment bit, because that same call takes the
            // fragment.
            if ((dirtyFlags & 0x38040040L) != 0L) {
                LiveData<MediaBo<ImageBo>> avatarImageData;
                LiveData<Integer> genderData;
                if (viewModel != null) {
                    // read viewModel.getAvatarImage()
                    avatarImageData = viewModel.getAvatarImage();
                    // read viewModel.getGender()
                    genderData = viewModel.getGender();
                } else {
                    genderData = null;
                    avatarImageData = null;
                }
                updateLiveDataRegistration(6, avatarImageData);
                updateLiveDataRegistration(18, genderData);
                if (avatarImageData != null) {
                    avatarImageValue = avatarImageData.getValue();
                } else {
                    avatarImageValue = null;
                }
                gender = ViewDataBinding.safeUnbox(genderData != null ? genderData.getValue() : null);
            } else {
                gender = 0;
                avatarImageValue = null;
            }
            // The page index and the like count, together with the post count read below, are the
            // three numbers passed to bindText for the first and second buttons.
            if ((dirtyFlags & 0x30000a80L) != 0L) {
                LiveData<Integer> pageIndexData;
                LiveData<Integer> likeCountData;
                if (viewModel != null) {
                    // read viewModel.getPageIndex()
                    pageIndexData = viewModel.getPageIndex();
                    // read viewModel.getLikeCount()
                    likeCountData = viewModel.getLikeCount();
                } else {
                    likeCountData = null;
                    pageIndexData = null;
                }
                updateLiveDataRegistration(7, pageIndexData);
                updateLiveDataRegistration(9, likeCountData);
                Integer pageIndexValue = pageIndexData != null ? pageIndexData.getValue() : null;
                Integer likeCountValue = likeCountData != null ? likeCountData.getValue() : null;
                pageIndex = ViewDataBinding.safeUnbox(pageIndexValue);
                likeCount = ViewDataBinding.safeUnbox(likeCountValue);
            } else {
                likeCount = 0;
                pageIndex = 0;
            }
            // The isVisible value enables the third button and makes it clickable. A null value
            // unboxes to false, which disables it.
            if ((dirtyFlags & 0x30000100L) != 0L) {
                LiveData<Boolean> isVisibleData;
                if (viewModel != null) {
                    // read viewModel.isVisible()
                    isVisibleData = viewModel.isVisible();
                } else {
                    isVisibleData = null;
                }
                updateLiveDataRegistration(8, isVisibleData);
                isVisibleValue = ViewDataBinding.safeUnbox(isVisibleData != null ? isVisibleData.getValue() : null);
            } else {
                isVisibleValue = false;
            }
            // A blocked value selects humuus_color_link for topTab's text colour, and any other
            // value, null included, selects humuus_color_on_surface. getColorFromResource looks
            // the colour up through topTab.
            if ((dirtyFlags & 0x30000400L) != 0L) {
                LiveData<Boolean> isBlockedData;
                if (viewModel != null) {
                    // read viewModel.isBlocked()
                    isBlockedData = viewModel.isBlocked();
                } else {
                    isBlockedData = null;
                }
                updateLiveDataRegistration(10, isBlockedData);
                boolean blocked = ViewDataBinding.safeUnbox(isBlockedData != null ? isBlockedData.getValue() : null);
                dirtyFlags |= blocked ? 8796093022208L : 4398046511104L;
                guestColor = ViewDataBinding.getColorFromResource(this.topTab,
                        blocked ? R.color.humuus_color_link : R.color.humuus_color_on_surface);
            } else {
                guestColor = 0;
            }
            // This mask adds the refreshing slot (bit 24) to the post-count slots. The visibility
            // of the first and second buttons combines the post count with the refreshing state,
            // so a change to either one must re-read the post count.
            if ((dirtyFlags & 0x31000a80L) != 0L) {
                LiveData<Integer> postCountData;
                if (viewModel != null) {
                    // read viewModel.getPostCount()
                    postCountData = viewModel.getPostCount();
                } else {
                    postCountData = null;
                }
                updateLiveDataRegistration(11, postCountData);
                Integer postCountValue;
                if (postCountData != null) {
                    postCountValue = postCountData.getValue();
                } else {
                    postCountValue = null;
                }
                postCount = ViewDataBinding.safeUnbox(postCountValue);
                // These two flags are computed only when the post count, the refreshing state, the
                // item or a full rebind is dirty. A change to the like count or the page index
                // alone skips them. Extra bit 8 means the count is non-zero, and local bit 59
                // means it is non-null. Together they decide whether isRefreshing is read at all.
                if ((dirtyFlags & 0x31000800L) != 0L) {
                    postCountNonZero = postCount != 0;
                    if (postCountNonZero) {
                        dirtyFlagsExtra |= 8L;
                    } else {
                        dirtyFlagsExtra |= 4L;
                    }
                    // This check uses the raw Integer, so a count of 0 counts as non-null while a
                    // missing count does not. For example, 0 gives nonNull true and nonZero false,
                    // and null gives false for both.
                    postCountNonNull = postCountValue != null;
                    dirtyFlags |= postCountNonNull ? 576460752303423488L : 288230376151711744L;
                } else {
                    postCountNonZero = false;
                    postCountNonNull = false;
                }
            } else {
                postCountNonNull = false;
                postCount = 0;
                postCountNonZero = false;
            }
            // Unlike most of the flags here, a true private value shows the view: avatarImage
            // becomes VISIBLE when private and GONE otherwise.
            if ((dirtyFlags & 0x30001000L) != 0L) {
                LiveData<Boolean> isPrivateData;
                if (viewModel != null) {
                    // read viewModel.isPrivate()
                    isPrivateData = viewModel.isPrivate();
                } else {
                    isPrivateData = null;
                }
                updateLiveDataRegistration(12, isPrivateData);
                boolean isPrivate = ViewDataBinding.safeUnbox(isPrivateData != null ? isPrivateData.getValue() : null);
                dirtyFlags |= isPrivate ? 144115188075855872L : 72057594037927936L;
                privateVisibility = isPrivate ? View.VISIBLE : View.GONE;
            } else {
                privateVisibility = 0;
            }
            // This avatar LiveData feeds the badge view's image load, not the avatar view. The
            // avatar view uses getAvatarImage instead.
            if ((dirtyFlags & 0x38004000L) != 0L) {
                LiveData<MediaBo<ImageBo>> avatarData;
                if (viewModel != null) {
                    // read viewModel.getAvatar()
                    avatarData = viewModel.getAvatar();
                } else {
                    avatarData = null;
                }
                updateLiveDataRegistration(14, avatarData);
                if (avatarData != null) {
                    avatar = avatarData.getValue();
                } else {
                    avatar = null;
                }
            } else {
                avatar = null;
            }
            // A non-null badge count becomes its decimal string. A null count leaves badgesText
            // null, and the label further down then shows "0" instead.
            if ((dirtyFlags & 0x30008000L) != 0L) {
                LiveData<Integer> badgesData;
                if (viewModel != null) {
                    // read viewModel.getBadges()
                    badgesData = viewModel.getBadges();
                } else {
                    badgesData = null;
                }
                updateLiveDataRegistration(15, badgesData);
                Integer badgesValue;
                if (badgesData != null) {
                    badgesValue = badgesData.getValue();
                } else {
                    badgesValue = null;
                }
                if (badgesValue != null) {
                    badgesText = badgesValue.toString();
                } else {
                    badgesText = null;
                }
                badgesTextNull = badgesText == null;
                dirtyFlags |= badgesTextNull ? 36028797018963968L : 18014398509481984L;
            } else {
                badgesTextNull = false;
                badgesText = null;
            }
            // When verified is true, backButton becomes visible. Extra bit 2 or bit 1 records
            // which case was taken.
            if ((dirtyFlags & 0x30010000L) != 0L) {
                LiveData<Boolean> isVerifiedData;
                if (viewModel != null) {
                    // read viewModel.isVerified()
                    isVerifiedData = viewModel.isVerified();
                } else {
                    isVerifiedData = null;
                }
                updateLiveDataRegistration(16, isVerifiedData);
                boolean verified = ViewDataBinding.safeUnbox(isVerifiedData != null ? isVerifiedData.getValue() : null);
                dirtyFlagsExtra |= verified ? 2L : 1L;
                messageButtonVisibility = verified ? View.VISIBLE : View.GONE;
            } else {
                messageButtonVisibility = 0;
            }
            // The location is shown as plain text on bottomTab and does not affect any visibility.
            if ((dirtyFlags & 0x30020000L) != 0L) {
                LiveData<String> locationData;
                if (viewModel != null) {
                    // read viewModel.getLocation()
                    locationData = viewModel.getLocation();
                } else {
                    locationData = null;
                }
                updateLiveDataRegistration(17, locationData);
                if (locationData != null) {
                    locationText = locationData.getValue();
                } else {
                    locationText = null;
                }
            } else {
                locationText = null;
            }
            // The homepage string is passed as it is to setLinkText on subtitleView.
            if ((dirtyFlags & 0x30080000L) != 0L) {
                LiveData<String> homepageData;
                if (viewModel != null) {
                    // read viewModel.getHomepage()
                    homepageData = viewModel.getHomepage();
                } else {
                    homepageData = null;
                }
                updateLiveDataRegistration(19, homepageData);
                if (homepageData != null) {
                    homepageText = homepageData.getValue();
                } else {
                    homepageText = null;
                }
            } else {
                homepageText = null;
            }
            // isBlock is read as a field of the view model rather than through a getter. Its value
            // drives backButton.setPending.
            if ((dirtyFlags & 0x30100000L) != 0L) {
                LiveData<Boolean> isBlock;
                if (viewModel != null) {
                    // read viewModel.isBlock
                    isBlock = viewModel.isBlock;
                } else {
                    isBlock = null;
                }
                updateLiveDataRegistration(20, isBlock);
                isBlockValue = ViewDataBinding.safeUnbox(isBlock != null ? isBlock.getValue() : null);
            } else {
                isBlockValue = false;
            }
            // The allowUnfollow value shows the scroll view when true and hides it when false or
            // null.
            if ((dirtyFlags & 0x30200000L) != 0L) {
                LiveData<Boolean> allowUnfollow;
                if (viewModel != null) {
                    // read viewModel.allowUnfollow
                    allowUnfollow = viewModel.allowUnfollow;
                } else {
                    allowUnfollow = null;
                }
                updateLiveDataRegistration(21, allowUnfollow);
                boolean allowUnfollowValue = ViewDataBinding.safeUnbox(allowUnfollow != null ? allowUnfollow.getValue() : null);
                dirtyFlags |= allowUnfollowValue ? 137438953472L : 68719476736L;
                contentVisibility = allowUnfollowValue ? View.VISIBLE : View.GONE;
            } else {
                contentVisibility = 0;
            }
            // The guest label is the humuus_guest string followed by the raw Integer, so null adds
            // "null" to the end. A count of 0 or less, null included through safeUnbox, hides
            // topContainer. For example, 3 shows it and 0 hides it.
            if ((dirtyFlags & 0x30400000L) != 0L) {
                LiveData<Integer> ageData;
                if (viewModel != null) {
                    // read viewModel.getAge()
                    ageData = viewModel.getAge();
                } else {
                    ageData = null;
                }
                updateLiveDataRegistration(22, ageData);
                Integer ageValue;
                if (ageData != null) {
                    ageValue = ageData.getValue();
                } else {
                    ageValue = null;
                }
                int guestCount = ViewDataBinding.safeUnbox(ageValue);
                guestLabel = this.topTab.getResources().getString(R.string.humuus_guest) + "" + ageValue;
                boolean noGuests = guestCount <= 0;
                dirtyFlags |= noGuests ? 549755813888L : 274877906944L;
                guestVisibility = noGuests ? View.GONE : View.VISIBLE;
            } else {
                guestLabel = null;
                guestVisibility = 0;
            }
            // The bio goes to rightTab as plain text.
            if ((dirtyFlags & 0x30800000L) != 0L) {
                LiveData<String> bioData;
                if (viewModel != null) {
                    // read viewModel.getBio()
                    bioData = viewModel.getBio();
                } else {
                    bioData = null;
                }
                updateLiveDataRegistration(23, bioData);
                if (bioData != null) {
                    bioText = bioData.getValue();
                } else {
                    bioText = null;
                }
            } else {
                bioText = null;
            }
            // The username is shown on leftTab. A null or empty username hides super.leftContainer
            // (bindings[17]), not the clickable leftContainer of this class.
            if ((dirtyFlags & 0x32000000L) != 0L) {
                LiveData<String> usernameData;
                if (viewModel != null) {
                    // read viewModel.getUsername()
                    usernameData = viewModel.getUsername();
                } else {
                    usernameData = null;
                }
                updateLiveDataRegistration(25, usernameData);
                if (usernameData != null) {
                    usernameText = usernameData.getValue();
                } else {
                    usernameText = null;
                }
                boolean usernameEmpty = TextUtils.isEmpty(usernameText);
                dirtyFlags |= usernameEmpty ? 8589934592L : 4294967296L;
                addressVisibility = usernameEmpty ? View.GONE : View.VISIBLE;
            } else {
                usernameText = null;
                addressVisibility = 0;
            }
            // This block runs when the intro or the name changes, because the nickname's top
            // margin depends on both values.
            if ((dirtyFlags & 0x34000008L) != 0L) {
                LiveData<String> introData;
                if (viewModel != null) {
                    // read viewModel.getIntro()
                    introData = viewModel.getIntro();
                } else {
                    introData = null;
                }
                updateLiveDataRegistration(26, introData);
                if (introData != null) {
                    introText = introData.getValue();
                } else {
                    introText = null;
                }
                introEmpty = TextUtils.isEmpty(introText);
                // Bits 45 and 44 are set only when the intro itself, the item or a full rebind is
                // dirty. A change to the name alone does not set them.
                if ((dirtyFlags & 0x34000000L) != 0L) {
                    dirtyFlags |= introEmpty ? 35184372088832L : 17592186044416L;
                }
                // an empty intro makes the name lookup below necessary
                if (introEmpty) {
                    dirtyFlags |= 0x2000000000000L;
                } else {
                    dirtyFlags |= 0x1000000000000L;
                }
                // This visibility is applied only under mask 0x34000000. The VISIBLE it yields
                // when only the name changed is therefore never written to a view.
                introContainerVisibility = (dirtyFlags & 0x34000000L) != 0L && introEmpty ? View.GONE : View.VISIBLE;
            } else {
                introText = null;
                introContainerVisibility = 0;
                introEmpty = false;
            }
        } else {
            // Nothing is dirty, so every value gets its default. The view updates below are all
            // skipped in this case.
            contentVisibility = 0;
            gender = 0;
            postCountNonZero = false;
            homepageText = null;
            introText = null;
            nicknameText = null;
            followingCount = null;
            guestLabel = null;
            avatarImageValue = null;
            locationText = null;
            avatar = null;
            badgesText = null;
            bioText = null;
            ageLabel = null;
            usernameText = null;
            isBlockValue = false;
            addressVisibility = 0;
            following = false;
            followingVisibility = 0;
            isVisibleValue = false;
            guestColor = 0;
            messageButtonVisibility = 0;
            guestVisibility = 0;
            likeCount = 0;
            privateVisibility = 0;
            followingCountNull = false;
            introEmpty = false;
            postCountNonNull = false;
            postCount = 0;
            pageIndex = 0;
            badgesTextNull = false;
            coverCount = 0;
            followerCount = 0;
            introContainerVisibility = 0;
            nicknameVisibility = 0;
            isEmptyValue = false;
            thirdButtonVisibility = 0;
        }
        // The name is read and registered in slot 3 only when the intro was found empty. Otherwise
        // slot 3 keeps its earlier registration and nameEmpty stays false.
        boolean nameEmpty;
        if ((dirtyFlags & 0x2000000000000L) != 0L) {
            LiveData<String> nameData;
            if (viewModel != null) {
                // read viewModel.getName()
                nameData = viewModel.getName();
            } else {
                nameData = null;
            }
            updateLiveDataRegistration(3, nameData);
            nameEmpty = TextUtils.isEmpty(nameData != null ? nameData.getValue() : null);
        } else {
            nameEmpty = false;
        }
        // Bit 62 guarantees that followingCount was non-null, so unboxing it here reads a real
        // value. A negative count hides the age container. For example, -1 hides it and 0 shows
        // it.
        boolean hideAge = (dirtyFlags & 0x4000000000000000L) != 0L && ViewDataBinding.safeUnbox(followingCount) < 0;
        // A null badge count shows "0". For example, a count of 7 gives "7".
        String badgesLabel = (dirtyFlags & 0x30008000L) != 0L ? (badgesTextNull ? "0" : badgesText) : null;
        // isRefreshing is read and registered in slot 24 only when the post count is non-null
        // (local bit 59) or non-zero (extra bit 8). When the post count is missing, both button
        // flags stay false and slot 24 is left as it was.
        long refreshingFlags = dirtyFlags & 0x800000000000000L;
        boolean refreshing;
        boolean notRefreshing;
        if (refreshingFlags == 0L && (dirtyFlagsExtra & 8L) == 0L) {
            refreshing = false;
            notRefreshing = false;
        } else {
            LiveData<Boolean> refreshingData;
            if (viewModel != null) {
                // read viewModel.isRefreshing()
                refreshingData = viewModel.isRefreshing();
            } else {
                refreshingData = null;
            }
            updateLiveDataRegistration(24, refreshingData);
            refreshing = ViewDataBinding.safeUnbox(refreshingData != null ? refreshingData.getValue() : null);
            // notRefreshing is derived only when the post count is non-null, so a count of 0 can
            // still show the first button while it is not refreshing.
            if (refreshingFlags != 0L) {
                notRefreshing = !refreshing;
            } else {
                notRefreshing = false;
            }
        }
        float nicknameMarginTop;
        // A non-empty intro forces nameEmpty to false, so the wider margin is used. With a gap of
        // 8 px and a large gap of 16 px: a non-empty intro gives 8 × 2 + 16 = 32, an empty intro
        // with a non-empty name also gives 32, and an empty intro with an empty name gives 8.
        if ((dirtyFlags & 0x34000008L) != 0L) {
            if (!introEmpty) {
                nameEmpty = false;
            }
            dirtyFlags |= nameEmpty ? 2199023255552L : 1099511627776L;
            if (nameEmpty) {
                nicknameMarginTop = this.pageTab.getResources().getDimension(R.dimen.humuus_general_gap);
            } else {
                nicknameMarginTop = this.pageTab.getResources().getDimension(R.dimen.humuus_general_gap) * 2.0F
                        + this.pageTab.getResources().getDimension(R.dimen.humuus_general_gap_large);
            }
        } else {
            nicknameMarginTop = 0.0F;
        }
        int firstButtonVisibility;
        int secondButtonVisibility;
        // The first button is visible only when the post count is non-null and the view model is
        // not refreshing. The second button is visible only when the count is non-zero and it is
        // refreshing. For example, a count of 5 while not refreshing shows only the first button,
        // a count of 0 while refreshing shows neither, and a null count shows neither.
        if ((dirtyFlags & 0x31000800L) != 0L) {
            if (!postCountNonNull) {
                notRefreshing = false;
            }
            if (!postCountNonZero) {
                refreshing = false;
            }
            dirtyFlags |= notRefreshing ? 34359738368L : 17179869184L;
            dirtyFlags |= refreshing ? 9007199254740992L : 4503599627370496L;
            firstButtonVisibility = notRefreshing ? View.VISIBLE : View.GONE;
            secondButtonVisibility = refreshing ? View.VISIBLE : View.GONE;
        } else {
            secondButtonVisibility = 0;
            firstButtonVisibility = 0;
        }
        int ageContainerVisibility;
        // A null following count forces hideAge to true, so centerContainer is hidden. The "null"
        // label is still bound to centerTab, but it stays hidden.
        if ((dirtyFlags & 0x30000010L) != 0L) {
            if (followingCountNull) {
                hideAge = true;
            }
            dirtyFlags |= hideAge ? 2305843009213693952L : 1152921504606846976L;
            ageContainerVisibility = hideAge ? View.GONE : View.VISIBLE;
        } else {
            ageContainerVisibility = 0;
        }
        // From here on, each block writes one group of views under the same mask that produced its
        // values.
        if ((dirtyFlags & 0x30200000L) != 0L) {
            this.scrollView.setVisibility(contentVisibility);
        }
        if ((dirtyFlags & 0x32000000L) != 0L) {
            // This uses the inherited container (bindings[17]). The leftContainer field of this
            // class receives a click listener further down instead.
            super.leftContainer.setVisibility(addressVisibility);
            BindingAdapters.bindText(this.leftTab, 0, usernameText, 0, 0, null);
        }
        if ((dirtyFlags & 0x30000010L) != 0L) {
            super.centerContainer.setVisibility(ageContainerVisibility);
            BindingAdapters.bindText(this.centerTab, 0, ageLabel, 0, 0, null);
        }
        // The overlay and the pager share one visibility, and the loading bar receives the raw
        // following boolean.
        if ((dirtyFlags & 0x30000004L) != 0L) {
            this.overlay.setVisibility(followingVisibility);
            BindingAdapters.setLoading(this.loadingProgress, following);
            this.pager.setVisibility(followingVisibility);
        }
        // This block runs only with the full-rebind bit, that is after the constructor or a later
        // invalidateAll, and not after setItem. It attaches every listener, marks backButton as
        // selected, moves the shadow view up by the large corner size in pixels through a negative
        // top margin, and applies the top-corner shape overlay.
        if ((dirtyFlags & 0x20000000L) != 0L) {
            this.avatar.setOnClickListener(onHeaderClick);
            this.topTab.setOnClickListener(onSubtitleClick);
            this.backButton.setOnClickListener(onMessageClick);
            this.backButton.setSelected(true);
            this.firstButton.setOnClickListener(onFirstButtonClick);
            this.secondButton.setOnClickListener(onSecondButtonClick);
            this.thirdButton.setOnClickListener(onThirdButtonClick);
            // These refer to this class's containers (bindings[5], [7] and [9]), not to the
            // inherited views with the same names.
            this.leftContainer.setOnClickListener(onLeftContainerClick);
            this.centerContainer.setOnClickListener(onCenterContainerClick);
            this.rightContainer.setOnClickListener(onRightContainerClick);
            BindingAdapters.setMarginTop(this.shadow,
                    -CommonFunKt.getDimensionPixelSize2(getRoot().getContext(), R.dimen.humuus_general_corner_large));
            BindingAdapters.setShapeAppearance(this.shadow, R.style.ShapeAppearance_Humuus_LargeComponent,
                    R.style.ShapeAppearanceOverlay_Humuus_Top);
            this.pageTab.setOnClickListener(onTabClick);
        }
        // The gender is passed as an int argument to loadImage next to the avatar image and the
        // fragment. The call is repeated when either LiveData or the fragment changes.
        if ((dirtyFlags & 0x38040040L) != 0L) {
            BindingAdapters.loadImage(this.avatar, fragment, null, gender, avatarImageValue, 0, 0.0F, null, null,
                    null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        }
        // The bio is shown on rightTab, while bottomTab further down shows the location.
        if ((dirtyFlags & 0x30800000L) != 0L) {
            BindingAdapters.bindText(this.rightTab, 0, bioText, 0, 0, null);
        }
        if ((dirtyFlags & 0x30020000L) != 0L) {
            BindingAdapters.bindText(this.bottomTab, 0, locationText, 0, 0, null);
        }
        // topContainer visibility and the topTab text both come from the age LiveData.
        if ((dirtyFlags & 0x30400000L) != 0L) {
            this.topContainer.setVisibility(guestVisibility);
            BindingAdapters.bindText(this.topTab, 0, guestLabel, 0, 0, null);
        }
        // The text colour has its own mask, so a change to the blocked value alone recolours
        // topTab without rebinding the guest text.
        if ((dirtyFlags & 0x30000400L) != 0L) {
            this.topTab.setTextColor(guestColor);
        }
        if ((dirtyFlags & 0x30010000L) != 0L) {
            this.backButton.setVisibility(messageButtonVisibility);
        }
        // The pending state follows the isBlock field, while visibility, under the verified mask
        // above, is handled separately on the same backButton.
        if ((dirtyFlags & 0x30100000L) != 0L) {
            this.backButton.setPending(isBlockValue);
        }
        // The intro text goes to closeTab, and footerContainer is hidden when the intro is null or
        // empty.
        if ((dirtyFlags & 0x34000000L) != 0L) {
            BindingAdapters.bindText(this.closeTab, 0, introText, 0, 0, null);
            this.footerContainer.setVisibility(introContainerVisibility);
        }
        if ((dirtyFlags & 0x31000800L) != 0L) {
            this.firstButton.setVisibility(firstButtonVisibility);
            this.secondButton.setVisibility(secondButtonVisibility);
        }
        // The isEmpty value switches both clickability and the enabled state, so a disabled button
        // also ignores clicks.
        if ((dirtyFlags & 0x30000002L) != 0L) {
            this.firstButton.setClickable(isEmptyValue);
            this.firstButton.setEnabled(isEmptyValue);
            this.secondButton.setClickable(isEmptyValue);
            this.secondButton.setEnabled(isEmptyValue);
        }
        // Both buttons receive the same three numbers, post count, like count and page index. Only
        // their visibility, set above, differs.
        if ((dirtyFlags & 0x30000a80L) != 0L) {
            BindingAdapters.bindText(this.firstButton, postCount, null, likeCount, pageIndex, null);
            BindingAdapters.bindText(this.secondButton, postCount, null, likeCount, pageIndex, null);
        }
        if ((dirtyFlags & 0x30002000L) != 0L) {
            this.thirdButton.setVisibility(thirdButtonVisibility);
        }
        if ((dirtyFlags & 0x30000100L) != 0L) {
            this.thirdButton.setClickable(isVisibleValue);
            this.thirdButton.setEnabled(isVisibleValue);
        }
        // The third button's text uses the follower count and the cover count, with 0 in the third
        // numeric position.
        if ((dirtyFlags & 0x30002001L) != 0L) {
            BindingAdapters.bindText(this.thirdButton, followerCount, null, coverCount, 0, null);
        }
        if ((dirtyFlags & 0x30080000L) != 0L) {
            BindingAdapters.setLinkText(this.subtitleView, homepageText);
        }
        if ((dirtyFlags & 0x30001000L) != 0L) {
            this.avatarImage.setVisibility(privateVisibility);
        }
        if ((dirtyFlags & 0x30008000L) != 0L) {
            BindingAdapters.bindText(this.badgeTab, 0, badgesLabel, 0, 0, null);
        }
        // The badge view loads getAvatar with Boolean.TRUE, an empty string and a circular
        // placeholder drawable. Those arguments are what make it differ from the avatar load
        // above.
        if ((dirtyFlags & 0x38004000L) != 0L) {
            BindingAdapters.loadImage(this.badge, fragment, null, 0, avatar, 0, 0.0F, null, Boolean.TRUE, "",
                    R.drawable.humuus_shape_circle_placeholder, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        }
        // The margin computed from the intro and the name is applied to pageTab, which is also the
        // view that shows the nickname below.
        if ((dirtyFlags & 0x34000008L) != 0L) {
            BindingAdapters.setMarginTop(this.pageTab, nicknameMarginTop);
        }
        if ((dirtyFlags & 0x30000020L) != 0L) {
            this.pageTab.setVisibility(nicknameVisibility);
            BindingAdapters.bindText(this.pageTab, 0, nicknameText, 0, 0, null);
        }
    }

    /**
     * Every condition mask in executeBindings includes bit 28. Setting the item therefore makes
     * the next pass re-read and re-register every LiveData of the new view model, and it leaves
     * the listeners as they are. The value 50 is the id that setVariable sends here.
     */
    @Override
    public void setItem(@Nullable BaseAccountDetailViewModel viewModel) {
        this.item = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x10000000L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    /**
     * Both words are checked under the lock, because executeBindings and the setters change them
     * under the same monitor.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0 || dirtyFlagsExtra != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * This assigns dirtyFlags rather than ORing into it. The full-rebind bit is part of every
     * mask, so that one bit is enough to recompute and rewrite all views and re-attach the
     * listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x20000000L;
            dirtyFlagsExtra = 0;
        }
        requestRebind();
    }

    /**
     * The local field id is the slot number used in updateLiveDataRegistration, so each case casts
     * to the LiveData type registered in that slot. Any other id returns false, meaning no rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelGetCoverCount((LiveData<Integer>) object, fieldId);
            case 1:
                return onChangeViewModelIsEmpty((LiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeViewModelGetFollowing((LiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeViewModelGetName((LiveData<String>) object, fieldId);
            case 4:
                return onChangeViewModelGetFollowingCount((LiveData<Integer>) object, fieldId);
            case 5:
                return onChangeViewModelGetNickname((LiveData<String>) object, fieldId);
            case 6:
                return onChangeViewModelGetAvatarImage((LiveData<MediaBo<ImageBo>>) object, fieldId);
            case 7:
                return onChangeViewModelGetPageIndex((LiveData<Integer>) object, fieldId);
            case 8:
                return onChangeViewModelIsVisible((LiveData<Boolean>) object, fieldId);
            case 9:
                return onChangeViewModelGetLikeCount((LiveData<Integer>) object, fieldId);
            case 10:
                return onChangeViewModelIsBlocked((LiveData<Boolean>) object, fieldId);
            case 11:
                return onChangeViewModelGetPostCount((LiveData<Integer>) object, fieldId);
            case 12:
                return onChangeViewModelIsPrivate((LiveData<Boolean>) object, fieldId);
            case 13:
                return onChangeViewModelGetFollowerCount((LiveData<Integer>) object, fieldId);
            case 14:
                return onChangeViewModelGetAvatar((LiveData<MediaBo<ImageBo>>) object, fieldId);
            case 15:
                return onChangeViewModelGetBadges((LiveData<Integer>) object, fieldId);
            case 16:
                return onChangeViewModelIsVerified((LiveData<Boolean>) object, fieldId);
            case 17:
                return onChangeViewModelGetLocation((LiveData<String>) object, fieldId);
            case 18:
                return onChangeViewModelGetGender((LiveData<Integer>) object, fieldId);
            case 19:
                return onChangeViewModelGetHomepage((LiveData<String>) object, fieldId);
            case 20:
                return onChangeViewModelGetIsBlock((LiveData<Boolean>) object, fieldId);
            case 21:
                return onChangeViewModelGetAllowUnfollow((LiveData<Boolean>) object, fieldId);
            case 22:
                return onChangeViewModelGetAge((LiveData<Integer>) object, fieldId);
            case 23:
                return onChangeViewModelGetBio((LiveData<String>) object, fieldId);
            case 24:
                return onChangeViewModelIsRefreshing((LiveData<Boolean>) object, fieldId);
            case 25:
                return onChangeViewModelGetUsername((LiveData<String>) object, fieldId);
            case 26:
                return onChangeViewModelGetIntro((LiveData<String>) object, fieldId);
        }
            return false;
    }

    /**
     * Only field id 0 counts as a change. It sets bit 0, the same bit as the slot, and returning
     * true reports the change so that a rebind follows. Any other field id is ignored. Every
     * handler below follows this pattern with its own slot bit, 1 << slot.
     */
    private boolean onChangeViewModelGetCoverCount(LiveData<Integer> ViewModelGetCoverCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelIsEmpty(LiveData<Boolean> ViewModelIsEmpty, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelGetFollowing(LiveData<Boolean> ViewModelGetFollowing, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                    }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 3 is part of masks 0x34000008 and 0x2000000000000-gated name read, so a name change
     * recomputes the intro block and the nickname margin.
     */
    private boolean onChangeViewModelGetName(LiveData<String> ViewModelGetName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelGetFollowingCount(LiveData<Integer> ViewModelGetFollowingCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x10L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelGetNickname(LiveData<String> ViewModelGetNickname, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x20L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelGetAvatarImage(LiveData<MediaBo<ImageBo>> ViewModelGetAvatarImage, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x40L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelGetPageIndex(LiveData<Integer> ViewModelGetPageIndex, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x80L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelIsVisible(LiveData<Boolean> ViewModelIsVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x100L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelGetLikeCount(LiveData<Integer> ViewModelGetLikeCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x200L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelIsBlocked(LiveData<Boolean> ViewModelIsBlocked, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x400L;
                    }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 11 reaches the post-count block, the button texts and the first and second button
     * visibilities.
     */
    private boolean onChangeViewModelGetPostCount(LiveData<Integer> ViewModelGetPostCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x800L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelIsPrivate(LiveData<Boolean> ViewModelIsPrivate, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1000L;
                    }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 13 updates both the third button's visibility and its text.
     */
    private boolean onChangeViewModelGetFollowerCount(LiveData<Integer> ViewModelGetFollowerCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2000L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelGetAvatar(LiveData<MediaBo<ImageBo>> ViewModelGetAvatar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x4000L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelGetBadges(LiveData<Integer> ViewModelGetBadges, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x8000L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelIsVerified(LiveData<Boolean> ViewModelIsVerified, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x10000L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelGetLocation(LiveData<String> ViewModelGetLocation, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x20000L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelGetGender(LiveData<Integer> ViewModelGetGender, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x40000L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelGetHomepage(LiveData<String> ViewModelGetHomepage, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x80000L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelGetIsBlock(LiveData<Boolean> ViewModelGetIsBlock, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x100000L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelGetAllowUnfollow(LiveData<Boolean> ViewModelGetAllowUnfollow, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x200000L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelGetAge(LiveData<Integer> ViewModelGetAge, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x400000L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelGetBio(LiveData<String> ViewModelGetBio, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x800000L;
                    }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 24 appears only in masks 0x31000a80 and 0x31000800. A refreshing change reruns the
     * post-count block, which re-reads isRefreshing and resets both button visibilities.
     */
    private boolean onChangeViewModelIsRefreshing(LiveData<Boolean> ViewModelIsRefreshing, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1000000L;
                    }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelGetUsername(LiveData<String> ViewModelGetUsername, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2000000L;
                    }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 26 reruns the intro text, the footer visibility and the nickname margin.
     */
    private boolean onChangeViewModelGetIntro(LiveData<String> ViewModelGetIntro, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x4000000L;
                    }
                return true;
            }
        }
        return false;
    }

    /**
     * Id 13 goes to setFragment and id 50 to setItem, and each cast fails with a
     * ClassCastException on a value of the wrong type. Any other id returns false without changing
     * the binding.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setFragment((Fragment) variable);
        }
        else if (50 == variableId) {
            setItem((BaseAccountDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

}
