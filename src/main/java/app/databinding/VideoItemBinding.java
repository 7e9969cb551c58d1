/*
 * Binds one video post as a card: the thumbnail, the post text, the poster's name looked up in the
 * view model's account map, and a marks button shown only when the media has marks. Bit 0x1 is the
 * fragment, 0x2 the post, 0x4 the media, 0x8 the view model and 0x10 a full pass. executeBindings
 * copies and clears the bits and recomputes each group of views only when one of its inputs
 * changed. A tap on the title selects the post, and a tap on the marks button sends the post and
 * the media's marks to the view model.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import java.util.Collection;
import java.util.Map;

import callback.ClickHandler;
import app.model.AccountSimpleBo;
import app.model.MediaBo;
import app.model.PostBo;
import app.model.VideoBo;
import app.post.BasePostViewModel;
import app.util2.CommonFunKt;
import app.util2.Logger2;

public class VideoItemBinding extends MediaCardBinding implements ClickHandler.ClickCallback  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The mark icon, duration label and mute icon go to slots 5, 6 and 7. Slot 0 is the card,
        // slot 1 the thumbnail, and slots 2 to 4 the poster name, title and marks button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.markIcon, 5);
        sViewsWithIds.put(R.id.durationLabel, 6);
        sViewsWithIds.put(R.id.muteIcon, 7);
    }
    public long dirtyFlags = -1;
    @NonNull
    public final VerticalTextAppearanceView posterNameView;
    @NonNull
    public final VerticalTextAppearanceView titleView;
    @NonNull
    public final ImageView marksButton;
    @Nullable
    public final View.OnClickListener marksCallback;
    @Nullable
    public final View.OnClickListener titleCallback;

    public VideoItemBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private VideoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Superclass order: duration label, mark icon, card, mute icon, thumbnail.
        super(bindingComponent, root, 0
            ,(MaterialTextView) bindings[6]
            ,(ImageView) bindings[5]
            ,(MaterialCardView) bindings[0]
            ,(ImageView) bindings[7]
            ,(ImageView) bindings[1]
        );
        this.posterNameView = (VerticalTextAppearanceView) bindings[2];
        this.posterNameView.setTag(null);
        this.titleView = (VerticalTextAppearanceView) bindings[3];
        this.titleView.setTag(null);
        this.marksButton = (ImageView) bindings[4];
        this.marksButton.setTag(null);
        this.card.setTag(null);
        this.icon.setTag(null);
        setRootTag(root);
        // Source id 2 belongs to the marks button and 1 to the title; the click callback switches
        // on these ids.
        marksCallback = new ClickHandler(this, 2);
        titleCallback = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            // The post is passed on even when it is null. Only a missing view model skips the
            // call.
            case 1: {
                PostBo itemSettings = this.mItemSettings;
                BasePostViewModel folder = this.mFolder;
                if (folder != null) {
                    folder.selectPost(itemSettings);
                }
                break;
            }
            case 2: {
                PostBo itemSettings = this.mItemSettings;
                MediaBo<VideoBo> itemList = this.mItemList;
                BasePostViewModel folder = this.mFolder;
                // Both the view model and the media are needed, because the marks come from the
                // media.
                if (folder != null && itemList != null) {
                    folder.updateSelectedIndex(itemSettings, itemList.getMarks());
                }
                break;
            }
        }
    }

    @Override
    public void setFragment(@Nullable Fragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Fragment fragment = this.mFragment;
        PostBo itemSettings = this.mItemSettings;
        MediaBo<VideoBo> itemList = this.mItemList;
        BasePostViewModel folder = this.mFolder;
        // Starts as GONE, so an empty post text hides the text views unless a branch below makes
        // them visible.
        int itemSettingsTextViewAndroidVisibility = View.GONE;
        float titleMargin;
        float posterNameMargin;
        int marksVisibility;
        long marksFlags;

        // Marks are recomputed only when the media changed or on a full pass. A fragment change
        // alone passes the first test but not the second and falls to the else branch; its zeros
        // are never applied, because the 0x14 block is skipped as well.
        if ((dirtyFlags & 0x15L) != 0 && (marksFlags = dirtyFlags & 0x14L) != 0) {
            Collection itemListMarks;
            if (itemList != null) {
                itemListMarks = itemList.getMarks();
            } else {
                itemListMarks = null;
            }
            Logger2 logger = CommonFunKt.logger;
            // A null media, null marks or an empty collection all count as no marks.
            boolean noMarks = itemListMarks == null || itemListMarks.isEmpty();
            if (marksFlags != 0) {
                if (noMarks) {
                    dirtyFlags |= 0x40L | 0x100L | 0x1000L;
                }
                else {
                    dirtyFlags |= 0x20L | 0x80L | 0x800L;
                }
            }
            // Example: media with one mark gives both views a 44 dp margin converted to pixels and
            // shows the marks button. No marks gives the general gap dimension and hides the
            // button.
            titleMargin = noMarks ? titleView.getResources().getDimension(R.dimen.humuus_general_gap)
                    : CommonFunKt.dpToPx(getRoot().getContext(), 44.0F);
            posterNameMargin = noMarks ? posterNameView.getResources().getDimension(R.dimen.humuus_general_gap)
                    : CommonFunKt.dpToPx(getRoot().getContext(), 44.0F);
            marksVisibility = noMarks ? View.GONE : View.VISIBLE;
        } else {
            titleMargin = 0.0F;
            marksVisibility = 0;
            posterNameMargin = 0.0F;
        }

        String posterName;
        String itemSettingsText;
        // Entered for post, view model or full changes, since the poster name depends on both the
        // post's poster id and the view model's accounts.
        if ((dirtyFlags & 0x1aL) != 0) {
            long textFlags = dirtyFlags & 0x12L;
            // The text is read only when the post changed or on a full pass. For example, a
            // non-empty text makes the name and title VISIBLE, while null or empty text keeps them
            // GONE.
            if (textFlags != 0) {
                if (itemSettings != null) {
                    // read itemSettings.getText()
                    itemSettingsText = itemSettings.getText();
                } else {
                    itemSettingsText = null;
                }
                boolean empty = TextUtils.isEmpty(itemSettingsText);
                if (textFlags != 0) {
                    dirtyFlags |= empty ? 0x400L : 0x200L;
                }
                if (!empty) {
                    itemSettingsTextViewAndroidVisibility = View.VISIBLE;
                }
            } else {
                // A change to the view model alone leaves the text alone. These values are not
                // applied, because the 0x12 block does not run.
                itemSettingsText = null;
                itemSettingsTextViewAndroidVisibility = View.VISIBLE;
            }
            // A missing post looks up poster id 0.
            long itemSettingsPoster = itemSettings != null ? itemSettings.getPoster() : 0L;
            Map<Long, AccountSimpleBo> accountsT;
            if (folder != null) {
                // read folder.getAccounts()
                accountsT = folder.getAccounts();
            } else {
                accountsT = null;
            }
            AccountSimpleBo account;
            if (accountsT != null) {
                account = accountsT.get(itemSettingsPoster);
            } else {
                account = null;
            }
            // With no view model, no accounts map or no matching account, the name is an empty
            // string.
            posterName = ("" + (account != null ? account.getTitle() : ""));
        } else {
            posterName = null;
            itemSettingsTextViewAndroidVisibility = View.VISIBLE;
            itemSettingsText = null;
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // The name and title share one visibility, so both hide when the post has no text.
            this.posterNameView.setVisibility(itemSettingsTextViewAndroidVisibility);
            this.titleView.setVisibility(itemSettingsTextViewAndroidVisibility);
            BindingAdapters.setText(this.titleView, 0, itemSettingsText, 0, 0, null);
        }
        // The margins and the marks button follow the media.
        if ((dirtyFlags & 0x14L) != 0) {
            BindingAdapters.setMargin(this.posterNameView, posterNameMargin);
            BindingAdapters.setMargin(this.titleView, titleMargin);
            this.marksButton.setVisibility(marksVisibility);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            BindingAdapters.setText(this.posterNameView, 0, posterName, 0, 0, null);
        }
        // The listeners never change, so they are attached only on a full pass.
        if ((dirtyFlags & 0x10L) != 0) {
            this.titleView.setOnClickListener(titleCallback);
            this.marksButton.setOnClickListener(marksCallback);
        }
        // The thumbnail reloads for fragment, media or full changes, drawing the corner
        // placeholder with the large corner radius.
        if ((dirtyFlags & 0x15L) != 0) {
            ImageView icon = this.icon;
            BindingAdapters.loadImage(icon, fragment, null, 0, itemList, 0, 0.0F, null, null, null,
                    R.drawable.humuus_shape_corner_placeholder,
                    icon.getResources().getDimension(R.dimen.humuus_general_corner_large), 0.0F, 0.0F, 0.0F, 0.0F);
        }
    }

    @Override
    public void setItemSettings(@Nullable PostBo itemSettings) {
        this.mItemSettings = itemSettings;
        synchronized(this) {
            // Bit 0x2 feeds both the text group and the poster-name group.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setItemList(@Nullable MediaBo<VideoBo> itemList) {
        this.mItemList = itemList;
        synchronized(this) {
            // Bit 0x4 drives the marks layout and the thumbnail.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public void setFolder(@Nullable BasePostViewModel folder) {
        this.mFolder = folder;
        synchronized(this) {
            // Bit 0x8 affects only the poster name.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x10 lies inside every mask, so a full pass recomputes and applies everything.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 13, 28, 49 and 50 map to the fragment, post, media and view model. Any other id
        // returns false.
        if (13 == variableId) {
            setFragment((Fragment) variable);
        }
        else if (28 == variableId) {
            setItemSettings((PostBo) variable);
        }
        else if (49 == variableId) {
            setItemList((MediaBo) variable);
        }
        else if (50 == variableId) {
            setFolder((BasePostViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so nothing here triggers a rebind.
        return false;
    }
}
