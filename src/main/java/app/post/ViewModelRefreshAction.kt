package app.post

import com.solranor.humuus.post.BasePostFragment

class ViewModelRefreshAction(private val fragment: BasePostFragment) : Function0<Unit> {
    /**
     * Refresh callback that delegates to the fragment's view model.
     */
    override fun invoke() {
        fragment.getViewModel().refresh()
    }
}
