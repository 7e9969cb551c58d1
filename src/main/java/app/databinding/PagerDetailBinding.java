/*
 * Abstract binding for a post holder layout that keeps twelve views as public final fields and
 * declares seven bound values. Each value has an abstract setter left to a concrete subclass and a
 * plain getter that returns the protected field, so a setter implementation must write its field
 * for the getter to reflect it. inflate builds the view tree from humuus_holder_post through the
 * library's default component.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.model.AccountSimpleBo;
import app.model.PostBo;
import app.post.BasePostViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.humuus.componet.RadioFrameLayout;
import com.solranor.humuus.componet.StackLinearLayout;
import com.solranor.humuus.data.bo.LocationBo;

import java.util.Map;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class PagerDetailBinding extends ViewDataBinding {
  public static final int NONE;

  static {
    NONE = 0;
  }

  @NonNull
  public final ScrollingPagerIndicator pagerIndicator;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final HumuusImageButton backButton;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final StackLinearLayout stackLayout;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RadioFrameLayout radioGroup;

  @NonNull
  public final HumuusImageButton closeButton;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final ViewPager2 pager;

  /**
   * A map keyed by Long; it may be null, and getItems returns the same reference that was stored.
   */
  @Bindable
  protected Map<Long, AccountSimpleBo> items;

  /**
   * The two primitive booleans read false until a setter runs, while the object values start null.
   */
  @Bindable
  protected boolean showDetails;

  @Bindable
  protected Fragment fragment;

  @Bindable
  protected PostBo filter;

  @Bindable
  protected LocationBo location;

  @Bindable
  protected boolean showLocation;

  @Bindable
  protected BasePostViewModel route;

  /**
   * After the three arguments passed to ViewDataBinding, the remaining arguments map one to one
   * onto the view fields in declaration order.
   */
  public PagerDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollingPagerIndicator pagerIndicator, ImageView backgroundImage,
      HumuusImageButton backButton, MaterialButton actionButton, LinearLayout container,
      StackLinearLayout stackLayout, MaterialTextView titleText, ImageView iconImage,
      RadioFrameLayout radioGroup, HumuusImageButton closeButton, MaterialTextView subtitleText,
      ViewPager2 pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pagerIndicator = pagerIndicator;
    this.backgroundImage = backgroundImage;
    this.backButton = backButton;
    this.actionButton = actionButton;
    this.container = container;
    this.stackLayout = stackLayout;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.radioGroup = radioGroup;
    this.closeButton = closeButton;
    this.subtitleText = subtitleText;
    this.pager = pager;
  }

  /**
   * The nullable setters accept null; the two boolean setters cannot receive it.
   */
  public abstract void setItems(@Nullable Map<Long, AccountSimpleBo> items);

  public abstract void setShowDetails(boolean showDetails);

  public abstract void setFragment(@Nullable Fragment fragment);

  public abstract void setFilter(@Nullable PostBo filter);

  public abstract void setLocation(@Nullable LocationBo location);

  public abstract void setShowLocation(boolean showLocation);

  public abstract void setRoute(@Nullable BasePostViewModel route);

    @NonNull
    public static PagerDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot follow LayoutInflater rules: with a null root the view is never
        // attached and its root layout params are not resolved.
        return ViewDataBinding.<PagerDetailBinding>inflateInternal(inflater, R.layout.humuus_holder_post, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public Map<Long, AccountSimpleBo> getItems() {
        return items;
    }

    public boolean getShowDetails() {
        return showDetails;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public PostBo getFilter() {
        return filter;
    }

    public LocationBo getLocation() {
        return location;
    }

    public boolean getShowLocation() {
        return showLocation;
    }

    public BasePostViewModel getRoute() {
        return route;
    }
}
