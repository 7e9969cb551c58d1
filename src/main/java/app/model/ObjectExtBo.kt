package app.model

import json.JsonName

/**
 * @description   扩展字段
 */
data class ObjectExtBo(
    @JsonName("key")
    val key: Long,
    @JsonName("marks")
    val marks: List<MarkBo>
)
