/*
 * RecyclerView holder for one checkable media cell. Unless a binding is passed in, it inflates the
 * small media item layout through data binding, without attaching it to the parent, and uses its
 * root as the item view. It holds the bound InternalMedia and a selection flag, and builds three
 * LiveData observers, each constructed with this holder.
 */
package gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.componet.ObserverDispatcher
import com.solranor.imgs.R
import app.databinding.CheckableMediaBinding
import app.account.AddressListObserver
import app.account.LiveDataObserver

/**
 * 媒体item
 */
class MediaItemViewHolder internal constructor(
    parent: ViewGroup, val itemPosition: Int? = null,
    val binding: CheckableMediaBinding = DataBindingUtil.inflate(
        LayoutInflater.from(parent.context),
        R.layout.humuus_gallery_media_small_item,
        parent,
        false
    )
) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Must be assigned before it is first read; reading earlier throws.
     */
    lateinit var item: InternalMedia
    var selected: Boolean = false
    /** An item whose checkbox is switched off can't be picked. */
    val disabled: Boolean
        get() = !binding.checkbox.isEnabled
    internal companion object {
        const val DEFAULT_FLAG = 0
    }
    /**
     * 观察媒体列表变化
     */
    internal val onChildrenChanged: Observer<in List<InternalMedia>> =
        AddressListObserver(this)
    internal val onVisibilityChanged: Observer<in Boolean> = ObserverDispatcher(this)
    internal val onLoadingChanged: Observer<in Boolean> = LiveDataObserver(this)
}
