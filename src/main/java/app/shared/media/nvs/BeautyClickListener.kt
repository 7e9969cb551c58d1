package app.shared.media.nvs

import android.view.View
import androidx.fragment.app.findFragment
import app.shared.main.adapter.ImageViewHolder
import com.solranor.media.nvs.BeautyDialogFragment

/** A tap on a row of the beauty dialog chooses that row's beauty. */
class BeautyClickListener(
    private val holder: ImageViewHolder<*>,
    private val adapter: BeautyDialogFragment.BeautyAdapter
) : View.OnClickListener {
    override fun onClick(v: View) {
        val index = holder.adapterPosition
        if (index < 0) return
        v.findFragment<BeautyDialogFragment>().viewModel.select(adapter.currentList[index])
    }
}
