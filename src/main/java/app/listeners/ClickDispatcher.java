/*
 * Routes clicks from many screens through one View.OnClickListener, so each click site can be
 * handled without its own listener class. Each constructor stores an action code and two objects.
 * onClick switches on the code, casts the two objects back to the types that constructor took, and
 * runs the matching handler. Handlers navigate, update view-model lists and LiveData, save
 * settings, launch coroutines on a view model's scope, or start binding a third-party account. The
 * fields never change after construction. Several handlers also read the shared static
 * MainActivityHolder.mainActivity.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solranor.humuus.App;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.recyclerview.widget.RecyclerView;

import app.api.SelectionState;
import auth.AuthUiListener;
import auth.ThirdPartyLoginHelper;
import kotlin.jvm.internal.Intrinsics;
import app.util2.CommonFunKt;
import app.util2.LocaleHelper;
import app.util2.Status;
import app.util2.Variant;
import app.account.LocationPermissionNavigator;
import app.account.SomeoneDetailViewModel;
import kotlin.jvm.functions.Function1;
import gallery.CheckedMediaAdapter;
import gallery.InternalMedia;
import gallery.MediaListViewModel;
import gallery.MediaViewHolder;
import app.keyboard.EmojiData;
import app.keyboard.EmojiKeyboard;
import app.keyboard.KeyboardBase;
import app.keyboard.KeyboardCombiner;
import app.model.CommentBo;
import app.model.MarkBo;
import setting.notification.NotificationOption;
import setting.notification.NotificationOptionViewModel;
import othersettings.LanguageItem;
import othersettings.LanguageSettingViewModel;
import othersettings.SetLanguageSuspend;
import othersettings.ThemeItem;
import othersettings.ThemeSettingViewModel;
import setting.security.ClickPasswordCoroutineKt;
import setting.security.SecuritySettingViewModel;
import account.store.AccountRepository;
import app.base.ui.Global2FriendDirections;
import app.base.ui.MainActivityHolder;
import app.base.ui.SomeoneDetailAction;
import kotlin.Pair;

import com.sina.weibo.sdk.auth.BaseSsoHandler;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.solranor.humuus.BaseTopTabFragment;
import com.solranor.humuus.MainActivity;
import com.solranor.humuus.account.PersonalFragment;
import com.solranor.humuus.account.SomeoneSheet;
import com.solranor.humuus.componet.BaseHolderItem;
import com.solranor.humuus.componet.BindingViewHolder;
import com.solranor.humuus.componet.BindingViewHolder2;
import com.solranor.humuus.componet.DialogBindingViewHolder;
import com.solranor.humuus.componet.ListDialogFragment;
import com.solranor.humuus.componet.tag.TagContainer;
import com.solranor.humuus.data.dbmodel.Account;
import com.solranor.humuus.input.VerticalInputFragment;
import com.solranor.humuus.location.ShareLocationSheet;
import com.solranor.humuus.post.CommentSheet;
import com.solranor.humuus.setting.notification.NotificationOptionFragment;
import com.solranor.humuus.setting.other.LanguageSettingFragment;
import com.solranor.humuus.setting.other.ThemeSettingFragment;
import com.solranor.humuus.setting.security.AccountCancellationWarningDialog;
import com.solranor.humuus.setting.security.LinkedAccountFragment;
import com.solranor.humuus.setting.security.LinkedAccountJsonCallback;
import com.solranor.humuus.setting.security.SecuritySettingFragment;
import com.solranor.humuus.setting.security.WeiboAuthCallback;
import com.solranor.humuus.sign.SetNickNameFragment;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceEditText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ClickDispatcher implements View.OnClickListener {
    // Selects which click handler runs; set by each constructor.
    public final int action;
    /**
     * The object the handler acts on, such as a fragment, adapter, view holder, function or
     * comment. Its runtime type must match the cast in the case chosen by action; a mismatch
     * throws ClassCastException on the first click, not at construction.
     */
    public final Object target;
    /**
     * Second argument of the constructor, which the handler reads alongside target. It is cast in
     * the same way, so the same type rule applies.
     */
    public final Object payload;

    /**
     * Action 16 has no case label of its own and is handled by the default branch of onClick,
     * which passes the media to the adapter's view model.
     */
    public ClickDispatcher(CheckedMediaAdapter checkedMediaAdapter, InternalMedia internalMedia) {
        action = 16;
        target = checkedMediaAdapter;
        payload = internalMedia;
    }

    /**
     * Switches the top tab to the position of the clicked tab view.
     */
    public ClickDispatcher(BaseTopTabFragment baseTopTabFragment, FrameLayout frameLayout) {
        action = 1;
        target = baseTopTabFragment;
        payload = frameLayout;
    }

    /**
     * Opens the screen that matches the tag set on the clicked menu row.
     */
    public ClickDispatcher(PersonalFragment personalFragment, ViewGroup viewGroup) {
        action = 2;
        target = personalFragment;
        payload = viewGroup;
    }

    /**
     * Lets the sheet's view model handle the chosen row, then closes the sheet for the unfollow
     * row.
     */
    public ClickDispatcher(SomeoneSheet someoneSheet, BaseHolderItem baseHolderItem) {
        action = 3;
        target = someoneSheet;
        payload = baseHolderItem;
    }

    /**
     * Calls the stored function with the tag's MarkBo when the tag view is clicked.
     */
    public ClickDispatcher(Function1 unaryFunction, MarkBo markBo) {
        action = 4;
        target = unaryFunction;
        payload = markBo;
    }

    /**
     * Releases the combined keyboard and leaves the vertical input screen.
     */
    public ClickDispatcher(KeyboardCombiner keyboardCombiner, VerticalInputFragment verticalInputFragment) {
        action = 5;
        target = keyboardCombiner;
        payload = verticalInputFragment;
    }

    /**
     * Inserts the emoji at the clicked holder's position into the keyboard's edit text.
     */
    public ClickDispatcher(RecyclerView.ViewHolder viewHolder, EmojiKeyboard emojiKeyboard) {
        action = 6;
        target = viewHolder;
        payload = emojiKeyboard;
    }

    /**
     * Reports the clicked installed package to the parent fragment and closes the sheet.
     */
    public ClickDispatcher(BindingViewHolder bindingViewHolder, ShareLocationSheet shareLocationSheet) {
        action = 7;
        target = bindingViewHolder;
        payload = shareLocationSheet;
    }

    /**
     * Opens the profile of the comment's author, or the user's own profile if the comment is
     * theirs.
     */
    public ClickDispatcher(CommentBo commentBo, Fragment fragment) {
        action = 8;
        target = commentBo;
        payload = fragment;
    }

    /**
     * Payload is typed Object here, but case 9 casts it to NotificationOption, so callers must
     * pass that type.
     */
    public ClickDispatcher(NotificationOptionFragment notificationOptionFragment, Object obj) {
        action = 9;
        target = notificationOptionFragment;
        payload = obj;
    }

    /**
     * Language row: marks the clicked language as selected, saves it and recreates the main
     * activity.
     */
    public ClickDispatcher(DialogBindingViewHolder dialogBindingViewHolder, LanguageSettingFragment languageSettingFragment) {
        action = 10;
        target = dialogBindingViewHolder;
        payload = languageSettingFragment;
    }

    /**
     * Theme row: marks the clicked theme as selected, saves it and applies it at once.
     */
    public ClickDispatcher(DialogBindingViewHolder dialogBindingViewHolder, ThemeSettingFragment themeSettingFragment) {
        action = 11;
        target = dialogBindingViewHolder;
        payload = themeSettingFragment;
    }

    /**
     * Linked-account row: starts binding if the account is not linked, otherwise offers an unbind
     * dialog.
     */
    public ClickDispatcher(BindingViewHolder2 bindingViewHolder2, LinkedAccountFragment linkedAccountFragment) {
        action = 12;
        target = bindingViewHolder2;
        payload = linkedAccountFragment;
    }

    /**
     * Security row: opens account cancellation, device management or the password flow, chosen by
     * the row's title.
     */
    public ClickDispatcher(BindingViewHolder2 bindingViewHolder2, SecuritySettingFragment securitySettingFragment) {
        action = 13;
        target = bindingViewHolder2;
        payload = securitySettingFragment;
    }

    /**
     * Hides the keyboard panel and submits the nickname.
     */
    public ClickDispatcher(KeyboardCombiner keyboardCombiner, SetNickNameFragment setNickNameFragment) {
        action = 14;
        target = keyboardCombiner;
        payload = setNickNameFragment;
    }

    /**
     * Forwards the click to the adapter's optional item listener, together with the holder and the
     * adapter's current item.
     */
    public ClickDispatcher(CheckedMediaAdapter checkedMediaAdapter, MediaViewHolder mediaViewHolder) {
        action = 15;
        target = checkedMediaAdapter;
        payload = mediaViewHolder;
    }

    /**
     * Runs one handler per click, chosen by action; each case returns on its own, so no two
     * handlers run for the same click.
     */
    @Override
    public final void onClick(View view) {
        switch (action) {
            case 1:
                BaseTopTabFragment topTabFragment = (BaseTopTabFragment) target;
                FrameLayout tab = (FrameLayout) payload;
                int topTabDefaultIndex = BaseTopTabFragment.defaultIndex;
                View fragmentView = topTabFragment.getView();
                // The tab's index among the children of the tabContainer LinearLayout becomes the
                // selected tab. For example, clicking the third FrameLayout calls selectTab(2). If
                // tab is not a child of that container, indexOfChild gives -1.
                topTabFragment.selectTab(((LinearLayout) (fragmentView == null ? null : fragmentView.findViewById(R.id.tabContainer))).indexOfChild(tab));
                return;
            case 2:
                PersonalFragment personalFragment = (PersonalFragment) target;
                ViewGroup itemView = (ViewGroup) payload;
                int personalDefaultCode = PersonalFragment.DEFAULT_CODE;
                // Each menu row carries its icon's drawable resource id as its tag, boxed as an
                // Integer. The chain below compares that tag by value to pick the destination.
                Object tag = itemView.getTag();
                if (Intrinsics.areEqual(tag, Integer.valueOf((int) R.drawable.humuus_icon_nearby_people))) {
                    // Membership is read from the isMember LiveData. A null value counts as not a
                    // member, so the user is sent to the member center instead of the gated
                    // screen.
                    if (Intrinsics.areEqual(personalFragment.getViewModel().isMember.getValue(), Boolean.TRUE)) {
                        // Location permission handling may suspend, so navigation to nearby people
                        // runs in a coroutine on the view model's scope rather than straight from
                        // the click.
                        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(personalFragment.getViewModel()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new LocationPermissionNavigator(personalFragment).navigate(continuation));
                        return;
                    } else {
                        // Member-center and visitor routes use the main NavController, while
                        // archive, saved and similar rows use the fragment's own controller from
                        // findNavController2.
                        CommonFunKt.getMainNavController().navigate(R.id.humuusGlobal2MemberCenterAction);
                        return;
                    }
                } else if (Intrinsics.areEqual(tag, Integer.valueOf((int) R.drawable.humuus_icon_visitors))) {
                    if (Intrinsics.areEqual(personalFragment.getViewModel().isMember.getValue(), Boolean.TRUE)) {
                        CommonFunKt.getMainNavController().navigate(R.id.humuusGlobal2VisitPeopleAction);
                        return;
                    } else {
                        CommonFunKt.getMainNavController().navigate(R.id.humuusGlobal2MemberCenterAction);
                        return;
                    }
                } else if (Intrinsics.areEqual(tag, Integer.valueOf((int) R.drawable.humuus_icon_archive))) {
                    ActionOnlyNavDirections archiveDirections = new ActionOnlyNavDirections(R.id.humuus2ArchivePostPreviewAction);
                    CommonFunKt.findNavController2(personalFragment).navigate(archiveDirections);
                    return;
                } else if (Intrinsics.areEqual(tag, Integer.valueOf((int) R.drawable.humuus_icon_saved))) {
                    CommonFunKt.findNavController2(personalFragment).navigate(new ActionOnlyNavDirections(R.id.humuusGlobal2FavoritePostPreviewAction));
                    return;
                } else if (Intrinsics.areEqual(tag, Integer.valueOf((int) R.drawable.humuus_icon_close_friend))) {
                    CommonFunKt.findNavController2(personalFragment).navigate(R.id.humuus2CloseFriendAction);
                    return;
                } else if (Intrinsics.areEqual(tag, Integer.valueOf((int) R.drawable.humuus_icon_discover_people))) {
                    CommonFunKt.findNavController2(personalFragment).navigate(new Global2FriendDirections(2));
                    return;
                } else if (Intrinsics.areEqual(tag, Integer.valueOf((int) R.drawable.humuus_icon_credential))) {
                    ActionOnlyNavDirections credentialDirections = new ActionOnlyNavDirections(R.id.humuusGlobal2CredentialListAction);
                    CommonFunKt.getMainNavController().navigate(credentialDirections);
                    return;
                } else if (Intrinsics.areEqual(tag, Integer.valueOf((int) R.drawable.humuus_icon_set_up))) {
                    CommonFunKt.findNavController2(personalFragment).navigate(new ActionOnlyNavDirections(R.id.humuusGlobal2HomeSettingAction));
                    return;
                } else if (Intrinsics.areEqual(tag, Integer.valueOf((int) R.drawable.humuus_icon_about_chomog))) {
                    CommonFunKt.findNavController2(personalFragment).navigate(new ActionOnlyNavDirections(R.id.humuusGlobal2AboutChomogAction));
                    return;
                } else {
                    // A tag that matches none of the known icons leaves the click with no effect.
                    return;
                }
            case 3:
                SomeoneSheet someoneSheet = (SomeoneSheet) target;
                BaseHolderItem item = (BaseHolderItem) payload;
                int someoneDefaultIndex = SomeoneSheet.DEFAULT_INDEX;
                SomeoneDetailViewModel viewModel = someoneSheet.getViewModel();
                // The view model sees every clicked item first. Only the item whose title is
                // humuus_unfollow also closes the sheet; other items leave it open.
                viewModel.onItemClick(item);
                if (item.getTitleRes() == R.string.humuus_unfollow) {
                    someoneSheet.dismiss();
                    return;
                }
                return;
            case 4:
                Function1 block = (Function1) target;
                MarkBo markTag = (MarkBo) payload;
                int tagOrigin = TagContainer.origin;
                // The tag container hands the clicked tag to the function supplied at
                // construction, so the caller decides what a tag click does.
                block.invoke(markTag);
                return;
            case 5:
                KeyboardCombiner keyboardCombiner = (KeyboardCombiner) target;
                VerticalInputFragment inputFragment = (VerticalInputFragment) payload;
                int inputDefaultValue = VerticalInputFragment.DEFAULT_VALUE;
                // The keyboard is released before the back stack is popped, so release runs while
                // the input fragment is still attached.
                keyboardCombiner.release();
                CommonFunKt.findNavController2(inputFragment).popBackStack();
                return;
            case 6:
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) target;
                KeyboardBase emojiKeyboard = (EmojiKeyboard) payload;
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is not
                // bound to an adapter position. In that case the click is dropped.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition >= 0) {
                    // The adapter position indexes EmojiData.emojiCodes directly, so the adapter's
                    // items must appear in the same order as that array.
                    String code = EmojiData.emojiCodes[adapterPosition];
                    VerticalTextAppearanceEditText verticalTextAppearanceEditText = emojiKeyboard.editText;
                    // If the keyboard has no edit text attached, the looked-up code is discarded.
                    if (verticalTextAppearanceEditText != null) {
                        verticalTextAppearanceEditText.insertText(code);
                        return;
                    }
                    return;
                }
                return;
            case 7:
                BindingViewHolder bindingViewHolder = (BindingViewHolder) target;
                ShareLocationSheet shareLocationSheet = (ShareLocationSheet) payload;
                // A holder without an adapter position (-1) is ignored and the sheet stays open.
                int packagePosition = bindingViewHolder.getAdapterPosition();
                if (packagePosition >= 0) {
                    ShareLocationSheet.PackageSelectListener packageSelectListener = null;
                    Fragment parentFragment = shareLocationSheet.getParentFragment();
                    // The result only reaches a parent fragment that implements
                    // PackageSelectListener. Otherwise nothing is reported, but the sheet is still
                    // dismissed below.
                    if (parentFragment instanceof ShareLocationSheet.PackageSelectListener) {
                        packageSelectListener = (ShareLocationSheet.PackageSelectListener) parentFragment;
                    }
                    ShareLocationSheet.PackageSelectListener listener = packageSelectListener;
                    if (listener != null) {
                        // Rows map one-to-one onto getInstalledPackages(), so the adapter position
                        // selects the package.
                        listener.onPackageSelected(shareLocationSheet.getInstalledPackages().get(packagePosition));
                    }
                    shareLocationSheet.dismiss();
                    return;
                }
                return;
            case 8:
                CommentBo comment = (CommentBo) target;
                Fragment fragment = (Fragment) payload;
                int commentDefaultMargin = CommentSheet.CommentViewHolder.DEFAULT_MARGIN;
                // Only a non-null author id that differs from the primary account's id opens
                // someone else's detail screen. For example, author 42 with primary account 7
                // gives SomeoneDetailAction(42). Author 7 with primary 7, or a null author, opens
                // the user's own personal detail. With no primary account, any non-null author
                // counts as someone else.
                Long fromId = comment.getFrom();
                NavController commentNavController = CommonFunKt.findNavController2(fragment);
                NavDirections directions;
                if (fromId != null) {
                    AccountRepository accountRepository = AccountRepository.INSTANCE;
                    Account value = accountRepository.getPrimaryAccount();
                    if (!Intrinsics.areEqual(fromId, value == null ? null : Long.valueOf(value.getAccountID()))) {
                        long longValue = fromId.longValue();
                        directions = new SomeoneDetailAction(longValue);
                        commentNavController.navigate(directions);
                        return;
                    }
                }
                directions = new ActionOnlyNavDirections(R.id.humuusGlobal2PersonalDetailAction);
                commentNavController.navigate(directions);
                return;
            case 9:
                NotificationOptionFragment notificationFragment = (NotificationOptionFragment) target;
                Object optionItem = payload;
                NotificationOptionViewModel notificationViewModel = notificationFragment.getVModel();
                // The cast happens before the view model is used, so a payload of the wrong type
                // fails here.
                NotificationOption option = (NotificationOption) optionItem;
                Objects.requireNonNull(notificationViewModel);
                notificationViewModel.setOption(option);
                return;
            case 10:
                RecyclerView.ViewHolder languageHolder = (DialogBindingViewHolder) target;
                LanguageSettingFragment languageFragment = (LanguageSettingFragment) payload;
                // The row's tag holds its LanguageItem. A row with no tag, or a tag of another
                // type, is ignored.
                Object languageTag = languageHolder.itemView.getTag();
                LanguageItem languageItem = languageTag instanceof LanguageItem ? (LanguageItem) languageTag : null;
                if (languageItem != null) {
                    LanguageSettingViewModel languageViewModel = (LanguageSettingViewModel) languageFragment.viewModel.getValue();
                    Objects.requireNonNull(languageViewModel);
                    // Finds the clicked item's index by matching id, because the list holds copies
                    // rather than the tag object itself. An id not in the list gives -1 and the
                    // click does nothing.
                    Iterator<LanguageItem> languageIterator = languageViewModel.languageItems.iterator();
                    int clickedIndex = 0;
                    while (true) {
                        if (!languageIterator.hasNext()) {
                            clickedIndex = -1;
                            break;
                        } else if (languageIterator.next().id == languageItem.id) {
                            break;
                        } else {
                            clickedIndex++;
                        }
                    }
                    Integer clickedPosition = Integer.valueOf(clickedIndex);
                    if (!(clickedPosition.intValue() >= 0)) {
                        clickedPosition = null;
                    }
                    if (clickedPosition != null) {
                        int newIndex = clickedPosition.intValue();
                        // Finds the currently selected entry. If no entry is selected, the click
                        // changes nothing, since there is no old entry to clear.
                        Iterator<LanguageItem> selectedIterator = languageViewModel.languageItems.iterator();
                        int selectedIndex = 0;
                        while (true) {
                            if (!selectedIterator.hasNext()) {
                                selectedIndex = -1;
                                break;
                            } else if (selectedIterator.next().selected) {
                                break;
                            } else {
                                selectedIndex++;
                            }
                        }
                        Integer selectedPosition = Integer.valueOf(selectedIndex);
                        if (!(selectedPosition.intValue() >= 0)) {
                            selectedPosition = null;
                        }
                        if (selectedPosition != null) {
                            int oldIndex = selectedPosition.intValue();
                            LanguageItem clickedLanguage = languageViewModel.languageItems.get(newIndex);
                            // Clicking the language that is already selected returns early, so the
                            // activity is not recreated needlessly.
                            if (clickedLanguage.selected) {
                                return;
                            }
                            // Items are replaced with copies instead of being changed in place.
                            // For example, with [A selected, B, C], clicking C sets index 2 to C
                            // selected and index 0 to A not selected.
                            languageViewModel.languageItems.set(newIndex, clickedLanguage.copy(clickedLanguage.id, true, clickedLanguage.language));
                            List<LanguageItem> list = languageViewModel.languageItems;
                            LanguageItem oldLanguage = list.get(oldIndex);
                            list.set(oldIndex, oldLanguage.copy(oldLanguage.id, false, oldLanguage.language));
                            MutableLiveData mutableLiveData = languageViewModel.languageItemsData;
                            List<LanguageItem> languages = languageViewModel.languageItems;
                            // Posts a new ArrayList rather than the backing list, so observers
                            // receive a different list instance from the one kept in the view
                            // model.
                            mutableLiveData.setValue(new ArrayList(languages));
                            Variant language = languageItem.language;
                            // Saves the chosen language's order value, clears LocaleHelper's
                            // language choice and recreates the main activity, so the UI is
                            // rebuilt with the new language. The remaining work runs afterwards in
                            // the view model's coroutine.
                            HumuusUtils.setSetting("language", language.order);
                            LocaleHelper.INSTANCE.setLanguageChoice(null);
                            MainActivity mainActivity = MainActivityHolder.mainActivity;
                            // The main activity must exist here; checkNotNull throws if
                            // MainActivityHolder holds null.
                            Intrinsics.checkNotNull(mainActivity);
                            ActivityCompat.recreate(mainActivity);
                            kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(languageViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SetLanguageSuspend(null));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 11:
                RecyclerView.ViewHolder themeHolder = (DialogBindingViewHolder) target;
                ThemeSettingFragment themeFragment = (ThemeSettingFragment) payload;
                Object themeTag = themeHolder.itemView.getTag();
                // Same tag check as the language rows: a row whose tag is not a ThemeItem is
                // ignored.
                ThemeItem themeItem = themeTag instanceof ThemeItem ? (ThemeItem) themeTag : null;
                if (themeItem != null) {
                    ThemeSettingViewModel themeViewModel = themeFragment.getViewModel();
                    Objects.requireNonNull(themeViewModel);
                    // Index lookup by id, then by the selected flag, as in the language case. A
                    // missing clicked item or a missing selected item makes the click a no-op.
                    Iterator<ThemeItem> themeIterator = themeViewModel.themeItems.iterator();
                    int clickedThemeIndex = 0;
                    while (true) {
                        if (!themeIterator.hasNext()) {
                            clickedThemeIndex = -1;
                            break;
                        } else if (themeIterator.next().id == themeItem.id) {
                            break;
                        } else {
                            clickedThemeIndex++;
                        }
                    }
                    Integer clickedThemePosition = Integer.valueOf(clickedThemeIndex);
                    if (!(clickedThemePosition.intValue() >= 0)) {
                        clickedThemePosition = null;
                    }
                    if (clickedThemePosition != null) {
                        int newThemeIndex = clickedThemePosition.intValue();
                        Iterator<ThemeItem> selectedThemeIterator = themeViewModel.themeItems.iterator();
                        int selectedThemeIndex = 0;
                        while (true) {
                            if (!selectedThemeIterator.hasNext()) {
                                selectedThemeIndex = -1;
                                break;
                            } else if (selectedThemeIterator.next().selected) {
                                break;
                            } else {
                                selectedThemeIndex++;
                            }
                        }
                        Integer selectedThemePosition = Integer.valueOf(selectedThemeIndex);
                        if (!(selectedThemePosition.intValue() >= 0)) {
                            selectedThemePosition = null;
                        }
                        if (selectedThemePosition != null) {
                            int oldThemeIndex = selectedThemePosition.intValue();
                            ThemeItem clickedTheme = themeViewModel.themeItems.get(newThemeIndex);
                            // Re-clicking the current theme returns before anything is saved or
                            // applied.
                            if (clickedTheme.selected) {
                                return;
                            }
                            // Swaps the selected flag between the old and new entries using
                            // copies, then posts a fresh list to themeItemsData for observers.
                            themeViewModel.themeItems.set(newThemeIndex, clickedTheme.copy(clickedTheme.id, true, clickedTheme.theme));
                            List<ThemeItem> themeList = themeViewModel.themeItems;
                            ThemeItem oldTheme = themeList.get(oldThemeIndex);
                            themeList.set(oldThemeIndex, oldTheme.copy(oldTheme.id, false, oldTheme.theme));
                            MutableLiveData themeLiveData = themeViewModel.themeItemsData;
                            List<ThemeItem> themes = themeViewModel.themeItems;
                            themeLiveData.setValue(new ArrayList(themes));
                            Status theme = themeItem.theme;
                            // The saved value is read back and applied as at the start (App):
                            // 1 light, 2 dark, anything else follows the system.
                            HumuusUtils.setSetting("theme", theme.code);
                            // The theme is stored first and then applied from the stored value, so
                            // the running app and the next start use the same setting.
                            App.applyStoredTheme();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 12:
                RecyclerView.ViewHolder linkedHolder = (BindingViewHolder2) target;
                LinkedAccountFragment linkedAccountFragment = (LinkedAccountFragment) payload;
                int linkedPosition = linkedHolder.getAdapterPosition();
                if (linkedPosition >= 0) {
                    // The adapter position indexes titleIds, so the rows must be laid out in
                    // titleIds order. The matched title string decides which account type the row
                    // stands for.
                    int titleId = linkedAccountFragment.titleIds[linkedPosition];
                    if (titleId == R.string.humuus_no_trans_qq) {
                        CharSequence qqAccount = linkedAccountFragment.getViewModel().getAccessTokenData().getValue();
                        // An empty or null value in this LiveData means the account is not linked
                        // yet, so a login starts. A non-empty value leads to the unbind dialog
                        // instead.
                        if (qqAccount == null || qqAccount.length() == 0) {
                            MainActivity qqMainActivity = MainActivityHolder.mainActivity;
                            if (qqMainActivity != null) {
                                qqMainActivity.pendingListener = new LinkedAccountJsonCallback(linkedAccountFragment);
                            }
                            ThirdPartyLoginHelper thirdPartyLoginHelper = qqMainActivity == null ? null : qqMainActivity.tencentInstance;
                            // Without the activity or its login helper, the click ends here,
                            // although pendingListener may already have been set above.
                            if (thirdPartyLoginHelper == null) {
                                return;
                            }
                            FragmentActivity qqActivity = linkedAccountFragment.requireActivity();
                            MainActivity listenerMainActivity = MainActivityHolder.mainActivity;
                            AuthUiListener uiListener = listenerMainActivity == null ? null : listenerMainActivity.pendingListener;
                            thirdPartyLoginHelper.login(qqActivity, "get_simple_userinfo", uiListener);
                            return;
                        }
                        // unbindTarget records which account the dialog's unbind choice applies
                        // to. The dialog has a single option whose title and id are both
                        // humuus_unbind.
                        linkedAccountFragment.unbindTarget = SelectionState.ThirdPartyInfo.INSTANCE;
                        Pair[] qqOptions = new Pair[1];
                        Integer qqUnbindTitle = Integer.valueOf((int) R.string.humuus_unbind);
                        Integer qqUnbindId = Integer.valueOf((int) R.string.humuus_unbind);
                        qqOptions[0] = new Pair(qqUnbindTitle, qqUnbindId);
                        ListDialogFragment listDialogFragment = new ListDialogFragment(qqOptions);
                        FragmentManager childFragmentManager = linkedAccountFragment.getChildFragmentManager();
                        listDialogFragment.show(childFragmentManager, (String) null);
                        return;
                    } else if (titleId == R.string.humuus_wechat) {
                        CharSequence weChatAccount = linkedAccountFragment.getViewModel().getMessageData().getValue();
                        // Not linked yet: send an auth request through the activity's IWXAPI. If
                        // the activity or its API is missing, the click is dropped.
                        if (weChatAccount == null || weChatAccount.length() == 0) {
                            MainActivity weChatMainActivity = MainActivityHolder.mainActivity;
                            IWXAPI iwxapi = weChatMainActivity == null ? null : weChatMainActivity.wxApi;
                            if (iwxapi == null) {
                                return;
                            }
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            // The request carries this fixed state string, and the scope set on
                            // the line above, in its scope and state fields.
                            req.state = "bindWeChat";
                            iwxapi.sendReq(req);
                            return;
                        }
                        // Marks this account type as the one to unbind before showing the same
                        // one-option dialog.
                        linkedAccountFragment.unbindTarget = SelectionState.UiEventDecline.INSTANCE;
                        Pair[] weChatOptions = new Pair[1];
                        Integer weChatUnbindTitle = Integer.valueOf((int) R.string.humuus_unbind);
                        Integer weChatUnbindId = Integer.valueOf((int) R.string.humuus_unbind);
                        weChatOptions[0] = new Pair(weChatUnbindTitle, weChatUnbindId);
                        ListDialogFragment weChatDialogFragment = new ListDialogFragment(weChatOptions);
                        FragmentManager weChatFragmentManager = linkedAccountFragment.getChildFragmentManager();
                        weChatDialogFragment.show(weChatFragmentManager, (String) null);
                        return;
                    } else if (titleId == R.string.humuus_weibo) {
                        CharSequence weiboAccount = linkedAccountFragment.getViewModel().getOpenIdData().getValue();
                        if (weiboAccount == null || weiboAccount.length() == 0) {
                            MainActivity weiboMainActivity = MainActivityHolder.mainActivity;
                            // Creates the SsoHandler once, on first use, and stores it on the main
                            // activity; later clicks reuse the stored handler.
                            if ((weiboMainActivity == null ? null : weiboMainActivity.ssoHandler) == null && weiboMainActivity != null) {
                                FragmentActivity weiboActivity = linkedAccountFragment.requireActivity();
                                weiboMainActivity.ssoHandler = new SsoHandler(weiboActivity);
                            }
                            MainActivity handlerMainActivity = MainActivityHolder.mainActivity;
                            BaseSsoHandler baseSsoHandler = handlerMainActivity == null ? null : handlerMainActivity.ssoHandler;
                            if (baseSsoHandler == null) {
                                return;
                            }
                            // Starts authorization, with WeiboAuthCallback receiving the result
                            // for this fragment.
                            baseSsoHandler.authorize(new WeiboAuthCallback(linkedAccountFragment));
                            return;
                        }
                        // Marks this account type as the unbind target before showing the dialog.
                        linkedAccountFragment.unbindTarget = SelectionState.UiEventRetry.INSTANCE;
                        Pair[] weiboOptions = new Pair[1];
                        Integer weiboUnbindTitle = Integer.valueOf((int) R.string.humuus_unbind);
                        Integer weiboUnbindId = Integer.valueOf((int) R.string.humuus_unbind);
                        weiboOptions[0] = new Pair(weiboUnbindTitle, weiboUnbindId);
                        ListDialogFragment weiboDialogFragment = new ListDialogFragment(weiboOptions);
                        FragmentManager weiboFragmentManager = linkedAccountFragment.getChildFragmentManager();
                        weiboDialogFragment.show(weiboFragmentManager, (String) null);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 13:
                RecyclerView.ViewHolder securityHolder = (BindingViewHolder2) target;
                SecuritySettingFragment securityFragment = (SecuritySettingFragment) payload;
                int securityPosition = securityHolder.getAdapterPosition();
                if (securityPosition >= 0) {
                    // As in the linked-account case, the adapter position picks the row's title
                    // from titleIds, and titles other than the three below do nothing.
                    int securityTitleId = securityFragment.titleIds[securityPosition];
                    if (securityTitleId == R.string.humuus_account_cancellation) {
                        // The cancellation warning is a dialog shown in the fragment's child
                        // fragment manager, not a navigation destination.
                        AccountCancellationWarningDialog accountCancellationWarningDialog = new AccountCancellationWarningDialog();
                        FragmentManager securityFragmentManager = securityFragment.getChildFragmentManager();
                        accountCancellationWarningDialog.show(securityFragmentManager, (String) null);
                        return;
                    } else if (securityTitleId == R.string.humuus_manage_devices) {
                        ActionOnlyNavDirections trustDeviceDirections = new ActionOnlyNavDirections(R.id.humuus2TrustDeviceAction);
                        CommonFunKt.findNavController2(securityFragment).navigate(trustDeviceDirections);
                        return;
                    } else if (securityTitleId == R.string.humuus_password) {
                        SecuritySettingViewModel securityViewModel = securityFragment.getViewModel();
                        Objects.requireNonNull(securityViewModel);
                        // The password flow runs as a suspend function in the view model's scope,
                        // so its work is tied to the view model's lifetime.
                        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(securityViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> setting.security.ClickPasswordCoroutineKt.clickPassword(securityViewModel, continuation));
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 14:
                KeyboardCombiner nickNameKeyboard = (KeyboardCombiner) target;
                SetNickNameFragment nickNameFragment = (SetNickNameFragment) payload;
                int nickNameDefaultValue = SetNickNameFragment.DEFAULT_VALUE;
                // Hides the open keyboard panel before submitting, so the panel is closed whatever
                // the submit leads to.
                nickNameKeyboard.hideCurrentPanel();
                nickNameFragment.getNickNameViewModel().submit();
                return;
            case 15:
                CheckedMediaAdapter mediaAdapter = (CheckedMediaAdapter) target;
                MediaViewHolder mediaHolder = (MediaViewHolder) payload;
                // The item listener is optional; with none set, the click is ignored.
                CheckedMediaAdapter.ItemClickListener itemClickListener = mediaAdapter.getClickListener();
                if (itemClickListener != null) {
                    // The adapter's current item is used, not the holder's position. If there is
                    // no current item, the listener is not called.
                    InternalMedia internalMedia = mediaAdapter.getCurrentItem();
                    if (internalMedia == null) {
                        return;
                    }
                    itemClickListener.onItemClick(mediaHolder, internalMedia);
                    return;
                }
                return;
            // Only the constructor with an InternalMedia payload sets action 16. action is final
            // and no case label is 16, so this branch handles exactly that constructor.
            default:
                CheckedMediaAdapter clickedMediaAdapter = (CheckedMediaAdapter) target;
                InternalMedia media = (InternalMedia) payload;
                MediaListViewModel mediaViewModel = clickedMediaAdapter.getViewModel();
                // The click is passed to the adapter's view model, which decides what happens to
                // the clicked media.
                mediaViewModel.onMediaClicked(media);
                return;
        }
    }
}
