/*
 * Abstract binding for a video preview layout with a thumbnail ImageView and a VideoView, holding
 * one bindable Uri. Subclasses implement setVideoUri. getVideoUri returns the stored field, which
 * stays null until assigned. inflate builds the binding from a fixed layout resource.
 */
package app.databinding;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class VideoPreviewBinding extends ViewDataBinding {

    public static final int NONE;

    static {
        NONE = 0;
    }

    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final VideoView videoView;

    /**
     * Protected, so code outside this package and its subclasses changes it only through
     * setVideoUri.
     */
    @Bindable
    protected Uri videoUri;

    public VideoPreviewBinding(Object _bindingComponent, View _root,
                               int _localFieldCount, ImageView thumbnail, VideoView videoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.videoView = videoView;
    }

    public abstract void setVideoUri(@Nullable Uri uri);

    @NonNull
    public static VideoPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the view is added to root; when false, root only supplies
        // layout params.
        return ViewDataBinding.<VideoPreviewBinding>inflateInternal(inflater, R.layout.humuus_holder_video, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public Uri getVideoUri() {
        return videoUri;
    }
}
