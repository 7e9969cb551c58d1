package feed

import androidx.lifecycle.MutableLiveData

/**
 * Whether videos in post lists play without sound. Shared by every list, so muting one video
 * mutes the others; videos start muted.
 */
val videoMuted = MutableLiveData<Boolean>(true)
