/*
 * Checks that LocalShop carries on when the platform services it touches are absent in the test
 * runtime. The in-app update check completes with ERROR_PLAY_STORE_NOT_FOUND, no update flow is
 * launched, no FirebaseApp exists for push, and the category spinner still gets its adapter.
 */
package start

import android.widget.Spinner
import appsync.ai.kotlintemplate.Activities.LocalShop
import com.google.android.play.core.install.InstallException
import com.google.android.play.core.install.model.InstallErrorCode
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rappid.`in`.hotel.billing.R
import testsupport.OWNER
import testsupport.idleUntil
import testsupport.prefs

@RunWith(RobolectricTestRunner::class)
class UpdateAndPushTest {
    @Test
    fun updateCheckAndPushTopicReportNothingAndLocalShopCarriesOn() {
        prefs("email" to OWNER)
        val shop = Robolectric.buildActivity(LocalShop::class.java).setup().get()
        settle()
        // This is the task from the activity's own update manager, so the test waits on the same
        // check the activity started.
        val info = shop.appUpdateManager.appUpdateInfo
        idleUntil(what = "the update check") { info.isComplete }
        assertEquals(InstallErrorCode.ERROR_PLAY_STORE_NOT_FOUND, (info.exception as InstallException).errorCode)
        // No IntentSender request means no update flow was started after the failed check.
        assertNull(shadowOf(shop).lastIntentSenderRequest)
        assertTrue(FirebaseApp.getApps(shop).isEmpty())
        // The spinner's adapter shows that set-up went past both failures.
        assertNotNull(shop.findViewById<Spinner>(R.id.category_spinner).adapter)
    }
}
