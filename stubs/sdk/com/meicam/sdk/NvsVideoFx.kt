// Stand-in for the Meishe engine's video effect (see NvsStreamingContext.kt): its name and the
// parameters set on it.
package com.meicam.sdk

/** A capture effect is the same store of parameters here. */
typealias NvsCaptureVideoFx = NvsVideoFx

class NvsVideoFx internal constructor(val builtinVideoFxName: String) {
    private val floats = HashMap<String, Double>()
    private val ints = HashMap<String, Int>()
    private val bools = HashMap<String, Boolean>()
    private val strings = HashMap<String, String>()
    var filterIntensity = 1f

    fun setFloatVal(name: String, value: Double) {
        floats[name] = value
    }

    fun getFloatVal(name: String): Double = floats[name] ?: 0.0

    fun setIntVal(name: String, value: Int) {
        ints[name] = value
    }

    fun getIntVal(name: String): Int = ints[name] ?: 0

    fun setBooleanVal(name: String, value: Boolean) {
        bools[name] = value
    }

    fun getBooleanVal(name: String): Boolean = bools[name] ?: false

    fun setStringVal(name: String, value: String) {
        strings[name] = value
    }

    fun getStringVal(name: String): String? = strings[name]
}
