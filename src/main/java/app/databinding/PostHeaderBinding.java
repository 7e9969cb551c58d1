/*
 * Binds a post header: cover image, a badge, a poster-name title, a topic-text subtitle and a tag
 * container, all in a frame. Four setters record their variable with a dirty bit and request a
 * rebind: itemList 0x1, fragment 0x2, topic 0x4, sticker 0x8. invalidateAll sets 0x10.
 * executeBindings derives badge visibility and text gaps from the item's marks, text visibility
 * from the topic text, and the title from the sticker's account map keyed by the topic's poster
 * id. Taps on the badge and subtitle route back through onClick to the BasePostViewModel.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.callback.ClickHandler;
import app.model.AccountSimpleBo;
import app.model.ImageBo;
import app.model.MediaBo;
import app.model.PostBo;
import app.post.BasePostViewModel;
import app.util2.CommonFunKt;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.tag.TagContainer;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceView;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Map;

public class PostHeaderBinding extends StickerBinding implements ClickHandler.ClickCallback {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @Nullable
    public final View.OnClickListener primaryClickListener;
    @Nullable
    public final View.OnClickListener secondaryClickListener;
    @NonNull
    public final VerticalTextAppearanceView titleView;
    @NonNull
    public final VerticalTextAppearanceView subtitleView;
    public long dirtyFlags = -1L;

    static {
        // Only the tag container is located by id, in slot 5; the other five slots are found
        // through binding tags.
        sViewsWithIds.put(R.id.tagContainer, 5);
    }

    public PostHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private PostHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[4]
                , (FrameLayout) bindings[0]
                , (TagContainer) bindings[5]
        );
        this.cover.setTag(null);
        this.badge.setTag(null);
        this.titleView = (VerticalTextAppearanceView) bindings[2];
        this.titleView.setTag(null);
        this.subtitleView = (VerticalTextAppearanceView) bindings[3];
        this.subtitleView.setTag(null);
        this.stickerFrame.setTag(null);
        setRootTag(root);
        // Id 2 goes to the badge and id 1 to the subtitle; onClick switches on these ids.
        primaryClickListener = new ClickHandler(this, 2);
        secondaryClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setItemList(@Nullable MediaBo<ImageBo> item) {
        this.mItemList = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setFragment(@Nullable Fragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setTopic(@Nullable PostBo topic) {
        this.mTopic = topic;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setSticker(@Nullable BasePostViewModel sticker) {
        this.mSticker = sticker;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (15 == variableId) {
            setItemList((MediaBo) variable);
        } else if (13 == variableId) {
            setFragment((Fragment) variable);
        } else if (28 == variableId) {
            setTopic((PostBo) variable);
        } else {
            if (50 != variableId) {
                return false;
            }
            setSticker((BasePostViewModel) variable);
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MediaBo<ImageBo> itemList = this.mItemList;
        Fragment fragment = this.mFragment;
        PostBo topic = this.mTopic;
        BasePostViewModel sticker = this.mSticker;
        // 8 is View.GONE and 0 is View.VISIBLE. Text starts hidden and is shown only when the
        // topic text is non-empty.
        int textVisibility = 8;
        float titleGap = 0.0F;
        int badgeVisibility;
        float subtitleGap;
        long itemListFlags;

        // The second mask, 0x11 (item or full rebind), decides on its own. A fragment-only change
        // skips this block and leaves gaps and badge visibility at 0, but those are applied only
        // under 0x11 below.
        if ((dirtyFlags & 0x13L) != 0L && (itemListFlags = dirtyFlags & 0x11L) != 0L) {
            Collection<?> itemListMarks;
            if (itemList != null) {
                itemListMarks = itemList.getMarks();
            } else {
                itemListMarks = null;
            }
            // A null list or an empty collection both count as "no marks".
            boolean noMarks = itemListMarks == null || itemListMarks.isEmpty();
            if (itemListFlags != 0L) {
                if (noMarks) {
                    // These extra bits are set only on the local copy and no later mask tests
                    // them, so they do not change which views update.
                    dirtyFlags |= 0x40L | 0x100L | 0x400L;
                } else {
                    dirtyFlags |= 0x20L | 0x80L | 0x200L;
                }
            }
            // With marks the badge is shown and both texts get a 44dp gap converted to pixels,
            // presumably to clear the badge. Without marks the badge is hidden and the texts use
            // the general gap dimension.
            titleGap = noMarks ? this.titleView.getResources().getDimension(R.dimen.humuus_general_gap)
                    : CommonFunKt.dpToPx(getRoot().getContext(), 44.0F);
            badgeVisibility = noMarks ? 8 : 0;
            subtitleGap = noMarks ? this.subtitleView.getResources().getDimension(R.dimen.humuus_general_gap)
                    : CommonFunKt.dpToPx(getRoot().getContext(), 44.0F);
        } else {
            badgeVisibility = 0;
            subtitleGap = 0.0F;
        }

        String posterTitle;
        String topicText;
        if ((dirtyFlags & 0x1cL) != 0L) {
            // 0x14 is topic or full rebind. A sticker-only change (0x8) leaves the topic text and
            // visibility at defaults that are never applied, because they are used only under
            // 0x14.
            long topicFlags = dirtyFlags & 0x14L;
            if (topicFlags != 0L) {
                if (topic != null) {
                    topicText = topic.getText();
                } else {
                    topicText = null;
                }
                boolean textEmpty = TextUtils.isEmpty(topicText);
                if (topicFlags != 0L) {
                    dirtyFlags |= textEmpty ? 0x1000L : 0x800L;
                }
                if (!textEmpty) {
                    textVisibility = 0;
                }
            } else {
                textVisibility = 0;
                topicText = null;
            }
            // With no topic the poster id is 0, and the account lookup uses that key.
            long photosTopicPoster = topic != null ? topic.getPoster() : 0L;
            Map<Long, AccountSimpleBo> photosById;
            if (sticker != null) {
                photosById = sticker.getAccounts();
            } else {
                photosById = null;
            }
            AccountSimpleBo posterAccount;
            if (photosById != null) {
                posterAccount = photosById.get(photosTopicPoster);
            } else {
                posterAccount = null;
            }
            // When no account is found the title becomes the empty string.
            posterTitle = Intrinsics.stringPlus("", posterAccount != null ? posterAccount.getTitle() : "");
        } else {
            posterTitle = null;
            topicText = null;
            textVisibility = 0;
        }

        // The cover reloads on item, fragment or full-rebind bits (0x13), using the large corner
        // radius for the placeholder.
        if ((0x13L & dirtyFlags) != 0L) {
            BindingAdapters.loadImage(this.cover, fragment, null, 0, itemList, 0, 0.0F, null, null, null,
                    R.drawable.humuus_shape_corner_placeholder,
                    this.cover.getResources().getDimension(R.dimen.humuus_general_corner_large), 0.0F, 0.0F, 0.0F, 0.0F);
        }
        if ((dirtyFlags & 0x11L) != 0L) {
            this.badge.setVisibility(badgeVisibility);
            BindingAdapters.setGap(this.titleView, titleGap);
            BindingAdapters.setGap(this.subtitleView, subtitleGap);
        }
        if ((0x10L & dirtyFlags) != 0L) {
            // Listeners are attached once, on a full rebind.
            this.badge.setOnClickListener(this.primaryClickListener);
            this.subtitleView.setOnClickListener(secondaryClickListener);
        }
        if ((dirtyFlags & 0x14L) != 0L) {
            // Title and subtitle share one visibility, so an empty topic text hides the poster
            // name as well.
            this.titleView.setVisibility(textVisibility);
            this.subtitleView.setVisibility(textVisibility);
            BindingAdapters.bindText(this.subtitleView, 0, topicText, 0, 0, null);
        }
        // The title depends on topic (poster id), sticker (account map) and full rebind, hence
        // 0x1c.
        if ((dirtyFlags & 0x1cL) != 0L) {
            BindingAdapters.bindText(this.titleView, 0, posterTitle, 0, 0, null);
        }
    }

    /**
     * Source 1, the subtitle, selects the current post. Source 2, the badge, passes the item's
     * marks with the post to the view model. The badge call also needs a non-null item list. Both
     * do nothing without a view model.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                PostBo topic = this.mTopic;
                BasePostViewModel sticker = this.mSticker;
                if (sticker != null) {
                    sticker.selectPost(topic);
                }
                break;
            }
            case 2: {
                MediaBo<ImageBo> itemList = this.mItemList;
                PostBo topic = this.mTopic;
                BasePostViewModel sticker = this.mSticker;
                if (sticker != null && itemList != null) {
                    sticker.updateSelectedIndex(topic, itemList.getMarks());
                }
                break;
            }
        }
    }
}
