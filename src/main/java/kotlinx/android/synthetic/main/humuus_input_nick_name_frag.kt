/*
 * The views of layout humuus_input_nick_name_frag by id, as the removed kotlinx.android.synthetic plugin generated them
 * for a Fragment: each looks its view up in the fragment's view.
 */
package kotlinx.android.synthetic.main.humuus_input_nick_name_frag

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceEditText

val Fragment.componentContainerView: ViewGroup get() = requireView().findViewById(R.id.componentContainerView)
val Fragment.nickNameContainerView: ViewGroup get() = requireView().findViewById(R.id.nickNameContainerView)
val Fragment.nickNameView: VerticalTextAppearanceEditText get() = requireView().findViewById(R.id.nickNameView)
val Fragment.submitButton: View get() = requireView().findViewById(R.id.submitButton)
