package app.model

import json.JsonName

/**
 * @description  坐标
 */
data class PointBo(
    //Point	坐标
    @JsonName("x")
    val x: Int,
    @JsonName("y")
    val y: Int
)
