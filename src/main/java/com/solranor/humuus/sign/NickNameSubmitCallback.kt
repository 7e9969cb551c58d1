package com.solranor.humuus.sign

import app.keyboard.KeyboardCombiner

class NickNameSubmitCallback(
    private val combiner: KeyboardCombiner,
    private val fragment: SetNickNameFragment
) : KeyboardCombiner.DismissCallback {

    override fun onDismissed() {
        // The panel is hidden whatever the loading state is.
        combiner.hideCurrentPanel()
        // The nickname is submitted only when loading is exactly true; false or null skip it.
        if(fragment.nickNameViewModel.loadingState.value == true)
            fragment.nickNameViewModel.submit()
    }
}
