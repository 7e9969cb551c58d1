// Stand-in for the OPPO push SDK's worker thread, which no registry serves (named in README.md).
package pushutil

import java.util.concurrent.Executor
import java.util.concurrent.Executors

object TaskExecutor {
    val EXECUTOR: Executor = Executors.newSingleThreadExecutor()
}
