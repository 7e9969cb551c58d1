package com.solranor.humuus.contact

import androidx.fragment.app.viewModels
import com.solranor.imgs.R
import contact.ContactRecommendContract
import contact.MutePostFriendViewModel

class MutePostFriendFragment : BaseContactToolbarFragment() {

    /**
     * The header is given by a string resource id.
     */
    override val headerViewType: Int
        get() = R.string.humuus_mute_post_warning

    private val viewModel by viewModels<MutePostFriendViewModel>()

    override fun getViewModel(): ContactRecommendContract {
        return viewModel
    }
}
