/*
 * Subsampling image view that, with interceptDoubleTap on, replaces the library's double-tap
 * handling with a toggle between doubleTapMinScale and doubleTapMaxScale. A GestureDetector raises
 * doubleTapped; the base gesture is then closed with synthetic UP and CANCEL events, the rest of
 * the gesture is swallowed, and its ACTION_UP starts a 200 ms eased zoom centred on the touch
 * point. With interception off, every event goes straight to the superclass.
 */
package com.solranor.humuus.mediaviewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class InterceptorSubSamplingScaleImageView extends SubsamplingScaleImageView {
    public InterceptorSubSamplingScaleImageView(Context context) {
        super(context);
    }

    public void setInterceptDoubleTap(boolean interceptDoubleTap) {
        this.interceptDoubleTap = interceptDoubleTap;
    }

    public boolean interceptDoubleTap = false;
    public float doubleTapMinScale = 1.0f;
    public float doubleTapMaxScale = 2.0f;
    public void setDoubleTapMinScale(float doubleTapMinScale){this.doubleTapMinScale=doubleTapMinScale;}
    public void setDoubleTapMaxScale(float doubleTapMaxScale){this.doubleTapMaxScale=doubleTapMaxScale;}

    public boolean doubleTapped = false;
    public final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
       @Override
       public boolean onDoubleTap(MotionEvent e) {
           doubleTapped = true;
           return true;
       }
   });


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {

        if(!interceptDoubleTap) {
            return super.onTouchEvent(ev);
        } else { // Interception

            // 리셋
            if(ev.getAction() == MotionEvent.ACTION_DOWN) {
                // This reset runs before the detector sees the DOWN, and GestureDetector reports a
                // double tap on the second tap's DOWN, so the flag set there lasts until the next
                // gesture starts.
                doubleTapped = false;
            }

            // 이미 더블탭한 이벤트를 덮어씀
            if(doubleTapped) {
                if(ev.getAction() == MotionEvent.ACTION_UP) {
                    float stoppingDifference = 0.01f;

                    // Example with min 1.0 and max 2.0: at scale 1.5 the gap 0.5 exceeds 0.01, so
                    // it zooms to 1.0; at scale 1.005 it zooms to 2.0.
                    float targetPosition = (Math.abs(getScale() - doubleTapMinScale) > stoppingDifference) ? doubleTapMinScale : doubleTapMaxScale;
                    if (isReady()) {
                        AnimationBuilder animationBuilder = animateScaleAndCenter(targetPosition, viewToSourceCoord(ev.getX(), ev.getY()));
                        if (animationBuilder != null) {
                            animationBuilder.withDuration(200)
                                    .withEasing(EASE_OUT_QUAD)
                                    .withInterruptible(false)
                                    .start();
                        }
                    }
                }
                return true; // 바닐라 제스쳐 무시
            }

            // 더블탭 여부파악
            gestureDetector.onTouchEvent(ev);
            if(doubleTapped){
                // 기본 제스처를 UP, CANCEL로 끝낸 뒤 원래 액션으로 되돌림
                int beforeAction = ev.getAction();

                // The event object is changed in place and then given back its original action, so
                // code after this sees it unchanged.
                ev.setAction(MotionEvent.ACTION_UP);
                super.onTouchEvent(ev);
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(ev);
                ev.setAction(beforeAction);
                return true;
            }
            return super.onTouchEvent(ev);
        }

    }
}
