/*
 * Bundles fourteen LiveData observer bodies into one Observer. Each constructor stores a fragment,
 * dialog, adapter or view model in target together with a kind tag. onChanged switches on the tag,
 * casts both target and the emitted value, and applies that value to the screen. Many branches
 * push a list into an adapter, change a view's visibility or selection, or show or hide a waiting
 * dialog tagged "waiting" in the target's child fragment manager. The others keep a combined
 * value, a selection, a badge, a length limit or an IME action in step with the data.
 */
package app.account;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.solranor.humuus.account.BaseAccountDetailFragment;
import com.solranor.humuus.chat.animation.AnimationDialog;
import androidx.core.widget.ContentLoadingProgressBar;
import com.solranor.humuus.componet.MappedLiveData;
import com.solranor.humuus.componet.WaitingDialogKt;
import com.solranor.humuus.home.HomeFragment;
import com.solranor.humuus.input.HorizontalInputFragment;
import com.solranor.humuus.location.LocationSelectFragment;
import com.solranor.humuus.post.BasePostPreviewFragment;
import com.solranor.humuus.publish.AccountSearchFragment;
import com.solranor.humuus.publish.PostPublishFragment;
import com.solranor.humuus.setting.notification.NotificationSettingFragment;
import com.solranor.humuus.sign.BaseInputPhoneFragment;
import com.solranor.humuus.sign.BaseSignInputTextFragment;
import com.solranor.humuus.sign.SwitchAccountSheet;
import com.solranor.imgs.R;

import notification.NotificationValue;
import contact.AccountHolderItem;
import contact.FollowingViewModel;
import app.model.PageResult;
import app.util2.CommonFunKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SwitchingObserver implements Observer {
    // Selects which of the bundled observers runs.
    public final int kind;
    /**
     * The object the chosen observer acts on; onChanged casts it to the type its tag implies
     * without checking.
     */
    public final Object target;

    /**
     * The emitted value is cast to whatever the branch expects (a List, PageResult, Boolean,
     * Integer, String or NotificationValue). Each instance must therefore observe LiveData of the
     * matching type.
     */
    @Override
    public final void onChanged(Object obj) {
        // i is the loop counter for the IME branch. Its two loops sit in exclusive branches, so
        // each starts from 0. root is reused to hold the target's view before each findViewById.
        int i = 0;
        View root;
        switch (this.kind) {
            case 0:
                AccountRecommendAdapter adapter = (AccountRecommendAdapter) this.target;
                List items = (List) obj;
                int i1 = BaseAccountDetailFragment.UNSET;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "$adapter");
                adapter.submitList(items);
                return;
            case 1:
                List list = (List) obj;
                AnimationDialog this$0 = (AnimationDialog) this.target;
                int i2 = AnimationDialog.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                // A null or empty list is ignored, so the pager keeps whatever it showed before.
                boolean z = !(list == null || list.isEmpty());
                if (!z) {
                    return;
                }
                root = this$0.getView();
                // The adapter is attached only on the first non-empty list, which also hides the
                // progress bar and makes the pager visible (0 is View.VISIBLE). Later lists skip
                // this block because the adapter is already set.
                if (((ViewPager2) (root == null ? null : root.findViewById(R.id.viewPager))).getAdapter() == null) {
                    root = this$0.getView();
                    ((ViewPager2) (root == null ? null : root.findViewById(R.id.viewPager))).setAdapter(this$0.pagerAdapter);
                    root = this$0.getView();
                    ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) (root == null ? null : root.findViewById(R.id.progressBar));
                    progressBar.hide();
                    root = this$0.getView();
                    ((ViewPager2) (root == null ? null : root.findViewById(R.id.viewPager))).setVisibility(0);
                }
                // Tabs show only when there is more than one page. A list of 1 sets the tab row
                // GONE (8), while a list of 3 makes it VISIBLE.
                if (list.size() <= 1) {
                    root = this$0.getView();
                    ((LinearLayout) (root != null ? root.findViewById(R.id.tabContainer) : null)).setVisibility(8);
                } else {
                    root = this$0.getView();
                    ((LinearLayout) (root != null ? root.findViewById(R.id.tabContainer) : null)).setVisibility(0);
                }
                // The list is submitted last, so even the first one reaches a pager that already
                // has this adapter attached.
                this$0.pagerAdapter.submitList(list);
                return;
            case 2:
                MappedLiveData mappedLiveData = (MappedLiveData) this.target;
                int i3 = MappedLiveData.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mappedLiveData, "this$0");
                // The new source value is recorded before combining, so it is kept even when the
                // combiner yields null. Only a non-null result is published; otherwise the
                // previous value stays in place. For example, a combiner returning null for (null,
                // 5) stores 5 but emits nothing.
                mappedLiveData.latestValue = obj;
                Object mapped = mappedLiveData.combiner.invoke(mappedLiveData.otherValue, obj);
                if (mapped != null) {
                    mappedLiveData.setValue(mapped);
                }
                return;
            case 3:
                FollowingViewModel followingViewModel = (FollowingViewModel) this.target;
                PageResult allItems = (PageResult) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(followingViewModel, "this$0");
                AccountHolderItem selectedHolder = followingViewModel.selectedItem;
                // With nothing selected there is nothing to refresh, so the page is ignored.
                if (selectedHolder == null) {
                    return;
                }
                // A linear search finds the first item in the page that is an AccountHolderItem
                // with the same id as the selection. Items of other types are skipped by the
                // instanceof test.
                Iterator it = allItems.getItems().iterator();
                Object found = null;
                while (it.hasNext()) {
                    Object next = it.next();
                    if (next instanceof AccountHolderItem
                            && ((AccountHolderItem) next).toAccountSimple().getId() == selectedHolder.toAccountSimple().getId()) {
                        found = next;
                        break;
                    }
                }
                AccountHolderItem accountHolderItem2 = found instanceof AccountHolderItem ? (AccountHolderItem) found : null;
                // If the selected account is missing from this page, the selection is left as it
                // was. When it is found, the copy from the page replaces it.
                if (accountHolderItem2 == null) {
                    return;
                }
                followingViewModel.updateSelectedItem(accountHolderItem2);
                return;
            case 4:
                NotificationValue it2 = (NotificationValue) obj;
                HomeFragment this$02 = (HomeFragment) this.target;
                int i4 = HomeFragment.INITIAL_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$02, "this$0");
                root = this$02.getView();
                BadgeDrawable personalBadge = ((BottomNavigationView) (root != null ? root.findViewById(R.id.bottomNavigation) : null)).getOrCreateBadge(R.id.personalTab);
                // A positive count shows that number on the badge, for example 3. A count of 0 or
                // less with the weak flag shows the badge with its number cleared. Otherwise the
                // badge is hidden.
                if (it2.getCount() > 0) {
                    personalBadge.setNumber(it2.getCount());
                    personalBadge.setVisible(true);
                } else if (it2.getWeak()) {
                    personalBadge.clearNumber();
                    personalBadge.setVisible(true);
                } else {
                    personalBadge.setVisible(false);
                }
                return;
            case 5:
                Object it3 = obj;
                HorizontalInputFragment this$03 = (HorizontalInputFragment) this.target;
                int i5 = HorizontalInputFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$03, "this$0");
                root = this$03.getView();
                MaterialCardView cardView = (MaterialCardView) (root != null ? root.findViewById(R.id.cardView) : null);
                // The card is selected whenever the string has text, and the keyboard is hidden
                // only in that case. An empty value deselects the card and leaves the keyboard
                // alone.
                cardView.setSelected(CommonFunKt.hasText((String) it3));
                if (CommonFunKt.hasText((String) it3)) {
                    FragmentActivity requireActivity = this$03.requireActivity();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                    CommonFunKt.hideKeyboard(requireActivity);
                    return;
                }
                return;
            case 6:
                LocationSelectFragment this$04 = (LocationSelectFragment) this.target;
                List it4 = (List) obj;
                int i6 = LocationSelectFragment.zero;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$04, "this$0");
                this$04.poiAdapter.submitList(it4);
                return;
            case 7:
                BasePostPreviewFragment this$05 = (BasePostPreviewFragment) this.target;
                Boolean it5 = (Boolean) obj;
                int i7 = BasePostPreviewFragment.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$05, "this$0");
                // A null Boolean throws here. Otherwise it is unboxed, and the shared helper shows
                // or hides the waiting dialog tagged "waiting"; branches 9 and 13 repeat this with
                // their own child fragment managers.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it5, "it");
                boolean show5 = it5;
                FragmentManager childFragmentManager = this$05.getChildFragmentManager();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                WaitingDialogKt.setWaitingShown(show5, childFragmentManager, "waiting");
                return;
            case 8:
                AccountSearchFragment this$06 = (AccountSearchFragment) this.target;
                PageResult pageResult = (PageResult) obj;
                int i8 = AccountSearchFragment.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$06, "this$0");
                CommonFunKt.updateLoadStateDefault(this$06.getAdapter(), pageResult, false);
                this$06.getAdapter().submitItems(pageResult.getItems());
                root = this$06.getView();
                // The adapter gets load state and items on every page but is attached to the
                // recycler only while the recycler has none. The first page wires it up, and later
                // pages only update its contents.
                if (((RecyclerView) (root == null ? null : root.findViewById(R.id.recyclerView))).getAdapter() == null) {
                    root = this$06.getView();
                    ((RecyclerView) (root != null ? root.findViewById(R.id.recyclerView) : null)).setAdapter(this$06.getAdapter());
                    return;
                }
                return;
            case 9:
                PostPublishFragment this$07 = (PostPublishFragment) this.target;
                Boolean it6 = (Boolean) obj;
                int i9 = PostPublishFragment.DEFAULT_MARK_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$07, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it6, "it");
                boolean show6 = it6;
                FragmentManager childFragmentManager2 = this$07.getChildFragmentManager();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childFragmentManager2, "childFragmentManager");
                WaitingDialogKt.setWaitingShown(show6, childFragmentManager2, "waiting");
                return;
            case 10:
                NotificationSettingFragment this$08 = (NotificationSettingFragment) this.target;
                List list2 = (List) obj;
                int i10 = NotificationSettingFragment.ZERO_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$08, "this$0");
                // A null list is ignored and leaves the progress bar showing.
                if (list2 == null) {
                    return;
                }
                root = this$08.getView();
                ((ContentLoadingProgressBar) (root != null ? root.findViewById(R.id.progressBar) : null)).setVisibility(8);
                ListAdapter listAdapter = this$08.getAdapter();
                // The items are copied into a new ArrayList before submitting. ListAdapter ignores
                // a submit of the same list instance, so copying lets changes inside a reused
                // source list still be diffed and shown.
                List arrayList = new ArrayList();
                arrayList.addAll(list2);
                listAdapter.submitList(arrayList);
                return;
            case 11:
                BaseInputPhoneFragment this$09 = (BaseInputPhoneFragment) this.target;
                Integer size = (Integer) obj;
                int i11 = BaseInputPhoneFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$09, "this$0");
                root = this$09.getView();
                EditText textInputEditText = (TextInputEditText) (root != null ? root.findViewById(R.id.numberInput) : null);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(size, "it");
                // The new one-element filter array replaces every existing input filter and caps
                // input at the emitted length; for example, 11 limits the field to 11 characters.
                textInputEditText.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(size.intValue())});
                return;
            case 12:
                BaseSignInputTextFragment this$010 = (BaseSignInputTextFragment) this.target;
                Boolean enableVerifyImeOption = (Boolean) obj;
                int i12 = BaseSignInputTextFragment.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$010, "this$0");
                // areEqual treats null like false. Only Boolean.TRUE sets IME_ACTION_GO (2) on
                // every input, while false or null sets IME_ACTION_NONE (1).
                if (kotlin.jvm.internal.Intrinsics.areEqual(enableVerifyImeOption, Boolean.TRUE)) {
                    EditText[] inputTexts = this$010.getInputTexts();
                    int length = inputTexts.length;
                    while (i < length) {
                        inputTexts[i].setImeOptions(2);
                        i++;
                    }
                    return;
                }
                EditText[] inputTexts2 = this$010.getInputTexts();
                int length2 = inputTexts2.length;
                while (i < length2) {
                    inputTexts2[i].setImeOptions(1);
                    i++;
                }
                return;
            // Only the SwitchAccountSheet constructor sets tag 13, so this default branch is its
            // handler.
            default:
                SwitchAccountSheet this$011 = (SwitchAccountSheet) this.target;
                Boolean it7 = (Boolean) obj;
                int i13 = SwitchAccountSheet.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$011, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it7, "it");
                boolean show7 = it7;
                FragmentManager childFragmentManager3 = this$011.getChildFragmentManager();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childFragmentManager3, "childFragmentManager");
                WaitingDialogKt.setWaitingShown(show7, childFragmentManager3, "waiting");
                return;
        }
    }

    public SwitchingObserver(AnimationDialog obj) {
        this.kind = 1;
        this.target = obj;
    }

    public SwitchingObserver(MappedLiveData obj) {
        this.kind = 2;
        this.target = obj;
    }

    public SwitchingObserver(HomeFragment obj) {
        this.kind = 4;
        this.target = obj;
    }

    public SwitchingObserver(HorizontalInputFragment obj) {
        this.kind = 5;
        this.target = obj;
    }

    public SwitchingObserver(LocationSelectFragment obj) {
        this.kind = 6;
        this.target = obj;
    }

    public SwitchingObserver(BasePostPreviewFragment obj) {
        this.kind = 7;
        this.target = obj;
    }

    public SwitchingObserver(AccountSearchFragment obj) {
        this.kind = 8;
        this.target = obj;
    }

    public SwitchingObserver(PostPublishFragment obj) {
        this.kind = 9;
        this.target = obj;
    }

    public SwitchingObserver(NotificationSettingFragment obj) {
        this.kind = 10;
        this.target = obj;
    }

    public SwitchingObserver(BaseInputPhoneFragment obj) {
        this.kind = 11;
        this.target = obj;
    }

    public SwitchingObserver(BaseSignInputTextFragment obj) {
        this.kind = 12;
        this.target = obj;
    }

    public SwitchingObserver(SwitchAccountSheet obj) {
        this.kind = 13;
        this.target = obj;
    }

    /**
     * Constructors are listed out of tag order. Each tag must equal its case label in onChanged
     * for the casts there to hold.
     */
    public SwitchingObserver(AccountRecommendAdapter obj) {
        this.kind = 0;
        this.target = obj;
    }

    public SwitchingObserver(FollowingViewModel obj) {
        this.kind = 3;
        this.target = obj;
    }
}
