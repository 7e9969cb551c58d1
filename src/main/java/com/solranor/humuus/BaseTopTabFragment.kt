/*
 * Builds a row of equal-width tabs and slides an indicator image under the selected one.
 * Subclasses call addTab once per title. Each call appends a clickable weighted frame to
 * tabContainer and resizes tabSelector to the width of one tab. selectTab then marks one child
 * selected and animates the indicator's translationX to that tab's offset. When the slide ends,
 * TabSwitchListener calls onTabSelected only if the tab was newly selected, and tabAnimator keeps
 * the latest animator so onDestroyView can cancel it.
 */
package com.solranor.humuus

import android.animation.ValueAnimator
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import app.base.ui.AnimationUpdater
import app.listeners.ClickDispatcher
import app.listeners.HumuusUtils
import app.databinding.LinearContainerBinding
import app.util2.Logger2
import app.util2.Variant.FirstVariant
import app.util2.Variant.SecondVariant
import app.util2.Variant.ThirdVariant
import app.util2.dpToPx
import app.util2.getScreenWidth
import app.util2.LocaleHelper.languageChoice
import com.google.android.material.textview.MaterialTextView
import com.solranor.humuus.componet.*
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceView

abstract class BaseTopTabFragment : BaseToolbarFragment() {
    companion object {
        const val defaultIndex = 0
    }

    private val logger = Logger2("BaseTopTabFragment")

    /**
     * Holds the last animator started by selectTab so onDestroyView can stop it; every selection
     * replaces it.
     */
    var tabAnimator: ValueAnimator? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = LinearContainerBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Called through TabSwitchListener after the indicator slide ends, and only when the tab at
     * that position was not already selected.
     */
    abstract fun onTabSelected(position: Int)

    /**
     * Must run after the view exists, because it looks up tabContainer and tabSelector in it; each
     * call appends one tab at the end of the row.
     */
    fun addTab(titleRes: Int) {
        // The language setting is read once and cached
        val titleStyleUi = languageChoice ?: run {
            val ix = HumuusUtils.getIntSetting("language", 0)
            // Setting 1 maps to SecondVariant, 2 to ThirdVariant, and any other value, including
            // the default 0, to FirstVariant.
            val variant = when (ix) {
                1 -> SecondVariant
                2 -> ThirdVariant
                else -> FirstVariant
            }
            languageChoice = variant
            variant
        }
        // FirstVariant gets a vertical text view centred vertically; the other variants get a
        // horizontal text view centred horizontally.
        val tabTitle = if (titleStyleUi == FirstVariant) {
            val text = VerticalTextAppearanceView(requireContext())
            setVerticalText(text, null, titleRes)
            text.setAlign(Gravity.CENTER_VERTICAL)
            text.setTextColor(
                AppCompatResources.getColorStateList(requireContext(), R.color.humuus_color_selector_tab_text))
            text
        } else {
            val text =
                com.google.android.material.textview.MaterialTextView(requireContext(), null)
            text.text = requireContext().getText(titleRes)
            text.gravity = Gravity.CENTER_HORIZONTAL
            text.setTextColor(
                AppCompatResources.getColorStateList(requireContext(), R.color.humuus_color_selector_tab_text)
            )
            text
        }
        val textParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        textParams.gravity = Gravity.CENTER_HORIZONTAL
        tabTitle.layoutParams = textParams

        val frame = FrameLayout(requireContext())
        // Zero width with equal weight gives every tab an equal share of the container width.
        frame.layoutParams = LinearLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT)
            .apply {
                weight = 1.0f // This sets layout_weight to 1
            }

        val outValue = TypedValue()
        requireContext().theme.resolveAttribute(R.attr.selectableItemBackground, outValue, true)
        frame.setBackgroundResource(outValue.resourceId)
        frame.setPadding(
            0,
            requireContext().dpToPx(5f),
            0,
            requireContext().dpToPx(9f)
        )

        // ClickDispatcher receives the fragment and this frame; the frame itself stores no tab
        // index.
        frame.setOnClickListener(ClickDispatcher(this, frame))
        // After the frame is added, the indicator width is recomputed from the new child count:
        // with a 1080 px screen and a third tab it becomes 1080 / 3 = 360 px.
        frame.addView(tabTitle)

        // Add tab with text
        (view?.findViewById<View>(R.id.tabContainer) as LinearLayout).addView(frame)
        // The indicator is as wide as one tab
        (view?.findViewById<View>(R.id.tabSelector) as ImageView).layoutParams.width =
            requireContext().getScreenWidth() /
                (view?.findViewById<View>(R.id.tabContainer) as LinearLayout).childCount
    }

    // Marks the tab at the given index as selected and slides the indicator under it
    fun selectTab(index: Int) {
        val count = (view?.findViewById<View>(R.id.tabContainer) as LinearLayout).childCount
        // With no tabs nothing is selected or animated; otherwise every child is visited exactly
        // once.
        if (count > 0) run {
            var i = 0
            while (true) {
                val child =
                    (view?.findViewById<View>(R.id.tabContainer) as LinearLayout).getChildAt(i)
                val currentIndex = index

                // At most one child matches; an index outside 0 until count leaves every tab
                // unselected and starts no animation.
                val isCurrent = i == currentIndex
                // Only a tab that was not selected before counts as a change
                val isTabChanged = isCurrent && isCurrent != child.isSelected

                child?.isSelected = isCurrent

                if (isCurrent) {
                    // Integer division happens before the multiply: with a 1080 px screen, 3 tabs
                    // and index 2, the offset is 1080 / 3 * 2 = 720.
                    val to =
                        (requireContext().getScreenWidth() / (view?.findViewById<View>(R.id.tabContainer) as LinearLayout).childCount * currentIndex).toFloat()
                    // Starts from the indicator's current translationX, so a selection made
                    // mid-slide continues from wherever the indicator is.
                    val animator = ValueAnimator
                        .ofFloat((view?.findViewById<View>(R.id.tabSelector) as ImageView).translationX, to)
                    animator.setDuration(200L)
                    animator.addUpdateListener(
                        AnimationUpdater(
                            this@BaseTopTabFragment
                        )
                    )
                    // Reselecting the current tab still animates, but isTabChanged is false, so
                    // onTabSelected is not called.
                    animator.addListener(
                        TabSwitchListener(
                            isTabChanged,
                            this@BaseTopTabFragment,
                            currentIndex
                        )
                    )
                    animator.start()
                    tabAnimator = animator
                }
                if (i + 1 >= count) break
                i++
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only a running animator is cancelled and cleared; a finished one stays referenced.
        if (tabAnimator?.isRunning == true) {
            tabAnimator?.cancel()
            tabAnimator = null
        }
    }

}
