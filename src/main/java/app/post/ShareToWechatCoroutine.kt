/*
 * Requests mini program share data for a post. On success it parses the response body into a
 * MiniProgramBo and passes it to the WeChat sharing helper. An error response is dropped without
 * any message. In both cases checkableState is reset to false after the request, so the caller's
 * busy flag clears after a failure as well.
 */
package app.post

import android.text.TextUtils
import app.api2.PostMiniProgramRequest
import app.event.ApiResult
import app.event.Http
import app.model.MiniProgramBo
import app.util2.shareMiniProgramToWechat
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

suspend fun BasePostViewModel.shareToWechat(action: PostMiniProgramRequest) {
    when (val response: ApiResult<String> = Http.postForString(action)) {
        is ApiResult.Error -> {}
        is ApiResult.Success -> {
            val result: String = response.data
            val miniProgram = if (TextUtils.isEmpty(null)) {
                Http.GSON.fromJson<MiniProgramBo>(result, WechatShareJsonToken().type)
            } else {
                val jsonObject = JSONObject(result)
                Http.GSON.fromJson<MiniProgramBo>(
                    jsonObject.getString(null),
                    WechatShareObjectToken().type
                )
            }
            shareMiniProgramToWechat(miniProgram)
        }
    }
    checkableState.value = false
}

private class WechatShareJsonToken : TypeToken<MiniProgramBo>()

private class WechatShareObjectToken : TypeToken<MiniProgramBo>()
