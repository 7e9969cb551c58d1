package app.model

import q5.b_2

/**
 * 外部链接
 */
data class WebpageBo(
    @b_2("title") var title: String,
    @b_2("description") var description: String?,
    /**
     * 缩略图
     */
    @b_2("thumb") var thumb: String,
    @b_2("url") var url: String
) {
}
