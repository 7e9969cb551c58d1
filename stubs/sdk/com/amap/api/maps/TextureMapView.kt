// Stand-in for AMap's map view (com.amap.api:3dmap), whose native renderer cannot run here: a plain
// placeholder surface with a dot for each marker. A finger's drag pans the camera, and the map's
// touch listener sees each touch.
package com.amap.api.maps

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.amap.api.maps.model.LatLng

class TextureMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val map = AMap(this)
    private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private var lastX = 0f
    private var lastY = 0f

    init {
        setBackgroundColor(Color.rgb(0xDD, 0xE8, 0xD0))
    }

    fun onCreate(state: Bundle?) {}
    fun onResume() {}
    fun onPause() {}
    fun onDestroy() {}
    fun onSaveInstanceState(state: Bundle) {}

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_MOVE && map.uiSettings.gestures) {
            // The map follows the finger: the point under it stays under it.
            val projection = map.projection
            val from = projection.fromScreenLocation(android.graphics.Point(lastX.toInt(), lastY.toInt()))
            val to = projection.fromScreenLocation(android.graphics.Point(event.x.toInt(), event.y.toInt()))
            val target = map.cameraPosition.target
            map.moveCamera(CameraUpdateFactory.changeLatLng(
                LatLng(target.latitude + from.latitude - to.latitude, target.longitude + from.longitude - to.longitude)))
        }
        lastX = event.x
        lastY = event.y
        map.touchListener?.onTouch(event)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (marker in map.markers) {
            val point = map.projection.toScreenLocation(marker.position)
            canvas.drawCircle(point.x.toFloat(), point.y.toFloat(), 12f, markerPaint)
        }
    }
}
