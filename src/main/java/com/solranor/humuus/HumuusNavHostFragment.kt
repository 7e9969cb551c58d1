package com.solranor.humuus

import android.os.Bundle
import androidx.annotation.NavigationRes
import androidx.navigation.fragment.NavHostFragment

/**
 * A NavHostFragment for one tab of the home screen, created with its graph.
 */
class HumuusNavHostFragment : NavHostFragment() {

    companion object {
        /** The argument key under which NavHostFragment reads its graph. */
        private const val KEY_GRAPH_ID = "android-support-nav:fragment:graphId"

        @JvmStatic
        fun create(@NavigationRes graphId: Int): HumuusNavHostFragment =
            HumuusNavHostFragment().apply {
                arguments = Bundle().apply { putInt(KEY_GRAPH_ID, graphId) }
            }
    }
}
