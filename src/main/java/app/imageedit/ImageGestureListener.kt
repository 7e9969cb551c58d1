/*
 * Handles one-finger touches on the image editor. The first down shows the editor's grid overlay
 * in its parent, and each scroll pans the selected image's crop rectangle and then redraws.
 */
package app.imageedit

import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import com.solranor.media.edit.ImageSizeEditor

class ImageGestureListener(
        val editor: ImageSizeEditor
) : GestureDetector.SimpleOnGestureListener() {


    override fun onDown(event: MotionEvent): Boolean {
        // The grid is added only while it is not attached. It is centred and sized from the
        // editor's layout params, using 0 when those are absent. The cast fails if the editor's
        // parent is not a ViewGroup.
        if (!editor.isGridViewAttached) {
            (editor.parent as ViewGroup).addView(
                    editor.gridView,
                    FrameLayout.LayoutParams(editor.layoutParams?.width ?: 0, editor.layoutParams?.height ?: 0).apply {
                        gravity = Gravity.CENTER
                    }
            )
        }
        // Returning true claims the gesture, so later scroll events reach this listener.
        return true
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        val image = editor.imageState ?: return false
        editor.enabled = true
        val rect = image.rect
        val width = rect.width()
        val height = rect.height()
        // Scroll pixels are scaled by the ratio of rect width to view width. For example, a rect
        // 540 wide in a 1080-wide view scrolled 10px moves by 5. The offset is added, so the rect
        // moves opposite to the finger.
        rect.left = editor.width.let { distanceX * width / it } + rect.left
        rect.right = editor.width.let { distanceX * width / it } + rect.right
        rect.top = editor.height.let { distanceY * height / it } + rect.top
        rect.bottom = editor.height.let { distanceY * height / it } + rect.bottom

        // TODO: 需要控制图片不拖拽出屏幕外
        editor.invalidate()
        return true
    }

}
