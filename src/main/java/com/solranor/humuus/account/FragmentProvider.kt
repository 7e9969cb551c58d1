/*
 * Wraps a fragment as a function that returns that same fragment on each call.
 */
package com.solranor.humuus.account

import androidx.fragment.app.Fragment

class FragmentProvider(
        private val fragment: Fragment
) : () -> Fragment{

    override fun invoke(): Fragment = fragment
}
