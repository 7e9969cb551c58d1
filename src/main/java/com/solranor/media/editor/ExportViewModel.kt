package com.solranor.media.editor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solranor.humuus.Resource

/** What an editor exported for the publish screen. */
class ExportViewModel : ViewModel() {
    val exportedClips = MutableLiveData<Resource<List<ClipInfo>>>()
}
