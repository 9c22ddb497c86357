/*
 * Runs the billing screen: products chosen elsewhere come back as a pending selection, and a
 * quantity dialog turns each one into a cart row that is kept in a shared list and shown by an
 * adapter. Totals are recomputed from that list whenever it changes, on resume and whenever the
 * shared LiveData receives a value. Printing formats the cart as ESC/POS markup for the first
 * paired Bluetooth printer, producing either a priced invoice or a kitchen slip without prices. A
 * per-date counter in the preference store numbers the bills, and a USB permission request with
 * its broadcast receiver runs before each invoice.
 */
package appsync.ai.kotlintemplate.Activities

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dantsu.escposprinter.EscPosPrinter
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections
import com.dantsu.escposprinter.connection.usb.UsbPrintersConnections
import com.dantsu.escposprinter.textparser.PrinterTextParserImg
import com.google.android.material.navigation.NavigationView
import com.teamup.app_sync.AppSyncChangeNavigationColor
import com.teamup.app_sync.AppSyncCurrentDate
import com.teamup.app_sync.AppSyncCustomDialog
import com.teamup.app_sync.AppSyncInitialize
import com.teamup.app_sync.AppSyncPermissions
import com.teamup.app_sync.AppSyncTextUtils
import com.teamup.app_sync.AppSyncToast

import java.math.RoundingMode
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import app.ui.ViewIds
import rappid.`in`.hotel.billing.R

import app.adapter.CartAdapter
import app.billing.AppHelper
import app.billing.PreferenceStore
import app.model.CartRequest

/**
 * Hosts the cart, the navigation drawer and both print flows, and handles drawer item clicks
 * itself.
 */
@SuppressLint("StaticFieldLeak")
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set to this activity in onCreate and passed to the dialog, toast and navigation helpers.
     */
    @SuppressLint("StaticFieldLeak")
    lateinit var appContext: Context

    /**
     * Assigned only inside usbReceiver when the USB permission broadcast arrives.
     */
    @SuppressLint("StaticFieldLeak")
    lateinit var usbManager: UsbManager

    @SuppressLint("StaticFieldLeak")
    lateinit var usbDevice: UsbDevice

    /**
     * Created in setupCart, which must run before clearCart, recalculateTotals callers that notify
     * it, or the quantity dialog.
     */
    @SuppressLint("StaticFieldLeak")
    lateinit var cart_adapter : CartAdapter

    companion object {
        /**
         * Lives in the companion, so every instance of the screen shares one list; setupCart swaps
         * in a fresh list and binds the adapter to it, keeping adapter and totals on the same
         * list.
         */
        private var cartItems =  ArrayList<CartRequest>()
        private var resultLiveData = MutableLiveData<String>()

        /**
         * Other screens can observe or post to this; observeResultUpdates recomputes totals on
         * each new value.
         */
        fun getResultLiveData(): MutableLiveData<String> {
            return resultLiveData
        }
        fun getInstance() = this
        /**
         * Uses setValue, so it must be called on the main thread.
         */
        fun refreshCart(value: String?) { resultLiveData.value = value }
    }

    /**
     * Sum of price times quantity over the cart, rebuilt from scratch by recalculateTotals.
     */
    private var subtotal = 0.0
    private var totalQuantity = 0
    /**
     * Five percent of subtotal rounded half-up to two decimals; it is printed and added to the
     * invoice total but not shown on screen.
     */
    private var gst = 0.0;

    // Constants
    private val usbPermissionAction = "com.android.example.USB_PERMISSION"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppSyncChangeNavigationColor.change(this)
        // The layout has to be inflated before any findViewById call in the setup steps below.
        setContentView(R.layout.activity_main)
        AppSyncInitialize.init(this)
        appContext = this
        SplashScreen.attachActivity(this)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        AppHelper.setFragmentManager(supportFragmentManager)

        // Creates appConfig, which nextBillNumber and both print flows read, so it has to come
        // before them.
        initStorage()
        setupNavigationDrawer()

        AppHelper.checkInternet(appContext)

        if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotificationPermission()
        }

        setupClickListeners()

        // setupCart builds cart_adapter before clearCart notifies it; clearing also empties the
        // shared list left over from an earlier instance.
        setupCart()
        clearCart()
        recalculateTotals()

        observeResultUpdates()

        if (SDK_INT >= Build.VERSION_CODES.S) {
            requestBluetoothPermissions()
        }
    }

    /**
     * Shows the bill number without advancing it: a stored 0 for today is shown as 1, any other
     * stored value is shown as is.
     */
    private fun initStorage(){
        AppHelper.appConfig =  PreferenceStore(this)
        val billCount = nextBillNumber(false)
        findViewById<TextView>(ViewIds.billNumberText).text = "" + billCount
    }

    // --- Navigation Drawer Handling ---
    private fun setupNavigationDrawer() {
        findViewById<NavigationView>(ViewIds.navView).setNavigationItemSelectedListener(this)

        findViewById<ImageView>(ViewIds.menuButton).setOnClickListener {
            val drawer = findViewById<DrawerLayout>(ViewIds.drawerLayout)
            // The menu button toggles the drawer from the start edge, opening it when closed and
            // closing it otherwise.
            if (!drawer.isDrawerOpen(GravityCompat.START))  drawer.openDrawer(GravityCompat.START) else drawer.closeDrawer(GravityCompat.START)
        }

        val headerView = findViewById<NavigationView>(ViewIds.navView).getHeaderView(0)

    }

    /**
     * Any item closes the drawer and is reported handled; only the logout item has an action.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_logout -> { logout() }
        }
        findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Drops the stored email and then all preferences, closes every activity in the task, and
     * restarts at SplashScreen.
     */
    private fun logout() {
        AppHelper.appConfig.remove("email")
        AppHelper.appConfig?.clearAll()

        finishAffinity()
        AppHelper.startActivity2(appContext, SplashScreen::class.java)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AppHelper.applyFadeTransition(this)
    }

    override fun onResume() {
        super.onResume()

        // The flag is cleared before the dialog opens, so the same selection does not reopen it on
        // the next resume.
        if(Products.isPending()){
            Products.setPending(false)
            showQuantityDialog()
        }

        recalculateTotals();
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is registered only when requestUsbPermission finds a USB printer, and
        // unregistering one that was never registered throws, so the failure is swallowed.
        try {
            unregisterReceiver(usbReceiver)
        } catch (e: Exception) {
        }
    }

    // --- Notification Permission Handling ---
    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    private fun requestNotificationPermission() {
        AppSyncPermissions.askPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS))
    }

    @TargetApi(Build.VERSION_CODES.S)
    private fun requestBluetoothPermissions() {
        AppSyncPermissions.askPermissions(this, arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN))
    }

    private fun showQuantityDialog(){
        AppSyncCustomDialog.showDialog(appContext, R.layout.dialog_quantity_description, R.color.BlackTransparent, true)

        // The dialog helper exposes the inflated view through view2, so it is read only after
        // showDialog.
        val dialogView: View = AppSyncCustomDialog.view2

        dialogView.findViewById<ImageView>(ViewIds.closeButton).setOnClickListener {
            AppSyncCustomDialog.stopPleaseWaitDialog(appContext)
        }

        dialogView.findViewById<TextView>(ViewIds.productName).text = Products.selectedProduct().name

        bindSuggestionChips(dialogView);

        dialogView.findViewById<Button>(ViewIds.addButton).setOnClickListener {
            val suggestion = dialogView.findViewById<EditText>(ViewIds.suggestionInput).text.toString()
            val quantity = dialogView.findViewById<EditText>(ViewIds.quantityInput).text.toString()

            // The row is added only when the quantity is neither empty nor null; the message is
            // passed to the helper for the empty case.
            if (AppSyncTextUtils.check_empty_and_null(quantity, appContext, "Quantity required")) {

                // Price and quantity are stored as strings and converted back to numbers each time
                // totals are computed.
                cartItems.add(CartRequest(Products.selectedProduct().name.toString(),Products.selectedProduct().price.toString(), quantity, Products.selectedProduct().description.toString(), suggestion ))

                cart_adapter.notifyDataSetChanged()
                recalculateTotals()
                // Clicking close programmatically dismisses the dialog the same way the close icon
                // does.
                dialogView.findViewById<ImageView>(ViewIds.closeButton).callOnClick()
            }
        }
    }

    private fun observeResultUpdates(){
        getResultLiveData().observe(this) {
            recalculateTotals()
        }
    }

    private fun setupCart() {
        findViewById<Button>(ViewIds.kitchenPrintButton).setVisibility(View.INVISIBLE)
        cartItems = ArrayList()
        cart_adapter = CartAdapter(cartItems)

        findViewById<RecyclerView>(ViewIds.cartRecycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.cartRecycler).adapter = cart_adapter
    }

    private fun clearCart() {
        cartItems.clear()
        recalculateTotals()
        cart_adapter.notifyDataSetChanged()
    }

    private fun recalculateTotals() {
        // Example: rows (price 65, qty 2) and (price 40, qty 1) give subtotal 170.0, totalQuantity
        // 3, gst 8.5; 123.45 would give gst 6.1725, rounded to 6.17.
        subtotal = cartItems.sumOf { it.itemPrice.toDouble() * it.itemQty.toDouble() }
        totalQuantity = cartItems.sumOf { it.itemQty.toInt() }
        gst = (subtotal * 0.05).toBigDecimal().setScale(2, RoundingMode.HALF_UP).toDouble()

        // Only the subtotal is shown here, without gst.
        findViewById<TextView>(ViewIds.totalText).text = "₹" + subtotal + "/-"
    }

    private fun setupClickListeners() {

        findViewById<TextView>(ViewIds.productsLink).setOnClickListener {
            AppHelper.startActivity2(appContext, Products::class.java)
        }

        findViewById<TextView>(ViewIds.clearCartText).setOnClickListener {
            clearCart()
        }

        findViewById<Button>(ViewIds.kitchenPrintButton).setOnClickListener {
            // Both print buttons refuse an empty cart with a toast rather than printing a header
            // with no rows.
            if(cartItems.size > 0){
                printKitchenReceipt()
            }else{
                AppSyncToast.showToast(appContext, "Nothing to print")
            }
        }

        findViewById<TextView>(ViewIds.totalText).setOnClickListener {
            recalculateTotals()
        }

        findViewById<Button>(ViewIds.printButton).setOnClickListener {
            if(cartItems.size > 0){
                printInvoice()
            }else{
                AppSyncToast.showToast(appContext, "Nothing to print")
            }
        }

    }

    // --- Bill Number Handling ---
    private fun nextBillNumber(forcefullyAdd: Boolean): Int {
        var currentBillNo = AppHelper.appConfig?.getInt("bill_no_" + AppSyncCurrentDate.getDate())!!

        if (forcefullyAdd || currentBillNo == 0) {
            currentBillNo++
            if (forcefullyAdd) AppHelper.appConfig!!.putInt("bill_no_" + AppSyncCurrentDate.getDate(), currentBillNo)
        }

        return currentBillNo
    }

    private fun printInvoice() {
        // Registers the USB receiver and asks for permission if a USB printer is attached; the
        // print itself still goes over Bluetooth.
        requestUsbPermission();

        try {
            val locale = Locale("id", "ID")
            val dtFull = SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", locale)
            val dtDate = SimpleDateFormat("dd/MM/yyyy", locale)
            val dtTime = SimpleDateFormat("hh:mm:ss a", locale)
            val currencyFormat = NumberFormat.getCurrencyInstance(locale)

            // Library arguments are printer dpi, paper width in millimetres and characters per
            // line; the !! throws when no Bluetooth printer is paired, which the catch below turns
            // into a toast.
            val printer = EscPosPrinter(BluetoothPrintersConnections.selectFirstPaired()!!, 203, 80f, 48)
            val shopLogoDrawable = applicationContext.resources.getDrawableForDensity(R.drawable.thermal_vada_pav, DisplayMetrics.DENSITY_MEDIUM)

            // Prepare the receipt text
            var receiptText =
                """
                [L]<img>${PrinterTextParserImg.bitmapToHexadecimalString(printer, shopLogoDrawable)}</img>
                [C]<b><font size='big'>${AppHelper.appConfig.getString("app_name")}</font></b>
                [C]1, Sample Lane
                [C]Market Street
                [C]Example City, 100001
                [C]Ph. 5550100100
                [C]===============================================
                [C]<b>Invoice : ${nextBillNumber(true)}</b>
                [L]Date: ${dtDate.format(Date())}[R]Time: ${dtTime.format(Date())}
                [C]-----------------------------------------------
                [L]<b>Item</b>[R]<b>Qty</b>[R]<b>Rate</b>[R]<b>Amount</b>
                [C]-----------------------------------------------
                """.trimIndent() + "\n"

            // trimIndent drops the template's trailing newline, which is why one is added back
            // before the item rows.
            val size = cartItems.size

            for (i in 0 until size) {
                // Amount is quantity times rate as a Double, so qty "2" at rate "65" prints 130.0.
                receiptText += "[L]${cartItems[i].itemName}[R]${cartItems[i].itemQty}[R]${cartItems[i].itemPrice}[R]${cartItems[i].itemQty.toDouble() * cartItems[i].itemPrice.toDouble()}\n"
            }

            // The footer note is appended outside the template so its own line breaks are kept as they are
            receiptText +=
                """
                [C]-----------------------------------------------
                [L]Sub Total:[R]${totalQuantity}[R] [R]${subtotal}/-
                [L]G.S.T. @5%:[R]${gst}/-
                [C]-----------------------------------------------
                [L]<b>Total:[R]${gst + subtotal}/-</b>
                [C]===============================================
                [C]
                """.trimIndent() + AppHelper.appConfig.getString("footer_note")

            // Print the receipt
            printer.printFormattedText(receiptText)
            // Runs only after a successful print; an exception skips the kitchen button and the
            // bill number refresh.
            printer.disconnectPrinter()

            // The kitchen button stays hidden from setupCart until an invoice has printed.
            findViewById<Button>(ViewIds.kitchenPrintButton).setVisibility(View.VISIBLE)
            // Now shows the number just printed, because the stored value is no longer 0.
            findViewById<TextView>(ViewIds.billNumberText).text = "" + nextBillNumber(false)
        } catch (e: Exception) {
            // Any failure, including no paired printer, asks again for the Bluetooth permissions
            // on Android 12 and later before the toast.
            if (SDK_INT >= Build.VERSION_CODES.S) requestBluetoothPermissions()
            AppSyncToast.showToast(appContext, "Error printing receipt")
            Log.wtf(
                "Hulk-" + MainActivity::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                "err : $e"
            )
            e.printStackTrace()
        }

    }

    /**
     * Prints the cart for the kitchen without logo or prices, under the same bill number as the
     * last invoice, since it reads the counter without advancing it.
     */
    private fun printKitchenReceipt() {
        try {
            val locale = Locale("id", "ID")
            val dtFull = SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", locale)
            val dtDate = SimpleDateFormat("dd/MM/yyyy", locale)
            val dtTime = SimpleDateFormat("hh:mm:ss a", locale)
            val currencyFormat = NumberFormat.getCurrencyInstance(locale)

            val printer = EscPosPrinter(BluetoothPrintersConnections.selectFirstPaired()!!, 203, 80f, 48)

            // Prepare the receipt text
            var receiptText =
                """
                [C]<b><font size='big'>${AppHelper.appConfig.getString("app_name")}</font></b>
                [C]Kitchen Print
                [C]===============================================
                [C]<b>Invoice : ${nextBillNumber(false)}</b>
                [L]Date: ${dtDate.format(Date())}[R]Time: ${dtTime.format(Date())}
                [C]-----------------------------------------------
                [L]<b>Item</b>[R]<b>Qty</b>
                [C]-----------------------------------------------
                """.trimIndent() + "\n"

            val size = cartItems.size

            for (i in 0 until size) {
                // The note typed in the dialog goes in parentheses on its own line under the item,
                // and only when the helper's check on it passes.
                receiptText += "[L]<b>${cartItems[i].itemName}[R]${cartItems[i].itemQty}</b>\n${if (AppSyncTextUtils.check_empty_and_null(cartItems[i].itemSuggestion)) "[L](${cartItems[i].itemSuggestion})\n\n" else ""}"
            }

            receiptText +=
                """
                [C]-----------------------------------------------
                """.trimIndent() + "\n"

            printer.printFormattedText(receiptText)
            printer.disconnectPrinter()

            findViewById<TextView>(ViewIds.billNumberText).text = "" + nextBillNumber(false)
        } catch (e: Exception) {
            if (SDK_INT >= Build.VERSION_CODES.S) requestBluetoothPermissions()
            AppSyncToast.showToast(appContext, "Error printing receipt")
            Log.wtf(
                "Hulk-" + MainActivity::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                "err : $e"
            )
            e.printStackTrace()

        }
    }

    /**
     * Each of the three suggestion chips copies its own text into the suggestion field, replacing
     * whatever was typed.
     */
    fun bindSuggestionChips(view : View){
        view!!.findViewById<TextView>(ViewIds.firstSuggestion).setOnClickListener {
            view!!.findViewById<EditText>(ViewIds.suggestionInput).setText(view!!.findViewById<TextView>(ViewIds.firstSuggestion).text.toString())
        }

        view!!.findViewById<TextView>(ViewIds.secondSuggestion).setOnClickListener {
            view!!.findViewById<EditText>(ViewIds.suggestionInput).setText(view!!.findViewById<TextView>(ViewIds.secondSuggestion).text.toString())
        }

        view!!.findViewById<TextView>(ViewIds.thirdSuggestion).setOnClickListener {
            view!!.findViewById<EditText>(ViewIds.suggestionInput).setText(view!!.findViewById<TextView>(ViewIds.thirdSuggestion).text.toString())
        }
    }

    fun requestUsbPermission() {
        try {
            // Looks only at the first attached USB printer; with none, or no USB service, it only
            // logs.
            val connection = UsbPrintersConnections.selectFirstConnected(this)
            val usbManager = getSystemService(USB_SERVICE) as UsbManager?

            if (connection != null && usbManager != null) {
                // On Android 12 and later the PendingIntent must be mutable so the system can add
                // the device and the grant result to the broadcast.
                val permissionIntent =
                    PendingIntent.getBroadcast(
                        this, 0, Intent(usbPermissionAction),
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
                    )
                val filter = IntentFilter(usbPermissionAction)

                // Registered again on every invoice print that finds a USB printer.
                registerReceiver(usbReceiver, filter)

                // The answer arrives later as a broadcast with the action above, handled by
                // usbReceiver.
                usbManager.requestPermission(connection.device, permissionIntent)
            } else {
                Log.e("USB", "No connected USB printer or USB manager is null")
            }
        } catch (e: Exception) {
            Log.e("USB", "Exception occurred: " + e.message, e)
        }
    }

    // Create a BroadcastReceiver to handle permission result
    private val usbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action

            // Broadcasts with any other action are ignored.
            if (usbPermissionAction == action) {
                synchronized(this) {
                    usbManager = getSystemService(USB_SERVICE) as UsbManager

                    // Both !! throw if the broadcast lacks an intent or the device extra.
                    usbDevice = intent!!.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)!!

                    // The grant flag defaults to false when the extra is missing.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) && usbManager != null) {
                        // Permission granted: the device is read, nothing else is done with it yet
                        usbDevice
                    }
                }
            }
        }
    }
}
