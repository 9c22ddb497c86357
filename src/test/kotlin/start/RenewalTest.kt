/*
 * Checks that both renewal paths open the pricing page as an ACTION_VIEW intent whose data carries
 * the owner's email. First the ServerExpired screen's renew button is tested, then the renew
 * button in the dialog that LocalShop shows once its requests have been answered. settle() must
 * run before the dialog is read, because the dialog appears only after those answers are handled.
 */
package start

import android.content.Intent
import android.view.View
import appsync.ai.kotlintemplate.Activities.LocalShop
import appsync.ai.kotlintemplate.Activities.ServerExpired
import com.teamup.app_sync.AppSyncCustomDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rappid.`in`.hotel.billing.R
import testsupport.OWNER
import testsupport.prefs
import testsupport.visibleTexts

@RunWith(RobolectricTestRunner::class)
class RenewalTest {
    /**
     * Both intents must match this exact string, with OWNER's email as the query value.
     */
    private val pricing = "https://pos-vendor.example/pricing/pospricing?email=$OWNER"

    @Test
    fun serverExpiredScreenAndLocalShopsRenewalDialogOpenThePricingPage() {
        prefs("email" to OWNER)
        val expired = Robolectric.buildActivity(ServerExpired::class.java).setup().get()
        assertTrue(visibleTexts(expired.window.decorView).contains("Your account has expired. Renew it to continue using the app."))
        expired.findViewById<View>(R.id.renew_button).performClick()
        val page = shadowOf(expired).nextStartedActivity
        // Comparing the pairs checks action and data in one assertion.
        assertEquals(Intent.ACTION_VIEW to pricing, page.action to page.dataString)

        val shop = Robolectric.buildActivity(LocalShop::class.java).setup().get()
        // The renewal dialog appears only after LocalShop's requests are answered and handled.
        settle()
        assertTrue(AppSyncCustomDialog.view2.isShown)
        AppSyncCustomDialog.view2.findViewById<View>(R.id.renew_button).performClick()
        val renewal = shadowOf(shop).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to pricing, renewal.action to renewal.dataString)
    }
}
