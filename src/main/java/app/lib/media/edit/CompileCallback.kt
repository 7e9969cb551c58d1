package app.lib.media.edit

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import app.lib.media.export.ExportManager
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.solranor.humuus.Resource
import com.solranor.media.editor.ClipInfo
import java.io.File

/**
 * Ends one video export: when the engine has written [file], its cover is taken at the chosen
 * frame and the clip goes to the publish screen; either way the loading flag drops.
 */
class CompileCallback(
    private val viewModel: TimelineEditorViewModel,
    private val file: File,
    private val streamingContext: NvsStreamingContext,
    val muted: Boolean
) : NvsStreamingContext.CompileCallback {
    override fun onCompileProgress(timeline: NvsTimeline?, progress: Int) {}

    override fun onCompileFinished(timeline: NvsTimeline?) {
        ExportManager.callbacks.remove(this)
        val cover = saveCover()
        viewModel.exportViewModel.exportedClips.postValue(
            Resource(listOf(ClipInfo(file.absolutePath, cover?.absolutePath, viewModel.outPoint - viewModel.inPoint)))
        )
        viewModel.compileResult.postValue(false)
        viewModel.mutableExportedClip.postValue(Resource(Unit))
    }

    override fun onCompileFailed(timeline: NvsTimeline?) {
        ExportManager.callbacks.remove(this)
        viewModel.compileResult.postValue(false)
    }

    /** The frame at the cover time, counted from the kept stretch's start, as a JPEG beside the video. */
    private fun saveCover(): File? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(file.absolutePath)
            val frame = retriever.getFrameAtTime((viewModel.coverTime - viewModel.inPoint).coerceAtLeast(0)) ?: return null
            File(file.parentFile, file.nameWithoutExtension + "-cover.jpg").also { cover ->
                cover.outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }
        } catch (e: RuntimeException) {
            null
        } finally {
            retriever.release()
        }
    }
}
