package com.solranor.humuus.componet

import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.solranor.humuus.data.bo.LocationBo
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceView
import com.solranor.widgets.VerticalTextView
import font.getTypeface
import app.imageloader.GlideImageLoader
import app.model.ImageSize
import app.model.MediaBo
import app.model.PageResult
import ui.setTextRes
import app.util2.LinkClickHandler
import app.util2.Logger
import app.util2.hasText

/**
 * Zero marks an attribute as unset, both for resource ids and for corner radii.
 */
const val DEFAULT_VALUE = 0

private val logger = Logger("ViewBindingEx")

@BindingAdapter(value = ["customShapeAppearance", "customShapeAppearanceOverlay"], requireAll = false)
fun View.setCustomShapeAppearance(shapeAppearanceRes: Int, shapeAppearanceOverlayRes: Int) {
    val builder = ShapeAppearanceModel.builder(context, shapeAppearanceRes, shapeAppearanceOverlayRes)
    val drawable = MaterialShapeDrawable(builder.build())
    val fillColor = drawable.fillColor
    background = drawable
}

@BindingAdapter("items")
fun RecyclerView.setItems(items: List<Any>?) {
    // A null list is ignored and the adapter keeps what it already shows.
    if (null == items) return
    if (adapter is BaseLoadMoreAdapter<*, *>) {
        val adapter0: BaseLoadMoreAdapter<Any, RecyclerView.ViewHolder>  = adapter as BaseLoadMoreAdapter<Any, RecyclerView.ViewHolder>
        // The footer is merged into items first, so the differ receives the list with the footer
        // included.
        adapter0.setItemsWithFooter(items)
        adapter0.differ.submitList(adapter0.items)
    } else if (adapter is ListAdapter<*, *>) {
        (adapter as ListAdapter<Any, RecyclerView.ViewHolder>).submitList(items)
    }
}

@BindingAdapter("items")
fun RecyclerView.setItemsState(result: PageResult<Any>?) {
    // Footer state is updated even for a null result, which falls into the loading branch before
    // the early return below.
    if (adapter is BaseLoadMoreAdapter<*, *>) {
        val adapter0 = (adapter as BaseLoadMoreAdapter<Any, *>)
        when (result) {
            is PageResult.Failure -> {
                adapter0.showFailedFooter()
            }

            is PageResult.Success -> {
                // More pages show the loading footer, a last non-empty page shows "no more", and
                // an empty result shows the empty footer.
                if (result.hasMore) adapter0.showLoadingFooter()
                else if (result.items.isNotEmpty()) adapter0.showNoMoreFooter()
                else adapter0.showEmptyFooter()
            }

            else -> {
                adapter0.showLoadingFooter()
            }
        }
    }
    if (null == result) return
    if (adapter is BaseLoadMoreAdapter<*, *>) {
        (adapter as BaseLoadMoreAdapter<Any, RecyclerView.ViewHolder>).submitItems(result?.items)
    } else if (adapter is ListAdapter<*, *>) {
        (adapter as ListAdapter<Any, RecyclerView.ViewHolder>).submitList(result?.items)
    }
}


/**
 * Throws ClassCastException when layoutParams is not a MarginLayoutParams; the float is truncated
 * toward zero.
 */
@BindingAdapter("marginEnd")
fun View.setMarginEnd(marginEnd: Float) {
    // Set the margin end of the view here.
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.rightMargin = marginEnd.toInt()
}

@BindingAdapter("marginStart")
fun View.setMarginStart(marginStart: Float) {
    // Set the margin start of the view here.
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.leftMargin = marginStart.toInt()
}


@BindingAdapter("marginTop")
fun View.setMarginTop(marginTop: Float) {
    // Set the marginTop of the view here
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.topMargin = marginTop.toInt()
}

@BindingAdapter("paddingBottom")
fun View.setPaddingBottom(paddingBottom: Float) {
    // Set the paddingBottom of the view here
    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom.toInt())
}

@BindingAdapter("format_count")
fun TextView.setFormattedCount(count: Int) {
    val text = when {
        // Integer division truncates, e.g. 1999 gives "1k" and 2500000 gives "2m"; Int.MAX_VALUE
        // gives "2b".
        count < 1000 -> "$count"
        count < 1000000 -> "${count / 1000}k"
        count < 1000000000 -> "${count / 1000000}m"
        else -> "${count / 1000000000}b"
    }
    this.text = text
}

@BindingAdapter("setDefaultLinkClickHandler")
fun VerticalTextView.setDefaultLinkClickHandler(enabled: Boolean) {
    if (enabled) {
        isCheckLink = true
        linkClickListener = LinkClickHandler
    }
}

@BindingAdapter(value = ["hintTextRes", "hintTextString"], requireAll = false)
fun VerticalTextView.setHint(hintTextRes: Int, hintTextString: String?) {
    // A resource id takes priority over the plain string.
    if (hintTextRes != DEFAULT_VALUE) {
        hint = context.getString(hintTextRes)
    } else {
        hint = hintTextString
    }
}

@BindingAdapter( value = [
        "fragment", "setImage", "setImageRes", "setObject",
        "scene", "blurRadius", "loadSize", "circle", "scale", "placeholder",
        "corner", "cornerTopLeft", "cornerTopRight",
        "cornerBottomRight", "cornerBottomLeft"
    ], requireAll = false)
fun ImageView.loadImage(
        fragment: Fragment?,
        uri: Uri?,
        resource: Int = 0,
        media: MediaBo<out ImageSize>? = null,

        scene: Int = 0,
        blurRadius: Float = 0f,

        loadSize: Int? = null,
        circle: Boolean? = null,
        scale: String? = null,
        placeholder: Int = DEFAULT_VALUE,
        corner: Float = DEFAULT_VALUE.toFloat(),
        cornerTopLeft: Float = corner,
        cornerTopRight: Float = corner,
        cornerBottomRight: Float = corner,
        cornerBottomLeft: Float = corner
) {
    // Without a fragment, only a resource id can be shown; uri and media are ignored.
    if (resource != 0 && fragment == null) {
        setImageResource(resource)
        return
    }
    if (fragment == null) return

    var loader: GlideImageLoader = if (uri != null) {
        // Rebinding the same source does nothing, so the running load is not restarted. The tag is
        // stored before loading starts.
        if (uri == getTag(R.id.imageViewSource)) return
        setTag(R.id.imageViewSource, uri)
        GlideImageLoader(fragment).apply { setUri(uri) }
    } else if (media != null) {
        if (media == getTag(R.id.imageViewSource)) return
        setTag(R.id.imageViewSource, media)
        GlideImageLoader(fragment).apply { setMedia(media) }
    } else if (resource != 0)
        // Resource loads set no tag, so they are never skipped as duplicates.
        GlideImageLoader(fragment).apply { resourceId = resource }
    else
        GlideImageLoader(fragment)

    loadSize?.let {
        loader.apply {
            width = loadSize
            height = loadSize
        }
    }

    // When called from data binding, unset per-corner attributes arrive as 0 rather than as
    // corner. The uniform corner is then used only if all four are 0. Order: top-left, top-right,
    // bottom-right, bottom-left.
    if (cornerTopLeft != DEFAULT_VALUE.toFloat() || cornerTopRight != DEFAULT_VALUE.toFloat()
            || cornerBottomRight != DEFAULT_VALUE.toFloat() || cornerBottomLeft != DEFAULT_VALUE.toFloat()) {
        loader.cornerRadii = floatArrayOf(cornerTopLeft, cornerTopRight, cornerBottomRight, cornerBottomLeft)
    } else if (corner != DEFAULT_VALUE.toFloat()) {
        loader.cornerRadii = floatArrayOf(corner, corner, corner, corner)
    }

    if (circle == true) loader.circleCrop = true

    // A non-blank scale becomes the cache suffix, so each scale is cached separately.
    if (scale.hasText()) {
        loader.cacheSuffix = scale!!
    }

    if (blurRadius > 0f) loader.blurRadius = blurRadius

    if (placeholder != 0) loader.placeholderRes = placeholder

    loader.into(this)
}

@BindingAdapter("mongolTypeface")
fun TextView.setMongolTypeface(enabled: Boolean) {
    // Typeface type 1 is the default typeface
    val typeface =
            if (enabled)
                getTypeface(context, 1)
            else null
    setTypeface(typeface)
}

@BindingAdapter(value = ["textRes", "textString"], requireAll = false)
fun TextView.setTextOrRes(textRes: Int, textString: String?) {
    text = if (textRes != 0) context.getString(textRes) else textString
}


@BindingAdapter("locationDisAddress")
fun TextView.setLocationAddress(location: LocationBo) {
    text = StringBuilder().apply {
        append(location.distance ?: "")
        if (location.distance != null) append(" ")
        append(location.address)
    }.toString()
}

@BindingAdapter(
    value = ["textRes", "textString", "bottomIconSpan", "topIconSpan", "spannableString"],
    requireAll = false
)
fun VerticalTextView.setTextWithIcons(
    textRes: Int,
    textString: String?,
    bottomIconRes: Int,
    topIconRes: Int,
    spannableString: SpannableString?
) {
    when {
        // An "s" placeholder is appended and covered by the icon span, e.g. "Hi" becomes "His"
        // with the icon on index 2.
        bottomIconRes != DEFAULT_VALUE -> SendMediasCoroutine(context.getDrawable(bottomIconRes)!!, 0).let { th ->
            val text = textString ?: if (textRes != 0) context.getString(textRes) else ""
            val ss1 = SpannableString("${text}s").apply {
                setSpan(th, length - 1, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            setText(ss1)
        }
        topIconRes != DEFAULT_VALUE -> context.getDrawable(topIconRes)!!.let { drawable ->
            if (this is VerticalTextAppearanceView) drawable.setTint(textColors?.getColorForState(drawableState, 0) ?: 0)
            // A leading placeholder carries the icon, shifted up by its own height.
            val th = SendMediasCoroutine(drawable, -drawable.intrinsicHeight)
            val ss2 = SpannableString("s${textString ?: context.getString(textRes)}").apply {
                setSpan(th, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            setText(ss2)

        }
        // Precedence: bottom icon, top icon, text resource, spannable, then plain string.
        textRes != DEFAULT_VALUE -> setTextRes(textRes)
        spannableString.hasText() -> setText(spannableString)
        else -> setText(textString)
    }
}

@BindingAdapter("text")
fun setText(view: VerticalTextView, text: String?) {
    // Skips setText when the text is unchanged, so repeated binding passes cause no extra work.
    if (text == view.text) {
        return
    }
    view.setText(text)
}

@BindingAdapter(value = ["textBreakForSpace", "textBreakForSpaceRes"], requireAll = false)
fun VerticalTextView.setTextBreakForSpace(text: String?, textRes: Int) {
    if (textRes != DEFAULT_VALUE) {
        // Each single whitespace character becomes a newline, e.g. "a b" becomes "a\nb"; two
        // spaces give an empty line.
        setText(context.getString(textRes).replace("\\s".toRegex(), "\n"))
    } else {
        setText(text?.replace("\\s".toRegex(), "\n"))
    }
}

@BindingAdapter("visible")
fun ContentLoadingProgressBar.setVisible(visible: Boolean) {
    if (visible) show() else hide()
}
