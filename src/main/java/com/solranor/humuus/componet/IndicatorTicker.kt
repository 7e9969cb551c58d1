package com.solranor.humuus.componet

class IndicatorTicker(
    val indicator: AudioIndicator
) : Runnable {
    override fun run() {
        // Cycles visibleBars 1, 2, 3, 1 every 500 ms; ticking stops once handler is null.
        indicator.visibleBars = (indicator.visibleBars + 1).takeIf { it <= 3 } ?: 1
        indicator.invalidate()
        indicator.handler?.postDelayed(this, 500)
    }
}
