/*
 * Adapts one lifecycle Observer to thirteen different screens: each constructor stores its target
 * together with a fixed type code, and onChanged switches on that code to cast the target back and
 * apply the matching reaction. Most codes turn a Boolean into showing or hiding a waiting dialog
 * in the target's child fragment manager. Others refresh a notification list, attach a topic
 * toolbar fragment, show a warning text, or sync a filter list with its slider. The code set at
 * construction must match the target's class, because every branch casts without checking.
 */
package app.account;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.solranor.humuus.BaseToolbarFragment;
import com.solranor.humuus.account.BaseAccountDetailFragment;
import com.solranor.humuus.componet.WaitingDialogKt;
import com.solranor.humuus.input.HorizontalInputFragment;
import com.solranor.humuus.input.VerticalInputFragment;
import com.solranor.humuus.notification.NotificationCenterFragment;
import com.solranor.humuus.post.TopicPostPreviewFragment;
import com.solranor.humuus.setting.security.TrustDeviceFragment;
import com.solranor.humuus.sign.BaseVerificationCodeFragment;
import com.solranor.humuus.sign.SwitchAccountFragment;
import com.solranor.humuus.sign.VerifySignUpCode4SignUpFragment;
import com.solranor.imgs.R;
import com.solranor.media.edit.ImageSizeEditFragment;
import com.solranor.media.nvs.FilterDialogFragment;
import com.solranor.refreshloadmorelayout.RefreshLayout;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import app.post.FragmentPostList;
import app.post.ToolbarFragmentFactory;
import app.model.PageResult;
import app.model.TopicBo;
import app.util2.CommonFunKt;
import contact.ContactWithRecommendViewModelDelegate;
import notification.MarkAllReadAction;
import avatar.AvatarViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class FragmentObserver implements Observer {
    // Selects which target and which reaction onChanged uses
    public final int type;
    /**
     * Held as Object so one field can carry any supported target; only the branch chosen by type
     * casts it back to its real class.
     */
    public final Object target;

    /**
     * Each constructor fixes the code for its target class. Codes 0 to 11 have their own branch,
     * and 12 falls to the default branch.
     */
    public FragmentObserver(BaseAccountDetailFragment target) {
        type = 0;
        this.target = target;
    }

    public FragmentObserver(HorizontalInputFragment target) {
        type = 2;
        this.target = target;
    }

    public FragmentObserver(VerticalInputFragment target) {
        type = 3;
        this.target = target;
    }

    public FragmentObserver(NotificationCenterFragment target) {
        type = 4;
        this.target = target;
    }

    public FragmentObserver(TopicPostPreviewFragment target) {
        type = 6;
        this.target = target;
    }

    public FragmentObserver(TrustDeviceFragment target) {
        type = 7;
        this.target = target;
    }

    public FragmentObserver(BaseVerificationCodeFragment target) {
        type = 8;
        this.target = target;
    }

    public FragmentObserver(SwitchAccountFragment target) {
        type = 9;
        this.target = target;
    }

    public FragmentObserver(VerifySignUpCode4SignUpFragment target) {
        type = 10;
        this.target = target;
    }

    public FragmentObserver(ImageSizeEditFragment target) {
        type = 11;
        this.target = target;
    }

    public FragmentObserver(FilterDialogFragment target) {
        type = 12;
        this.target = target;
    }

    public FragmentObserver(FragmentPostList target) {
        type = 5;
        this.target = target;
    }

    /**
     * Code 1 ignores the observed value entirely and only triggers a reload on the delegate.
     */
    public FragmentObserver(ContactWithRecommendViewModelDelegate target) {
        type = 1;
        this.target = target;
    }

    @Override
    public void onChanged(Object o) {
        // The observed value is cast to what the chosen branch expects (Boolean, PageResult,
        // TopicBo, String or List), so a value of another type fails with ClassCastException.
        switch (type) {
            case 0: {
                Fragment target = (Fragment) this.target;
                Boolean it = (Boolean) o;
                BaseAccountDetailFragment this$0 = (BaseAccountDetailFragment) target;
                // booleanValue() throws on null, so this branch needs a non-null Boolean. The
                // dialog tag here is share rather than waiting, which keeps it apart from the
                // waiting dialogs of the other branches.
                boolean shown = it.booleanValue();
                FragmentManager fm = this$0.getChildFragmentManager();
                WaitingDialogKt.setWaitingShown(shown, fm, "share");
                return;
            }
            case 1: {
                ContactWithRecommendViewModelDelegate this$0 = (ContactWithRecommendViewModelDelegate) this.target;
                this$0.reload();
                return;
            }
            case 2: {
                Fragment target = (Fragment) this.target;
                Boolean it = (Boolean) o;
                HorizontalInputFragment this$0 = (HorizontalInputFragment) target;
                // areEqual against true treats null as false, so a null value hides the waiting
                // dialog instead of throwing.
                boolean shown = Intrinsics.areEqual(it, true);
                FragmentManager fm = this$0.getChildFragmentManager();
                WaitingDialogKt.setWaitingShown(shown, fm, "waiting");
                return;
            }
            case 3: {
                Fragment target = (Fragment) this.target;
                Boolean it = (Boolean) o;
                VerticalInputFragment this$0 = (VerticalInputFragment) target;
                boolean shown = Intrinsics.areEqual(it, true);
                FragmentManager fm = this$0.getChildFragmentManager();
                WaitingDialogKt.setWaitingShown(shown, fm, "waiting");
                return;
            }
            case 4: {
                Fragment target = (Fragment) this.target;
                PageResult pageResult = (PageResult) o;
                NotificationCenterFragment this$0 = (NotificationCenterFragment) target;
                // Assumes the fragment's view exists whenever a page arrives. Refreshing is
                // finished on every delivery, before the list itself is touched.
                View view = this$0.getView();
                RefreshLayout refresher = view == null ? null : view.findViewById(R.id.refresher);
                ((RefreshLayout) refresher).finishRefresh();

                View view2 = this$0.getView();
                RecyclerView recyclerView = view2 == null ? null : view2.findViewById(R.id.recyclerView);
                // The adapter is attached lazily on the first page only, and the end-reached
                // action is installed at the same moment, so later pages reuse both.
                if (((RecyclerView) recyclerView).getAdapter() == null) {
                    View view3 = this$0.getView();
                    RecyclerView recyclerView3 = view3 == null ? null : view3.findViewById(R.id.recyclerView);
                    ((RecyclerView) recyclerView3).setAdapter(this$0.adapter);
                    this$0.adapter.endReachedAction = new MarkAllReadAction(this$0);
                }
                // Load state is updated from the page before its items are submitted to the
                // adapter.
                CommonFunKt.updateLoadStateDefault(this$0.adapter, pageResult, false);

                this$0.adapter.submitItems(pageResult.getItems());
                return;
            }
            case 5: {
                FragmentPostList this$0 = (FragmentPostList) this.target;
                Boolean it = (Boolean) o;
                boolean shown = it.booleanValue();
                FragmentManager fm = this$0.fragment.getChildFragmentManager();
                WaitingDialogKt.setWaitingShown(shown, fm, "waiting");
                return;
            }
            case 6: {
                Fragment target = (Fragment) this.target;
                TopicBo bo = (TopicBo) o;
                TopicPostPreviewFragment this$0 = (TopicPostPreviewFragment) target;
                // Pending transactions are flushed first, so findFragmentByTag below also sees a
                // fragment added by an earlier, still-queued commit and does not add a duplicate.
                this$0.getChildFragmentManager().executePendingTransactions();

                String tag1 = bo.getPage();
                // For example, a page of null or "" yields the tag normal, while any non-empty
                // page yields popular.
                String tag = (tag1 == null || tag1.length() == 0) ? "normal" : "popular";
                Function0<BaseToolbarFragment> fragmentConstructor = new ToolbarFragmentFactory(bo);
                Fragment fragment = this$0.getChildFragmentManager().findFragmentByTag(tag);
                // The factory builds a fragment from bo only when no fragment with that tag exists
                // yet.
                if (fragment == null)
                    fragment = fragmentConstructor.invoke();

                // Adding only when the fragment is not yet added keeps repeated emissions from
                // stacking fragments in topicContainer. Because commit is asynchronous, the flush
                // above is needed on the next emission.
                if (!fragment.isAdded()) {
                    FragmentTransaction commandOfTransaction = this$0.getChildFragmentManager().beginTransaction();
                    commandOfTransaction.add(R.id.topicContainer, fragment, tag);
                    commandOfTransaction.commit();
                }
                return;
            }
            case 7: {
                TrustDeviceFragment this$0 = (TrustDeviceFragment) this.target;
                Boolean it = (Boolean) o;
                boolean shown = Intrinsics.areEqual(it, true);
                FragmentManager fm = this$0.getChildFragmentManager();
                WaitingDialogKt.setWaitingShown(shown, fm, "waiting");
                return;
            }
            case 8: {
                BaseVerificationCodeFragment this$0 = (BaseVerificationCodeFragment) this.target;
                // Code 8 ignores the value and lets the fragment recompute its warning from its
                // own state.
                this$0.updateWarning();
                return;
            }
            case 9: {
                SwitchAccountFragment this$0 = (SwitchAccountFragment) this.target;
                Boolean it = (Boolean) o;
                boolean shown = it.booleanValue();
                FragmentManager fm = this$0.getChildFragmentManager();
                WaitingDialogKt.setWaitingShown(shown, fm, "waiting");
                return;
            }
            case 10: {
                VerifySignUpCode4SignUpFragment this$0 = (VerifySignUpCode4SignUpFragment) this.target;
                String it = (String) o;
                View view = this$0.getView();
                Object warningView = view == null ? null : view.findViewById(R.id.warningView);
                // Visible when there is a warning text, gone otherwise
                Integer visible = 0;
                // When hasText is false for it, visible becomes null and the view gets 8 (GONE);
                // otherwise it gets 0 (VISIBLE).
                if (!CommonFunKt.hasText(it))
                    visible = null;
                int visibility = visible == null ? 8 : visible.intValue();
                ((VerticalTextAppearanceView) warningView).setVisibility(visibility);
                // The text is set even when the view is hidden, so an emptied warning also
                // replaces the old text.
                View view2 = this$0.getView();
                Object view3 = view2 == null ? null : view2.findViewById(R.id.warningView);
                ((VerticalTextAppearanceView) view3).setText((CharSequence) it);
                return;
            }
            case 11: {
                ImageSizeEditFragment this$0 = (ImageSizeEditFragment) this.target;
                Boolean it = (Boolean) o;
                boolean shown = it.booleanValue();
                FragmentManager fm = this$0.getChildFragmentManager();
                WaitingDialogKt.setWaitingShown(shown, fm, "waiting");
                return;
            }
            default: {
                // The default branch serves code 12, and it would also take any code that no other
                // case matches.
                FilterDialogFragment this$0 = (FilterDialogFragment) this.target;
                List filters = (List) o;
                // The list is submitted before the adapter is attached, so the first attach
                // already has the data.
                this$0.adapter.submitList(filters);
                View view = this$0.getView();
                View view2 = view == null ? null : view.findViewById(R.id.recyclerView);
                if ((
                    (RecyclerView) view2
                ).getAdapter() == null) {
                    View view3 = this$0.getView();
                    View view4 = view3 == null ? null : view3.findViewById(R.id.recyclerView);
                    ((RecyclerView) view4).setAdapter(this$0.adapter);
                }
                // Finds the first item with selected set. Later selected items are ignored, and a
                // list with no selected item leaves it null.
                Iterator it$iv = filters.iterator();
                Object it = null;
                for (; it$iv.hasNext();) {
                    Object element$iv = it$iv.next();
                    if (((AvatarViewModel) element$iv).selected) {
                        it = element$iv;
                        break;
                    }
                }
                // The slider is shown only for a selected item whose keyValue is not "None". Its
                // value is scaled by 100, so a value of 0.4 becomes 40.
                if ((AvatarViewModel) it != null && !Intrinsics.areEqual((Object) ((AvatarViewModel) it).keyValue, "None")) {
                    View view5 = this$0.getView();
                    Object view6 = view5 == null ? null : view5.findViewById(R.id.slider);
                    ((Slider) view6).setValue(((AvatarViewModel) it).value * 100);
                    View view7 = this$0.getView();
                    Object view8 = view7 == null ? null : view7.findViewById(R.id.slider);
                    ((Slider) view8).setVisibility(0);
                } else {
                    // Visibility 4 (INVISIBLE) hides the slider but keeps its layout space, so the
                    // list does not shift.
                    View view5 = this$0.getView();
                    Object view6 = view5 == null ? null : view5.findViewById(R.id.slider);
                    ((Slider) view6).setVisibility(4);
                }
                return;
            }
        }
    }
}
