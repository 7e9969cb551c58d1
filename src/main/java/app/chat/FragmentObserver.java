/*
 * One LiveData Observer class serves fifteen targets. Each constructor stores its screen, or a
 * menu item, in target and fixes kind at a value from 0 to 14. onChanged casts target and the
 * emitted value back to the types that kind implies, so a value of another runtime type throws
 * ClassCastException. Most branches push a new list or page into the screen's adapter. Several
 * then attach that adapter to the RecyclerView or ViewPager2 only when none is set yet, so the
 * first emission wires up the view and later emissions only update data. Views are found through
 * getView() and used without a null check, so those branches need the screen's view to exist when
 * a value arrives.
 */
package app.chat;

import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.solranor.humuus.chat.ChatFragment;
import com.solranor.humuus.componet.BaseLoadMoreAdapter;
import com.solranor.humuus.componet.ItemZoomRecycleView;
import com.solranor.humuus.contact.BaseSearchContractFragment;
import com.solranor.humuus.contact.FollowRequestFragment;
import com.solranor.humuus.home.HomeFragment;
import com.solranor.humuus.location.LocationSelectFragment;
import com.solranor.humuus.member.MemberProductSheet;
import com.solranor.humuus.notification.NotificationFragment;
import com.solranor.humuus.post.BasePostFragment;
import com.solranor.humuus.post.BasePostPreviewFragment;
import com.solranor.humuus.publish.AddMarkFragment;
import com.solranor.humuus.sign.BaseInputPhoneFragment;
import com.solranor.humuus.sign.BaseUsernameFragment;
import com.solranor.humuus.sign.SwitchAccountSheet;
import com.solranor.humuus.topic.BaseTopicSearchFragment;
import com.solranor.humuus.topic.TopicSearchFragment;
import com.solranor.imgs.R;
import com.solranor.refreshloadmorelayout.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.databinding.MapVisibilityBinding;
import home.HomeFragmentRefresher;
import app.model.ItemBo;
import app.model.PageResult;
import app.model.PostBo;
import app.model.TopicBo;
import notification.NotificationValue;
import app.base.ui.SingleEventObserver;
import app.util2.CommonFunKt;

public final class FragmentObserver implements Observer {
    /** Selects which screen this observer updates; set by the constructor that was used. */
    public final int kind;
    /**
     * The screen or MenuItem this observer updates. Its real type follows from kind, and onChanged
     * casts it back without checking.
     */
    public final Object target;

    @Override
    public final void onChanged(Object t) {
        // Each branch first casts target and t. The pairing is always consistent, because each
        // constructor sets kind together with the matching target type.
        switch (kind) {
            case 0:
                {
                    ChatFragment fragment = (ChatFragment) target;
                    PageResult page = (PageResult) t;
                    // The adapter's load state is derived from this page first; only then do the
                    // page's items replace the adapter contents.
                    CommonFunKt.updateLoadStateDefault(fragment.getAdapter(), page, false);
                    ChatFragment.ChatAdapter adapter = fragment.getAdapter();
                    List items = page.getItems();
                    NoOpRunnable callback = NoOpRunnable.INSTANCE;
                    // The differ gets adapter.items as it is after setItemsWithFooter, not the page list
                    // itself.
                    adapter.setItemsWithFooter(items);
                    List<Object> current = adapter.getItems();
                    // The commit callback is the shared no-op, so nothing extra runs once the list
                    // is applied.
                    adapter.getDiffer().submitList(current, callback);
                    View root = fragment.getView();
                    // Only on the first emission, when the RecyclerView has no adapter yet, is the
                    // adapter attached, the end-reached action set and the data observer
                    // registered. Doing this once keeps later pages from registering a second data
                    // observer.
                    if (((RecyclerView) (root == null ? null : root.findViewById(R.id.recyclerView))).getAdapter()
                            == null) {
                        View view = fragment.getView();
                        ((RecyclerView) (view != null ? view.findViewById(R.id.recyclerView) : null))
                                .setAdapter(fragment.getAdapter());
                        BaseLoadMoreAdapter loadMoreAdapter = fragment.getAdapter();
                        loadMoreAdapter.setEndReachedAction(new ClearChatAction(fragment));
                        fragment.getAdapter().registerAdapterDataObserver(new ChatAdapterDataObserver(fragment));
                    }
                    return;
                }
            case 1:
                {
                    BaseSearchContractFragment fragment = (BaseSearchContractFragment) target;
                    PageResult page = (PageResult) t;
                    // The page goes to the fragment first. The search adapter is attached only if
                    // the list has none, so later pages do not re-set an adapter that is already
                    // in place.
                    fragment.updatePageResult(page);
                    View root = fragment.getView();
                    if (((RecyclerView) (root == null ? null : root.findViewById(R.id.recyclerView))).getAdapter()
                            == null) {
                        View view = fragment.getView();
                        ((RecyclerView) (view != null ? view.findViewById(R.id.recyclerView) : null))
                                .setAdapter(fragment.searchAdapter);
                    }
                    return;
                }
            case 2:
                {
                    FollowRequestFragment fragment = (FollowRequestFragment) target;
                    View view = fragment.getView();
                    ((RefreshLayout) (view != null ? view.findViewById(R.id.refresher) : null)).finishRefresh();
                    return;
                }
            case 3:
                {
                    HomeFragment fragment = (HomeFragment) target;
                    Boolean value = (Boolean) t;
                    // Only an emitted false registers the tab-selection observer; true and null do
                    // nothing. The observer is bound to the view lifecycle, so LiveData removes it
                    // when the view is destroyed.
                    if (Boolean.FALSE.equals(value)) {
                        fragment.getViewModel().getTabSelectionState().observe(fragment.getViewLifecycleOwner(),
                                new SingleEventObserver<>(new HomeFragmentRefresher(fragment)));
                    }
                    return;
                }
            case 4:
                {
                    LocationSelectFragment fragment = (LocationSelectFragment) target;
                    Boolean value = (Boolean) t;
                    MapVisibilityBinding binding = fragment.binding;
                    // The emitted Boolean goes into the binding's enabled variable.
                    // executePendingBindings then applies it to the views at once instead of on
                    // the next frame.
                    binding.setEnabled(value);
                    fragment.binding.executePendingBindings();
                    return;
                }
            case 5:
                {
                    MemberProductSheet sheet = (MemberProductSheet) target;
                    List list = (List) t;
                    // The product list is submitted first; the adapter is attached to the
                    // RecyclerView only on the first emission.
                    sheet.productAdapter.submitList(list);
                    View root = sheet.getView();
                    if (((RecyclerView) (root == null ? null : root.findViewById(R.id.recyclerView))).getAdapter()
                            == null) {
                        View view = sheet.getView();
                        ((RecyclerView) (view != null ? view.findViewById(R.id.recyclerView) : null))
                                .setAdapter(sheet.productAdapter);
                    }
                    return;
                }
            case 6:
                {
                    NotificationFragment fragment = (NotificationFragment) target;
                    NotificationValue value = (NotificationValue) t;
                    View root = fragment.getView();
                    // The badge belongs to the first tab. requireNonNull throws if the layout has
                    // no tab at index 0.
                    TabLayout.Tab tab = ((TabLayout) (root == null ? null : root.findViewById(R.id.tabLayout))).getTabAt(0);
                    Objects.requireNonNull(tab);
                    BadgeDrawable badge = tab.getOrCreateBadge();
                    // A count of 3 shows "3". A count of 0 with weak shows a bare dot. A count
                    // of 0 without weak removes the badge that getOrCreateBadge may just have
                    // created.
                    if (value.getCount() > 0) {
                        badge.setNumber(value.getCount());
                    } else if (value.getWeak()) {
                        badge.clearNumber();
                    } else {
                        tab.removeBadge();
                    }
                    return;
                }
            case 7:
                {
                    BasePostFragment fragment = (BasePostFragment) target;
                    PageResult page = (PageResult) t;
                    CommonFunKt.updateLoadStateDefault(fragment.getAdapter(), page, false);
                    // Items are submitted after the load state is updated from the same page.
                    fragment.getAdapter().submitItems(page.getItems());
                    View view = fragment.getView();
                    ((ItemZoomRecycleView) (view != null ? view.findViewById(R.id.recyclerView) : null))
                            .setVisibility(View.VISIBLE);
                    return;
                }
            case 8:
                {
                    BasePostPreviewFragment fragment = (BasePostPreviewFragment) target;
                    PageResult page = (PageResult) t;
                    // Two passes keep only entries that are ItemBo and whose content is a PostBo.
                    // Example: a page holding a post item, an ItemBo with other content and a
                    // non-ItemBo entry reduces to the single post item.
                    List<Object> items = new ArrayList<>();
                    for (Object item : page.getItems()) {
                        if (item instanceof ItemBo) {
                            items.add(item);
                        }
                    }
                    List<Object> posts = new ArrayList<>();
                    for (Object item : items) {
                        if (((ItemBo) item).getContent() instanceof PostBo) {
                            posts.add(item);
                        }
                    }
                    // The filtered page, not the original, drives both the load state and the
                    // items the preview adapter receives.
                    PageResult postPage = page.withItems(posts);
                    CommonFunKt.updateLoadStateDefault(fragment.previewAdapter, postPage, false);
                    fragment.previewAdapter.submitItems(postPage.getItems());
                    return;
                }
            case 9:
                {
                    AddMarkFragment fragment = (AddMarkFragment) target;
                    List list = (List) t;
                    // Marks go into the adapter before it is attached to the ViewPager2, and the
                    // attachment happens only on the first emission.
                    fragment.markAdapter.submitList(list);
                    View root = fragment.getView();
                    if (((ViewPager2) (root == null ? null : root.findViewById(R.id.viewPager))).getAdapter()
                            == null) {
                        View view = fragment.getView();
                        ((ViewPager2) (view != null ? view.findViewById(R.id.viewPager) : null))
                                .setAdapter(fragment.markAdapter);
                    }
                    return;
                }
            case 10:
                {
                    BaseInputPhoneFragment fragment = (BaseInputPhoneFragment) target;
                    Boolean value = (Boolean) t;
                    // Only true hides the keyboard; false and null leave it as is. requireActivity
                    // throws if the fragment is no longer attached to an activity.
                    if (Boolean.TRUE.equals(value)) {
                        FragmentActivity activity = fragment.requireActivity();
                        CommonFunKt.hideKeyboard(activity);
                    }
                    return;
                }
            case 11:
                {
                    BaseUsernameFragment fragment = (BaseUsernameFragment) target;
                    Boolean value = (Boolean) t;
                    // Same rule as the phone-input branch: only true hides the soft keyboard of
                    // the fragment's activity.
                    if (Boolean.TRUE.equals(value)) {
                        FragmentActivity activity = fragment.requireActivity();
                        CommonFunKt.hideKeyboard(activity);
                    }
                    return;
                }
            case 12:
                {
                    SwitchAccountSheet sheet = (SwitchAccountSheet) target;
                    List list = (List) t;
                    // Each emitted list replaces the account adapter's contents. This branch
                    // attaches no adapter.
                    sheet.getAdapter().submitList(list);
                    return;
                }
            case 13:
                {
                    TopicSearchFragment fragment = (TopicSearchFragment) target;
                    PageResult page = (PageResult) t;
                    List<Object> topics = new ArrayList<>();
                    // Leave out the "add topic" entry
                    for (Object item : page.getItems()) {
                        // Every item is cast to TopicBo, so a page holding any other type throws.
                        // Example: three topics, one of whose tid equals the literal, leave two.
                        if (!"topic_add".equals(((TopicBo) item).getTid())) {
                            topics.add(item);
                        }
                    }
                    // The fragment and the adapter both receive the same filtered topics. Unlike
                    // the chat branch, the list goes to the differ with no commit callback.
                    fragment.applyResult(page.withItems(topics));
                    BaseTopicSearchFragment.TopicAdapter adapter = fragment.topicAdapter;
                    adapter.setItemsWithFooter((List) topics);
                    List<Object> current = adapter.getItems();
                    adapter.getDiffer().submitList(current);
                    View root = fragment.getView();
                    // The topic adapter is attached only when the list has none yet, the same
                    // first-emission rule as the other list branches.
                    if (((RecyclerView) (root == null ? null : root.findViewById(R.id.recyclerView))).getAdapter()
                            == null) {
                        View view = fragment.getView();
                        ((RecyclerView) (view != null ? view.findViewById(R.id.recyclerView) : null))
                                .setAdapter(fragment.topicAdapter);
                    }
                    return;
                }
            default:
                {
                    MenuItem menuItem = (MenuItem) target;
                    List list = (List) t;
                    // The menu item is shown only for a non-empty list; null and empty both hide
                    // it. Example: a list of two entries makes it visible.
                    menuItem.setVisible(!(list == null || list.isEmpty()));
                    return;
                }
        }
    }

    /**
     * 14 is the only kind outside 0 to 13, and onChanged handles it in its default branch.
     */
    public FragmentObserver(MenuItem menuItem) {
        this.kind = 14;
        this.target = menuItem;
    }

    public FragmentObserver(ChatFragment chatFragment) {
        this.kind = 0;
        this.target = chatFragment;
    }

    public FragmentObserver(BaseSearchContractFragment baseSearchContractFragment) {
        this.kind = 1;
        this.target = baseSearchContractFragment;
    }

    public FragmentObserver(FollowRequestFragment followRequestFragment) {
        this.kind = 2;
        this.target = followRequestFragment;
    }

    public FragmentObserver(HomeFragment homeFragment) {
        this.kind = 3;
        this.target = homeFragment;
    }

    public FragmentObserver(LocationSelectFragment locationSelectFragment) {
        this.kind = 4;
        this.target = locationSelectFragment;
    }

    public FragmentObserver(MemberProductSheet memberProductSheet) {
        this.kind = 5;
        this.target = memberProductSheet;
    }

    public FragmentObserver(NotificationFragment notificationFragment) {
        this.kind = 6;
        this.target = notificationFragment;
    }

    public FragmentObserver(BasePostFragment basePostFragment) {
        this.kind = 7;
        this.target = basePostFragment;
    }

    public FragmentObserver(BasePostPreviewFragment basePostPreviewFragment) {
        this.kind = 8;
        this.target = basePostPreviewFragment;
    }

    public FragmentObserver(AddMarkFragment addMarkFragment) {
        this.kind = 9;
        this.target = addMarkFragment;
    }

    public FragmentObserver(BaseInputPhoneFragment baseInputPhoneFragment) {
        this.kind = 10;
        this.target = baseInputPhoneFragment;
    }

    public FragmentObserver(BaseUsernameFragment baseUsernameFragment) {
        this.kind = 11;
        this.target = baseUsernameFragment;
    }

    public FragmentObserver(SwitchAccountSheet switchAccountSheet) {
        this.kind = 12;
        this.target = switchAccountSheet;
    }

    public FragmentObserver(TopicSearchFragment topicSearchFragment) {
        this.kind = 13;
        this.target = topicSearchFragment;
    }
}
