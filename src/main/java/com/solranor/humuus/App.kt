package com.solranor.humuus

import android.app.Application
import app.database.ModelDao
import app.util2.Logger2
import app.util2.NotificationChannels

/**
 * The Application: holds the one instance that Kotlin and Java callers reach as App.instance
 * (App.instance from Java), and prepares the shared database context and the push
 * notification channel at start.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        ModelDao.context = this
        NotificationChannels.createChannel(this)
        Logger2.appLogger.i { "App started" }
    }

    companion object {
        @JvmStatic
        lateinit var instance: App
    }
}
