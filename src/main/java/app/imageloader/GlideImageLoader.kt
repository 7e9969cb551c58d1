/*
 * Builds Glide requests from chained setters and runs them into an ImageView or to a file.
 * resolveModel turns the stored resource id, Uri or MediaBo into a Glide model. It first tries
 * resolveVideoModel for a sized variant named by cacheSuffix, and it wraps encrypted media in a
 * GlideUrl with key and IV headers. into picks transformations from the view's scale type plus the
 * crop, corner and blur settings, while downloadToFile blocks until Glide returns the file.
 * Setters only store state, so they must run before into or downloadToFile.
 */
package app.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import com.solranor.humuus.componet.BlurTransformation
import com.solranor.humuus.componet.CornerTransformation
import com.solranor.imgs.R
import app.util2.Logger2
import app.model.ImageBo
import app.model.ImageSize
import app.model.MediaBo
import app.model.VideoBo
import java.io.File
import java.util.concurrent.ExecutionException

/**
 * Exactly one of context and fragment is non-null, because each public constructor passes a
 * non-null value and null for the other; the !! calls rely on this.
 */
class GlideImageLoader private constructor(
    @JvmField val context: Context?,
    @JvmField val fragment: Fragment?
) : ImageLoader {
    private val logger = Logger2("GlideImageLoader")
    constructor(context: Context) : this(context, null)
    constructor(fragment: Fragment) : this(null, fragment)

    companion object {
        private val fitCenterLazy = lazy { FitCenter() }
        private val centerCropLazy = lazy { CenterCrop() }
        // One CircleCrop instance is shared by all loaders and is built the first time a circular
        // request needs it.
        private val circleCropLazy = lazy { CircleCrop() }

        /**
         * 预设的快照尺寸映射
         */
        private val snapshotSizes = mapOf(
            "" to 60,
            "" to 120,
            "" to 180,
            "" to 240,
            "" to 300,
            "" to 360
        )
    }

    private var uri: Uri? = null
    // Hidden from Java, which calls the setMedia below.
    @set:JvmSynthetic
    var media: MediaBo<out ImageSize>? = null
    /**
     * Shown while loading; setting 0 skips the placeholder call in into.
     */
    private var placeholderRes: Int = R.color.humuus_place_holder
    /**
     * Any non-zero id wins over uri and media in resolveModel.
     */
    var resourceId: Int = 0
    var blurRadius: Float = 0f
    /**
     * When null, resolveVideoModel returns null at once and no sized variant is used.
     */
    var cacheSuffix: String? = null
    /**
     * Width and height stay 0 unless setSize sets both to one value; the override is applied only
     * when both are positive.
     */
    private var width: Int = 0
    private var height: Int = 0
    private var circleCrop: Boolean = false
    private var cornerRadii: FloatArray? = null
    /**
     * Set by asBitmap; it switches into to a Bitmap request and a Bitmap target.
     */
    private var bitmapOnly = false
    override fun downloadToFile(): File? {
        val model = resolveModel()
        // A local file Uri is returned directly, without Glide, but only if the file exists;
        // otherwise the result is null.
        val file = if (model is Uri && model.scheme == "file") {
            model.path?.let { File(it) }?.takeIf { it.exists() }
        } else {
            @Suppress("CheckResult")
            try {
                val builder = if (fragment != null) {
                    Glide.with(fragment)
                } else {
                    Glide.with(context!!)
                }

                // 同步执行加载
                applyOverrideSize(builder.asFile().load(model)).submit(Int.MIN_VALUE, Int.MIN_VALUE).get()
            } catch (e: ExecutionException) {
                // Failed or interrupted loads return null rather than throwing.
                e.printStackTrace()
                null
            } catch (e: InterruptedException) {
                e.printStackTrace()
                null
            }
        }
        return file
    }

    /**
     * 应用覆盖尺寸
     */
    private fun <T> applyOverrideSize(builder: RequestBuilder<T>): RequestBuilder<T> {
        if (width > 0 && height > 0) {
            return builder.override(width, height)
        }
        return builder
    }

    fun setCircleCrop(circle: Boolean): ImageLoader {
        circleCrop = circle
        return this
    }

    fun setCornerRadii(vararg radii: Float): ImageLoader {
        cornerRadii = radii
        return this
    }

    /**
     * 解析模型
     */
    private fun resolveModel(): Any? {
        // Priority is resourceId, then uri, then media; with none set the model is null.
        return when {
            resourceId != 0 -> resourceId
            // A sized variant from resolveVideoModel replaces the Uri when cacheSuffix is set.
            uri != null -> resolveVideoModel() ?: uri
            media != null -> {
                resolveVideoModel() ?: run {
                    val m = media!!
                    val uri = m.url.toUri()
                    // startsWith("http") also matches https, so both schemes reach here; other
                    // schemes use the Uri unchanged.
                    if (uri.scheme?.startsWith("http") == true) {
                        when (val info = m.info) {
                            is VideoBo -> {
                                val encrypt = m.encrypt
                                // Plain videos load a snapshot frame; with cover null the URL
                                // gains ?x-oss-process=video/snapshot,t_0.
                                if (encrypt == null) {
                                    "${m.url}?x-oss-process=video/snapshot,t_${info.cover ?: 0}".toUri()
                                } else {
                                    val header = LazyHeaders.Builder()
                                        .addHeader("encryptKey", encrypt.encryptKey)
                                        .addHeader("encryptIv", encrypt.encryptIv)
                                        .build()
                                    // An encrypted video loads its separate cover URL with key and
                                    // IV headers, which EncryptedModelLoader.handles requires.
                                    GlideUrl(encrypt.cover, header)
                                }
                            }

                            else -> {
                                val encrypt = m.encrypt
                                if (encrypt == null) {
                                    m.url.toUri()
                                } else {
                                    val header = LazyHeaders.Builder()
                                        .addHeader("encryptKey", encrypt.encryptKey)
                                        .addHeader("encryptIv", encrypt.encryptIv)
                                        .build()
                                    GlideUrl(m.url, header)
                                }
                            }
                        }
                    } else {
                        uri
                    }
                }
            }

            else -> null
        }
    }

    /**
     * 根据缓存后缀解析带尺寸的资源地址
     */
    private fun resolveVideoModel(): Any? {
        val suffix = cacheSuffix ?: return null
        // When uri is set, media is never consulted: an http(s) Uri gains !suffix, and any other
        // Uri is returned as is.
        uri?.let {
            return if (it.scheme?.startsWith("http") == true) {
                "$it!$suffix".toUri()
            } else {
                it
            }
        }
        val m = media ?: return null
        if (m.info is ImageBo) {
            val encrypt = m.encrypt
            val uri = m.url.toUri()
            // Unlike resolveModel, only the exact schemes http and https are accepted here.
            if (uri.scheme == "http" || uri.scheme == "https") {
                // Unencrypted images simply append !suffix to the URL.
                return if (encrypt == null) {
                    "${m.url}!$suffix".toUri()
                } else {
                    val header = LazyHeaders.Builder()
                        .addHeader("encryptKey", encrypt.encryptKey)
                        .addHeader("encryptIv", encrypt.encryptIv)
                        .build()
                    val url = m.url
                    val dotIndex = url.lastIndexOf('.')
                    // Splits at the last dot; with no dot, the whole URL is the base and the
                    // extension is empty.
                    val (base, ext) = if (dotIndex < 0) {
                        url to ""
                    } else {
                        url.substring(0, dotIndex) to url.substring(dotIndex)
                    }
                    if (base.substring(base.length - 2) == "") {
                        GlideUrl("${base.substring(0, base.length - 2)}-$suffix$ext", header)
                    } else {
                        // The suffix goes before the extension: photo.jpg with suffix s gives
                        // photo-s.jpg.
                        GlideUrl("$base-$suffix$ext", header)
                    }
                }
            }
        } else if (m.info is VideoBo) {
            val info = m.info as VideoBo
            val uri = m.url.toUri()
            if (uri.scheme == "http" || uri.scheme == "https") {
                // Encrypted videos fall through to null, so resolveModel loads their cover
                // instead.
                if (m.encrypt == null) {
                    // A video of unknown size takes the plain snapshot instead.
                    val size = snapshotSizes[suffix]?.takeIf { info.width > 0 && info.height > 0 } ?: return null
                    // The longer side is scaled so that the shorter one equals size, using integer
                    // division: 1920x1080 with size 120 gives 213 for the width.
                    val timeParam = "?x-oss-process=video/snapshot,t_${info.cover ?: 0},f_jpg," +
                            if (info.width > info.height) {
                                "${info.width * size / info.height}$size"
                            } else {
                                "$size${info.height * size / info.width}"
                            }
                    return "${m.url}$timeParam".toUri()
                }
            }
        }

        // Other info types and non-http(s) media get no sized variant.
        return null
    }

    fun into(view: ImageView) {
        // Glide.with(fragment) binds the request to the fragment's lifecycle; otherwise the
        // request follows the context.
        val builder = if (fragment != null) {
            Glide.with(fragment)
        } else {
            Glide.with(context!!)
        }

        // The cast lets the Bitmap and Drawable builders share one code path.
        @Suppress("UNCHECKED_CAST")
        var requestBuilder = applyOverrideSize((if (bitmapOnly) {
            builder.asBitmap().load(resolveModel())
        } else {
            builder.load(resolveModel())
        }) as RequestBuilder<Any>)

        if (placeholderRes != 0) {
            requestBuilder = requestBuilder.placeholder(placeholderRes)
        }
        val transformations = mutableListOf<Transformation<Bitmap>>().apply {
            // Glide applies scale-type transforms itself only in into(ImageView); since a custom
            // target is used below, they are added here.
            when (view.scaleType) {
                ImageView.ScaleType.CENTER_CROP -> add(CenterCrop())
                ImageView.ScaleType.CENTER_INSIDE,
                ImageView.ScaleType.FIT_CENTER -> add(FitCenter())
                else -> {}
            }
            // Order matters: scaling runs first, then circle or corner clipping, then blur on the
            // clipped bitmap; circleCrop overrides cornerRadii.
            if (circleCrop) {
                add(circleCropLazy.value)
            } else run {
                cornerRadii?.let { add(CornerTransformation(*it)) }
            }

            if (blurRadius > 0f) {
                if (fragment != null) {
                    add(BlurTransformation(fragment.requireContext(), blurRadius))
                } else {
                    add(BlurTransformation(context, blurRadius))
                }
            }

        }.toTypedArray()
        requestBuilder = requestBuilder.transform(*transformations)

        @Suppress("UNCHECKED_CAST")
        if (bitmapOnly) {
            // waitForLayout makes the target wait until the view is laid out before reading its
            // size.
            requestBuilder.into(BitmapImageViewTarget(view).waitForLayout() as Target<Any>)
        } else {
            requestBuilder.into(DrawableImageViewTarget(view).waitForLayout() as Target<Any>)
        }
    }

    fun setUri(uri: Uri): ImageLoader {
        this.uri = uri
        return this
    }

    fun setMedia(media: MediaBo<out ImageSize>): ImageLoader {
        this.media = media
        return this
    }

    fun setCacheSuffix(cacheSuffix: String?): ImageLoader {
        this.cacheSuffix = cacheSuffix
        return this
    }

    fun setPlaceholderRes(placeholderRes: Int): ImageLoader {
        this.placeholderRes = placeholderRes
        return this
    }

    /**
     * Sets a square override size, giving both sides the same value.
     */
    fun setSize(width: Int): ImageLoader {
        this.width = width
        this.height = width
        return this
    }

    fun asBitmap(): ImageLoader {
        bitmapOnly = true
        return this
    }

}
