/*
 * Describes one logged event under one-letter JSON keys: target, event code, page, duration,
 * session and account.
 */
package app.model

import account.store.AccountRepository
import com.solranor.humuus.MainActivity
import q5.JsonName

/**
 * The defaults are read each time an instance is built: sessionId from MainActivity.sessionId, and
 * accountId from the primary account, or 0 when there is none.
 */
data class LogContent(
    //目标ID
    @JsonName("t")val targetId:String?,
    //事件代码
    @JsonName("e")val eventType: StatusCode,
    //所在分区
    @JsonName("p")val page: Category,
    //持续时间
    @JsonName("d")val duration:Long?,
    //会话ID
    @JsonName("s")val sessionId:String = MainActivity.sessionId,
    //事件账号
    @JsonName("a")val accountId:Long = AccountRepository.getPrimaryAccount()?.accountID ?: 0L
) {
    override fun toString(): String =
        "LogContentBo(targetID=$targetId, eventType=$eventType, page=$page, duration=$duration, sessionID=$sessionId, accountID=$accountId)"
}
