package publish

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.AccountSimpleBo
import app.model.ImageSize
import app.model.MarkBo
import app.model.MediaBo
import app.model.PointBo

/**
 * The marks placed on the media of a post being published, kept per media page. Shared by the
 * publish screen, the mark screen and its mark list through the publish screen's back stack entry.
 */
class MarkedPostsViewModel : ViewModel() {

    /** The media being marked, in page order. */
    val postsLive = MutableLiveData<List<MediaBo<ImageSize>>>()

    /** Marks by page index. A page without marks has no entry. */
    @JvmField
    val postsByMarkView = HashMap<Int, ArrayList<MarkBo>>()

    /** The marked accounts, so that marks can show their names. */
    val usersById = HashMap<Long, AccountSimpleBo>()

    /** Every account marked on any page. */
    @JvmField
    val accountIds = MutableLiveData<Set<Long>>(emptySet())

    /** The page that the next mark goes on, and the point on it. */
    @JvmField
    var currentIndex = 0

    @JvmField
    var pendingTagPoint = PointBo(0, 0)

    /** Local ids tell marks apart before the server gives them one. */
    var nextMarkId = 0

    /**
     * Collects the targets of all account marks (type 10000) into accountIds. Called after the
     * marks change in place.
     */
    fun updateMarkedAccounts() {
        val ids = HashSet<Long>()
        postsByMarkView.values.forEach { marks ->
            marks.filter { it.type == 10000 }.forEach { ids.add(it.target.toLong()) }
        }
        accountIds.value = ids
    }
}
