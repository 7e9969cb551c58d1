package input

import com.solranor.humuus.sign.SetNickNameFragment
import com.solranor.widgets.VerticalTextView

/** Hands each edit of the nickname field to the nickname step: submit is allowed once it has text. */
class NickNameTextWatcher(private val fragment: SetNickNameFragment) : VerticalTextView.TextChangeListener {
    override fun onTextChange(text: String) {
        val viewModel = fragment.nickNameViewModel
        viewModel.nickName = text
        viewModel.loadingState.value = text.isNotBlank()
        viewModel.errorMessage.value = null
    }
}
