package widget

import androidx.lifecycle.Observer
import com.solranor.humuus.post.BasePostFragment

/**
 * Applies the shared mute flag to the list's playing video, if there is one. A null value mutes.
 */
class MuteObserver(private val fragment: BasePostFragment) : Observer<Boolean?> {

    override fun onChanged(value: Boolean?) {
        fragment.videoView?.mute = value ?: true
    }
}
