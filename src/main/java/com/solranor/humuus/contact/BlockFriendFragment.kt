package com.solranor.humuus.contact

import androidx.fragment.app.viewModels
import com.solranor.imgs.R
import contact.BlockFriendViewModel

class BlockFriendFragment : BaseContactToolbarFragment() {
    /**
     * Only the view model and the warning text differ; all other behaviour comes from the base
     * fragment.
     */
    override val viewModel: BlockFriendViewModel by viewModels()

    override val warningResId: Int = R.string.humuus_block_warning
}
