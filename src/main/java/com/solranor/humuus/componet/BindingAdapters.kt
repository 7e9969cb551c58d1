/*
 * Binding adapters and plain helpers that turn bound values into view state: text, hints, images,
 * shapes, margins, padding, visibility and list contents. All text goes through showText, which
 * prefers a resource id to the value and sends a VerticalTextView to setTextWithIcons and a plain
 * TextView to its text property. Most helpers below it only reorder arguments and forward them.
 * loadImage builds a GlideImageLoader and skips a source equal to the one kept in the view's
 * imageViewSource tag. List bindings feed a BaseLoadMoreAdapter or a ListAdapter, and a PageResult
 * also chooses the load-more footer.
 */
@file:JvmName("BindingAdapters")

package com.solranor.humuus.componet

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.Html
import android.text.method.LinkMovementMethod
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.databinding.BindingAdapter
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.solranor.humuus.data.bo.LocationBo
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceView
import com.solranor.widgets.VerticalEditText
import com.solranor.widgets.VerticalTextView
import app.text.TextViewUtils
import app.text2.MenksoftFontLoader
import app.imageloader.GlideImageLoader
import app.model.ImageSize
import app.model.MediaBo
import app.model.PageResult
import app.util2.LinkClickHandler
import app.util2.Logger
import app.util2.hasText

/**
 * 0 means "unset" for resource ids and corner radii below; Android never assigns 0 as a resource
 * id, so it cannot clash with a real one.
 */
const val DEFAULT_VALUE = 0

private val logger = Logger("ViewBindingEx")

/**
 * With requireAll = false, data binding calls this when either attribute is set and passes 0 for
 * the other; both ids go to ShapeAppearanceModel.builder.
 */
@BindingAdapter(value = ["customShapeAppearance", "customShapeAppearanceOverlay"], requireAll = false)
fun View.setCustomShapeAppearance(shapeAppearanceRes: Int, shapeAppearanceOverlayRes: Int) {
    val builder = ShapeAppearanceModel.builder(context, shapeAppearanceRes, shapeAppearanceOverlayRes)
    val drawable = MaterialShapeDrawable(builder.build())
    // A new shape has no fill colour and draws black under its text: it takes a light tint of the
    // text colour, so that the field shows and its text stays readable.
    val fillColor = ColorStateList.valueOf(MaterialColors.getColor(this, R.attr.colorOnSurface)).withAlpha(20)
    drawable.fillColor = fillColor
    background = drawable
}

/**
 * Null items are ignored, so the adapter keeps its last list; a view with any other adapter, or
 * none, is left alone. The casts are unchecked, so the elements must be what the adapter expects.
 */
@BindingAdapter("items")
fun RecyclerView.setItems(items: List<Any>?) {
    if (null == items) return
    if (adapter is BaseLoadMoreAdapter<*, *>) {
        val adapter0: BaseLoadMoreAdapter<Any, RecyclerView.ViewHolder>  = adapter as BaseLoadMoreAdapter<Any, RecyclerView.ViewHolder>
        adapter0.submitItems(items)
    } else if (adapter is ListAdapter<*, *>) {
        (adapter as ListAdapter<Any, RecyclerView.ViewHolder>).submitList(items)
    }
}

/**
 * The footer is set before the items. Failure shows the failed footer. Success with hasMore shows
 * the loading footer. Success without more but with items shows the no-more footer, and with no
 * items the empty footer. Any other result, null included, shows the loading footer.
 */
@BindingAdapter("items")
fun RecyclerView.setItemsState(result: PageResult<Any>?) {
    if (adapter is BaseLoadMoreAdapter<*, *>) {
        val adapter0 = (adapter as BaseLoadMoreAdapter<Any, *>)
        when (result) {
            is PageResult.Failure -> {
                adapter0.showFailedFooter()
            }

            is PageResult.Success -> {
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
    // A null result has only moved the footer to loading; otherwise the result's items are
    // submitted, for a Failure too.
    if (adapter is BaseLoadMoreAdapter<*, *>) {
        (adapter as BaseLoadMoreAdapter<Any, RecyclerView.ViewHolder>).submitItems(result?.items)
    } else if (adapter is ListAdapter<*, *>) {
        (adapter as ListAdapter<Any, RecyclerView.ViewHolder>).submitList(result?.items)
    }
}


/**
 * toInt truncates, so 12.7f becomes 12 px. The layout params must be MarginLayoutParams, which
 * depends on the parent; other params or null make the cast throw.
 */
@BindingAdapter("marginEnd")
fun View.setMarginEnd(marginEnd: Float) {
    // Set the margin end of the view here.
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.marginEnd = marginEnd.toInt()
}

/**
 * Same cast and truncation as setMarginEnd.
 */
@BindingAdapter("marginStart")
fun View.setMarginStart(marginStart: Float) {
    // Set the margin start of the view here.
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.marginStart = marginStart.toInt()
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

/**
 * Integer division truncates: 999 gives "999", 1500 gives "1k", 999999 gives "999k", 2500000 gives
 * "2m", and Int.MAX_VALUE gives "2b". Negative counts fall into the first case and show in full.
 */
@BindingAdapter("format_count")
fun TextView.setFormattedCount(count: Int) {
    val text = when {
        count < 1000 -> "$count"
        count < 1000000 -> "${count / 1000}k"
        count < 1000000000 -> "${count / 1000000}m"
        else -> "${count / 1000000000}b"
    }
    this.text = text
}

/**
 * Only true has an effect; false leaves link checking and the listener as they were.
 */
@BindingAdapter("setDefaultLinkClickHandler")
fun VerticalTextView.setDefaultLinkClickHandler(enabled: Boolean) {
    if (enabled) {
        setCheckLink(true)
        linkClickListener = LinkClickHandler
    }
}

/**
 * A non-zero resource id wins; otherwise hintTextString is used as it is, so null clears the hint.
 */
@BindingAdapter(value = ["hintTextRes", "hintTextString"], requireAll = false)
fun VerticalTextView.setHint(hintTextRes: Int, hintTextString: String?) {
    if (hintTextRes != DEFAULT_VALUE) {
        hint = context.getString(hintTextRes)
    } else {
        hint = hintTextString
    }
}

/**
 * Every attribute is optional, so data binding passes null or zero for those not set; the Kotlin
 * defaults apply only to Kotlin callers.
 */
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
    // GlideImageLoader needs a fragment, so without one a resource is set directly and any other
    // source is dropped.
    if (resource != 0 && fragment == null) {
        setImageResource(resource)
        return
    }
    if (fragment == null) return

    // Source order is uri, then media, then resource. A uri or media equal to the one kept in the
    // imageViewSource tag returns early, so rebinding the same source does not reload it;
    // otherwise the tag records the new source.
    var loader: GlideImageLoader = if (uri != null) {
        if (uri == getTag(R.id.imageViewSource)) return
        setTag(R.id.imageViewSource, uri)
        GlideImageLoader(fragment).apply { setUri(uri) }
    } else if (media != null) {
        if (media == getTag(R.id.imageViewSource)) return
        setTag(R.id.imageViewSource, media)
        GlideImageLoader(fragment).apply { setMedia(media) }
    } else if (resource != 0) {
        // Resource loads clear the tag, so they are never skipped as duplicates and a later
        // source is loaded again.
        setTag(R.id.imageViewSource, null)
        GlideImageLoader(fragment).apply { resourceId = resource }
    } else
        GlideImageLoader(fragment)

    // Each setting below is applied only for a non-default value, so unset attributes leave the
    // loader as it was built.
    loadSize?.let {
        loader.setSize(loadSize)
    }

    // From Kotlin, the per-corner defaults copy corner, so a lone corner already passes this test.
    // Data binding passes 0 for unset corners, so there a lone corner reaches the else branch.
    // Example: corner 8 with cornerTopLeft 16 gives radii 16, 0, 0, 0.
    if (cornerTopLeft != DEFAULT_VALUE.toFloat() || cornerTopRight != DEFAULT_VALUE.toFloat()
            || cornerBottomRight != DEFAULT_VALUE.toFloat() || cornerBottomLeft != DEFAULT_VALUE.toFloat()) {
        loader.setCornerRadii(cornerTopLeft, cornerTopRight, cornerBottomRight, cornerBottomLeft)
    } else if (corner != DEFAULT_VALUE.toFloat()) {
        loader.setCornerRadii(corner, corner, corner, corner)
    }

    if (circle == true) loader.setCircleCrop(true)

    if (scale.hasText()) {
        loader.setCacheSuffix(scale!!)
    }

    if (blurRadius > 0f) loader.blurRadius = blurRadius

    if (placeholder != 0) loader.setPlaceholderRes(placeholder)

    loader.into(this)
}

/**
 * Disabling passes null to setTypeface, so the view falls back to the default font instead of
 * keeping the loaded one.
 */
@BindingAdapter("mongolTypeface")
fun TextView.setMongolTypeface(enabled: Boolean) {
    // Typeface type 1 is the default typeface
    val typeface =
            if (enabled)
                MenksoftFontLoader.loadFont(context, 1)
            else null
    setTypeface(typeface)
}

/**
 * A non-zero resource id wins; otherwise textString is shown, and null clears the text.
 */
@BindingAdapter(value = ["textRes", "textString"], requireAll = false)
fun TextView.setTextOrRes(textRes: Int, textString: String?) {
    text = if (textRes != 0) context.getString(textRes) else textString
}


/**
 * Example: distance "300m" and address "Main St" give "300m Main St"; with no distance, only the
 * address is shown, with no leading space.
 */
@BindingAdapter("locationDisAddress")
fun TextView.setLocationAddress(location: LocationBo) {
    text = StringBuilder().apply {
        append(location.distance ?: "")
        if (location.distance != null) append(" ")
        append(location.address)
    }.toString()
}

/**
 * The first case that applies wins: bottom icon, top icon, textRes, spannableString when hasText()
 * holds, then textString. With an icon the string beats the resource id; without one the resource
 * id beats both.
 */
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
        // The icon span covers a placeholder "s" appended to the text: "Hi" becomes "His", with
        // the span on index 2.
        bottomIconRes != DEFAULT_VALUE -> DrawableSpan2(context.getDrawable(bottomIconRes)!!, 0).let { th ->
            val text = textString ?: if (textRes != 0) context.getString(textRes) else ""
            val ss1 = SpannableString("${text}s").apply {
                setSpan(th, length - 1, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            setText(ss1)
        }
        topIconRes != DEFAULT_VALUE -> context.getDrawable(topIconRes)!!.let { drawable ->
            if (this is VerticalTextAppearanceView) drawable.setTint(textColors?.getColorForState(drawableState, 0) ?: 0)
            // The span covers a placeholder "s" put before the text at index 0; DrawableSpan2 gets
            // minus the icon's intrinsic height as its second argument.
            val th = DrawableSpan2(drawable, -drawable.intrinsicHeight)
            val ss2 = SpannableString("s${textString ?: if (textRes != 0) context.getString(textRes) else ""}").apply {
                setSpan(th, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            setText(ss2)

        }
        textRes != DEFAULT_VALUE -> TextViewUtils.setTextRes(this, textRes)
        spannableString.hasText() -> setText(spannableString)
        else -> setText(textString)
    }
}

/**
 * A rebind with an unchanged value returns here and leaves the view untouched. The test is equals
 * between the String and the view's CharSequence, so null matches null.
 */
@BindingAdapter("text")
fun setText(view: VerticalTextView, text: String?) {
    if (text == view.text) {
        return
    }
    view.setText(text)
}

/**
 * Each whitespace character becomes its own line break, so "a b  c" gives "a\nb\n\nc". A non-zero
 * resource id wins, and a null text sets null.
 */
@BindingAdapter(value = ["textBreakForSpace", "textBreakForSpaceRes"], requireAll = false)
fun VerticalTextView.setTextBreakForSpace(text: String?, textRes: Int) {
    if (textRes != DEFAULT_VALUE) {
        setText(context.getString(textRes).replace("\\s".toRegex(), "\n"))
    } else {
        setText(text?.replace("\\s".toRegex(), "\n"))
    }
}

/**
 * ContentLoadingProgressBar delays show and hide, so a short load does not flash the bar.
 */
@BindingAdapter("visible")
fun ContentLoadingProgressBar.setVisible(visible: Boolean) {
    if (visible) show() else hide()
}

// The adapters below are the forms the binding classes call: each names what its bound attribute
// sets, and the text ones share showText, so a VerticalTextView and a TextView bind alike.

/** A bound value as text: a CharSequence keeps its spans, anything else gives its toString(). */
private fun textOf(value: Any?): CharSequence? = value as? CharSequence ?: value?.toString()

/**
 * A resource id wins over the value. A VerticalTextView also takes the icons and spannable of
 * setTextWithIcons; a TextView shows the spannable when no resource or value is given.
 */
@BindingAdapter(value = ["textRes", "textString", "bottomIconSpan", "topIconSpan", "spannableString"], requireAll = false)
fun showText(view: View, textRes: Int, value: Any?, bottomIconRes: Int, topIconRes: Int, spannable: SpannableString?) {
    // A view of neither kind is left as it is. For a VerticalTextView, a Spanned value is also
    // passed as the spannable, so with no resource id and no icons it keeps its spans. For a
    // TextView, getText keeps a resource's styling, and the icons are ignored.
    when (view) {
        is VerticalTextView -> view.setTextWithIcons(textRes, textOf(value)?.toString(), bottomIconRes, topIconRes, (value as? Spanned)?.let { SpannableString(it) } ?: spannable)
        is TextView -> view.text = if (textRes != DEFAULT_VALUE) view.context.getText(textRes) else textOf(value) ?: spannable
    }
}

/**
 * These overloads take the same six arguments and only forward to showText.
 */
fun setText(view: View, textRes: Int, value: Any?, bottomIconRes: Int, topIconRes: Int, spannable: SpannableString?) =
    showText(view, textRes, value, bottomIconRes, topIconRes, spannable)
fun bindText(view: View, textRes: Int, value: Any?, bottomIconRes: Int, topIconRes: Int, spannable: SpannableString?) =
    showText(view, textRes, value, bottomIconRes, topIconRes, spannable)
fun setTextStyled(view: View, textRes: Int, value: Any?, bottomIconRes: Int, topIconRes: Int, spannable: SpannableString?) =
    showText(view, textRes, value, bottomIconRes, topIconRes, spannable)
fun setStyledText(view: View, textRes: Int, value: Any?, bottomIconRes: Int, topIconRes: Int, spannable: SpannableString?) =
    showText(view, textRes, value, bottomIconRes, topIconRes, spannable)
fun setVerticalText(view: View, textRes: Int, value: Any?, bottomIconRes: Int, topIconRes: Int, spannable: SpannableString?) =
    showText(view, textRes, value, bottomIconRes, topIconRes, spannable)
fun bindVerticalText(view: View, textRes: Int, value: Any?, bottomIconRes: Int, topIconRes: Int, spannable: SpannableString?) =
    showText(view, textRes, value, bottomIconRes, topIconRes, spannable)
fun bindTitle(view: View, textRes: Int, value: Any?, bottomIconRes: Int, topIconRes: Int, spannable: SpannableString?) =
    showText(view, textRes, value, bottomIconRes, topIconRes, spannable)
fun setLabel(view: View, textRes: Int, value: Any?, bottomIconRes: Int, topIconRes: Int, spannable: SpannableString?) =
    showText(view, textRes, value, bottomIconRes, topIconRes, spannable)

/** Binds the text, and hides the view while there is nothing to show. */
@BindingAdapter(value = ["textOrHideRes", "textOrHide", "textOrHideBottomIconSpan", "textOrHideTopIconSpan", "textOrHideSpannableString"], requireAll = false)
fun setTextOrHide(view: View, textRes: Int, value: Any?, bottomIconRes: Int, topIconRes: Int, spannable: SpannableString?) {
    showText(view, textRes, value, bottomIconRes, topIconRes, spannable)
    // The view counts as empty only with no resource id, a null or "" value text and a null or
    // empty spannable. Icons alone do not count, and a value of " " stays visible.
    val empty = textRes == DEFAULT_VALUE && textOf(value).isNullOrEmpty() && spannable.isNullOrEmpty()
    view.visibility = if (empty) View.GONE else View.VISIBLE
}

/** Applies the text appearance style (when set), then the text. */
fun setTextAppearance(view: View, styleRes: Int, value: Any?, bottomIconRes: Int, topIconRes: Int, spannable: SpannableString?) {
    // The style goes first, so the top-icon tint, read from textColors in setTextWithIcons, comes
    // after it. The int slot holds a style here, so the text resource id is passed as
    // DEFAULT_VALUE.
    applyTextAppearance(view, styleRes)
    showText(view, DEFAULT_VALUE, value, bottomIconRes, topIconRes, spannable)
}

private fun applyTextAppearance(view: View, styleRes: Int) {
    if (styleRes == DEFAULT_VALUE) return
    when (view) {
        is VerticalTextAppearanceView -> view.setTextAppearance(styleRes)
        is TextView -> view.setTextAppearance(styleRes)
    }
}

// A resource id and a value.
fun setText(view: View, textRes: Int, value: Any?) = showText(view, textRes, value, 0, 0, null)
fun bindText(view: View, textRes: Int, value: Any?) = showText(view, textRes, value, 0, 0, null)
fun setTextValue(view: View, textRes: Int, value: Any?) = showText(view, textRes, value, 0, 0, null)
fun bindLabel(view: View, textRes: Int, value: Any?) = showText(view, textRes, value, 0, 0, null)
fun setLabel(view: View, textRes: Int, value: Any?) = showText(view, textRes, value, 0, 0, null)
fun setMaterialText(view: View, textRes: Int, value: Any?) = showText(view, textRes, value, 0, 0, null)

// A value and a resource id.
fun setText(view: View, value: Any?, textRes: Int) = showText(view, textRes, value, 0, 0, null)
fun setTextRes(view: View, value: Any?, textRes: Int) = showText(view, textRes, value, 0, 0, null)
fun bindLabel(view: View, value: Any?, textRes: Int) = showText(view, textRes, value, 0, 0, null)
fun bindTitle(view: View, value: Any?, textRes: Int) = showText(view, textRes, value, 0, 0, null)
fun setTitle(view: View, value: Any?, textRes: Int) = showText(view, textRes, value, 0, 0, null)
fun setVerticalText(view: View, value: Any?, textRes: Int) = showText(view, textRes, value, 0, 0, null)
fun setStatusText(view: View, value: Any?, textRes: Int) = showText(view, textRes, value, 0, 0, null)

/** The value (or resource) read as HTML. */
fun setHtmlText(view: View, value: Any?, textRes: Int) {
    // A resource is read with getString and parsed as HTML too; the parsed Spanned then takes the
    // Spanned path in showText. Example: "<b>Hi</b>" shows a bold "Hi", and a null value shows
    // nothing.
    val html = if (textRes != DEFAULT_VALUE) view.context.getString(textRes) else textOf(value)?.toString()
    showText(view, DEFAULT_VALUE, html?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY) }, 0, 0, null)
}
fun BindHtml(view: View, value: Any?, textRes: Int) = setHtmlText(view, value, textRes)

/** The text in the given text appearance. */
fun setVerticalValue(view: View, value: Any?, styleRes: Int) = setTextAppearance(view, styleRes, value, 0, 0, null)
/**
 * Same as setVerticalValue, but the style id comes before the value.
 */
fun setHorizontalValue(view: View, styleRes: Int, value: Any?) = setTextAppearance(view, styleRes, value, 0, 0, null)

// A value alone.
fun setText(view: View, value: Any?) = showText(view, DEFAULT_VALUE, value, 0, 0, null)
fun bindText(view: View, value: Any?) = showText(view, DEFAULT_VALUE, value, 0, 0, null)
fun BindText(view: View, value: Any?) = showText(view, DEFAULT_VALUE, value, 0, 0, null)
fun bindString(view: View, value: Any?) = showText(view, DEFAULT_VALUE, value, 0, 0, null)
fun setTextValue(view: View, value: Any?) = showText(view, DEFAULT_VALUE, value, 0, 0, null)
fun setVerticalString(view: View, value: Any?) = showText(view, DEFAULT_VALUE, value, 0, 0, null)
fun setVerticalText(view: View, value: Any?) = showText(view, DEFAULT_VALUE, value, 0, 0, null)
fun setButtonText(view: View, value: Any?) = showText(view, DEFAULT_VALUE, value, 0, 0, null)
fun setTitle(view: View, value: Any?) = showText(view, DEFAULT_VALUE, value, 0, 0, null)

/** An error message: shown while there is one, hidden otherwise. */
fun bindErrorText(view: View, value: Any?) = setTextOrHide(view, DEFAULT_VALUE, value, 0, 0, null)
fun setErrorMessage(view: View, value: Any?) = setTextOrHide(view, DEFAULT_VALUE, value, 0, 0, null)

/** Text whose links open through the app's link handler. */
fun setLinkText(view: View, value: Any?) {
    // Link handling is switched on before the text is set, so the text arrives with link checking
    // already on.
    bindLinkClickable(view, true)
    showText(view, DEFAULT_VALUE, value, 0, 0, null)
}

/**
 * Only true changes anything: a VerticalTextView gets link checking and LinkClickHandler, and a
 * TextView gets LinkMovementMethod so links in its spans respond to taps.
 */
fun bindLinkClickable(view: View, enabled: Boolean) {
    when (view) {
        is VerticalTextView -> view.setDefaultLinkClickHandler(enabled)
        is TextView -> if (enabled) view.movementMethod = LinkMovementMethod.getInstance()
    }
}

/** Whether a vertical text looks for links in its text. */
fun bindFlag(view: View, checkLink: Boolean) {
    // Other views are ignored; both true and false reach setCheckLink.
    if (view is VerticalTextView) view.setCheckLink(checkLink)
}
fun setTextFlag(view: View, checkLink: Boolean) = bindFlag(view, checkLink)

/** Bold text. */
fun applyTextStyle(view: View, bold: Boolean) {
    // A VerticalTextView fakes bold on its paint and redraws through invalidate. A TextView first
    // drops its typeface's style with Typeface.create(..., NORMAL) and then asks for BOLD or
    // NORMAL, so an italic style does not survive. setTypeface synthesises bold when the font
    // lacks a bold face.
    when (view) {
        is VerticalTextView -> { view.textPaint.isFakeBoldText = bold; view.invalidate() }
        is TextView -> view.setTypeface(Typeface.create(view.typeface, Typeface.NORMAL), if (bold) Typeface.BOLD else Typeface.NORMAL)
    }
}

fun show(view: View, visible: Boolean) {
    // Hidden means GONE, so the view takes no space in the layout.
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

fun setLoading(view: ContentLoadingProgressBar, loading: Boolean?) = view.setVisible(loading == true)

/** A comment's texts: clickable, and their links (the writer, the account replied to) open through the app's link handler. */
fun setClickable(view: View, clickable: Boolean) {
    // With false, isClickable is cleared, but bindLinkClickable ignores false, so link handling
    // stays as it was.
    view.isClickable = clickable
    bindLinkClickable(view, clickable)
}

fun setEditable(view: View, editable: Boolean) {
    // focusableInTouchMode is set as well because focusable alone does not let a tap focus the
    // view.
    view.isFocusable = editable
    view.isFocusableInTouchMode = editable
}

/** The vertical edit's input mode (VerticalEditText.mode) or a TextView's input type, with its title as hint. */
fun setInputType(view: View, inputType: Int, title: Any?) {
    // A VerticalEditText takes the value as its mode, a TextView as its inputType, and other views
    // are ignored. A null title leaves the current hint.
    when (view) {
        is VerticalEditText -> view.setMode(inputType)
        is TextView -> view.inputType = inputType
    }
    if (title != null) setHintAppearance(view, DEFAULT_VALUE, title)
}

/** The hint, from a resource id or the value. */
fun setHintAppearance(view: View, hintRes: Int, hint: Any?) {
    // A VerticalTextView gets the value's string form through setHint, where a non-zero resource
    // id wins; for a TextView, getText keeps a resource hint's styling.
    when (view) {
        is VerticalTextView -> view.setHint(hintRes, textOf(hint)?.toString())
        is TextView -> view.hint = if (hintRes != DEFAULT_VALUE) view.context.getText(hintRes) else textOf(hint)
    }
}

/** The number as text. */
fun bindNumber(view: View, number: Int) = showText(view, DEFAULT_VALUE, number, 0, 0, null)

/** A count, shortened as format_count does (1k, 2m, ...). */
fun setCount(view: TextView, count: Int) = view.setFormattedCount(count)

/** A duration in seconds as m:ss; a resource id or a text is shown as it is. */
fun setTimeText(view: View, textRes: Int, duration: Any?) {
    // toLong truncates, and minutes are not wrapped into hours: 125 gives "2:05", 90.9 gives
    // "1:30", 3725 gives "62:05". A non-number passes through as it is, and a non-zero textRes
    // still wins in showText.
    val text = if (duration is Number) "%d:%02d".format(duration.toLong() / 60, duration.toLong() % 60) else duration
    showText(view, textRes, text, 0, 0, null)
}

// Shape appearance under the names the bindings call.
fun setShapeAppearance(view: View, shapeAppearanceRes: Int, overlayRes: Int) = view.setCustomShapeAppearance(shapeAppearanceRes, overlayRes)
fun bindShapeAppearance(view: View, shapeAppearanceRes: Int, overlayRes: Int) = view.setCustomShapeAppearance(shapeAppearanceRes, overlayRes)
fun shape(view: View, shapeAppearanceRes: Int, overlayRes: Int) = view.setCustomShapeAppearance(shapeAppearanceRes, overlayRes)
fun bindStyle(view: View, shapeAppearanceRes: Int, overlayRes: Int) = view.setCustomShapeAppearance(shapeAppearanceRes, overlayRes)
/**
 * This two-int setTextAppearance sets a shape background; the six-argument one above applies a
 * text style.
 */
fun setTextAppearance(view: View, shapeAppearanceRes: Int, overlayRes: Int) = view.setCustomShapeAppearance(shapeAppearanceRes, overlayRes)

// Margins and gaps, in pixels.
fun setMargin(view: View, margin: Float) {
    (view.layoutParams as ViewGroup.MarginLayoutParams).setMargins(margin.toInt(), margin.toInt(), margin.toInt(), margin.toInt())
}
/**
 * These reuse the extensions above, so the same MarginLayoutParams cast and truncation apply.
 */
fun setTopMargin(view: View, marginTop: Float) = view.setMarginTop(marginTop)
fun setCrossAxisMarginStart(view: View, margin: Float) = view.setMarginStart(margin)
fun setCrossAxisMarginEnd(view: View, margin: Float) = view.setMarginEnd(margin)
fun setIconStartMargin(view: View, margin: Float) = view.setMarginStart(margin)
fun setIconEndMargin(view: View, margin: Float) = view.setMarginEnd(margin)
fun setIconTopMargin(view: View, margin: Float) = view.setMarginTop(margin)

/** Content starts this far in from the start edge. */
fun setStartOffset(view: View, offset: Float) {
    // Only the left padding changes; the other three keep their values, and 6.5f becomes 6 px.
    view.setPadding(offset.toInt(), view.paddingTop, view.paddingRight, view.paddingBottom)
}

/** The space between the children of a LinearLayout, or between the lines of a vertical text. */
fun setGap(view: View, gap: Float) {
    // For a LinearLayout, the gap is an unfilled GradientDrawable of gap by gap pixels, drawn only
    // between children. Three children with gap 8 get two 8 px gaps and none at the ends, and
    // being square it works in either orientation. Other views are ignored.
    when (view) {
        is VerticalTextView -> view.setLineSpace(gap)
        is LinearLayout -> {
            view.dividerDrawable = GradientDrawable().apply { setSize(gap.toInt(), gap.toInt()) }
            view.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        }
    }
}

// Items of a list under the names the bindings call: a plain list, or a page with its footer.
fun RecyclerView.setItems(result: PageResult<*>?) = setItemsState(result as PageResult<Any>?)
/**
 * The argument type picks the overload: a List goes to setItems, and a PageResult to the page form
 * that also sets the footer. The star-projected PageResult is cast to PageResult<Any>, which is
 * not checked at run time.
 */
fun bindItems(view: RecyclerView, items: List<Any>?) = view.setItems(items)
fun bindItems(view: RecyclerView, result: PageResult<*>?) = view.setItems(result)
fun setPageResult(view: RecyclerView, items: List<Any>?) = view.setItems(items)
fun setPageResult(view: RecyclerView, result: PageResult<*>?) = view.setItems(result)
fun bindPageResult(view: RecyclerView, items: List<Any>?) = view.setItems(items)
fun bindPageResult(view: RecyclerView, result: PageResult<*>?) = view.setItems(result)
fun setResult(view: RecyclerView, items: List<Any>?) = view.setItems(items)
fun setResult(view: RecyclerView, result: PageResult<*>?) = view.setItems(result)
fun submitPage(view: RecyclerView, items: List<Any>?) = view.setItems(items)
fun submitPage(view: RecyclerView, result: PageResult<*>?) = view.setItems(result)

fun bindLocation(view: TextView, location: LocationBo?) {
    // A null location clears the text rather than keeping an old address.
    if (location != null) view.setLocationAddress(location) else view.text = null
}

