package app.shared.main.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.solranor.imgs.R

/** The view of layout humuus_holder_beauty: one beauty choice, its name and whether it is chosen. */
class BeautyItemBinding private constructor(private val rootView: View) : ViewBinding {
    val itemLayout: View = rootView.findViewById(R.id.itemLayout)
    private val nameView: TextView = rootView.findViewById(R.id.beautyName)

    override fun getRoot(): View = rootView

    fun setName(name: String?) {
        nameView.text = name
    }

    fun setSelected(selected: Boolean) {
        itemLayout.isSelected = selected
    }

    /** The values are applied as they are set; nothing waits. */
    fun executePendingBindings() {}

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BeautyItemBinding =
            BeautyItemBinding(inflater.inflate(R.layout.humuus_holder_beauty, parent, attachToParent))
    }
}
