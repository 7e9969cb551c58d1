/*
 * Drives a sign-up screen with a bottom card holding three language buttons and a start button,
 * all tinted for dark or light mode once the activity is created. onAttach stores the context,
 * onCreateView inflates the binding, and only then does onActivityCreated wire the views and the
 * view model's LiveData. A toast event slides the card with a ValueAnimator that onStop cancels. A
 * navigate event opens the phone-input screen, and an action-result event resets the activity
 * configuration. onConfirm starts the device-info upload in the view model's scope, and
 * ItemAdapter binds image items into avatar rows.
 */
package com.solranor.humuus.sign

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.MainActivityHolder
import app.base.ui.SingleEvent
import app.base.ui.SingleEventObserver
import com.google.android.material.card.MaterialCardView
import com.solranor.humuus.App
import com.solranor.humuus.BaseFragment
import com.solranor.humuus.componet.BindingViewHolder
import com.solranor.humuus.componet.HumuusButton
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalMaterialButton
import app.databinding.AvatarBinding2
import app.databinding.CardButtonBinding
import ext.NavigationExt
import app.imageloader.GlideImageLoader
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.launch
import app.model.ImageBo
import app.model.MediaBo
import app.account2.ConfirmListener
import app.account2.DeviceInfoViewModel
import app.account2.InputPhone4SignDirections
import app.account2.uploadDevicesInfoCoroutine
import app.listeners.HumuusUtils
import app.account.ClickDispatcher
import app.account.InflaterUtil
import app.account.LiveDataObserver
import app.util2.LocaleHelper
import app.util2.Logger2
import app.util2.Variant
import app.util2.findNavController2
import app.util2.isDarkMode
import app.util2.setLightStatusBar

class DeviceInfoFragment : BaseFragment(), ConfirmListener {
    val viewModel by viewModels<DeviceInfoViewModel>()
    /**
     * Set in onCreateView; applyInsets and onActivityCreated read it, so calling them before the
     * view is created throws.
     */
    private lateinit var binding: CardButtonBinding
    val adapter = ItemAdapter()
    /**
     * Holds a value only between onAttach and onDetach; the theming in onActivityCreated runs only
     * while it is non-null.
     */
    private var attachedContext: Context? = null
    /**
     * The current toast slide; each toast event replaces it and onStop cancels it.
     */
    private var animator: ValueAnimator? = null
    private val logger = Logger2("DeviceInfoFragment")

    companion object {
        // Fallback for the "language" setting; 0 falls into the else branch and maps to
        // FirstVariant.
        const val defaultValue = 0
    }

    /**
     * Left and right system insets pad v, while the bottom inset pads the card's content, so the
     * card's background stays behind the navigation bar but its content sits above it. Example:
     * left 0, right 48, bottom 96 gives v padding (0, 0, 48, 0) and card content padding 96 at the
     * bottom. Without system insets, neither padding is touched.
     */
    override fun applyInsets(v: View, insets: WindowInsets): WindowInsets {
        if (insets.hasSystemWindowInsets()) {
            v.setPadding(
                insets.systemWindowInsetLeft,
                0,
                insets.systemWindowInsetRight,
                0
            )
            binding.card.setContentPadding(
                0,
                0,
                0,
                insets.systemWindowInsetBottom
            )
            return insets.consumeSystemWindowInsets()
        }

        return insets
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Read once here; a mode change is only picked up when this method runs again.
        val isDark = App.instance.isDarkMode()

        // When no context is attached, all tinting is skipped, but the list, observers and click
        // listener below are still wired.
        attachedContext?.let { context ->

            requireView().findViewById<FrameLayout>(R.id.deviceRootView).background = ResourcesCompat.getDrawable(context.resources,
                if (isDark) R.drawable.humuus_layer_launcher_night else R.drawable.humuus_layer_launcher_light, requireContext().theme)

            requireView().findViewById<MaterialCardView>(R.id.bottomCardView).setCardBackgroundColor(
                ResourcesCompat.getColor(requireContext().resources,
                    if (isDark) R.color.humuus_color_background_night else R.color.humuus_color_surface_light, requireContext().theme )
            )

            requireView().findViewById<VerticalMaterialButton>(R.id.mongolButton).setTextColor(
                ResourcesCompat.getColorStateList(requireContext().resources,
                    if (isDark) R.color.humuus_color_selector_text_btn_text_color_night else R.color.humuus_color_selector_text_btn_text_color_light,requireContext().theme) )

            requireView().findViewById<VerticalMaterialButton>(R.id.hanButton).setTextColor(
                ResourcesCompat.getColorStateList(requireContext().resources,
                    if (isDark) R.color.humuus_color_selector_text_btn_text_color_night else R.color.humuus_color_selector_text_btn_text_color_light,requireContext().theme) )

            requireView().findViewById<VerticalMaterialButton>(R.id.englishButton).setTextColor(
                ResourcesCompat.getColorStateList(requireContext().resources,
                    if (isDark) R.color.humuus_color_selector_text_btn_text_color_night else R.color.humuus_color_selector_text_btn_text_color_light,requireContext().theme) )

            requireView().findViewById<HumuusButton>(R.id.startButton).rippleColor =
                ResourcesCompat.getColorStateList(context.resources,
                    if (isDark) R.color.humuus_color_selector_btn_ripple_inverse_night else R.color.humuus_color_selector_btn_ripple_inverse_light, requireContext().theme)

            requireView().findViewById<HumuusButton>(R.id.startButton).backgroundTintList =
                ResourcesCompat.getColorStateList(context.resources,
                    if (isDark) R.color.humuus_color_selector_btn_inverse_night else R.color.humuus_color_selector_btn_inverse_light, requireContext().theme)

            requireView().findViewById<HumuusButton>(R.id.startButton).setTextColor(
                ResourcesCompat.getColorStateList(context.resources,
                    if (isDark) R.color.humuus_color_selector_btn_text_inverse_night else R.color.humuus_color_selector_btn_text_inverse_light, requireContext().theme))
        }

        requireView().setLightStatusBar(false)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Three columns; since the manager reports it cannot scroll vertically, the grid shows
            // only the rows that fit.
            layoutManager = object : GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically() = false
            }

        }

        viewModel.imagesStateLive.observe(
            viewLifecycleOwner,
            LiveDataObserver(this@DeviceInfoFragment)
        )

        viewModel.toastStateLive.observe(
            viewLifecycleOwner,
            SingleEventObserver<Boolean> { data ->

                if (animator?.isRunning == true) {
                    animator?.cancel()
                    animator = null
                }

                // The start position is read when the event arrives. A cancelled slide first puts
                // the card back at its own start, so initY is the resting position.
                val initY = requireView().findViewById<MaterialCardView>(R.id.bottomCardView).translationY

                // animatedFraction passes through AccelerateInterpolator (f = t² by time), so the
                // rise to f 0.25 takes 750 ms, the hold lasts until about 1299 ms (f 0.75), and
                // the last phase takes about 200 ms of the 1500.
                animator = ValueAnimator.ofFloat(0F, 1F).apply {
                    duration = 1500
                    interpolator = AccelerateInterpolator()
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {
                        }
                        override fun onAnimationCancel(animator: Animator) {
                            requireView().findViewById<MaterialCardView>(R.id.bottomCardView).translationY = initY
                        }
                        override fun onAnimationRepeat(animator: Animator) {
                        }
                        override fun onAnimationEnd(animator: Animator) {
                        }
                    })
                    addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                        override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                            // A false event still cancels any running slide, which puts the card
                            // back, and then runs 1.5 s without moving it.
                            if (!data) return

                            val animatedFraction = this@apply.animatedFraction

                            // The card slides in, drops back and holds, then slides in again
                            when (animatedFraction) {
                                in 0.0f..0.25f -> {
                                    // initY + 128 - 128 sin(2πf): at f 0 the card is 128 px below
                                    // its start, at 0.125 about 37.5 px below, and at 0.25 back at
                                    // initY. Because `when` takes the first matching range, f 0.25
                                    // exactly lands here; any later f in the hold jumps to +128.
                                    requireView().findViewById<MaterialCardView>(R.id.bottomCardView).translationY = initY + 128 - (128 * (sin((animatedFraction * 4F * PI) * 0.5f))).toFloat()
                                }
                                in 0.25f..0.75f -> {
                                    requireView().findViewById<MaterialCardView>(R.id.bottomCardView).translationY = initY + 128
                                }
                                in 0.75f..1.0f -> {
                                    // Here sin(3π/2) = -1, so this is initY - 128 * sin(2πf):
                                    // initY + 128 at fraction 0.75, where the hold left it, and
                                    // initY at 1.0, so the card ends back in the window.
                                    requireView().findViewById<MaterialCardView>(R.id.bottomCardView).translationY = initY - 128 - (128F * ((sin(PI * 3F * 0.5F)) + sin((animatedFraction * 4F * PI) * 0.5f))).toFloat()
                                }
                            }

                            // translationY leaves top and bottom alone, so on each frame this
                            // keeps the card's bottom equal to its top plus its height.
                            requireView().findViewById<MaterialCardView>(R.id.bottomCardView).bottom = (requireView().findViewById<MaterialCardView>(R.id.bottomCardView).top + requireView().findViewById<MaterialCardView>(R.id.bottomCardView).height)
                        }
                    })
                    start()
                }
            }
        )

        // Each button gives its variant, as the binding checks them: firstButton (Mongolian) gives
        // FirstVariant and thirdButton (English) ThirdVariant. Any other view falls back to
        // FirstVariant.
        binding.buttonGroup.setNewItemCheckedCallback {
            // Any view other than the three buttons maps to FirstVariant.
            val order = when (it) {
                binding.firstButton -> Variant.FirstVariant
                binding.secondButton -> Variant.SecondVariant
                binding.thirdButton -> Variant.ThirdVariant
                else -> Variant.FirstVariant
            }
            // The `.also` binds to the `when`, so the cache is written only when it was empty and
            // the setting was read: 1 gives SecondVariant, 2 gives ThirdVariant, and anything
            // else, including the default 0, gives FirstVariant.
            val storedLangChoice = LocaleHelper.languageChoice
                ?: when (HumuusUtils.getIntSetting(
                    "language",
                    defaultValue
                )) {
                    1 -> Variant.SecondVariant
                    2 -> Variant.ThirdVariant
                    else -> Variant.FirstVariant
                }
                .also { LocaleHelper.languageChoice = it }
            // Example: the stored choice is FirstVariant and thirdButton is checked.
            // ThirdVariant.order is saved, the cache is cleared so the next read takes the new
            // setting, and the action-result event makes the observer below reset the
            // configuration.
            if (storedLangChoice != order) {
                HumuusUtils.setSetting(
                    "language",
                    order.order
                )
                LocaleHelper.languageChoice = null
                viewModel.actionResult.value = SingleEvent(true)
            }
            // Set on every check, even when the language did not change.
            viewModel.languageState.value = order
        }

        viewModel.navigateStateLive.observe(viewLifecycleOwner,
            SingleEventObserver<Boolean> { data ->
                if (data) {
                    // Only a true event navigates, carrying the view model's sessionID; a false
                    // event is ignored.
                    findNavController2().navigate(
                        InputPhone4SignDirections(
                            viewModel.sessionID
                        )
                    )
                }
            })

        viewModel.actionResultLive.observe(
            viewLifecycleOwner, SingleEventObserver<Boolean> { data ->
                if (data) {
                    // With no main activity held, the event is consumed and nothing changes, not
                    // even the button text.
                    MainActivityHolder.mainActivity?.let {
                        it.resetConfiguration()
                        NavigationExt.setTextRes(
                            binding.actionButton,
                            R.string.humuus_start
                        )
                    }
                }
            })

        requireView().findViewById<HumuusButton>(R.id.startButton).setOnClickListener(ClickDispatcher(this))
    }

    override fun onAttach(context: Context) {
        // Stored before super so the context is already set when the base class's onAttach runs.
        this.attachedContext = context
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, and the passed inflater is ignored. cardItem and lifecycleOwner
        // let the layout's bindings follow the view model's LiveData for the view's lifetime.
        binding = CardButtonBinding.inflate(
            LayoutInflater.from(requireContext()),
            null,
            false
        ).apply {
            cardItem = viewModel
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        attachedContext = null
    }

    override fun onResume() {
        super.onResume()

        // Reapplied on each resume, since the system can clear these flags while the fragment is
        // paused.
        requireView().systemUiVisibility =
            (View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        // Removing first means repeated resumes never register this fragment twice.
        requireView().viewTreeObserver.removeOnWindowFocusChangeListener(this)
        requireView().viewTreeObserver.addOnWindowFocusChangeListener(this)
    }

    override fun onStop() {
        super.onStop()

        requireView().viewTreeObserver.removeOnWindowFocusChangeListener(this)
        // A toast slide still running would read the view after it is gone (the privacy terms
        // accepted within the toast's 1.5 s open the next screen).
        animator?.cancel()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Uses view rather than requireView, so a focus change that arrives after the view is gone
        // does nothing.
        view?.setLightStatusBar(false)
    }

    override fun onConfirm() {
        // Runs on every confirm, even while an upload is already loading.
        MainActivityHolder.mainActivity?.initSdks()
        // A null loadingState counts as not loading. Setting it to true before launching stops a
        // second confirm from starting another upload. The coroutine runs in viewModelScope, so it
        // outlives the fragment's view.
        if (viewModel.loadingState.value != true) {
            viewModel.loadingState.value = true
            viewModel.viewModelScope.launch {
                viewModel.uploadDevicesInfoCoroutine()
            }
        }
    }

    /**
     * Two items count as the same when their urls match, and a row is rebound only when the items
     * differ by equals. Example: an item keeping its url but changing another field is rebound in
     * place rather than removed and reinserted.
     */
    inner class ItemAdapter :
        ListAdapter<MediaBo<ImageBo>, RecyclerView.ViewHolder>(object :
            DiffUtil.ItemCallback<MediaBo<ImageBo>>() {
            override fun areItemsTheSame(
                oldItem: MediaBo<ImageBo>,
                newItem: MediaBo<ImageBo>
            ): Boolean =
                oldItem.url == newItem.url

            override fun areContentsTheSame(
                oldItem: MediaBo<ImageBo>,
                newItem: MediaBo<ImageBo>
            ): Boolean =
                oldItem == newItem
        }) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // There is a single view type, so every holder is a BindingViewHolder around an
            // AvatarBinding2.
            return AvatarBinding2.inflate(
                InflaterUtil.from(parent, "parent"),
                parent,
                false
            ).run {
                BindingViewHolder(this)
            }
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            // The cast holds because onCreateViewHolder only creates BindingViewHolders.
            holder as BindingViewHolder<*>
            val obj = getItem(position)
            val bind = (holder.binding as AvatarBinding2).apply {
                setFragment(this@DeviceInfoFragment)
                setData(obj)
                // Forces the binding to apply now, so the row's fields show before the image
                // request below starts.
                executePendingBindings()
            }
            // Tied to this fragment; the item's media is loaded into the row's avatar with the
            // "xxl" cache suffix.
            GlideImageLoader(fragment = this@DeviceInfoFragment).apply {
                media = obj
                cacheSuffix = "xxl"
            }.into(bind.avatar)
        }
    }
}
