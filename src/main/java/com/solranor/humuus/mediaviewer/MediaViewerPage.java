package com.solranor.humuus.mediaviewer;

import android.graphics.Rect;

import androidx.annotation.Nullable;

/**
 * The window insets a page of the media viewer keeps clear; LargeVideoView pads its controller
 * by them.
 */
public class MediaViewerPage {

    @Nullable
    public Rect windowInsets;
}
