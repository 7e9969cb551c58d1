/*
 * Carries the options of a media-picking request (counts, durations, capture, size editing with an
 * aspect ratio and minimum size, and transcoding) between Android components as a Parcelable. Both
 * secondary constructors pass their values on to the primary one. writeToParcel and
 * ParcelCreator.createFromParcel must handle the same fields in the same order and width, or every
 * value after the first mismatch is read from the wrong bytes.
 */
package com.solranor.media.gallery

import android.os.Parcel
import android.os.Parcelable
import gallery.LoadState

/**
 * Given only scene, a request allows 6 items in total and 2 each of video, image and GIF, with
 * minDuration 3000 and maxDuration Int.MAX_VALUE. Capture is on, preview and size editing are off,
 * and gallery video transcoding is on.
 */
class MediaRequest(
    val scene: LoadState,
    val requestCode: Int = 0,
    val maxCount: Int = 6,//最大数量
    val videoCount: Int = 2,//视频最大数量
    val imageCount: Int = 2,
    val gifCount: Int = 2,
    val checkSingleType: Boolean = false,
    val minDuration: Int = 3000,
    val maxDuration: Int = Int.MAX_VALUE,//视频最大时长
    val enableCapture: Boolean = true,
    val enablePreview: Boolean = false,
    val enableSizeEdit: Boolean = false,
    val specialRadioNum: Int = 0,// 指定比例
    val specialRadioDen: Int = 0,
    val minSize: Int = 0,
    val transcodeGalleryVideo: Boolean = true
) : Parcelable {
    /**
     * The form the Java screens call, with every value given and the default mask of Kotlin's
     * synthetic constructor after them; the mask changes nothing.
     */
    constructor(
        scene: LoadState, requestCode: Int, maxCount: Int, videoCount: Int, imageCount: Int, gifCount: Int,
        checkSingleType: Boolean, minDuration: Int, maxDuration: Int, enableCapture: Boolean, enablePreview: Boolean,
        enableSizeEdit: Boolean, specialRadioNum: Int, specialRadioDen: Int, minSize: Int, transcodeGalleryVideo: Boolean,
        @Suppress("UNUSED_PARAMETER") defaultMask: Int
    ) : this(
        scene, requestCode, maxCount, videoCount, imageCount, gifCount, checkSingleType, minDuration, maxDuration,
        enableCapture, enablePreview, enableSizeEdit, specialRadioNum, specialRadioDen, minSize, transcodeGalleryVideo
    )

    /**
     * The form the Kotlin screens call by name: crop is size editing to aspectX:aspectY,
     * outputSize (or maxSize) the least side an image needs, hasCameraItem the camera tab.
     * minCount, showOriginal and originalOnly have no field here and change nothing.
     */
    constructor(
        scene: LoadState, requestCode: Int = 0, maxCount: Int = 6, videoCount: Int = 2, imageCount: Int = 2,
        gifCount: Int = 2, checkSingleType: Boolean = false, minCount: Int = 0, hasCameraItem: Boolean = true,
        crop: Boolean = false, enableSizeEdit: Boolean = crop, aspectX: Int = 0, aspectY: Int = 0,
        outputSize: Int = 0, maxSize: Int = outputSize, showOriginal: Boolean = true, originalOnly: Boolean = false
    ) : this(
        scene, requestCode, maxCount, videoCount, imageCount, gifCount, checkSingleType,
        enableCapture = hasCameraItem, enableSizeEdit = enableSizeEdit, specialRadioNum = aspectX,
        specialRadioDen = aspectY, minSize = maxSize
    )

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes scene as its integer state, then every other field in declaration order, which
     * createFromParcel reads back by position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(scene.state)
        parcel.writeInt(requestCode)
        parcel.writeInt(maxCount)
        parcel.writeInt(videoCount)
        parcel.writeInt(imageCount)
        parcel.writeInt(gifCount)
        // checkSingleType is the only flag written as a byte, so the reader must use readByte here
        // and readInt for the other booleans, which are written as 1 or 0.
        parcel.writeByte((if (checkSingleType) 1 else 0).toByte())
        parcel.writeInt(minDuration)
        parcel.writeInt(maxDuration)
        parcel.writeInt(if (enableCapture) 1 else 0)
        parcel.writeInt(if (enablePreview) 1 else 0)
        parcel.writeInt(if (enableSizeEdit) 1 else 0)
        parcel.writeInt(specialRadioNum)
        parcel.writeInt(specialRadioDen)
        parcel.writeInt(minSize)
        parcel.writeInt(if (transcodeGalleryVideo) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<MediaRequest> {
        override fun createFromParcel(parcel: Parcel): MediaRequest {
            // Only states 0 to 3 are recognised; any other written state makes unparcelling throw,
            // so a LoadState whose state lies outside 0–3 cannot make the round trip.
            val scene = when (parcel.readInt()) {
                0 -> LoadState.PendingState
                1 -> LoadState.StartedState
                2 -> LoadState.FinishedState
                3 -> LoadState.FailedState
                else -> throw RuntimeException()
            }
            val requestCode = parcel.readInt()
            val maxCount = parcel.readInt()
            val videoCount = parcel.readInt()
            val imageCount = parcel.readInt()
            val gifCount = parcel.readInt()
            // This byte counts any non-zero value as true, while the int-encoded flags below count
            // only exactly 1 as true.
            val checkSingleType = parcel.readByte() != 0.toByte()
            val minDuration = parcel.readInt()
            val maxDuration = parcel.readInt()
            val enableCapture = parcel.readInt() == 1
            val enablePreview = parcel.readInt() == 1
            val enableSizeEdit = parcel.readInt() == 1
            val specialRadioNum = parcel.readInt()
            val specialRadioDen = parcel.readInt()
            val minSize = parcel.readInt()
            val transcodeGalleryVideo = parcel.readInt() == 1

            // All values are passed by position, so no defaults apply. For example, a request
            // built by name with crop=true, aspectX=1, aspectY=1 and outputSize=720 comes back
            // with enableSizeEdit true, specialRadioNum 1, specialRadioDen 1 and minSize 720.
            return MediaRequest(
                scene,
                requestCode,
                maxCount,
                videoCount,
                imageCount,
                gifCount,
                checkSingleType,
                minDuration,
                maxDuration,
                enableCapture,
                enablePreview,
                enableSizeEdit,
                specialRadioNum,
                specialRadioDen,
                minSize,
                transcodeGalleryVideo
            )
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<MediaRequest?> {
            return arrayOfNulls(size)
        }
    }
}
