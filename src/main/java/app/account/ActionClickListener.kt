/*
 * A single click listener that dispatches on an integer tag, and each secondary constructor fixes
 * the tag together with the types of its view, data and receiver arguments, which are stored as
 * Any. onClick switches on that tag, casts the three fields back to the matching types and runs
 * that screen's handling. That usually means resolving the clicked adapter position, reading the
 * item and then updating the receiver's view model, notifying a listener, navigating or starting
 * an animation. Because the primary constructor is private, each tag can only arrive with its own
 * argument types, so the casts in onClick line up with the constructor used.
 */
package app.account

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.amap.api.maps.TextureMapView
import com.google.android.material.appbar.MaterialToolbar
import com.solranor.humuus.account.AddressSelectDialogFragment
import com.solranor.humuus.account.AddressSelectDialogFragment.AddressListAdapter
import com.solranor.humuus.account.AddressSelectDialogFragment.OnAddressSelectedListener
import com.solranor.humuus.chat.animation.AnimationDialog
import com.solranor.humuus.chat.animation.AnimationDialog.AnimationAdapter
import com.solranor.humuus.chat.animation.AnimationDialog.OnAnimationSelectedListener
import com.solranor.humuus.componet.BindingViewHolder
import com.solranor.humuus.componet.ListDialog
import com.solranor.humuus.componet.ListDialog.ItemViewHolder
import com.solranor.humuus.componet.ListDialog.MenuAdapter
import com.solranor.humuus.credential.CredentialListFragment
import com.solranor.humuus.credential.CredentialListFragment.CredentialAdapter
import app.model.AccountSimpleBo
import app.model.CommentBo
import app.model.CredentialBo
import app.model.NotificationMessage
import app.model.PostBo
import app.model.TopicBo
import com.solranor.humuus.location.LocationSelectFragment
import com.solranor.humuus.location.LocationSelectFragment.PoiAdapter
import com.solranor.humuus.notification.NotificationCenterFragment
import com.solranor.humuus.notification.NotificationCenterFragment.NotificationAdapter
import com.solranor.humuus.post.CommentSheet.CommentViewHolder
import com.solranor.humuus.publish.AccountSearchFragment
import com.solranor.humuus.publish.AccountSearchFragment.AccountAdapter
import com.solranor.humuus.topic.BaseTopicSearchFragment
import com.solranor.humuus.topic.BaseTopicSearchFragment.TopicAdapter
import com.solranor.imgs.R
import com.solranor.media.edit.ImageSizeEditFragment
import com.solranor.media.edit.ImageSizeEditFragment.ImageAdapter
import avatar.AvatarViewModel as Filter
import com.solranor.media.nvs.FilterDialogFragment
import com.solranor.media.nvs.FilterDialogFragment.FilterAdapter
import app.api.MarkState
import app.base.ui.SingleEvent
import app.base.ui.SomeoneDetailAction
import app.listeners.AnimationUpdateListener
import app.post.BasePostViewModel
import app.post.CheckablePostViewHolder
import app.post.CommentMenuViewModel
import app.post.commentLikeContinuation
import app.util2.findNavController2
import account.store.AccountRepository
import publish.MediaSelectionViewModel
import kotlinx.coroutines.launch

/** 列表项点击监听，按 action 分派到对应页面的处理逻辑。 */
class ActionClickListener private constructor(
    val action: Int,
    val view: Any,
    val data: Any,
    val receiver: Any
) : View.OnClickListener {

    /**
     * Tag 0 is for the address picker: the holder supplies the clicked position, the adapter
     * supplies the list, and the dialog supplies the listener lookup and dismissal.
     */
    constructor(view: BindingViewHolder<*>, data: AddressListAdapter, receive: AddressSelectDialogFragment)
            : this(0, view, data, receive)

    constructor(data: AnimationAdapter, view: BindingViewHolder<*>, receive: AnimationDialog)
            : this(1, view, data,receive)

    constructor(view: ItemViewHolder, data: MenuAdapter, receive: ListDialog)
            : this(2, view, data, receive) {
    }

    internal constructor(view: BindingViewHolder<*>, data:CredentialAdapter, receiver: CredentialListFragment)
            :this(3, view,data,receiver){
    }

    constructor(data: PoiAdapter, view: BindingViewHolder<*>, receive: LocationSelectFragment)
            : this(4, view, data, receive)

    constructor(view: BindingViewHolder<*>, data: NotificationAdapter, receive: NotificationCenterFragment)
            : this(5, view, data, receive)

    /**
     * Tag 6 is the only one whose view slot holds a view model rather than a holder, and its data
     * is the comment item itself, so no position is read.
     */
    constructor(view: CommentMenuViewModel, data: CommentBo, receive: CommentViewHolder)
            : this(6, view, data, receive)

    /**
     * Tag 7 likewise takes the post directly; the receiver is the list's view model rather than a
     * fragment.
     */
    constructor(view: CheckablePostViewHolder, data: PostBo, receive:BasePostViewModel)
            : this(7, view, data, receive)

    constructor(view: BindingViewHolder<*>, data: AccountAdapter, receive: AccountSearchFragment)
            : this(8, view, data, receive)

    constructor(view: BindingViewHolder<*>, data: TopicAdapter, receive: BaseTopicSearchFragment)
            : this(9, view, data, receive)

    constructor(view: BindingViewHolder<*>, data: ImageAdapter, receive: ImageSizeEditFragment)
            : this(10, view, data, receive)

    /**
     * Tag 11 is the highest tag, and onClick handles it in the else branch.
     */
    constructor(view: BindingViewHolder<*>, data: FilterAdapter, receive: FilterDialogFragment)
            : this(11, view, data, receive)

    /**
     * Each branch first casts the fields to the types its constructor accepted; the casts also
     * smart-cast the properties for the rest of the branch.
     */
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                //有子级时展示子级，否则把选中的地址交给监听者并关闭对话框
                view as BindingViewHolder<*>
                data as AddressListAdapter
                receiver as AddressSelectDialogFragment
                // A negative position, such as RecyclerView's -1 for a holder that is no longer
                // bound, is ignored rather than used as an index.
                val index = view.adapterPosition
                if (index >= 0) {
                    val item = data.currentList[index]
                    val items = item.items
                    if (!items.isNullOrEmpty())
                        // Drilling down replaces the dialog's list with the children and leaves
                        // the dialog open for the next level.
                        receiver.adapter.submitList(items)
                    else {
                        // The parent fragment is asked first, then the hosting context; if neither
                        // implements the listener, the selection is dropped but the dialog still
                        // dismisses.
                        val listener =
                            receiver.parentFragment as? OnAddressSelectedListener
                                ?: receiver.context as? OnAddressSelectedListener
                        listener?.onAddressSelected(item)
                        receiver.dismiss()
                    }
                }
            }
            1 -> {
                data as AnimationAdapter
                view as BindingViewHolder<*>
                receiver as AnimationDialog
                // getOrNull turns a negative or stale position into an early return, so the dialog
                // is not dismissed.
                val item = data.currentList.getOrNull(view.adapterPosition) ?: return
                (receiver.parentFragment as? OnAnimationSelectedListener)?.onAnimationSelected(
                    item
                )
                receiver.dismiss()
            }
            2 -> {
                view as ItemViewHolder
                data as MenuAdapter
                receiver as ListDialog
                val index = view.adapterPosition
                if (index >= 0) {
                    val item = data.items[index]
                    // The callback receives the item's iconId, not its index, and this branch
                    // leaves the dialog open.
                    receiver.onItemClick?.invoke(item.iconId)
                }
            }
            3 -> {
                view as BindingViewHolder<*>
                data as CredentialAdapter
                receiver as CredentialListFragment
                val index = view.adapterPosition
                if (index >= 0) {
                    val item = data.currentList[index] as CredentialBo
                    val credentialType = item.type
                    val viewModel = receiver.viewModel
                    // The loading flag is set before openDetail is called, so observers see the
                    // loading state first.
                    viewModel.mutableDetailLoading.value = true
                    viewModel.openDetail(credentialType)
                }
            }
            4 -> {
                data as PoiAdapter
                view as BindingViewHolder<*>
                receiver as LocationSelectFragment
                val item = data.currentList.getOrNull(view.adapterPosition) ?: return
                //1.更新viewModel：只让点击的一项处于选中状态，不在列表中的先插到最前面
                receiver.viewModel.apply {
                    // Matching is by title and address, not identity, so a copy coming from search
                    // still finds its list entry.
                    var checkedIndex =
                        items.indexOfFirst { it.title == item.title && it.address == item.address }
                    if (checkedIndex < 0) {
                        // Example: items [A(checked), B] and a click on search result C give
                        // [C(fromSearch=false), A, B] with checkedIndex 0; the loop then checks C
                        // and unchecks A.
                        items.add(0, item.copy(fromSearch = false))
                        checkedIndex = 0
                    }
                    // Entries are replaced with copies only when their checked flag must change,
                    // so untouched items keep their instances.
                    for (i in items.indices) {
                        if (i == checkedIndex) {
                            if (!items[i].checked)
                                items[i] = items[i].copy(checked = true)
                        } else if (items[i].checked) {
                            items[i] = items[i].copy(checked = false)
                        }
                    }
                    // This tests the clicked item, not the inserted copy, so a search result
                    // recenters the search even though the copy is stored with fromSearch false.
                    if (item.fromSearch) {
                        centerItem = item
                        searchAround(item.latLng, false)
                    }
                    moveCameraEvent.value = SingleEvent(item.latLng)
                    // Publishing a fresh ArrayList gives the LiveData a new list instance instead
                    // of the same mutated one.
                    itemsLive.value = ArrayList(items)
                }
                //2.地图不可见时收起toolbar的展开视图
                val mapView = receiver.view?.findViewById<TextureMapView>(R.id.mapView)
                // Both !! assertions throw if the fragment has no view or its layout lacks the map
                // or toolbar.
                if (mapView!!.visibility != View.VISIBLE)
                    receiver.view?.findViewById<MaterialToolbar>(R.id.toolbar)!!
                        .collapseActionView()
            }
            5 -> {
                view as BindingViewHolder<*>
                data as NotificationAdapter
                receiver as NotificationCenterFragment
                val index = view.adapterPosition
                if (index >= 0) {
                    val item = data.getItem(index) as NotificationMessage
                    val accountSimple = item.account
                    val someOneId = accountSimple?.accountId

                    val findNavController = receiver.findNavController2()
                    val directive: NavDirections =
                        if (someOneId != null && someOneId != AccountRepository.getPrimaryAccount()?.accountID)
                            SomeoneDetailAction(someOneId)
                        else
                            ActionOnlyNavDirections(R.id.humuusGlobal2PersonalDetailAction)
                    findNavController.navigate(directive)
                }
            }
            6 -> {
                view as CommentMenuViewModel
                data as CommentBo
                receiver as CommentViewHolder

                // The like request runs in the view model's scope, so it is not tied to the
                // holder, and the animation below starts without waiting for it.
                view.viewModelScope.launch {
                    commentLikeContinuation(view, data)
                }

                // end() jumps a running animator to its final value before it is replaced, so two
                // animators never drive the same holder.
                if (receiver.highlightAnimator?.isRunning == true) {
                    //取消当前正在进行的动画
                    receiver.highlightAnimator?.end()
                    receiver.highlightAnimator = null
                }
                // The value goes 1 to 1.5 and back to 1 over 400 ms, and the interpolator dips
                // slightly past both ends along the way.
                receiver.highlightAnimator = ValueAnimator.ofFloat(1f, 1.5f, 1f).apply {
                    duration = 400
                    interpolator = AnticipateOvershootInterpolator()
                    addUpdateListener(AnimationUpdateListener(receiver))
                    start()
                }
            }
            7 -> {
                view as CheckablePostViewHolder
                data as PostBo
                receiver as BasePostViewModel
                // In checkable mode a click toggles the post; otherwise it scrolls the list to
                // that post.
                if (view.item?.checkable == true) {
                    // The new state is the negation of data.checked; data is not modified here,
                    // and the change goes to the repository.
                    val checked = !data.checked
                    //勾选时或已处于标记状态时显示标记
                    val showMark = checked || MarkState.MarkStateThree == receiver.lazyTags.value[data.pid]
                    receiver.repository.setPostChecked(data.pid, checked)
                    // The checkbox and divider are set directly, so the row reflects the toggle
                    // without waiting for a rebind.
                    view.binding.checkBox.isChecked = checked
                    view.binding.divider.visibility = if (showMark) View.VISIBLE else View.GONE
                } else {
                    receiver.scrollToPost(data)
                }
            }
            8->{
                view as BindingViewHolder<*>
                data as AccountAdapter
                receiver as AccountSearchFragment
                val index = view.adapterPosition
                if(index >=0){
                    val presentation = data.getItem(index) as AccountSimpleBo
                    (receiver.parentViewModel as MediaSelectionViewModel).run {
                         selectionEvent.value = SingleEvent(presentation)
                         receiver.findNavController2().navigateUp()
                    }

                }
            }
            9->{
                view as BindingViewHolder<*>
                data as TopicAdapter
                receiver as BaseTopicSearchFragment
                val index = view.adapterPosition
                if (index >= 0) {
                    val presentation = data.getItem(index) as TopicBo
                    // The chosen topic is only handed to the view model as an event; this branch
                    // neither navigates nor closes the screen.
                    receiver.viewModel.mutableEvent.value = SingleEvent(presentation)
                }
            }
            10-> {
                view as BindingViewHolder<*>
                data as ImageAdapter
                receiver as ImageSizeEditFragment
                val index = view.adapterPosition
                if (index >= 0) {
                    val presentation = data.currentList[index]
                    // Selection is left entirely to the view model's selectImage.
                    receiver.viewModel.selectImage(presentation)
                }
            }
            else -> {
                //只选中点击的滤镜，其余已选中的取消选中
                view as BindingViewHolder<*>
                data as FilterAdapter
                receiver as FilterDialogFragment
                val index = view.adapterPosition
                if (index >= 0) {
                    // Filter is the import alias used in this file; the cast throws if the list
                    // holds another type.
                    val selectedFilter = data.currentList[index] as Filter
                    receiver.viewModel.filterState.apply {
                        val list = filterSame
                        // Matching is by name, so several filters sharing the clicked name would
                        // all end up selected; for example, with [X(selected), Y, Z], clicking Z
                        // gives [X, Y, Z(selected)].
                        list.forEachIndexed { i, filter ->
                            if (filter.name == selectedFilter.name) list[i] =
                                filter.copy(selected = true)
                            else if(filter.selected){
                                list[i] =
                                    filter.copy(selected = false)
                            }
                        }
                        // The list is edited in place and then republished as a new ArrayList so
                        // that observers receive a distinct instance.
                        filtersLive.value = ArrayList(list)
                    }
                }
            }
        }
    }
}
