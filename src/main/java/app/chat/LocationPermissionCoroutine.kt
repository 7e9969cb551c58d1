/*
 * Asks for coarse and fine location permission, then requires location to be on, and sets
 * unitEvent only if both succeed. A refusal at either step returns silently.
 */
package app.chat

import app.base.ui.SingleEvent
import app.base.ui.MainActivityHolder.mainActivity
import com.solranor.imgs.R

/**
 * 位置权限处理协程方法
 * 用于检查和请求位置权限，成功后发出事件
 * @param viewModel 聊天视图模型，用于权限请求和事件触发
 */
suspend fun locationPermissionCoroutine(viewModel: ChatViewModel) {
    // Both strings are null when mainActivity is unset and are passed on as they are.
    val description = mainActivity?.getString(R.string.humuus_permission_for_location_description)
    val title = mainActivity?.getString(R.string.humuus_permission_for_location)
    val yes = viewModel.askPermission(
        description, false, title,
        android.Manifest.permission.ACCESS_COARSE_LOCATION,
        android.Manifest.permission.ACCESS_FINE_LOCATION
    )
    if (!yes) {
        return
    }
    val ok = viewModel.ensureLocationEnabled()
    if (!ok)
        return
    viewModel.unitEvent.value = SingleEvent(Unit)
}
