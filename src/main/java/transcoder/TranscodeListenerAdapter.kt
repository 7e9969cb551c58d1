package transcoder

import com.otaliastudios.transcoder.TranscoderListener

/** A [TranscoderListener] whose subclasses override only the callbacks they need. */
abstract class TranscodeListenerAdapter : TranscoderListener {
    override fun onTranscodeProgress(progress: Double) {}
    override fun onTranscodeCompleted(successCode: Int) {}
    override fun onTranscodeCanceled() {}
    override fun onTranscodeFailed(exception: Throwable) {}
}
