package app.core.media.camera

import java.io.File

/**
 * One photo or video piece the camera took: its file, the capture it came from, its place among
 * the session's pieces, and the aspect ratio (num:den, width to height) it was taken at.
 */
data class RecordedClip(
    val file: File,
    val params: CaptureParams,
    val index: Int,
    val ratioNum: Int,
    val ratioDen: Int
)

/** The capture device a piece was taken with, and whether it faces back. */
data class CaptureParams(val cameraIndex: Int, val backFacing: Boolean)
