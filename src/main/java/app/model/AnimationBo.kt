/*
 * Pairs a string key with required image media and an optional cover.
 */
package app.model

import q5.b_2

data class AnimationBo(
    @b_2("k") var key: String,
    @b_2("obj") var media: MediaBo<ImageBo>,
    @b_2("cover") var cover: MediaBo<ImageBo>?
) {
}
