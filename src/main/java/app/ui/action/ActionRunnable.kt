package app.ui.action

import android.app.Activity
import com.alipay.sdk.app.PayTask

/**
 * Hands an Alipay order string to the Alipay SDK. payV2 blocks until the payment ends, so this runs
 * on its own thread; the membership state is read back from the server afterwards.
 */
class ActionRunnable(private val activity: Activity, private val orderInfo: String) : Runnable {
    override fun run() {
        PayTask(activity).payV2(orderInfo, true)
    }
}
