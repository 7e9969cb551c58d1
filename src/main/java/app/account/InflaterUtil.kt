package app.account

import android.view.LayoutInflater
import android.view.ViewGroup

object InflaterUtil {
    /** The inflater of parent's context; name is the argument's name, for the error a null gives. */
    @JvmStatic
    fun from(parent: ViewGroup?, name: String): LayoutInflater =
        LayoutInflater.from(requireNotNull(parent) { "$name is null" }.context)
}
