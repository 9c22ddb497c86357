/*
 * Exercises the OrderDetails screen of one table. It adds, edits and deletes items through the
 * item dialog read from AppSyncCustomDialog.view2, prints KOTs and settles the bill on a
 * PairedPrinter set as LocalShop.selectedBluetoothPrinter, and checks per-day bill numbers. open()
 * sets the static Orders.selectedOrder before building the activity and fills od, which every
 * helper reads. This file's settle() taps settle bill and then Yes; it is not the network helper
 * of package start. Totals are awaited because each change is answered by the server.
 */
package tableorders

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.billing.AppHelper
import app.model.OrderDetailsResponseItem
import app.model.PosProductResponseItem
import app.repository.SearchRepository
import appsync.ai.kotlintemplate.Activities.LocalShop
import appsync.ai.kotlintemplate.Activities.OrderDetails
import appsync.ai.kotlintemplate.Activities.Orders
import appsync.ai.kotlintemplate.Activities.ProductSearch
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection
import com.teamup.app_sync.AppSyncCurrentDate
import com.teamup.app_sync.AppSyncCustomDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowToast
import rappid.`in`.hotel.billing.R
import testsupport.OWNER
import testsupport.PairedPrinter
import testsupport.idleUntil
import testsupport.prefs
import testsupport.visibleTexts
import java.io.IOException
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class OrderDetailsTest {
    private lateinit var od: OrderDetails

    /**
     * Seeds the owner's email, shop name and a 5% GST rate. The extra pairs add per-day bill
     * counters and a UPI id.
     */
    private fun shop(vararg more: Pair<String, Any>) = prefs("email" to OWNER, "app_name" to "Green Leaf Cafe", "gst_rate" to 5, *more)

    /** Opens the order of [table] and waits until it shows. */
    private fun open(table: String): ActivityController<OrderDetails> {
        // OrderDetails reads the table from this static when it is created, so it must be set
        // before building.
        Orders.selectedOrder.tableNo = table
        val controller = Robolectric.buildActivity(OrderDetails::class.java).setup()
        od = controller.get()
        idleUntil(what = "order") { total().isNotEmpty() }
        return controller
    }

    private fun total() = od.findViewById<TextView>(R.id.order_total_txt).text.toString()
    private fun awaitTotal(value: String) = idleUntil(what = "total $value") {
        // The wait also requires the swipe refresh to have stopped, so the total comes from the
        // finished reload and not from a stale one shown mid-refresh.
        total() == value && !od.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing
    }
    private fun click(id: Int, view: View = od.window.decorView) = view.findViewById<View>(id).performClick()
    private fun item(title: String) = row(od.findViewById(R.id.order_items_recycler), title)

    /** The open item dialog: enters [qty] (and [remark]) and saves. */
    private fun save(qty: String, remark: String? = null) {
        val dialog = AppSyncCustomDialog.view2
        dialog.findViewById<EditText>(R.id.qty).setText(qty)
        remark?.let { dialog.findViewById<EditText>(R.id.remark).setText(it) }
        click(R.id.Update, dialog)
    }

    /** A fresh paired printer, chosen as the app's printer picker chooses one. */
    private fun printer(): PairedPrinter {
        ShadowBluetoothDevice.reset()
        // Clears shadow Bluetooth state left by an earlier printer, so printed() returns only this
        // printer's output.
        return PairedPrinter().also { LocalShop.selectedBluetoothPrinter = BluetoothConnection(it.device) }
    }

    /** Clicks [id] and returns what the printer then printed. */
    private fun print(id: Int): String {
        val p = printer()
        click(id)
        // Advances the main looper's clock by 100 ms so the print work queued by the click runs
        // before the output is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return p.printed()
    }

    /** A paired printer that is off: connecting to it fails. */
    private fun printerOff() = printer().device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).apply {
        close()
        shadowOf(this).setConnectException(IOException("printer off"))
    }

    private fun settle() {
        click(R.id.settle_bill_txt)
        clickYes()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun itemsAddEditDeleteKotAndSettle() {
        shop()
        val controller = open("4")
        // Worked total: Masala Dosa 90×2 = 180 plus Masala Chai 25×2 = 50 gives 230.
        assertEquals(listOf("Table No: 4", "Masala Dosa", "90.00 X 2", "180.00/-", "Masala Chai", "25.00 X 2", "(less sugar)",
            "50.00/-", "Total", "230/-"), visibleTexts(od.window.decorView).take(10))

        click(R.id.add_item_btn)
        // The intent that OrderDetails started is passed in, so ProductSearch gets exactly what it
        // was sent.
        val searchScreen = Robolectric.buildActivity(ProductSearch::class.java, shadowOf(od).nextStartedActivity).setup()
        val search = searchScreen.get()
        search.findViewById<EditText>(R.id.search_edt).setText("naan")
        click(R.id.search_btn, search.window.decorView)
        val found = search.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil(what = "search") { found.adapter!!.itemCount > 0 }
        click(R.id.mainProd, row(found, "Butter Naan"))
        assertTrue(search.isFinishing)
        searchScreen.pause().stop().destroy()
        // OrderDetails picks up the chosen product when it resumes; that opens the item dialog
        // with its price of 40.
        controller.pause().resume()
        assertEquals("40", AppSyncCustomDialog.view2.findViewById<TextView>(R.id.price_txt).text)
        save("3", "crisp")
        // Butter Naan 40×3 = 120 added: 230 + 120 = 350.
        awaitTotal("350/-")

        click(R.id.cardMain, item("Masala Chai"))
        save("3", "no sugar")
        // Chai goes from 2 to 3: 350 − 50 + 75 = 375.
        awaitTotal("375/-")
        // an item the server sends without a remark
        OrderDetailsResponseItem::class.java.getDeclaredField("remark").apply { isAccessible = true }.set(od.list.first { it.title == "Masala Dosa" }, null)
        click(R.id.cardMain, item("Masala Dosa"))
        // A null remark must show as an empty field.
        assertEquals("", AppSyncCustomDialog.view2.findViewById<EditText>(R.id.remark).text.toString())
        click(R.id.delete, AppSyncCustomDialog.view2)
        // Deleting Masala Dosa removes 180: 375 − 180 = 195.
        awaitTotal("195/-")
        // every request's answer goes to one observer
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(SearchRepository.getSearchResults())
        // The count is taken after the pause/resume cycle above, so resuming must not register
        // another observer.
        assertEquals(1, (observers as Iterable<*>).count())
        assertEquals(listOf("Masala Chai", "25.00 X 3", "(no sugar)", "75.00/-"), visibleTexts(item("Masala Chai")))

        val kot = print(R.id.print_kot_txt)
        for (text in listOf("Table: 4", "Masala Chai", "(no sugar)", "Butter Naan", "(crisp)")) assertTrue(text, text in kot)
        // The deleted Masala Dosa is not sent to the kitchen.
        assertFalse("Masala Dosa" in kot)
        assertTrue("Butter Naan" in print(R.id.reprint_kot_txt))

        val p = printer()
        settle()
        idleUntil(what = "settle") { od.isFinishing }
        val bill = p.printed()
        // Worked bill: subtotal 195, tax 5% = 9.75, so 204.75 prints rounded as 205. The amount in
        // words uses the subtotal of 195. The invoice number is the day name from format "E", a
        // dash, and the day's bill count.
        for (text in listOf("Invoice : ${AppSyncCurrentDate.getDateTimeInFormat("E")}-1", "      40.00       120.0",
                "Tax (5%):                              9.75/-", "205/-", "One Hundred Ninety Five Rupees Only")) {
            assertTrue(text, text in bill)
        }
        // Settling flags the order list to reload.
        assertTrue(Orders.pendingRefresh)
        controller.pause().stop().destroy()
    }

    @Test
    fun kotPrintsNewItemsPriceIsSentBillNumberPerDay() {
        val today = AppSyncCurrentDate.getDate()
        // Yesterday is formatted dd-MM-yyyy, as the bill counter keys expect, so its counter can
        // be shown to stay untouched.
        val yesterday = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Date(System.currentTimeMillis() - 86_400_000))
        shop("bill_no_$yesterday" to 7, "bill_no_$today" to 2, "upi" to "greenleaf@upi")
        // startOrder's answer must report status true before the table is opened.
        assertTrue(startOrder("5").get("status").asBoolean)
        val controller = open("5")

        // as ProductSearch hands a product over; its price (75) differs from the server's (80)
        fun add(id: String, title: String, price: String) {
            click(R.id.add_item_btn)
            // Only id, title and price are filled. The flag set on the next line plus the resume
            // is what opens the item dialog.
            ProductSearch.selectedProduct = PosProductResponseItem(null, null, null, price, id, title, null, null, 0, null)
            ProductSearch.productSelected = true
            controller.pause().resume()
        }
        add("7", "Cold Coffee", "75")
        save("")
        // An empty quantity is refused with a toast and the dialog stays open, so the next save
        // reuses it.
        assertEquals("quantity required", ShadowToast.getTextOfLatestToast())
        save("2")
        // The handed price is used: 75×2 = 150, not 80×2.
        awaitTotal("150/-")
        assertTrue("Cold Coffee" in print(R.id.print_kot_txt))
        add("6", "Masala Chai", "25.10")
        save("1")
        // 150 + 25.10 = 175.10, shown without the trailing zero.
        awaitTotal("175.1/-")
        printerOff()
        click(R.id.print_kot_txt) // a failed KOT sends nothing to the kitchen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val kot = print(R.id.print_kot_txt)
        assertTrue("Masala Chai" in kot)
        // Only items not yet printed go on a KOT: Cold Coffee went on the first one, and Chai
        // stayed unsent after the failed attempt.
        assertFalse("Cold Coffee" in kot)

        // a failed print settles nothing (its bill number, 3, stays used)
        printerOff()
        settle()
        // On a print failure the screen shows the error and does not finish.
        assertEquals("Printer connectivity issue.", od.findViewById<TextView>(R.id.error_txt).text)
        assertFalse(od.isFinishing)

        val p = printer()
        Locale.setDefault(Locale.GERMANY) // a comma decimal separator
        // Under a comma-decimal locale the UPI amount must still use a dot: 175.1 + 5% (8.755) =
        // 183.855, sent as 183.86.
        settle()
        idleUntil(what = "settle") { od.isFinishing }
        val bill = p.printed()
        assertTrue(bill, "Invoice : ${AppSyncCurrentDate.getDateTimeInFormat("E")}-4" in bill && "&am=183.86&" in bill)
        // Set back to US so later tests do not run under the German locale.
        Locale.setDefault(Locale.US)
        // Today's counter went from 2 to 3 on the failed settle and to 4 on this one; yesterday's
        // stays at 7.
        assertEquals(4, AppHelper.appConfig.getInt("bill_no_$today"))
        assertEquals(7, AppHelper.appConfig.getInt("bill_no_$yesterday"))
        controller.pause().stop().destroy()
    }
}
