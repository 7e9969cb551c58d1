/*
 * Wraps one of three screen objects as a toolbar menu click listener that also implements
 * LargeVideoView.WindowInsetsGetter. Which owner it wraps is fixed by the constructor used.
 */
package com.solranor.humuus.componet;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.solranor.humuus.contact.BlockCommentFriendFragment;
import com.solranor.humuus.mediaviewer.LargeVideoView;
import com.solranor.humuus.mediaviewer.MediaViewerPage;

/**
 * 工具栏菜单点击
 */
public final class ToolbarMenuClickListener implements Toolbar.OnMenuItemClickListener, LargeVideoView.WindowInsetsGetter {

    /**
     * Typed Object so that one field can hold any of the three constructor arguments;
     * onMenuItemClick tests its runtime type.
     */
    public final Object target;

    /**
     * TimePickerDialogBuilder is referenced without an import, so it resolves within this package.
     */
    public ToolbarMenuClickListener(TimePickerDialogBuilder target) {
        this.target = target;
    }

    public ToolbarMenuClickListener(BlockCommentFriendFragment target) {
        this.target = target;
    }

    public ToolbarMenuClickListener(MediaViewerPage target) {
        this.target = target;
    }

    /**
     * Menu clicks are handled only when built with a BlockCommentFriendFragment; any other target
     * leaves the click unhandled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (!(target instanceof BlockCommentFriendFragment)) {
            return false;
        }
        return ((BlockCommentFriendFragment) target).handleMenuItem(menuItem);
    }

}
