package nearby

import android.text.SpannableString
import android.text.Spanned
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.base.ui.MainActivityHolder
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.model.PageResult
import app.util2.hasText
import com.solranor.humuus.componet.DrawableSpan2
import com.solranor.humuus.componet.MappedLiveData
import com.solranor.imgs.R
import contact.AccountHolderItem
import contact.ContactActionListener
import kotlinx.coroutines.launch

// ViewModel for the visitors list.
open class VisitViewModel : PermissionViewModel(), ContactActionListener {
    private val viewModel: VisitRepository by RepositoryLazy(
        VisitRepository::class,
        this,
        null,
        false,
        ReflectiveRepositoryFactory
    )

    // Account ids that were just clicked and are awaiting a server response.
    // Once a follow toggle completes, its entry is removed so the button
    // returns to its normal state.
    private val selectedIds = MutableLiveData<List<Long>>(emptyList())

    // Account id of the visitor whose item was selected.
    private val mutableNavigate = MutableLiveData<SingleEvent<Long>>()
    val navigate: LiveData<SingleEvent<Long>> = mutableNavigate

    /** [VisitRepository.relationsLive] dressed up into a visitor list. */
    val visitItems =
        MappedLiveData(viewModel.relations, selectedIds) { result, selectedIds ->
            when (result) {
                // With no result yet, show an empty successful page rather than nothing.
                null -> PageResult.Success(true, emptyList())
                else -> result.withItems(result.items.map {
                    // A null relationship counts as 0, so neither flag is set.
                    val isApproved = (it.relationship ?: 0) and 2 != 0
                    val isScheduled = (it.relationship ?: 0) and 0x400 != 0
                    val buttonText = when {
                        // The scheduled flag wins over approved when both bits are set.
                        isScheduled -> R.string.humuus_applying
                        isApproved -> R.string.humuus_followed
                        else -> R.string.humuus_follow
                    }
                    // Enabled means already approved or scheduled, and onButtonClick sends the
                    // inverse of this to follow.
                    val isButtonEnabled = isScheduled || isApproved
                    val genderIcon = when (it.gender) {
                        1 -> R.drawable.humuus_icon_male
                        2 -> R.drawable.humuus_icon_female
                        else -> null
                    }?.let { icon ->
                        MainActivityHolder.mainActivity?.let {
                            ContextCompat.getDrawable(it, icon)
                        }
                    }?.let { icon ->
                        SpannableString("${it.title} s").apply {
                            setSpan(
                                DrawableSpan2(icon, 0),
                                length - 1,
                                length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                    val subTitle =
                        it.introduction?.takeIf { it.hasText() } ?: it.id.toString()
                    AccountHolderItem(
                        it.accountId,
                        it.title,
                        subTitle,
                        it.profile,
                        0,
                        relationship = it.relationship,
                        itemClickable = true,
                        buttonLabelRes = buttonText,
                        buttonSelected = isButtonEnabled,
                        buttonPending = selectedIds?.contains(
                            it.accountId
                        ) == true,
                        nicknameSpannableString = genderIcon,
                        leftSubTitle = it.visitTime
                    )
                })
            }
        }

    internal var loading = true

    init {
        // Only request the first page when the loaded list is empty.
        viewModelScope.launch {
            // A null page or null item list also skips the load.
            if (viewModel.relations.value?.items?.isEmpty() == true) {
                viewModel.load(false)
            }
            loading = false
        }
    }

    fun loadMore() {
        viewModelScope.launch {
            viewModel.load(true)
            loading = false
        }
    }

    override fun onButtonClick(item: AccountHolderItem) {
        // Added before the request so the button shows as pending while it runs. A repeated click
        // adds the id again, and each completion removes one copy, so it stays pending until all
        // requests finish.
        selectedIds.value = selectedIds.value.orEmpty().plus(item.accountID)
        viewModelScope.launch {
            // Sends true only when neither the approved nor the scheduled bit was set.
            viewModel.follow(item.accountID, !item.buttonSelected)
            selectedIds.value =
                selectedIds.value.orEmpty().minus(item.accountID)
        }
    }

    override fun onItemSelected(item: AccountHolderItem) {
        mutableNavigate.value = SingleEvent(item.accountID)
    }
}
