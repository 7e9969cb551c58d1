/*
 * Sets up the base contact toolbar screen with a fragment-scoped BlockFriendViewModel and the
 * block warning string as its header value.
 */
package com.solranor.humuus.contact

import androidx.fragment.app.viewModels
import com.solranor.imgs.R
import contact.ContactRecommendContract
import contact.BlockFriendViewModel

class BlockFriendFragment : BaseContactToolbarFragment() {
    private val viewModel: BlockFriendViewModel by viewModels()

    override fun getViewModel(): ContactRecommendContract = viewModel

    override fun getHeaderViewType(): Int = R.string.humuus_block_warning
}
