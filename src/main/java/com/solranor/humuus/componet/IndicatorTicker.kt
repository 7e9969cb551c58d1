package com.solranor.humuus.componet

class IndicatorTicker(
    val indicator: AudioIndicator
) : Runnable {
    override fun run() {
        // Cycles barCount 1, 2, 3, 1 every 500 ms; ticking stops once handler is null.
        indicator.barCount = (indicator.barCount + 1).takeIf { it <= 3 } ?: 1
        indicator.invalidate()
        indicator.handler?.postDelayed(this, 500)
    }
}
