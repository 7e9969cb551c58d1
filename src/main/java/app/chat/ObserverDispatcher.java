/*
 * One Observer class serves eight unrelated LiveData streams. The constructor called fixes `kind`
 * and the types of `target` and `owner`, and `onChanged` casts the emitted value to what that kind
 * expects: a PostBo, a PageResult, an Integer or a Boolean. Kind 0 resizes a chat image to fit its
 * media, and kind 1 feeds pages into the chat list adapter. Kinds 2 and 3 rebuild contact lists
 * and republish them through a MediatorLiveData, and kinds 4 and 7 set an input's enter-key type.
 * Kinds 5 and 6 switch a post preview screen into or out of a selection mode by adding or removing
 * a bottom bar on the activity's decor view.
 */
package app.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.BaseFragment;
import com.solranor.humuus.input.VerticalInputFragment;
import com.solranor.humuus.post.BaseMarkPostPreviewFragment;
import com.solranor.humuus.post.FavoritePostPreviewFragment;
import com.solranor.humuus.sign.SetNickNameFragment;
import com.solranor.ime.keyboard.activities.KeyboardPopup;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceEditText;
import com.solranor.widgets.VerticalEditText;

import app.databinding.ImageFrameBinding;
import app.databinding.ThreeTextBinding;
import app.keyboard.KeyboardCombiner;
import app.listeners.ClickActionListener;
import app.model.AccountSimpleBo;
import app.model.ChatMessageBo;
import app.model.MediaBo;
import app.model.PageResult;
import app.model.PostBo;
import app.util2.CommonFunKt;
import contact.BaseContactViewModel;
import contact.BaseSearchContactViewModel;
import kotlin.Pair;

import java.util.List;

/** Live-data observer shared by several screens; {@link #kind} selects the behaviour. */
public final class ObserverDispatcher implements Observer {
 /**
  * Values 0 to 6 each match one constructor; any other value falls into the SetNickNameFragment
  * branch in `onChanged`.
  */
 public final int kind;

 public final Object target;

 public final Object owner;

 public ObserverDispatcher(ChatMessageBo chatMessageBo, ImageFrameBinding imageFrameBinding) {
 kind = 0;
 target = chatMessageBo;
 owner = imageFrameBinding;
 }

 public ObserverDispatcher(ChatListView chatListView, RecyclerView recyclerView) {
 kind = 1;
 target = chatListView;
 owner = recyclerView;
 }

 public ObserverDispatcher(BaseContactViewModel baseContactViewModel, MediatorLiveData mediatorLiveData) {
 kind = 2;
 target = baseContactViewModel;
 owner = mediatorLiveData;
 }

 public ObserverDispatcher(BaseSearchContactViewModel baseSearchContactViewModel, MediatorLiveData mediatorLiveData) {
 kind = 3;
 target = baseSearchContactViewModel;
 owner = mediatorLiveData;
 }

 public ObserverDispatcher(VerticalInputFragment verticalInputFragment, KeyboardCombiner keyboardCombiner) {
 kind = 4;
 target = verticalInputFragment;
 owner = keyboardCombiner;
 }

 public ObserverDispatcher(MenuItem menuItem, BaseMarkPostPreviewFragment baseMarkPostPreviewFragment) {
 kind = 5;
 target = menuItem;
 owner = baseMarkPostPreviewFragment;
 }

 public ObserverDispatcher(MenuItem menuItem, FavoritePostPreviewFragment favoritePostPreviewFragment) {
 kind = 6;
 target = menuItem;
 owner = favoritePostPreviewFragment;
 }

 public ObserverDispatcher(SetNickNameFragment setNickNameFragment, KeyboardCombiner keyboardCombiner) {
 kind = 7;
 target = setNickNameFragment;
 owner = keyboardCombiner;
 }

 @Override
 public final void onChanged(Object it) {
 switch (kind) {
 case 0: {
 ChatMessageBo chatMessageBo = (ChatMessageBo) target;
 ImageFrameBinding imageFrameBinding = (ImageFrameBinding) owner;
 PostBo postBo = (PostBo) it;
 // The post must carry at least one object and the first must be a MediaBo, or `get(0)` or the
 // cast throws; the returned pair is width then height in the units the layout params take.
 Pair pair2 = chatMessageBo.computeFitSize((MediaBo) postBo.getObjects().get(0));
 int intValue = ((Number) pair2.component1()).intValue();
 int intValue2 = ((Number) pair2.component2()).intValue();
 imageFrameBinding.imageView.getLayoutParams().width = intValue;
 imageFrameBinding.imageView.getLayoutParams().height = intValue2;
 // The layout params are changed in place rather than reassigned, so `requestLayout` is what makes
 // the new size take effect.
 imageFrameBinding.imageView.requestLayout();
 return;
 }
 case 1: {
 ChatListView chatListView = (ChatListView) target;
 RecyclerView recyclerView = (RecyclerView) owner;
 PageResult pageResult = (PageResult) it;
 // The load state is updated from the page before its items are submitted to the adapter.
 CommonFunKt.updateLoadStateDefault(chatListView.getAdapter(), pageResult, false);
 chatListView.getAdapter().submitItems(pageResult.getItems());
 // The adapter is attached and the end-reached action installed only on the first emission; later
 // pages just submit items to the same adapter.
 if (recyclerView.getAdapter() == null) {
 recyclerView.setAdapter(chatListView.getAdapter());
 chatListView.getAdapter().endReachedAction = new ClearViewModelAction(chatListView);
 }
 return;
 }
 case 2: {
 BaseContactViewModel baseContactViewModel = (BaseContactViewModel) target;
 MutableLiveData mediatorLiveData = (MediatorLiveData) owner;
 PageResult pageResult2 = (PageResult) it;
 // The map is emptied on every emission, so each published list holds only the latest page's
 // items. A Success with no items publishes an empty list with hasMore false. Any PageResult that
 // is neither Success nor Failure leaves the mediator unchanged.
 baseContactViewModel.itemsById.clear();
 if (pageResult2 instanceof PageResult.Success) {
 PageResult.Success pageResult3;
 if (!pageResult2.getItems().isEmpty()) {
 baseContactViewModel.addItems(pageResult2.getItems());
 boolean hasMore = ((PageResult.Success) pageResult2).getHasMore();
 List items = CommonFunKt.valuesToList(baseContactViewModel.itemsById);
 pageResult3 = new PageResult.Success<>(hasMore, items);
 } else {
 List items = CommonFunKt.valuesToList(baseContactViewModel.itemsById);
 pageResult3 = new PageResult.Success<>(false, items);
 }
 mediatorLiveData.setValue(pageResult3);
 } else if (pageResult2 instanceof PageResult.Failure) {
 // Nothing has been added since the clear, so the Failure published here always carries an empty
 // list, with `Integer.MAX_VALUE` and an empty string as its other arguments.
 List items = CommonFunKt.valuesToList(baseContactViewModel.itemsById);
 mediatorLiveData.setValue(new PageResult.Failure<>(items, Integer.MAX_VALUE, ""));
 }
 return;
 }
 case 3: {
 BaseSearchContactViewModel baseSearchContactViewModel = (BaseSearchContactViewModel) target;
 MutableLiveData mediatorLiveData2 = (MediatorLiveData) owner;
 PageResult pageResult4 = (PageResult) it;
 // Entries are keyed by account id, so two accounts with the same id leave only the later one.
 // `withItems` keeps the incoming result's own state and swaps in the rebuilt list.
 baseSearchContactViewModel.items.clear();
 for (AccountSimpleBo accountSimpleBo : (List<AccountSimpleBo>) pageResult4.getItems()) {
 baseSearchContactViewModel.items.put(accountSimpleBo.getAccountId(), baseSearchContactViewModel.createItem(accountSimpleBo, false));
 }
 mediatorLiveData2.setValue(pageResult4.withItems(CommonFunKt.valuesToList(baseSearchContactViewModel.items)));
 return;
 }
 case 4: {
 Fragment fragment = (VerticalInputFragment) target;
 KeyboardCombiner keyboardCombiner = (KeyboardCombiner) owner;
 Integer num = (Integer) it;
 int i = VerticalInputFragment.DEFAULT_VALUE;
 View view = fragment.getView();
 View input = view == null ? null : view.findViewById(R.id.input);
 // A null emission is treated as enter-key type 0. If the fragment has no view, a null input is
 // passed on.
 CommonFunKt.setEnterKeyType((VerticalTextAppearanceEditText) input, keyboardCombiner.systemPanel.getKeyboard(), num != null ? num.intValue() : 0);
 return;
 }
 case 5: {
 MenuItem menuItem = (MenuItem) target;
 BaseMarkPostPreviewFragment markFragment = (BaseMarkPostPreviewFragment) owner;
 Boolean bool = (Boolean) it;
 int i2 = BaseMarkPostPreviewFragment.NO_FLAG;
 // The flag shows the menu item only outside the mode and enables the back-press callback only
 // inside it.
 menuItem.setVisible(!bool);
 markFragment.backPressCallback.setEnabled(bool);
 // The bar is added to the activity's decor view, so it sits outside the fragment's own view tree
 // and is removed here explicitly on each emission.
 ViewGroup viewGroup = (ViewGroup) markFragment.requireActivity().getWindow().getDecorView();
 if (bool) {
 ViewDataBinding viewDataBinding = markFragment.binding;
 if (viewDataBinding != null) {
 View view2 = viewDataBinding.getRoot();
 // Any bar left from an earlier true emission is removed first, so repeated true values do not
 // stack bars.
 if (view2 != null && viewGroup.indexOfChild(view2) != -1) {
 viewGroup.removeView(view2);
 }
 }
 View view3 = markFragment.getView();
 ((MaterialToolbar) (view3 == null ? null : view3.findViewById(R.id.toolbar)))
 .setNavigationIcon(R.drawable.humuus_icon_close);
 // The bar is inflated with no parent and not attached, so its size and position come only from
 // the params built below.
 ThreeTextBinding threeTextBinding = (ThreeTextBinding) DataBindingUtil.inflate(LayoutInflater.from(markFragment.requireContext()), R.layout.humuus_view_mark_setting, (ViewGroup) null, false);
 markFragment.binding = threeTextBinding;
 if (threeTextBinding != null) {
 threeTextBinding.setItem(markFragment.getPreviewViewModel());
 threeTextBinding.setLifecycleOwner(markFragment.getViewLifecycleOwner());
 }
 ViewDataBinding viewDataBinding2 = markFragment.binding;
 View root = viewDataBinding2 == null ? null : viewDataBinding2.getRoot();
 Context requireContext = markFragment.requireContext();
 // The bar is full width (-1 is MATCH_PARENT) and 56 dp tall. Gravity 80 is Gravity.BOTTOM, and
 // the bottom margin equals the stored bottom navigation inset so the bar sits just above it.
 int dpToPx = CommonFunKt.dpToPx(requireContext, 56.0f);
 android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(-1, dpToPx);
 layoutParams.gravity = 80;
 layoutParams.bottomMargin = BaseFragment.navHostInsets.bottom;
 viewGroup.addView(root, layoutParams);
 return;
 }
 // On false the bar is removed and the back icon restored; `binding` keeps pointing at the removed
 // bar until the next true emission replaces it.
 ViewDataBinding viewDataBinding3 = markFragment.binding;
 if (viewDataBinding3 != null) {
 View view4 = viewDataBinding3.getRoot();
 if (view4 != null && viewGroup.indexOfChild(view4) != -1) {
 viewGroup.removeView(view4);
 }
 }
 View view5 = markFragment.getView();
 ((MaterialToolbar) (view5 == null ? null : view5.findViewById(R.id.toolbar)))
 .setNavigationIcon(R.drawable.humuus_icon_back);
 return;
 }
 case 6: {
 MenuItem menuItem2 = (MenuItem) target;
 FavoritePostPreviewFragment favoriteFragment = (FavoritePostPreviewFragment) owner;
 Boolean bool2 = (Boolean) it;
 int i5 = FavoritePostPreviewFragment.FLAG;
 menuItem2.setVisible(!bool2);
 favoriteFragment.backPressCallback.setEnabled(bool2);
 ViewGroup viewGroup2 = (ViewGroup) favoriteFragment.requireActivity().getWindow().getDecorView();
 if (bool2) {
 View view6 = favoriteFragment.getView();
 ((MaterialToolbar) (view6 == null ? null : view6.findViewById(R.id.toolbar)))
 .setNavigationIcon(R.drawable.humuus_icon_close);
 // Same toggle as kind 5, but the bar is built by hand: a FrameLayout the height of the bottom
 // navigation dimension with the theme background, holding a centered text view (17 is
 // Gravity.CENTER, -2 WRAP_CONTENT) with the delete icon on its left.
 FrameLayout frameLayout = favoriteFragment.previewFrame;
 if (frameLayout != null && viewGroup2.indexOfChild(frameLayout) != -1) {
 viewGroup2.removeView(frameLayout);
 }
 // A new frame is built on every true emission; the old one was removed just above, so only one is
 // attached at a time.
 FrameLayout frameLayout2 = new FrameLayout(favoriteFragment.requireContext());
 Context requireContext2 = favoriteFragment.requireContext();
 int dimensionPixelSize = CommonFunKt.getDimensionPixelSize2(requireContext2, R.dimen.humuus_general_bottom_navigation_height);
 android.widget.FrameLayout.LayoutParams layoutParams2 = new android.widget.FrameLayout.LayoutParams(-1, dimensionPixelSize);
 layoutParams2.gravity = 80;
 layoutParams2.setMargins(0, 0, 0, BaseFragment.navHostInsets.bottom);
 frameLayout2.setLayoutParams(layoutParams2);
 Context requireContext3 = favoriteFragment.requireContext();
 frameLayout2.setBackgroundColor(CommonFunKt.resolveAttrData(requireContext3, android.R.attr.colorBackground));
 frameLayout2.setOnClickListener(new ClickActionListener(favoriteFragment));
 MaterialTextView materialTextView = new MaterialTextView(favoriteFragment.requireContext(), null);
 android.widget.FrameLayout.LayoutParams layoutParams3 = new android.widget.FrameLayout.LayoutParams(-2, -2);
 layoutParams3.gravity = 17;
 materialTextView.setLayoutParams(layoutParams3);
 Context requireContext4 = favoriteFragment.requireContext();
 materialTextView.setTextColor(CommonFunKt.resolveAttrData(requireContext4, android.R.attr.textColorSecondary));
 Drawable drawable2 = ResourcesCompat.getDrawable(favoriteFragment.getResources(), R.drawable.humuus_icon_delete, favoriteFragment.requireContext().getTheme());
 materialTextView.setGravity(17);
 materialTextView.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
 materialTextView.setEnabled(true);
 frameLayout2.addView((View) materialTextView);
 // `addView` is given no params here, so the frame keeps those set on it earlier: full width,
 // bottom gravity and the inset margin.
 viewGroup2.addView(frameLayout2);
 // The frame is kept on the fragment so that the next emission, true or false, can find it and
 // remove it from the decor view.
 favoriteFragment.previewFrame = frameLayout2;
 return;
 }
 FrameLayout frameLayout3 = favoriteFragment.previewFrame;
 if (frameLayout3 != null && viewGroup2.indexOfChild(frameLayout3) != -1) {
 viewGroup2.removeView(frameLayout3);
 }
 View view7 = favoriteFragment.getView();
 ((MaterialToolbar) (view7 == null ? null : view7.findViewById(R.id.toolbar)))
 .setNavigationIcon(R.drawable.humuus_icon_back);
 return;
 }
 default: {
 Fragment nickNameFragment = (SetNickNameFragment) target;
 KeyboardCombiner keyboardCombiner2 = (KeyboardCombiner) owner;
 Boolean bool3 = (Boolean) it;
 int i6 = SetNickNameFragment.FLAG;
 // `Boolean.TRUE.equals` sends a null emission to the else branch; true selects enter-key type 1
 // and anything else type 3.
 if (Boolean.TRUE.equals(bool3)) {
 View view8 = nickNameFragment.getView();
 View nickNameView = view8 == null ? null : view8.findViewById(R.id.nickNameView);
 CommonFunKt.setEnterKeyType((VerticalTextAppearanceEditText) nickNameView, keyboardCombiner2.systemPanel.getKeyboard(), 1);
 } else {
 View view9 = nickNameFragment.getView();
 View nickNameView2 = view9 == null ? null : view9.findViewById(R.id.nickNameView);
 VerticalTextAppearanceEditText text = (VerticalTextAppearanceEditText) nickNameView2;
 KeyboardPopup window = keyboardCombiner2.systemPanel.getKeyboard();
 int mode = VerticalEditText.DEFAULT_MODE;
 CommonFunKt.setEnterKeyType(text, window, 3);
 }
 return;
 }
 }
 }
}
