package app.base.ui

import com.solranor.humuus.MainActivity

/**
 * 用于在那些非 Activity 范围的地方有机会拿到 MainActivity 的引用
 */
object MainActivityHolder {

    /**
     * Null until MainActivity sets it.
     */
    @JvmField
    var mainActivity: MainActivity? = null

}
