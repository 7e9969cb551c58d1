package app.ui.action

import android.view.View
import androidx.lifecycle.viewModelScope
import app.account.setDateCoroutine
import app.account2.EditorViewModel
import com.google.android.material.textview.MaterialTextView
import com.solranor.humuus.account.PersonalSettingFragment
import com.solranor.humuus.sign.SetBirthdayFragment
import com.solranor.imgs.R
import kotlinx.coroutines.launch
import listener.PickerConfig
import java.util.Calendar
import java.util.Date

/**
 * Takes the birthday picked in the date picker: on the sign-up birthday step it becomes the step's
 * birthday and shows in its date field; on the profile settings it is saved to the account.
 */
class DatePickCallback private constructor(private val target: Any) : PickerConfig {

    constructor(target: SetBirthdayFragment) : this(target as Any)

    constructor(target: PersonalSettingFragment) : this(target as Any)

    override fun onTimeSelect(date: Date, v: View?) {
        when (target) {
            is SetBirthdayFragment -> {
                val viewModel = target.getSignViewModel()
                viewModel.birthday = (viewModel.birthday.clone() as Calendar).apply { time = date }
                target.view?.findViewById<MaterialTextView>(R.id.dateView)?.text =
                    EditorViewModel.format(viewModel.birthday)
            }
            is PersonalSettingFragment -> {
                val viewModel = target.viewModel
                viewModel.birthdayCalendar = (viewModel.birthdayCalendar.clone() as Calendar).apply { time = date }
                // setDateCoroutine clears busy when the request ends.
                viewModel.mutableBusy.value = true
                viewModel.viewModelScope.launch { viewModel.setDateCoroutine() }
            }
        }
    }
}
