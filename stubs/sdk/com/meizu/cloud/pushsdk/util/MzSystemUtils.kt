// Stand-in for the Meizu push SDK, which no registry serves (named in README.md): only the brand
// check that the app calls.
package com.meizu.cloud.pushsdk.util

import android.content.Context
import android.os.Build

object MzSystemUtils {
    @JvmStatic
    fun isBrandMeizu(context: Context): Boolean = Build.BRAND.equals("meizu", ignoreCase = true)
}
