package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import app.billing.SecureApiClient
import okhttp3.OkHttpClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testsupport.idleUntil
import testsupport.visibleTexts
import java.io.File

/**
 * The README's start command, `mvn -B test -Dtest=StartApp` (not a test: the normal run skips it). Does the host's
 * part: starts the manifest's launcher activity, lets the network settle, prints the screen's texts, saves a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(launcher, launch).setup().get()
        settle()
        val view = screen.window.decorView
        println(launcher.simpleName + " shows:\n" + visibleTexts(view).joinToString("\n"))
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(shot))
        val file = File(System.getProperty("start.shot") ?: (System.getProperty("stub.server.dir") + "/../start.png"))
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.canonicalPath)
    }
}

/** Runs the main looper until the app's requests are answered and their answers handled. */
fun settle() {
    val calls = (SecureApiClient.getClient().callFactory() as OkHttpClient).dispatcher
    idleUntil(what = "the network to settle") {
        calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle
    }
}
