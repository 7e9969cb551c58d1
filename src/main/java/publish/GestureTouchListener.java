/*
 * Serves several publish screens with one listener, where the constructor used fixes kind and
 * onTouch branches on it. Kind 2 forwards events to a detector. Kind 0 records the down point; on
 * a release close to it, below the mark limit, it stores a normalized point and page index in the
 * view model, preselects that page's marked ids and navigates to account search. Kind 1 ends an
 * editor gesture on up or cancel, then feeds both detectors.
 */
package publish;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.viewpager2.widget.ViewPager2;

import app.model.MarkBo;
import app.model.PointBo;
import app.util2.CommonFunKt;

import com.solranor.humuus.componet.tag.TagContainer;
import com.solranor.humuus.publish.AddMarkFragment;
import com.solranor.imgs.R;
import com.solranor.media.edit.ImageSizeEditor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import kotlin.jvm.internal.Ref.FloatRef;

/**
 * One class for three touch handlers, picked by kind. 0 adds a mark on a tap in AddMarkFragment; 1
 * feeds ImageSizeEditor's scale and scroll gestures; 2 feeds a post media page's gestures. first, second and third hold that kind's
 * constructor arguments and are cast back in onTouch.
 */
public final class GestureTouchListener implements View.OnTouchListener {
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Holds 0, 1 or 2, set once by the constructor, so the casts in onTouch match the stored
     * objects.
     */
    public final int kind;

    /**
     * Kind 1: the editor, the scale detector and the scroll detector go into first, second and
     * third.
     */
    public GestureTouchListener(ImageSizeEditor imageSizeEditor, ScaleGestureDetector scaleGestureDetector, GestureDetector gestureDetector) {
        this.kind = 1;
        this.first = imageSizeEditor;
        this.second = scaleGestureDetector;
        this.third = gestureDetector;
    }

    /** Kind 2: a post's media page hands every touch to its gesture detector. */
    public GestureTouchListener(GestureDetector gestureDetector) {
        this.kind = 2;
        this.first = gestureDetector;
        this.second = null;
        this.third = null;
    }

    /**
     * Kind 0: the two FloatRef holders are written on ACTION_DOWN and read on ACTION_UP, so they
     * carry the last down position between events.
     */
    public GestureTouchListener(FloatRef downX, FloatRef downY, AddMarkFragment addMarkFragment) {
        this.kind = 0;
        this.first = downX;
        this.second = downY;
        this.third = addMarkFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int kind = this.kind;
        if (kind == 2) {
            return ((GestureDetector) this.first).onTouchEvent(motionEvent);
        }
        if (kind == 0) {
            FloatRef downX = (FloatRef) this.first;
            FloatRef downY = (FloatRef) this.second;
            AddMarkFragment addMarkFragment = (AddMarkFragment) this.third;
            // The view sees every event first, and its result is ignored; this branch returns true
            // for all actions, so the rest of the gesture keeps arriving.
            view.onTouchEvent(motionEvent);
            int action = motionEvent.getAction();
            // 0 is ACTION_DOWN and 1 is ACTION_UP; move and other actions do nothing beyond the
            // view call.
            if (action != 0) {
                if (action == 1) {
                    MarkedPostsViewModel markViewModel = addMarkFragment.getTagViewModel();
                    Set<Long> accountIds = markViewModel.accountIds.getValue();
                    // A null set counts as zero marks; for example, with maxMarkedCount 10 and 10
                    // ids, the tap is ignored.
                    if ((accountIds == null ? 0 : accountIds.size()) < addMarkFragment.maxMarkedCount) {
                        // Only a tap that stays within the touch slop adds a mark
                        if (!(Math.abs(motionEvent.getX() - downX.element) < ViewConfiguration.get(addMarkFragment.requireContext()).getScaledTouchSlop()) || !(Math.abs(motionEvent.getY() - downY.element) < ViewConfiguration.get(addMarkFragment.requireContext()).getScaledTouchSlop())) {
                        } else {
                            // The current page is found by a tag equal to its item index, so each
                            // page must carry that tag.
                            TagContainer tagContainer = (TagContainer)
                                    ((ViewPager2) addMarkFragment.getView()
                                            .findViewById(R.id.viewPager))
                                            .findViewWithTag(((ViewPager2) addMarkFragment.getView().findViewById(R.id.viewPager)).getCurrentItem())
                                            .findViewById(R.id.tagContainer);
                            // Coordinates are truncated to int before normalizing, and a missing
                            // container stores the point (0, 0).
                            PointBo point = tagContainer == null ? null
                                    : tagContainer.normalizePoint(new PointBo((int) motionEvent.getX(), (int) motionEvent.getY()));
                            addMarkFragment.getTagViewModel().pendingTagPoint = point != null ? point : new PointBo(0, 0);
                            addMarkFragment.getTagViewModel().currentIndex = ((ViewPager2) addMarkFragment.getView().findViewById(R.id.viewPager)).getCurrentItem();
                            // These are the current page's marks; each target is parsed with
                            // Long.parseLong, so a non-numeric target throws
                            // NumberFormatException.
                            ArrayList<MarkBo> tagList = addMarkFragment.getTagViewModel().postsByMarkView.get(((ViewPager2) addMarkFragment.getView().findViewById(R.id.viewPager)).getCurrentItem());
                            if (tagList != null) {
                                HashSet<Long> tagSet = new HashSet<>();
                                for (MarkBo tag : tagList) {
                                    tagSet.add(Long.parseLong(tag.getTarget()));
                                }
                                addMarkFragment.getSharedViewModel().setSelectedIds(tagSet);
                            } else {
                                // A page with no mark list clears the selection with null rather
                                // than an empty set.
                                addMarkFragment.getSharedViewModel().setSelectedIds(null);
                            }
                            CommonFunKt.findNavController2(addMarkFragment).navigate(R.id.humuus2AccountSearchAction);
                        }
                    }
                }
            } else {
                downX.element = motionEvent.getX();
                downY.element = motionEvent.getY();
            }
            return true;
        }
        // This is reached only for kind 1.
        ImageSizeEditor imageSizeEditor = (ImageSizeEditor) this.first;
        ScaleGestureDetector scaleGesture = (ScaleGestureDetector) this.second;
        GestureDetector scrollGesture = (GestureDetector) this.third;
        int action2 = motionEvent.getAction();
        // On up (1) or cancel (3), before the detectors run, an enabled editor animates its bitmap
        // rect and a disabled one removes its grid view; enabled ends false either way.
        if (action2 == 1 || action2 == 3) {
            if (imageSizeEditor.enabled) {
                imageSizeEditor.animateBitmapRect(null, null);
            } else {
                imageSizeEditor.removeGridView();
            }
            imageSizeEditor.enabled = false;
        }
        // Both detectors run as separate statements, so a true from the scale detector cannot
        // short-circuit the scroll detector.
        boolean onTouchEvent = scaleGesture.onTouchEvent(motionEvent);
        boolean onTouchEvent2 = scrollGesture.onTouchEvent(motionEvent);
        if (!onTouchEvent && !onTouchEvent2) {
            return false;
        } else {
            return true;
        }
    }
}
