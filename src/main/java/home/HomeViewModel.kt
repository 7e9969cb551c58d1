/*
 * Home-screen view model that, once created, waits for any pending logout and then binds its
 * viewModelScope into several global singletons (event bus, message sender, receiver state). It
 * feeds startup work into its own CoroutineTaskQueue, which is also registered in
 * TaskQueueManager: following sync, address-book upload, device report, a notification-permission
 * prompt and a version-update prompt. It then picks and initializes a push provider, registers
 * itself as a page listener of the main activity and publishes itself as INSTANCE. The companion's
 * isIdle combines that global state, and onCleared releases only the globals still bound to this
 * instance's scope.
 */
package home

import android.Manifest
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.account.AddressListObserver
import app.account.Followings
import account.store.AccountRepository
import app.event.ApiResult
import app.event.Http
import app.base.ui.Callback
import app.base.ui.MainActivityHolder
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.chat.receiver.NotifyStartCoroutine
import app.chat.receiver.ReceiverState
import app.data.factory.ConstructorRepositoryFactory
import app.data.factory.ReflectiveRepositoryFactory
import app.database.ModelDao
import app.listeners.HumuusUtils
import app.message.MessageEventHandler
import app.model.DeviceBo
import app.api2.SessionRequest
import app.task2.CoroutineTaskQueue
import app.task2.TaskQueueManager
import app.util2.AccountSwitcher
import app.util2.Logger2
import app.util2.NotificationChannels
import app.util2.VersionUpdateHelper
import chat.sender.MessageSenderManager
import com.meizu.cloud.pushsdk.util.MzSystemUtils
import com.vivo.push.PushClient
import com.solranor.humuus.App
import com.solranor.humuus.componet.CoroutineEventBus
import com.solranor.humuus.componet.DialogShower
import com.solranor.humuus.componet.GlobalDialogShower
import com.solranor.humuus.componet.ObserverDispatcher
import com.solranor.humuus.componet.withDismissListener
import com.solranor.humuus.componet.withPositiveButtonRes
import com.solranor.humuus.componet.withPositiveListener
import com.solranor.humuus.componet.withNegativeButtonRes
import com.solranor.humuus.data.dbmodel.AccountSetting
import contact.AddressBookRepository
import defaultpush.DefaultPushProvider
import hmspush.HmsPushProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.suspendCancellableCoroutine
import mzpush.MeizuPushProvider
import notification.NotificationRepository
import notification.NotificationValue
import publish.PublisherRepository
import pushchannel.ChannelConfig
import pushchannel.CreateChannelTask
import pushregistry.PushRegistry
import pushservice.PushService
import pushutil.PushLog
import pushutil.TaskExecutor
import vivopush.VivoPushProvider
import java.util.UUID
import kotlin.coroutines.resume

class HomeViewModel : PermissionViewModel(), Callback {

    internal val logger = Logger2("HomeViewModel")
    /**
     * Starts true so observers see a loading state before the init coroutine has run; the init
     * coroutine sets it false once the logout wait and repository setup are done.
     */
    val loading = MutableLiveData<Boolean>(true)
    val loadingState: LiveData<Boolean> get() = loading
    internal var currentTab: Int = com.solranor.imgs.R.id.feedTab
    val tabSelection = MutableLiveData<SingleEvent<Int>>()
    val tabSelectionState: LiveData<SingleEvent<Int>> get() = tabSelection

    /** While held, a tab tap is recorded in currentTab but the tab is not switched. */
    val tabSelectionLock = Mutex()
    /**
     * Creates the repository lazily through reflection on first access; it also becomes
     * ReceiverState.messageApi and the source for both mediator values below.
     */
    private val accountRepo: NotificationRepository by RepositoryLazy(
        NotificationRepository::class, this, null, false, ReflectiveRepositoryFactory
    )
    /**
     * Fed from accountRepo.totalValue in the init coroutine; nothing is published here before
     * those sources are attached.
     */
    val primaryData = MediatorLiveData<NotificationValue>()
    val secondaryData = MediatorLiveData<NotificationValue>()
    /**
     * Exposes secondaryData, the sub-account total, under a mutable type.
     */
    val notificationValue: MutableLiveData<NotificationValue> get() = secondaryData
    val pendingEvents = MutableLiveData<SingleEvent<Unit>>()
    val events: LiveData<SingleEvent<Unit>> = this.pendingEvents
    private val settingsRepo: AddressBookRepository by RepositoryLazy(
        AddressBookRepository::class, this, null, false, ReflectiveRepositoryFactory
    )
    /**
     * Held as a Lazy object rather than a delegate so that isIdle can read it through INSTANCE;
     * reading value creates the repository with viewModelScope.
     */
    internal val updateCheckRepo: Lazy<PublisherRepository> = RepositoryLazy(
        PublisherRepository::class, this, null, false,
        ConstructorRepositoryFactory { PublisherRepository(viewModelScope) }
    )
    internal val syncRepo: MessageEventHandler by RepositoryLazy(
        MessageEventHandler::class, this, null, false, ReflectiveRepositoryFactory
    )
    /**
     * Kept but never read or cancelled here; the coroutine ends with viewModelScope anyway.
     */
    private var initJob: Job? = null
    /**
     * Remembered so onCleared can unregister exactly this queue from TaskQueueManager.
     */
    private var taskQueue: CoroutineTaskQueue? = null

    init {
        MutableLiveData<Any>()
        // The step order matters: globals and queues are set only after the logout join, and
        // INSTANCE is assigned last, so isIdle reports busy until the whole startup sequence has
        // been queued.
        initJob = viewModelScope.launch {
            loading.value = true
            // Suspends until a running logout job finishes, so startup never reads account data
            // that is still being torn down; does nothing if there is none.
            AccountSwitcher.logoutJob?.join()
            // Forces creation of the update-check repository before anything, including isIdle,
            // reads its checkUpdate flag.
            updateCheckRepo.value
            CoroutineEventBus.scope = viewModelScope
            loading.value = false
            // Posts the remembered tab (feedTab by default) so the screen shows it once loading
            // ends.
            tabSelection.value = SingleEvent(currentTab)
            MessageSenderManager.scope = viewModelScope
            MessageSenderManager.notifyStart()

            ReceiverState.scope = viewModelScope
            ReceiverState.messageApi = accountRepo
            // Starts the notify coroutine only when the global flag shows none is already active,
            // so a recreated view model does not start a second one.
            if (!ReceiverState.notifying) {
                ReceiverState.scope?.launch {
                    NotifyStartCoroutine()
                }
            }
            // Registering the queue globally makes its current task and pending channel count
            // toward isIdle.
            val queue = CoroutineTaskQueue(viewModelScope)
            TaskQueueManager.queues.add(queue)
            taskQueue = queue
            queue.enqueue {
                Followings.syncFollowings()
            }
            queue.enqueue {
                val account = AccountRepository.getPrimaryAccount()
                // Looks up the primary account's settings row; the address book is uploaded only
                // if that row marks the account private (value 1) and READ_CONTACTS is already
                // granted, and no permission is requested here.
                val accountSetting = ModelDao.getDao(AccountSetting::class.java).queryOne(
                    where = "`accountID` = ${account?.accountID}"
                )
                if (accountSetting?.isPrivate == 1.toShort()) {
                    if (ContextCompat.checkSelfPermission(App.instance, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                        settingsRepo.uploadAddressBook(false)
                    }
                }
            }

            queue.enqueue {
                val device = DeviceBo.createDeviceBo()
                // The device description's hash works as a fingerprint, for example saved 0 on
                // first run versus a current non-zero hash, which triggers one upload.
                val currentHash = device.hashCode()
                val uploaded = HumuusUtils.getIntSetting("uploaded_device", 0)
                if (currentHash != uploaded) {
                    // The new hash is saved only on ApiResult.Success, so a failed post is retried
                    // on the next startup rather than being skipped.
                    Http.postForString(SessionRequest(device)).let { result ->
                        if (result is ApiResult.Success<*>) {
                            HumuusUtils.setSetting("uploaded_device", currentHash)
                        }
                    }
                }
            }

            // The notification prompt is queued only when this setting is 1; declining the prompt
            // writes 0, so it is not queued on later starts.
            val setting = HumuusUtils.getIntSetting("notification_setting", 0)
            if (setting == 1) {
                queue.enqueue {
                    showNotificationPermissionDialog()
                }
            }

            queue.enqueue {
                // Any null, meaning no update or no primary account, ends the task without a
                // dialog.
                val newestVersion = VersionUpdateHelper.hasUpdate() ?: return@enqueue null
                val activeAccount = AccountRepository.getPrimaryAccount() ?: return@enqueue null
                val accountId = activeAccount.accountID
                // The ignored version is stored per account; "0.0.0" is the default when nothing
                // is saved.
                val savedVersion = HumuusUtils.getPrefixedSetting(accountId, "ignore_version_update") ?: "0.0.0"
                // Exact string match: if the user declined 2.1.0 and the newest is still 2.1.0, no
                // prompt appears, while 2.2.0 prompts again.
                if (newestVersion == savedVersion) return@enqueue null
                showUpdateWarningDialog(newestVersion, accountId)
            }

            // Both observers receive this view model, so repository totals reach the screen only
            // through these mediators.
            primaryData.addSource(accountRepo.totalValue, AddressListObserver(this@HomeViewModel))
            secondaryData.addSource(accountRepo.subAccountTotal, ObserverDispatcher(this@HomeViewModel))

            initPush()
            ensureMainActivityListener()
            // Stored last; isIdle compares through INSTANCE, so a null INSTANCE makes isIdle
            // false.
            INSTANCE = this@HomeViewModel
        }
    }

    /** Reports a user event (e.g. a tab opened) to the statistics service. */
    fun uploadEvent(eventId: String) {
        viewModelScope.launch { EventUploadJob(this@HomeViewModel, eventId).run() }
    }

    /** Loads the placeholder posts shown while a post is being published. */
    fun loadTestPosts() {
        viewModelScope.launch { PostPlaceholderLoader(this@HomeViewModel).run() }
    }

    /**
     * Without a main activity at this moment the view model is never added, and onGoBackground
     * will not be called for it.
     */
    private fun ensureMainActivityListener() {
        val activity = MainActivityHolder.mainActivity ?: return
        activity.pageListeners.add(this)
    }

    /**
     * Chooses a provider only while PushRegistry.current is null, so a provider chosen earlier is
     * reused and later calls only initialize it again.
     */
    private fun initPush() {
        val context = App.instance
        var provider = PushRegistry.current
        if (provider == null) {
            val brand = Build.BRAND
            Log.d((PushRegistry.logger.value as Class<*>).simpleName, "brand: $brand")
            // Brand checks are upper-cased, so any letter case of the brand string matches; the
            // one branch reached for two of the brand strings picks the Hms provider.
            if (brand.uppercase() == "XIAOMI") {
                PushRegistry.current = app.push.xiaomi.PushRegistry.PushRegistryHolder.instance
            } else if (brand.uppercase() != "HUAWEI" && brand.uppercase() != "HONOR") {
                // For other brands, a provider is tried in turn: a system-utility brand check,
                // then the vivo client's support flag, then the default service.
                if (MzSystemUtils.isBrandMeizu(context)) {
                    PushRegistry.current = MeizuPushProvider.Holder.instance
                } else if (PushClient.getInstance(context).isSupport) {
                    PushRegistry.current = VivoPushProvider.Holder.instance
                } else {
                    val pushService = PushService.Holder.INSTANCE
                    val appContext = context.applicationContext
                    pushService.context = appContext
                    val channelConfig = ChannelConfig()
                    // Notification channels exist only from API 26, so the channel task runs only
                    // there, off the caller's thread.
                    if (Build.VERSION.SDK_INT >= 26) {
                        TaskExecutor.EXECUTOR.execute(CreateChannelTask(channelConfig, appContext))
                    }
                    // Turns off all three PushLog levels before the support check.
                    PushLog.infoEnabled = false
                    PushLog.debugEnabled = false
                    PushLog.errorEnabled = false
                    // If the default service is not supported, current stays null and no provider
                    // is initialized below.
                    if (pushService.isSupported()) {
                        PushRegistry.current = DefaultPushProvider.Holder.instance
                    }
                }
            } else {
                PushRegistry.current = HmsPushProvider.Holder.instance
            }
            provider = PushRegistry.current
        }
        // Initializes whichever provider was found, passing a listener bound to this view model; a
        // null provider skips this.
        provider?.initialize(App.instance, PushRegisterListener(this))
    }

    /**
     * Suspends the calling queue task until the dialog reports dismissal with 3 or the coroutine
     * is cancelled; it returns at once when notifications and the channel are both on, or when
     * there is no main activity.
     */
    private suspend fun showNotificationPermissionDialog() {
        val context = App.instance
        // From API 26, the app counts as enabled unless NotificationManager importance is NONE; a
        // missing manager counts as disabled.
        val notificationEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            manager != null && manager.importance != NotificationManager.IMPORTANCE_NONE
        } else {
            val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager?
            val applicationInfo = context.applicationInfo
            val packageName = context.applicationContext.packageName
            val uid = applicationInfo.uid
            // Below API 26, the check calls AppOpsManager.checkOpNoThrow through reflection; any
            // reflection failure counts as disabled, which leads to the prompt.
            try {
                val opStr = Class.forName(AppOpsManager::class.java.name)
                val opParam = arrayOf(java.lang.Integer.TYPE, java.lang.Integer.TYPE, String::class.java)
                val opsMethod = opStr.getMethod("checkOpNoThrow", *opParam)
                val field = opStr.getDeclaredField("OP_POST_NOTIFICATION")
                val operation = field.get(Int::class.javaObjectType) as Int
                val value = opsMethod.invoke(manager, operation, uid, packageName) as Int
                value == AppOpsManager.MODE_ALLOWED
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
        val channelEnabled = NotificationChannels.isChannelEnabled()
        if (notificationEnabled && channelEnabled) {
            return
        }

        // Checks are done before the fragment manager lookup, so the early return for enabled
        // notifications does not need an activity.
        val fragmentManager = MainActivityHolder.mainActivity?.supportFragmentManager ?: return
        suspendCancellableCoroutine<Unit> { cont ->
            val tag = UUID.randomUUID().toString()
            val shower = GlobalDialogShower { createContext, showerRef ->
                val dialog = com.solranor.verticalwidget.ThemedAlertDialog.Builder(createContext).apply {
                    setMessage(com.solranor.imgs.R.string.humuus_permission_for_notification)
                    withNegativeButtonRes(showerRef, com.solranor.imgs.R.string.humuus_no)
                    withPositiveButtonRes(showerRef, com.solranor.imgs.R.string.humuus_open)
                    // Only code 3 resumes the coroutine; if it never arrives, the task stays
                    // suspended until cancellation.
                    withDismissListener(showerRef) { which ->
                        if (which == 3) {
                            cont.resume(Unit)
                        }
                    }
                    withPositiveListener(showerRef) { which, _ ->
                        if (which == 0) {
                            // The app-wide switch is handled first; the channel page is opened
                            // only when the app switch is on but the channel is off.
                            if (!notificationEnabled) {
                                val activity = MainActivityHolder.mainActivity ?: return@withPositiveListener
                                val intent: Intent
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, App.instance.packageName)
                                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, "push_message")
                                } else {
                                    intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                    intent.putExtra("app_package", App.instance.packageName)
                                    intent.putExtra("app_uid", App.instance.applicationInfo.uid)
                                }
                                // If the notification settings screen cannot be started, the
                                // app-details screen is tried; a second failure is only printed.
                                try {
                                    activity.startActivity(intent)
                                } catch (e: Exception) {
                                    // Fall back to the app's details page
                                    try {
                                        val detailsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        detailsIntent.data = Uri.parse("package:" + activity.packageName)
                                        activity.startActivity(detailsIntent)
                                    } catch (e1: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } else if (!channelEnabled) {
                                val activity = MainActivityHolder.mainActivity ?: return@withPositiveListener
                                // Below API 26 there is no channel screen, so this branch then
                                // does nothing.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, "push_message")
                                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, App.instance.packageName)
                                    activity.startActivity(intent)
                                }
                            }
                        } else {
                            // Any other button code stops future prompts by resetting the setting
                            // that gates them.
                            HumuusUtils.setSetting("notification_setting", 0)
                        }
                    }
                }.create()
                dialog
            }
            // Not cancelable, so the dialog closes only through its buttons.
            shower.isCancelable = false
            shower.show(fragmentManager, tag)
            // Dismisses the fragment found by tag when the waiting coroutine is cancelled, for
            // example when viewModelScope ends.
            cont.invokeOnCancellation {
                val fragment = MainActivityHolder.mainActivity?.let {
                    DialogShower::class.java.cast(it.supportFragmentManager.findFragmentByTag(tag))
                }
                fragment?.dismiss()
            }
        }
    }

    /**
     * Same suspend-until-dismissed pattern as the notification dialog, formatted with the offered
     * version.
     */
    private suspend fun showUpdateWarningDialog(version: String, accountId: Long) {
        val fragmentManager = MainActivityHolder.mainActivity?.supportFragmentManager ?: return
        suspendCancellableCoroutine<Unit> { cont ->
            val shower = GlobalDialogShower { createContext, showerRef ->
                val dialog = com.solranor.verticalwidget.ThemedAlertDialog.Builder(createContext).apply {
                    params.message = createContext.getString(com.solranor.imgs.R.string.humuus_update_warning, version)
                    withNegativeButtonRes(showerRef, com.solranor.imgs.R.string.humuus_no)
                    withPositiveButtonRes(showerRef, com.solranor.imgs.R.string.humuus_update)
                    withDismissListener(showerRef) { which ->
                        if (which == 3) {
                            cont.resume(Unit)
                        }
                    }
                    withPositiveListener(showerRef) { which, _ ->
                        if (which == 0) {
                            val activity = MainActivityHolder.mainActivity ?: return@withPositiveListener
                            VersionUpdateHelper.openStore(activity)
                        } else {
                            // Saving the version for this account makes the version task skip the
                            // prompt until a different version is offered.
                            HumuusUtils.setPrefixedSetting(accountId, "ignore_version_update", version)
                        }
                    }
                }.create()
                dialog
            }
            shower.isCancelable = false
            // Generated before show so the cancellation handler uses the same tag.
            val tag = UUID.randomUUID().toString()
            shower.show(fragmentManager, tag)
            cont.invokeOnCancellation {
                val fragment = MainActivityHolder.mainActivity?.let {
                    DialogShower::class.java.cast(it.supportFragmentManager.findFragmentByTag(tag))
                }
                fragment?.dismiss()
            }
        }
    }

    /**
     * Called through the main activity's page listener list; the count is sent in viewModelScope,
     * so it is dropped if the scope has ended.
     */
    override fun onGoBackground() {
        viewModelScope.launch {
            accountRepo.sendNotifyCount()
        }
    }

    companion object {
        /**
         * Set at the end of the init coroutine and cleared in onCleared only while it still refers
         * to that instance.
         */
        var INSTANCE: HomeViewModel? = null

        /**
         * True only when every registered queue has no current task and an empty channel, no
         * receiver notify is running, the sender is not running and the live instance's update
         * check is off; with INSTANCE null, null == false yields false.
         */
        fun isIdle(): Boolean {
            return !TaskQueueManager.queues.any {
                it.currentTask != null || !it.channel.isEmpty
            } && !ReceiverState.notifying
                    && !MessageSenderManager.running
                    && INSTANCE?.updateCheckRepo?.value?.checkUpdate == false
        }
    }

    override fun onCleared() {
        // INSTANCE is cleared first when it is this view model, so isIdle reports busy during teardown.
        if (INSTANCE === this) INSTANCE = null
        // Unregisters only this instance's queue so its state no longer counts toward isIdle.
        taskQueue?.let { TaskQueueManager.queues.remove(it) }
        taskQueue = null
        val activity = MainActivityHolder.mainActivity
        if (activity != null) {
            activity.pageListeners.remove(this)
        }
        // Each global is reset only while it still holds this scope, so a newer view model that
        // took over is left intact.
        if (ReceiverState.scope === viewModelScope) {
            ReceiverState.messageApi = null
            ReceiverState.scope = null
        }
        if (MessageSenderManager.scope === viewModelScope) MessageSenderManager.scope = null
        if (CoroutineEventBus.scope === viewModelScope) {
            CoroutineEventBus.subscribers.clear()
            // Cancels still-active jobs from a copied list, so the loop does not depend on the
            // live list staying the same while jobs are cancelled.
            CoroutineEventBus.jobsBySubscriber.values.forEach { jobs ->
                ArrayList(jobs).forEach {
                    if (it.isActive) it.cancel()
                }
            }
            CoroutineEventBus.jobsBySubscriber.clear()
            CoroutineEventBus.scope = null
        }
        super.onCleared()
    }
}
