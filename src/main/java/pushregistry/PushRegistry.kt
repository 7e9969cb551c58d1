package pushregistry

import com.solranor.push.PushChannel

/** The push vendor chosen for this device, picked once per process by the home screen. */
object PushRegistry {
    var current: PushChannel? = null
    val logger = lazy { PushRegistry::class.java }
}
