/*
 * Predicate accepting every view that is not GONE, INVISIBLE included.
 */
package app.account

import android.view.View

object VisibleViewFilter : (View) -> Boolean {
    override fun invoke(it: View): Boolean {
        return it.visibility != View.GONE
    }
}
