/*
 * Holds typed references to the views of an account-detail layout and the two values bound into
 * it: a BaseAccountDetailViewModel and a Fragment. The constructor receives the binding component,
 * the root view, the local field count and every view of the layout in one call. It passes the
 * first three to ViewDataBinding and keeps a subset of the views as public final fields. Setting
 * the two bound values is left abstract for a concrete subclass, and the getters read back
 * whatever that subclass stored in the protected fields.
 */
package app.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.account.BaseAccountDetailViewModel;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.solranor.humuus.componet.DisInterceptNestedScrollView;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

public abstract class AccountDetailBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final VerticalTextAppearanceView leftTab;

  @NonNull
  public final LinearLayout centerContainer;

  @NonNull
  public final VerticalTextAppearanceView centerTab;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final VerticalTextAppearanceView rightTab;

  @NonNull
  public final VerticalTextAppearanceView bottomTab;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final VerticalTextAppearanceView topTab;

  @NonNull
  public final HumuusImageButton backButton;

  @NonNull
  public final VerticalTextAppearanceView closeTab;

  @NonNull
  public final LinearLayout footerContainer;

  @NonNull
  public final DisInterceptNestedScrollView scrollView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final VerticalTextAppearanceView pageTab;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final VerticalTextAppearanceView badgeTab;

  @NonNull
  public final View overlay;

  @NonNull
  public final View shadow;

  @Bindable
  protected BaseAccountDetailViewModel item;

  @Bindable
  protected Fragment fragment;

  public AccountDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, LinearLayout leftContainer, ImageView leftImage,
      VerticalTextAppearanceView leftTab, LinearLayout centerContainer, ImageView centerImage,
      VerticalTextAppearanceView centerTab, AppBarLayout appBar, View divider,
      LinearLayout coordinatorLayout, LinearLayout header, LinearLayout toolbarContent,
      ImageView avatar, VerticalTextAppearanceView rightTab, VerticalTextAppearanceView bottomTab,
      LinearLayout topContainer, ImageView rightImage, VerticalTextAppearanceView topTab,
      RelativeLayout collapsingToolbar, HorizontalScrollView toolbar,
      HumuusImageButton backButton, ImageView closeImage,
      VerticalTextAppearanceView closeTab, LinearLayout footerContainer,
      LinearLayout container, DisInterceptNestedScrollView scrollView, ViewPager2 pager,
      VerticalTextAppearanceView pageTab, ImageView badge, VerticalTextAppearanceView badgeTab,
      View overlay, TabLayout tabs, View shadow) {
    // ViewDataBinding must be built first; it records the root view and how many observable local
    // fields the subclass tracks. The remaining arguments then fill the view fields one to one.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.leftContainer = leftContainer;
    this.leftTab = leftTab;
    this.centerContainer = centerContainer;
    this.centerTab = centerTab;
    this.appBar = appBar;
    this.divider = divider;
    this.avatar = avatar;
    this.rightTab = rightTab;
    this.bottomTab = bottomTab;
    this.topContainer = topContainer;
    this.topTab = topTab;
    this.backButton = backButton;
    this.closeTab = closeTab;
    this.footerContainer = footerContainer;
    this.scrollView = scrollView;
    this.pager = pager;
    this.pageTab = pageTab;
    this.badge = badge;
    this.badgeTab = badgeTab;
    this.overlay = overlay;
    this.shadow = shadow;
  }

  /**
   * getFragment and getItem return the protected fields as stored, so an implementation of either
   * setter must write its field for the matching getter to see the new value.
   */
  public abstract void setFragment(@Nullable Fragment fragment);

  public abstract void setItem(@Nullable BaseAccountDetailViewModel item);

    public Fragment getFragment() {
        return fragment;
    }

    public BaseAccountDetailViewModel getItem() {
        return item;
    }
}
