/*
 * Mutable holder for a MediaRecorder reference, empty until something assigns it.
 */
package com.solranor.humuus.componet

import android.media.MediaRecorder

class RecorderHolder {
    var recorder: MediaRecorder? = null
}
