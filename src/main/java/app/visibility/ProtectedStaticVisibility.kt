/*
 * Visibility object for "protected_static" that overrides only its display text b and c.
 */
package app.visibility

import ye.a1_2
import ye.z0_2

object ProtectedStaticVisibility : a1_2("protected_static", true) {
    override fun b(): String {
        return "protected/*protected static*/"
    }

    override fun c(): a1_2 = z0_2.g_2.c
}
