/*
 * An abstract binding for a camera screen that takes every mapped view of its layout through its
 * constructor but keeps only the root RelativeLayout as a field. It declares no bindable
 * variables. inflate builds an instance from the camera layout resource with the default binding
 * component.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.otaliastudios.cameraview.CameraView;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.humuus.componet.RecordVideoProgressBar;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class CameraLayoutBinding extends ViewDataBinding {
  public static final int NONE = 0;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * The bottom container, the camera and filter and flash switchers, the focus view, the camera
   * view, the progress bar, the record and revert buttons and the toolbar are accepted here but
   * not stored. Only rootLayout stays reachable through the binding.
   */
  public CameraLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                RelativeLayout bottomContainer, RelativeLayout rootLayout, HumuusImageButton cameraSwitcher,
                                HumuusImageButton filterSwitcher, HumuusImageButton flashSwitcher, ImageView focusView,
                                CameraView liveWindow, RecordVideoProgressBar progressBar, HumuusImageButton recordButton,
                                HumuusImageButton revertButton, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }

    @NonNull
    public static CameraLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Root and attachToRoot pass unchanged to the inflater.
        return ViewDataBinding.<CameraLayoutBinding>inflateInternal(inflater, R.layout.humuus_camera_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
