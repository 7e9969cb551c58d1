/*
 * Lets two fingers lift a chosen descendant of a list item out of the RecyclerView, then zoom and
 * drag it over the activity window. dispatchTouchEvent runs a state machine held in state. It
 * stays idle until a second finger lands on a view whose id is originalId, then pinches until the
 * span changes enough. It then moves that view into the decor view, leaving a placeholder in its
 * old slot, and scales it by the span ratio. When the fingers lift, it starts a 200 ms animator.
 * Separately, onInterceptTouchEvent takes over drags that are mostly vertical.
 */
package com.solranor.humuus.componet;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.Logger2;

public class ItemZoomRecycleView extends RecyclerView {

    /**
     * The first finger must have moved less than 8 px on each axis between its down and the second
     * finger's down, or no pinch starts.
     */
    private static final float ZOOM_MIN_DISTANCE = 8f;

    /**
     * The span must differ from the starting span by at least 10 px before the view is detached.
     * Moves that change it less are consumed without effect.
     */
    private static final float ZOOM_THRESHOLD = 10;

    public int originalId = 0;// 可缩放子视图的id

    // 记录viewId在屏幕的位置
    public int[] location = new int[2];

    public View zoomedView; // 被缩放的视图

    public View placeholderView; // 占位 View（替换原位置）

    public ViewGroup originalParent; // 被缩放视图的原始父容器

    public int originalIndex; // 被缩放视图在父容器中的原索引

    public ViewGroup overlayContainer;// 当前 Activity 的 Decor 层（用于覆盖显示）

    public Activity activity;

    /**
     * Midpoint of the two fingers at the moment of detaching. The translation in state 2 is the
     * current midpoint minus this one.
     */
    public PointF midPoint = new PointF();

    /**
     * Set at second-finger down, then reset at detach to the span at that moment. This makes the
     * first scaled frame exactly 1.0.
     */
    public double initialSpan;    // 初始两点距离

    public float downX, downY;

    /**
     * Kept so the placeholder takes the zoomed view's exact layout slot and size in the original
     * parent.
     */
    public ViewGroup.LayoutParams originalLayoutParams;


    // 是否拦截触摸事件（纵向拖动时为 true）
    public boolean horizontalSwipe = false;

    public float interceptDownX = 0, interceptDownY = 0;

    /**
     * System touch slop in pixels, used only by onInterceptTouchEvent.
     */
    public int touchSlop;


    // 0 空闲 1：捏合中 2：放大中 3：放大结束
    public int state;

    public ItemZoomRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        new Logger2("ItemZoomRecyclerView");
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setOriId(int id) {
        this.originalId = id;
    }

    public void setActivity(Activity a) {
        this.activity = a;
        placeholderView = new View(a);
    }

    public final double distance(float x1, float y1, float x2, float y2) {
        float x = Math.abs(x1 - x2);
        float y = Math.abs(y1 - y2);
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Searches depth-first, last child first, for a view with originalId that contains both raw
     * screen points. If a match contains just one point, the rest of that group is abandoned,
     * though an enclosing call keeps searching its other children.
     */
    public final View findTargetView(ViewGroup root, int x1, int y1, int x2, int y2) {
        for (int i = root.getChildCount(); i >= 0; i--) {
            View child = root.getChildAt(i);
            if (child != null) {
                if (child.getId() == originalId) {
                    // Fills the shared location array; after a successful search it holds the
                    // found view's screen position, which is later used as the overlay margins.
                    child.getLocationOnScreen(location);
                    boolean inA = containsPoint(child, location, x1, y1);
                    boolean inB = containsPoint(child, location, x2, y2);
                    if (inA && inB) {
                        return child;
                    } else if (inA || inB) {
                        return null; // 有一个在目标内，一个不在，则认为无效
                    }
                } else if (child instanceof ViewGroup) {
                    // 如果不是目标 View，则递归查找子 View
                    View found = findTargetView((ViewGroup) child, x1, y1,x2, y2);
                    if (found != null) return found;
                }
            }
        }
        return null;
    }


    public final boolean containsPoint(View targetView, int[] location, int rawX, int rawY) {
        return (rawX >= location[0] && rawX <= (location[0] + targetView.getWidth()) &&
            rawY >= location[1] && rawY <= (location[1] + targetView.getHeight()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Zooming stays off until both setActivity and a non-zero setOriId have been called; until
        // then events go straight to the RecyclerView.
        if (activity == null || originalId == 0) return super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if (state == 1) {
            int count = ev.getPointerCount();
            // The gesture continues while more than one pointer is down, unless exactly two remain
            // and one is lifting or the gesture is cancelled. With three fingers, lifting one
            // keeps it going.
            if (count > 1 && (count != 2 || action !=  MotionEvent.ACTION_POINTER_UP && action != MotionEvent.ACTION_CANCEL)) {
                if (action == MotionEvent.ACTION_MOVE && zoomedView != null) {
                    // ========== 点 0 和点 1 信息 ==========
                    float x0 = ev.getX(0);
                    float y0 = ev.getY(0);
                    float x1 = ev.getX(1);
                    float y1 = ev.getY(1);
                    double dis = distance(x0, y0, x1, y1) - initialSpan;
                    if (Math.abs(dis) < ZOOM_THRESHOLD) {
                        // The small move is consumed rather than passed on, so the list does not
                        // scroll during the pinch.
                        return true;
                    }
                    overlayContainer = (ViewGroup) activity.getWindow().getDecorView();
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(zoomedView.getWidth(), zoomedView.getHeight());
                    lp.topMargin = location[1];
                    lp.leftMargin = location[0];
                    lp.gravity = Gravity.TOP | Gravity.LEFT;
                    // Layout params, parent and index must be read before removeView, because
                    // after removal the view has no parent and its index is lost.
                    originalLayoutParams = zoomedView.getLayoutParams();
                    originalParent = (ViewGroup) zoomedView.getParent();
                    originalIndex = originalParent.indexOfChild(zoomedView);
                    originalParent.removeView(zoomedView);
                    // The placeholder inherits the zoomed view's id, so id lookups inside the
                    // parent still find a view in that slot.
                    placeholderView.setId(zoomedView.getId());
                    originalParent.addView(placeholderView, originalIndex, originalLayoutParams);
                    overlayContainer.addView(zoomedView, lp);
                    downX = x0;
                    downY = y0;

                    midPoint.x = (x0 + x1) * 0.5f;
                    midPoint.y = (y0 + y1) * 0.5f;
                    initialSpan = distance(x0, y0, x1, y1);
                    state = 2;
                    // Keeps ancestors from intercepting the rest of the gesture while the view
                    // floats.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
            // Anything that fails the two-finger test ends the pending pinch and hands the event
            // back to normal dispatch.
            state = 0;
            return super.dispatchTouchEvent(ev);
        }
        if (state == 2) {
            int count = ev.getPointerCount();
            if (count > 1 && (count != 2 || action !=  MotionEvent.ACTION_POINTER_UP && action != MotionEvent.ACTION_CANCEL)) {
                // ========== 点 0 和点 1 信息 ==========
                float x0 = ev.getX(0);
                float y0 = ev.getY(0);
                float x1 = ev.getX(1);
                float y1 = ev.getY(1);
                // Example: a midpoint that started at (200, 300) and is now at (230, 280) gives a
                // translation of (30, -20).
                double dis_x = (x0 + x1) * 0.5f - midPoint.x;
                double dis_y =  (y0 + y1) * 0.5f - midPoint.y;
                zoomedView.setTranslationX((float) dis_x);
                zoomedView.setTranslationY((float) dis_y);
                dis_x = distance(x0, y0, x1, y1);
                // Example: a span of 200 at detach and 300 now gives a scale of 1.5 on both axes.
                float scale = (float) (dis_x / initialSpan);
                zoomedView.setScaleX(scale);
                zoomedView.setScaleY(scale);
            } else {
                if (state != 3) {
                    state = 3;
                    float ot0 = zoomedView.getTranslationX();
                    float ot1 = zoomedView.getTranslationY();
                    float os0 = zoomedView.getScaleX();
                    float os1 = zoomedView.getScaleY();
                    // Runs from 1 to 0 over 200 ms. The update listener receives the translation
                    // and scale held when the fingers lifted, and both listeners receive this
                    // view.
                    ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
                    animator.setDuration(200);
                    animator.addUpdateListener(new ZoomAnimationUpdateListener(this, ot0, ot1, os0, os1));
                    animator.addListener(new ZoomAnimationEndListener(this));
                    animator.start();
                }
            }
            return true;
        }
        // Every event is swallowed in state 3. This method sets no other state from here.
        if (state == 3) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            float dx = ev.getX();
            float dy = ev.getY();
            // Compares pointer 0's current position against the position recorded at ACTION_DOWN.
            if (Math.abs(dx - downX) < ZOOM_MIN_DISTANCE && Math.abs(dy - downY) < ZOOM_MIN_DISTANCE) {
                float dx2 = ev.getX(1);
                float dy2 = ev.getY(1);
                View v1 =  findChildViewUnder(dx, dy);
                View v2 = findChildViewUnder(dx2, dy2);
                // Both fingers must be over the same list item before its subtree is searched.
                if (v1 == v2 && v1 != null) {
                    int rx = (int) ev.getRawX();
                    int ry = (int) ev.getRawY();
                    // Derives the second finger's raw position from the first finger's raw
                    // position plus their local offset. For example, rx 300, dx 100 and dx2 250
                    // give rx2 450.
                    int rx2 = (int) (rx + dx2 - dx);
                    int ry2 = (int) (ry + dy2 - dy);
                    View target = findTargetView((ViewGroup) v1, rx, ry, rx2, ry2);
                    if (target == null) {
                        return super.dispatchTouchEvent(ev);
                    }
                    zoomedView = target;
                    initialSpan = distance(dx, dy, dx2, dy2);
                    state = 1;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch ( e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                interceptDownX = e.getX();
                interceptDownY = e.getY();
                horizontalSwipe = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (horizontalSwipe) {
                    break;
                }
                // 触发拦截时刻使用的移动距离，没有区分向左或右的滑动
                final float x = e.getX() - interceptDownX;
                final float y = e.getY() - interceptDownY;
                final boolean canScrollHorizontally = Math.abs(x) >= touchSlop;
                final boolean canScrollVertically = Math.abs(y) >= touchSlop;
                // Example with a slop of 16: a move of (5, 20) exceeds the slop and is more
                // vertical, so it is intercepted. A move of (20, 5) is not.
                if ((canScrollHorizontally || canScrollVertically) && (Math.abs(x) < Math.abs(y))) {
                    // 纵向拖动超过阈值时拦截
                    horizontalSwipe = true;
                } else {
                    horizontalSwipe = false;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        // super still sees each event, so RecyclerView's own tracking stays current. Its result is
        // discarded, and only the vertical-drag flag decides interception.
        super.onInterceptTouchEvent(e);
        return horizontalSwipe;
    }
}
