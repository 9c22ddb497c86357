/*
 * Checks the single-item quick bill screen. With nothing picked it opens Products, and the tapped
 * product comes back when the screen resumes. The quantity is typed on an on-screen keypad. A
 * print with no quantity is refused. A print with a quantity sends a receipt to the paired
 * printer, advances the bill number and resets the form for a new bill. Back then asks before
 * leaving.
 */
package cart

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import appsync.ai.kotlintemplate.Activities.Categories
import appsync.ai.kotlintemplate.Activities.ProceedForSingle
import appsync.ai.kotlintemplate.Activities.Products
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
import start.launch
import tableorders.row
import rappid.`in`.hotel.billing.R
import testsupport.OWNER
import testsupport.PairedPrinter
import testsupport.idleUntil
import testsupport.prefs

@RunWith(RobolectricTestRunner::class)
class ProceedForSingleTest {
    @Test
    fun keypadQuantityPrintsReceiptWithBillNumberAndBackAsksToClose() {
        prefs("email" to OWNER, "app_name" to "Green Leaf Cafe")
        // Resets the static category filter so that Products lists every item.
        Categories.filter.selected = false
        val quickBill = launch<ProceedForSingle>("ProceedForSingle").setup()
        val a = quickBill.get()
        // with no item yet it opens Products, where the user taps one
        val products = Robolectric.buildActivity(Products::class.java, shadowOf(a).nextStartedActivity).setup().get()
        val list = products.findViewById<RecyclerView>(R.id.recycler_view)
        // Products loads its list asynchronously, so the row lookup waits until at least one item
        // is shown.
        idleUntil(what = "products") { list.adapter!!.itemCount > 0 }
        // The row is found by product name rather than position, and its inner Linear view takes
        // the tap.
        row(list, "Masala Chai").findViewById<View>(R.id.Linear).performClick()
        assertTrue(products.isFinishing)
        // Resuming the quick bill screen lets it take the product chosen on Products.
        quickBill.pause().resume()
        val printer = PairedPrinter()
        a.findViewById<View>(R.id.print_btn).performClick()
        assertEquals("Please enter quantity", ShadowToast.getTextOfLatestToast())
        // Keys 1, 2 and 3 followed by the clear key leave "12", so the clear key removes only the
        // last digit.
        for (key in intArrayOf(R.id.one_txt, R.id.two_txt, R.id.three_txt, R.id.clear_img)) a.findViewById<View>(key).performClick()
        assertEquals("12", a.findViewById<TextView>(R.id.quantity_edt).text.toString())

        a.findViewById<View>(R.id.print_btn).performClick()
        val receipt = printer.printed()
        // The receipt line shows quantity 12.0 at rate 25.0, for an amount of 300.0.
        assertTrue(receipt, receipt.contains("Invoice : 1") && receipt.contains(Regex("Masala Chai[^\\n]+12\\.0[^\\n]+25\\.0 +300\\.0\\n")))
        assertTrue(receipt, receipt.contains(Regex("Total:[^\\n]+300\\.0/-")))
        assertEquals("1", a.findViewById<TextView>(R.id.bill_no_txt).text)
        // After a successful print the quantity field is emptied and the new-bill button is shown.
        assertEquals("", a.findViewById<TextView>(R.id.quantity_edt).text.toString())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.new_bill_btn).visibility)

        // Back opens a confirmation dialog with a restart option instead of finishing the screen.
        a.onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(AppSyncCustomDialog.view2.findViewById<View>(R.id.restart_txt) != null)
        assertFalse(a.isFinishing)
        shadowOf(Looper.getMainLooper()).idle() // the dialog's pending layout, before the next test dismisses it
    }
}
