/*
 * Renders a member card from an owner view model, a topic variant and a fragment, using a
 * background, an avatar, a status text, a title and a subtitle. The owner's three LiveData fields
 * are observed through registration slots 0 to 2. onFieldChange turns a change in each slot into a
 * dirty bit: 0x1 for formatted time, 0x2 for profile and 0x4 for logged-in. Setters use 0x8 for
 * fragment, 0x10 for topic and 0x20 for owner, and 0x40 is a full refresh. executeBindings reads
 * only the LiveData whose inputs are dirty, then sets visibility by login state, loads the avatar
 * and fills the texts.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textview.MaterialTextView;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import app.account.PersonalViewModel;
import app.model.MediaBo;
import app.util2.Variant;

public class MemberCardBindingImpl extends LinearFragmentBinding  {

    @NonNull
    public final ImageView backgroundView;
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final VerticalTextAppearanceView statusView;
    @NonNull
    public final MaterialTextView titleView;
    @NonNull
    public final MaterialTextView subtitleView;

    public MemberCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }
    private MemberCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 local fields are the LiveData slots; bindings[0] is the root container and 1 to 5
        // are the background, avatar, status, title and subtitle.
        super(bindingComponent, root, 3
            , (LinearLayout) bindings[0]
            );
        this.container.setTag(null);
        this.backgroundView = (ImageView) bindings[1];
        this.backgroundView.setTag(null);
        this.avatarView = (ImageView) bindings[2];
        this.avatarView.setTag(null);
        this.statusView = (VerticalTextAppearanceView) bindings[3];
        this.statusView.setTag(null);
        this.titleView = (MaterialTextView) bindings[4];
        this.titleView.setTag(null);
        this.subtitleView = (MaterialTextView) bindings[5];
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 is the full refresh, matched by every mask in executeBindings.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13, 17 and 50 are the ids of fragment, topic and owner; any other id stores nothing and
        // returns false.
        if (13 == variableId) {
            setFragment((Fragment) variable);
        }
        else if (17 == variableId) {
            setTopic((Variant) variable);
        }
        else if (50 == variableId) {
            setOwner((PersonalViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable Fragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setTopic(@Nullable Variant Topic) {
        this.mTopic = Topic;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setOwner(@Nullable PersonalViewModel Owner) {
        this.mOwner = Owner;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number used in updateLiveDataRegistration; returning true tells
        // the library the card must rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeOwnerFormattedTimeLiveData((LiveData) object, fieldId);
            case 1 :
                return onChangeOwnerProfileLiveData((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeOwnerLoggedInLiveData((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOwnerFormattedTimeLiveData(LiveData OwnerFormattedTimeLiveData, int fieldId) {
        // Only fieldId 0, a change of the whole observed value, marks the time dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOwnerProfileLiveData(MutableLiveData OwnerProfileLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOwnerLoggedInLiveData(LiveData OwnerLoggedInLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing in one locked step keeps a change that arrives mid-pass for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final Fragment fragment = mFragment;
        final Variant topic = mTopic;
        final PersonalViewModel owner = mOwner;
        String ownerFormattedTimeLiveDataGetValue = null;
        MediaBo ownerProfileLiveDataGetValue = null;
        boolean ownerLoggedOut = false;
        int backgroundVisibility = 0;
        int loggedInVisibility = 0;

        // 0x7f covers all seven input bits, so any dirty input enters this block.
        if ((dirtyFlags & 0x7fL) != 0) {
                // The time is reread when its LiveData changed (0x1), the owner was replaced
                // (0x20) or on a full refresh (0x40).
                if ((dirtyFlags & 0x61L) != 0) {
                        LiveData<String> ownerFormattedTimeLiveData = null;
                        if (owner != null) {
                            ownerFormattedTimeLiveData = owner.formattedTimeLiveData;
                        }
                        // Re-points slot 0 at the current owner's LiveData so its later changes
                        // reach onFieldChange; a null owner registers null.
                        updateLiveDataRegistration(0, ownerFormattedTimeLiveData);

                        if (ownerFormattedTimeLiveData != null) {
                            ownerFormattedTimeLiveDataGetValue = ownerFormattedTimeLiveData.getValue();
                        }
                }
                // 0x6a also includes the fragment bit 0x8, because the avatar loader takes the
                // fragment as well as the profile.
                if ((dirtyFlags & 0x6aL) != 0) {
                        LiveData ownerProfileLiveData = null;
                        if (owner != null) {
                            ownerProfileLiveData = owner.profileLiveData;
                        }
                        updateLiveDataRegistration(1, ownerProfileLiveData);

                        if (ownerProfileLiveData != null) {
                            ownerProfileLiveDataGetValue = (MediaBo) ownerProfileLiveData.getValue();
                        }
                }
                if ((dirtyFlags & 0x74L) != 0) {
                        LiveData<Boolean> ownerLoggedInLiveData = null;
                        if (owner != null) {
                            ownerLoggedInLiveData = owner.loggedInLiveData;
                        }
                        updateLiveDataRegistration(2, ownerLoggedInLiveData);

                        // safeUnbox turns a missing owner, LiveData or value into false, so those
                        // cases count as logged out.
                        boolean ownerLoggedIn = ViewDataBinding.safeUnbox(ownerLoggedInLiveData != null ? ownerLoggedInLiveData.getValue() : null);
                        // 0x64 leaves out the topic bit, since these visibilities depend only on
                        // login state.
                        if ((dirtyFlags & 0x64L) != 0) {
                            if (ownerLoggedIn) {
                                dirtyFlags |= 0x100L | 0x40000L;
                            }
                            else {
                                dirtyFlags |= 0x80L | 0x20000L;
                            }
                        }
                        if ((dirtyFlags & 0x64L) != 0) {
                            // avatar and subtitle show for a logged-in owner, the background otherwise
                            loggedInVisibility = ownerLoggedIn ? View.VISIBLE : View.GONE;
                            backgroundVisibility = ownerLoggedIn ? View.GONE : View.VISIBLE;
                        }
                        // Kept outside the inner checks because the title and status decision
                        // below reads it.
                        ownerLoggedOut = !ownerLoggedIn;
                        if ((dirtyFlags & 0x74L) != 0) {
                            if (ownerLoggedOut) {
                                dirtyFlags |= 0x1000L | 0x10000L;
                            }
                            else {
                                dirtyFlags |= 0x800L | 0x8000L;
                            }
                        }
                }
        }
        boolean titleShown = false;
        boolean statusShown = false;
        // 0x1000 and 0x10000 are set above only when the owner is logged out, so both flags stay
        // false for a logged-in owner.
        if ((dirtyFlags & 0x11000L) != 0) {
                // Topic is compared by identity with FirstVariant.INSTANCE; a null topic counts as
                // not first, so the title shows. Example: logged out with FirstVariant gives
                // status VISIBLE and title GONE.
                titleShown = (dirtyFlags & 0x1000L) != 0 && topic != Variant.FirstVariant.INSTANCE;
                statusShown = (dirtyFlags & 0x10000L) != 0 && topic == Variant.FirstVariant.INSTANCE;
        }
        int titleVisibility = 0;
        int statusVisibility = 0;
        if ((dirtyFlags & 0x74L) != 0) {
                // title and status only show while the owner is logged out
                if (!ownerLoggedOut) {
                        titleShown = false;
                        statusShown = false;
                }
            if((dirtyFlags & 0x74L) != 0) {
                if(titleShown) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x74L) != 0) {
                if(statusShown) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                titleVisibility = titleShown ? View.VISIBLE : View.GONE;
                statusVisibility = statusShown ? View.VISIBLE : View.GONE;
        }
        // Logged in shows the avatar and subtitle and hides the background; logged out does the
        // reverse.
        if ((dirtyFlags & 0x64L) != 0) {
            this.backgroundView.setVisibility(backgroundVisibility);
            this.avatarView.setVisibility(loggedInVisibility);
            this.subtitleView.setVisibility(loggedInVisibility);
        }
        if ((dirtyFlags & 0x6aL) != 0) {
            // The avatar is loaded with the fragment and the profile media and falls back to the
            // circle placeholder; a null profile still goes to the adapter.
            com.solranor.humuus.componet.BindingAdapters.loadImage(this.avatarView, fragment, null, 0, ownerProfileLiveDataGetValue, 0, 0f, null, Boolean.TRUE, null, R.drawable.humuus_shape_circle_placeholder, 0f, 0f, 0f, 0f, 0f);
        }
        if ((dirtyFlags & 0x74L) != 0) {
            this.statusView.setVisibility(statusVisibility);
            this.titleView.setVisibility(titleVisibility);
        }
        // The status string comes from a fixed resource, so it is set only on a full refresh.
        if ((dirtyFlags & 0x40L) != 0) {
            com.solranor.humuus.componet.BindingAdapters.setStatusText(this.statusView, this.statusView.getResources().getString(R.string.humuus_became_member), 0);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // Shows the formatted time, or null text when the owner or its value is missing.
            TextViewBindingAdapter.setText(this.subtitleView, ownerFormattedTimeLiveDataGetValue);
        }
    }
    /**
     * Starts with all bits set until the constructor's invalidateAll replaces it with 0x40.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
