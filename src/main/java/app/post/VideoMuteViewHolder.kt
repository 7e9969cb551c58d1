package app.post

import android.os.Handler
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MediaCardBinding
import app.model.MediaBo
import app.model.VideoBo

class VideoMuteViewHolder(
    internal val binding: MediaCardBinding,
    private val onVideoStartOrStopListener: OnVideoStartOrStopListener
) : RecyclerView.ViewHolder(binding.root), View.OnAttachStateChangeListener,
    Observer<Boolean?>, Runnable {

    var muteState: MediaBo<VideoBo>? = null
    /**
     * The no-argument Handler binds to the creating thread's looper, so this holder must be built
     * on a looper thread.
     */
    private val handler: Handler = Handler()

    init {
        binding.root.addOnAttachStateChangeListener(this)
    }

    /**
     * Each change restarts the 5000 ms timer. run() hides the icon once five seconds pass with no
     * further change.
     */
    override fun onChanged(t: Boolean?) {
        handler.removeCallbacks(this)
        handler.postDelayed(this, 5000)
        // Video without audio always shows the selected icon. A null value also shows selected.
        if (muteState?.info?.audio == true) {
            binding.muteIcon.isSelected = t ?: true
        } else {
            binding.muteIcon.isSelected = true
        }
        binding.muteIcon.visibility = View.VISIBLE
    }

    override fun onViewAttachedToWindow(v: View?) {
        onVideoStartOrStopListener.onStartOrStop()
        // The observer is registered only while attached and removed on detach, so observeForever
        // never outlives attachment.
        Encryption.liveData.observeForever(this)
    }

    override fun onViewDetachedFromWindow(v: View?) {
        onVideoStartOrStopListener.onStartOrStop()
        Encryption.liveData.removeObserver(this)
    }

    override fun run() {
        binding.muteIcon.visibility = View.GONE
    }

    interface OnVideoStartOrStopListener {
        fun onStartOrStop()
    }
}
