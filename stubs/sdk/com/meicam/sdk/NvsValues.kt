// Stand-ins for the Meishe engine's small value types (see NvsStreamingContext.kt).
package com.meicam.sdk

class NvsRational(@JvmField var num: Int, @JvmField var den: Int)

class NvsVideoResolution {
    @JvmField var imageWidth = 0
    @JvmField var imageHeight = 0
    @JvmField var imagePAR: NvsRational? = null
    @JvmField var bitDepth = 8
}

class NvsAudioResolution {
    @JvmField var sampleRate = 44100
    @JvmField var channelCount = 2
}

class NvsSize(@JvmField var width: Int, @JvmField var height: Int)

class NvsVolume(@JvmField var leftVolume: Float, @JvmField var rightVolume: Float)

class NvsVideoFrameInfo {
    @JvmField var frameWidth = 0
    @JvmField var frameHeight = 0
    @JvmField var pixelFormat = 0
    @JvmField var isRec601 = false
    @JvmField var isFullRangeYuv = false
    @JvmField var isFrontCamera = false
    @JvmField var displayRotation = 0
    @JvmField var flipHorizontally = false
}

class NvsCaptureDeviceCapability {
    @JvmField var maxZoom = 0
}
