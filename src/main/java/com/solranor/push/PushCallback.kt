package com.solranor.push

/**
 * The outcome of [PushChannel.initialize]: the vendor's token for this device, or an error.
 */
interface PushCallback {
    fun onRegistered(platform: PushChannel.PushPlatform, token: String)

    fun onError(errorCode: Int, reason: String?)
}
