/*
 * Runs every 50 ms on the view's handler, updating the recording duration, adding one normalised
 * amplitude bar and refreshing the seconds label; at 59900 ms it stops recording instead of
 * rescheduling.
 */
package com.solranor.humuus.componet

class AmplitudeUpdater(private val view: VoiceRecordView) : Runnable {
    override fun run() {
        val nowMillis = System.currentTimeMillis()
        view.recordDuration = nowMillis - view.recordStartTime

        // The raw amplitude is divided by 10000 and capped at 1.0, so 5000 gives 0.5 and 25000
        // gives 1.0; with no recorder it gives 0.
        val maxAmplitudeNorm = (view.recorderHolder.recorder?.maxAmplitude ?: 0) / 10000.0
        val amplitudeFactor = if (maxAmplitudeNorm > 1.0) 1.0 else maxAmplitudeNorm

        view.binding.amplitudeView.amplitudes.add(amplitudeFactor)
        view.binding.amplitudeView.apply {
            if (amplitudes.size > maxBars) amplitudes.removeAt(0)
            invalidate()
        }

        view.binding.label = "${view.recordDuration / 1000}s"
        view.binding.executePendingBindings()

        if (view.recordDuration < 59900) {
            view.handler.postDelayed(this, 50L)
        } else {
            view.stopRecording(false)
        }
    }
}
