package com.solranor.humuus.mediaviewer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import app.model.ImageBo;
import app.model.ImageSize;
import app.model.MediaBo;
import app.model.VideoBo;

/**
 * The media viewer's pages: each item gets a frame holding a LargeVideoView for a video or a
 * LargeImageView for an image. The frame of the page on screen is kept in pageContainer.
 */
public class MediaViewerAdapter extends PagerAdapter {

    public final Fragment fragment;
    public final List<MediaBo<? extends ImageSize>> items;
    /** The size the small preview of an image is loaded at. */
    public final int thumbDimen;

    public Object pageContainer;
    public boolean allowZoom;
    public boolean animateFromRect;
    public boolean keepUiVisible;
    public boolean openAnimated;
    public boolean enableDownSwipe;
    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;

    public MediaViewerAdapter(Fragment fragment, List<MediaBo<? extends ImageSize>> items, int thumbDimen) {
        this.fragment = fragment;
        this.items = items;
        this.thumbDimen = thumbDimen;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(container.getContext());
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The controller finds a settled page's view by this tag.
        page.setTag(position);
        MediaBo<? extends ImageSize> item = items.get(position);
        View view;
        if (item.getInfo() instanceof VideoBo) {
            LargeVideoView video = new LargeVideoView(container.getContext());
            video.setFragment(fragment);
            video.videoSource = (MediaBo<VideoBo>) item;
            video.cacheEnabled = true;
            // An opening animation ends by starting the video itself (see enterFullscreen).
            video.autoPlay = !openAnimated;
            video.resetControls();
            view = video;
        } else {
            LargeImageView image = new LargeImageView(container.getContext());
            image.imageView.setZoomEnabled(allowZoom);
            image.setImage(fragment, (MediaBo<ImageBo>) item, thumbDimen);
            view = image;
        }
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(clickListener);
        view.setOnLongClickListener(longClickListener);
        page.addView(view);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        pageContainer = object;
    }
}
