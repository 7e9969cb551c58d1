/*
 * The views of layout humuus_input_sign_up_code_frag by id, as the removed kotlinx.android.synthetic plugin generated them
 * for a Fragment: each looks its view up in the fragment's view.
 */
package kotlinx.android.synthetic.main.humuus_input_sign_up_code_frag

import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import com.google.android.material.card.MaterialCardView
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceView

val Fragment.cardView: MaterialCardView get() = requireView().findViewById(R.id.cardView)
val Fragment.scrollView: ScrollView get() = requireView().findViewById(R.id.scrollView)
val Fragment.signUpCodeInput: EditText get() = requireView().findViewById(R.id.signUpCodeInput)
val Fragment.submitButton: View get() = requireView().findViewById(R.id.submitButton)
val Fragment.warningView: VerticalTextAppearanceView get() = requireView().findViewById(R.id.warningView)
