/*
 * Covers the NoInternet screen. While the shadow ConnectivityManager has no active network, Try
 * again shows a toast and stays; once the earlier network info is put back, it opens SplashScreen
 * and finishes. Back opens the close-app dialog: Close and No dismiss it, Yes finishes without a
 * new activity, and Restart finishes and starts SplashScreen. offlineScreen stores the
 * ConnectivityManager in network so a test can later switch the same shadow back online.
 */
package start

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import appsync.ai.kotlintemplate.Activities.NoInternet
import appsync.ai.kotlintemplate.Activities.SplashScreen
import com.teamup.app_sync.AppSyncCustomDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rappid.`in`.hotel.billing.R
import testsupport.prefs

@RunWith(RobolectricTestRunner::class)
class NoInternetTest {
    /**
     * Set only by offlineScreen(), so it must run before any use of this field.
     */
    private lateinit var network: ConnectivityManager

    /**
     * The network is cleared before the activity is built, so its first check already sees
     * offline.
     */
    private fun offlineScreen(): NoInternet {
        network = prefs().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(network).setActiveNetworkInfo(null)
        return Robolectric.buildActivity(NoInternet::class.java).setup().get()
    }

    @Test
    fun retryReturnsToSplashScreenOnceOnline() {
        // Robolectric's default active network is captured before offlineScreen() clears it, so
        // the test can restore it later.
        val online = (prefs().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        val screen = offlineScreen()
        screen.findViewById<View>(R.id.try_again_btn).performClick()
        assertEquals("No internet connection\nPlease check your internet connection and try again", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(screen).nextStartedActivity)
        assertFalse(screen.isFinishing)

        shadowOf(network).setActiveNetworkInfo(online)
        screen.findViewById<View>(R.id.try_again_btn).performClick()
        assertEquals(SplashScreen::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun backShowsCloseAppDialogToDismissExitOrRestart() {
        val screen = offlineScreen()
        // Each call presses back again, because every tap closes the dialog opened before it. The
        // dialog is returned so the caller can check that it was dismissed.
        fun tapInDialog(id: Int): Dialog {
            screen.onBackPressed()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            AppSyncCustomDialog.view2.findViewById<View>(id).performClick()
            return dialog
        }
        assertFalse(tapInDialog(R.id.close_img).isShowing)
        assertFalse(tapInDialog(R.id.no_txt).isShowing)
        assertFalse(screen.isFinishing)
        tapInDialog(R.id.yes_txt)
        assertTrue(screen.isFinishing)
        assertNull(shadowOf(screen).nextStartedActivity)

        // Clears the finished flag from Yes, so that finishing after Restart is seen on its own.
        shadowOf(screen).resetIsFinishing()
        assertFalse(tapInDialog(R.id.restart_txt).isShowing)
        assertTrue(screen.isFinishing)
        assertEquals(SplashScreen::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
