package app.model

import java.util.UUID

// 正在发送的
data class PublishingPostBo(
    val text: String?,
    val medias: List<PublishMedia>,
    val locationBo: PublishLocationBo?,
    val marksOfIndex: Map<Int, List<MarkBo>>,
    val canComment: Boolean,
    val id: String = UUID.randomUUID().toString(),
    var progress: kotlin.Float = 0f
) {}
