/*
 * The views of layout humuus_chat_frag by id, as the removed kotlinx.android.synthetic plugin generated them
 * for a Fragment: each looks its view up in the fragment's view.
 */
package kotlinx.android.synthetic.main.humuus_chat_frag

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.componet.HumuusImageButton
import com.solranor.humuus.componet.VoiceRecordView
import com.solranor.imgs.R

val Fragment.animationButton: HumuusImageButton get() = requireView().findViewById(R.id.animationButton)
val Fragment.emojiButton: HumuusImageButton get() = requireView().findViewById(R.id.emojiButton)
val Fragment.expandButton: HumuusImageButton get() = requireView().findViewById(R.id.expandButton)
val Fragment.keyboardButton: HumuusImageButton get() = requireView().findViewById(R.id.keyboardButton)
val Fragment.recordView: VoiceRecordView get() = requireView().findViewById(R.id.recordView)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.profileView: ImageView get() = requireView().findViewById(R.id.profileView)
val Fragment.userNameLabel: View get() = requireView().findViewById(R.id.userNameLabel)
