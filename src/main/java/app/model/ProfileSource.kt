package app.model

/**
 * Lets different types expose a profile id, title and image media.
 */
interface ProfileSource{
    val profileId: String
    val title: String
    val profile: MediaBo<ImageBo>
}
