/*
 * Visibility object named "package". a returns 0 for itself, 1 when z0_2.a.a accepts the other
 * visibility, and -1 otherwise.
 */
package app.visibility

import ye.a1_2
import ye.z0_2

object PackageVisibility : a1_2("package", false) {
    override fun c(): a1_2 = z0_2.g_2.c

    override fun b(): String {
        return "public/*package*/"
    }

    override fun a(visibility: a1_2): Int? = when {
        this === visibility -> 0
        z0_2.a.a(visibility) -> 1
        else -> -1
    }
}
