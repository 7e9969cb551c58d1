/*
 * Pairs one image media record with an optional origin flag.
 */
package app.model

data class ChatImageBo(
    @q5.b_2("o")
    val origin: Boolean? = null,
    @q5.b_2("obj")
    val image: MediaBo<ImageBo>
)
