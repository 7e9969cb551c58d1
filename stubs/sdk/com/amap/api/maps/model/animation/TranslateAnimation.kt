// Stand-in for AMap's map SDK (see com/amap/api/maps/model/MapModel.kt): a marker's move towards a point.
package com.amap.api.maps.model.animation

import com.amap.api.maps.model.Animation
import com.amap.api.maps.model.LatLng

class TranslateAnimation(val target: LatLng) : Animation()
