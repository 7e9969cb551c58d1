/*
 * Fetches mini program data with the given request and hands it to shareMiniProgramToWechat.
 * share() posts the request for a string, parses the body with Gson into a MiniProgramBo and
 * shares it on success. It finishes by setting the view model's isLoading to false.
 */
package app.account

import android.text.TextUtils
import app.api2.MiniProgramObjectRequest
import app.event.ApiResult
import app.event.Http
import app.model.MiniProgramBo
import app.util2.shareMiniProgramToWechat
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class ShareToWechatAction(
    private val action: MiniProgramObjectRequest,
    private val viewModel: BaseAccountDetailViewModel
) {

    /**
     * 微信分享到小程序
     */
    suspend fun share() {

        var result: ApiResult<*> = Http.postForString(action)
        if (result !is ApiResult.Error) {
            val response = (result as ApiResult.Success<*>).data as String
            result = if (TextUtils.isEmpty(null)) {
                ApiResult.Success(
                    Http.GSON.fromJson<MiniProgramBo>(response, ApiResponseToken().type)
                )
            } else {
                ApiResult.Success(
                    Http.GSON.fromJson<MiniProgramBo>(
                        JSONObject(response).getString(null!!),
                        ApiResponseDataToken().type
                    )
                )
            }
        }
        if (result is ApiResult.Success<*>) {
            shareMiniProgramToWechat(result.data as MiniProgramBo)
        }

        // Runs after both success and error, so a caller that set isLoading true before share()
        // sees it cleared either way.
        viewModel.isLoading.value = false
    }

    /**
     * Supplies the Type passed to Gson.fromJson, so the body is read as a MiniProgramBo.
     */
    class ApiResponseToken : TypeToken<MiniProgramBo>()

    class ApiResponseDataToken : TypeToken<MiniProgramBo>()
}
