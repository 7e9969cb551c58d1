/*
 * Holds the publishing state that outlives the publish screen: the post placeholder text, the last
 * place name, and a first-in-first-out upload queue whose copies are pushed to queueState for
 * observers. PostPublishViewModel appends posts to the queue, and the companion's
 * dequeueAndDeleteFiles removes the head and deletes its local files. The LiveData fields are set
 * through value, which must happen on the main thread. checkMainThread throws when called from any
 * other thread.
 */
package publish

import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api2.EmailRequest
import app.base.ui.MainActivityHolder
import app.data.factory.Repository
import app.event.ApiResult
import app.event.Http
import app.model.PublishingPostBo
import app.model.PublishingPostProgress
import app.util2.Logger2

import com.solranor.humuus.componet.GlobalDialogShower

import kotlinx.coroutines.CoroutineScope

import java.io.File

class PublisherRepository(
        private val scope: CoroutineScope? = null
) : Repository {
    var placeholder: String? = null
    var isLoaded: Boolean = false
    var lastLocation: String? = null
    /**
     * Keeps the previous placeholder on any non-success result. A successful response without a
     * placeholder key makes getString throw.
     */
    suspend fun loadPostPlaceHolder() {
        Http.postForJSONObject(EmailRequest(4)).let {
            if (it is ApiResult.Success) {
                placeholder = it.data.getString("placeholder")
            }
        }
    }

    fun checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw RuntimeException("please call from main thread")
        }
    }

    val uploadQueue = mutableListOf<PublishingPostBo>()
    val queueState = MutableLiveData<List<PublishingPostBo>>()
    val queueStateLive: LiveData<List<PublishingPostBo>> = queueState

    /** True while posts wait in the upload queue; HomeViewModel.isIdle reads it. */
    val checkUpdate: Boolean get() = uploadQueue.isNotEmpty()

    private val logger = Logger2("PublisherRepository")

    val resultState = MutableLiveData<PublishingPostProgress>()
    val resultStateLive: LiveData<PublishingPostProgress> = resultState

    override fun release() {
    }



    companion object {
        /**
         * The dialog cannot be dismissed by back or outside taps. Nothing is shown while no main
         * activity is held.
         */
        fun showErrorDialog(it: PublisherRepository) {
            GlobalDialogShower(ErrorDialogFactory).apply {
                isCancelable = false
            }.show(MainActivityHolder.mainActivity?.supportFragmentManager ?: return, null)
        }

        /**
         * Does nothing on an empty queue. Otherwise it drops only the head post, publishes a copy
         * of the rest, and deletes each media file that exists at its uri path, skipping uris
         * without a path.
         */
        fun dequeueAndDeleteFiles(it: PublisherRepository) {
            val publish = it.uploadQueue.removeFirstOrNull() ?: return
            it.queueState.value = ArrayList(it.uploadQueue)
            publish.medias.forEach { info ->
                val file = File(info.uri.path ?: return@forEach)
                if (file.exists()) file.delete()
            }
        }
    }
}
