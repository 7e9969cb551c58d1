/*
 * Holds a banner's id, background image media and link, each read from its JsonName key.
 */
package app.model

import q5.JsonName

data class Banner(
    @JsonName("id") val bannerId: String,
    @JsonName("background") val background: MediaBo<ImageBo>,
    @JsonName("link") val link: Link
) {
    override fun toString(): String = "BannerBo(id=$bannerId, background=$background, link=$link)"
}
