/*
 * Chooses the animation frame shown in a refresh header from the current scroll offset. On the
 * first call that finds a view to measure, it measures the header along the orientation axis and
 * splits that size into equal steps per frame. State 2 maps the pull distance onto pullFrames and
 * state 4 maps the offset onto refreshFrames, with each index clamped to its array. imageView is
 * not assigned in this class, so it must be set before a call with state 2 or 4.
 */
package refresh;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.solranor.imgs.R;

import holder.RefreshViewHolder;

public class RefreshHeader extends RefreshViewHolder {

    public RefreshHeader(Context context, boolean justifyContent) {
        super(context, justifyContent);
    }

    /**
     * 27 entries; the first 13 repeat the same drawable, so the first part of a pull shows a still
     * image before the animation starts moving.
     */
    public int[] pullFrames = new int[]{
            R.drawable.humuus_refresh_00000,
            R.drawable.humuus_refresh_00000,
            R.drawable.humuus_refresh_00000,
            R.drawable.humuus_refresh_00000,
            R.drawable.humuus_refresh_00000,
            R.drawable.humuus_refresh_00000,
            R.drawable.humuus_refresh_00000,
            R.drawable.humuus_refresh_00000,
            R.drawable.humuus_refresh_00000,
            R.drawable.humuus_refresh_00000,
            R.drawable.humuus_refresh_00000,
            R.drawable.humuus_refresh_00000,
            R.drawable.humuus_refresh_00000,
            R.drawable.humuus_refresh_00001,
            R.drawable.humuus_refresh_00002,
            R.drawable.humuus_refresh_00003,
            R.drawable.humuus_refresh_00004,
            R.drawable.humuus_refresh_00005,
            R.drawable.humuus_refresh_00006,
            R.drawable.humuus_refresh_00007,
            R.drawable.humuus_refresh_00008,
            R.drawable.humuus_refresh_00009,
            R.drawable.humuus_refresh_00010,
            R.drawable.humuus_refresh_00011,
            R.drawable.humuus_refresh_00012,
            R.drawable.humuus_refresh_00013,
            R.drawable.humuus_refresh_00014
    };

    /**
     * 20 entries, played while refreshing; a header of 270 gives a refreshStep of 270 / 20 = 13.
     */
    public int[] refreshFrames = new int[]{
            R.drawable.humuus_refresh_00015,
            R.drawable.humuus_refresh_00016,
            R.drawable.humuus_refresh_00017,
            R.drawable.humuus_refresh_00018,
            R.drawable.humuus_refresh_00019,
            R.drawable.humuus_refresh_00020,
            R.drawable.humuus_refresh_00021,
            R.drawable.humuus_refresh_00022,
            R.drawable.humuus_refresh_00023,
            R.drawable.humuus_refresh_00024,
            R.drawable.humuus_refresh_00025,
            R.drawable.humuus_refresh_00026,
            R.drawable.humuus_refresh_00027,
            R.drawable.humuus_refresh_00028,
            R.drawable.humuus_refresh_00029,
            R.drawable.humuus_refresh_00030,
            R.drawable.humuus_refresh_00031,
            R.drawable.humuus_refresh_00032,
            R.drawable.humuus_refresh_00033,
            R.drawable.humuus_refresh_00034
    };

    public ImageView imageView;

    /**
     * Zero means not yet measured; the measurement is tried again on each call until a positive
     * size is stored.
     */
    public int headerSize = 0;
    public int pullStep = 0;
    public int refreshStep = 0;


    @Override
    public void onStateChange(int state, int offset) {
        if(headerSize <= 0 && headerView != null) {
            int size;//宽度为0表示这个View还没有被测量
            // orientation 0 measures along the width, otherwise along the height
            if (orientation == 0) {
                size = headerView.getWidth();
                if (size == 0) size = headerView.getMeasuredWidth();
                if (size == 0) {
                    // Measure specs of 0 are UNSPECIFIED with size 0, so the view reports its
                    // natural size when layout has not measured it yet.
                    headerView.measure(0,0);
                    size = headerView.getMeasuredWidth();
                }
            } else {
                size = headerView.getHeight();
                if (size == 0) size = headerView.getMeasuredHeight();
                if (size == 0) {
                    headerView.measure(0,0);
                    size = headerView.getMeasuredHeight();
                }
            }

            headerSize = size;
            // Integer division, so with a header of 270 each pull frame covers 270 / 27 = 10
            // pixels.
            pullStep = size / pullFrames.length;
            refreshStep = size / refreshFrames.length;
        }

        if(state == 2) {
            imageView.setVisibility(View.VISIBLE);
            // Adding headerSize turns the offset into distance pulled: with size 270 and offset
            // -200, |70| / 10 gives frame 7, and offset -270 gives frame 0.
            int frame = Math.abs(offset + headerSize) / pullStep;
            // At offset 0 the index would be 27, so it is clamped to 26 and pulling past the full
            // header holds the last frame.
            int max = pullFrames.length - 1;
            if (frame > max) frame = max;
            else if (frame < 0) frame = 0;
            imageView.setImageResource(pullFrames[frame]);
        } else if(state == 4) {
            // Here the raw offset is used: an offset of -50 with a refreshStep of 13 gives frame
            // 3, and the clamp below holds frame 19 once the index passes the end.
            int frame = Math.abs(offset) / refreshStep;
            int max = refreshFrames.length - 1;
            if (frame > max) frame = max;
            else if (frame < 0) frame = 0;
            imageView.setImageResource(refreshFrames[frame]);
        }
    }
}
