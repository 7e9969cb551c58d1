/*
 * Handles clicks for five unrelated screens: navigating up from a toolbar's fragment, calling
 * startPlayback on a video view, passing the clicked view to a callback, opening a media viewer
 * over a post draft's media list, and discarding the last recorded file of a camera screen.
 * Because target is untyped, a kind that did not come from the matching constructor would fail its
 * cast only when clicked. No state is kept between clicks; each branch reads what it needs from
 * its target.
 */
package app.listeners;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import app.account.RectProvider;
import app.base.ui.ToolbarBinder;
import app.keyboard.KeyboardCombiner;
import app.util2.CommonFunKt;

import com.solranor.humuus.componet.RecordVideoProgressBar;
import com.solranor.humuus.mediaviewer.LargeVideoView;
import com.solranor.humuus.mediaviewer.MediaViewerController;
import com.solranor.humuus.publish.PostPublishFragment;
import com.solranor.imgs.R;
import com.solranor.media.camera.CameraFragment;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Dispatches on kind, and target is cast by kind. The constructors set 1 to 5, and kind 5 runs in
 * the default branch. Kind 0, a click in ExoPlayer's own settings list, is in PlayerControlClicks.
 */
public final class PanelClickListener implements View.OnClickListener {
        public final int kind;
        public final Object target;

        @Override
        public final void onClick(View view) {
            switch (kind) {
                case 1:
                    ToolbarBinder toolbarBinder = (ToolbarBinder) target;

                    // When isRecommendToolbar is true the click does nothing; otherwise it
                    // navigates up from the fragment.
                    if (!toolbarBinder.fragment.isRecommendToolbar()) {
                        CommonFunKt.findNavController2(toolbarBinder.fragment).navigateUp();
                    }
                    break;
                case 2:
                    LargeVideoView videoView = (LargeVideoView) target;
                    videoView.startPlayback();
                    break;
                case 3:
                    Function1 unusedFunc = (Function1) target;
                    // The callback's return value is discarded.
                    unusedFunc.invoke(/* view= */ view);
                    break;
                case 4:
                    PostPublishFragment fragment2 = (PostPublishFragment) target;

                    List previewItems = fragment2.getTopicVi().buildMediaList();
                    // An empty media list makes the click do nothing, so no viewer is built.
                    if (!previewItems.isEmpty()) {
                        MediaViewerController.Builder builder = new MediaViewerController.Builder();
                        builder.items = previewItems;
                        builder.startIndex = 0;
                        builder.keepUiVisible = true;
                        builder.enableDownSwipe = true;
                        builder.animateFromRect = false;
                        builder.allowZoom = false;
                        builder.openAnimated = true;
                        // Stored first because open is called on the instance read back through
                        // getMediaViewer, which is null-checked at that point.
                        fragment2.setMediaViewer(builder.build());

                        ViewGroup decorView = (ViewGroup) fragment2.requireActivity().getWindow().getDecorView();
                        View previewView = view;
                        // Bounds of the tapped view in decor-view coordinates; roundOut widens
                        // them to whole pixels, so left 10.4 and right 50.2 become 10 and 51.
                        RectF rectInParent = CommonFunKt.getRectInParent(previewView, decorView);
                        Rect rect = new Rect();
                        rectInParent.roundOut(rect);

                        KeyboardCombiner keyboard = fragment2.getKeyboard();
                        keyboard.hideCurrentPanel();

                        MediaViewerController mediaViewer = fragment2.getMediaViewer();
                        if (mediaViewer != null) {
                            mediaViewer.open(/* fragment= */ fragment2, rect, new RectProvider(fragment2, previewView, decorView));
                        }
                    }
                    break;
                default:
                    CameraFragment cameraFragment = (CameraFragment) target;
                    Set<Map.Entry<File, Long>> entries = cameraFragment.getRecordViewModel().getRecordFileToDuration().entrySet();
                    // lastOrNull picks the final entry in the map's iteration order and returns
                    // null for an empty map.
                    Map.Entry<File, Long> entry = CollectionsKt.lastOrNull(entries);
                    File lastRecordedEntry = entry == null ? null : entry.getKey();
                    // With no recording the click does nothing.
                    if (null != lastRecordedEntry) {
                        // Forgets the file in the map, then deletes it from storage.
                        cameraFragment.getRecordViewModel().getRecordFileToDuration().remove(lastRecordedEntry);
                        lastRecordedEntry.delete();
                        View view2 = cameraFragment.getView();
                        RecordVideoProgressBar progressBar = view2 == null ? null : view2.findViewById(R.id.progressBar);
                        // Removes the entry just before the last: weights [3, 5, 2] become [3, 2];
                        // a list of one or none is left alone.
                        if (progressBar.getSegmentWeights().size() > 1) {
                            progressBar.getSegmentWeights().remove(progressBar.getSegmentWeights().size() - 2);
                        }
                        // Runs after both removals, so it sees the reduced map and weights.
                        cameraFragment.updateProgress();

                        // Deleting the only recording returns the view model to ReadyState and
                        // also refreshes flash mode; with recordings left only the buttons
                        // refresh.
                        if (cameraFragment.getRecordViewModel().getRecordFileToDuration().isEmpty()) {
                            cameraFragment.getRecordViewModel().setFragmentListener(CameraFragment.RecordState.ReadyState.INSTANCE);
                            cameraFragment.updateButtonsForState();
                            cameraFragment.updateFlashMode();
                        } else {
                            cameraFragment.updateButtonsForState();
                        }
                    }
                    break;
            }
        }

        public PanelClickListener(ToolbarBinder toolbarBinder) {
            this.kind = 1;
            this.target = toolbarBinder;
        }

        public PanelClickListener(LargeVideoView videoView) {
            this.kind = 2;
            this.target = videoView;
        }

        public PanelClickListener(PostPublishFragment fragment) {
            this.kind = 4;
            this.target = fragment;
        }

        public PanelClickListener(CameraFragment cameraFragment) {
            this.kind = 5;
            this.target = cameraFragment;
        }

        /**
         * Declared last but maps to kind 3, the callback branch; constructor order does not follow
         * kind order.
         */
        public PanelClickListener(Function1 function) {
            this.kind = 3;
            this.target = function;
        }
    }
