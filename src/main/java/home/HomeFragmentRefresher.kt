/*
 * Adapts a home fragment into an Int callback that shows that tab.
 */
package home

import com.solranor.humuus.home.HomeFragment

class HomeFragmentRefresher(private val fragment: HomeFragment) : Function1<Int, Unit> {
	override fun invoke(p1: Int) {
		fragment.showTab(p1)
	}
}
