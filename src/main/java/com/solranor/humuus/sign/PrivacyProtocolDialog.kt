/*
 * Shows the privacy policy text with a link whose language parameter comes from the user's
 * language choice. The choice is read from LocaleHelper, or on first use from the stored
 * "language" setting, and is then cached. onCreateView inflates a layout without a title and makes
 * the dialog non-cancelable. onActivityCreated then fills that view and wires its two buttons.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalMaterialButton
import com.solranor.verticalwidget.VerticalTextAppearanceView
import app.databinding.VerticalButtonBinding
import app.listeners.ActionClickListener
import app.listeners.ClickHandler
import app.listeners.HumuusUtils
import app.account2.LinkSpanClickListener
import app.util2.LocaleHelper
import app.util2.Variant

class PrivacyProtocolDialog : DialogFragment() {

  companion object {
    const val DEFAULT_VALUE = 0
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    val title = requireContext().getString(R.string.humuus_privacy_policy)
    // Use the cached language, loading it from the stored preference on first use
    var variant = LocaleHelper.languageChoice
    if (variant == null) {
      // A stored value of 1 maps to SecondVariant and 2 maps to ThirdVariant. Any other value,
      // including the default 0 when nothing is stored, maps to FirstVariant.
      variant = when (HumuusUtils.getIntSetting("language", 0)) {
        1 -> Variant.SecondVariant
        2 -> Variant.ThirdVariant
        else -> Variant.FirstVariant
      }
      // Caching the variant lets later openings skip reading the preference.
      LocaleHelper.languageChoice = variant
    }
    // SecondVariant and ThirdVariant each get their own lang value. FirstVariant, and any other
    // variant, falls through to the else branch.
    val href = "https://www.app-site.example/help/privacy?lang=${
    when (variant) {
      (Variant.SecondVariant) -> {
        "zh-cn"
      }
      Variant.ThirdVariant -> {
        "en-us"
      }
      else -> {
        "mn-cn"
      }
    }
    }"
    // The title is wrapped in an l tag carrying the URL and is inserted into the formatted policy
    // string, so the link text appears inside the content.
    val privacy = requireContext().getString(R.string.humuus_privacy_policy_content,
        "<l t=\"url\" v=\"$href\">$title</l>")
    // The view!! calls rely on onCreateView having already returned a view, which it has by the
    // time onActivityCreated runs.
    view!!.findViewById<VerticalTextAppearanceView>(R.id.contentView).setText(privacy)
    view!!.findViewById<VerticalTextAppearanceView>(R.id.contentView).linkClickListener = LinkSpanClickListener(href)

    view!!.findViewById<VerticalMaterialButton>(R.id.notAgree).setOnClickListener(
        ClickHandler(this))
    view!!.findViewById<VerticalMaterialButton>(R.id.confirmButton).setOnClickListener(
        ActionClickListener(this))
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    // With cancelling turned off, back presses and outside taps do not close the dialog, so the
    // user must choose one of the two buttons.
    isCancelable = false
    // Android only accepts window features if they are requested before the content is set. This
    // is why the title is removed here rather than after inflation.
    dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
    return VerticalButtonBinding.inflate(inflater, container, false).root
  }

}
