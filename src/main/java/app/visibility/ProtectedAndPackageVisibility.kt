/*
 * Visibility object for "protected_and_package". a returns 0 for an equal visibility, null for
 * z0_2.b_2.c, 1 when z0_2.a.a accepts it, and otherwise -1.
 */
package app.visibility

import ye.a1_2
import ye.z0_2

object ProtectedAndPackageVisibility : a1_2("protected_and_package", true) {
    override fun c(): a1_2 = z0_2.g_2.c

    override fun b(): String {
        return "protected/*protected and package*/"
    }

    override fun a(visibility: a1_2): Int? = when {
        this == visibility -> 0
        visibility === z0_2.b_2.c -> null
        z0_2.a.a(visibility) -> 1
        else -> -1
    }
}
