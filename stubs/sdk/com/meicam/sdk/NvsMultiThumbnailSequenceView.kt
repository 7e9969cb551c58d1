// Stand-in for the Meishe engine's thumbnail strip (see NvsStreamingContext.kt): a horizontal
// scroll view that shows no thumbnails, as nothing is decoded.
package com.meicam.sdk

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

open class NvsMultiThumbnailSequenceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    HorizontalScrollView(context, attrs, defStyleAttr) {
    var pixelPerMicrosecond = 0.0
    var startPadding = 0
    var endPadding = 0
}
