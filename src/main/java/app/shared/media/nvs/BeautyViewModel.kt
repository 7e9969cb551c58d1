package app.shared.media.nvs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meicam.sdk.NvsStreamingContext
import com.solranor.humuus.App
import com.solranor.imgs.R

/**
 * The camera's beauty choices, shared by the camera page and its beauty dialog: the first is
 * chosen at the start, each grade starts at 0, and a grade goes to the capture's beauty effect.
 */
class BeautyViewModel : ViewModel() {
    private val mutableBeauties = MutableLiveData<List<Beauty>>(
        listOf(
            "Strength" to R.string.humuus_beauty_strength,
            "Whitening" to R.string.humuus_beauty_whitening,
            "Reddening" to R.string.humuus_beauty_reddening
        ).mapIndexed { i, (param, name) -> Beauty(i, param, App.instance.getString(name), 0f, i == 0) }
    )
    val beauties: LiveData<List<Beauty>> = mutableBeauties

    private val captureFx by lazy { NvsStreamingContext.getInstance().appendBeautyCaptureVideoFx() }

    /** Makes [beauty] the only chosen one. */
    fun select(beauty: Beauty) {
        mutableBeauties.value = mutableBeauties.value.orEmpty().map { it.copy(selected = it.id == beauty.id) }
    }

    fun beautyController() = Controller()

    inner class Controller {
        /** Sets the chosen beauty's grade (0 to 1) on the capture; with none chosen nothing changes. */
        fun setStrength(value: Float) {
            val list = mutableBeauties.value.orEmpty()
            val chosen = list.find { it.selected } ?: return
            captureFx.setFloatVal(chosen.param, value.toDouble())
            mutableBeauties.value = list.map { if (it.id == chosen.id) it.copy(grade = value) else it }
        }
    }
}
