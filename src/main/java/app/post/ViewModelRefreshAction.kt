package app.post

import com.solranor.humuus.post.BasePostFragment

class ViewModelRefreshAction(private val fragment: BasePostFragment) : Function0<Unit> {
    /**
     * The list's end was reached: the fragment's view model loads the next page.
     */
    override fun invoke() {
        fragment.getViewModel().loadMore()
    }
}
