package com.solranor.media.camera

import app.core.media.camera.RecordedClip
import app.core.media.config.EditorConfig
import app.core.media.edit.EditorViewModel
import app.core.media.timeline.ClipEditor
import app.lib.media.export.ExportManager
import com.meicam.sdk.NvsStreamingContext
import com.solranor.humuus.Resource
import com.solranor.media.gallery.MediaRequest
import java.io.File

/** The editing settings of a picker request: the defaults. */
val MediaRequest.settings: EditorConfig get() = EditorConfig()

/** Whether another picker step (preview or size editing) follows, so Done reads as Next. */
val MediaRequest.nextStep: Boolean get() = enablePreview || enableSizeEdit

fun ExportManager.streamingContext(): NvsStreamingContext = NvsStreamingContext.getInstance()

/** Deletes the files of a camera session. */
fun EditorConfig.Companion.clearSession(sessionDir: File) {
    sessionDir.listFiles()?.forEach { it.deleteRecursively() }
}

/**
 * Hands what the camera took to the editor: one timeline at the clips' aspect ratio, its longest
 * side the largest size allowed, with the clips one after another; a photo goes to the image
 * editor, video pieces to the video editor.
 */
fun EditorViewModel.applyClips(clips: List<RecordedClip>, image: Boolean) {
    val first = clips.firstOrNull() ?: return
    val maxSize = if (image) maxImageSize else maxVideoSize
    val (width, height) = if (first.ratioNum >= first.ratioDen) maxSize to maxSize * first.ratioDen / first.ratioNum
    else maxSize * first.ratioNum / first.ratioDen to maxSize
    val timeline = ClipEditor.createTimeline(width, height, NvsStreamingContext.getInstance())
    val track = timeline.appendVideoTrack()
    clips.forEach { track.appendClip(it.file.absolutePath) }
    EditorConfig.applyTo(config, timeline)
    if (image) mutableImageEdit.value = Resource(timeline) else mutableVideoEdit.value = Resource(timeline)
}
