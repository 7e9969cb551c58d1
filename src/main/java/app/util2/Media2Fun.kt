package app.util2

import android.content.Context
import android.view.View

/** Dark system bars (light icons) when [dark] is true, else light ones. */
fun applySystemBarStyle(view: View, dark: Boolean) = view.setDarkSystemBars(dark)

/** The bar style of the app theme: dark in night mode. */
fun defaultSystemBarStyle(context: Context): Boolean = context.isDarkMode()
