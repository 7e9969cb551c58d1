/*
 * Predicate over views that is true exactly when the view is a TextView.
 */
package app.post

import android.view.View
import android.widget.TextView

object IsTextViewPredicate : Function1<View, Boolean> {

    override fun invoke(view: View): Boolean = view is TextView
}
