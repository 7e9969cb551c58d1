package com.solranor.humuus.sign

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.solranor.humuus.AppDriver
import com.solranor.imgs.R
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the sign-in and sign-up tests share: the way from the start to phone entry, and typing. */
abstract class SignDriver : AppDriver() {

    /** Starts the app, accepts the privacy terms and gives the phone-entry screen they open. */
    fun openPhoneEntry(): InputPhone4SignFragment {
        launch()
        settle { find(DeviceInfoFragment::class.java)?.viewModel?.loadingState?.value == false }
        scenario.onActivity { tap(it.findViewById(R.id.startButton)) }
        settle { find(PrivacyProtocolDialog::class.java)?.view != null }
        tap(find(PrivacyProtocolDialog::class.java)!!.requireView().findViewById(R.id.confirmButton))
        return shown(InputPhone4SignFragment::class.java)
    }

    /** Types [number] into phone entry and submits it. */
    fun submitNumber(number: String) {
        val phone = shown(InputPhone4SignFragment::class.java)
        type(phone, R.id.numberInput, number)
        tap(phone.requireView().findViewById(R.id.submitButton))
    }

    /** Waits for the screen of [type] and gives it. */
    fun <T : Fragment> shown(type: Class<T>): T {
        settle { find(type)?.view != null }
        return checkNotNull(find(type)) { "${type.simpleName} is not shown" }
    }

    /** Replaces the text of the field [id] on [fragment], as a user's typing does. */
    fun type(fragment: Fragment, id: Int, text: String) {
        fragment.requireView().findViewById<EditText>(id).setText(text)
        // A frame passes, so that the bindings follow the new text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** The first view of [type] on [fragment]'s screen. */
    fun <T : View> first(fragment: Fragment, type: Class<T>): T = checkNotNull(firstIn(fragment.requireView(), type))

    private fun <T : View> firstIn(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstIn(view.getChildAt(it), type) }
        else -> null
    }
}
