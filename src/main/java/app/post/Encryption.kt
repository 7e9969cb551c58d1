package app.post

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Whether post videos play muted, shared by every video in the post lists; null until a video with
 * sound is first tapped, and read as muted.
 */
object Encryption {
    val muteState = MutableLiveData<Boolean>()
    val liveData: LiveData<Boolean> get() = muteState
}
