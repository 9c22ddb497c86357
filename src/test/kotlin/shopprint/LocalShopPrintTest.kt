/*
 * Tests the LocalShop point-of-sale screen against the app's API client. Bills, kitchen tickets
 * and tokens are printed to a paired Bluetooth printer. Invoices are rendered as PDF and then
 * opened or shared. Completed sales are checked on the server through todays_count. open seeds
 * prefs, detaches observers left by earlier screens, builds the activity and waits for its data.
 * pick sets quantities on LocalShop's static cart, and later advances the main looper so posted
 * print work runs. Bluetooth shadows are reset between prints so that each PairedPrinter captures
 * only its own output.
 */
package shopprint

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.billing.ApiService
import app.billing.AppHelper
import app.billing.InvoicePdf
import app.billing.SecureApiClient
import app.repository.CartSubmitter
import app.repository.PaymentSubmitter
import app.repository.PosProductsRepository
import appsync.ai.kotlintemplate.Activities.LocalShop
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import com.teamup.app_sync.AppSyncBottomSheetDialog
import com.teamup.app_sync.AppSyncCustomDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowToast
import rappid.`in`.hotel.billing.R
import testsupport.OWNER
import testsupport.PairedPrinter
import testsupport.idleUntil
import testsupport.prefs
import java.io.File
import java.io.IOException
import java.net.URL
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class LocalShopPrintTest {
    /**
     * Kept so that teardown can destroy the screen; it is null once a test has closed the screen
     * itself.
     */
    private var screen: ActivityController<LocalShop>? = null
    private val api = SecureApiClient.getClient().create(ApiService::class.java)
    /**
     * Reads today's total sales for the owner account from the server. Tests compare the value
     * before and after an action, so sales left by earlier tests do not matter.
     */
    private fun todaysSales() = api.todays_count(OWNER).execute().body()!!["response"].asJsonObject["total_amount"].asDouble
    /**
     * Advances the main looper's clock by ms, so work the screen posted with a delay gets to run.
     */
    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun dialog(id: Int): View? = AppSyncCustomDialog.view2.findViewById(id)
    /**
     * Drains every recorded started-activity intent and returns the last one with the given
     * action. last throws if none matches, and drained intents are no longer seen by later calls.
     */
    private fun started(action: String) = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.last { it.action == action }

    /** What the printer received, without the style commands. */
    private fun PairedPrinter.text() = printed().replace(Regex("\u001bE.\u001b-.\u001bM.\u001d!."), "")

    /** A paired printer, made LocalShop's printer as the printer picker does. */
    private fun printer() = PairedPrinter().also { LocalShop.selectedBluetoothPrinter = BluetoothConnection(it.device) }

    /** LocalShop showing Main Course, its requests answered, the sign-in check's answer included (it finishes the screen). */
    private fun open(vararg values: Pair<String, Any>): LocalShop {
        // Any extra settings a test passes are added after these defaults.
        prefs("email" to OWNER, "printer_size" to "80", *values)
        // Screens that earlier tests left open still observe the triggers: only this test's screen may answer.
        for (trigger in listOf(LocalShop.pdfTrigger, LocalShop.shareTrigger)) {
            // LiveData keeps its observers in the private field mObservers; reflection reads it as
            // entries keyed by observer.
            @Suppress("UNCHECKED_CAST")
            val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }
                .get(trigger) as Iterable<Map.Entry<Observer<in String>, Any>>
            // map first copies the observers into a list, so removing them does not change the map
            // while it is being iterated.
            observers.map { it.key }.forEach(trigger::removeObserver)
        }
        screen = Robolectric.buildActivity(LocalShop::class.java).setup()
        val shop = screen!!.get()
        val products = PosProductsRepository.INSTANCE.statusData
        // Waits until the screen has finished itself, loaded its tokens, stored category "1" and
        // published a product answer.
        idleUntil(what = "LocalShop's data") {
            shop.isFinishing && shop.tokensList.isNotEmpty() && AppHelper.tinyDB.getString("category_id") == "1" && products.value != null
        }
        val spinner = shop.findViewById<Spinner>(R.id.category_spinner)
        // Calls the spinner's listener directly with position 1 instead of simulating a selection.
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, 1, 1)
        idleUntil(what = "Main Course") { products.value != null }
        return shop
    }

    @After
    fun close() {
        // The safe calls turn teardown into a no-op when the test already closed the screen.
        screen?.pause()?.stop()?.destroy()
    }

    private fun pick(title: String, qty: Int, portion: String? = null) {
        // first throws if no cart item has this title. With a portion, only that named portion's
        // quantity is set.
        val item = LocalShop.cartItems.first { it.title == title }
        if (portion == null) item.qty = qty else item.portionsItems!!.first { it!!.portionTitle == portion }!!.qty = qty
        // trigger("ds") on the running instance is what makes the subtotal reflect the new
        // quantities in these tests.
        LocalShop.getInstance().trigger("ds")
    }

    private fun printBill(shop: LocalShop) {
        shop.findViewById<Button>(R.id.button_print_bill).performClick()
        // 100 ms lets the posted print run before the printer output is read.
        later(100)
    }

    /**
     * Waits until the cart submitter publishes an answer, which marks that the sale was sent to
     * the server.
     */
    private fun cartSent() = idleUntil(what = "add_history") { CartSubmitter.INSTANCE.statusLiveData.value != null }

    @Test
    fun printBillSendsTheSaleAndOffersAKitchenTicket() {
        // auto_cut is on, so the bill is expected to end with the command asserted at its end.
        val shop = open("auto_cut" to true)
        val printer = printer()
        val before = todaysSales()
        pick("Masala Dosa", 2)
        // 2 × 90 for the dosa plus 120 for one half biryani gives the 300 subtotal.
        pick("Veg Biryani", 1, "Half")
        assertEquals("₹300.0/-", shop.findViewById<TextView>(R.id.subtotal_tv).text)
        shop.findViewById<Button>(R.id.button_print_bill).performClick()
        dialog(R.id.do_reset)!!.performClick() // "Have you connected the printer?" - "Yes, print"
        later(100)
        val bill = printer.text()
        // Tax at 5% of 300 is 15, so the total is 315, and the payment string carries 315.00.
        for (line in listOf("Green Leaf Cafe", "Masala Dosa          2       90.0       180.0", "Veg Biryani          1      120.0       120.0\n(Half)",
                "Tax (5%):                              15.0/-", "Total:                                  315/-",
                "1P0upi://pay?pa=greenleaf@upi&pn=Green+Leaf+Cafe&am=315.00&tn=Payment&cu=INR\u001d(k", "Thank you, visit again")) {
            assertTrue(line + " in\n" + bill, line in bill)
        }
        assertTrue(bill.endsWith("\u001dV\u0000"))
        // The cart is emptied once the bill has printed.
        assertEquals("₹0.0/-", shop.findViewById<TextView>(R.id.subtotal_tv).text)
        cartSent()
        // Server sales rise by the 300 subtotal, not by the 315 taxed total.
        assertEquals(300.0, todaysSales() - before, 0.001)

        ShadowBluetoothDevice.reset()
        val kitchen = PairedPrinter()
        dialog(R.id.kitchen_print_button)!!.performClick()
        later(100)
        val ticket = kitchen.text()
        // The kitchen ticket lists names, with the portion in parentheses, and quantities, but no
        // prices.
        assertTrue(ticket, "Masala Dosa                                 2\nVeg Biryani (Half)                          1\n" in ticket)
        assertFalse(ticket, "90.0" in ticket)
    }

    @Test
    fun billTotalsGstAndNumbersPerDay() {
        Locale.setDefault(Locale.GERMANY) // a comma decimal separator
        // Yesterday's counter is seeded with 41 and must stay unchanged, because numbering
        // restarts each day.
        val yesterday = "bill_no_" + SimpleDateFormat("dd-MM-yyyy").format(Date(System.currentTimeMillis() - 86400000))
        // is_printer_connected skips the confirmation dialog the first test answered, so printBill
        // prints straight away.
        val shop = open("is_printer_connected" to true, yesterday to 41)
        // Invoice numbers are prefixed with the weekday abbreviation, so the day's first is
        // "<day>-1".
        val day = SimpleDateFormat("E").format(Date())
        // no printer picked yet: the bill goes to the first paired one
        LocalShop.selectedBluetoothPrinter = null
        var printer = PairedPrinter()
        pick("Butter Naan", 1)
        pick("Masala Dosa", 1)
        printBill(shop)
        val bill = printer.text()
        // 40 + 90 = 130; tax of 6.5 gives 136.5, printed as 137 while the payment string keeps
        // 136.50, with dots despite the comma locale.
        for (line in listOf("Invoice : $day-1", "Total:                                  130/-", "Tax (5%):                               6.5/-",
                "Total:                                  137/-", "&am=136.50&")) {
            assertTrue(line + " in\n" + bill, line in bill)
        }
        cartSent()

        // A rate of 0 removes the Tax line. Two full biryanis at 200 give 400.
        AppHelper.tinyDB.putInt("gst_rate", 0)
        ShadowBluetoothDevice.reset()
        printer = PairedPrinter()
        pick("Veg Biryani", 2, "Full")
        printBill(shop)
        val second = printer.text()
        // The second bill of the same day is numbered -2.
        assertTrue(second, "Invoice : $day-2" in second && "Total:                                  400/-" in second && "&am=400.00&" in second)
        assertFalse(second, "Tax" in second)
        assertEquals(41, AppHelper.tinyDB.getInt(yesterday))
        cartSent()
        // Restores the default locale so later tests format numbers as before.
        Locale.setDefault(Locale.US)
    }

    @Test
    fun printerFailureShowsThePrinterPicker() {
        val shop = open("is_printer_connected" to true, "connection" to "wired")
        // A wired connection with no USB device must end in the setup error toast.
        LocalShop.usbDevice = null
        pick("Butter Naan", 1)
        printBill(shop)
        assertEquals("USB Device Setup Error, try again", ShadowToast.getTextOfLatestToast())
        AppHelper.tinyDB.putString("connection", "bluetooth")
        // Opens a socket for the paired device and gives it a connect failure, so the Bluetooth
        // print attempt fails.
        val socket = printer().device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))
        socket.close()
        shadowOf(socket).setConnectException(IOException("printer is off"))
        pick("Masala Dosa", 1)
        printBill(shop)
        assertEquals("Printer connectivity issue.", shop.findViewById<TextView>(R.id.device_status).text)
        assertTrue(dialog(R.id.connect_new_device)!!.isShown)
        // 40 + 90 = 130: the naan from the failed wired attempt is still in the cart as well.
        assertEquals("₹130.0/-", shop.findViewById<TextView>(R.id.subtotal_tv).text) // the order is kept for another try
        // Closing here and clearing screen lets the test check that the destroyed screen removed
        // its observer, and turns the teardown into a no-op.
        close()
        screen = null
        assertFalse(LocalShop.pdfTrigger.hasObservers()) // a closed screen no longer answers
    }

    @Test
    fun invoicePdfOpensAndIsShared() {
        val shop = open()
        pick("Masala Dosa", 2)
        shop.findViewById<Button>(R.id.button_print_list).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0) // Generate PDF
        later(100)
        // The PDF is opened through a VIEW intent whose content URI comes from the app's file
        // provider.
        val view = started(Intent.ACTION_VIEW)
        assertEquals("rappid.in.hotel.billing.provider", view.data!!.authority)
        assertEquals("application/pdf", view.type)
        assertEquals(InvoicePdf.invoiceFile.name, view.data!!.lastPathSegment)
        val pdf = PdfTextExtractor.getTextFromPage(PdfReader(InvoicePdf.invoiceFile.path), 1)
        // 2 × 90 = 180, plus 5% tax of 9, gives a total of 189.
        assertTrue(pdf, "Green Leaf Cafe" in pdf && "Masala Dosa 2 90 180" in pdf && "Total 189" in pdf)
        later(1000)
        cartSent()

        pick("Butter Naan", 3)
        // Kept so the wait below can tell when the upload has replaced this bottom sheet with a
        // new one.
        val sheet = AppSyncBottomSheetDialog.view2
        shop.findViewById<Button>(R.id.button_print_list).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1) // Share Url
        later(100)
        idleUntil(what = "upload") { AppSyncBottomSheetDialog.view2 !== sheet }
        val link = AppSyncBottomSheetDialog.view2.findViewById<TextView>(R.id.message)
        // The shared link must serve exactly the bytes of the generated PDF.
        assertArrayEquals(InvoicePdf.invoiceFile.readBytes(), URL(link.text.toString()).readBytes())
        // Tapping the link copies it to the clipboard.
        link.performClick()
        val clipboard = shop.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link.text, clipboard.primaryClip!!.getItemAt(0).text)
        AppSyncBottomSheetDialog.view2.findViewById<EditText>(R.id.mobile_no).setText("9876543210")
        val send = AppSyncBottomSheetDialog.view2.findViewById<Button>(R.id.button_send_message)
        // With the first option selected, sending opens a chat link addressed to the typed number.
        send.performClick()
        assertTrue(started(Intent.ACTION_VIEW).data.toString().startsWith("https://wa.me/9876543210?text="))
        val whatsApp = AppSyncBottomSheetDialog.view2.findViewById<RadioButton>(R.id.radio_a)
        (whatsApp.parent as RadioGroup).getChildAt(1).performClick()
        send.performClick()
        val sms = started(Intent.ACTION_SENDTO)
        assertEquals("smsto:9876543210", sms.data.toString())
        assertTrue(link.text.toString() in sms.getStringExtra("sms_body")!!)
        later(1000)
        cartSent()
    }

    @Test
    fun invoicePdfThatCannotBeWrittenIsNotOpened() {
        val shop = open()
        pick("Masala Dosa", 2)
        File(Environment.getExternalStorageDirectory(), "Documents").apply { deleteRecursively(); writeText("") } // no folder to write in
        shop.findViewById<Button>(R.id.button_print_list).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0) // Generate PDF
        later(100)
        // Writing fails because a plain file sits where the folder should be, and a toast reports
        // it.
        assertEquals("Permission issue", ShadowToast.getTextOfLatestToast())
        // No VIEW intent may be started for a PDF that was not written.
        assertFalse(generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.any { it.action == Intent.ACTION_VIEW })
    }

    @Test
    fun tokenPrintsAndIsRecorded() {
        val shop = open()
        val printer = printer()
        val before = todaysSales()
        val tokens = shop.findViewById<RecyclerView>(R.id.token_recycler_view)
        // Tapping the first token row prints that token and records it as a payment.
        tokens.getChildAt(0).findViewById<View>(R.id.linear).performClick()
        later(100)
        idleUntil(what = "add_token_history") { PaymentSubmitter.INSTANCE.statusLiveData.value != null }
        val token = printer.text()
        assertTrue(token, "Token : " in token && "10/-" in token)
        // The token's price of 10 is added to today's server sales.
        assertEquals(10.0, todaysSales() - before, 0.001)
    }
}
