/*
 * Binds one comment row: author avatar, author link, spannable body, like toggle and like count,
 * plus click and long-click handling on the container. Five setters store a variable, each sets
 * its own dirty bit, and then they request a rebind: fragment 0x1, photosById 0x2, album (the
 * CommentBo) 0x4, labels 0x8, tag 0x10. invalidateAll sets 0x20. executeBindings snapshots the
 * bits and updates only the views whose masks intersect them. The CommentMenuViewModel in mTag is
 * not read there; the click callbacks read it at click time to set a reply target or publish a
 * menu of actions.
 */
package app.databinding;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import account.store.AccountRepository;
import app.base.ui.SingleEvent;
import app.callback.ClickHandler;
import callback.CommentActionListener;
import kotlin.Pair;
import app.model.AccountSimpleBo;
import app.model.CommentBo;
import app.model.ImageBo;
import app.model.MediaBo;
import app.post.CommentMenuViewModel;
import app.util2.LinkClickHandler;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.humuus.data.dbmodel.Account;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import java.util.Map;

public class CommentActionsBinding extends AlbumDetailBinding implements CommentActionListener.CommentActionHandler, ClickHandler.ClickCallback {

    @NonNull
    public final LinearLayout container;
    @Nullable
    public final View.OnLongClickListener longClickListener;
    @Nullable
    public final View.OnClickListener clickListener;
    @NonNull
    public final VerticalTextAppearanceView countView;
    @NonNull
    public final VerticalTextAppearanceView contentView;
    /**
     * -1 marks every bit dirty until the constructor's invalidateAll replaces it with 0x20, the
     * full-rebind bit.
     */
    public long mDirtyFlags = -1L;

    public CommentActionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, null));
    }

    private CommentActionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (HumuusImageButton) bindings[3]
                , (VerticalTextAppearanceView) bindings[2]
                , (ImageView) bindings[1]
        );
        this.actionButton.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.countView = (VerticalTextAppearanceView) bindings[4];
        this.countView.setTag(null);
        this.contentView = (VerticalTextAppearanceView) bindings[5];
        this.contentView.setTag(null);
        this.titleView.setTag(null);
        this.thumbnail.setTag(null);
        setRootTag(root);
        // The ids 2 and 1 come back as sourceId in onLongClick and onClick. Neither handler here
        // branches on them, because each listener type has only one target.
        longClickListener = new CommentActionListener(this, 2);
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setPhotosById(@Nullable Map<Long, AccountSimpleBo> PhotosById) {
        this.mPhotosById = PhotosById;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setAlbum(@Nullable CommentBo Album) {
        this.mAlbum = Album;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setFragment(@Nullable Fragment Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setLabels(@Nullable Map<String, String> Labels) {
        this.mLabels = Labels;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void setTag(@Nullable CommentMenuViewModel Tag) {
        this.mTag = Tag;
        synchronized (this) {
            // No mask in executeBindings includes 0x10, so a new tag causes a rebind pass but
            // changes no view. Its effect shows only on the next click.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Each id matches the id its setter passes to notifyPropertyChanged; an unknown id returns
        // false.
        if (13 == variableId) {
            setFragment((Fragment) variable);
        } else if (2 == variableId) {
            setPhotosById((Map) variable);
        } else if (6 == variableId) {
            setAlbum((CommentBo) variable);
        } else if (32 == variableId) {
            setLabels((Map) variable);
        } else {
            if (50 != variableId) {
                return false;
            }
            setTag((CommentMenuViewModel) variable);
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        Fragment fragmentFragment = mFragment;
        Map<Long, AccountSimpleBo> photosById = this.mPhotosById;
        CommentBo commentAlbum = this.mAlbum;
        Map<String, String> labelsMap = this.mLabels;
        // 0x27 covers fragment, photosById, album and full rebind, the inputs of the avatar load.
        long profileFlags = 0x27L & dirtyFlags;
        boolean attrIsLikedComment = false;
        MediaBo<ImageBo> profileAccountProfile;
        String accountLink;
        int commentAttrReplyCountComment;

        // 0x2f covers every bit except tag; if only the tag changed, every derived value keeps its
        // empty default.
        if ((dirtyFlags & 0x2fL) != 0L) {
            // 0x24 is album or full rebind. For example, a comment with getLike() true and
            // getLikes() 1500 gives a checked button and, below, the text "999+".
            if ((dirtyFlags & 0x24L) != 0L && commentAlbum != null) {
                attrIsLikedComment = commentAlbum.getLike();
                commentAttrReplyCountComment = commentAlbum.getLikes();
            } else {
                commentAttrReplyCountComment = 0;
            }
            if (profileFlags != 0L) {
                // With no comment the lookup uses author id 0, so the avatar and link depend on
                // whether the map has an entry for 0.
                long photosCommentFromId = commentAlbum != null ? commentAlbum.getFrom() : 0L;
                AccountSimpleBo profilePhotosByIdPhotosComment;
                if (photosById != null) {
                    profilePhotosByIdPhotosComment = photosById.get(photosCommentFromId);
                } else {
                    profilePhotosByIdPhotosComment = null;
                }
                // 0x26 covers photosById, album and full rebind. The link is rebuilt even when no
                // account is found, with id 0 and a null title.
                if ((dirtyFlags & 0x26L) != 0L) {
                    long accountId;
                    String widgetAccountTitle;
                    if (profilePhotosByIdPhotosComment != null) {
                        accountId = profilePhotosByIdPhotosComment.getId();
                        widgetAccountTitle = profilePhotosByIdPhotosComment.getTitle();
                    } else {
                        accountId = 0L;
                        widgetAccountTitle = null;
                    }
                    accountLink = LinkClickHandler.INSTANCE.buildAccountLink(accountId, widgetAccountTitle);
                } else {
                    accountLink = null;
                }
                if (profilePhotosByIdPhotosComment != null) {
                    profileAccountProfile = profilePhotosByIdPhotosComment.getProfile();
                } else {
                    profileAccountProfile = null;
                }
            } else {
                profileAccountProfile = null;
                accountLink = null;
            }
        } else {
            profileAccountProfile = null;
            accountLink = null;
            attrIsLikedComment = false;
            commentAttrReplyCountComment = 0;
        }
        long contentFlags = 0x2eL & dirtyFlags;
        // The body needs the context, the author map and labels, so it is rebuilt when photosById,
        // album, labels or full-rebind bits are set (0x2e).
        SpannableString spannableText = contentFlags != 0L && commentAlbum != null
                ? commentAlbum.buildSpannableText(getRoot().getContext(), photosById, labelsMap) : null;

        // Like state and count depend only on the comment, so bits 0x24 suffice here.
        if ((0x24L & dirtyFlags) != 0L) {
            this.actionButton.setChecked(attrIsLikedComment);
            // counts above 999 are shown as "999+"
            this.countView.setText(commentAttrReplyCountComment > 999 ? "999+" : String.valueOf(commentAttrReplyCountComment));
        }
        // Listeners and clickability are constant, so they are applied only on a full rebind and
        // not on each variable change.
        if ((0x20L & dirtyFlags) != 0L) {
            this.container.setOnClickListener(this.clickListener);
            this.container.setOnLongClickListener(this.longClickListener);
            BindingAdapters.setClickable(this.contentView, true);
            BindingAdapters.setClickable(this.titleView, true);
        }
        if (contentFlags != 0L) {
            BindingAdapters.bindText(this.contentView, 0, null, 0, 0, spannableText);
        }
        if ((dirtyFlags & 0x26L) != 0L) {
            BindingAdapters.bindText(this.titleView, 0, accountLink, 0, 0, null);
        }
        if (profileFlags != 0L) {
            // The avatar is reloaded whenever the fragment, map or comment changes, with a rounded
            // placeholder sized by the general corner dimension.
            BindingAdapters.loadImage(this.thumbnail, fragmentFragment, null, 0, profileAccountProfile, 0, 0.0F, null, null, "",
                    R.drawable.humuus_shape_corner_placeholder,
                    this.thumbnail.getResources().getDimension(R.dimen.humuus_general_corner), 0.0F, 0.0F, 0.0F, 0.0F);
        }
    }

    /**
     * Returns false without a view model so the long press is not consumed. Otherwise it records
     * the comment as selected and posts a one-shot menu event. The primary account is looked up
     * twice: once to match the comment author and again to match the post's poster.
     */
    @Override
    public final boolean onLongClick(int sourceId, View callbackArg_0) {
        CommentBo comment = this.mAlbum;
        CommentMenuViewModel tag = mTag;
        boolean handled = true;
        if (tag != null) {
            tag.selectedComment = comment;
            long fromId = comment.getFrom();
            AccountRepository accountRepository = AccountRepository.INSTANCE;
            Account account = accountRepository.getPrimaryAccount();
            Long currentAccountId = null;
            Long ownId;
            if (account == null) {
                ownId = null;
            } else {
                ownId = account.getAccountID();
            }
            // own comment: copy, delete; post owner: copy, delete, report; others: copy, report
            Pair[] menuItems;
            if (ownId == null || fromId != ownId.longValue()) {
                long posterId = tag.post.getPoster();
                Account currentAccount = accountRepository.getPrimaryAccount();
                if (currentAccount != null) {
                    currentAccountId = currentAccount.getAccountID();
                }
                if (currentAccountId == null || posterId != currentAccountId.longValue()) {
                    menuItems = new Pair[2];
                    // Each Pair carries the same string resource as both key and label.
                    menuItems[0] = new Pair<>(R.string.humuus_copy, R.string.humuus_copy);
                    menuItems[1] = new Pair<>(R.string.humuus_report, R.string.humuus_report);
                } else {
                    menuItems = new Pair[3];
                    menuItems[0] = new Pair<>(R.string.humuus_copy, R.string.humuus_copy);
                    menuItems[1] = new Pair<>(R.string.humuus_delete, R.string.humuus_delete);
                    menuItems[2] = new Pair<>(R.string.humuus_report, R.string.humuus_report);
                }
            } else {
                menuItems = new Pair[2];
                menuItems[0] = new Pair<>(R.string.humuus_copy, R.string.humuus_copy);
                menuItems[1] = new Pair<>(R.string.humuus_delete, R.string.humuus_delete);
            }
            // Wrapping in SingleEvent lets an observer consume the menu once, rather than again on
            // re-delivery of the LiveData value.
            tag.menuEvent.setValue(new SingleEvent<>(menuItems));
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * A tap on the container makes this row's comment the reply target; without a view model it
     * does nothing.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        CommentBo comment = this.mAlbum;
        CommentMenuViewModel tag = mTag;
        if (tag != null) {
            tag.setReplyTarget(comment);
        }
    }
}
