/*
 * Queues a coroutine scope on AccountSwitcher's signal channel so the receive loop waits for its
 * Job. Nothing is sent once the channel is closed for send.
 */
package app.util2

import kotlinx.coroutines.CoroutineScope

/**
 * 定义一个协程类 JoinAccountCoroutine，接收一个 CoroutineScope 参数
 */
class JoinAccountCoroutine(private val coroutineScope: CoroutineScope) {
    suspend operator fun invoke() {
        // 判断通道是否已关闭，若已关闭则返回
        if (AccountSwitcher.signalChannel.isClosedForSend) return
        // 向通道中发送 coroutineScope，用于执行相关操作
        AccountSwitcher.signalChannel.send(coroutineScope)
    }
}
