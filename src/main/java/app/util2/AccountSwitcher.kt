/*
 * Drives logout of the primary account and switching to another stored account.
 * logoutAccountSuspend clears the task queue, shows a navigation graph for the target, and
 * restarts the signal channel receiver. It then either fetches the target account from the server
 * and marks it primary, or logs the primary account out through the server or locally. On failure
 * it shows a toast and returns to the main graph. A receive loop takes scopes from signalChannel
 * and waits on each one's Job, so queued scopes finish one at a time.
 */
package app.util2

import account.store.AccountRepository
import android.content.ContentValues
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api2.AccountInfoRequest
import app.api2.EmailRequest
import app.base.ui.MainActivityHolder
import app.database.ModelDao
import app.event.ApiResult
import app.event.Http
import app.model.AccountBo
import app.model.AccountSettingBo
import app.task2.TaskQueueManager
import app.toast.ToastMaker
import com.solranor.humuus.data.dbmodel.Account
import com.solranor.imgs.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import notification.PushManager

//多账号管理.使用单例
object AccountSwitcher : ViewModel() {

    private val logger = Logger2("AccountSwitcher")

    /**
     * Handle of the current receive loop, replaced on every restart so the logout path can join
     * the old one.
     */
    private var receiveJob: Job? = null
    var logoutJob: Job? = null

    /**
     * Capacity Int.MAX_VALUE means sends never suspend on a full buffer. The channel is swapped
     * for a new one after each close, because a closed channel cannot accept sends again.
     */
    var signalChannel: Channel<CoroutineScope> = Channel(Int.MAX_VALUE)

    init {
        startReceive()
    }

    /**
     * A null accountID logs out the primary account, and abortLogoutServer then decides whether
     * the server is called. A non-null accountID switches to that account, and abortLogoutServer
     * is not read.
     */
    suspend fun logoutAccountSuspend(accountID: Long?, abortLogoutServer: Boolean) {

        val primaryAccount = accountID?.let {
            ModelDao.getDao(Account::class.java).queryOne("`accountID`=$it")
        }

        //清空任务队列
        TaskQueueManager.releaseAll()

        // Navigation happens before any network result, so the screen changes even if the request
        // later fails. The failure path below then sends the user back to the main graph.
        MainActivityHolder.mainActivity?.run {

            if (primaryAccount != null) {
                //目标账号已登录则进入主页 否则进入登录页
                if (primaryAccount.isLogin.toInt() == 1) {
                    //主页
                    showNavGraph(R.navigation.main_nav_graph)
                } else {
                    //登录页
                    showNavGraph(R.navigation.sign_nav_graph)
                }
            } else {
                //无目标账号 停留在登录界面
                showNavGraph(R.navigation.sign_nav_graph)
            }
        }

        //关闭通道 结束接收循环
        this@AccountSwitcher.signalChannel.close()
        //等待接收协程退出
        this@AccountSwitcher.receiveJob?.join()

        //重新建立通道并开始接收
        this@AccountSwitcher.signalChannel.cancel()
        // close() still lets the loop receive already queued scopes before it ends, so the join
        // above waits for every queued scope's Job. A new channel and loop then accept further
        // sends.
        this@AccountSwitcher.signalChannel = Channel(Int.MAX_VALUE)
        this@AccountSwitcher.startReceive()

        //是否注销失败 默认注销失败
        var isLogoutFail = true

        //accountID不为null 请求服务器获取该账号信息
        accountID?.let {
            // Only a result field of 0 counts as success; any other value, or an Error, leaves
            // isLogoutFail true.
            when (val resultBody = Http.postForJSONObject(EmailRequest(it, 9, null))) {
                is ApiResult.Success -> {
                    if (resultBody.data.getInt("result") == 0) {
                        //使用返回的账号信息登录
                        val accountStr = resultBody.data.getString("account")
                        val account_settingStr = resultBody.data.getString("account_setting")
                        val accountBo = Http.GSON.fromJson<AccountBo>(accountStr, AccountTypeToken().type)
                        val accountSettingBo = Http.GSON.fromJson(account_settingStr, AccountSettingBo::class.java)
                        //登录成功 更新账号信息
                        AccountRepository.saveAccount(accountBo,accountSettingBo);

                        //将数据库中原有accountID为accountID的Account的isPrimary置为1.
                        //将数据库中原有isPrimary为1的Account的isPrimary置为0.(主账号只能有一个)

                        val contentValues = ContentValues()
                        // The old primary row is cleared before the target is set, so only one row
                        // stays primary. The same ContentValues is reused, so putting 1 overwrites
                        // the earlier 0.
                        AccountRepository.getPrimaryAccount()?.let {
                            contentValues.put("isPrimary", 0)
                            //将数据库中原有isPrimary为1的Account的isPrimary置为0
                            ModelDao.getDao(Account::class.java)
                                .update2(contentValues, "accountID=${it.accountID}", null)
                            AccountRepository.clearPrimaryAccount()
                        }
                        contentValues.put("isPrimary", 1)
                        //将数据库中原有accountID为accountID的Account的isPrimary置为1.
                        ModelDao.getDao(Account::class.java)
                            .update2(contentValues, "accountID=${accountID}", null)
                        //重连推送
                        PushManager.instance.reconnect()
                        //注销成功
                        isLogoutFail = false
                    }
                }
                is ApiResult.Error -> {}
            }
        }

        //注销主账号
        if (accountID == null) {

            // When true, only the client state is cleared, and this branch always counts as
            // success.
            if (abortLogoutServer) {
                //不请求服务器 直接客户端注销
                AccountRepository.logout()
                //重连推送
                PushManager.instance.reconnect()
                //注销成功
                isLogoutFail = false
            } else {
                //请求服务器注销
                when (val resultBody = Http.postForString(AccountInfoRequest(5))) {

                    is ApiResult.Success -> {
                        //客户端清空数据
                        AccountRepository.logout()
                        //重连推送
                        PushManager.instance.reconnect()
                        //注销成功
                        isLogoutFail = false
                    }
                    is ApiResult.Error -> {}
                }
            }
        }

        //客户端注销失败
        if (isLogoutFail) {
            // The toast text depends on the mode: a logout message when accountID is null, a
            // switch message otherwise.
            MainActivityHolder.mainActivity?.let {
                ToastMaker.makeText(
                    it,
                    if (accountID == null) {
                        R.string.humuus_log_out_failed
                    } else {
                        R.string.humuus_switch_account_failed
                    }, Toast.LENGTH_SHORT
                ).show()
            }
            MainActivityHolder.mainActivity?.run {
                //主页
                showNavGraph(R.navigation.main_nav_graph)
            }
        }
    }


    //注销主账号
    fun logoutAccount(forceLogout: Boolean) {
        // forceLogout becomes abortLogoutServer. The call runs on viewModelScope after a 10 ms
        // delay, and logoutJob keeps the handle for waiting or cancelling.
        logoutJob = viewModelScope.launch {
            delay(10)
            logoutAccountSuspend(null, forceLogout)
        }
        logger.i { "============logoutAccount============" }
    }

    private fun startReceive() {
        this@AccountSwitcher.receiveJob = viewModelScope.launch {
            try {
                while (true) {
                    // Each scope's Job is joined before the next receive, so scopes are waited on
                    // in send order. A scope without a Job is passed over at once.
                    val newAccountScope = signalChannel.receive()
                    //等待收到的作用域的任务结束
                    newAccountScope.coroutineContext[Job]?.join()
                }
            } catch (e: ClosedReceiveChannelException) {
                //通道已关闭 结束接收
            }
        }
    }

}
