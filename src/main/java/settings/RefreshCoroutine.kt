package settings

import kotlinx.coroutines.CoroutineScope

/** Rebuilds the settings rows, with the waiting dialog shown meanwhile. */
fun RefreshCoroutine(viewModel: HomeSettingViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.dispatchEvent.value = true
    viewModel.refresh()
    viewModel.dispatchEvent.value = false
}
