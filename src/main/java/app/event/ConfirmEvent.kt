/*
 * Turns a server-driven confirm event into a modal choice, then sends the chosen follow-up
 * request. handleEvent parses the "b" payload and shows a non-cancelable dialog on the main
 * thread. It suspends until a button resumes the coroutine with either onConfirm or onCancel, then
 * posts that object's url and params through ConfirmRequest. A random UUID tag lets coroutine
 * cancellation dismiss the dialog that was shown.
 */
package app.event

import android.content.Context
import androidx.fragment.app.DialogFragment
import app.base.ui.MainActivityHolder
import app.util2.getStringOr
import app.util2.getStringOrNull
import com.solranor.humuus.componet.DialogBuilders
import com.solranor.humuus.componet.DialogShower
import com.solranor.humuus.componet.GlobalDialogShower
import com.solranor.imgs.R
import com.solranor.verticalwidget.ThemedAlertDialog
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

// 事件体 "b" 包含 title、confirm、cancel、onConfirm、onCancel；选中的 onConfirm/onCancel 带有 url 与 params
class ConfirmEvent : UpdateEventHandler {
    override suspend fun handleEvent(json: JSONObject): ApiResult<String> {
        val supportFragmentManager =
            MainActivityHolder.mainActivity?.supportFragmentManager
                ?: return ApiResult.Error(-1000)
        // title and onConfirm are read with getString/getJSONObject, so a payload missing either
        // throws JSONException before any dialog appears; confirm falls back to the humuus_got_it
        // string resource.
        val ob1 = json.getJSONObject("b")
        val titleStr = ob1.getString("title")
        val confirmStr = getStringOr(
            ob1,
            "confirm",
            MainActivityHolder.mainActivity!!.getString(R.string.humuus_got_it)
        )
        val cancelStr = getStringOrNull(ob1, "cancel")

        val onConfirm = ob1.getJSONObject("onConfirm")
        val onCancel =
            if (ob1.has("onCancel")) ob1.getJSONObject("onCancel") else null


        val confirmObject = withContext(Dispatchers.Main) {
            suspendCancellableCoroutine<JSONObject> {
                var shower: DialogShower? = null
                val tag = UUID.randomUUID().toString()
                shower = GlobalDialogShower { context: Context, dialogShower: GlobalDialogShower ->
                    val builder =
                        ThemedAlertDialog.Builder(context)
                    Http.LOG.log("setMessage")
                    builder.params.message = titleStr

                    DialogBuilders.withPositiveButton(
                        builder, dialogShower, confirmStr
                    )

                    // The cancel button is added only when both a label and an onCancel action
                    // exist; e.g. cancel "No" without onCancel gives a single-button dialog, which
                    // is why the type 1 branch can assert onCancel is non-null.
                    if (cancelStr != null && onCancel != null) {
                        builder.params.negativeButtonText = cancelStr
                        builder.params.negativeButtonListener = dialogShower
                    }

                    DialogBuilders.withPositiveListener(
                        builder, dialogShower
                    ) { type: Int, _: DialogFragment ->
                        Http.LOG.log("type: $type")
                        // 0 为确认按钮，1 为取消按钮
                        if (type == 0) {
                            it.resume(onConfirm)
                        } else if (type == 1) {
                            it.resume(onCancel!!)
                        }
                    }

                    builder.create()
                }
                // Outside taps and back presses cannot close the dialog, so the handler waits for
                // a button press or for cancellation.
                shower!!.isCancelable = false
                shower.show(supportFragmentManager, tag)

                it.invokeOnCancellation {
                    (MainActivityHolder.mainActivity?.supportFragmentManager?.findFragmentByTag(tag) as DialogShower?)?.dismiss()
                }
            }
        }

        // The chosen object supplies both the request path and, through ConfirmRequest, its nested
        // params; e.g. onCancel {"url":"/decline","params":{"id":3}} posts {"id":3} to /decline,
        // and that response becomes the handler's result.
        return Http.postForString(ConfirmRequest(confirmObject.getString("url"), confirmObject))
    }
}
