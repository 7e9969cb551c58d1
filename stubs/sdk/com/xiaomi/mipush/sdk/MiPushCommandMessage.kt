// Stand-in for the Xiaomi push SDK, which no registry serves (named in README.md): the answer to a
// command such as "register", as the SDK hands it to the receiver.
package com.xiaomi.mipush.sdk

class MiPushCommandMessage(
    val command: String?,
    val commandArguments: List<String>?,
    val resultCode: Long,
)
