/*
 * Backs a profile settings screen, built from an editable copy of the primary account.
 * loadProfileItems turns that copy into ordered rows and an avatar URI. Clicking a row either
 * fills in the Caption input settings and fires an edit event, or fires an event for a gender,
 * birthday or address picker. submitInput, setForGender and setAddress send the change to the
 * repository, store the returned value on the copy and rebuild the rows. A media-picker observer
 * set up in init handles avatar changes, showing the picked image before it is compressed and
 * uploaded.
 */
package app.account

import kotlin.jvm.internal.Ref.ObjectRef
import android.net.Uri
import android.text.InputType
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.base.ui.ItemListSource
import app.api2.Tier
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.base.ui.SingleEventObserver
import app.data.factory.ReflectiveRepositoryFactory
import app.event.Http
import app.input.Caption
import app.media.picker.MediaListRepository
import app.model.AddressItemBo
import app.model.ImageBo
import app.model.MediaBo
import app.util2.hasText
import app.util2.valuesToList
import account.store.AccountRepository
import com.google.gson.reflect.TypeToken
import com.solranor.humuus.App
import com.solranor.humuus.account.PersonalSettingRepository
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.ItemListener
import com.solranor.imgs.R
import kotlinx.coroutines.launch
import java.io.File
import java.util.Calendar
import java.util.TimeZone

class PersonalSettingViewModel : PermissionViewModel(), ItemListSource<BaseHolderItem>,
    ItemListener, Caption {

    private val mutableAvatarUri = MutableLiveData<Uri>()

    /** The avatar preview's binding reads this, the rows and the save event as fields. */
    @JvmField val avatarUri : LiveData<Uri> = mutableAvatarUri
    /**
     * Created on first access, so no repository exists until a submit, gender save or address save
     * reads it.
     */
    private val accountServiceLazy = RepositoryLazy(
        PersonalSettingRepository::class, this, null, false, ReflectiveRepositoryFactory
    )
    internal val accountService: PersonalSettingRepository
        get() = accountServiceLazy.value
    /**
     * Keyed by each row's title resource. A LinkedHashMap keeps first-insertion order, so later
     * calls to loadProfileItems replace rows in place without reordering them.
     */
    private val itemsById = LinkedHashMap<Int, BaseHolderItem>()
    /**
     * The `!!` throws if there is no primary account. Every edit in this class is written to this
     * copy, and the rows are read back from it.
     */
    val account = AccountRepository.getPrimaryAccount()!!.copy()
    private val profileRepoLazy = RepositoryLazy(
        MediaListRepository::class, this, null, false, ReflectiveRepositoryFactory
    )


    override fun getItems(): LiveData<List<BaseHolderItem>> = itemList

    @JvmField val itemList = MutableLiveData<List<BaseHolderItem>>()

    val userNameEvent: LiveData<SingleEvent<Unit>>
        get() = mutableUserNameEvent

    private val mutableUserNameEvent = MutableLiveData<SingleEvent<Unit>>()

    val editEvent: LiveData<SingleEvent<Unit>>
        get() = mutableEditEvent

    private val mutableEditEvent = MutableLiveData<SingleEvent<Unit>>()

    val genderEvent: LiveData<SingleEvent<Unit>>
        get() = mutableGenderEvent

    private val mutableGenderEvent = MutableLiveData<SingleEvent<Unit>>()

    val toastMessage: LiveData<SingleEvent<String>>
        get() = mutableToast

    internal val mutableToast = MutableLiveData<SingleEvent<String>>()

    val birthdayEvent: LiveData<SingleEvent<Unit>>
        get() = mutableBirthdayEvent

    private val mutableBirthdayEvent = MutableLiveData<SingleEvent<Unit>>()

    val addressEvent: LiveData<SingleEvent<Unit>>
        get() = mutableAddressEvent

    private val mutableAddressEvent = MutableLiveData<SingleEvent<Unit>>()

    val saveEvent: LiveData<SingleEvent<Unit>>
        get() = mutableSaveEvent

    @JvmField val mutableSaveEvent = MutableLiveData<SingleEvent<Unit>>()

    val busy: LiveData<Boolean>
        get() = mutableBusy

    internal val mutableBusy = MutableLiveData<Boolean>()

    override val inputText: LiveData<String>
        get() = mutableInputText

    private val mutableInputText = MutableLiveData<String>()

    override val loading: LiveData<Boolean>
        get() = loadingState

    private val loadingState = MutableLiveData<Boolean>()

    override val title: LiveData<String>
        get() = result

    private val result = MutableLiveData<String>()

    override val titleRes: LiveData<Int>
        get() = mutableTitleRes

    private val mutableTitleRes = MutableLiveData<Int>()

    override val warningText: LiveData<Int>
        get() = mutableWarningRes

    private val mutableWarningRes = MutableLiveData<Int>()

    override val errorMessage: LiveData<String>
        get() = mutableErrorMessage

    private val mutableErrorMessage = MutableLiveData<String>()

    override val hint: LiveData<String> = MutableLiveData<String>()

    override val minLines: LiveData<Int>
        get() = mutableMinLines

    private val mutableMinLines = MutableLiveData<Int>()

    override val maxLines: LiveData<Int>
        get() = mutableMaxLines

    /**
     * The starting input limits are one line and 3 to 10 characters. Each text-editing click in
     * onItemClick replaces them.
     */
    private val mutableMaxLines = MutableLiveData<Int>(1)

    override val maxLength: LiveData<Int>
        get() = mutableMaxLength

    private val mutableMaxLength = MutableLiveData<Int>(10)

    override val minLength: LiveData<Int>
        get() = mutableMinLength

    private val mutableMinLength = MutableLiveData<Int>(3)

    override val inputType: LiveData<Int>
        get() = mutableInputType

    private val mutableInputType = MutableLiveData<Int>()

    /**
     * Set by the nick-name, user-name and introduction clicks and read by submitInput to choose
     * the server call. Other clicks in the else branch clear it. Gender, birthday and address
     * clicks leave it unchanged.
     */
    private var currentItem: BaseHolderItem? = null

    override val submitDone: LiveData<SingleEvent<Unit>>
        get() = mutableSubmitDone

    private val mutableSubmitDone = MutableLiveData<SingleEvent<Unit>>()

    /**
     * Holds the current time in a fixed GMT+8 zone. The three birthday calendars below are clones
     * of it, so they all share that zone and moment.
     */
    val timeZoneCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))

    lateinit var birthdayCalendar: Calendar

    val minBirthdayCalendar: Calendar

    val maxBirthdayCalendar: Calendar

    /**
     * Written by the home-town and location clicks and read by setAddress to choose the key and
     * the account field to update.
     */
    internal var pendingAddressType: Int? = null


    init {
        // Birthday is stored as "year-month-day"; fall back to 2000-01-01 when missing or malformed
        birthdayCalendar = timeZoneCalendar.clone().let {
            val calendar = it as Calendar
            if (account.birthday.isEmpty())
                calendar.set(2000, 0, 1)
            else {
                // Calendar months are zero-based, so "1990-05-20" becomes set(1990, 4, 20). A
                // three-part value with a non-numeric part makes toInt throw
                // NumberFormatException.
                val list = account.birthday.split("-")
                if (list.size != 3) {
                    calendar.set(2000, 0, 1)
                } else {
                    calendar.set(list[0].toInt(), list[1].toInt() - 1, list[2].toInt())
                }
            }
            calendar
        }

        minBirthdayCalendar = timeZoneCalendar.clone().let {
            val calendar = it as Calendar
            // Clone of now, moved back 80 years and keeping the month, day and time. It is the
            // earliest birthday offered.
            calendar.set(Calendar.YEAR, timeZoneCalendar.get(Calendar.YEAR) - 80)
            calendar
        }

        maxBirthdayCalendar = timeZoneCalendar.clone().let {
            val calendar = it as Calendar
            // Moved back 12 years from now, this is the latest birthday offered.
            calendar.set(Calendar.YEAR, timeZoneCalendar.get(Calendar.YEAR) - 12)
            calendar
        }

        // Rows and avatar must exist before the screen binds, so they are built during
        // construction.
        loadProfileItems()
        profileRepoLazy.value.observe(hashCode(), SingleEventObserver {
            // first() throws if the picker emits an empty list. Only the first picked item is
            // used.
            val item = it.first()
            val uri = item.uri
            val mimeType = item.mimeType

            // Busy is set before the coroutine starts. The existing note says setProfileCoroutine
            // clears it.
            mutableBusy.value = true

            val context = App.instance

            val cacheDir: File = context.cacheDir
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            // Target file for the compressed copy of the picked image
            val file = File(cacheDir, "image_" + System.currentTimeMillis() + "_compress")
            if (!file.exists()) {
                file.createNewFile()
            }
            val compressedUri = Uri.fromFile(file)
            var compressedPath: String? = null
            var compressedMimeType: String? = null
            viewModelScope.launch {
                compressedPath = compressedUri.path
                compressedMimeType = mimeType
                // The preview switches to the picked original at once, before compression and
                // upload finish.
                mutableAvatarUri.value = uri
                // Compresses the picked image into file, uploads it and sets it; clears busy.
                setProfileCoroutine(ObjectRef(), ObjectRef(), compressedUri, file, uri, mimeType)
            }
        })
    }

    // Valid when a title text or a non-zero title resource is set
    override fun isInputValid(): Boolean {
        // With no title text and a titleRes of 0, which the introduction click sets, this returns
        // false. Any non-zero titleRes makes it return true.
        if (!title.value.hasText()) {
            if (titleRes.value != null) {
                val value = titleRes.value
                if (value == null || value != 0) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun onInputChanged(text: String) {
        // Typing clears the last server error so it does not stay shown next to the new text.
        mutableErrorMessage.value = null
        mutableInputText.value = text
    }

    override fun submitInput(inputText: String) {
        // Only the introduction may be submitted empty, so it can be cleared. Empty input for the
        // other fields returns before loading is shown.
        if (currentItem?.titleRes != R.string.humuus_introduction && inputText.isEmpty()) {
            // User attempted to submit empty input
            return
        }

        // Loading is set back to false after the when block, whether a branch succeeded or an
        // ApiException was caught. If currentItem matches no branch, loading just switches on and
        // off.
        loadingState.value = true
        viewModelScope.launch {
            try {
                when {
                    currentItem?.titleRes == R.string.humuus_nick_name -> {
                        mutableErrorMessage.value = null
                        // The value the server returns is stored, not the typed text. The rows are
                        // then rebuilt and submitDone fires so the editor can close.
                        account.nickName = accountServiceLazy.value.setNickName(inputText)
                        loadProfileItems()
                        mutableSubmitDone.value = SingleEvent(Unit)
                    }
                    currentItem?.titleRes == R.string.humuus_user_name -> {
                        mutableErrorMessage.value = null
                        account.userName = accountServiceLazy.value.setUserName(inputText)
                        loadProfileItems()
                        mutableSubmitDone.value = SingleEvent(Unit)
                    }

                    currentItem?.titleRes == R.string.humuus_introduction -> {
                        mutableErrorMessage.value = null
                        // A null reply from the server is stored as an empty introduction.
                        account.introduction = accountServiceLazy.value.setIntroduction(inputText) ?: ""
                        loadProfileItems()
                        mutableSubmitDone.value = SingleEvent(Unit)
                    }
                }
            } catch (exception: ApiException) {
                // Only on this path does the editor stay open, showing the server's message.
                mutableErrorMessage.value = exception.errorMessage
            }
            loadingState.value = false
        }
    }

    override fun onItemToggled(item: BaseHolderItem, checked: Boolean) {}

    override fun onItemClick(item: BaseHolderItem) {
        // Each text-field branch sets all the Caption limits, title and warning before firing its
        // event, so the editor reads a complete set of values for that field.
        when (item.titleRes) {
            R.string.humuus_nick_name -> {
                mutableErrorMessage.value = null
                mutableInputText.value = account.nickName
                currentItem = item
                mutableMaxLines.value = 1
                // Nick-name input must be 3 to 36 characters on one line.
                mutableMaxLength.value = 36
                mutableMinLength.value = 3
                mutableMinLines.value = 1
                mutableInputType.value = null
                mutableTitleRes.value = R.string.humuus_nick_name
                mutableWarningRes.value = R.string.humuus_input_name_warning
                mutableEditEvent.value = SingleEvent(Unit)

            }

            R.string.humuus_gender -> {
                mutableGenderEvent.value = SingleEvent(Unit)
            }

            R.string.humuus_birthday -> {
                mutableBirthdayEvent.value = SingleEvent(Unit)
            }

            R.string.humuus_introduction -> {
                mutableErrorMessage.value = null
                mutableInputText.value = account.introduction
                currentItem = item
                // The introduction allows unlimited lines and 6 to 300 characters. Title and
                // warning are 0, so isInputValid rejects it unless title text is set.
                mutableMaxLines.value = Integer.MAX_VALUE
                mutableMaxLength.value = 300
                mutableMinLength.value = 6
                mutableMinLines.value = 0
                mutableInputType.value = null
                mutableTitleRes.value = 0
                mutableWarningRes.value = 0
                mutableEditEvent.value = SingleEvent(Unit)
            }

            R.string.humuus_user_name -> {
                mutableErrorMessage.value = null
                mutableInputText.value = account.userName
                currentItem = item
                mutableMaxLines.value = 1
                mutableMaxLength.value = 20
                // The user name uses a text field with the visible-password variation and 3 to 20
                // characters. It fires userNameEvent instead of editEvent, so its editor is opened
                // separately.
                mutableInputType.value = (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or
                        InputType.TYPE_CLASS_TEXT)
                mutableMinLength.value = 3
                mutableMinLines.value = 1
                mutableTitleRes.value = R.string.humuus_user_name
                mutableWarningRes.value = R.string.humuus_user_name_warning
                mutableUserNameEvent.value = SingleEvent(Unit)

            }

            R.string.humuus_home_town -> {
                // The chosen address type is remembered here for setAddress, because the picker's
                // result arrives in a later call.
                pendingAddressType = R.string.humuus_home_town
                mutableAddressEvent.value = SingleEvent(Unit)
            }

            R.string.humuus_account_location -> {
                pendingAddressType = R.string.humuus_account_location
                mutableAddressEvent.value = SingleEvent(Unit)
            }

            else -> currentItem = null
        }
    }

    /**
     * Rebuilds all seven rows from the account copy and posts them in map order. It also re-reads
     * the avatar URL from the account's profile JSON. It runs at construction and after each
     * successful save.
     */
    fun loadProfileItems() {

        itemsById[R.string.humuus_nick_name] = BaseHolderItem(
            titleRes = R.string.humuus_nick_name,
            subTitle = account.nickName,
            clickable = true,
            arrow = true
        )

        itemsById[R.string.humuus_user_name] = BaseHolderItem(
            titleRes = R.string.humuus_user_name,
            subTitle = account.userName,
            clickable = true,
            arrow = true
        )

        itemsById[R.string.humuus_gender] = BaseHolderItem(
            titleRes = R.string.humuus_gender,
            subTitleRes = when (account.gender.toInt()) {
                1 -> R.string.humuus_male
                2 -> R.string.humuus_female
                else -> R.string.humuus_not_select
            },
            clickable = true,
            arrow = true
        )

        itemsById[R.string.humuus_introduction] = BaseHolderItem(
            titleRes = R.string.humuus_introduction,
            subTitle = account.introduction,
            clickable = true,
            arrow = true
        )

        itemsById[R.string.humuus_home_town] = BaseHolderItem(
            titleRes = R.string.humuus_home_town,
            subTitle = account.homeTown,
            clickable = true,
            arrow = true
        )

        itemsById[R.string.humuus_account_location] = BaseHolderItem(
            titleRes = R.string.humuus_account_location,
            subTitle = account.location,
            clickable = true,
            arrow = true
        )

        itemsById[R.string.humuus_birthday] = BaseHolderItem(
            titleRes = R.string.humuus_birthday,
            subTitle = account.birthday,
            clickable = true,
            arrow = true
        )

        // A new list is posted so that observers receive a fresh value on every rebuild.
        itemList.value = itemsById.valuesToList()
        // account.profile holds JSON for a MediaBo<ImageBo>. The TypeToken keeps the generic type
        // so Gson can build the nested ImageBo.
        val profile = Http.GSON.fromJson<MediaBo<ImageBo>>(
            account.profile,
            object : TypeToken<MediaBo<ImageBo>>() {}.type
        )
        // This resets the avatar preview to the stored URL on every rebuild.
        mutableAvatarUri.value = Uri.parse(profile.url)
    }


    /** Saves the chosen gender; busy shows until the request ends. */
    fun setForGender(gender: Tier) {
        mutableBusy.value = true
        viewModelScope.launch { setGenderCoroutine(gender) }
    }

    fun setAddress(addresses: AddressItemBo) {
        viewModelScope.launch {
            try {
                // The key is "location" only for the location row. Any other value of
                // pendingAddressType, null included, saves as "home_town".
                accountServiceLazy.value.setAddress(
                    key = when (pendingAddressType) {
                        R.string.humuus_account_location -> {
                            "location"
                        }
                        else -> {
                            "home_town"
                        }
                    },
                    value = addresses
                )
                when (pendingAddressType) {
                    R.string.humuus_account_location -> {
                        // The account stores the address's absoluteName, and that text becomes the
                        // row subtitle once the rows are rebuilt.
                        account.location = addresses.absoluteName
                    }
                    else -> {
                        account.homeTown = addresses.absoluteName
                    }
                }
                loadProfileItems()
            } catch (ex: ApiException) {
                // A toast is posted only when the error carries a message. Otherwise the failure
                // shows nothing.
                if (ex.errorMessage != null) {
                    mutableToast.value = SingleEvent(ex.errorMessage)
                }
            }
            // Busy is cleared after success or a caught ApiException. This method never sets busy
            // to true itself.
            mutableBusy.value = false
        }
    }

}
