/*
 * Shows one table's order and lets staff add items, print kitchen tickets (KOT) and settle the
 * bill on an ESC/POS thermal printer over USB or Bluetooth. Order lines come from
 * OrderDetailsRepository through LiveData into a single list that backs the RecyclerView adapter.
 * Item edits go out through OrderSubmitter, and replies on several LiveData streams trigger a
 * reload of the same list. Printing starts from buttons after a 50 ms post, builds formatted text
 * from that list and appConfig, and a printed bill then releases the table through
 * TableSessionRepository. Shared state is read through the class names Orders, ProductSearch,
 * LocalShop and AppHelper.
 */
package appsync.ai.kotlintemplate.Activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import appsync.ai.kotlintemplate.Reqs.OrderDetailsAppResponse

import com.bumptech.glide.Glide
import com.dantsu.escposprinter.EscPosPrinter
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections
import com.dantsu.escposprinter.connection.usb.UsbConnection
import com.dantsu.escposprinter.connection.usb.UsbPrintersConnections
import com.dantsu.escposprinter.textparser.PrinterTextParserImg
import com.teamup.app_sync.AppSyncChangeNavigationColor
import com.teamup.app_sync.AppSyncCurrentDate
import com.teamup.app_sync.AppSyncCustomDialog
import com.teamup.app_sync.AppSyncPleaseWait
import com.teamup.app_sync.AppSyncTextUtils
import com.teamup.app_sync.AppSyncToast
import com.teamup.app_sync.AppSyncYesNoDialog

import de.hdodenhof.circleimageview.CircleImageView

import java.net.URLEncoder
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import app.ui.ViewIds

import app.adapter.OrderItemAdapter
import app.billing.AppHelper
import app.model.OrderDetailsResponseItem
import app.repository.OrderDetailsRepository
import app.repository.OrderSubmitter
import app.repository.TableSessionRepository

import rappid.`in`.hotel.billing.R


/**
 * Implements AppSyncYesNoDialog.dialogSayings so the settle confirmation, shown with the keyword
 * "settle_bill", reports back through greenSignal(keyword). The other three callbacks do nothing.
 */
class OrderDetails : AppCompatActivity(), AppSyncYesNoDialog.dialogSayings {

    /**
     * Holds the activity itself and is assigned in onCreate before any setup helper runs. Dialogs,
     * toasts, repository calls and print code all take it, so it must be set before
     * loadOrderItems.
     */
    lateinit var appContext: Context

    /**
     * Created once in loadOrderItems and handed to the adapter. The response observer clears and
     * refills this same instance, and printKot and printBill read it, so it must not be replaced
     * after the adapter is built.
     */
    lateinit var list : ArrayList<OrderDetailsResponseItem>
    lateinit var adapter : OrderItemAdapter

    /**
     * Filled from in_words of a successful order-details reply and printed on the bill under the
     * totals. It stays empty until a load succeeds.
     */
    private var amountInWords: String = ""
    /**
     * Set to "select_product" just before ProductSearch opens, then read and cleared in onResume.
     * An empty string means nothing is pending.
     */
    private var pendingAction: String = ""

    /**
     * The fade transition runs after the default back handling, which finishes the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        AppHelper.applyFadeTransition(this)
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)
        AppSyncChangeNavigationColor.change(this)

        // Orders.selectedOrder must already be set by the screen that opened this one. Its id is
        // used as the table label in the title, in the KOT heading and in every repository request
        // here.
        val title = "Table No: ${Orders.selectedOrder.id}"

        val imgBack: ImageView = findViewById(ViewIds.go_back_img)
        val txtTitle: TextView = findViewById(ViewIds.title_head_txt)

        AppHelper.setupToolbar(this, title, imgBack, txtTitle)

        appContext = this

        // These setup calls rely on appContext being set first. loadOrderItems also creates list
        // and adapter, which the print methods and the response observer need because they are
        // lateinit.
        hideErrorText()
        setupClickListeners()
        loadOrderItems()
        observePrintResult()
        setupRefresh()
        observeOrderUpdate()
        observeTableClear()

    }

    /**
     * Opens the quantity and remark dialog for the product chosen on ProductSearch and shows its
     * price and image. On submit it sends the product id, price, order id, quantity and remark
     * through OrderSubmitter. The reply is handled in observeTableClear, which closes this dialog
     * on success and reloads the order.
     */
    private fun showEditItemDialog() {
        AppSyncCustomDialog.showDialog(appContext, R.layout.dialog_order_item_edit, R.color.BlackTransparent,
            true
        )
        val dialogView: View = AppSyncCustomDialog.view2

        dialogView.findViewById<TextView>(ViewIds.dialog_hidden_txt).visibility = View.GONE

        val txtPrice = dialogView.findViewById<TextView>(ViewIds.price_txt)
        txtPrice.text = ProductSearch.selectedProduct.price.toString()

        Glide.with(appContext)
            .load(ProductSearch.selectedProduct.imgUrl)
            .placeholder(R.drawable.image_place_holder)
            .into(dialogView.findViewById<CircleImageView>(ViewIds.product_img))

        val close = dialogView.findViewById<ImageView>(ViewIds.close_img)
        close.setOnClickListener {
            AppSyncCustomDialog.stopPleaseWaitDialog(appContext)
        }

        val btnAdd = dialogView.findViewById<Button>(ViewIds.submit_btn)
        btnAdd.setOnClickListener {
            val qty = dialogView.findViewById<EditText>(ViewIds.quantity_edt).text.toString()
            val remark = dialogView.findViewById<EditText>(ViewIds.remark_edt).text.toString()

            // Submission happens only when the quantity passes the empty check; the remark may be
            // empty. The dialog stays open until the success path in observeTableClear closes it.
            if (AppSyncTextUtils.check_empty_and_null(qty, appContext, "quantity required")) {
                AppSyncPleaseWait.showDialog(appContext, "adding..", true)
                OrderSubmitter.submitOrder(
                    appContext,
                    ProductSearch.selectedProduct.id.toString(),
                    ProductSearch.selectedProduct.price.toString(),
                    Orders.selectedOrder.id.toString(),
                    qty,
                    remark
                )

            }
        }
    }

    /**
     * Returns true only if every permission in the array is granted. An empty array also gives
     * true.
     */
    private fun hasBluetoothPermissions(permissions: Array<String>): Boolean {
        return permissions.all { permission ->
            ContextCompat.checkSelfPermission(
                this,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Called only after a bill has printed. The reply arrives in observeOrderUpdate, which closes
     * this screen on success or shows the server's message otherwise.
     */
    private fun sendOrderUpdate() {
        AppSyncPleaseWait.showDialog(appContext, "updating order..", true)
        TableSessionRepository.markTableUnoccupied(Orders.selectedOrder.id.toString())
    }

    /**
     * Handles the reply to OrderSubmitter.submitOrder from the edit dialog. When status is true it
     * flags the Tables and Orders screens to reload, closes the custom dialog and reloads this
     * order. When status is false it only stops the wait dialog, so the edit dialog stays open.
     */
    private fun observeTableClear() {
        OrderSubmitter.responseLiveData.observe(this) { response ->
            response?.let {
                AppSyncPleaseWait.stopDialog(appContext)
                val status = it.get("status").asBoolean
                if (status) {
                    Tables.refreshNeeded = true
                    Orders.pendingRefresh = true
                    AppSyncCustomDialog.stopPleaseWaitDialog(appContext)
                    refreshOrderDetails()
                }
            }
        }
    }

    /**
     * Handles the reply to markTableUnoccupied. Success means the bill is settled, so Orders is
     * told to reload and the activity finishes with the fade transition. On failure the screen
     * stays and the reply's message field is shown as a toast.
     */
    private fun observeOrderUpdate() {
        TableSessionRepository.responseData.observe(this) { response ->
            response?.let {
                AppSyncPleaseWait.stopDialog(appContext)
                val status = it.get("status").asBoolean
                if (status) {
                    Orders.pendingRefresh = true
                    finish()
                    AppHelper.applyFadeTransition(appContext)

                } else {
                    val message = it.get("message").asString.toString()
                    AppSyncToast.showToast(appContext, message)
                }
            }
        }
    }

    /**
     * A pull gesture reloads the order. The spinner is cleared by the response observer in
     * loadOrderItems, not here.
     */
    private fun setupRefresh() {
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh).setOnRefreshListener {
            refreshOrderDetails()
        }
    }

    /**
     * Turns the swipe spinner on itself because it is also called from observers, not only from a
     * pull gesture. The result comes back through the OrderDetailsRepository observer attached in
     * loadOrderItems.
     */
    private fun refreshOrderDetails() {
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh).isRefreshing = true
        OrderDetailsRepository.requestOrderDetails(
            appContext,
            Orders.selectedOrder.id.toString()
        )
    }

    private fun hideErrorText(){
        findViewById<TextView>(ViewIds.error_txt).visibility = View.GONE
    }

    /**
     * Both permission-request methods use this same request code.
     */
    private val permissionRequestCode = 123

    /**
     * Requests both Bluetooth runtime permissions together when either one is missing. The callers
     * invoke it only on API 31 (S) and above.
     */
    private fun requestBluetoothPermissions() {
        val permissions = arrayOf(
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN
        )

        if (!hasBluetoothPermissions(permissions)) {
            requestPermissions(permissions, permissionRequestCode)
        }
    }


    /**
     * Picks the first connected USB printer, stores the UsbManager and the device in LocalShop and
     * asks the user for USB permission. The answer comes back as a usbPermissionAction broadcast
     * to usbReceiver. If no printer is connected, nothing is requested and LocalShop.usbDevice
     * keeps its earlier value.
     */
    fun connectUsbPrinter(){
        val usbConnection: UsbConnection? = UsbPrintersConnections.selectFirstConnected(this)
        LocalShop.usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
        if (usbConnection != null && LocalShop.usbManager != null) {
            // On Android 12 and above the PendingIntent must be mutable, because the system adds
            // EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED to it when it delivers the result.
            val permissionIntent: PendingIntent = PendingIntent.getBroadcast(
                this,
                0,
                Intent(usbPermissionAction),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Set the PendingIntent flags for Android 12 and above
                    PendingIntent.FLAG_MUTABLE
                } else {
                    // Set the PendingIntent flags for Android 11 and below
                    0
                }
            )
            val filter = IntentFilter(usbPermissionAction)
            // The receiver is registered again on each call; onDestroy unregisters it once.
            this.registerReceiver(usbReceiver, filter)
            LocalShop.usbDevice = usbConnection.device
            LocalShop.usbManager!!.requestPermission(usbConnection.device, permissionIntent)
        }
    }

    /**
     * Only launches the system prompt to turn Bluetooth on. startActivity returns at once, so the
     * print attempt that follows does not wait for the user's answer.
     */
    fun enableBluetooth(context: Context) {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (!bluetoothAdapter.isEnabled) {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            context.startActivity(enableBtIntent)
        }
    }

    /**
     * The PendingIntent, the IntentFilter and the check in usbReceiver all use this one action
     * string, and all three must match for the permission result to arrive.
     */
    private val usbPermissionAction = "com.android.example.USB_PERMISSION"
    /**
     * Receives the USB permission result and stores the device from the broadcast in LocalShop,
     * whether or not permission was granted. printKot and printBill later build a UsbConnection
     * from these LocalShop values.
     */
    private val usbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onReceive(context: Context?, intent: Intent?) {
            if (usbPermissionAction == intent?.action) {
                synchronized(this) {
                    LocalShop.usbManager = this@OrderDetails.getSystemService(Context.USB_SERVICE) as UsbManager
                    LocalShop.usbDevice = intent!!.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)!!
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (LocalShop.usbManager != null && LocalShop.usbDevice != null) {

                        }
                    }
                }
            }
        }
    }

    /**
     * Prints a kitchen ticket for the loaded items. With the "wired" connection setting it uses
     * the USB device saved by connectUsbPrinter; with any other value it uses the chosen Bluetooth
     * printer or the first paired one. Items with quantity 0 or less never print, and the kot_
     * flags decide which of the others do. Every failure lands in the catch block, which restores
     * the buttons and restarts permission or USB setup.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun printKot(isRePrint: Boolean){
        try{
            // invoiceNumber is shared LocalShop state. For a KOT it holds the table label and
            // becomes the ticket heading.
            LocalShop.invoiceNumber = "Table: ${Orders.selectedOrder.id}"

            if (list.size > 0){

                val indonesiaLocale = Locale("id", "ID")
                val dateFormatString = "dd/MM/yyyy hh:mm:ss a"
                val dateFormat = SimpleDateFormat(dateFormatString, indonesiaLocale)

                val dateFormat2 = SimpleDateFormat("dd/MM/yyyy", indonesiaLocale)
                val date = Date()
                val billDate = dateFormat2.format(date)

                val dateFormatString3 = "hh:mm:ss a"
                val outputDateFormat3 = SimpleDateFormat(dateFormatString3, indonesiaLocale)
                val billTime = outputDateFormat3.format(Date())


                // Initialize the NumberFormat with the Indonesian locale
                val indonesiaCurrencyFormat = NumberFormat.getCurrencyInstance(indonesiaLocale)
                val printer: EscPosPrinter

                // A printer_size of "58" gives EscPosPrinter 203 dpi, a 48 mm print width and 32
                // characters per line; any other value uses 78 mm and 45 characters. The separator
                // strings are set to suit the chosen width and are reused in the text built below.
                if (AppHelper.appConfig.getString("connection") == "wired"){
                    if (LocalShop.usbDevice != null) {
                        if (AppHelper.appConfig.getString("printer_size") == "58") {
                            LocalShop.itemSeparator = "--------------------------------"
                            LocalShop.doubleSeparator = "================================"
                            printer = EscPosPrinter(
                                UsbConnection(LocalShop.usbManager, LocalShop.usbDevice),
                                203,
                                48f,
                                32
                            )
                        } else {
                            LocalShop.itemSeparator = "----------------------------------------------"
                            LocalShop.doubleSeparator = "=============================================="
                            printer = EscPosPrinter(
                                UsbConnection(LocalShop.usbManager, LocalShop.usbDevice),
                                203,
                                78f,
                                45
                            )
                        }
                    }else{
                        // Without a USB device from connectUsbPrinter, the method restores the KOT
                        // buttons and returns before anything is printed.
                        findViewById<ProgressBar>(ViewIds.kot_progress).visibility = View.GONE
                        findViewById<LinearLayoutCompat>(ViewIds.kot_buttons_layout).visibility = View.VISIBLE
                        AppSyncToast.showToast(appContext, "USB Device Setup Error, try again")
                        return
                    }

                }else{
                    enableBluetooth(appContext)
                    // A printer chosen in LocalShop takes priority; otherwise the first paired
                    // Bluetooth printer is used. If neither exists, the !! throws and the catch
                    // block reports a printer connectivity issue.
                    val bluetoothConnection: BluetoothConnection = LocalShop.selectedBluetoothPrinter ?: BluetoothPrintersConnections.selectFirstPaired()!!// must be exist

                    if (AppHelper.appConfig.getString("printer_size") == "58") {
                        LocalShop.itemSeparator = "--------------------------------"
                        LocalShop.doubleSeparator = "================================"
                        printer = EscPosPrinter(bluetoothConnection, 203, 48f, 32)
                    } else {
                        LocalShop.itemSeparator = "----------------------------------------------"
                        LocalShop.doubleSeparator = "=============================================="
                        printer = EscPosPrinter(bluetoothConnection, 203, 78f, 45)
                    }
                }

                var data = ""

                // In the ESC/POS formatted-text syntax, [C], [L] and [R] set the alignment of each
                // segment, while <b> and <font> set the styling. A later [R] on the same line
                // pushes its text to the right, as with the date on the left and the time on the
                // right.
                data += "[C]<b><font size='tall'>" + AppHelper.appConfig.getString("app_name") + "</font></b>" +
                        "\n[C]" + LocalShop.doubleSeparator +
                        "\n[C]<b>" + LocalShop.invoiceNumber + "</b>" +
                        "\n[L]<font size='small'>Date: ${billDate}</font>[R]<font size='small'>${billTime}</font>" +
                        "\n[C]${LocalShop.itemSeparator}" +
                        "\n[L]<b>Item</b>[R]<b>Qty</b>" +
                        "\n[C]${LocalShop.itemSeparator}\n"

                // Keys are collected here and written to appConfig only after printing succeeds,
                // so a ticket that fails leaves its items unflagged for the next KOT. Example:
                // item 4 (qty "2", kot_4 already true) and item 9 (qty "1", no flag). A normal KOT
                // prints only item 9 and then sets kot_9; a reprint prints both.
                val sentKeys = ArrayList<String>()
                for (item in list) {

                    // A null or non-numeric qty throws here and is handled by the catch block like
                    // any other print error.
                    val qtyToPlace: Int = item.qty!!.toInt()
                    if (qtyToPlace > 0) {
                        // Items already sent to the kitchen are skipped unless reprinting
                        if (!AppHelper.appConfig.getBoolean("kot_${item.id}") || isRePrint){

                            // The kot_ flag is stored per item id once the ticket has printed. A
                            // normal KOT then prints only items without the flag, while a reprint
                            // prints all of them again.
                            sentKeys.add("kot_${item.id}")


                            data += "[L]<b>${item.title}</b>[R]<b>${qtyToPlace}</b>\n"
                            // The remark line prints in brackets under the item only when the
                            // remark passes the empty check.
                            if (AppSyncTextUtils.check_empty_and_null(item.remark)){
                                data += "[L](${item.remark})\n"
                            }
                            data += "[C]" + LocalShop.doubleSeparator + "\n"

                        }
                    }
                }

                // With auto_cut on, three pairs of blank lines are appended so the last printed
                // line moves clear before printFormattedTextAndCut cuts the paper.
                if (AppHelper.appConfig.getBoolean("auto_cut")){
                    printer.printFormattedTextAndCut(
                        "$data[L]\n\n[L]\n\n[L]\n\n"
                    )
                }else{
                    printer.printFormattedText(data)
                }
                // The kot_ flags are set only here, after the printer call has returned without
                // throwing.
                for (key in sentKeys) AppHelper.appConfig.putBoolean(key, true)

                // The connection is closed after each successful print; the next print opens a new
                // one.
                printer.disconnectPrinter();
                findViewById<TextView>(ViewIds.error_txt).visibility = View.GONE

                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        findViewById<ProgressBar>(ViewIds.kot_progress).visibility = View.GONE
                        findViewById<LinearLayoutCompat>(ViewIds.kot_buttons_layout).visibility = View.VISIBLE
                    },
                    50
                )

            }else{
                // An empty list prints nothing; the toast and the restored buttons are the only
                // result.
                AppSyncToast.showToast(appContext, "Cart is empty")

                findViewById<ProgressBar>(ViewIds.kot_progress).visibility = View.GONE
                findViewById<LinearLayoutCompat>(ViewIds.kot_buttons_layout).visibility = View.VISIBLE
            }
        }catch (e: Exception){
            // UI changes run through runOnUiThread. The error text stays visible until the next
            // successful print hides it.
            runOnUiThread {
                findViewById<LinearLayoutCompat>(ViewIds.kot_buttons_layout).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.error_txt).visibility = View.VISIBLE
                findViewById<ProgressBar>(ViewIds.kot_progress).visibility = View.GONE
                findViewById<TextView>(ViewIds.error_txt).text = "Printer connectivity issue."

                Log.wtf("Hulk-" + OrderDetails::class.java.name + "-" + AppHelper.getCallerLineNumber(), "e : "+ e.localizedMessage)

                // An exception message naming BLUETOOTH_CONNECT is treated as a refused
                // permission, so the app's system settings page opens if some activity can handle
                // that intent.
                if (e.message.toString().contains("BLUETOOTH_CONNECT")){
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    } else {
                        AppSyncToast.showToast(appContext, "Provide Bluetooth Permission")
                    }
                }else{
                    AppSyncToast.showToast(appContext, "Error printing receipt")
                }


                // After any failure the connection setup starts again: a USB permission request
                // for "wired", otherwise a BLUETOOTH_CONNECT request.
                if (AppHelper.appConfig.getString("connection") == "wired"){
                    connectUsbPrinter()
                }else{
                    requestBluetoothConnectPermission()
                }
            }

            // On API 31 and above, both runtime Bluetooth permissions are also requested if
            // missing, whatever the connection type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                requestBluetoothPermissions()
            }
            Log.wtf("Hulk-" + OrderDetails::class.java.name + "-" + AppHelper.getCallerLineNumber(), "err : "+ e)
            e.printStackTrace()
        }
    }

    /**
     * Prints the customer bill, then releases the table through sendOrderUpdate;
     * observeOrderUpdate closes the screen once the server confirms. Printer choice, separator
     * widths and error handling follow printKot, but this method uses the settle button and its
     * progress bar.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun printBill(){
        try{
            // The invoice number is the current date formatted with the pattern "E", a dash, and
            // the day's counter from nextBillNumber(true). The fifth bill of a date therefore ends
            // in "-5".
            LocalShop.invoiceNumber = "${AppSyncCurrentDate.getDateTimeInFormat("E")}-${nextBillNumber(true)}"// last_inv_number

            // The new number is saved as last_inv_number right after the counter advances.
            AppHelper.appConfig.putString("last_inv_number", LocalShop.invoiceNumber)



            if (list.size > 0){

                val indonesiaLocale = Locale("id", "ID")
                val dateFormatString = "dd/MM/yyyy hh:mm:ss a"
                val dateFormat = SimpleDateFormat(dateFormatString, indonesiaLocale)

                val dateFormat2 = SimpleDateFormat("dd/MM/yyyy", indonesiaLocale)
                val date = Date()
                val billDate = dateFormat2.format(date)

                val dateFormatString3 = "hh:mm:ss a"
                val outputDateFormat3 = SimpleDateFormat(dateFormatString3, indonesiaLocale)
                val billTime = outputDateFormat3.format(Date())


                // Initialize the NumberFormat with the Indonesian locale
                val indonesiaCurrencyFormat = NumberFormat.getCurrencyInstance(indonesiaLocale)
                val printer: EscPosPrinter

                if (AppHelper.appConfig.getString("connection") == "wired"){
                    if (LocalShop.usbDevice != null) {
                        if (AppHelper.appConfig.getString("printer_size") == "58") {
                            LocalShop.itemSeparator = "--------------------------------"
                            LocalShop.doubleSeparator = "================================"
                            printer = EscPosPrinter(
                                UsbConnection(LocalShop.usbManager, LocalShop.usbDevice),
                                203,
                                48f,
                                32
                            )
                        } else {
                            LocalShop.itemSeparator = "----------------------------------------------"
                            LocalShop.doubleSeparator = "=============================================="
                            printer = EscPosPrinter(
                                UsbConnection(LocalShop.usbManager, LocalShop.usbDevice),
                                203,
                                78f,
                                45
                            )
                        }
                    }else{
                        findViewById<ProgressBar>(ViewIds.settle_progress).visibility = View.GONE
                        findViewById<TextView>(ViewIds.settle_bill_txt).visibility = View.VISIBLE
                        AppSyncToast.showToast(appContext, "USB Device Setup Error, try again")
                        return
                    }


                }else{
                    enableBluetooth(appContext)
                    val bluetoothConnection: BluetoothConnection = LocalShop.selectedBluetoothPrinter ?: BluetoothPrintersConnections.selectFirstPaired()!!// must be exist

                    if (AppHelper.appConfig.getString("printer_size") == "58") {
                        LocalShop.itemSeparator = "--------------------------------"
                        LocalShop.doubleSeparator = "================================"
                        printer = EscPosPrinter(bluetoothConnection, 203, 48f, 32)
                    } else {
                        LocalShop.itemSeparator = "----------------------------------------------"
                        LocalShop.doubleSeparator = "=============================================="
                        printer = EscPosPrinter(bluetoothConnection, 203, 78f, 45)
                    }
                }

                var data = ""

                // A logo prints only when thermal_logo is non-empty. The image comes from
                // LocalShop.logoBitmap and is converted to hex for the <img> tag using this
                // printer's settings.
                if (AppSyncTextUtils.check_empty_and_null(AppHelper.appConfig.getString("thermal_logo"))) {
                    data += "[C]<img>${PrinterTextParserImg.bitmapToHexadecimalString(printer, LocalShop.logoBitmap)}</img>\n"
                }

                data += "[C]<b><font size='tall'>" + AppHelper.appConfig.getString("app_name") + "</font></b>" +
                        "\n[C]" + AppHelper.appConfig.getString("address") + ", " +
                        "\n[C]Ph. " + AppHelper.appConfig.getString("mobile") +
                        "\n[C]" + LocalShop.doubleSeparator +
                        "\n[C]<b>Invoice : ${LocalShop.invoiceNumber}</b>" +
                        "\n[L]<font size='small'>Date: ${billDate}</font>[R]<font size='small'>${billTime}</font>" +
                        "\n[C]${LocalShop.itemSeparator}" +
                        "\n[L]<b>Item</b>[R]<b>Qty</b>[R]<b>Rate</b>[R]<b>Amount</b>" +
                        "\n[C]${LocalShop.itemSeparator}\n"

                // total adds qty × atPrice for every item, including items with quantity 0 that
                // get no printed line. Example: qty "2" at "150" adds 300.0 and prints 300.0 as
                // the line amount; a second item, qty "1" at "50", brings total to 350.0.
                var total = 0.0
                for (item in list) {

                    val qtyToPlace: Int = item.qty!!.toInt()
                    val atPrice: String = item.atPrice!!

                    total += qtyToPlace * atPrice.toDouble()
                    if (qtyToPlace > 0) {
                        data += "[L]${item.title}[R]<b>${qtyToPlace}</b>[R]${atPrice}[R]${qtyToPlace * atPrice.toDouble()}\n"
                    }
                }

                val taxPercentage: Double = AppHelper.appConfig.getInt("gst_rate").toDouble()
                val taxAmount: Double = (taxPercentage / 100) * total
                val formattedTaxAmount = String.format(Locale.US, "%.2f", taxAmount) // Dapat disesuaikan dengan jumlah desimal yang diinginkan
                val calculatedTaxAmount = formattedTaxAmount.toDouble()
                val totalAmount = total + calculatedTaxAmount

                // The first Total line always shows the sum before tax. The tax line and the
                // rounded grand total appear only when gst_rate is above 0.
                data += "[C]${LocalShop.itemSeparator}" +
                        "\n[L]<b>Total:[R]${total}/-</b>\n"

                if (AppHelper.appConfig.getInt("gst_rate") > 0) {
                    data += "[L]Tax (${AppHelper.appConfig.getInt("gst_rate")}%):[R]${calculatedTaxAmount}/-\n"
                    data += "[L]Total:[R]${Math.round(totalAmount)}/-\n"
                    data += "[C]" + LocalShop.doubleSeparator + "\n"
                }

                // Uses the amount in words from the last successful load, so it can differ from
                // the totals computed here from the item list.
                data += "[R]${amountInWords}\n"
                data += "[C]" + LocalShop.doubleSeparator + "\n"

                data += "[C]${AppHelper.appConfig.getString("footer_note")}"

                // The payment QR appears only when a upi id is configured. Spaces are stripped
                // from the id and the shop name is URL-encoded. The amount is totalAmount to two
                // decimals (367.50 in the example above), not the rounded figure printed as
                // Total.
                if (AppSyncTextUtils.check_empty_and_null(AppHelper.appConfig.getString("upi"))){
                    data += "\n[C]${LocalShop.itemSeparator}\n" +
                            "[C]\n" +
                            "<qrcode size='25'>upi://pay?pa=${AppHelper.appConfig.getString("upi").replace(" ", "").trim()}&pn=${URLEncoder.encode(AppHelper.appConfig.getString("app_name"))}&am=${String.format(Locale.US, "%.2f", totalAmount)}&tn=Payment&cu=INR</qrcode>\n\n" +
                            "[C]Scan above QR to make payment"
                }


                if (AppHelper.appConfig.getBoolean("auto_cut")){
                    printer.printFormattedTextAndCut(
                        "$data[L]\n\n[L]\n\n[L]\n\n"
                    )
                }else{
                    printer.printFormattedText(data)
                }

                printer.disconnectPrinter();
                findViewById<TextView>(ViewIds.error_txt).visibility = View.GONE

                // The table is released only when printing reaches this point; an exception
                // earlier skips this call.
                sendOrderUpdate()

                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        findViewById<ProgressBar>(ViewIds.settle_progress).visibility = View.GONE
                        findViewById<TextView>(ViewIds.settle_bill_txt).visibility = View.VISIBLE
                    },
                    50
                )

            }else{
                AppSyncToast.showToast(appContext, "Please select item to print")

                findViewById<ProgressBar>(ViewIds.settle_progress).visibility = View.GONE
                findViewById<TextView>(ViewIds.settle_bill_txt).visibility = View.VISIBLE
            }
        }catch (e: Exception){
            runOnUiThread {
                findViewById<TextView>(ViewIds.settle_bill_txt).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.error_txt).visibility = View.VISIBLE
                findViewById<ProgressBar>(ViewIds.settle_progress).visibility = View.GONE
                findViewById<TextView>(ViewIds.error_txt).text = "Printer connectivity issue."

                Log.wtf("Hulk-" + OrderDetails::class.java.name + "-" + AppHelper.getCallerLineNumber(), "e : "+ e.localizedMessage)

                if (e.message.toString().contains("BLUETOOTH_CONNECT")){
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    } else {
                        AppSyncToast.showToast(appContext, "Provide Bluetooth Permission")
                    }
                }else{
                    AppSyncToast.showToast(appContext, "Error printing receipt")
                }


                if (AppHelper.appConfig.getString("connection") == "wired"){
                    connectUsbPrinter()
                }else{
                    requestBluetoothConnectPermission()
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                requestBluetoothPermissions()
            }
            Log.wtf("Hulk-" + OrderDetails::class.java.name + "-" + AppHelper.getCallerLineNumber(), "err : "+ e)
            e.printStackTrace()
        }
    }

    /**
     * Returns the bill counter for the current date, stored in appConfig under a key that includes
     * that date. With update true it always adds one and saves. With update false it changes the
     * stored value only when it is 0, turning it into 1. Example: stored 4 with update true gives
     * 5, which is saved and returned.
     */
    private fun nextBillNumber(update: Boolean): Int {
        var billNo = AppHelper.appConfig.getInt("bill_no_${AppSyncCurrentDate.getDate()}")

        if (update || billNo == 0) {
            billNo += 1
            AppHelper.appConfig.putInt("bill_no_${AppSyncCurrentDate.getDate()}", billNo)
        }

        return billNo
    }

    /**
     * Requests BLUETOOTH_CONNECT alone when it is not granted. The request is made whether or not
     * a rationale would be shown.
     */
    private fun requestBluetoothConnectPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            // Permission is not granted, request it
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            ) {
            }

            // Request the permission
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
                permissionRequestCode
            )
        }
    }

    /**
     * The settle button asks for confirmation through the yes/no dialog, the KOT and reprint
     * buttons print directly, and the add-item button opens ProductSearch.
     */
    private fun setupClickListeners() {

        findViewById<TextView>(ViewIds.settle_bill_txt).setOnClickListener {
            AppSyncYesNoDialog.showDialog(appContext, "Are you sure you want to settle bill?", "settle_bill")
        }

        findViewById<TextView>(ViewIds.print_kot_txt).setOnClickListener {
            // The buttons are hidden and the spinner shown first. Posting printKot 50 ms later
            // gives the main looper a chance to draw the spinner before the print, which runs on
            // the main thread and holds it.
            findViewById<LinearLayoutCompat>(ViewIds.kot_buttons_layout).visibility = View.GONE
            findViewById<ProgressBar>(ViewIds.kot_progress).visibility = View.VISIBLE
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    printKot(false)
                },
                50
            )
        }

        findViewById<TextView>(ViewIds.reprint_kot_txt).setOnClickListener {
            findViewById<LinearLayoutCompat>(ViewIds.kot_buttons_layout).visibility = View.GONE
            findViewById<ProgressBar>(ViewIds.kot_progress).visibility = View.VISIBLE
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    // A reprint passes true, so items whose kot_ flag is already set are printed
                    // again.
                    printKot(true)
                },
                50
            )
        }

        findViewById<Button>(ViewIds.add_item_btn).setOnClickListener {
            // Setting this before leaving tells onResume to open the edit dialog when
            // ProductSearch returns.
            pendingAction = "select_product"
            AppHelper.startActivity2(appContext, ProductSearch::class.java)
        }
    }

    /**
     * Reacts to AppHelper's message LiveData and ignores empty messages. A message containing
     * "true" together with update_quantity or delete_product shows a toast and reloads the order;
     * other "true" messages return without a reload. Any other message shows "Nothing updated".
     * All matching is a case-insensitive substring check.
     */
    private fun observePrintResult() {
        AppHelper.getMessageLive().observe(this) { msg ->
            if (AppSyncTextUtils.check_empty_and_null(msg)) {
                AppSyncPleaseWait.stopDialog(appContext)

                if (msg.contains("true", ignoreCase = true)) {
                    AppSyncCustomDialog.stopPleaseWaitDialog(appContext)

                    if (msg.contains("update_quantity", ignoreCase = true)) {
                        AppSyncToast.showToast(appContext, "Item updated successfully")
                    } else if (msg.contains("delete_product", ignoreCase = true)) {
                        AppSyncToast.showToast(appContext, "Item deleted successfully")
                    } else {
                        return@observe
                    }

                    refreshOrderDetails()

                } else {
                    AppSyncToast.showToast(appContext, "Nothing updated")
                }
            }
        }
    }

    /**
     * Builds the list and adapter, sends the first request behind a wait dialog and attaches the
     * observer that serves every later reload. LiveData delivers its latest value to an observer
     * once it becomes active, so attaching after the request still delivers the reply.
     */
    private fun loadOrderItems() {
        list = ArrayList()
        adapter = OrderItemAdapter(list)

        findViewById<RecyclerView>(ViewIds.order_items_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.order_items_recycler).adapter = adapter

        AppSyncPleaseWait.showDialog(appContext, "loading..", true)

        OrderDetailsRepository.requestOrderDetails(
            appContext,
            Orders.selectedOrder.id.toString()
        )

        OrderDetailsRepository.responseData.observe(this) { response: OrderDetailsAppResponse? ->
            response?.let {
                findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh).isRefreshing = false
                AppSyncPleaseWait.stopDialog(appContext)

                // The list is cleared on every reply, so a failed load shows an empty list
                // together with the server message.
                list.clear()

                if (it.status == true) {
                    findViewById<TextView>(ViewIds.order_total_txt).text = "${it.order_total}/-"
                    amountInWords = "${it.in_words}"

                    // Null entries are dropped. When status is true, orderDetailsResponse must not
                    // be null, or the !! throws.
                    list.addAll(it.orderDetailsResponse!!.filterNotNull())
                } else {
                    AppSyncToast.showToast(appContext, "${it.message}")
                }

                // The whole content is replaced on each reply, so the adapter is told that the
                // entire data set changed.
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun redSignal() {
    }

    override fun redSignal(keyword: String?) {
    }

    override fun greenSignal() {
    }

    /**
     * Only the "settle_bill" keyword is acted on. The bill prints after the same 50 ms post used
     * for KOT, so the settle spinner can show first.
     */
    override fun greenSignal(keyword: String?) {
        if (keyword.equals("settle_bill")) {
            findViewById<TextView>(ViewIds.settle_bill_txt).visibility = View.GONE
            findViewById<ProgressBar>(ViewIds.settle_progress).visibility = View.VISIBLE
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    printBill()
                },
                50
            )
        }

    }

    /**
     * Runs when the screen returns from ProductSearch. The edit dialog opens only if a product was
     * actually chosen, and pendingAction is cleared either way so later resumes do not reopen it.
     */
    override fun onResume() {
        super.onResume()
        if (AppSyncTextUtils.check_empty_and_null(pendingAction)) {
            when (pendingAction) {
                "select_product" -> {
                    if (ProductSearch.hasSelectedProduct()) {
                        showEditItemDialog()
                    }
                }
            }

            pendingAction = ""
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // unregisterReceiver throws if the receiver was never registered, which happens when
            // connectUsbPrinter never found a printer. That exception is caught and ignored here.
            unregisterReceiver(usbReceiver)
        } catch (e: Exception) {
        }
    }
}
