/*
 * Wraps the fragment view model's hasMore call as a no-argument Unit callback.
 */
package setting.security

import com.solranor.humuus.setting.security.TrustDeviceFragment

class RefreshViewModelAction(private val fragment: TrustDeviceFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.viewModel.hasMore()
    }
}
