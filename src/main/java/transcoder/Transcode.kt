package transcoder

import android.content.res.AssetFileDescriptor
import android.media.MediaFormat
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.media.picker.ImageRatioPairs
import app.util2.Logger2
import app.util2.closeQuietly
import app.util2.copyFile
import com.solranor.humuus.App
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.Future
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object Transcode {

    val log = Logger2("Transcode")

    suspend fun concat(
        uris: List<Uri>,
        outFile: File,
        progress: ((Double) -> Unit)?,
    ) {
        // Output goes to a sibling file first and is moved to outFile only after the task
        // finishes.
        val temp = File(outFile.absolutePath + "intermediate")
        val transcoder = r8.d_2.b_2(temp.absolutePath)

        val fds = mutableListOf<AssetFileDescriptor>()
        try {
            uris.forEach { uri ->
                val fd = withContext(Dispatchers.IO) {
                    App.instance.contentResolver.openAssetFileDescriptor(uri, "rw")
                } ?: throw FileNotFoundException("video uri: $uri not found!")
                fds.add(fd)
                val ds = g9.a_2(fd)
                transcoder.b.add(ds)
                transcoder.c.add(ds)
            }
        } catch (e: FileNotFoundException) {
            // Descriptors opened before the failing uri are closed here, then the error is
            // rethrown.
            fds.forEach { it.closeQuietly() }
            throw e
        }

        val sizeTransform = e9.c_2(
            AspectRatioTransform(ImageRatioPairs.ratioPortrait.let { it.first.toFloat() / it.second }),
            e9.a_2(640, 854),
        )
        val videoTransform = e9.c_2().apply {
            a.add(sizeTransform)
        }
        val opt = VideoStrategy.Options().apply {
            resizeTransform = videoTransform
            frameRate = 30
            videoBitRate = Long.MIN_VALUE
            iFrameIntervalSeconds = 3f
            videoMime = MediaFormat.MIMETYPE_VIDEO_AVC
        }

        transcoder.apply {
            g = VideoStrategy(opt)
            f = h9.c_2()
            d = object : TranscodeListenerAdapter() {
                override fun b(progress_: Double) {
                    progress?.invoke(progress_)
                }
            }
        }
        val task = transcoder.a()

        withContext(Dispatchers.IO) {
            try {
                // Blocks until transcoding ends, which is why this runs on the IO dispatcher. A
                // failure inside the task surfaces here.
                task.get()
                // When this call returns false, temp is renamed onto outFile instead. The finally
                // block deletes temp either way.
                if (!hh.a_2.a(temp, outFile)) {
                    temp.renameTo(outFile)
                }
            } finally {
                fds.forEach { it.closeQuietly() }
                temp.delete()
            }
        }
    }

    suspend fun transcodeOrCopy(
        inputUri: Uri,
        outFile: File,
        maxDurationMs: Long,
        landscape: Boolean,
        progress: ((Double) -> Unit)?,
    ) {
        val temp = File(outFile.absolutePath + "intermediate")

        val fd = withContext(Dispatchers.IO) {
            App.instance.contentResolver.openAssetFileDescriptor(inputUri, "r")
        } ?: throw FileNotFoundException("video uri: $inputUri not found!")

        val sizeTransform: e9.d_2 = if (landscape) {
            e9.a_2(640, Int.MAX_VALUE)
        } else {
            e9.c_2(
                AspectRatioTransform(ImageRatioPairs.ratioPortrait.let { it.first.toFloat() / it.second }),
                e9.a_2(640, 854),
            )
        }

        val status: Int
        try {
            // Suspends until the listener reports a status, fails with the thrown exception, or
            // cancels the coroutine.
            status = suspendCancellableCoroutine<Int> { cont ->
                var task: Future<Void>? = null

                val dataSource: g9.d_2 = g9.g_2(fd.fileDescriptor).let { ds ->
                    if (!ds.i) {
                        ds.a()
                    }
                    ds.b()
                    // Trim sources longer than the allowed duration (durations are in microseconds)
                    return@let if (ds.b() > maxDurationMs * 1_000L) {
                        // The clip keeps the range from 0 to the limit, for example maxDurationMs
                        // 60_000 gives 60_000_000 µs.
                        g9.c_2(ds, 0, maxDurationMs * 1_000L)
                    } else {
                        ds
                    }
                }
                val transcoder = r8.d_2.b_2(temp.absolutePath)
                transcoder.b.add(dataSource)
                transcoder.c.add(dataSource)

                val videoTransform = e9.c_2().apply {
                    a.add(sizeTransform)
                }
                val opt = VideoStrategy.Options().apply {
                    resizeTransform = videoTransform
                    frameRate = 30
                    videoBitRate = Long.MIN_VALUE
                    iFrameIntervalSeconds = 3f
                    videoMime = MediaFormat.MIMETYPE_VIDEO_AVC
                }

                transcoder.apply {
                    g = VideoStrategy(opt)
                    f = h9.c_2()
                    // A different k9 value is used when the source was wrapped by the trim at 125.
                    h = if (dataSource is g9.c_2) {
                        k9.c_2()
                    } else {
                        k9.a_2()
                    }
                    e = Handler(Looper.getMainLooper())
                    d = object : r8.c_2 {
                        override fun a(status_: Int) {
                            cont.resume(status_)
                        }

                        override fun b(progress_: Double) {
                            // Cancellation is only noticed here: once the coroutine is no longer
                            // active, the next progress tick cancels the running task with
                            // interruption instead of reporting progress. Before task is assigned,
                            // the null check makes this report progress.
                            if (!cont.isActive && task?.isCancelled == false) {
                                task?.cancel(true)
                            } else {
                                progress?.invoke(progress_)
                            }
                        }

                        override fun c(exception: Throwable) {
                            cont.resumeWithException(exception)
                        }

                        override fun d() {
                            cont.cancel()
                        }
                    }
                }
                // task is assigned after the listener is built, so the listener reads it through
                // the captured variable.
                task = transcoder.a()
            }
        } finally {
            // The descriptor is closed whether transcoding completed, failed or was cancelled.
            fd.closeQuietly()
        }

        // Status 1: the input is copied to the output unchanged
        if (status == 1) {
            if (!App.instance.copyFile(inputUri, Uri.fromFile(outFile))) {
                throw IOException("cannot copy input: $inputUri to output: $outFile")
            }
            return
        }

        withContext(Dispatchers.IO) {
            try {
                if (!hh.a_2.a(temp, outFile)) {
                    temp.renameTo(outFile)
                }
            } finally {
                temp.delete()
            }
        }
    }

}
