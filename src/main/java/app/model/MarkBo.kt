/*
 * Describes one mark placed at a point; only localID carries no q5.b_2 key.
 */
package app.model

data class MarkBo(
    @q5.b_2("mid")
    val id: String?,
    @q5.b_2("position")
    val position: PointBo,
    @q5.b_2("type")
    val type: Int,
    @q5.b_2("title")
    val title: String?,
    @q5.b_2("target")
    val target: String,
    val localID: Int
)
