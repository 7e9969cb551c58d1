package com.solranor.humuus

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solranor.widgets.VerticalTextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.ServerStandIn
import java.io.File
import java.time.Duration

/**
 * Starts the program as its host runs it here (README, "Start the program"): the server stand-in,
 * then the app's launcher activity under Robolectric. Prints the texts the screen shows and writes
 * a picture of the window to target/start-screen.png. Not a test (no Test in its name): surefire
 * runs it only when asked, with -Dtest=StartProgram.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {

    @Test
    fun start() {
        System.setProperty("java.awt.headless", "true")
        ServerStandIn(Integer.getInteger("humuus.port", 0)).use { server ->
            listOf(0x3f6fb5, 0xd9822b, 0x4c9a5a, 0xb84a62, 0x7a5cb0, 0x2f8f9d).forEach {
                server.addStartPageImage(360, 360, it)
            }
            // The app's one base-URL setting (app.api2.ApiRequest) points every request here.
            System.setProperty("humuus.server", server.url)
            println("server stand-in at ${server.url}")

            val context = ApplicationProvider.getApplicationContext<android.content.Context>()
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            ActivityScenario.launch<Activity>(launch).use { scenario ->
                // Replies arrive on OkHttp's threads; the main looper runs what they post.
                repeat(60) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                    Thread.sleep(50)
                }
                scenario.onActivity { activity ->
                    val root = activity.window.decorView
                    println("screen of ${activity.javaClass.name}:")
                    texts(root).forEach { println("  $it") }
                    val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                    root.draw(Canvas(bitmap))
                    val file = File("target/start-screen.png").absoluteFile
                    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    println("picture of the window: $file")
                }
            }
            println("requests served: " + server.requests.joinToString { it.path })
        }
    }

    /** The texts of the shown TextViews and vertical text views under view, in tree order. */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is VerticalTextView -> listOfNotNull(view.text?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
