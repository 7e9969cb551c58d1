package app.model

/**
 * Shared fields so different types can be shown with profile media.
 */
interface ProfileSource{
    val id:String
    val title: String
    val profile: MediaBo<ImageBo>
}
