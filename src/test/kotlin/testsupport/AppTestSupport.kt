package testsupport

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.billing.AppHelper
import appsync.ai.kotlintemplate.Activities.SplashScreen
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.util.Collections
import java.util.UUID

/** Seed data of the stand-in server (stubs/server/seed.sql). */
const val OWNER = "owner@greenleaf.example"
const val STAFF = "staff@greenleaf.example"
const val STAFF_PASSWORD = "staff1234"

/** Runs the main looper until [done] holds, letting the stand-in server's answers arrive. */
fun idleUntil(timeoutMs: Long = 15000, what: String = "condition", done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/** Runs the main looper for a while, for answers that change nothing a test can wait on. */
fun idleFor(ms: Long) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
    }
}

/** Fresh preferences, as the app's store reads them; [values] are stored first (e.g. "email" to OWNER). */
fun prefs(vararg values: Pair<String, Any>): Context {
    val context: Context = RuntimeEnvironment.getApplication()
    SplashScreen.appContext = context
    val edit = PreferenceManager.getDefaultSharedPreferences(context).edit().clear()
    for ((k, v) in values) when (v) {
        is Int -> edit.putInt(k, v)
        is Boolean -> edit.putBoolean(k, v)
        else -> edit.putString(k, v.toString())
    }
    edit.commit()
    AppHelper.setAppConfig(context)
    return context
}

/** The texts a user sees under [root]. */
fun visibleTexts(root: View): List<String> {
    val out = ArrayList<String>()
    fun walk(v: View) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(root)
    return out
}

/** A paired Bluetooth printer whose socket a test reads back (the printer stand-in writes ESC/POS bytes to it). */
class PairedPrinter(name: String = "Thermal") {
    val device: BluetoothDevice = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
    private val sink = PipedInputStream(1 shl 20)

    init {
        shadowOf(device).setName(name)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device))
        val socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))
        shadowOf(socket).setOutputStream(PipedOutputStream(sink))
    }

    /** What the printer received so far, as text (ESC/POS commands included). */
    fun printed(): String {
        val bytes = ByteArray(sink.available())
        sink.read(bytes)
        return String(bytes, Charsets.ISO_8859_1)
    }
}
