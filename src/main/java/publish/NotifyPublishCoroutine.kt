/*
 * Drains the repository's upload queue one post at a time. For the head post it checks each media
 * file's MD5, prepares the image and video uploads, uploads them, then sends a post mutation with
 * the upload keys and marks. Progress goes to resultState in three bands: preparation fills 0 to
 * 0.2, the upload maps into 0.2 to 0.98, and success sets 1. On failure the post is removed with
 * its files and an error dialog is shown.
 */
package publish

import android.accounts.NetworkErrorException
import app.api2.PostMutationRequest
import app.event.ApiResult
import app.event.Http
import app.exception.ClientException
import app.exception.ServerException
import app.model.ObjectExtBo
import app.model.PublishingPostProgress
import app.upload.Media
import app.upload.Uploader
import app.upload.prepareUploadImage
import app.upload.prepareUploadVideo
import app.util2.deleteRecursively
import app.util2.logger
import app.util2.md5File
import com.solranor.humuus.App
import java.io.File
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun PublisherRepository.notifyPublish() {
    // isLoaded stays true for the whole drain and is reset in the finally block, even on
    // cancellation or an exception.
    isLoaded = true
    try {
        while (coroutineContext.isActive) {
            // The post is only read here; it leaves the queue only through dequeueAndDeleteFiles.
            val post = uploadQueue.firstOrNull() ?: break
            val medias = post.medias
            val uploadMedias = ArrayList<Media>()
            // Maps a media's index in post.medias to its index in uploadMedias, because
            // unsupported types and null prepare results are skipped. For example, [image, audio,
            // video] gives {0→0, 2→1}.
            val uploadIndexOf = HashMap<Int, Int>()
            var allProgress = 0f
            for ((mediaIndex, item) in medias.withIndex()) {
                val editMd5 = withContext(Dispatchers.IO) {
                    md5File(App.instance, item.uri)
                }
                if (editMd5 != item.editMd5) {
                    // file no longer matches its recorded checksum: give up on this post
                    uploadMedias.clear()
                    break
                }
                val uploadItem = when {
                    item.mimeType.startsWith("image") -> prepareUploadImage(item.uri, item.mimeType, item.omd5)
                    item.mimeType.startsWith("video") -> prepareUploadVideo(item.uri, item.mimeType, item.omd5, item.cover)
                    else -> continue
                }
                uploadItem?.let {
                    uploadIndexOf[mediaIndex] = uploadMedias.size
                    uploadMedias.add(it)
                }
                // Each prepared media adds 0.2 divided by the media count, so with 4 media each
                // step adds 0.05. Media skipped by continue add nothing, so this band can end
                // below 0.2.
                allProgress += 0.2f / medias.size
                post.progress = allProgress
                logger.d { allProgress }
                resultState.value = PublishingPostProgress(post.id, allProgress)
            }
            if (!coroutineContext.isActive) break
            // The list is empty when an MD5 mismatched or when nothing could be prepared.
            if (uploadMedias.isEmpty()) {
                PublisherRepository.dequeueAndDeleteFiles(this)
                PublisherRepository.showErrorDialog(this)
                continue
            }
            var uploadNetworkErrorNumber = 0
            while (coroutineContext.isActive) {
                val upload = try {
                    withContext(Dispatchers.IO) {
                        val uploader = Uploader(3, uploadMedias)
                        uploader.upload { p ->
                            val service = p * 0.78f + 0.2f
                            allProgress = service
                            post.progress = service
                            logger.d { allProgress }
                            resultState.postValue(PublishingPostProgress(post.id, service))
                        }
                    }
                } catch (e: NetworkErrorException) {
                    // Network exceptions and -100 results share this counter, which is never
                    // reset. After 20 failures in total, 1 s apart, the post is dropped.
                    if (++uploadNetworkErrorNumber >= 20) {
                        PublisherRepository.dequeueAndDeleteFiles(this)
                        PublisherRepository.showErrorDialog(this)
                        break
                    }
                    delay(1000)
                    continue
                } catch (e: ClientException) {
                    PublisherRepository.dequeueAndDeleteFiles(this)
                    PublisherRepository.showErrorDialog(this)
                    break
                } catch (e: ServerException) {
                    PublisherRepository.dequeueAndDeleteFiles(this)
                    PublisherRepository.showErrorDialog(this)
                    break
                }
                var marks: ArrayList<ObjectExtBo>? = null
                // Marks are keyed by the original media index, so marks on media that were not
                // uploaded are dropped. marks stays null if no mark matches.
                for ((index, mark) in post.marksOfIndex) {
                    val uploadIndex = uploadIndexOf[index] ?: continue
                    val ext = ObjectExtBo(upload.keys[uploadIndex].key, mark)
                    if (marks == null) marks = ArrayList()
                    marks.add(ext)
                }
                val result = Http.postForString(
                    PostMutationRequest(upload.upload, post.text, post.canComment, post.locationBo, marks)
                )
                // A -100 error is retried like a network failure, and the retry repeats the whole
                // upload.
                if (result is ApiResult.Error && result.et == -100) {
                    if (++uploadNetworkErrorNumber >= 20) {
                        PublisherRepository.dequeueAndDeleteFiles(this)
                        PublisherRepository.showErrorDialog(this)
                        break
                    }
                    delay(1000)
                    continue
                }
                if (result is ApiResult.Error) {
                    PublisherRepository.dequeueAndDeleteFiles(this)
                    PublisherRepository.showErrorDialog(this)
                    break
                }
                allProgress = 1f
                post.progress = 1f
                resultState.value = PublishingPostProgress(post.id, 1f)
                break
            }
            delay(1000)
            // The identity check stops this line from removing the next queued post when a failure
            // path has already dequeued this one.
            if (uploadQueue.firstOrNull() === post) PublisherRepository.dequeueAndDeleteFiles(this)
        }
    } finally {
        deleteRecursively(File(App.instance.externalCacheDir, "editor/" + 0))
        isLoaded = false
    }
}
