/*
 * A topic with its id, title and post count, plus nullable follow, cover and page data. Pending
 * alone has no JsonName and no default, so it must always be passed to the constructor.
 */
package app.model

import json.JsonName

data class TopicBo(
    @JsonName("tid")
    val tid: String,
    @JsonName("title")
    val title: String,
    @JsonName("posts")
    val posts: Int,//关联了的投稿数量
    @JsonName("following")
    val following: Boolean?,//是否关注该话题
    @JsonName("followers")
    val followers: Int?,
    @JsonName("cover")
    val profile: MediaRef<ImageBo>?,
    @JsonName("page")
    val page: String?,

    val pending: Boolean
)
