package cart

import android.os.Looper
import android.view.View
import android.widget.TextView
import appsync.ai.kotlintemplate.Activities.ProceedForSingle
import com.teamup.app_sync.AppSyncCustomDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rappid.`in`.hotel.billing.R
import testsupport.PairedPrinter
import testsupport.prefs

@RunWith(RobolectricTestRunner::class)
class ProceedForSingleTest {
    @Test
    fun keypadQuantityPrintsReceiptWithBillNumberAndBackAsksToClose() {
        prefs("app_name" to "Green Leaf Cafe")
        // Kotlin reads ProceedForSingle.Companion as the nested class, not the static field Java callers use
        val item = ProceedForSingle::class.java.getField("Companion").get(null) as ProceedForSingle.Companion
        item.setUnitPrice(25.0)
        item.setItemName("Masala Chai")
        val a = Robolectric.buildActivity(ProceedForSingle::class.java).setup().get()
        val printer = PairedPrinter()
        a.findViewById<View>(R.id.print_btn).performClick()
        assertEquals("Please enter quantity", ShadowToast.getTextOfLatestToast())
        for (key in intArrayOf(R.id.one_txt, R.id.two_txt, R.id.three_txt, R.id.clear_img)) a.findViewById<View>(key).performClick()
        assertEquals("12", a.findViewById<TextView>(R.id.quantity_edt).text.toString())

        a.findViewById<View>(R.id.print_btn).performClick()
        val receipt = printer.printed()
        assertTrue(receipt, receipt.contains("Invoice : 1") && receipt.contains(Regex("Masala Chai[^\\n]+12\\.0[^\\n]+25\\.0 +300\\.0\\n")))
        assertTrue(receipt, receipt.contains(Regex("Total:[^\\n]+300\\.0/-")))
        assertEquals("1", a.findViewById<TextView>(R.id.bill_no_txt).text)
        assertEquals("", a.findViewById<TextView>(R.id.quantity_edt).text.toString())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.new_bill_btn).visibility)

        a.onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(AppSyncCustomDialog.view2.findViewById<View>(R.id.restart_txt) != null)
        assertFalse(a.isFinishing)
        shadowOf(Looper.getMainLooper()).idle() // the dialog's pending layout, before the next test dismisses it
    }
}
