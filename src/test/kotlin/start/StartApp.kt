/*
 * Provides the start command plus two helpers used across the start tests. launch() finds an
 * activity the way a home screen does, by querying the package's MAIN/LAUNCHER entries. settle()
 * runs the main looper until no OkHttp call is running or queued and the looper is idle. start()
 * launches the chosen activity, settles it, prints its visible texts and draws its decor view into
 * a PNG.
 */
package start

import android.app.Activity
import android.content.Intent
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import testsupport.idleUntil
import testsupport.visibleTexts
import java.io.File

/**
 * The README's start command, `mvn -B test -Dtest=StartApp` (not a test: the normal run skips it). Does the host's
 * part: starts the manifest's launcher entry SplashScreen (`-Dstart.activity=<simple name>` another one), lets the network settle, prints the screen's texts, saves a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // The screen is settled before its texts are read, so they show the state after the server
        // has answered.
        val screen = launch<Activity>(System.getProperty("start.activity") ?: "SplashScreen").setup().get()
        settle()
        val view = screen.window.decorView
        println(screen.javaClass.simpleName + " shows:\n" + visibleTexts(view).joinToString("\n"))
        // The bitmap takes the decor view's laid-out size. NATIVE graphics mode makes draw()
        // produce real pixels. createBitmap throws if either size is zero.
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(shot))
        // start.shot overrides the path. Otherwise the file goes one level above stub.server.dir.
        val file = File(System.getProperty("start.shot") ?: (System.getProperty("stub.server.dir") + "/../start.png"))
        // use() closes the stream even if compress fails. PNG is lossless, so the quality value of
        // 100 does not affect the result.
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.canonicalPath)
    }
}

/** The launcher entry (MAIN/LAUNCHER in the manifest) of the activity named [name], as the host starts it. */
fun <T : Activity> launch(name: String): ActivityController<T> {
    // Only activities that answer MAIN with LAUNCHER in this app's package are candidates. A
    // simple name matches by its ".name" suffix, so the package need not be given. first() throws
    // if no entry matches.
    val app = RuntimeEnvironment.getApplication()
    val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    val entry = app.packageManager.queryIntentActivities(main, 0).map { it.activityInfo.name }
        .first { it.endsWith(".$name") }
    // The launch intent is copied with its class set, so the activity receives the same action and
    // category as a home-screen launch. The cast is unchecked: a wrong T fails only where the
    // caller uses the result.
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(entry) as Class<T>, Intent(main).setClassName(app, entry))
}

/** Runs the main looper until the app's requests are answered and their answers handled. */
fun settle() {
    // This is the dispatcher of the OkHttpClient behind SecureApiClient's client, so it counts
    // every request the app makes through it.
    val calls = (SecureApiClient.getClient().callFactory() as OkHttpClient).dispatcher
    idleUntil(what = "the network to settle") {
        // Both conditions are needed. A response posts its callback to the main looper after the
        // call leaves the dispatcher, and handling that callback may queue new calls.
        calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle
    }
}
