/*
 * Checks the app's device guards. LocalShop must finish itself during onCreate when the build tags
 * include test-keys or the network operator name reads "Android", and SplashScreen then shows the
 * "Device not supported" dialog instead of moving on. A second test drives the Categories toolbar
 * back button, AppHelper.showRootDeviceWarning and AppHelper.showCloseAppDialog with each of its
 * choices. Dialog contents are read through AppSyncCustomDialog.view2 right after each dialog is
 * shown. settle() is the package helper that drains network calls and the main looper.
 */
package start

import android.os.Build
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import app.billing.AppHelper
import appsync.ai.kotlintemplate.Activities.Categories
import appsync.ai.kotlintemplate.Activities.LocalShop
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
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import rappid.`in`.hotel.billing.R
import testsupport.OWNER
import testsupport.prefs
import testsupport.visibleTexts

@RunWith(RobolectricTestRunner::class)
class DeviceChecksTest {
    @Test
    fun localShopClosesTheAppOnRootedDeviceOrEmulator() {
        // The context returned by prefs() is kept because its TelephonyManager shadow is changed
        // for the last check.
        val context = prefs("email" to OWNER)
        // Only create() runs, not start or resume, so the result reflects what onCreate alone
        // decided. settle() afterwards drains that instance's requests so they cannot finish or
        // disturb the next check.
        fun closedOnCreate(): Boolean {
            val shop = Robolectric.buildActivity(LocalShop::class.java).create().get()
            val closed = shop.isFinishing // read before any server answer is handled
            settle()
            return closed
        }
        // Baseline: Robolectric's default tags and operator name must not trigger the guard.
        assertFalse(closedOnCreate())
        // Saved so the tags can be restored; the operator-name check must then trigger on its own.
        val tags = Build.TAGS
        // The tag string holds test-keys next to release-keys and still closes the shop, so
        // test-keys is matched inside the list rather than as the whole string.
        ShadowBuild.setTags("release-keys,test-keys")
        assertTrue(closedOnCreate())
        // the launcher says why, and goes no further
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        assertTrue(visibleTexts(AppSyncCustomDialog.view2).contains("Device not supported"))
        assertFalse(splash.isFinishing) // it would finish to open LocalShop
        ShadowBuild.setTags(tags)
        // With the tags restored, an operator name of "Android" alone closes the shop.
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setNetworkOperatorName("Android")
        assertTrue(closedOnCreate())
    }

    @Test
    fun toolbarBackRootWarningAndCloseAppDialog() {
        // developer_mode set to true keeps the first root warning call below silent.
        prefs("email" to OWNER, "developer_mode" to true)
        val screen = Robolectric.buildActivity(Categories::class.java).setup().get()
        settle()
        val shadow = shadowOf(screen)
        assertEquals("Categories", screen.findViewById<TextView>(R.id.title_head_txt).text.toString())
        screen.findViewById<View>(R.id.go_back_img).performClick()
        assertTrue(screen.isFinishing)
        // Clears the finished flag so each later isFinishing check sees only the next action.
        shadow.resetIsFinishing()

        // The dialog count before the call proves that no dialog is added while developer_mode is
        // true.
        val shown = ShadowDialog.getShownDialogs().size
        AppHelper.showRootDeviceWarning(screen)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        // Writing through AppHelper.tinyDB changes the value the warning reads, so the next call
        // shows the dialog.
        AppHelper.tinyDB.putBoolean("developer_mode", false)
        AppHelper.showRootDeviceWarning(screen)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(visibleTexts(AppSyncCustomDialog.view2).contains("Device not supported"))
        // Closing the root warning does more than dismiss it: it finishes the screen.
        AppSyncCustomDialog.view2.findViewById<View>(R.id.close_img).performClick()
        assertTrue(screen.isFinishing)
        shadow.resetIsFinishing()

        fun closeAppDialog(tap: Int) {
            AppHelper.showCloseAppDialog(screen)
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            AppSyncCustomDialog.view2.findViewById<View>(tap).performClick()
        }
        // Close and No only dismiss the dialog; neither one finishes the screen.
        for (dismiss in listOf(R.id.close_img, R.id.no_txt)) {
            closeAppDialog(dismiss)
            assertFalse(ShadowDialog.getLatestDialog().isShowing || screen.isFinishing)
        }
        // Yes finishes without starting anything, while Restart finishes and starts SplashScreen.
        closeAppDialog(R.id.yes_txt)
        assertTrue(screen.isFinishing)
        assertNull(shadow.nextStartedActivity)
        shadow.resetIsFinishing()
        closeAppDialog(R.id.restart_txt)
        assertTrue(screen.isFinishing)
        assertEquals(SplashScreen::class.java.name, shadow.nextStartedActivity.component!!.className)
    }
}
