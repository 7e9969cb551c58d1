/*
 * Binds a member-center screen to a MemberCenterViewModel and a Fragment. It shows the account
 * avatar and user name, a formatted expiry time, a nearby on/off toggle, and up to three visitor
 * avatars and three nearby-stranger avatars. Setters and LiveData change callbacks OR bits into
 * dirtyFlags and request a rebind. executeBindings then takes and clears those bits, re-reads only
 * the LiveData whose bits are set, and pushes text, visibility and images to the views. Three
 * ClickHandler listeners route taps back into onClick, which reads the same view model and either
 * posts single events or launches a coroutine.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import app.base.ui.SingleEvent;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.callback.ClickHandler;
import app.model.AccountBo;
import app.model.ImageBo;
import app.model.MediaBo;
import nearby.MemberCenterViewModel;
import nearby.OpenNearbyPeopleCoroutine;
import app.util2.DateFormatter;
import app.util2.Variant;

import java.util.List;

/**
 * Extends ImageToolbarBinding, which gets four of the mapped views and holds the fragment and view
 * model fields. Implements ClickHandler.ClickCallback so that each ClickHandler made in the
 * constructor calls back into onClick with its own numeric id.
 */
public class NearbyVisitBinding extends ImageToolbarBinding implements ClickHandler.ClickCallback {

    /**
     * Maps four layout ids to slots 22 to 25 of the array that mapBindings fills. These four views
     * are found by id rather than by binding tag, and the private constructor hands exactly these
     * slots to the superclass as the toolbar and three ImageViews.
     */
    @Nullable
    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        viewIndexes.put(R.id.toolbar, 22);
        viewIndexes.put(R.id.nearbyHelp, 23);
        viewIndexes.put(R.id.visitHelp, 24);
        viewIndexes.put(R.id.strangerChatHelp, 25);
    }

    // Bits 0-6 track the view model's LiveData, bit 7 the fragment, bit 8 the view model, bit 9 a full rebind.
    public long dirtyFlags = -1L;

    @NonNull
    public final ImageView nearbyAvatarOne;

    @NonNull
    public final MaterialTextView nearbyCaption;

    @NonNull
    public final FrameLayout nearbyContainer;

    @NonNull
    public final FrameLayout nearbyContainerTwo;

    @NonNull
    public final MaterialTextView nearbyHintText;

    @NonNull
    public final VerticalTextAppearanceView nearbyLabel;

    @NonNull
    public final ImageView nearbyToggle;

    @NonNull
    public final VerticalTextAppearanceView nearbyViewTitle;

    @NonNull
    public final MaterialTextView nearbyViewCaption;

    @NonNull
    public final ImageView strangerAvatarOne;

    @NonNull
    public final ImageView strangerAvatarThree;

    @NonNull
    public final ImageView strangerAvatarTwo;

    @NonNull
    public final HumuusImageButton strangerChatButton;

    @NonNull
    public final MaterialTextView strangerHelpText;

    @NonNull
    public final VerticalTextAppearanceView strangerTitle;

    @NonNull
    public final MaterialTextView nearbyTitleText;

    @NonNull
    public final ImageView visitAvatarOne;

    @NonNull
    public final ImageView visitAvatarThree;

    @NonNull
    public final ImageView visitAvatarTwo;

    @NonNull
    public final MaterialTextView visitorHelpText;

    @NonNull
    public final VerticalTextAppearanceView visitorTitle;

    @Nullable
    public final View.OnClickListener onVisitorClick;

    @Nullable
    public final View.OnClickListener onStrangerChatClick;

    @Nullable
    public final View.OnClickListener onNearbyClick;

    /**
     * Public entry point. mapBindings walks the hierarchy under root and returns 26 views: slots 0
     * to 21 are indexed by binding tag, and slots 22 to 25 come from viewIndexes.
     */
    public NearbyVisitBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 26, null, NearbyVisitBinding.viewIndexes));
    }

    private NearbyVisitBinding(@Nullable DataBindingComponent component, @NonNull View root, Object[] bindings) {
        // The 7 passed here is the number of local observable slots, matching the LiveData
        // registration ids 0 to 6 used in executeBindings and onFieldChange.
        super(component, root, 7, ((ImageView) bindings[23]), ((ImageView) bindings[25]), ((MaterialToolbar) bindings[22]), ((ImageView) bindings[24]));
        ((LinearLayout) bindings[0]).setTag(null);
        // Each bound view is cast from a fixed array slot, and its binding tag is cleared with
        // setTag(null). A slot number that disagrees with the layout's tags gives a
        // ClassCastException or binds the wrong view.
        this.nearbyAvatarOne = (ImageView) bindings[1];
        this.nearbyAvatarOne.setTag(null);
        this.visitAvatarOne = (ImageView) bindings[10];
        this.visitAvatarOne.setTag(null);
        this.visitAvatarTwo = (ImageView) bindings[11];
        this.visitAvatarTwo.setTag(null);
        this.visitAvatarThree = (ImageView) bindings[12];
        this.visitAvatarThree.setTag(null);
        this.nearbyContainer = (FrameLayout) bindings[13];
        this.nearbyContainer.setTag(null);
        this.visitorTitle = (VerticalTextAppearanceView) bindings[14];
        this.visitorTitle.setTag(null);
        this.visitorHelpText = (MaterialTextView) bindings[15];
        this.visitorHelpText.setTag(null);
        this.strangerAvatarOne = (ImageView) bindings[16];
        this.strangerAvatarOne.setTag(null);
        this.strangerAvatarTwo = (ImageView) bindings[17];
        this.strangerAvatarTwo.setTag(null);
        this.strangerAvatarThree = (ImageView) bindings[18];
        this.strangerAvatarThree.setTag(null);
        this.strangerTitle = (VerticalTextAppearanceView) bindings[19];
        this.strangerTitle.setTag(null);
        this.nearbyHintText = (MaterialTextView) bindings[2];
        this.nearbyHintText.setTag(null);
        this.strangerHelpText = (MaterialTextView) bindings[20];
        this.strangerHelpText.setTag(null);
        this.strangerChatButton = (HumuusImageButton) bindings[21];
        this.strangerChatButton.setTag(null);
        this.nearbyTitleText = (MaterialTextView) bindings[3];
        this.nearbyTitleText.setTag(null);
        this.nearbyToggle = (ImageView) bindings[4];
        this.nearbyToggle.setTag(null);
        this.nearbyLabel = (VerticalTextAppearanceView) bindings[5];
        this.nearbyLabel.setTag(null);
        this.nearbyCaption = (MaterialTextView) bindings[6];
        this.nearbyCaption.setTag(null);
        this.nearbyContainerTwo = (FrameLayout) bindings[7];
        this.nearbyContainerTwo.setTag(null);
        this.nearbyViewTitle = (VerticalTextAppearanceView) bindings[8];
        this.nearbyViewTitle.setTag(null);
        this.nearbyViewCaption = (MaterialTextView) bindings[9];
        this.nearbyViewCaption.setTag(null);
        // Stores this binding in the root view's tag, after the per-view binding tags above were
        // cleared.
        this.setRootTag(root);
        // The ids 2, 3 and 1 given here are the sourceId values that onClick switches on. The
        // listeners are only attached to views during a full rebind in executeBindings.
        this.onVisitorClick = new ClickHandler(this, 2);
        this.onStrangerChatClick = new ClickHandler(this, 3);
        this.onNearbyClick = new ClickHandler(this, 1);
        // Sets only the full-rebind bit and schedules executeBindings, so the first pass
        // recomputes every view even before any variable is set.
        this.invalidateAll();
    }

    /**
     * Dispatches by ClickHandler id: 1 comes from nearbyContainerTwo, 2 from nearbyContainer and 3
     * from strangerChatButton, as wired in executeBindings. Each case does nothing while no view
     * model is set. A null nearbyOn value counts as off, because only Boolean.TRUE passes the
     * equality check.
     */
    @Override
    public final void onClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                MemberCenterViewModel viewModel = this.mToolbarModel;
                if ((viewModel != null ? 1 : 0) == 0) {
                    return;
                }
                // With nearby off the tap only posts a nearbyEvent. With nearby on,
                // OpenNearbyPeopleCoroutine is launched in the view model's viewModelScope, so its
                // lifetime follows that scope rather than this binding.
                if (!(Intrinsics.areEqual(viewModel.nearbyOn.getValue(), Boolean.TRUE))) {
                    viewModel.nearbyEvent.setValue(new SingleEvent<>(Unit.INSTANCE));
                    return;
                }
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OpenNearbyPeopleCoroutine(viewModel, null));
                return;
            }
            case 2: {
                MemberCenterViewModel viewModel = this.mToolbarModel;
                if ((viewModel != null ? 1 : 0) == 0) {
                    return;
                }
                // Nearby on posts chatEvent, otherwise nearbyEvent. Each tap wraps Unit in a new
                // SingleEvent, so observers get a distinct event object per tap.
                if (Intrinsics.areEqual(viewModel.nearbyOn.getValue(), Boolean.TRUE)) {
                    viewModel.chatEvent.setValue(new SingleEvent<>(Unit.INSTANCE));
                    return;
                }
                viewModel.nearbyEvent.setValue(new SingleEvent<>(Unit.INSTANCE));
                return;
            }
            case 3: {
                MemberCenterViewModel viewModel = this.mToolbarModel;
                if ((viewModel != null ? 1 : 0) == 0) {
                    return;
                }
                // Posts nearbyEvent whatever the nearby state is.
                viewModel.nearbyEvent.setValue(new SingleEvent<>(Unit.INSTANCE));
                return;
            }
            // Unknown ids are ignored.
            default: {
            }
        }
    }

    /**
     * Stores the fragment used for every image load and marks bit 7, which is in each image mask
     * (0x388, 0x3a0, 0x3c0), so all avatars are loaded again. It then notifies variable id 13 and
     * schedules a rebind.
     */
    @Override
    public void setFragment(@Nullable Fragment fragment) {
        super.mFragment = fragment;
        // Every access to dirtyFlags in this class holds the binding's monitor, so a bit set by a
        // setter or by onFieldChange cannot be lost between the read and the reset in
        // executeBindings.
        synchronized (this) {
            this.dirtyFlags = this.dirtyFlags | 128;
        }
        this.notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * Snapshots and clears dirtyFlags, then works only on the local copy. Bits 0 to 9 say what
     * changed. Bits 10 and above are added to the local copy alone and record which side of each
     * boolean was taken, so later steps test a branch with a single mask. Each LiveData block runs
     * when its own bit, the view model bit 8 or the full-rebind bit 9 is set; it then re-registers
     * the LiveData under its slot id and reads the current value.
     */
    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Fragment and view model are read once; every null check below uses these locals.
        Fragment fragment = this.mFragment;
        MemberCenterViewModel viewModel = this.mToolbarModel;
        int hasThirdVisitor;
        int hasFirstStranger;
        int hasSecondStranger;
        int visitAvatarTwoVisibility;
        boolean nearbyOn;
        int visitAvatarOneVisibility;
        int notFirstVariant;
        int strangerAvatarThreeVisibility;
        int strangerAvatarOneVisibility;
        int strangerAvatarTwoVisibility;
        int hasThirdStranger;
        int hasFirstVisitor;
        MediaBo<ImageBo> avatar;
        int hasSecondVisitor;
        List visitors;
        List strangers;
        boolean nearbyOff;
        boolean nearbyOnForLabel;
        Variant variant;
        LiveData<Variant> variantData;
        int visitAvatarThreeVisibility;
        int titleVisibility;
        String timestampText;
        String userName;
        int firstVariantVisibility;
        int otherVariantVisibility;
        // When none of bits 0 to 9 is set, nothing is read and every value takes its default from
        // the final else branch.
        if ((0x3ffL & flags) != 0L) {
            // Mask 0x301 is the expiry bit 0 plus the view model and full-rebind bits.
            if ((flags & 0x301L) != 0L) {
                LiveData<Long> timestampData;
                if (viewModel != null) {
                    timestampData = viewModel.getExpireDate();
                } else {
                    timestampData = null;
                }
                // Registering under id 0 means a later change to this LiveData reaches
                // onFieldChange as localFieldId 0 and sets bit 0. Passing null, when no view model
                // is set, clears the slot.
                updateLiveDataRegistration(0, timestampData);
                // safeUnbox turns a missing value into 0, so a null expiry is still formatted, as
                // time 0.
                long timestamp = ViewDataBinding.safeUnbox(timestampData != null ? timestampData.getValue() : null);
                DateFormatter formatter = DateFormatter.INSTANCE;
                timestampText = DateFormatter.INSTANCE.formatDate(timestamp);
            } else {
                timestampText = null;
            }
            long nearbyOnFlags = flags & 0x302L;
            if (nearbyOnFlags != 0L) {
                LiveData<Boolean> nearbyOnData;
                if (viewModel != null) {
                    nearbyOnData = viewModel.nearbyOn;
                } else {
                    nearbyOnData = null;
                }
                // The same nearbyOn LiveData is registered here under id 1 and again below under
                // id 2. One change therefore sets both bit 1 (title and toggle) and bit 2 (label
                // and caption).
                updateLiveDataRegistration(1, nearbyOnData);
                nearbyOn = ViewDataBinding.safeUnbox(nearbyOnData != null ? nearbyOnData.getValue() : null);
                if (nearbyOnFlags != 0L) {
                    // Records the branch in the local flags: bit 11 when on, bit 10 when off.
                    flags |= nearbyOn ? 2048L : 1024L;
                }
                // The title is View.VISIBLE (0) when nearby is on and View.GONE (8) when it is
                // off.
                if (nearbyOn) {
                    titleVisibility = 0;
                } else {
                    titleVisibility = 8;
                }
            } else {
                titleVisibility = 0;
                nearbyOn = false;
            }
            // Mask 0x314 covers bits 2 and 4 plus 8 and 9, because the label and caption depend on
            // both the nearby state and the variant.
            long labelFlags = flags & 0x314L;
            if (labelFlags != 0L) {
                LiveData<Boolean> nearbyOnData;
                if (viewModel != null) {
                    nearbyOnData = viewModel.nearbyOn;
                } else {
                    nearbyOnData = null;
                }
                updateLiveDataRegistration(2, nearbyOnData);
                nearbyOnForLabel = ViewDataBinding.safeUnbox(nearbyOnData != null ? nearbyOnData.getValue() : null);
                if (labelFlags != 0L) {
                    // Bit 17 marks on and bit 16 marks off. Bit 16 with bit 15 below forms the
                    // 0x18000 test that later decides whether the variant must be read again.
                    flags |= nearbyOnForLabel ? 131072L : 65536L;
                }
                // nearbyOff is recorded as bit 15 when true and bit 14 when false.
                nearbyOff = !nearbyOnForLabel;
                if ((flags & 0x314L) != 0L) {
                    flags |= nearbyOff ? 32768L : 16384L;
                }
            } else {
                nearbyOnForLabel = false;
                nearbyOff = false;
            }
            // Mask 0x388 includes the fragment bit 7 because visitor avatars are loaded through
            // the fragment. The visibility part uses 0x308, so a fragment-only change leaves
            // visibility alone.
            if ((flags & 0x388L) != 0L) {
                LiveData<List<MediaBo<ImageBo>>> visitorsData;
                if (viewModel != null) {
                    visitorsData = viewModel.visitors;
                } else {
                    visitorsData = null;
                }
                updateLiveDataRegistration(3, visitorsData);
                if (visitorsData != null) {
                    visitors = visitorsData.getValue();
                } else {
                    visitors = null;
                }
                int size;
                // A null list counts as empty. Example: two visitors give size 2, so first and
                // second are 1 and third is 0.
                if (visitors != null) {
                    size = visitors.size();
                } else {
                    size = 0;
                }
                if (size >= 3) {
                    hasThirdVisitor = 1;
                } else {
                    hasThirdVisitor = 0;
                }
                if (size >= 2) {
                    hasSecondVisitor = 1;
                } else {
                    hasSecondVisitor = 0;
                }
                if (size >= 1) {
                    hasFirstVisitor = 1;
                } else {
                    hasFirstVisitor = 0;
                }
                // These steps store each has-visitor result in high bits. Under 0x388, bits 31, 19
                // and 41 mark first, second and third present, and the later getFromList calls
                // test exactly those bits.
                if ((flags & 0x308L) != 0L) {
                    flags |= hasThirdVisitor != 0 ? 549755813888L : 274877906944L;
                }
                if ((flags & 0x388L) != 0L) {
                    flags |= hasThirdVisitor != 0 ? 2199023255552L : 1099511627776L;
                }
                if ((flags & 0x388L) != 0L) {
                    flags |= hasSecondVisitor != 0 ? 524288L : 262144L;
                }
                if ((flags & 0x308L) != 0L) {
                    flags |= hasSecondVisitor != 0 ? 2097152L : 1048576L;
                }
                if ((flags & 0x388L) != 0L) {
                    if (hasFirstVisitor != 0) {
                        flags |= 0x80000000L;
                    } else {
                        flags |= 0x40000000L;
                    }
                }
                if ((flags & 0x308L) != 0L) {
                    flags |= hasFirstVisitor != 0 ? 8589934592L : 4294967296L;
                }
                // Continuing the two-visitor example: avatars one and two get 0 (VISIBLE) and
                // avatar three gets 8 (GONE).
                if ((flags & 0x308L) != 0L) {
                    visitAvatarThreeVisibility = hasThirdVisitor != 0 ? 0 : 8;
                    visitAvatarTwoVisibility = hasSecondVisitor != 0 ? 0 : 8;
                    if (hasFirstVisitor != 0) {
                        visitAvatarOneVisibility = 0;
                    } else {
                        visitAvatarOneVisibility = 8;
                    }
                } else {
                    visitAvatarThreeVisibility = 0;
                    visitAvatarTwoVisibility = 0;
                    visitAvatarOneVisibility = 0;
                }
            } else {
                hasFirstVisitor = 0;
                hasThirdVisitor = 0;
                visitors = null;
                hasSecondVisitor = 0;
                visitAvatarThreeVisibility = 0;
                visitAvatarTwoVisibility = 0;
                visitAvatarOneVisibility = 0;
            }
            // The variant is compared by identity with the Variant.FirstVariant singleton; a null
            // value counts as not first.
            long variantFlags = flags & 0x310L;
            if (variantFlags != 0L) {
                if (viewModel != null) {
                    variantData = viewModel.variant;
                } else {
                    variantData = null;
                }
                updateLiveDataRegistration(4, variantData);
                if (variantData != null) {
                    variant = variantData.getValue();
                } else {
                    variant = null;
                }
                Variant.FirstVariant firstVariant = Variant.FirstVariant.INSTANCE;
                int isFirstVariant;
                if (variant == firstVariant) {
                    isFirstVariant = 1;
                } else {
                    isFirstVariant = 0;
                }
                if (variant != firstVariant) {
                    notFirstVariant = 1;
                } else {
                    notFirstVariant = 0;
                }
                if (variantFlags != 0L) {
                    flags |= isFirstVariant != 0 ? 35184372088832L : 17592186044416L;
                }
                if ((flags & 0x310L) != 0L) {
                    flags |= notFirstVariant != 0 ? 8192L : 4096L;
                }
                // The first variant shows visitorTitle, strangerTitle and nearbyViewTitle and
                // hides visitorHelpText, strangerHelpText and nearbyViewCaption. Any other
                // variant, null included, does the reverse (0 versus 8).
                firstVariantVisibility = isFirstVariant != 0 ? 0 : 8;
                if (notFirstVariant == 0) {
                    otherVariantVisibility = 8;
                } else {
                    otherVariantVisibility = 0;
                }
            } else {
                notFirstVariant = 0;
                firstVariantVisibility = 0;
                variantData = null;
                variant = null;
                otherVariantVisibility = 0;
            }
            // Strangers come from getNearby under slot 5. As with visitors, the list part also
            // depends on the fragment bit through 0x3a0, while visibility uses 0x320.
            if ((flags & 0x3a0L) != 0L) {
                LiveData<List<MediaBo<ImageBo>>> strangersData;
                if (viewModel != null) {
                    strangersData = viewModel.getNearby();
                } else {
                    strangersData = null;
                }
                updateLiveDataRegistration(5, strangersData);
                if (strangersData != null) {
                    strangers = strangersData.getValue();
                } else {
                    strangers = null;
                }
                int size;
                if (strangers != null) {
                    size = strangers.size();
                } else {
                    size = 0;
                }
                // Size thresholds match the visitor case. Bits 23, 37 and 43 later mark first,
                // second and third stranger present for the getFromList calls.
                if (size >= 3) {
                    hasThirdStranger = 1;
                } else {
                    hasThirdStranger = 0;
                }
                if (size >= 1) {
                    hasFirstStranger = 1;
                } else {
                    hasFirstStranger = 0;
                }
                if (size >= 2) {
                    hasSecondStranger = 1;
                } else {
                    hasSecondStranger = 0;
                }
                if ((flags & 0x320L) != 0L) {
                    flags |= hasThirdStranger != 0 ? 33554432L : 16777216L;
                }
                if ((flags & 0x3a0L) != 0L) {
                    if (hasThirdStranger != 0) {
                        flags |= 0x80000000000L;
                    } else {
                        flags |= 0x40000000000L;
                    }
                }
                if ((flags & 0x3a0L) != 0L) {
                    if (hasFirstStranger != 0) {
                        flags |= 0x800000L;
                    } else {
                        flags |= 0x400000L;
                    }
                }
                if ((flags & 0x320L) != 0L) {
                    flags |= hasFirstStranger != 0 ? 134217728L : 67108864L;
                }
                if ((flags & 0x3a0L) != 0L) {
                    flags |= hasSecondStranger != 0 ? 137438953472L : 68719476736L;
                }
                if ((flags & 0x320L) != 0L) {
                    flags |= hasSecondStranger != 0 ? 140737488355328L : 70368744177664L;
                }
                if ((flags & 0x320L) != 0L) {
                    strangerAvatarOneVisibility = hasFirstStranger != 0 ? 0 : 8;
                    strangerAvatarTwoVisibility = hasSecondStranger != 0 ? 0 : 8;
                    strangerAvatarThreeVisibility = hasThirdStranger != 0 ? 0 : 8;
                } else {
                    strangerAvatarOneVisibility = 0;
                    strangerAvatarTwoVisibility = 0;
                    strangerAvatarThreeVisibility = 0;
                }
            } else {
                strangers = null;
                hasThirdStranger = 0;
                hasSecondStranger = 0;
                hasFirstStranger = 0;
                strangerAvatarThreeVisibility = 0;
                strangerAvatarOneVisibility = 0;
                strangerAvatarTwoVisibility = 0;
            }
            // The account feeds the avatar whenever any of bits 6 to 9 is set, a fragment change
            // included. The user name is only read under 0x340, which leaves out the fragment bit.
            if ((flags & 0x3c0L) != 0L) {
                LiveData<AccountBo> accountData;
                if (viewModel != null) {
                    accountData = viewModel.getState();
                } else {
                    accountData = null;
                }
                updateLiveDataRegistration(6, accountData);
                AccountBo account;
                if (accountData != null) {
                    account = accountData.getValue();
                } else {
                    account = null;
                }
                userName = (flags & 0x340L) != 0L && account != null ? account.getUserName() : null;
                if (account != null) {
                    avatar = account.getProfile();
                } else {
                    avatar = null;
                }
            } else {
                userName = null;
                avatar = null;
            }
        } else {
            strangers = null;
            hasThirdVisitor = 0;
            hasSecondStranger = 0;
            hasFirstStranger = 0;
            visitors = null;
            notFirstVariant = 0;
            hasSecondVisitor = 0;
            hasFirstVisitor = 0;
            hasThirdStranger = 0;
            avatar = null;
            timestampText = null;
            userName = null;
            variant = null;
            variantData = null;
            visitAvatarThreeVisibility = 0;
            titleVisibility = 0;
            nearbyOff = false;
            nearbyOnForLabel = false;
            visitAvatarTwoVisibility = 0;
            nearbyOn = false;
            visitAvatarOneVisibility = 0;
            firstVariantVisibility = 0;
            otherVariantVisibility = 0;
            strangerAvatarThreeVisibility = 0;
            strangerAvatarOneVisibility = 0;
            strangerAvatarTwoVisibility = 0;
        }
        MediaBo strangerSecond;
        // An item is fetched only when its has-bit was set above. getFromList returns null for an
        // index outside the list, so a short list leaves that slot null.
        if ((flags & 0x2000000000L) != 0L && strangers != null) {
            strangerSecond = (MediaBo) ViewDataBinding.getFromList(strangers, 1);
        } else {
            strangerSecond = null;
        }
        MediaBo visitorThird;
        if ((flags & 0x20000000000L) != 0L && visitors != null) {
            visitorThird = (MediaBo) ViewDataBinding.getFromList(visitors, 2);
        } else {
            visitorThird = null;
        }
        MediaBo visitorSecond;
        if ((flags & 0x80000L) != 0L && visitors != null) {
            visitorSecond = (MediaBo) ViewDataBinding.getFromList(visitors, 1);
        } else {
            visitorSecond = null;
        }
        MediaBo strangerThird;
        if ((flags & 0x80000000000L) != 0L && strangers != null) {
            strangerThird = (MediaBo) ViewDataBinding.getFromList(strangers, 2);
        } else {
            strangerThird = null;
        }
        // 0x18000 matches when nearby is off (bits 15 and 16). The caption then needs the variant.
        // If the variant block above was skipped because only bit 2 changed, notFirstVariant still
        // holds its default 0, so the variant is read and registered again here.
        if ((flags & 0x18000L) != 0L) {
            if (viewModel != null) {
                variantData = viewModel.variant;
            }
            updateLiveDataRegistration(4, variantData);
            // A null LiveData falls back to the variant value read earlier.
            if ((variantData != null ? (Variant) variantData.getValue() : variant) != Variant.FirstVariant.INSTANCE) {
                notFirstVariant = 1;
            } else {
                notFirstVariant = 0;
            }
            if ((flags & 0x310L) != 0L) {
                flags |= notFirstVariant != 0 ? 8192L : 4096L;
            }
        }
        int captionVisibility;
        MediaBo strangerFirst;
        // captionVisibility gets 0 on both paths and is only replaced below when the label mask
        // 0x314 is set.
        if ((flags & 0x800000L) != 0L && strangers != null) {
            captionVisibility = 0;
            strangerFirst = (MediaBo) ViewDataBinding.getFromList(strangers, 0);
        } else {
            captionVisibility = 0;
            strangerFirst = null;
        }
        MediaBo visitorFirst = (flags & 0x80000000L) != 0L && visitors != null ? (MediaBo) ViewDataBinding.getFromList(visitors, 0) : null;
        long captionFlags = flags & 0x314L;
        int labelVisibility;
        // There are three outcomes. Nearby on hides both caption and label. Nearby off with the
        // first variant hides the caption and shows the label. Nearby off with any other variant
        // shows the caption and hides the label.
        if (captionFlags != 0L) {
            int showCaption;
            if (nearbyOff) {
                showCaption = notFirstVariant;
            } else {
                showCaption = 0;
            }
            // Forcing notFirstVariant to 1 when nearby is on is what hides the label in that case.
            if (nearbyOnForLabel) {
                notFirstVariant = 1;
            }
            if (captionFlags != 0L) {
                flags |= showCaption != 0 ? 34359738368L : 17179869184L;
            }
            if ((flags & 0x314L) != 0L) {
                flags |= notFirstVariant != 0 ? 536870912L : 268435456L;
            }
            captionVisibility = showCaption != 0 ? 0 : 8;
            labelVisibility = notFirstVariant != 0 ? 8 : 0;
        } else {
            labelVisibility = 0;
        }
        // The has-flags are applied again, so any slot beyond the list size receives a null media
        // item in its loadImage call.
        long visitorFlags = flags & 0x388L;
        MediaBo visitorSecondShown;
        if (visitorFlags != 0L) {
            visitorSecondShown = hasSecondVisitor != 0 ? visitorSecond : null;
            if (hasFirstVisitor == 0) {
                visitorFirst = null;
            }
            if (hasThirdVisitor == 0) {
                visitorThird = null;
            }
        } else {
            visitorFirst = null;
            visitorSecondShown = null;
            visitorThird = null;
        }
        // Same rule for strangers: slots beyond the list size get null, and all three are null
        // when mask 0x3a0 is not set.
        long strangerFlags = flags & 0x3a0L;
        if (strangerFlags != 0L) {
            if (hasFirstStranger == 0) {
                strangerFirst = null;
            }
            if (hasSecondStranger == 0) {
                strangerSecond = null;
            }
            if (hasThirdStranger == 0) {
                strangerThird = null;
            }
        } else {
            strangerFirst = null;
            strangerThird = null;
            strangerSecond = null;
        }
        // An account, fragment, view model or full-rebind change reloads the account avatar. Every
        // loadImage call here shares the same arguments apart from the view and the media item:
        // the fragment, Boolean.TRUE, "xxl" and the circle placeholder drawable.
        if ((0x3c0L & flags) != 0L) {
            BindingAdapters.loadImage(this.nearbyAvatarOne, fragment, null, 0, avatar, 0, 0.0F, null, Boolean.TRUE, "xxl",
                    R.drawable.humuus_shape_circle_placeholder, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        }
        // Visibility is applied before the images are loaded, and only when the visitors list, the
        // view model or the full bind changed, not on a fragment change.
        if ((flags & 0x308L) != 0L) {
            this.visitAvatarOne.setVisibility(visitAvatarOneVisibility);
            this.visitAvatarTwo.setVisibility(visitAvatarTwoVisibility);
            this.visitAvatarThree.setVisibility(visitAvatarThreeVisibility);
        }
        if (visitorFlags != 0L) {
            Boolean circle = Boolean.TRUE;
            BindingAdapters.loadImage(this.visitAvatarOne, fragment, null, 0, visitorFirst, 0, 0.0F, null, circle, "xxl",
                    R.drawable.humuus_shape_circle_placeholder, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
            BindingAdapters.loadImage(this.visitAvatarTwo, fragment, null, 0, visitorSecondShown, 0, 0.0F, null, circle, "xxl",
                    R.drawable.humuus_shape_circle_placeholder, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
            BindingAdapters.loadImage(this.visitAvatarThree, fragment, null, 0, visitorThird, 0, 0.0F, null, circle, "xxl",
                    R.drawable.humuus_shape_circle_placeholder, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        }
        // Only a full rebind (bit 9) attaches the three click listeners and sets the fixed string
        // resources, since none of them depends on data. Setters and LiveData changes never set
        // this bit.
        if ((flags & 0x200L) != 0L) {
            this.nearbyContainer.setOnClickListener(this.onVisitorClick);
            BindingAdapters.setTextRes(this.visitorTitle, null, R.string.humuus_visitor);
            BindingAdapters.setTextRes(this.strangerTitle, null, R.string.humuus_send_messages_to_strangers);
            this.strangerChatButton.setOnClickListener(this.onStrangerChatClick);
            this.nearbyContainerTwo.setOnClickListener(this.onNearbyClick);
            BindingAdapters.setTextRes(this.nearbyViewTitle, null, R.string.humuus_view_people_nearby);
        }
        // Variant-driven visibility, using the values computed under mask 0x310.
        if ((flags & 0x310L) != 0L) {
            this.visitorTitle.setVisibility(firstVariantVisibility);
            this.visitorHelpText.setVisibility(otherVariantVisibility);
            this.strangerTitle.setVisibility(firstVariantVisibility);
            this.strangerHelpText.setVisibility(otherVariantVisibility);
            this.nearbyViewTitle.setVisibility(firstVariantVisibility);
            this.nearbyViewCaption.setVisibility(otherVariantVisibility);
        }
        // Stranger visibilities are applied under 0x320, so a fragment change alone leaves them
        // untouched.
        if ((flags & 0x320L) != 0L) {
            this.strangerAvatarOne.setVisibility(strangerAvatarOneVisibility);
            this.strangerAvatarTwo.setVisibility(strangerAvatarTwoVisibility);
            this.strangerAvatarThree.setVisibility(strangerAvatarThreeVisibility);
        }
        if (strangerFlags != 0L) {
            Boolean circle = Boolean.TRUE;
            BindingAdapters.loadImage(this.strangerAvatarOne, fragment, null, 0, strangerFirst, 0, 0.0F, null, circle, "xxl",
                    R.drawable.humuus_shape_circle_placeholder, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
            BindingAdapters.loadImage(this.strangerAvatarTwo, fragment, null, 0, strangerSecond, 0, 0.0F, null, circle, "xxl",
                    R.drawable.humuus_shape_circle_placeholder, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
            BindingAdapters.loadImage(this.strangerAvatarThree, fragment, null, 0, strangerThird, 0, 0.0F, null, circle, "xxl",
                    R.drawable.humuus_shape_circle_placeholder, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        }
        // The user name goes to nearbyHintText; under 0x340 it is null when no account value
        // exists.
        if ((flags & 0x340L) != 0L) {
            TextViewBindingAdapter.setText(this.nearbyHintText, userName);
        }
        // The formatted expiry time goes to nearbyTitleText.
        if ((flags & 0x301L) != 0L) {
            TextViewBindingAdapter.setText(this.nearbyTitleText, timestampText);
        }
        // The toggle's selected state mirrors nearbyOn, with null read as false.
        if ((flags & 0x302L) != 0L) {
            this.nearbyTitleText.setVisibility(titleVisibility);
            this.nearbyToggle.setSelected(nearbyOn);
        }
        // Label and caption visibility come from the three-case logic above.
        if ((flags & 0x314L) != 0L) {
            this.nearbyLabel.setVisibility(labelVisibility);
            this.nearbyCaption.setVisibility(captionVisibility);
        }
    }

    /**
     * Stores the view model and marks bit 8 so every LiveData block re-reads and re-registers
     * against the new model. It then notifies variable id 50 and schedules a rebind.
     */
    @Override
    public void setToolbarModel(@Nullable MemberCenterViewModel toolbarModel) {
        super.mToolbarModel = toolbarModel;
        synchronized (this) {
            this.dirtyFlags = this.dirtyFlags | 256;
        }
        this.notifyPropertyChanged(50);
        super.requestRebind();
    }

    /**
     * Any non-zero bit means executeBindings has work pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags == 0L ? false : true;
        }
    }

    /**
     * Replaces rather than ORs the flags. Bit 9 alone is enough, because every change mask tested
     * in executeBindings includes 0x200.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 512;
        }
        this.requestRebind();
    }

    /**
     * Called when a registered LiveData changes. localFieldId is the slot given to
     * updateLiveDataRegistration, and slot n sets bit 1 << n; for example, slot 4 (the variant)
     * sets 0x10. Only fieldId 0, the whole value, counts. Other field ids and unknown slots return
     * false, so no rebind is requested for them.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 1L;
                }
                return true;
            }
            case 1: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 2L;
                }
                return true;
            }
            case 2: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 4L;
                }
                return true;
            }
            case 3: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 8L;
                }
                return true;
            }
            case 4: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 0x10L;
                }
                return true;
            }
            case 5: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 0x20L;
                }
                return true;
            }
            case 6: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 0x40L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Generic variable setter. Id 13 goes to setFragment and id 50 goes to setToolbarModel. Any
     * other id returns false to report that this binding has no such variable. The casts throw
     * ClassCastException if the value has the wrong type.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (13 == variableId) {
            this.setFragment(((Fragment) variable));
        }
        else {
            if (50 != variableId) {
                return false;
            }
            this.setToolbarModel(((MemberCenterViewModel) variable));
        }
        return true;
    }
}
