/*
 * Provides a shared fixed-size thread pool for transcoding work, with numbered thread names.
 */
package media.transcoder

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

internal object TranscoderThreads {

    /**
     * Core and maximum sizes both equal the processor count plus one, and the queue is unbounded,
     * so extra tasks wait; the keep-alive never shrinks core threads because core timeout is not
     * enabled.
     */
    val executor = ThreadPoolExecutor(Runtime.getRuntime().availableProcessors() + 1,
        Runtime.getRuntime().availableProcessors() + 1,
        60L, TimeUnit.SECONDS,
        LinkedBlockingQueue(),
        object : ThreadFactory {
            // Numbering starts at 1 and grows with each thread the pool creates.
            val threadCount = AtomicInteger(1)
            override fun newThread(r: Runnable): Thread =
                Thread(r, "TranscoderThread #${threadCount.getAndIncrement()}")
        })

}
