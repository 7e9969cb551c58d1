/*
 * Base ViewModel that asks the user to enable location services and to grant runtime permissions,
 * suspending the calling coroutine until a dialog or the permission flow answers.
 * ensureLocationEnabled checks the LocationManager first and then waits on a dialog that offers
 * the location settings. askPermission runs in two suspended stages: an optional rationale dialog,
 * then a request through the shared PermissionRequester, whose finish listener resumes the
 * coroutine, either directly or after an ask-again dialog and resumeAfterPermissionCheck. Every
 * dialog and request goes through MainActivityHolder.mainActivity, and when it is null each stage
 * resumes with false instead of waiting.
 */
package app.base.ui

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.permission.Permission
import app.permission.PermissionChecker
import app.permission.PermissionFinishListener
import app.permission.PermissionRequester
import app.util2.JoinAccountCoroutine
import app.util2.Logger2
import app.util2.isIntentResolvable
import com.solranor.humuus.App
import com.solranor.humuus.componet.GlobalDialogShower
import com.solranor.humuus.componet.withPositiveButtonRes
import com.solranor.humuus.componet.withPositiveListener
import com.solranor.humuus.componet.withNegativeButtonRes
import com.solranor.imgs.R
import com.solranor.verticalwidget.ThemedAlertDialog
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

abstract class PermissionViewModel: ViewModel() {

    val log = Logger2("BaseViewModel")

    /**
     * Returns true when location services are enabled.
     *
     * Otherwise asks the user to open the location settings and returns false.
     */
    suspend fun ensureLocationEnabled(): Boolean {
        // The Class-typed getSystemService exists only from API 23; older devices use the service
        // name with a safe cast, which can yield null.
        val lm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            App.instance.getSystemService(LocationManager::class.java)
        else
            App.instance.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        // Three outcomes: no LocationManager returns false without any dialog, enabled returns
        // true, and disabled falls through to the dialog.
        lm?.let {
            // isLocationEnabled exists from API 28; before that, either the network or the GPS
            // provider being on counts as enabled.
            val enabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                it.isLocationEnabled
            } else {
                it.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || it.isProviderEnabled(LocationManager.GPS_PROVIDER)
            }

            if (enabled) return true
        } ?: return false

        // Every path through this block resumes with false, even after the settings screen opens,
        // so a caller sees the new state only by calling again.
        return suspendCancellableCoroutine { continuation ->
            val tag = UUID.randomUUID().toString()
            val dd = GlobalDialogShower { ctx, dialogShower ->
                ThemedAlertDialog.Builder(ctx).apply {
                    setMessage(R.string.humuus_permission_for_location)
                    withPositiveButtonRes(dialogShower, R.string.humuus_open)
                    withNegativeButtonRes(dialogShower, R.string.humuus_no)
                    withPositiveListener(dialogShower) { which, _ ->
                        // 0 is the open button
                        if (which == 0) {
                            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            val activity = MainActivityHolder.mainActivity
                            // The intent is started only when some activity resolves it, since
                            // startActivity would otherwise throw ActivityNotFoundException.
                            if (activity?.isIntentResolvable(intent) == true) {
                                activity.startActivity(intent)
                            }
                        }
                        // The coroutine resumes with false whatever value of which arrives.
                        continuation.resume(false)
                    }
                }.create()
            }.apply {
                // With the dialog not cancelable, back presses and outside taps cannot dismiss it,
                // and the positive listener stays the only place this continuation resumes.
                isCancelable = false
            }
            MainActivityHolder.mainActivity?.supportFragmentManager?.let {
                // The random UUID tag keeps each shown dialog's fragment tag distinct.
                dd.show(it, tag)
            } ?: continuation.resume(false)
        }
    }

    /**
     * Shows [askAgainString] in a dialog and reports to [response] whether the user agreed.
     */
    fun showAskAgainDialog(askAgainString: String, response: PermissionResultListener) {
        val tag = UUID.randomUUID().toString()
        val dd = GlobalDialogShower { ctx, dialogShower ->
            ThemedAlertDialog.Builder(ctx).apply {
                // The text is set as the dialog's title, not as its message.
                params.title = askAgainString
                withPositiveButtonRes(dialogShower, R.string.humuus_permission_give)
                withNegativeButtonRes(dialogShower, R.string.humuus_no)
                withPositiveListener(dialogShower) { which, _ ->
                    response.onResult(which == 0)
                }
            }.create()
        }.apply {
            isCancelable = false
        }
        MainActivityHolder.mainActivity?.supportFragmentManager?.let {
            dd.show(it, tag)
        } ?: response.onResult(false)
    }

    /*
     * @param rationale: shown before the request when a permission is missing or forceRequest is set; null or empty skips it.
     * @param askAgainText: shown when a permission was permanently denied, null skips that dialog.
     * return: true only if all permission granted
     */
    suspend fun askPermission(rationale: String?, forceRequest: Boolean, askAgainText: String?,
                           vararg permissions: String) : Boolean {
        // Each manifest name is converted in order, and duplicates are kept.
        val perms = ArrayList<Permission>()
        for (p in permissions) {
            perms.add(Permission.fromManifestPermission(p))
        }

        // A true result here does not skip stage two: when all permissions are already held and
        // forceRequest is false, the request below still runs and its finish listener reports the
        // result.
        val attemptRequest = suspendCoroutine<Boolean> { continuation ->
            val activity = MainActivityHolder.mainActivity
            if (activity == null) {
                continuation.resume(false)
            }
            else if (perms.all { PermissionChecker.hasPermission(activity, it) } && !forceRequest) {
                continuation.resume(true)
            }
            else if (rationale.isNullOrEmpty()) {
                // Nothing to explain, go on to the request
                continuation.resume(true)
            }
            else {
                // The rationale reuses the ask-again dialog; declining it makes askPermission
                // return false without any request.
                showAskAgainDialog(rationale, object: PermissionResultListener {
                    override fun onResult(result: Boolean) {
                        continuation.resume(result)
                    }
                })
            }
        }
        if (!attemptRequest) return false
        val result =  suspendCoroutine<Boolean> {
            continuation ->
            val activity = MainActivityHolder.mainActivity
            if (activity == null) {
                continuation.resume(false)
                return@suspendCoroutine
            }
            // The requester is a single shared instance created on first use; each call overwrites
            // its requested permissions, listeners and request code.
            if (PermissionRequester.instance == null) {
                PermissionRequester.instance = PermissionRequester()
            }
            val requester = PermissionRequester.instance!!
            // The requester gets its own copy of perms.
            requester.requestedPermissions = ArrayList<Permission>().apply { addAll(perms) }

            // Only the finish listener reports back; any result listener left by an earlier call
            // is dropped.
            requester.resultListener = null
            requester.finishListener = object: PermissionFinishListener {
                override fun onFinished(granted: Boolean, permanentlyDenied: Boolean) {
                    // Both listeners are cleared before resuming, so a later request on the shared
                    // requester cannot call into this finished continuation.
                    requester.resultListener = null
                    requester.finishListener = null
                    when {
                        // A denial that is not permanent, or one with no askAgainText, resumes
                        // directly with permanentlyDenied passed as false, so no settings page
                        // opens. Example: granted false, permanentlyDenied true, askAgainText set
                        // and the user agrees leads to the app settings page opening and a result
                        // of false.
                        !permanentlyDenied ||
                                (askAgainText == null)  -> resumeAfterPermissionCheck(this@PermissionViewModel, granted, false, continuation)
                        else -> showAskAgainDialog(askAgainString = askAgainText, response = object: PermissionResultListener {
                            override fun onResult(result: Boolean) {
                                if (result) {
                                    resumeAfterPermissionCheck(this@PermissionViewModel, granted, permanentlyDenied, continuation)
                                }
                                else continuation.resume(false)
                            }
                        })
                    }
                }
            }
            // The counter grows before use, so the first code is 101; once it reaches 1001 it
            // resets to 100, and that request uses 100.
            requestCodeCounter += 1
            if (requestCodeCounter > 1000) requestCodeCounter = 100
            requester.requestCode = requestCodeCounter
            // The coroutine stays suspended until the finish listener above fires.
            requester.requestPermissions(activity, null, null)
        }
        return result
    }

    @CallSuper
    override fun onCleared() {
        super.onCleared()

        // runBlocking blocks the thread running onCleared until the JoinAccountCoroutine
        // invocation on viewModelScope returns; subclasses must call super for this to run.
        runBlocking { JoinAccountCoroutine(viewModelScope)() }
    }

    companion object {
        /**
         * granted is checked first, so permanentlyDenied matters only when the permission is
         * missing.
         */
        fun resumeAfterPermissionCheck(viewModel: PermissionViewModel, granted: Boolean, permanentlyDenied: Boolean, continuation: Continuation<Boolean>) {
            when {
                granted -> continuation.resume(true) // You have the permission, carry on
                permanentlyDenied ->{
                    val activity = MainActivityHolder.mainActivity
                    activity?.run {
                        // Opens the app's settings page, where the permission can still be granted
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
                        // Request code 200 is fixed, and the settings result is never awaited
                        // here.
                        startActivityForResult(intent, 200)
                    }
                    continuation.resume(false) // We don't have the permission now
                }
                else -> continuation.resume(false)
            }
        }

        // Request codes cycle through 100..1000
        var requestCodeCounter = 100
    }

    /**
     * Receives whether the user agreed in a permission dialog.
     */
    interface PermissionResultListener {
        fun onResult(result: Boolean)
    }

}
