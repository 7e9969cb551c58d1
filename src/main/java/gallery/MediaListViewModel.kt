/*
 * Backs a media picker screen. Once the storage permissions are granted, it reads image and video
 * rows from one or more cursors that use MediaStore column names, on the IO dispatcher, and merges
 * them into one list. It then groups that list into buckets and publishes the first bucket's
 * media. The user's picks live in the selection LiveData, and each change to it runs updateLimits,
 * which recomputes the per-type "can add" and "submittable" flags from the counts in request.
 * createMedia builds the MediaItems, transcoding videos when asked. handleSelection hands them to
 * a repository or the editor state and fires one of three one-shot events. Cancelling the shared
 * CancellationSignal in onCleared stops the cursor loop between steps.
 */
package gallery

import android.Manifest
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.CancellationSignal
import android.provider.MediaStore
import android.provider.MediaStore.Images
import android.provider.MediaStore.Video
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.base.ui.MainActivityHolder
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.imageedit.MediaGalleryState
import app.media.Bucket
import app.media.BucketGrouper
import app.media.MediaSource
import app.media.picker.MediaItem
import app.media.picker.MediaListRepository
import app.weibo.listeners.SdkRegistry
import com.solranor.humuus.App
import com.solranor.imgs.R
import com.solranor.media.gallery.MediaRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import publish.PublisherRepository
import transcoder.Transcode
import app.util2.Logger2
import app.util2.createEditorVideoFile
import app.util2.deleteRecursively
import java.io.File
import java.io.FileNotFoundException
import java.util.Collections
import java.util.Hashtable
import kotlin.math.min

/**
 * request fixes every limit for the life of the model. LiveData is set with value on the main
 * thread, except inside the IO blocks of init, which use postValue because setValue may only run
 * on the main thread.
 */
class MediaListViewModel(val request: MediaRequest) : PermissionViewModel() {
    val logger = Logger2("MediaListViewModel")
    /**
     * Holds the media of the bucket on show. init fills it with the first bucket, and selectBucket
     * replaces it.
     */
    private val mutableMedia = MutableLiveData<List<InternalMedia>>()
    @JvmField val media: LiveData<List<InternalMedia>> = mutableMedia
    val transcodeCache: Map<Uri, Uri> = Hashtable()
    private val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading
    /**
     * The loading loop polls isCanceled between steps and closes every open cursor once it is set.
     * It is not passed to query2, so it cannot interrupt a query that is already running.
     */
    private val cancellationSignal = CancellationSignal()
    /**
     * Assigned only when loading finishes without cancellation. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediaGrouper: BucketGrouper
    private val mutableGroups = MutableLiveData<List<Bucket>>()
    val groups: LiveData<List<Bucket>> = mutableGroups
    /**
     * Internal, so other code in the module may write it. Each writer in this class follows with
     * updateLimits, except swapMedia, which leaves the per-type counts unchanged.
     */
    internal val mutableSelection = MutableLiveData<List<InternalMedia>>()
    val selection: LiveData<List<InternalMedia>> = mutableSelection
    /**
     * All three start true, so picks are allowed before the first updateLimits call at the end of
     * loading.
     */
    private val mutableCanAddImages = MutableLiveData(true)
    private val mutableCanAddVideos = MutableLiveData(true)
    private val mutableCanAddGifs = MutableLiveData(true)
    val canAddImages: LiveData<Boolean> = mutableCanAddImages
    val canAddVideos: LiveData<Boolean> = mutableCanAddVideos
    val canAddGifs: LiveData<Boolean> = mutableCanAddGifs
    private val mutableImageSubmittable = MutableLiveData(true)
    private val mutableVideoSubmittable = MutableLiveData(true)
    private val mutableGifSubmittable = MutableLiveData(true)
    val imageSubmittable: LiveData<Boolean> = mutableImageSubmittable
    val videoSubmittable: LiveData<Boolean> = mutableVideoSubmittable
    val gifSubmittable: LiveData<Boolean> = mutableGifSubmittable
    private val mutableEditEvent = MutableLiveData<SingleEvent<Unit>>()
    val editEvent: LiveData<SingleEvent<Unit>> = mutableEditEvent
    private val mutablePickEvent = MutableLiveData<SingleEvent<Unit>>()
    val pickEvent: LiveData<SingleEvent<Unit>> = mutablePickEvent
    private val mutableCompleteEvent = MutableLiveData<SingleEvent<Unit>>()
    val completeEvent: LiveData<SingleEvent<Unit>> = mutableCompleteEvent
    /**
     * Filled by the BucketGrouper callback with videos outside the duration range and items below
     * minSize. It is separate from selection, and nothing here empties it.
     */
    private val selectedMedia = mutableSetOf<InternalMedia>()
    /**
     * A read-only view of the same set, so later additions show through it.
     */
    val selectedMediaView: Set<InternalMedia> = selectedMedia
    private val mediaRepository: Lazy<MediaListRepository> =
        RepositoryLazy(MediaListRepository::class, this, null, false, ReflectiveRepositoryFactory)
    private val sceneRepository: Lazy<PublisherRepository> =
        RepositoryLazy(PublisherRepository::class, this, null, false, ReflectiveRepositoryFactory)
    private val editorRepository: Lazy<MediaGalleryState> =
        RepositoryLazy(MediaGalleryState::class, this, null, false, ReflectiveRepositoryFactory)

    init {
        viewModelScope.launch {
            // Both strings are null when MainActivityHolder holds no activity.
            val askForPermission = askPermission(
                MainActivityHolder.mainActivity?.getString(R.string.humuus_permission_for_storage_description),
                false,
                MainActivityHolder.mainActivity?.getString(R.string.humuus_permission_for_storage),
                *arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                )
            )
            // On refusal, loading is never set to true, and media and groups stay unset.
            if (!askForPermission) {
                return@launch
            }
            mutableLoading.value = true
            // LinkedHashSet keeps insertion order and drops repeats. For example, videoCount 1,
            // imageCount 0 and gifCount 2 give [video/mp4, image/gif].
            val mimeTypes = LinkedHashSet<String>()
            if (request.videoCount > 0) {
                mimeTypes += "video/mp4"
            }
            if (request.imageCount > 0) {
                mimeTypes += "image/jpg"
                mimeTypes += "image/jpeg"
                mimeTypes += "image/png"
                mimeTypes += "image/webp"
            }
            if (request.gifCount > 0) {
                mimeTypes += "image/gif"
            }
            val selectable = withContext(Dispatchers.IO) {
                val collection = SdkRegistry(
                    if (mimeTypes.isEmpty()) {
                        arrayOf(
                            "image/jpeg",
                            "image/jpg",
                            "image/png",
                            "image/webp",
                            "image/gif",
                            "video/mp4",
                        )
                    } else {
                        mimeTypes.toTypedArray()
                    }
                )
                // cursors and uris are parallel lists. uris[i] is the content URI of the source
                // behind cursors[i], and the parser appends row ids to it.
                val context = App.instance
                val cs = cancellationSignal
                val collector = ArrayList<InternalMedia>()
                val cursors = ArrayList<Cursor>()
                val uris = ArrayList<Uri>()
                (collection.listeners as List<MediaSource>).forEach { q ->
                    when {
                        // If cancelled, any cursors already gathered are closed and further
                        // sources are not queried.
                        cs.isCanceled -> {
                            cursors.forEach { it.close() }
                            cursors.clear()
                        }
                        else -> {
                            val cursor = q.query2(context)

                            cursor ?: return@forEach
                            // Only cursors with rows are kept, already moved to their first row so
                            // the merge can read at once. Empty ones are closed here, and a null
                            // cursor is skipped.
                            if (cursor.count > 0) {
                                cursor.moveToFirst()
                                cursors += cursor
                                uris += q.contentUri
                            } else {
                                cursor.close()
                            }
                            when {
                                cs.isCanceled -> {
                                    cursors.forEach { it.close() }
                                    cursors.clear()
                                }
                                else -> {}
                            }
                        }
                    }
                }
                // No source returned rows, so the result is an empty list.
                if (cursors.isEmpty()) {
                    return@withContext collector
                }
                val total = cursors.size
                // Holds the current head row of each cursor, by the same index. A slot is null
                // when it needs refilling or when its cursor is spent.
                val records = arrayOfNulls<InternalMedia?>(total)
                // A k-way merge. Each pass refills the empty slots from their cursors, lets
                // collection.indexOfBest choose one head, moves that head to collector and empties
                // its slot. On the next pass only that cursor advances. A negative index ends the
                // loop, and a cancel returns what has been merged so far.
                while (true) {
                    when {
                        cs.isCanceled -> {
                            cursors.forEach { it.close() }
                            cursors.clear()
                            return@withContext collector
                        }
                        else -> {
                            val last = total - 1
                            when {
                                last >= 0 -> {
                                    for (i in 0..last) {
                                        when {
                                            // A head that was not chosen stays in place, so its
                                            // cursor is not read again.
                                            records[i] != null -> continue
                                            else -> {
                                                // Keeps reading rows until one parses or the cursor
                                                // runs out. Unusable rows are skipped here without
                                                // spending a merge pass.
                                                while (true) {
                                                    val cursor = cursors[i]
                                                    when {
                                                        // A cursor closed on an earlier pass has nothing
                                                        // left, so its slot stays null.
                                                        cursor.isClosed -> break
                                                        else -> {}
                                                    }
                                                    val contentUri = uris[i]
                                                    // null when the row can't be used as a media item
                                                    val media: InternalMedia? = run parse@{
                                                        // Column indices are looked up for every row.
                                                        // getColumnIndex gives -1 for a missing column. The
                                                        // DATA, width, height and duration reads check for
                                                        // this.
                                                        val dataEI = cursor.getColumnIndex(
                                                            MediaStore.MediaColumns.DATA
                                                        )
                                                        val idEI = cursor.getColumnIndex(
                                                            MediaStore.Files.FileColumns._ID
                                                        )
                                                        val sizeEI = cursor.getColumnIndex(
                                                            MediaStore.Files.FileColumns.SIZE
                                                        )
                                                        val mimeEI = cursor.getColumnIndex(
                                                            MediaStore.Files.FileColumns.MIME_TYPE
                                                        )
                                                        val dateAddedIndex =
                                                            cursor.getColumnIndex(
                                                                MediaStore.MediaColumns.DATE_ADDED
                                                            )
                                                        val dateModifiedIndex =
                                                            cursor.getColumnIndex(
                                                                MediaStore.MediaColumns.DATE_MODIFIED
                                                            )
                                                        val widthEI =
                                                            cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)
                                                        val heightEI =
                                                            cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)
                                                        // From Q onward the generic DURATION column is used;
                                                        // before that, the video column.
                                                        val durationEI =
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                                cursor.getColumnIndex(MediaStore.MediaColumns.DURATION)
                                                            } else {
                                                                cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)
                                                            }
                                                        // path is null when there is no DATA column or its
                                                        // value is NULL.
                                                        val path =
                                                            if (dataEI < 0 || cursor.isNull(
                                                                    dataEI
                                                                )
                                                            ) {
                                                                null
                                                            } else {
                                                                cursor.getString(dataEI)
                                                            }
                                                        val id = cursor.getLong(idEI)
                                                        // A NULL size becomes 0.
                                                        val size = when {
                                                            !cursor.isNull(
                                                                sizeEI
                                                            ) -> cursor.getLong(sizeEI)
                                                            else -> 0L
                                                        }
                                                        // Without a path, the row is checked by opening its
                                                        // content URI for reading. For example, a collection
                                                        // URI ending in /media with id 42 opens
                                                        // .../media/42. FileNotFoundException drops the row.
                                                        // Otherwise the descriptor is closed at once and the
                                                        // item keeps file = null.
                                                        val file = when {
                                                            path != null -> File(path)
                                                            else -> {
                                                                val uri = ContentUris.withAppendedId(
                                                                    contentUri, id
                                                                )
                                                                val descriptor = try {
                                                                    context.contentResolver.openAssetFileDescriptor(
                                                                        uri, "r"
                                                                    )
                                                                } catch (e: FileNotFoundException) {
                                                                    return@parse null
                                                                }
                                                                descriptor?.close()
                                                                null
                                                            }
                                                        }
                                                        // A row whose path no longer exists on disk is
                                                        // dropped.
                                                        if (file != null && !file.exists()) {
                                                            return@parse null
                                                        }
                                                        val mime = cursor.getString(mimeEI)
                                                        // sortDate prefers the modified date, then the added
                                                        // date, then 0.
                                                        val timestamp =
                                                            if (!cursor.isNull(dateModifiedIndex)) {
                                                                cursor.getLong(dateModifiedIndex)
                                                            } else if (!cursor.isNull(dateAddedIndex)) {
                                                                cursor.getLong(dateAddedIndex)
                                                            } else 0L
                                                        // Duration is 0 when the column is missing.
                                                        val duration =
                                                            if (durationEI < 0) 0L else cursor.getLong(
                                                                durationEI
                                                            )
                                                        val bucketIdColumn: Int
                                                        val bucketNameColumn: Int
                                                        // The bucket columns follow the mime prefix. Any
                                                        // other type, such as an audio mime, drops the row.
                                                        when {
                                                            mime.startsWith("image") -> {
                                                                bucketIdColumn =
                                                                    cursor.getColumnIndex(
                                                                        Images.ImageColumns.BUCKET_ID
                                                                    )
                                                                bucketNameColumn =
                                                                    cursor.getColumnIndex(
                                                                        Images.ImageColumns.BUCKET_DISPLAY_NAME
                                                                    )
                                                            }
                                                            mime.startsWith("video") -> {
                                                                bucketIdColumn =
                                                                    cursor.getColumnIndex(
                                                                        Video.VideoColumns.BUCKET_ID
                                                                    )
                                                                bucketNameColumn =
                                                                    cursor.getColumnIndex(
                                                                        Video.VideoColumns.BUCKET_DISPLAY_NAME
                                                                    )
                                                            }
                                                            else -> {
                                                                return@parse null
                                                            }
                                                        }
                                                        // A missing width or height becomes 0. That makes
                                                        // the item count as too small whenever minSize is
                                                        // above 0.
                                                        val width = when {
                                                            widthEI < 0 -> 0
                                                            else -> cursor.getInt(widthEI)
                                                        }
                                                        val height = when {
                                                            heightEI < 0 -> 0
                                                            else -> cursor.getInt(heightEI)
                                                        }
                                                        val bucketId = cursor.getLong(bucketIdColumn)
                                                        val bucketName = cursor.getString(
                                                            bucketNameColumn
                                                        )
                                                        InternalMedia(
                                                            contentUri = contentUri,
                                                            id = id,
                                                            file = file,
                                                            length = size,
                                                            mineType = mime,
                                                            duration = duration,
                                                            sortDate = timestamp,
                                                            bucketId = bucketId,
                                                            width = width,
                                                            height = height,
                                                            bucketName = bucketName,
                                                        )
                                                    }
                                                    // Stored even when null, so a failed parse leaves
                                                    // the slot empty.
                                                    records[i] = media
                                                    // The cursor advances right after each read, so the
                                                    // next row is ready for the next refill. An
                                                    // exhausted cursor is closed, but a row parsed from
                                                    // its last line stays in records to be merged. A
                                                    // null row on a live cursor loops on to the next
                                                    // row.
                                                    val hasNext = cursor.moveToNext()
                                                    if (!hasNext) {
                                                        cursor.close()
                                                        break
                                                    } else if (media != null) {
                                                        break
                                                    } else {
                                                        continue
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                else -> {}
                            }
                            val main = collection.indexOfBest(records)
                            when {
                                main < 0 -> {
                                    break
                                }
                                else -> {
                                    // Relies on indexOfBest returning only the index of a filled
                                    // slot, since the !! throws on null.
                                    val e = records[main]!!
                                    // collector gets the heads in the order they were chosen, and
                                    // that order becomes the media list.
                                    collector += e
                                    records[main] = null
                                }
                            }
                        }
                    }
                }
                collector
            }
            when {
                // Cancelled: the results are dropped and mediaGrouper stays unassigned. loading is
                // still reset below.
                !isActive -> {}
                else -> {
                    mediaGrouper = withContext(Dispatchers.IO) {
                        val grouper = BucketGrouper(selectable) { media ->
                            val tooShort = media.mimeType.startsWith("video") && media.duration < request.minDuration
                            val tooLong = media.mimeType.startsWith("video") && media.duration > request.maxDuration
                            // Uses the shorter side. For example, 1080x720 with minSize 800 is too
                            // small, because 720 < 800. The duration checks apply only to videos.
                            val tooSmall = min(media.width, media.height) < request.minSize
                            when {
                                tooShort || tooLong || tooSmall -> selectedMedia += media
                            }
                        }
                        // postValue, because this block runs on the IO dispatcher.
                        mutableGroups.postValue(grouper.buckets.value)
                        val list = grouper.buckets.value
                        when {
                            // With no buckets, media is never set.
                            list.isEmpty() -> Unit
                            else -> {
                                val main = list[0]
                                mutableMedia.postValue(grouper.filterByBucket(main))
                            }
                        }
                        grouper
                    }
                    // Back on the main thread. selection.value is null unless something set it
                    // during loading, so the counts start at zero.
                    updateLimits(selection.value)
                }
            }
            // Runs after success and after cancellation, but not after a refused permission.
            mutableLoading.value = false
        }
    }

    /**
     * Keeps a reference to the model, but every callback body is empty, so reports have no effect.
     */
    private class TranscodeProgressCallback(
        private val model: MediaListViewModel,
    ) : ProgressCallback {
        override fun onSuccess() {
        }

        override fun onFailure(errorMessage: String) {
        }

        override fun onMessage(message: String) {
        }
    }

    /**
     * Turns a picked URI into a MediaItem. Non-videos, and any type when transcodeGalleryVideo is
     * off, keep their URI and carry the original's MD5. Other videos go through
     * Transcode.transcodeOrCopy into a new mp4 editor file for request.scene. That item points at
     * the new file, with its MD5 in md5 and the original's in omd5. Returns null when creating,
     * transcoding or hashing the copy throws.
     */
    suspend fun createMedia(
        uri: Uri,
        mimeType: String,
    ): MediaItem? {
        // This step sits outside both try blocks, so a null MD5 throws NullPointerException to the
        // caller.
        val originalMd5 = withContext(Dispatchers.IO) {
            OriginalMd5Computation(uri)()
        }!!
        when {
            !mimeType.startsWith("video") ||
                    !request.transcodeGalleryVideo -> return MediaItem(
                uri = uri,
                mimeType = mimeType,
                md5 = originalMd5,
            )
        }
        val destUri = try {
            val destFile = createEditorVideoFile(
                App.instance,
                request.scene,
                "mp4"
            )
            // also keeps the file URI as the result while transcodeOrCopy writes destFile. It runs
            // in the caller's context, not on IO.
            Uri.fromFile(destFile).also {
                Transcode.transcodeOrCopy(
                    uri,
                    destFile,
                    60_000L,
                    false,
                    gallery.TranscodeProgressCallback(this)
                )
            }
        } catch (e: Exception) {
            Log.e(logger.tag, e.message, e)
            return null
        }
        // The !! is inside try, so a null hash of the copy is caught and yields null.
        return try {
            val transcodeMd5 = withContext(Dispatchers.IO) {
                TranscodeMd5Computation(destUri)()
            }!!
            MediaItem(
                uri = destUri,
                mimeType = "video/mp4",
                md5 = transcodeMd5,
                omd5 = originalMd5,
            )
        } catch (e: Exception) {
            Log.e(logger.tag, e.message, e)
            null
        }
    }

    /**
     * Precondition: items is not empty, since first() throws on an empty list. Only the first
     * item's type picks the route. For example, with enableSizeEdit on, [image/png, video/mp4]
     * goes to the editor.
     */
    fun handleSelection(items: List<MediaItem>) {
        val mimeType = items.first().mimeType
        when {
            !request.enableSizeEdit ||
                    !mimeType.startsWith("image") -> {
                when {
                    // Both branches publish the items the same way. Only the event differs:
                    // requestCode 0 fires pickEvent, and any other code fires completeEvent.
                    request.requestCode == 0 -> {
                        // communicate through Repository
                        mediaRepository.value.publish(request.requestCode, items)
                        mutablePickEvent.value = SingleEvent(Unit)
                    }
                    // communicate through Repository
                    else -> {
                        mediaRepository.value.publish(request.requestCode, items)
                        mutableCompleteEvent.value = SingleEvent(Unit)
                    }
                }
            }
            else -> {
                // The editor state is written before editEvent fires, so an observer reacting to
                // the event finds these items and this request.
                if (request.enableSizeEdit && items.first().mimeType.startsWith("image")) {
                    // communicate through Repository
                    editorRepository.value.selectedItems = items
                    editorRepository.value.mediaRequest = request
                }
                mutableEditEvent.value = SingleEvent(Unit)
            }
        }
    }

    /** Shows the media of the album picked in the spinner. */
    fun selectBucket(bucket: Bucket) {
        // Only valid after loading has assigned mediaGrouper.
        mutableMedia.value = mediaGrouper.filterByBucket(bucket)
    }

    /** Empties the selection, as when the page is left without handing anything on. */
    fun clearPickedMedia() {
        // The selectedMedia set is left as it is.
        mutableSelection.value = emptyList()
        updateLimits(emptyList())
    }

    /**
     * The live "can be added" and "submittable" values of [mimeType]'s type, or null for a type of
     * none of them. GIFs come before the other images, as "image/gif" also starts with "image".
     */
    fun limitsOf(mimeType: String): Pair<LiveData<Boolean>, LiveData<Boolean>>? = when {
        // For example, "image/gif" gives the GIF pair, "image/png" the image pair, and
        // "audio/mpeg" null.
        mimeType.startsWith("image/gif") -> canAddGifs to gifSubmittable
        mimeType.startsWith("image") -> canAddImages to imageSubmittable
        mimeType.startsWith("video") -> canAddVideos to videoSubmittable
        else -> null
    }

    /**
     * Adds media to the selection, or takes it out when it is already there, and recomputes the
     * limits.
     */
    fun onMediaClicked(media: InternalMedia) {
        // contains relies on InternalMedia equality. orEmpty covers a selection that was never
        // set.
        val previous = mutableSelection.value.orEmpty()
        if (previous.contains(media)) {
            removeMedia(media)
        } else {
            // New picks are appended, so the selection keeps click order.
            val next = previous + media
            mutableSelection.value = next
            updateLimits(next)
        }
    }

    /**
     * Removes the first equal entry from a copy and publishes the copy, so observers get a new
     * list. Nothing happens while selection was never set. Removing an absent item still
     * republishes and reruns updateLimits.
     */
    fun removeMedia(media: InternalMedia) {
        mutableSelection.value?.let { previous ->
            previous
                .toMutableList()
                .also {
                    it.remove(media)
                }
                .also {
                    mutableSelection.value = it
                    updateLimits(it)
                }
        }
    }

    /**
     * Deletes this scene's editor cache directory, but only when the publisher queue has no
     * pending jobs.
     */
    fun clearEditorCache() {
        try {
            val job = sceneRepository.value.queueStateLive.value
            when {
                // Deletes only when the queue value is a non-null, empty collection. A null value
                // or pending jobs keep the directory.
                job?.isEmpty() == true -> deleteRecursively(
                    File(
                        App.instance.externalCacheDir,
                        "editor/${request.scene.state}",
                    )
                )
            }
        } catch (e: IllegalArgumentException) {
            // When reading the queue throws IllegalArgumentException, the directory is deleted
            // anyway.
            deleteRecursively(
                File(
                    App.instance.externalCacheDir,
                    "editor/${request.scene.state}",
                )
            )
        }

    }

    /**
     * Recomputes all six flags from the given selection. Pass the list just published to
     * selection, since it is not read back from the LiveData.
     */
    fun updateLimits(selectedItems: List<InternalMedia>?) {
        when {
            (selectedItems?.size ?: 0) >= request.maxCount -> {
                mutableCanAddImages.value = false
                mutableCanAddVideos.value = false
                mutableCanAddGifs.value = false
            }
            else -> {
                // GIFs match "image/gif" exactly. Images are other "image" types. Videos are any
                // "video" type.
                val noneSelected = selectedItems.isNullOrEmpty()
                val gifSelected = if (noneSelected) 0 else selectedItems?.let {
                    it.count {
                        it.mimeType == "image/gif"
                    }
                } ?: 0
                val videoSelected = if (noneSelected) 0 else selectedItems?.count {
                    it.mimeType.startsWith("video")
                } ?: 0
                val imageSelected = if (noneSelected) 0 else selectedItems?.count {
                    it.mimeType != "image/gif" && it.mimeType.startsWith("image")
                } ?: 0
                when {
                    request.checkSingleType -> {
                        // Single type: a type stays open only while nothing is picked, or while it
                        // is the type already picked and still below its own count. For example,
                        // imageCount 9 with 2 images picked leaves images open and closes videos
                        // and GIFs.
                        mutableCanAddGifs.value = (gifSelected > 0 && gifSelected < request.gifCount) || noneSelected
                        mutableCanAddVideos.value = (videoSelected > 0 && videoSelected < request.videoCount) || noneSelected
                        mutableCanAddImages.value = (imageSelected > 0 && imageSelected < request.imageCount) || noneSelected
                    }
                    else -> {
                        // Mixed types: each type is open while below its own count. For example,
                        // gifCount 1 with one GIF picked closes GIFs only.
                        mutableCanAddGifs.value = gifSelected < request.gifCount
                        mutableCanAddVideos.value = videoSelected < request.videoCount
                        mutableCanAddImages.value = imageSelected < request.imageCount
                    }
                }
            }
        }
        when {
            request.checkSingleType -> {
                // A type is submittable only while it can still be added and maxCount is above 1.
                // In single-type mode, its own count must also be above 1. For example, maxCount 1
                // makes every flag false.
                mutableGifSubmittable.value = mutableCanAddGifs.value == true && request.gifCount > 1 && request.maxCount > 1
                mutableVideoSubmittable.value = mutableCanAddVideos.value == true && request.videoCount > 1 && request.maxCount > 1
                mutableImageSubmittable.value = mutableCanAddImages.value == true && request.imageCount > 1 && request.maxCount > 1
            }
            else -> {
                mutableGifSubmittable.value = mutableCanAddGifs.value == true && request.maxCount > 1
                mutableVideoSubmittable.value = mutableCanAddVideos.value == true && request.maxCount > 1
                mutableImageSubmittable.value = mutableCanAddImages.value == true && request.maxCount > 1
            }
        }
    }

    /**
     * Collections.swap throws IndexOutOfBoundsException for a bad index. Nothing happens while
     * selection is unset. The counts do not change, so updateLimits is not rerun.
     */
    fun swapMedia(a: Int, b: Int) {
        mutableSelection.value?.toMutableList()?.also { list ->
            Collections.swap(list, a, b)
        }?.also {
            mutableSelection.value = it
        }
    }


    override fun onCleared() {
        super.onCleared()
        // Stops the loading loop at its next isCanceled check, which closes the cursors still
        // open.
        cancellationSignal.cancel()
    }
}
