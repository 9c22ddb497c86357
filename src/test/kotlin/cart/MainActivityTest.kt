/*
 * Drives the cart screen end to end under Robolectric. Products are picked through the Products
 * and Categories screens, or set directly on Products' static fields, and quantities go in through
 * the shared quantity dialog; the tests then check totals, bill numbers and printed text. Screens
 * are chained by building each new activity from the intent the previous one started, and
 * pause().resume() makes a screen react to a choice made on another screen. prefs seeds stored
 * settings before launch, and PairedPrinter captures what a print sends.
 */
package cart

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billing.AppHelper
import app.model.ProductResponseItem
import app.ui.ViewIds
import appsync.ai.kotlintemplate.Activities.Categories
import appsync.ai.kotlintemplate.Activities.MainActivity
import appsync.ai.kotlintemplate.Activities.Products
import appsync.ai.kotlintemplate.Activities.SplashScreen
import com.teamup.app_sync.AppSyncCurrentDate
import com.teamup.app_sync.AppSyncCustomDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowToast
import rappid.`in`.hotel.billing.R
import start.launch
import testsupport.OWNER
import testsupport.PairedPrinter
import testsupport.idleUntil
import testsupport.prefs

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    // Lets the open dialog's pending layout run, so the next test's dialog can dismiss it
    @After
    fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Lays the list out at a fixed 1000 by 4000 size so that its rows exist as child views;
     * without a layout pass getChildAt has no rows to return. measure(0, 0) passes unspecified
     * measure specs.
     */
    private fun rows(a: android.app.Activity, id: Int): RecyclerView {
        val list = a.findViewById<RecyclerView>(id)
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return list
    }

    /** Fills the open quantity dialog and taps its add/update button. */
    private fun fill(qty: String, suggestion: Int? = null) {
        // The quantity dialog is reached through AppSyncCustomDialog.view2, so this only reaches
        // the right views while that dialog is the latest custom dialog shown.
        val d = AppSyncCustomDialog.view2
        d.findViewById<TextView>(ViewIds.quantityInput).text = qty
        // The optional suggestion is tapped before the add button, so its choice goes in with the
        // same add.
        if (suggestion != null) d.findViewById<View>(suggestion).performClick()
        d.findViewById<View>(ViewIds.addButton).performClick()
    }

    /**
     * The text is compared as a whole, currency sign included, e.g. "₹50.0/-".
     */
    private fun total(a: MainActivity) = a.findViewById<TextView>(ViewIds.totalText).text.toString()

    @Test
    fun pickFromProductsEditPrintAndLogOut() {
        prefs("email" to OWNER, "app_name" to "Green Leaf Cafe")
        // Clears a static category filter that an earlier test may have left selected; otherwise
        // Products would list a subset instead of all 7 items.
        Categories.filter.selected = false
        val main = launch<MainActivity>("MainActivity").setup()
        main.get().findViewById<View>(ViewIds.productsLink).performClick()
        // Products is built from the intent MainActivity just started, so it receives that
        // intent's extras.
        val products = Robolectric.buildActivity(Products::class.java, shadowOf(main.get()).nextStartedActivity).setup()
        idleUntil(what = "all products") { products.get().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount == 7 }

        products.get().findViewById<View>(R.id.category_txt).performClick()
        val categories = Robolectric.buildActivity(Categories::class.java, shadowOf(products.get()).nextStartedActivity).setup()
        idleUntil(what = "categories") { categories.get().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount == 3 }
        rows(categories.get(), R.id.recycler_view).getChildAt(2).performClick() // Beverages
        assertTrue(categories.get().isFinishing)
        // Pausing and resuming Products makes it reload with the chosen category, which narrows 7
        // items to 2.
        products.pause().resume()
        idleUntil(what = "beverages") { products.get().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount == 2 }
        assertEquals("Beverages", products.get().findViewById<TextView>(R.id.category_txt).text)
        val chai = rows(products.get(), R.id.recycler_view).getChildAt(1) // Cold Coffee, Masala Chai
        assertEquals("Masala Chai", chai.findViewById<TextView>(R.id.prodName).text)
        chai.performClick()
        assertTrue(products.get().isFinishing)

        // Resuming the cart screen lets it take the product chosen on Products and open the
        // quantity dialog for it.
        main.pause().resume()
        assertEquals("Masala Chai", AppSyncCustomDialog.view2.findViewById<TextView>(ViewIds.productName).text)
        // Quantity 2 at the item's rate of 25 gives the ₹50 total. The suggestion tapped here is
        // the note the kitchen ticket is later expected to carry.
        fill("2", ViewIds.firstSuggestion)
        assertEquals("₹50.0/-", total(main.get()))
        // Tapping the cart row reopens the dialog for that line, and 3 replaces the quantity
        // rather than adding to it: 3 × 25 = 75, not 125.
        rows(main.get(), ViewIds.cartRecycler).getChildAt(0).performClick()
        fill("3")
        assertEquals("₹75.0/-", total(main.get()))

        // The printer is paired before the print button is tapped so that the bill is sent to it.
        var printer = PairedPrinter()
        main.get().findViewById<View>(ViewIds.printButton).performClick()
        // Read after printing, because printing moves the shown number to the one used on the
        // invoice.
        val no = main.get().findViewById<TextView>(ViewIds.billNumberText).text
        assertEquals("1", no) // the day's first bill
        val invoice = printer.printed()
        assertTrue(invoice, invoice.contains("Green Leaf Cafe") && invoice.contains("Invoice : $no"))
        // Item line: name, quantity 3, rate 25, amount 75.0.
        assertTrue(invoice, invoice.contains(Regex("Masala Chai +3 +25 +75.0\n")))
        // Resetting the Bluetooth shadows and pairing a new printer keeps the invoice out of the
        // kitchen ticket's capture.
        ShadowBluetoothDevice.reset()
        printer = PairedPrinter()
        main.get().findViewById<View>(ViewIds.kitchenPrintButton).performClick()
        val kot = printer.printed()
        // The kitchen ticket carries the same invoice number as the bill.
        assertTrue(kot, kot.contains("Kitchen Print") && kot.contains("Invoice : $no") && kot.contains("(Less spicy)"))

        rows(main.get(), ViewIds.cartRecycler).getChildAt(0).findViewById<View>(ViewIds.delete_img).performClick()
        assertEquals("₹0.0/-", total(main.get()))

        // Logging out must clear the stored email to an empty string, finish the cart screen and
        // start SplashScreen.
        main.get().findViewById<com.google.android.material.navigation.NavigationView>(ViewIds.navView)
            .menu.performIdentifierAction(R.id.nav_logout, 0)
        assertEquals("", AppHelper.appConfig.getString("email"))
        assertTrue(main.get().isFinishing)
        assertEquals(SplashScreen::class.java.name, shadowOf(main.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun totalsGstBillNumberPerDayAndEmptyQuantityRefused() {
        // The bill counter is stored per date under "bill_no_" plus the date. Seeding 4 for today
        // makes the screen show 4, while the other date's 9 must stay untouched.
        val today = "bill_no_" + AppSyncCurrentDate.getDate()
        prefs("app_name" to "Green Leaf Cafe", today to 4, "bill_no_01-01-2000" to 9)
        val main = launch<MainActivity>("MainActivity").setup()
        assertEquals("4", main.get().findViewById<TextView>(ViewIds.billNumberText).text)
        fun pick(name: String, price: String) {
            // Sets the same static state the Products screen leaves after a tap, then resumes the
            // cart so it opens the quantity dialog for that item.
            Products.selectedProduct = ProductResponseItem(null, null, price, name, "", null, null)
            Products.productSelected = true
            main.pause().resume()
        }
        pick("Tea", "40")
        // An empty quantity is refused with a toast, and nothing is added, so the total stays at
        // ₹0.
        fill("")
        assertEquals("Quantity required", ShadowToast.getTextOfLatestToast())
        assertEquals("₹0.0/-", total(main.get()))
        fill("3")
        pick("Toast", "30")
        fill("1")
        // 3 × 40 + 1 × 30 = 150.
        assertEquals("₹150.0/-", total(main.get()))
        // Reopens the second line (Toast). An empty quantity is refused there too, and the line
        // and the ₹150 total stay as they were.
        rows(main.get(), ViewIds.cartRecycler).getChildAt(1).performClick()
        // Without this reset the earlier toast with the same text would satisfy the next
        // assertion.
        ShadowToast.reset()
        fill("")
        assertEquals("Quantity required", ShadowToast.getTextOfLatestToast())
        assertEquals("₹150.0/-", total(main.get()))

        val printer = PairedPrinter()
        main.get().findViewById<View>(ViewIds.printButton).performClick()
        val invoice = printer.printed()
        // Printing moves the counter from 4 to 5. The sub total line shows the item count 4 (3 +
        // 1) beside 150.0.
        assertTrue(invoice, invoice.contains("Invoice : 5") && invoice.contains(Regex("Sub Total: +4 +150.0/-\n")))
        // GST at 5% of 150 is 7.5, so the bill ends at 157.5.
        assertTrue(invoice, invoice.contains(Regex("G.S.T. @5%: +7.5/-\n")) && invoice.contains("157.5/-"))
        assertEquals("5", main.get().findViewById<TextView>(ViewIds.billNumberText).text)
        assertEquals(9, AppHelper.appConfig.getInt("bill_no_01-01-2000"))
        // Clearing the cart must empty both the total and the list adapter.
        main.get().findViewById<View>(ViewIds.clearCartText).performClick()
        assertEquals("₹0.0/-", total(main.get()))
        assertEquals(0, main.get().findViewById<RecyclerView>(ViewIds.cartRecycler).adapter!!.itemCount)
    }
}
