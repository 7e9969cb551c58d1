package com.solranor.humuus

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import app.database.ModelDao
import app.listeners.HumuusUtils
import app.util2.Status
import app.util2.Logger2
import app.util2.NotificationChannels

/**
 * The Application: holds the one instance that Kotlin and Java callers reach as App.instance
 * (App.instance from Java), and prepares the shared database context and the push
 * notification channel at start, and applies the stored theme.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        ModelDao.context = this
        NotificationChannels.createChannel(this)
        applyStoredTheme()
        Logger2.appLogger.i { "App started" }
    }

    companion object {
        @JvmStatic
        lateinit var instance: App

        /** Sets the night mode from the stored "theme" setting: 1 light, 2 dark, anything else the system's. */
        @JvmStatic
        fun applyStoredTheme() = AppCompatDelegate.setDefaultNightMode(when (HumuusUtils.getIntSetting("theme", 0)) {
            1 -> Status.Ready
            2 -> Status.Paused
            else -> Status.Failed
        }.code)
    }
}
