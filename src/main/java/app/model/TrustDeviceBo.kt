/*
 * One trusted device: its id, name, detail and whether it is the current device. All four are
 * mutable.
 */
package app.model

import json.JsonName

data class TrustDeviceBo(
    @JsonName("trust_id")
    //设备唯一标识
    var trustID: String,
    //设备名称
    @JsonName("name")
    var name: String,
    //设备详情
    @JsonName("detail")
    var detail: String,
    //是否是当前设备
    @JsonName("current")
    var current: Boolean
)
