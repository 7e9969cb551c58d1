/*
 * Keeps one LiveData channel of single-use list events per integer position. Both observe and
 * publish create the channel on first use, so either call may come first. publish also keeps the
 * latest list in media, whatever its position.
 */
package app.media.picker

import androidx.lifecycle.MutableLiveData
import app.base.ui.SingleEvent
import app.base.ui.SingleEventObserver
import app.data.factory.Repository

class MediaListRepository : Repository {

    val mediaPagesByIndex = mutableMapOf<Int, MutableLiveData<SingleEvent<List<MediaItem>>>>()

    var media: List<MediaItem>? = null

    fun observe(position: Int, observer: SingleEventObserver<List<MediaItem>>) {
        val liveData =
            mediaPagesByIndex[position] ?: MutableLiveData()
        mediaPagesByIndex[position] = liveData
        // observeForever attaches the observer without a lifecycle owner, and nothing in this
        // class removes it.
        liveData.observeForever(observer)
    }

    fun publish(position: Int, media: List<MediaItem>) {
        this.media = media
        val liveData =
            mediaPagesByIndex[position] ?: MutableLiveData()
        mediaPagesByIndex[position] = liveData
        // Each list is wrapped in a SingleEvent, and setting value must happen on the main thread.
        liveData.value = SingleEvent(media)
    }

    override fun release() {
        // no-op
    }
}
