/*
 * Holds everything one account row needs: its identity, nickname and description text, profile
 * image, and the state of its text button, main button, image button, subtitle, mark icon, check
 * box and notification. Label and icon fields are resource ids that default to 0, and flags
 * default to false. fromAccount builds an item from an AccountSimpleBo, and toAccountSimple turns
 * an item back into one.
 */
package contact

import android.text.SpannableString
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.model.AccountSimpleBo
import app.model.ImageBo
import app.model.ImageSize
import app.model.MediaBo
import notification.NotificationValue

data class AccountHolderItem(
    val accountID: Long,
    @JvmField val nickname: String,
    @JvmField val description: String,
    @JvmField val profile: MediaBo<ImageBo>?,
    @JvmField val profileRes: Int,
    val relationship: Int?,
    @JvmField val itemClickable: Boolean = false,
    @StringRes @JvmField val textButtonLabelRes: Int = 0,
    val textButtonPending: Boolean = false,
    @JvmField val textButtonSelected: Boolean = false,
    @StringRes @JvmField val buttonLabelRes: Int = 0,
    @JvmField val buttonSelected: Boolean = false,
    @JvmField val buttonPending: Boolean = false,
    @DrawableRes @JvmField val imageButtonSrcRes: Int = 0,
    val imageButtonPending: Boolean = false,
    @StringRes @JvmField val subtitleRes: Int = 0,
    @DrawableRes @JvmField val markIconRes: Int = 0,
    @JvmField val checkable: Boolean = false,
    @JvmField val checked: Boolean = false,
    @JvmField val notification: NotificationValue? = null,
    @JvmField val nicknameSpannableString: SpannableString? = null,
    @JvmField val distance: String? = null,
    val objects: List<MediaBo<ImageSize>>? = null,
    @JvmField val descriptionSpannableString: SpannableString? = null,
    @JvmField val leftSubTitle: String? = null
) {
    /** accountID under the name the view models read. */
    val accountId: Long
        get() = accountID

    /**
     * Precondition: profile must be non-null, or the !! throws a NullPointerException. Only the
     * five values passed here carry over, so no button, check or notification state survives the
     * round trip.
     */
    fun toAccountSimple(): AccountSimpleBo {
        return AccountSimpleBo(
            accountID,
            nickname,
            description,
            profile!!,
            relationship
        )
    }

    companion object {
        /**
         * description takes account.username, which toAccountSimple gives back as username, and
         * nickname takes title.
         * profileRes is always 0. notification, spannables, distance, objects, checkable and
         * checked keep their defaults, so set them with copy.
         */
        fun fromAccount(
            account: AccountSimpleBo,
            itemClickable: Boolean = false,
            @StringRes textButtonLabelRes: Int = 0,
            textButtonPending: Boolean = false,
            textButtonSelected: Boolean = false,
            @StringRes buttonLabelRes: Int = 0,
            buttonSelected: Boolean = false,
            buttonPending: Boolean = false,
            @DrawableRes imageButtonSrcRes: Int = 0,
            imageButtonPending: Boolean = false,
            @StringRes subtitleRes: Int = 0,
            @DrawableRes markIconRes: Int = 0
        ): AccountHolderItem {
            // Only the account's id, title, username, profile and relationship are read. Each
            // button and subtitle argument passes through unchanged, so fromAccount(account) alone
            // gives an item whose resource ids are all 0 and whose flags are all false.
            return AccountHolderItem(
                accountID = account.accountId,
                nickname = account.title,
                description = account.username,
                profile = account.profile,
                profileRes = 0,
                relationship = account.relationship,
                itemClickable = itemClickable,
                textButtonLabelRes = textButtonLabelRes,
                textButtonPending = textButtonPending,
                textButtonSelected = textButtonSelected,
                buttonLabelRes = buttonLabelRes,
                buttonSelected = buttonSelected,
                buttonPending = buttonPending,
                imageButtonSrcRes = imageButtonSrcRes,
                imageButtonPending = imageButtonPending,
                subtitleRes = subtitleRes,
                markIconRes = markIconRes,
            )
        }
    }
}
