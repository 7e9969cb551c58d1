/*
 * Creates the toolbar fragment for a topic on each call: the popular variant when topic.page is
 * non-empty, otherwise the normal one.
 */
package app.post

import app.model.TopicBo
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.post.TopicPostPreviewNormalFragment
import com.solranor.humuus.post.TopicPostPreviewPopularFragment

class ToolbarFragmentFactory(val topic: TopicBo) : () -> BaseToolbarFragment {

    override fun invoke(): BaseToolbarFragment = if (topic.page.isNullOrEmpty()) {
        TopicPostPreviewNormalFragment()
    } else {
        TopicPostPreviewPopularFragment()
    }
}
