package com.solranor.humuus.componet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 双向拖动进度条
 */
public class RangeSeekBar extends View {


    public OnScrollListener onScrollListener;

    public int distanceOnTheLeft;
    public int distanceOnTheRight;

    public int minDistanceInside;
    public int minDistanceOutside;

    /**
     * When this is >0, the next measure turns it into the right inset as the gap between handles.
     * For example, width 1000, left 100 and 300 give right 600. It is then set to -1 so it applies
     * once; its default of 0 puts the right handle at the far edge.
     */
    public int pendingRightDistance;
    public float lastTouchX;
    public boolean leftHandlePressed;

    private final Paint paint = new Paint();

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getDistanceOnTheLeft() {
        return distanceOnTheLeft;
    }

    public int getDistanceOnTheRight() {
        return distanceOnTheRight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();

        canvas.drawRect(0, 0, distanceOnTheLeft, getViewHeight(), paint);
        canvas.drawRect(getViewWidth() - distanceOnTheRight, 0, getViewWidth(), getViewHeight(), paint);
    }



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pendingRightDistance > 0) {
            distanceOnTheRight = getViewWidth() - distanceOnTheLeft - pendingRightDistance;
            pendingRightDistance = -1;
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SaveState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SaveState ss = (SaveState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        distanceOnTheLeft  = ss.leftDistance;
        distanceOnTheRight = ss.rightDistance;
    }

    @Nullable
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SaveState ss = new SaveState(superState);

        ss.leftDistance = distanceOnTheLeft;
        ss.rightDistance = distanceOnTheRight;

        return ss;

    }

    /**
     * Before layout getHeight() is 0, so the measured size is used.
     */
    private int getViewHeight() {
        int height = getHeight();

        if (height == 0) {
            height = getMeasuredHeight();
        }

        return height;
    }

    public int getHandleWidth() {
        return 0;
    }


    private int getViewWidth() {
        int width = getWidth();

        if (width == 0) {          // View has not been measured yet
            width = getMeasuredWidth();
        }

        return width;
    }





    /**
     * This interface enscapsulates all the callback methods we need to notify
     * the parent view on UI changes
     * of the seek bar
     */
    public interface OnScrollListener {

        /**
         * Callback method that is fired the position of the seek bar has changed
         *
         */
        void onScroll(int scrollX, int leftMinValue, int rightMaxValue);



    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean isOnHandler = false;
        // A handle is hit within ±10 px of its x over the full height. Left is checked first, so
        // when the handles are closer than 20 px the left one wins.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchX = e.getX();
                final float touchX = e.getX();
                final float touchY = e.getY();

                final int leftHandlerCY = distanceOnTheLeft;

                final float bottomEdge = getViewHeight();

                if ((touchX >= leftHandlerCY - 10 && touchX <= leftHandlerCY + 10)
                        && (touchY >= 0 && touchY <= bottomEdge)) {
                    isOnHandler = true;
                    leftHandlePressed = true;
                    break;
                }

                final float touchX2 = e.getX();
                final float touchY2 = e.getY();

                final int rightHandlerCY = getViewWidth() - distanceOnTheRight;

                final float bottomEdge2 = getViewHeight();

                if ((touchX2 >= rightHandlerCY - 10 && touchX2 <= rightHandlerCY + 10)
                        && (touchY2 >= 0 && touchY2 <= bottomEdge2)) {
                    isOnHandler = true;
                    leftHandlePressed = false;
                    break;
                }

                break;
            }
            // MOVE only arrives after DOWN returned true on a handle. The left inset grows by the
            // finger's dx and is clamped to [minDistanceOutside, width - right -
            // minDistanceInside]. For example, width 1000, right 200 and inside 50 give a max left
            // of 750.
            case MotionEvent.ACTION_MOVE: {
                float deltaX = e.getX();
                if (leftHandlePressed) {
                    deltaX = deltaX - lastTouchX + distanceOnTheLeft;
                    deltaX = deltaX < minDistanceOutside ? minDistanceOutside : deltaX;
                    final int maxDistance = (getViewWidth() - distanceOnTheRight - minDistanceInside);
                    distanceOnTheLeft = (int) (deltaX > maxDistance ? maxDistance : deltaX);
                } else {
                    // The dx is reversed because dragging right shrinks the right inset.
                    deltaX = lastTouchX - deltaX + distanceOnTheRight;
                    deltaX = deltaX < minDistanceOutside ? minDistanceOutside : deltaX;
                    final int maxDistance = (getViewWidth() - distanceOnTheLeft - minDistanceInside);
                    distanceOnTheRight = (int) (deltaX > maxDistance ? maxDistance : deltaX);

                }

                lastTouchX = e.getX();
                invalidate();
                if (onScrollListener != null) {
                    // First argument: -2 while dragging, -1 on release. Then the left inset past
                    // the outer margin, and the gap between handles. For example, width 1000, left
                    // 150, right 250 and outside 50 give 100 and 600.
                    onScrollListener.onScroll(-2, distanceOnTheLeft - minDistanceOutside, getViewWidth() - distanceOnTheLeft - distanceOnTheRight);
                }
                isOnHandler = true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(-1, distanceOnTheLeft - minDistanceOutside, getViewWidth() - distanceOnTheLeft - distanceOnTheRight);
                }
                break;
            }

            default:
                break;
        }
        return isOnHandler;
    }


    /**
     * set left distance on the seek bar
     *
     * @param distanceOnTheLeft the distance
     */
    public void setDistanceOnTheLeft(int distanceOnTheLeft) {
        this.distanceOnTheLeft = distanceOnTheLeft;
    }

    /**
     * set right distance on the seek bar
     *
     * @param distanceOnTheRight the distance
     */
    public void setDistanceOnTheRight(int distanceOnTheRight) {
        this.distanceOnTheRight = distanceOnTheRight;
    }

    /**
     * set the minimum distance inside the seek bar
     *
     * @param minDistanceInsideHandlers the minimum distance on the inside the seek bar
     */
    public void setMinDistanceInsideHandlers(int minDistanceInsideHandlers) {
        // getHandleWidth() is 0, so this equals the argument.
        this.minDistanceInside = getHandleWidth() * 2 + minDistanceInsideHandlers;
    }

    /**
     * set the minimum distance on the outside of teh seek bar
     *
     * @param minDistanceOutsideHandlers the minimum distance to the outsize of the seek bar
     */
    public void setMinDistanceOutsideHandlers(int minDistanceOutsideHandlers) {
        // A new margin pushes either inset out to it; nothing is redrawn here.
        if (minDistanceOutside == minDistanceOutsideHandlers) {
            return;
        }

        this.minDistanceOutside = minDistanceOutsideHandlers;

        if (distanceOnTheLeft < minDistanceOutside) {
            this.distanceOnTheLeft = minDistanceOutside;
        }

        if (distanceOnTheRight < minDistanceOutside) {
            this.distanceOnTheRight = minDistanceOutside;
        }
    }

    /**
     * set the on scroll listener
     *
     * @param onScrollListener the listener
     */
    public void setOnScrollListener(final OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Parcel read order in the Parcel constructor must match writeToParcel: left, then right.
     * pendingRightDistance is not saved.
     */
    public static class SaveState extends View.BaseSavedState
    {

        public int leftDistance = 0;

        public int rightDistance = 0;


        public static final Parcelable.Creator<SaveState> CREATOR = new Parcelable.Creator<SaveState>(){

            @Override
            public SaveState createFromParcel(Parcel source) {
                return new SaveState(source);
            }

            @Override
            public SaveState[] newArray(int size) {
                return new SaveState[size];
            }
        };

        /**
         * Constructor called from {@link RangeSeekBar#onSaveInstanceState()}
         */
        public SaveState(Parcelable superState) {
            super(superState);
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        public SaveState(Parcel in) {
            super(in);

            leftDistance        = in.readInt();
            rightDistance       = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeInt(leftDistance);
            out.writeInt(rightDistance);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
