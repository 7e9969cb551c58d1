/*
 * Binds a chat message that carries a location. It shows the location name, a static map image
 * built from the message, and two included layouts, humuus_include_chat_top and
 * humuus_include_chat_bottom, which receive the same message. Setting fragment or place stores the
 * value, sets dirty bit 0x1 or 0x2 and requests a rebind; bit 0x4 means full invalidation and also
 * cascades to both included bindings. executeBindings takes and clears the bits under the instance
 * lock, recomputes only the outputs whose inputs changed, and then runs the included bindings.
 */
package app.databinding;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import app.api.SendStatus;
import app.map.StaticMaps;
import app.map.StaticMapsCompanion;
import app.model.ChatMessageBo;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.data.bo.LocationBo;
import com.solranor.imgs.R;

public class LocationCardBinding extends PlaceFragmentBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Six views are tracked; the root at index 0 includes two layouts whose bindings land in slots
    // 3 and 4 of the bindings array.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(0, 
        new String[] {"humuus_include_chat_top", "humuus_include_chat_bottom"},
        new int[] {3, 4},
        new int[] {R.layout.humuus_include_chat_top,
        R.layout.humuus_include_chat_bottom});
    // Slot 5 is the location container, found by id. Slots 1 and 2, the image and the text, are
    // located by mapBindings from their tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.locationContainer, 5);
  }
  @NonNull
  public final MaterialTextView locationText;
  @NonNull
  public final android.widget.LinearLayout infoContainer;
  @Nullable
  public final app.databinding.ImageFragmentBinding topChatBinding;
  @Nullable
  public final app.databinding.FragmentItemBinding2 bottomChatBinding;

  public LocationCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root once and returns the views indexed as above; the private
    // constructor then casts each slot to its type.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private LocationCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (FrameLayout) bindings[5]
        );
    this.image.setTag(null);
    this.topChatBinding = (app.databinding.ImageFragmentBinding) bindings[3];
    setContainedBinding(this.topChatBinding);
    this.infoContainer = (LinearLayout) bindings[0];
    this.infoContainer.setTag(null);
    this.bottomChatBinding = (app.databinding.FragmentItemBinding2) bindings[4];
    setContainedBinding(this.bottomChatBinding);
    this.locationText = (MaterialTextView) bindings[2];
    this.locationText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 overlaps every mask tested in executeBindings, so all outputs are recomputed. The
        // included bindings do not share these flags and so are invalidated separately.
        mDirtyFlags = 0x4L;
    }
    topChatBinding.invalidateAll();
    bottomChatBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (topChatBinding.hasPendingBindings()) {
        return true;
    }
    if (bottomChatBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 13 and 24 are the ids this class reports through notifyPropertyChanged for fragment and
    // place; any other id leaves everything unchanged and returns false.
    if (13 == variableId) {
      setFragment((Fragment) variable);
    }
    else if (24 == variableId) {
      setPlace((ChatMessageBo) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFragment(@Nullable Fragment Fragment) {
    this.fragment = Fragment;
    synchronized(this) {
        // OR-ing keeps bits that are already pending, so setting both fragment and place before a
        // pass updates the outputs of both.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }
  @Override
  public void setPlace(@Nullable ChatMessageBo Place) {
    this.place = Place;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    topChatBinding.setLifecycleOwner(lifecycleOwner);
    bottomChatBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // The flags are read and cleared together under the lock, so a setter that runs during the
        // rest of this pass marks them again and triggers another pass instead of being lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    Fragment fragment = this.fragment;
    ChatMessageBo place = this.place;
    String placeLocationName;
    int placeGravity;
    Uri placeMapUrl;

    if ((dirtyFlags & 0x7L) != 0) {
        if ((dirtyFlags & 0x6L) != 0) {
            Object placeContent;
            boolean placeSend;
            if (place != null) {
                placeContent = place.getContent();
                placeSend = place.send;
            }
            else {
                placeContent = null;
                placeSend = false;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (placeSend) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
            LocationBo placeLocation;
            // A null message, or content that is not a location, gives a null location, and so a
            // null name.
            if (placeContent instanceof LocationBo) {
                placeLocation = (LocationBo) placeContent;
            }
            else {
                placeLocation = null;
            }
            // Gravity.BOTTOM when sent, Gravity.TOP otherwise
            if (placeSend) {
                placeGravity = 80;
            }
            else {
                placeGravity = 48;
            }
            if (placeLocation != null) {
                placeLocationName = placeLocation.getName();
            }
            else {
                placeLocationName = null;
            }
        }
        else {
            placeLocationName = null;
            placeGravity = 0;
        }
        if (place != null) {
            // The map is built only when the message type equals SendStatus.StatusTen; for any
            // other type, or a null message, the image gets a null Uri.
            if (Intrinsics.areEqual(place.getType(), SendStatus.StatusTen.INSTANCE)) {
                // static AMap image centred on the location
                LocationBo location = (LocationBo) place.getContent();
                int zoom = location.getZoom();
                double longitude = location.getLong();
                double latitude = location.getLat();
                // Width comes from getMaxHeight and height is width/1.7. For example, 2000 gives a
                // height of 1176; both are then capped at 1024, and the size is halved with scale
                // 2, so 512*512 is requested.
                int width = place.getMaxHeight();
                int height = (int) (width / 1.7);
                StaticMapsCompanion staticMaps = StaticMaps.companion;
                // Zoom is lowered by one, but the range checks test the original zoom: 15 gives
                // 14, 0 gives 1, and 20 gives 17.
                int mapZoom = zoom - 1;
                if (zoom < 1) {
                    mapZoom = 1;
                }
                else if (zoom > 17) {
                    mapZoom = 17;
                }
                if (width > 1024) {
                    width = 1024;
                }
                if (height > 1024) {
                    height = 1024;
                }
                // A width or height of zero or less falls back to 400, so a max height of 0 yields
                // a 200*200 request.
                int mapHeight = height <= 0 ? 400 : height;
                String mapUrl = "https://restapi.amap.com/v3/staticmap?markers=mid,0x97d3e6,:" + longitude + "," + latitude
                        + "&key=YOUR_AMAP_KEY&zoom=" + mapZoom + "&size=" + (width <= 0 ? 400 : width) / 2
                        + "*" + mapHeight / 2 + "&scale=2";
                if (mapUrl != null) {
                    placeMapUrl = Uri.parse(mapUrl);
                }
                else {
                    placeMapUrl = null;
                }
            }
            else {
                placeMapUrl = null;
            }
        }
        else {
            placeMapUrl = null;
        }
    }
    else {
        placeGravity = 0;
        placeLocationName = null;
        placeMapUrl = null;
    }
    if ((dirtyFlags & 0x7L) != 0) {
        ImageView image = this.image;
        // Runs on any dirty bit, so a new fragment alone reloads the image; the placeholder shape
        // and the large corner radius are handed to BindingAdapters.loadImage.
        BindingAdapters.loadImage(image, fragment, placeMapUrl, 0, null, 0, 0.0f, null, null, null,
                R.drawable.humuus_shape_corner_placeholder,
                image.getResources().getDimension(R.dimen.humuus_general_corner_large), 0f, 0f, 0f, 0f);
    }
    // A fragment change, or a full invalidation, is pushed into both included bindings.
    if ((dirtyFlags & 0x5L) != 0) {
        this.topChatBinding.setFragment(fragment);
        this.bottomChatBinding.setFragment(fragment);
    }
    // A place change updates both included bindings, the container gravity from the send flag, and
    // the location name, which is null for content that is not a location.
    if ((dirtyFlags & 0x6L) != 0) {
        this.topChatBinding.setData(place);
        this.infoContainer.setGravity(placeGravity);
        this.bottomChatBinding.setItem(place);
        BindingAdapters.bindText(this.locationText, 0, placeLocationName);
    }
    // The included bindings run their own pending bindings on every pass, even when this binding
    // had no dirty bits.
    executeBindingsOn(topChatBinding);
    executeBindingsOn(bottomChatBinding);
  }
  /**
   * Starts with all bits set; the constructor's invalidateAll replaces this with 0x4 before any
   * pass.
   */
  public long mDirtyFlags = 0xffffffffffffffffL;
}
