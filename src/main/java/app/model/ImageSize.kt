package app.model

/** The kind of a media's info (ImageBo, VideoBo, AudioBo); MediaInfoJsonDeserializer picks it. */
interface ImageSize

/** A media object under the name its callers use. */
typealias MediaRef<T> = MediaBo<T>
