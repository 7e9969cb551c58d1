package video

/** The feed's name for a post video as a player source: its URL with the decryption key and iv, when it has them. */
typealias MediaVideoSource = app.stream.EncryptedVideoSource
