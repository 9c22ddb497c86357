/*
 * Drives SplashScreen through start-up routing, sign-in, staff login and the email-me request. It
 * checks which activity opens and what AppHelper.tinyDB holds afterwards. Server answers arrive
 * asynchronously, so each tap is followed by idleUntil. The wait peeks at the started activity,
 * and opened() then takes it from the queue. Toasts are reset before each tap so the test reads
 * only that tap's message.
 */
package start

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Button
import android.widget.EditText
import app.billing.AppHelper
import appsync.ai.kotlintemplate.Activities.LocalShop
import appsync.ai.kotlintemplate.Activities.NoInternet
import appsync.ai.kotlintemplate.Activities.SplashScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import rappid.`in`.hotel.billing.R
import testsupport.OWNER
import testsupport.STAFF
import testsupport.STAFF_PASSWORD
import testsupport.idleUntil
import testsupport.prefs
import testsupport.visibleTexts

@RunWith(RobolectricTestRunner::class)
class SplashScreenTest {
    /**
     * setup() runs the full lifecycle, so the start-up routing has already happened when this
     * returns.
     */
    private fun splash() = Robolectric.buildActivity(SplashScreen::class.java).setup().get()

    /**
     * Both fields are always overwritten. The password defaults to empty, so owner sign-in and
     * email-me taps also clear it.
     */
    private fun SplashScreen.tap(button: Int, email: String, password: String = "") {
        findViewById<EditText>(R.id.email_edt).setText(email)
        findViewById<EditText>(R.id.password_edt).setText(password)
        findViewById<Button>(button).performClick()
    }

    /**
     * nextStartedActivity removes the intent from Robolectric's queue. The waits use
     * peekNextStartedActivity so the intent is still there for this call.
     */
    private fun SplashScreen.opened() = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun startShowsSignInOpensLocalShopWithStoredEmailOrNoInternetOffline() {
        // No stored email, so the sign-in form shows and nothing opens.
        val context = prefs()
        var screen = splash()
        assertNull(screen.opened())
        assertTrue(visibleTexts(screen.window.decorView).containsAll(listOf("Sign in with email", "Staff login", "Email me")))

        // A stored email skips the form: LocalShop opens and the splash finishes without any tap.
        prefs("email" to OWNER)
        screen = splash()
        assertEquals(LocalShop::class.java.name, screen.opened())
        assertTrue(screen.isFinishing)

        // Offline, NoInternet opens even though an email is stored.
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        assertEquals(NoInternet::class.java.name, splash().opened())
    }

    @Test
    fun ownerSignsInByEmailAndStaffWithPasswordThenLocalShopOpens() {
        prefs()
        val screen = splash()
        screen.tap(R.id.signin_btn, OWNER)
        // Sign-in is answered asynchronously; the wait ends when an activity has been queued.
        idleUntil(what = "signin") { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(LocalShop::class.java.name, screen.opened())
        // Every field below comes from the server's sign-in answer as stored in tinyDB.
        val db = AppHelper.tinyDB
        assertEquals(listOf(OWNER, "1", "Green Leaf Cafe", "9800000001", "12 Lake Road, Pune", "leaf1234"),
            listOf("email", "userid", "app_name", "mobile", "address", "password").map { db.getString(it) })
        assertEquals("https://imgbb.com/files/logo.png", db.getString("thermal_logo"))
        assertEquals(5, db.getInt("gst_rate"))
        assertTrue(db.getBoolean("is_admin"))

        prefs()
        screen.tap(R.id.staff_login_btn, STAFF, STAFF_PASSWORD)
        idleUntil(what = "staff_login") { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(LocalShop::class.java.name, screen.opened())
        // staff act for their shop: its email is stored, as every order line is kept under it
        assertEquals(listOf(OWNER, "2", "Green Leaf Cafe"), listOf("email", "userid", "app_name").map { db.getString(it) })
        // A staff login stores a different userid and is_admin false, so staff are told apart from
        // the owner by these two values.
        assertFalse(db.getBoolean("is_admin"))
    }

    @Test
    fun emptyFieldsRefusedServerMessagesShownNewEmailRegistered() {
        prefs()
        val screen = splash()
        // The toast is reset first, so the wait ends on this tap's message and not on an earlier
        // one.
        fun toastAfter(button: Int, email: String, password: String = ""): String {
            ShadowToast.reset()
            screen.tap(button, email, password)
            idleUntil(what = "a message") { ShadowToast.getLatestToast() != null }
            return ShadowToast.getTextOfLatestToast()
        }
        // A single space counts as no email.
        assertEquals("email required", toastAfter(R.id.signin_btn, " "))
        // The email is checked before the password: both are checked here and only the email is
        // reported.
        assertEquals("email required", toastAfter(R.id.staff_login_btn, "", STAFF_PASSWORD))
        assertEquals("password required", toastAfter(R.id.staff_login_btn, STAFF))
        assertEquals("email required", toastAfter(R.id.email_me_btn, ""))
        assertEquals("wrong email or password", toastAfter(R.id.staff_login_btn, STAFF, "wrong"))
        assertEquals("login details sent to $OWNER", toastAfter(R.id.email_me_btn, OWNER))
        assertEquals("no account for this email", toastAfter(R.id.email_me_btn, "nobody@t1.example"))
        ShadowToast.reset()
        // A new sign-in screen after the reset shows no toast, so no old message is replayed at
        // start.
        splash() // a later sign-in screen shows no old answer
        assertNull(ShadowToast.getLatestToast())
        // None of the refused or failed attempts started an activity or stored an email.
        assertNull(screen.opened())
        assertEquals("", AppHelper.tinyDB.getString("email"))

        // nanoTime gives an address that is new on each run, so this sign-in takes the register
        // path instead of finding an existing account.
        val email = "new${System.nanoTime()}@t1.example"
        screen.tap(R.id.signin_btn, email)
        idleUntil(what = "signin (register)") { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(LocalShop::class.java.name, screen.opened())
        assertEquals(email, AppHelper.tinyDB.getString("email"))
    }
}
