/*
 * Backs the post-publishing screen. On creation it reads the pending media from the draft
 * repository, derives a preview state, builds the location, mark and comment rows, and loads each
 * media's size in the background. Row clicks become one-shot events for picking a location or
 * marking friends, and the comment toggle sets commentEnabled. publish sends the text check and,
 * on success, hands a PublishingPostBo to the shared PublisherRepository queue. Marking needs the
 * background size load to finish first, because buildMediaList only fills once every media has its
 * size.
 */
package publish

import android.Manifest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope

import app.base.ui.MainActivityHolder
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.api2.PostPrepareRequest
import app.event.ApiResult
import app.event.Http
import app.media.picker.MediaItem
import app.model.MarkBo
import app.model.PublishLocationBo
import app.model.PublishMedia
import app.model.PublishingPostBo
import app.model.ImageSize
import app.media.picker.MediaListRepository
import app.model.ImageBo
import app.model.MediaBo
import app.model.MediaRef
import app.model.PostPreviewBo
import app.model.PublishState
import app.model.VideoBo
import app.util2.Logger2
import app.util2.getMediaInfo

import com.solranor.humuus.App
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.ItemListener
import com.solranor.humuus.data.bo.LocationBo
import com.solranor.imgs.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PostPublishViewModel : PermissionViewModel(), ItemListener{
    private val logger = Logger2("PostPublishViewModel")

    @JvmField val postInfo = MutableLiveData<PostPreviewBo>()
    @JvmField val placeName = MutableLiveData<String?>()


    val locationItem = MutableLiveData<BaseHolderItem>()
    @JvmField val locationItemLive: LiveData<BaseHolderItem> = locationItem
    val markItem = MutableLiveData<BaseHolderItem>()
    @JvmField val markItemLive: LiveData<BaseHolderItem> = markItem
    @JvmField val commentItem: LiveData<BaseHolderItem> = MutableLiveData()

    val locationEvent = MutableLiveData<SingleEvent<Unit>>()
    val locationEventLive: LiveData<SingleEvent<Unit>> = locationEvent
    val markEvent = MutableLiveData<SingleEvent<List<MediaRef<ImageSize>>>>()
    val markEventLive: LiveData<SingleEvent<List<MediaRef<ImageSize>>>> = markEvent

    private val draftRepository: MediaListRepository by RepositoryLazy(MediaListRepository::class, this, null, false, ReflectiveRepositoryFactory)
    private val publisherRepository: PublisherRepository by RepositoryLazy(PublisherRepository::class, this, null, false, ReflectiveRepositoryFactory)
    /**
     * Evaluated at construction, so a null media list throws here. An empty list throws at
     * medias.last() in init.
     */
    private val medias = draftRepository.media!!
    /**
     * Filled asynchronously by the init coroutine. A media whose info could not be read never gets
     * an entry.
     */
    private val mediaInfoMap = mutableMapOf<MediaItem, ImageSize>()

    init {
        if (publisherRepository.lastLocation != null) {
            placeName.value = publisherRepository.lastLocation
        }
        // The last media decides the preview. A last video gives Done, a single image gives Idle,
        // and several media ending in an image give Running. For example, three photos give
        // Running.
        val type = if (medias.last().mimeType.contains("video"))
            PublishState.Done
        else if (medias.size == 1)
            PublishState.Idle
        else PublishState.Running
        postInfo.value = PostPreviewBo(type, medias.last().uri)

        (locationItemLive as MutableLiveData<BaseHolderItem>).value =
                BaseHolderItem(
                        iconRes = R.drawable.humuus_icon_publish_location,
                        titleRes = R.string.humuus_location,
                        clickable = true
                )
        (markItemLive as MutableLiveData<BaseHolderItem>).value =
                BaseHolderItem(
                        iconRes = R.drawable.humuus_icon_publish_mark,
                        titleRes = R.string.humuus_mark_friend,
                        clickable = true
                )
        (commentItem as MutableLiveData<BaseHolderItem>).value =
                BaseHolderItem(
                        iconRes = R.drawable.humuus_icon_publish_comment,
                        titleRes = R.string.humuus_turn_on_commenting,
                        toggle = true
                )

        // Reads sizes one media at a time, each on the IO dispatcher. The results land in
        // mediaInfoMap on the main dispatcher, and the loop stops if the ViewModel is cleared.
        viewModelScope.launch {
            medias.forEach {
                val mediaInfo = withContext(Dispatchers.IO) {
                    getMediaInfo(App.instance, it.uri, it.mimeType)
                } ?: return@forEach
                // Non-image types are treated as video. Missing duration or bitrate defaults to 0,
                // while a missing height or width throws.
                mediaInfoMap[it] = if (it.mimeType.contains("image")) {
                    ImageBo(mediaInfo.height!!, mediaInfo.width!!, null)
                } else {
                    VideoBo(mediaInfo.height!!, mediaInfo.width!!, mediaInfo.duration ?: 0L, mediaInfo.bitrate
                            ?: 0L, null, audio = mediaInfo.audio)
                }
            }
        }
    }

    /**
     * Always reports the long click as unhandled.
     */
    override fun onItemLongClick(item: BaseHolderItem): Boolean {
        super.onItemLongClick(item)
        return false
    }

    /**
     * Commenting starts on. Only the comment row's toggle changes it.
     */
    var commentEnabled = true
    override fun onItemToggled(item: BaseHolderItem, isToggled: Boolean) {
        // Rows are told apart by icon resource, so the comment row must stay the only one using
        // this icon.
        if (item.iconRes == R.drawable.humuus_icon_publish_comment) {
            commentEnabled = isToggled
        }
    }

    override fun onItemArrowClick(item: BaseHolderItem) {
        super.onItemArrowClick(item)
    }

    override fun onItemClick(item: BaseHolderItem) {
        when (item.iconRes) {
            R.drawable.humuus_icon_publish_location -> {
                viewModelScope.launch {
                    // Both location permissions are requested together. Because of &&
                    // short-circuiting, ensureLocationEnabled runs only after permission is
                    // granted, and the event fires only when both checks succeed.
                    if (askPermission(
                                    MainActivityHolder.mainActivity?.getString(R.string.humuus_permission_for_location_description),
                                    false,
                                    askAgainText = MainActivityHolder.mainActivity?.getString(R.string.humuus_permission_for_location),
                                    permissions = *arrayOf(
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION))
                            && ensureLocationEnabled()
                    ) {
                        locationEvent.value = SingleEvent(Unit)
                    }
                }
            }
            R.drawable.humuus_icon_publish_mark -> {
                // The event may carry an empty list if sizes are still loading.
                markEvent.value = SingleEvent(buildMediaList())
            }
            else -> {
            }
        }
    }

    // Empty as long as the info of any media is still missing
    fun buildMediaList(): List<MediaRef<ImageSize>> {
        // Each entry uses 0L for its id and third field, taking the uri, mime type and size from
        // the draft media.
        return ArrayList<MediaRef<ImageSize>>().apply {
            medias.forEach {
                // This return leaves buildMediaList itself, not just the lambda, because forEach
                // is inline. With two media and only the first loaded, the result is emptyList
                // rather than a one-item list.
                val info = mediaInfoMap[it] ?: return emptyList()
                add(MediaRef(0L, it.uri.toString(), 0L, it.mimeType, info))
            }
        }
    }

    var location: LocationBo? = null

    val loading = MutableLiveData<Boolean>()
    val loadingLive: LiveData<Boolean> = loading

    val errorEvent = MutableLiveData<SingleEvent<Unit>>()
    val errorEventLive: LiveData<SingleEvent<Unit>> = errorEvent

    /**
     * Has the server check the text, then queues the post with its media, location, marks and
     * comment switch, and starts the upload queue unless it is running already. errorEvent then
     * takes the screen back home, where the feed shows the post's progress. loading is set by the
     * caller and cleared once the server has answered; on a failed check the screen stays.
     */
    suspend fun publish(request: PostPrepareRequest, marksOfIndex: Map<Int, List<MarkBo>>) {
        // Suspends until the server answers. Any non-success result, failed or otherwise, ends
        // publish below without queueing.
        val result = Http.postForString(request)
        loading.value = false
        if (result !is ApiResult.Success) return
        // Snapshots the current place name, location and comment switch. Changes made after this
        // point do not reach the queued post.
        val post = PublishingPostBo(
            placeName.value,
            medias.map { PublishMedia(it.uri, it.mimeType, it.omd5, it.md5, 0L) },
            location?.let { PublishLocationBo(it.map, it.poi) },
            marksOfIndex,
            commentEnabled
        )
        publisherRepository.uploadQueue.add(post)
        // A fresh copy is posted so observers never hold the queue list that later adds and
        // removals mutate.
        publisherRepository.queueState.value = ArrayList(publisherRepository.uploadQueue)
        // The queue outlives this screen, so it runs in no screen's scope.
        if (!publisherRepository.isLoaded) {
            GlobalScope.launch(Dispatchers.Main) { publisherRepository.notifyPublish() }
        }
        // Fires only after the post is queued. Observers treat it as the signal to leave the
        // screen.
        errorEvent.value = SingleEvent(Unit)
    }

    /**
     * Reads the repository's placeholder once, on first access. A value loaded later is not picked
     * up.
     */
    val placeholder: String? by lazy {
        publisherRepository.placeholder
    }
}
