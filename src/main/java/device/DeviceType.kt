package device

/** The push vendor numbers sent with a push token (RegisterConfigRequest "type"). */
object DeviceType {
    const val HUAWEI = 1
    const val XIAOMI = 2
    const val MEIZU = 3
    const val OPPO = 4
    const val VIVO = 5
}
