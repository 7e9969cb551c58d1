/*
 * Shows a toolbar contact list backed by a fragment-scoped MutePostFriendViewModel exposed as
 * ContactRecommendContract. Its header view type is the mute-post warning string resource.
 */
package com.solranor.humuus.contact

import androidx.fragment.app.viewModels
import com.solranor.imgs.R
import contact.ContactRecommendContract
import contact.MutePostFriendViewModel

class MutePostFriendFragment : BaseContactToolbarFragment() {

    override fun getHeaderViewType(): Int = R.string.humuus_mute_post_warning

    private val viewModel by viewModels<MutePostFriendViewModel>()

    override fun getViewModel(): ContactRecommendContract {
        return viewModel
    }
}
