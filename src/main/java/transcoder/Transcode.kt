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
import com.otaliastudios.transcoder.Transcoder
import com.otaliastudios.transcoder.TranscoderListener
import com.otaliastudios.transcoder.resize.AspectRatioResizer
import com.otaliastudios.transcoder.resize.AtMostResizer
import com.otaliastudios.transcoder.resize.MultiResizer
import com.otaliastudios.transcoder.resize.Resizer
import com.otaliastudios.transcoder.source.AssetFileDescriptorDataSource
import com.otaliastudios.transcoder.source.ClipDataSource
import com.otaliastudios.transcoder.source.DataSource
import com.otaliastudios.transcoder.source.FileDescriptorDataSource
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy
import com.otaliastudios.transcoder.strategy.PassThroughTrackStrategy
import com.otaliastudios.transcoder.validator.DefaultValidator
import com.otaliastudios.transcoder.validator.WriteAlwaysValidator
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

/**
 * Entry points for turning one or more content URIs into an AVC video file. Each entry point
 * writes to a sibling temp file first and then moves the result onto the requested output.
 */
object Transcode {

    val log = Logger2("Transcode")

    /**
     * Joins the given URIs into one output in list order. It suspends until the transcode
     * finishes, and any failure from the task is rethrown to the caller.
     */
    suspend fun concat(
        uris: List<Uri>,
        outFile: File,
        progress: ((Double) -> Unit)?,
    ) {
        // The temp path is the output path with a suffix appended, so "/x/out.mp4" becomes
        // "/x/out.mp4intermediate" in the same directory.
        val temp = File(outFile.absolutePath + "intermediate")
        val transcoder = Transcoder.into(temp.absolutePath)

        val fds = mutableListOf<AssetFileDescriptor>()
        // Descriptors must stay open for the whole transcode. If opening one fails partway, only
        // the ones already opened are closed here, and then the error is rethrown.
        try {
            uris.forEach { uri ->
                val fd = withContext(Dispatchers.IO) {
                    App.instance.contentResolver.openAssetFileDescriptor(uri, "r")
                } ?: throw FileNotFoundException("video uri: $uri not found!")
                fds.add(fd)
                val ds = AssetFileDescriptorDataSource(fd)
                transcoder.addDataSource(ds)
            }
        } catch (e: Throwable) {
            fds.forEach { it.closeQuietly() }
            throw e
        }

        // The picture is first fitted to the portrait ratio from ratioPortrait, and then bounded
        // by 640 and 854.
        val sizeTransform = MultiResizer(
            AspectRatioResizer(ImageRatioPairs.ratioPortrait.let { it.first.toFloat() / it.second }),
            AtMostResizer(640, 854),
        )
        val videoTransform = MultiResizer().apply {
            addResizer(sizeTransform)
        }
        val opt = DefaultVideoStrategy.Builder(videoTransform)
            .frameRate(30)
            .bitRate(Long.MIN_VALUE)
            .keyFrameInterval(3f)
            .mimeType(MediaFormat.MIMETYPE_VIDEO_AVC)

        transcoder.apply {
            setVideoTrackStrategy(opt.build())
            setAudioTrackStrategy(PassThroughTrackStrategy())
            setListener(object : TranscodeListenerAdapter() {
                override fun onTranscodeProgress(progress_: Double) {
                    progress?.invoke(progress_)
                }
            })
        }
        // transcode() starts work in the background and returns a Future. The blocking get() below
        // therefore runs on the IO dispatcher.
        val task = transcoder.transcode()

        // The finally block closes every descriptor and removes the temp file whether get()
        // succeeds, fails or is interrupted.
        withContext(Dispatchers.IO) {
            try {
                task.get()
                // If the copy fails, a rename is tried instead, and its result is not checked.
                // After a successful rename the delete below finds no file.
                if (!moveFile(temp, outFile)) {
                    temp.renameTo(outFile)
                }
            } finally {
                fds.forEach { it.closeQuietly() }
                temp.delete()
            }
        }
    }

    /**
     * Transcodes a single input, clipped to maxDurationMs, or copies it unchanged when the
     * transcoder reports status 1. The listener callbacks bridge the transcoder's asynchronous
     * result into this suspend call.
     */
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

        // For landscape input the second bound is Int.MAX_VALUE, so only the 640 bound limits the
        // size. Portrait input gets the same ratio and 640 by 854 chain as concat.
        val sizeTransform: Resizer = if (landscape) {
            AtMostResizer(640, Int.MAX_VALUE)
        } else {
            MultiResizer(
                AspectRatioResizer(ImageRatioPairs.ratioPortrait.let { it.first.toFloat() / it.second }),
                AtMostResizer(640, 854),
            )
        }

        val status: Int
        // This flag decides who closes the descriptor: the finally block below, or a listener
        // callback.
        var taskStarted = false
        try {
            status = suspendCancellableCoroutine<Int> { cont ->
                var task: Future<Void>? = null

                // The source is initialized when needed so that durationUs can be read. For
                // example, with maxDurationMs 15000 the limit is 15_000_000 µs, so a 20 s source
                // is clipped to the range 0 to 15_000_000.
                val dataSource: DataSource = FileDescriptorDataSource(fd.fileDescriptor).let { ds ->
                    if (!ds.isInitialized) {
                        ds.initialize()
                    }
                    ds.durationUs
                    // Trim sources longer than the allowed duration (durations are in microseconds)
                    return@let if (ds.durationUs > maxDurationMs * 1_000L) {
                        ClipDataSource(ds, 0, maxDurationMs * 1_000L)
                    } else {
                        ds
                    }
                }
                val transcoder = Transcoder.into(temp.absolutePath)
                transcoder.addDataSource(dataSource)

                val videoTransform = MultiResizer().apply {
                    addResizer(sizeTransform)
                }
                val opt = DefaultVideoStrategy.Builder(videoTransform)
                    .frameRate(30)
                    .bitRate(Long.MIN_VALUE)
                    .keyFrameInterval(3f)
                    .mimeType(MediaFormat.MIMETYPE_VIDEO_AVC)

                transcoder.apply {
                    setVideoTrackStrategy(opt.build())
                    setAudioTrackStrategy(PassThroughTrackStrategy())
                    // The write-always validator is used when the source was trimmed to the limit.
                    setValidator(if (dataSource is ClipDataSource) {
                        WriteAlwaysValidator()
                    } else {
                        DefaultValidator()
                    })
                    // All listener callbacks run on the main thread, so they never race one
                    // another over cont or task.
                    setListenerHandler(Handler(Looper.getMainLooper()))
                    setListener(object : TranscoderListener {
                        override fun onTranscodeCompleted(status_: Int) {
                            fd.closeQuietly()
                            cont.resume(status_)
                        }

                        override fun onTranscodeProgress(progress_: Double) {
                            // This runs when the coroutine was cancelled while the task is still
                            // running. The task is cancelled once with interrupt, and progress
                            // stops being reported. Before transcode() returns, task is null and
                            // progress is simply forwarded.
                            if (!cont.isActive && task?.isCancelled == false) {
                                task?.cancel(true)
                            } else {
                                progress?.invoke(progress_)
                            }
                        }

                        override fun onTranscodeFailed(exception: Throwable) {
                            fd.closeQuietly()
                            cont.resumeWithException(exception)
                        }

                        // Cancelling the continuation makes the suspend call throw
                        // CancellationException.
                        override fun onTranscodeCanceled() {
                            fd.closeQuietly()
                            cont.cancel()
                        }
                    })
                }
                // The listener is registered before the task starts, so no callback can be missed.
                // task is assigned afterwards for the cancel check above.
                task = transcoder.transcode()
                taskStarted = true
            }
        } finally {
            // The descriptor is closed here if the task never started; otherwise the listener
            // closes it once the task completes, fails or is cancelled.
            if (!taskStarted) fd.closeQuietly()
        }

        // Status 1: the input is copied to the output unchanged
        if (status == 1) {
            // Copies from the original URI rather than the temp file, and returns without moving
            // anything.
            if (!App.instance.copyFile(inputUri, Uri.fromFile(outFile))) {
                throw IOException("cannot copy input: $inputUri to output: $outFile")
            }
            return
        }

        // For any other successful status, the transcoded temp file becomes the output in the same
        // way as in concat.
        withContext(Dispatchers.IO) {
            try {
                if (!moveFile(temp, outFile)) {
                    temp.renameTo(outFile)
                }
            } finally {
                temp.delete()
            }
        }
    }

    /** Copies from over to, replacing it; false when that fails. */
    private fun moveFile(from: File, to: File): Boolean =
        try {
            // The copy replaces any existing target. A missing source or a write error surfaces as
            // an IOException and becomes false.
            from.copyTo(to, overwrite = true)
            true
        } catch (e: IOException) {
            false
        }

}
