/*
 * Runs the point-of-sale billing screen. It loads the signed-in shop's profile, categories,
 * products and tokens from repositories through LiveData, and lets staff set quantities on product
 * items. Those quantities become a printed ESC/POS receipt, a PDF invoice or a token slip. The
 * companion holds state shared with adapters and InvoicePdf: the product lists, the current
 * invoice number, the printer connection and the LiveData triggers that observeTriggers reacts to.
 * Quantities live on the item objects in cartItems, so every billing path reads them first and
 * submitInvoice then posts them to the server and zeroes them. Printer connection, paper size,
 * auto cut, GST rate and shop text are read from AppHelper.tinyDB on each print, and onCreate must
 * run first so appContext, the adapter and the observers exist before any click.
 */
package appsync.ai.kotlintemplate.Activities

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import appsync.ai.kotlintemplate.Reqs.CategoriesAppResponse
import appsync.ai.kotlintemplate.Reqs.CategoriesiResponseItem
import appsync.ai.kotlintemplate.Reqs.POSProductsDataResponse
import appsync.ai.kotlintemplate.Reqs.SigninDataResponse
import appsync.ai.kotlintemplate.Reqs.TokensAppResponse

import app.adapter.PosProductAdapter
import app.adapter.PrinterAdapter
import app.adapter.TokenAdapter
import app.billing.AppHelper
import app.billing.InvoicePdf
import app.model.PosProductResponseItem
import app.model.PrinterRequest
import app.model.TokensResponseItem
import app.repository.CartSubmitter
import app.repository.CategoriesLoader
import app.repository.PdfUploadRepository
import app.repository.PosProductsRepository
import app.repository.RegisterRepository
import app.repository.ProfileRepository
import app.repository.SigninRepository
import app.repository.PaymentSubmitter
import app.repository.TokensRepository

import com.dantsu.escposprinter.EscPosPrinter
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections
import com.dantsu.escposprinter.connection.usb.UsbConnection
import com.dantsu.escposprinter.connection.usb.UsbPrintersConnections
import com.dantsu.escposprinter.textparser.PrinterTextParserImg
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.teamup.app_sync.AppSyncAlertWithList
import com.teamup.app_sync.AppSyncBackPressed
import com.teamup.app_sync.AppSyncBitmapsTheory
import com.teamup.app_sync.AppSyncBottomSheetDialog
import com.teamup.app_sync.AppSyncChangeNavigationColor
import com.teamup.app_sync.AppSyncCopyPaste
import com.teamup.app_sync.AppSyncCurrentDate
import com.teamup.app_sync.AppSyncCustomDialog
import com.teamup.app_sync.AppSyncKeyboardSettings
import com.teamup.app_sync.AppSyncOpenUrl
import com.teamup.app_sync.AppSyncPleaseWait
import com.teamup.app_sync.AppSyncSMS
import com.teamup.app_sync.AppSyncSaveArrayList
import com.teamup.app_sync.AppSyncTextUtils
import com.teamup.app_sync.AppSyncToast
import com.teamup.app_sync.AppSyncWhatsappToNo

import rappid.`in`.hotel.billing.R

import java.net.URLEncoder
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Implements AppSyncAlertWithList.AlertDialogList so that the option list opened by the print-list
 * button reports the chosen entry back through selectedFromAlertDialogList.
 */
class LocalShop : AppCompatActivity(),
    AppSyncAlertWithList.AlertDialogList {
    /**
     * Companion members outlive any one instance of the screen, so lists and triggers set here
     * keep their contents until overwritten; loadProducts and setupTokens replace or clear them on
     * each start.
     */
    companion object {

        /**
         * Recreated by loadProducts over the current cartItems; every other method changes
         * cartItems in place and then notifies this adapter, so cartItems must not be reassigned
         * elsewhere or the list would show a stale copy.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var adapter: PosProductAdapter
        private val pendingProducts = ArrayList<PosProductResponseItem>()
        /**
         * Every product loaded for the current category across all pages; the search filter copies
         * from it into cartItems, and it is the source that restores the full list when the search
         * box empties.
         */
        var ALL_PRODUCTS = ArrayList<PosProductResponseItem>()
        /**
         * Items the adapter currently shows, either all products or a search subset. They are the
         * same objects as in ALL_PRODUCTS, so a qty set while filtered survives when the full list
         * is restored. Totals, billing and submission read quantities only from here.
         */
        var cartItems = ArrayList<PosProductResponseItem>()

        /**
         * Printer picked in the printer dialog; while null, every print path falls back to the
         * first paired Bluetooth printer.
         */
        var selectedBluetoothPrinter: BluetoothConnection? = null
        /**
         * Set by checkSignin only when a thermal_logo is stored, and read by printBill and
         * printToken only under that same check, so this lateinit is not read when no logo exists.
         */
        lateinit var logoBitmap: Bitmap

        /**
         * Built by submitInvoice as name-and-quantity copies of the sold lines, each portion as
         * its own line with its title in brackets; printKitchenOrder prints it, and every kitchen
         * path clears it afterwards.
         */
        private var printList = ArrayList<PosProductResponseItem>()

        /**
         * Observed in observeTriggers; a non-null invoice number starts the PDF upload and is then
         * reset to null.
         */
        val pdfTrigger = MutableLiveData<String>()
        /**
         * Any non-null value makes observeTriggers print a token slip; the value is reset to null
         * after use.
         */
        val shareTrigger = MutableLiveData<String>()
        /**
         * The value itself is not read; any non-null value makes observeTriggers recompute the
         * subtotal from cartItems.
         */
        val totalTrigger = MutableLiveData<String>()
        /**
         * Returns the companion object itself, which gives callers outside the class one handle to
         * these shared members.
         */
        fun getInstance() = this
        /**
         * Uses LiveData.value, which must be set from the main thread; setting it from another
         * thread throws.
         */
        fun trigger(count: String?) { totalTrigger.value = count }

        /**
         * Amount printed in large type on the token slip and sent with the token number by
         * PaymentSubmitter in printToken.
         */
        var tokenAmount: String = "10"

        /**
         * Set just before each bill, PDF or token from the "E" date pattern, a hyphen and the
         * day's next bill number, such as a day name followed by "-7". submitInvoice copies it
         * into every line's remark, so it must be set before submitInvoice runs.
         */
        var invoiceNumber = ""
        /**
         * Rule lines used in receipts; each print path overwrites both to suit the paper width
         * before building text, so these starting values only hold until the first print.
         */
        var itemSeparator = "--------------------------------"
        var doubleSeparator = "================================"

        /**
         * Initialised by connectUsbPrinter or by the USB permission receiver; wired printing
         * passes it to UsbConnection together with usbDevice.
         */
        lateinit var usbManager: UsbManager
        /**
         * Null until a USB printer is found; printBill and printKitchenOrder stop with a toast
         * while it is still null.
         */
        var usbDevice: UsbDevice? = null

    }

    /**
     * Nothing has to change when the option list closes without a choice.
     */
    override fun AlertDialogWithListDismissed() {}
    /**
     * Both options take a fresh invoice number, hide the print row behind a progress bar, then
     * generate the PDF and submit the cart on delayed posts to the main looper. Choices are
     * matched by the exact text added in setupClickListeners.
     */
    override fun selectedFromAlertDialogList(data: String?) {
        if (data.equals("Generate PDF")) {
            findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
            findViewById<LinearLayoutCompat>(R.id.ll_print).visibility = View.GONE
            invoiceNumber =
                AppSyncCurrentDate.getDateTimeInFormat("E").toString() + "-" + nextBillNumber(true)
            AppHelper.tinyDB.putString("last_inv_number", invoiceNumber)
            // The short delay gives the looper a chance to draw the progress bar before PDF
            // generation runs on the main thread; generation reads the quantities in cartItems.
            Handler(Looper.getMainLooper()).postDelayed({
                InvoicePdf.generate(
                    appContext, cartItems, invoiceNumber, true
                )
            }, 50)
            // Posted later than generation, so the PDF has read the quantities before
            // submitInvoice resets them; consume false keeps the kitchen print dialog from opening
            // on this path.
            Handler(Looper.getMainLooper()).postDelayed({
                submitInvoice(true, false)
            }, 1000)
        } else if (data.equals("Share Url")) {
            findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
            findViewById<LinearLayoutCompat>(R.id.ll_print).visibility = View.GONE
            invoiceNumber =
                AppSyncCurrentDate.getDateTimeInFormat("E").toString() + "-" + nextBillNumber(true)
            AppHelper.tinyDB.putString("last_inv_number", invoiceNumber)
            Handler(Looper.getMainLooper()).postDelayed({
                InvoicePdf.generate(
                    appContext, cartItems, invoiceNumber, false
                )
            }, 50)
            // Uses the default consume true, so with kitchen printing enabled the kitchen dialog
            // follows the share.
            Handler(Looper.getMainLooper()).postDelayed({ submitInvoice(true) }, 1000)
        }
    }

    /**
     * One request code is shared by every permission request this screen makes.
     */
    private val permissionRequestCode = 123
    /**
     * Shows the uploaded invoice link in a bottom sheet. Tapping the link copies it, and the send
     * button needs a mobile number before handing the message to WhatsApp when radio_a is checked,
     * or to SMS otherwise.
     */
    private fun showSendInvoiceDialog(consumer_url: String) {
        AppSyncBottomSheetDialog.showSquared(appContext, R.layout.bottom_send_message_link, true)
        val view2 = AppSyncBottomSheetDialog.view2
        view2.findViewById<TextView>(R.id.heading1).text = "Send Invoice"
        view2.findViewById<ImageView>(R.id.icon1).setOnClickListener {
            AppSyncBottomSheetDialog.dismiss(appContext)
        }
        view2.findViewById<TextView>(R.id.message).text = consumer_url.toString()
        view2.findViewById<TextView>(R.id.message).setOnClickListener {
            AppSyncCopyPaste.copyText(appContext, consumer_url.toString())
            AppSyncToast.showToast(appContext, "Link copied successfully")
        }
        view2.findViewById<Button>(R.id.button_send_message).setOnClickListener {
            val mobile =
                view2.findViewById<EditText>(R.id.mobile_no).text.toString().trim()
            if (AppSyncTextUtils.check_empty_and_null(
                    mobile, appContext, "mobile required"
                )
            ) {
                // The message is the stored app_name, a blank line and then the link.
                val message =
                    "Checkout your Invoice from " + AppHelper.tinyDB.getString("app_name") + "\n\n" + consumer_url
                if (view2.findViewById<RadioButton>(R.id.radio_a).isChecked) {
                    AppSyncWhatsappToNo.sendToNo(appContext, mobile, message)
                } else {
                    AppSyncSMS.sms(appContext, mobile, message)
                }
            }
        }
    }
    /**
     * Collects the listed permissions that are not yet granted and requests them all in one call;
     * nothing is requested when every one is already held.
     */
    private fun requestBluetoothPermissions() {
        val permissions = arrayOf(
            "android.permission.BLUETOOTH_CONNECT",
            "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )
        val permissionsToRequest = ArrayList<String>()

        // Check which permissions are not granted
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionsToRequest.add(permission)
            }
        }

        // Request only the permissions that need to be requested
        if (permissionsToRequest.isNotEmpty()) {
            for (permission in permissionsToRequest) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    break
                }
            }
            // Request permissions
            ActivityCompat.requestPermissions(
                this,
                permissionsToRequest.toTypedArray(),
                this.permissionRequestCode
            )
        }
    }


    /**
     * Requests both Bluetooth runtime permissions when either is missing; callers run it only on
     * Android 12 and above, where these permissions exist.
     */
    private fun requestBluetoothConnectScan() {
        val permissions =
            arrayOf("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN")
        if (!hasPermissions(permissions)) {
            requestPermissionsSafely(permissions)
        }
    }

    /**
     * The request is wrapped in a try, so a failing request is logged instead of ending the
     * caller's error handling.
     */
    private fun requestPermissionsSafely(permissions: Array<String>) {
        try {
            for (permission in permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    break
                }
            }
            ActivityCompat.requestPermissions(this, permissions, this.permissionRequestCode)
        } catch (e: Exception) {
            Log.wtf(
                "Hulk-" + LocalShop::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                "Err : " + e
            )
        }
    }

    /**
     * Requests the Bluetooth connect permission on its own when it is not held; called after print
     * failures, when the picker opens and at start.
     */
    private fun requestBluetoothConnectPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                "android.permission.BLUETOOTH_CONNECT"
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                "android.permission.BLUETOOTH_CONNECT"
            )
            ActivityCompat.requestPermissions(
                this, arrayOf("android.permission.BLUETOOTH_CONNECT"),
                this.permissionRequestCode
            )
        }
    }

    /**
     * Returns false at the first permission that is not granted and true when all are granted,
     * which includes an empty array.
     */
    private fun hasPermissions(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Same check and request as requestBluetoothConnectPermission without the rationale query;
     * onCreate calls both.
     */
    private fun requestBluetoothConnect() {
        if (ContextCompat.checkSelfPermission(
                this,
                "android.permission.BLUETOOTH_CONNECT"
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf("android.permission.BLUETOOTH_CONNECT"),
                permissionRequestCode
            )
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupClickListeners() {
        findViewById<Button>(R.id.button_print_bill).setOnClickListener {
            // Until the printer dialog's do_reset button stores is_printer_connected, the print
            // button only opens that dialog.
            if (AppHelper.tinyDB.getBoolean("is_printer_connected")) {
                try {
                    findViewById<EditText>(R.id.search_edit_text).text.clear()
                    AppSyncKeyboardSettings.hideKeyBoard(appContext)
                } catch (e: Exception) {
                }
                findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
                findViewById<LinearLayoutCompat>(R.id.ll_print).visibility = View.GONE
                // Posting lets the progress bar draw first; printBill then runs on the main
                // thread.
                Handler(Looper.getMainLooper()).postDelayed({ printBill() }, 50)
            } else {
                showPrinterConnectedDialog()
            }
        }
        findViewById<ImageView>(R.id.toggle_view_icon).setOnClickListener {
            toggleGridLayout()
        }
        // Fetches today's counts and opens settings; observeSummary fills the summary card in the
        // settings sheet when the counts arrive.
        findViewById<ImageView>(R.id.refresh_categories).setOnClickListener {
            ProfileRepository.fetchTodaysCounts()
            showSettingsDialog()
        }
        findViewById<Button>(R.id.button_print_list).setOnClickListener {
            try {
                findViewById<EditText>(R.id.search_edit_text).text.clear()
                AppSyncKeyboardSettings.hideKeyBoard(appContext)
            } catch (e: Exception) {
            }
            // Permissions are requested whether or not anything is selected.
            requestBluetoothPermissions()
            // total is the subtotal kept by the totalTrigger observer, so 0 means no quantity has
            // been chosen.
            if (total <= 0.0) {
                AppSyncToast.showToast(appContext, "No items selected")
            } else {
                val list2 = ArrayList<String>()
                list2.add("Generate PDF")
                list2.add("Share Url")
                AppSyncAlertWithList.showListDialog(
                    appContext,
                    list2,
                    R.drawable.logo,
                    "Select option"
                )
            }
        }
        // Resets all chosen quantities and the subtotal without posting a sale, since addToApi is
        // false.
        findViewById<LinearLayoutCompat>(R.id.ll_add_order).setOnClickListener {
            submitInvoice(false)
        }
        // Asks for the next page of the saved category; the products observer appends it because
        // currentPage is no longer 0.
        findViewById<Button>(R.id.load_more_button_inner).setOnClickListener {
            currentPage++
            findViewById<ProgressBar>(R.id.load_more_progress_bar).visibility = View.VISIBLE
            findViewById<Button>(R.id.load_more_button_inner).visibility = View.GONE
            PosProductsRepository.requestPosProducts(
                currentPage,
                AppHelper.tinyDB.getString("category_id")
            )
        }
        findViewById<ImageView>(R.id.clear_search).setOnClickListener {
            findViewById<EditText>(R.id.search_edit_text).text.clear()
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun filterProducts(keyword: String) {
        try {
            cartItems.clear()

            for (s in ALL_PRODUCTS) {
                if (s.title!!.contains(
                        keyword,
                        ignoreCase = true
                    )
                ) {
                    cartItems.add(s)
                }
            }
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }

    }

    /**
     * Running subtotal of chosen quantities; the totalTrigger observer recomputes it,
     * submitInvoice resets it to 0, and the print and list buttons stop while it is 0.
     */
    private var total = 0.0

    /**
     * Zero-based page sent to PosProductsRepository; 0 makes the next response replace both
     * product lists instead of appending to them.
     */
    var currentPage = 0
    /**
     * Size of the last page received, compared with pageSize to decide whether more pages may
     * exist.
     */
    private var lastPageCount = 0
    /**
     * A page of exactly this many products shows the load more button; a shorter page means the
     * last page was reached.
     */
    private val pageSize = 400

    /**
     * Days until renewal, copied from the sign-in response and shown in the settings sheet.
     */
    private var renewalDays = 0

    /**
     * Set to this activity in onCreate; dialogs, toasts and repositories use it where an activity
     * context is needed.
     */
    lateinit var appContext: Context

    /**
     * Backing list for tokensAdapter, cleared and refilled in place by the tokens observer.
     */
    lateinit var tokensList: ArrayList<TokensResponseItem>
    lateinit var tokensAdapter: TokenAdapter
    /**
     * Kept parallel to the spinner's adapter: entry i holds the id of the category at spinner
     * position i, which is why both are filled in the same loop.
     */
    lateinit var categoriesList: ArrayList<CategoriesiResponseItem>

    @SuppressLint("NotifyDataSetChanged")
    private fun loadCategories() {
        categoriesList = ArrayList()

        findViewById<LinearLayoutCompat>(R.id.category_layout).visibility = View.GONE
        CategoriesLoader.loadCategories()

        // Any non-null response closes the wait dialog, but the spinner is rebuilt only when
        // status is true.
        CategoriesLoader.categoriesLiveData.observe(this) { response: CategoriesAppResponse? ->
            if (response != null) {
                AppSyncPleaseWait.stopDialog(appContext)
                if (response.status) {
                    categoriesList.clear()
                    val adapter =
                        ArrayAdapter<String?>(
                            appContext,
                            android.R.layout.simple_spinner_item,
                            android.R.id.text1
                        )
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    findViewById<Spinner>(R.id.category_spinner)
                        .setAdapter(adapter)
                    // categoriesResponse is asserted non-null whenever status is true.
                    for (category in response.categoriesResponse!!) {
                        categoriesList.add(
                            CategoriesiResponseItem(
                                category.categoryTitle,
                                "0",
                                category.id,
                                AppHelper.tinyDB.getString("email")
                            )
                        )
                        adapter.add(category.categoryTitle)
                    }
                    adapter.notifyDataSetChanged()
                    findViewById<LinearLayoutCompat>(R.id.category_layout).visibility =
                        View.VISIBLE
                }
            }
        }
        // A spinner reports a selection once it has items, so the first category is stored and its
        // products load without a tap.
        findViewById<Spinner>(R.id.category_spinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val selectedItem = parent.getItemAtPosition(position).toString()
                    try {
                        AppHelper.tinyDB.putString(
                            "category_id",
                            categoriesList.get(position).id
                        )
                        AppHelper.tinyDB.putString(
                            "category_name",
                            selectedItem
                        )
                        AppSyncPleaseWait.showDialog(appContext, "loading..", true)
                        // Resetting the page makes the products observer clear both lists before
                        // adding this category's products.
                        currentPage = 0
                        PosProductsRepository.requestPosProducts(
                            currentPage,
                            AppHelper.tinyDB.getString("category_id")
                        )
                    } catch (e: Exception) {
                        Log.wtf(
                            "Hulk-" + this::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                            "err : " + e
                        )
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
    }

    /**
     * Passed to PosProductAdapter when loadProducts builds it; checkSignin sets it from
     * totalProducts.
     */
    private var billLimit = 0

    @SuppressLint("NotifyDataSetChanged")
    private fun loadProducts() {
        findViewById<LinearLayoutCompat>(R.id.ll_show_more).visibility = View.GONE
        cartItems = ArrayList()
        adapter =
            PosProductAdapter(cartItems, billLimit)
        // toggle_layout "linear" still uses a three-column grid; any other value uses five columns
        // on tablets and two on phones.
        if (AppHelper.tinyDB.getString("toggle_layout") == "linear") {
            findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
                GridLayoutManager(appContext, 3)
        } else {
            if (AppHelper.isTablet(appContext)) {
                findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
                    GridLayoutManager(appContext, 5)
            } else {
                findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
                    GridLayoutManager(appContext, 2)
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        AppSyncPleaseWait.showDialog(appContext, "loading..", true)
        PosProductsRepository.requestPosProducts(
            currentPage,
            AppHelper.tinyDB.getString("category_id")
        )
        PosProductsRepository.responseData.observe(this) { response: POSProductsDataResponse? ->
            if (response != null) {
                AppSyncPleaseWait.stopDialog(appContext)
                findViewById<ShimmerFrameLayout>(R.id.shimmer_layout).visibility =
                    View.GONE
                findViewById<ShimmerFrameLayout>(R.id.shimmer_layout).stopShimmer()
                findViewById<ProgressBar>(R.id.load_more_progress_bar).visibility = View.GONE
                // A null product list counts as an empty page. For example, 400 products show the
                // load more button and 137 hide it.
                lastPageCount = response.posProductsResponse?.size ?: 0
                if (pageSize == lastPageCount) {
                    findViewById<Button>(R.id.load_more_button_inner).visibility = View.VISIBLE
                } else {
                    findViewById<Button>(R.id.load_more_button_inner).visibility = View.GONE
                }
                // Lists are cleared before the status check, so a failed first page leaves the
                // grid empty and shows the server message.
                if (currentPage == 0) {
                    cartItems.clear()
                    ALL_PRODUCTS.clear()
                }
                if (response.status == true) {
                    // Both lists get the same item objects, so quantities are shared between the
                    // full list and any filtered view.
                    cartItems.addAll(response.posProductsResponse!!.filterNotNull())
                    ALL_PRODUCTS.addAll(response.posProductsResponse!!.filterNotNull())
                } else {
                    AppSyncToast.showToast(appContext, "" + response.message)
                }
                adapter.notifyDataSetChanged()
                // The show more row appears only when more than six items are listed.
                if (cartItems.size > 6) {
                    findViewById<LinearLayoutCompat>(R.id.ll_show_more).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayoutCompat>(R.id.ll_show_more).visibility = View.GONE
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupTokens() {
        findViewById<RecyclerView>(R.id.token_recycler_view).visibility = View.GONE
        tokensList = ArrayList()
        tokensAdapter = TokenAdapter(tokensList)
        findViewById<RecyclerView>(R.id.token_recycler_view).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.token_recycler_view).adapter = tokensAdapter
        TokensRepository.fetchTokens()
        TokensRepository.tokensLiveData.observe(this) { response: TokensAppResponse? ->
            if (response != null) {
                tokensList.clear()
                if (response.status == true) {
                    findViewById<RecyclerView>(R.id.token_recycler_view).visibility = View.VISIBLE
                    tokensList.addAll(response.tokensResponse!!.filterNotNull())
                } else {
                    findViewById<RecyclerView>(R.id.token_recycler_view).visibility = View.GONE
                }
                tokensAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Filters on every text change, and an empty trimmed key refills cartItems from ALL_PRODUCTS
     * instead. The keyboard Done action hides the keyboard and clears the box, which in turn
     * restores the full list through the watcher.
     */
    private fun setupSearchListeners() {
        findViewById<EditText>(R.id.search_edit_text).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val searchKey =
                    findViewById<EditText>(R.id.search_edit_text).text.toString().trim()
                if (AppSyncTextUtils.check_empty_and_null(searchKey)) {
                    filterProducts(searchKey)
                } else {
                    try {
                        cartItems.clear()
                        cartItems.addAll(ALL_PRODUCTS)
                        adapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        findViewById<EditText>(R.id.search_edit_text).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                AppSyncKeyboardSettings.hideKeyBoard(appContext)
                findViewById<EditText>(R.id.search_edit_text).text.clear()
                true
            } else {
                false
            }
        }
    }

    @SuppressLint("ResourceType")
    private fun printBill() {
        try {
            // nextBillNumber(true) advances the day's stored counter on every call.
            invoiceNumber =
                AppSyncCurrentDate.getDateTimeInFormat("E").toString() + "-" + nextBillNumber(true)
            AppHelper.tinyDB.putString("last_inv_number", invoiceNumber)
            // This is the field kept by the subtotal observer; the local total declared below
            // shadows it and is recomputed from cartItems for the printed amounts.
            if (total <= 0.0) {
                AppSyncToast.showToast(appContext, "Please select item to print")
                findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                findViewById<LinearLayoutCompat>(R.id.ll_print).visibility = View.VISIBLE
                return
            }
            // Date and time are formatted day first, with a 12-hour clock and an am/pm marker in
            // the Indonesian locale's text.
            val indonesiaLocale = Locale("id", "ID")
            val format =
                SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", indonesiaLocale)
            val dateFormat =
                SimpleDateFormat("dd/MM/yyyy", indonesiaLocale)
            val timeFormat =
                SimpleDateFormat("hh:mm:ss a", indonesiaLocale)
            val currencyFormat = NumberFormat.getCurrencyInstance(indonesiaLocale)
            val printer: EscPosPrinter
            // EscPosPrinter takes dpi, printable width in mm and characters per line. Paper size
            // "58" gives 48 mm and 32 characters, any other value gives 78 mm and 45 characters,
            // and the separator strings are switched to match.
            if (AppHelper.tinyDB.getString("connection") == "wired") {

                if (usbDevice == null) {
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    findViewById<LinearLayoutCompat>(R.id.ll_print).visibility = View.VISIBLE
                    AppSyncToast.showToast(appContext, "USB Device Setup Error, try again")
                    return
                }

                if (AppHelper.tinyDB.getString("printer_size") == "58") {
                    itemSeparator = "--------------------------------"
                    doubleSeparator = "================================"
                    printer = EscPosPrinter(
                        UsbConnection(usbManager, usbDevice), 203, 48f, 32
                    )
                } else {
                    itemSeparator = "----------------------------------------------"
                    doubleSeparator = "=============================================="
                    printer = EscPosPrinter(
                        UsbConnection(usbManager, usbDevice), 203, 78f, 45
                    )
                }
            } else {
                // Prompts to switch Bluetooth on if it is off; the print attempt goes on without
                // waiting for the answer.
                enableBluetooth(appContext)
                // With no picked printer and none paired, the !! throws and the catch opens the
                // printer picker.
                val connection: BluetoothConnection =
                    selectedBluetoothPrinter ?: BluetoothPrintersConnections.selectFirstPaired()!!

                if (AppHelper.tinyDB.getString("printer_size") == "58") {
                    itemSeparator = "--------------------------------"
                    doubleSeparator = "================================"
                    printer = EscPosPrinter(
                        connection,
                        203,
                        48f,
                        32
                    )
                } else {
                    itemSeparator = "----------------------------------------------"
                    doubleSeparator = "=============================================="
                    printer = EscPosPrinter(
                        connection,
                        203,
                        78f,
                        45
                    )
                }

            }

            // text uses EscPosPrinter markup: [L], [C] and [R] set alignment within the line, and
            // tags such as <b>, <font>, <img> and <qrcode> style the content.
            var text = ""

            // The logo prints only when a thermal_logo is stored, the same condition under which
            // logoBitmap is set.
            if (AppSyncTextUtils.check_empty_and_null(AppHelper.tinyDB.getString("thermal_logo"))) {
                text += "[C]<img>" + PrinterTextParserImg.bitmapToHexadecimalString(
                    printer,
                    logoBitmap
                ) + "</img>\n"
            }

            text += "[C]<b><font size='tall'>" + AppHelper.tinyDB.getString("app_name") + "</font></b>\n[C]" + AppHelper.tinyDB.getString(
                "address"
            ) + ", \n[C]Ph. " + AppHelper.tinyDB.getString(
                "mobile"
            ) + "\n[C]" + doubleSeparator + "\n[C]<b>Invoice : " + invoiceNumber + "</b>\n[L]<font size='small'>Date: " + dateFormat.format(
                Date()
            ) + "</font>[R]<font size='small'>" + timeFormat.format(
                Date()
            ) + "</font>\n[C]" + itemSeparator + "\n[L]<b>Item</b>[R]<b>Qty</b>[R]<b>Rate</b>[R]<b>Amount</b>\n[C]" + itemSeparator + "\n"


            // The local total shadows the field for the rest of this method.
            var total = 0.0

            // A product with qty 0 prints no line of its own, but its portions are still checked
            // because they carry their own quantities; for example 2 at 40.0 prints an amount of
            // 80.0.
            for (s in cartItems) {
                if (s.qty > 0) {
                    val qty = s.qty
                    val price = s.price!!.toDouble()
                    val name2 = s.title
                    val amount = qty * price
                    total += amount
                    text += "[L]" + name2 + "[R]<b>" + qty + "</b>[R]" + price + "[R]" + amount + "\n"
                }


                // portions "0" means the product has no portions; otherwise portionsItems is
                // asserted non-null.
                if (!s.portions.equals("0")) {
                    for (portionsItem in s.portionsItems!!) {
                        if (portionsItem!!.qty > 0) {
                            val name2 = s.title
                            val qty2 = portionsItem.qty
                            val portionSubTitle = portionsItem.portionTitle
                            val portionPrice = portionsItem.portionPrice!!.toDouble()
                            val portionAmount = qty2 * portionPrice
                            total += portionAmount
                            text += "[L]" + name2 + "[R]<b>" + qty2 + "</b>[R]" + portionPrice + "[R]" + portionAmount + "\n"
                            text += "[L](" + portionSubTitle + ")\n"
                        }
                    }
                }

            }

            // Calculate GST
            val gstRate = AppHelper.tinyDB.getInt("gst_rate")
            // GST is rounded to two decimals through a US-formatted string. For example, rate 5 on
            // 230.0 gives 11.5 and finalAmount 241.5, which prints as 242 after Math.round.
            val gstAmount: Double =
                String.format(Locale.US, "%.2f", gstRate / 100.0 * total).toDouble()
            val finalAmount: Double = total + gstAmount


            text += "[C]" + itemSeparator + "\n"
            // The subtotal is printed rounded to whole units; a rate above zero adds tax and grand
            // total lines.
            text += "[L]<b>Total:" + "[R]" + Math.round(total) + "/-</b>\n"

            if (AppHelper.tinyDB.getInt("gst_rate") > 0) {
                text += "[L]Tax (" + AppHelper.tinyDB.getInt("gst_rate") + "%):[R]" + gstAmount + "/-\n"
                text += "[L]Total:" + "[R]" + Math.round(finalAmount) + "/-\n"
            }
            text += "[C]" + doubleSeparator + "\n"

            text += "[C]" + AppHelper.tinyDB.getString("footer_note")

            if (AppSyncTextUtils.check_empty_and_null(AppHelper.tinyDB.getString("upi"))) {
                text += "\n[C]" + itemSeparator + "\n"
                text += "[C]\n<qrcode size='25'>upi://pay?pa=" +
                        AppHelper.tinyDB.getString("upi").replace(" ", "").trim() +
                        "&pn=" + URLEncoder.encode(AppHelper.tinyDB.getString("app_name")) +
                        "&am=" + String.format(Locale.US, "%.2f", finalAmount) + "&tn=Payment&cu=INR</qrcode>\n"

                text += "\n[C]Scan above QR to make payment"
            }

            // With auto cut on, blank lines feed the paper on before printFormattedTextAndCut cuts
            // it; otherwise the text is printed and left uncut.
            if (AppHelper.tinyDB.getBoolean("auto_cut")) {
                text += "[L]\n\n"
                text += "[L]\n\n"
                printer.printFormattedTextAndCut("$text[L]\n\n")
            } else {
                printer.printFormattedText(text)
            }
            // The printer is disconnected before submitInvoice, so the bill is posted only after a
            // print that did not throw.
            printer.disconnectPrinter()
            findViewById<TextView>(R.id.device_status).visibility = View.GONE
            // submitInvoice zeroes quantities and the subtotal, which is safe here because the
            // receipt text has already been built from them.
            submitInvoice(true)
            Handler(Looper.getMainLooper()).postDelayed({
                findViewById<ProgressBar>(R.id.progress_bar).visibility =
                    View.GONE
                findViewById<LinearLayoutCompat>(R.id.ll_print).visibility = View.VISIBLE
            }, 50)
        } catch (e: Exception) {

            // View changes are posted through runOnUiThread; the permission requests after this
            // block run directly.
            runOnUiThread {

                findViewById<LinearLayoutCompat>(R.id.ll_print).visibility = View.VISIBLE
                findViewById<TextView>(R.id.device_status).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                findViewById<TextView>(R.id.device_status).text = "Printer connectivity issue."

                // Only Bluetooth setups get the picker, so another printer can be chosen.
                if (AppHelper.tinyDB.getString("connection") != "wired") {
                    showPrinterPicker()
                }

                Log.wtf(
                    "Hulk-" + LocalShop::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                    "e : " + e.localizedMessage
                )

                // The exception text is placed on the clipboard.
                AppSyncCopyPaste.copyText(appContext, e.toString())

                // A message naming BLUETOOTH_CONNECT opens this app's settings page, where the
                // permission can be granted; the page opens only if some activity can handle the
                // intent.
                if (e.message.toString().contains("BLUETOOTH_CONNECT")) {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    // Verify that resolving the intent doesn't cause an exception
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    } else {
                        AppSyncToast.showToast(appContext, "Provide Bluetooth Permission")
                    }
                } else {
                    AppSyncToast.showToast(appContext, "Error printing receipt")
                }
                // Then tries to get the device again: USB permission for wired, the connect
                // permission for Bluetooth.
                if (AppHelper.tinyDB.getString("connection") == "wired") {
                    connectUsbPrinter()
                } else {
                    requestBluetoothConnectPermission()
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                requestBluetoothConnectScan()
            }
            Log.wtf(
                "Hulk-" + LocalShop::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                "err : " + e
            )
            e.printStackTrace()
        }
        // Runs after success and after failure, so the print row never stays hidden.
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        findViewById<LinearLayoutCompat>(R.id.ll_print).visibility = View.VISIBLE
    }

    @SuppressLint("NewApi")
    fun printToken() {
        try {
            invoiceNumber =
                AppSyncCurrentDate.getDateTimeInFormat("E").toString() + "-" + nextBillNumber(true)
            AppHelper.tinyDB.putString("last_inv_number", invoiceNumber)
            val indonesiaLocale = Locale("id", "ID")
            val format =
                SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", indonesiaLocale)
            val dateFormat =
                SimpleDateFormat("dd/MM/yyyy", indonesiaLocale)
            val timeFormat =
                SimpleDateFormat("hh:mm:ss a", indonesiaLocale)
            val currencyFormat = NumberFormat.getCurrencyInstance(indonesiaLocale)
            val printer: EscPosPrinter

            if (AppHelper.tinyDB.getString("connection") == "wired") {
                if (AppHelper.tinyDB.getString("printer_size") == "58") {
                    itemSeparator = "--------------------------------"
                    doubleSeparator = "================================"
                    printer = EscPosPrinter(
                        UsbConnection(usbManager, usbDevice), 203, 48f, 32
                    )
                } else {
                    itemSeparator = "----------------------------------------------"
                    doubleSeparator = "=============================================="
                    printer = EscPosPrinter(
                        UsbConnection(usbManager, usbDevice), 203, 78f, 45
                    )
                }
            } else {
                val connection: BluetoothConnection =
                    selectedBluetoothPrinter ?: BluetoothPrintersConnections.selectFirstPaired()!!

                if (AppHelper.tinyDB.getString("printer_size") == "58") {
                    itemSeparator = "--------------------------------"
                    doubleSeparator = "================================"
                    printer = EscPosPrinter(
                        connection,
                        203,
                        48f,
                        32
                    )
                } else {
                    itemSeparator = "----------------------------------------------"
                    doubleSeparator = "=============================================="
                    printer = EscPosPrinter(
                        connection,
                        203,
                        78f,
                        45
                    )
                }
            }

            var text = ""
            if (AppSyncTextUtils.check_empty_and_null(AppHelper.tinyDB.getString("thermal_logo"))) {
                text += "[C]<img>" + PrinterTextParserImg.bitmapToHexadecimalString(
                    printer,
                    logoBitmap
                ) + "</img>\n"
            }

            // The header is followed by the token amount in large type with "/-" after it.
            text += "[C]<b><font size='tall'>" + AppHelper.tinyDB.getString("app_name") + "</font></b>\n[C]" + AppHelper.tinyDB.getString(
                "address"
            ) + ",  Ph. " + AppHelper.tinyDB.getString("mobile") + "\n[C]" + doubleSeparator + "\n[C]<b>Token : " + invoiceNumber + "</b>\n[L]<font size='small'>Date: " + dateFormat.format(
                Date()
            ) + "</font>[R]<font size='small'>" + timeFormat.format(
                Date()
            ) + "</font>\n[C]" + itemSeparator + "\n[C]<b><font size='big-3'>" + tokenAmount + "/-</font><b>\n"

            text += "[C]" + doubleSeparator + "\n" + "[C]" + AppHelper.tinyDB.getString(
                "footer_note"
            )
            if (AppHelper.tinyDB.getBoolean("auto_cut")) {
                text += "[L]\n\n"
                text += "[L]\n\n"
                printer.printFormattedTextAndCut("$text[L]\n\n")
            } else {
                printer.printFormattedText(text)
            }
            printer.disconnectPrinter()
            findViewById<TextView>(R.id.device_status).visibility = View.GONE
            findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            // The payment is submitted only after printing returns without an exception.
            PaymentSubmitter.submitPayment(tokenAmount, invoiceNumber)
            Handler(Looper.getMainLooper()).postDelayed({
                findViewById<LinearLayoutCompat>(R.id.ll_print).visibility = View.VISIBLE
            }, 50)

        } catch (e: Exception) {
            runOnUiThread {
                findViewById<LinearLayoutCompat>(R.id.ll_print).visibility = View.VISIBLE
                findViewById<TextView>(R.id.device_status).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                findViewById<TextView>(R.id.device_status).text = "Printer Connectivity Error"
                Log.wtf(
                    "Hulk-" + LocalShop::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                    "e : " + e.localizedMessage
                )
                // A BLUETOOTH_CONNECT failure here opens the Bluetooth settings screen rather than
                // the app details page.
                if (e.message.toString().contains("BLUETOOTH_CONNECT")) {
                    val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    } else {
                        AppSyncToast.showToast(appContext, "Provide Bluetooth Permission")
                    }
                } else {
                    AppSyncToast.showToast(appContext, "Error printing receipt")
                }
                if (AppHelper.tinyDB.getString("connection") == "wired") {
                    connectUsbPrinter()
                } else {
                    requestBluetoothConnectPermission()
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                requestBluetoothConnectScan()
            }
            Log.wtf(
                "Hulk-" + LocalShop::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                "err : " + e
            )
            e.printStackTrace()
        }
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        findViewById<LinearLayoutCompat>(R.id.ll_print).visibility = View.VISIBLE
    }

    /**
     * Root view of the kitchen dialog, kept while that dialog is open.
     */
    lateinit var staff_print_dialog_vv: View

    @SuppressLint("ResourceAsColor")
    private fun showKitchenPrintDialog() {
        AppSyncCustomDialog.showDialog(
            appContext,
            R.layout.dialog_kitchen_print,
            R.color.BlackTransparent,
            true
        )
        val view2 = AppSyncCustomDialog.view2
        staff_print_dialog_vv = view2

        view2.findViewById<ImageView>(R.id.dismiss_dialog).setOnClickListener {
            printList.clear()
            AppSyncCustomDialog.stopPleaseWaitDialog(appContext)
        }

        view2.findViewById<Button>(R.id.kitchen_print_button).setOnClickListener {
            view2.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
            view2.findViewById<Button>(R.id.kitchen_print_button).visibility = View.GONE
            // Posted so the dialog's progress bar can draw before printing runs on the main
            // thread.
            Handler(Looper.getMainLooper()).postDelayed({ printKitchenOrder() }, 50)
        }

        view2.findViewById<TextView>(R.id.skip_print).setOnClickListener {
            printList.clear()
            view2.findViewById<ImageView>(R.id.dismiss_dialog).callOnClick()
        }
    }

    // Prints the item names and quantities of the last invoice for the kitchen staff
    private fun printKitchenOrder() {
        try {
            Log.wtf(
                "Hulk-" + LocalShop::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                "kitchcen_print_list : " + AppSyncSaveArrayList.getListToJsonArray(printList)
            )
            val indonesiaLocale = Locale("id", "ID")
            val format =
                SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", indonesiaLocale)
            val dateFormat =
                SimpleDateFormat("dd/MM/yyyy", indonesiaLocale)
            val timeFormat =
                SimpleDateFormat("hh:mm:ss a", indonesiaLocale)
            val currencyFormat = NumberFormat.getCurrencyInstance(indonesiaLocale)
            val printer: EscPosPrinter
            if (AppHelper.tinyDB.getString("connection") == "wired") {
                if (usbDevice == null) {
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    findViewById<LinearLayoutCompat>(R.id.ll_print).visibility = View.VISIBLE
                    AppSyncToast.showToast(appContext, "USB Device Setup Error, try again")
                    return
                }
                if (AppHelper.tinyDB.getString("printer_size") == "58") {
                    itemSeparator = "--------------------------------"
                    doubleSeparator = "================================"
                    printer = EscPosPrinter(
                        UsbConnection(usbManager, usbDevice), 203, 48f, 30
                    )
                } else {
                    itemSeparator = "----------------------------------------------"
                    doubleSeparator = "=============================================="
                    printer = EscPosPrinter(
                        UsbConnection(usbManager, usbDevice), 203, 78f, 45
                    )
                }
            } else {
                val connection: BluetoothConnection =
                    selectedBluetoothPrinter ?: BluetoothPrintersConnections.selectFirstPaired()!!

                if (AppHelper.tinyDB.getString("printer_size") == "58") {
                    itemSeparator = "--------------------------------"
                    doubleSeparator = "================================"
                    // Kitchen slips on 58 mm paper use 30 characters per line.
                    printer = EscPosPrinter(connection, 203, 48f, 30)
                } else {
                    itemSeparator = "----------------------------------------------"
                    doubleSeparator = "=============================================="
                    printer = EscPosPrinter(connection, 203, 78f, 45)
                }
            }

            // The header uses last_inv_number, which every bill path stores before submitting, so
            // it names the invoice whose lines are in printList.
            var text = "[C]<b><font size='tall'>" + AppHelper.tinyDB.getString("app_name") + "</font></b>\n[C]" + doubleSeparator + "\n[C]<b>" + AppHelper.tinyDB.getString(
                "last_inv_number"
            ) + "</b>\n[L]<font size='small'>Date: " + dateFormat.format(
                Date()
            ) + "</font>[R]<font size='small'>" + timeFormat.format(
                Date()
            ) + "</font>\n[C]" + itemSeparator + "\n[L]<b>Item</b>[R]<b>Qty</b>\n[C]" + itemSeparator + "\n"

            // Each line is an item or portion name with its quantity; no prices are printed.
            for (s in printList) {
                val qty = s.qty
                text += "[L]" + s.title + "[R]<b>" + qty + "</b>\n"
            }
            text += "[C]" + itemSeparator

            if (AppHelper.tinyDB.getBoolean("auto_cut")) {
                text += "[L]\n\n"
                text += "[L]\n\n"
                printer.printFormattedTextAndCut("$text[L]\n\n")
            } else {
                printer.printFormattedText(text)
            }
            printer.disconnectPrinter()
            // Cleared after both success and failure, so lines never carry over to the next
            // kitchen slip.
            printList.clear()
            AppSyncCustomDialog.stopPleaseWaitDialog(appContext)
        } catch (e: Exception) {
            printList.clear()
            AppSyncCustomDialog.stopPleaseWaitDialog(appContext)
            AppSyncToast.showToast(appContext, "Error printing receipt")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                requestBluetoothConnectScan()
            }
            requestBluetoothConnectPermission()
            Log.wtf(
                "Hulk-" + LocalShop::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                "err : " + e
            )
            e.printStackTrace()
        }
    }

    /**
     * Keeps one counter per day under a key built from the current date, so numbering starts again
     * each day. consume true increments and stores the counter; false does so only when the day
     * has no number yet. With 4 stored, consume gives 5; with nothing stored, either mode stores
     * and returns 1.
     */
    private fun nextBillNumber(consume: Boolean): Int {
        var billNo = AppHelper.tinyDB.getInt("bill_no_" + AppSyncCurrentDate.getDate())
        if (consume || billNo == 0) {
            billNo++
            AppHelper.tinyDB.putInt("bill_no_" + AppSyncCurrentDate.getDate(), billNo)
        }
        return billNo
    }


    /**
     * Root view of the settings sheet opened last; observeSummary writes the day's totals into it.
     */
    lateinit var settings_vv: View
    /**
     * Prefills name, mobile and address when an app_name is stored, and sends the update only when
     * all three fields pass the empty check; observeProfileUpdates handles the reply.
     */
    private fun showProfileUpdateDialog() {
        AppSyncBottomSheetDialog.showSquared(appContext, R.layout.bottom_profile_update, true)
        val view2 = AppSyncBottomSheetDialog.view2
        view2.findViewById<TextView>(R.id.heading1).text = "Profile Update"
        view2.findViewById<ImageView>(R.id.icon1).setOnClickListener {
            AppSyncBottomSheetDialog.dismiss(appContext)
        }

        if (AppSyncTextUtils.check_empty_and_null(AppHelper.tinyDB.getString("app_name"))) {
            view2.findViewById<EditText>(R.id.application_name)
                .setText(AppHelper.tinyDB.getString("app_name").toString())
            view2.findViewById<EditText>(R.id.mobile)
                .setText(AppHelper.tinyDB.getString("mobile").toString())
            view2.findViewById<EditText>(R.id.address)
                .setText(AppHelper.tinyDB.getString("address").toString())

        }

        view2.findViewById<Button>(R.id.update_button).setOnClickListener {
            val application_name =
                view2.findViewById<EditText>(R.id.application_name).text.toString()
            val mobile =
                view2.findViewById<EditText>(R.id.mobile).text.toString()
            val address =
                view2.findViewById<EditText>(R.id.address).text.toString()

            if (AppSyncTextUtils.check_empty_and_null(
                    application_name,
                    appContext,
                    "Company Name required"
                ) && AppSyncTextUtils.check_empty_and_null(
                    mobile,
                    appContext,
                    "Mobile required"
                ) && AppSyncTextUtils.check_empty_and_null(address, appContext, "address required")
            ) {
                AppSyncPleaseWait.showDialog(appContext, "updating..", true)
                RegisterRepository.updateProfile(
                    application_name,
                    address,
                    mobile
                )
            }
        }
    }

    private fun observeProfileUpdates() {
        // Any reply closes the wait dialog; status true also closes the sheet and reloads profile,
        // products and tokens.
        RegisterRepository.registerLiveData.observe(this) { response: JsonObject? ->
            if (response != null) {
                AppSyncPleaseWait.stopDialog(appContext)
                if (response.get("status").asBoolean) {
                    AppSyncBottomSheetDialog.dismiss(appContext)
                    refreshData()
                }
            }
        }
    }

    /**
     * Reloads from page 0; the observers registered in onCreate apply each response, so this must
     * only run after onCreate.
     */
    private fun refreshData() {
        currentPage = 0
        AppSyncPleaseWait.showDialog(appContext, "refreshing..", true)
        SigninRepository.signin(AppHelper.tinyDB.getString("email"))
        PosProductsRepository.requestPosProducts(
            currentPage,
            AppHelper.tinyDB.getString("category_id")
        )
        TokensRepository.fetchTokens()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun toggleGridLayout() {
        if (AppHelper.tinyDB.getString("toggle_layout") == "grid") {
            AppHelper.tinyDB.putString("toggle_layout", "linear")
            findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
                GridLayoutManager(appContext, if (isTablet(appContext)) 6 else 3)
        } else {
            AppHelper.tinyDB.putString("toggle_layout", "grid")
            findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
                GridLayoutManager(appContext, if (isTablet(appContext)) 4 else 2)
        }
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter.notifyDataSetChanged()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun showSettingsDialog() {
        AppSyncBottomSheetDialog.showSquared(appContext, R.layout.bottom_settings, true)
        settings_vv = AppSyncBottomSheetDialog.view2
        settings_vv.findViewById<CardView>(R.id.item_ll).visibility = View.GONE
        settings_vv.findViewById<TextView>(R.id.heading1).text = "App options"
        settings_vv.findViewById<TextView>(R.id.renewal_text).text =
            "Renewal after: " + renewalDays + " days"

        // Profile editing is shown only to admins.
        if (AppHelper.tinyDB.getBoolean("is_admin")) {
            settings_vv.findViewById<LinearLayoutCompat>(R.id.ll_edit_profile).visibility =
                View.VISIBLE
        } else {
            settings_vv.findViewById<LinearLayoutCompat>(R.id.ll_edit_profile).visibility =
                View.GONE
        }
        settings_vv.findViewById<LinearLayoutCompat>(R.id.ll_previous_orders).visibility =
            View.VISIBLE

        if (AppHelper.tinyDB.getString("connection") == "wired") {
            settings_vv.findViewById<TextView>(R.id.switch_connection_text).text =
                "Switch Connection to Bluetooth Printer"
            settings_vv.findViewById<TextView>(R.id.current_selected_connection)
                .text = "(Current Selected: Wired)"
        } else {
            settings_vv.findViewById<TextView>(R.id.switch_connection_text).text =
                "Switch Connection to Wired Printer"
            settings_vv.findViewById<TextView>(R.id.current_selected_connection)
                .text = "(Current Selected: Bluetooth)"
        }

        if (AppHelper.tinyDB.getString("printer_size") == "58") {
            settings_vv.findViewById<TextView>(R.id.switch_printer_size_text).text =
                "Switch Printer Size to 80mm (3inch)"
            settings_vv.findViewById<TextView>(R.id.current_selected_printer_size)
                .text = "(Current Selected: 2inch)"
        } else {
            settings_vv.findViewById<TextView>(R.id.switch_printer_size_text).text =
                "Switch Printer Size to 58mm (2inch)"
            settings_vv.findViewById<TextView>(R.id.current_selected_printer_size)
                .text = "(Current Selected: 3inch)"
        }

        // Shows the stored auto_cut value as the text true or false.
        settings_vv.findViewById<TextView>(R.id.auto_cut).text =
            AppHelper.tinyDB.getBoolean("auto_cut").toString()

        settings_vv.findViewById<ImageView>(R.id.icon1).setOnClickListener {
            AppSyncBottomSheetDialog.dismiss(appContext)
        }

        settings_vv.findViewById<LinearLayoutCompat>(R.id.ll_reset_printer)
            .setOnClickListener {
                showPrinterPicker()
            }

        settings_vv.findViewById<LinearLayoutCompat>(R.id.ll_logout).setOnClickListener {
            logout()
        }
        settings_vv.findViewById<LinearLayoutCompat>(R.id.ll_web).setOnClickListener {
            // Admins open the web panel with their stored email and URL-encoded password in the
            // query; everyone else opens the plain address.
            if (AppHelper.tinyDB.getBoolean("is_admin")) {
                AppSyncOpenUrl.openUrl(
                    appContext,
                    AppHelper.appsUrl + "?email=" + AppHelper.tinyDB.getString("email") + "&pass=" + URLEncoder.encode(AppHelper.tinyDB.getString("password"), "UTF-8")
                )
            } else {
                AppSyncOpenUrl.openUrl(
                    appContext,
                    AppHelper.appsUrl
                )
            }
        }
        settings_vv.findViewById<LinearLayoutCompat>(R.id.ll_privacy).setOnClickListener {
            AppSyncOpenUrl.openUrl(
                appContext,
                "https://pos-vendor.example/app_privacy.php?name=Billing%20POS%20Android%20App"
            )
        }
        settings_vv.findViewById<TextView>(R.id.privacy_link).setOnClickListener {
            AppSyncOpenUrl.openUrl(
                appContext,
                "https://pos-vendor.example/app_privacy.php?name=Billing%20POS%20Android%20App"
            )
        }
        // Switching to wired asks for USB permission before storing the choice; switching to
        // Bluetooth only stores it.
        settings_vv.findViewById<LinearLayoutCompat>(R.id.ll_switch_connection)
            .setOnClickListener {
                if (AppHelper.tinyDB.getString("connection") == "wired") {
                    AppHelper.tinyDB.putString("connection", "bluetooth")
                } else {
                    connectUsbPrinter()
                    AppHelper.tinyDB.putString("connection", "wired")
                }
                AppSyncToast.showToast(appContext, "Connection switched successfully..")
                AppSyncBottomSheetDialog.dismiss(appContext)
            }
        settings_vv.findViewById<LinearLayoutCompat>(R.id.ll_printer_size)
            .setOnClickListener {
                // Toggles between "58" and "80"; printing treats any value other than "58" as the
                // wide paper.
                AppHelper.tinyDB.putString(
                    "printer_size",
                    if (AppHelper.tinyDB.getString("printer_size") == "58") "80" else "58"
                )
                AppSyncToast.showToast(appContext, "Printer size changed successfully..")
                AppSyncBottomSheetDialog.dismiss(appContext)
            }
        settings_vv.findViewById<LinearLayoutCompat>(R.id.ll_auto_cut)
            .setOnClickListener {
                AppHelper.tinyDB.putBoolean(
                    "auto_cut",
                    !AppHelper.tinyDB.getBoolean("auto_cut")
                )
                AppSyncToast.showToast(appContext, "Auto Cut changed successfully..")
                AppSyncBottomSheetDialog.dismiss(appContext)
            }

        // Calls printBill at once with the current cart, so with nothing selected it only shows
        // the select item toast.
        settings_vv.findViewById<LinearLayoutCompat>(R.id.ll_test_print)
            .setOnClickListener {
                printBill()
            }
        settings_vv.findViewById<LinearLayoutCompat>(R.id.ll_edit_profile)
            .setOnClickListener {
                showProfileUpdateDialog()
            }
        settings_vv.findViewById<LinearLayoutCompat>(R.id.ll_previous_orders)
            .setOnClickListener {
                AppHelper.startActivity2(appContext, Orders::class.java)
            }
        settings_vv.findViewById<ImageView>(R.id.refresh_icon).setOnClickListener {
            refreshData()
            AppSyncBottomSheetDialog.dismiss(appContext)
        }
    }

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    private fun updateHeader() {
        findViewById<TextView>(R.id.device_status).visibility = View.GONE
        if (cartItems.isEmpty()) {
            findViewById<ShimmerFrameLayout>(R.id.shimmer_layout).visibility =
                View.VISIBLE
            findViewById<ShimmerFrameLayout>(R.id.shimmer_layout).startShimmer()
        }
        findViewById<TextView>(R.id.current_date).text =
            AppSyncCurrentDate.getDateTimeInFormat("dd/MM/yyyy (EEEE)").toString()
        try {
            if (AppSyncTextUtils.check_empty_and_null(AppHelper.tinyDB.getString("app_name"))) {
                findViewById<TextView>(R.id.header_title).text =
                    AppHelper.tinyDB.getString("app_name").toString()
            } else {
                findViewById<TextView>(R.id.header_title).text = ("Update Profile")
            }
        } catch (e: Exception) {
        }

        if (!AppSyncTextUtils.check_empty_and_null(AppHelper.tinyDB.getString("category_id"))) {
            AppHelper.tinyDB.putString("category_id", "all")
        }
    }

    /**
     * Ends the app when AppHelper reports a rooted device or an emulator.
     */
    private fun checkDevice() {
        if (AppHelper.isRooted() || AppHelper.isEmulator(appContext)) {
            AppHelper.exitApp(appContext)
        }
    }

    /**
     * Shows the install snackbar once a flexible update has finished downloading.
     */
    private val installStateListener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateReadySnackbar()
        }
    }

    lateinit var appUpdateManager: AppUpdateManager
    /**
     * Starts a flexible Play update when one is available and allowed, using request code 100,
     * which onActivityResult checks, and registers the download listener that onDestroy removes.
     */
    private fun setupInAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(applicationContext)

        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) {
                try {
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.FLEXIBLE,
                        this,
                        100
                    )
                } catch (e: IntentSender.SendIntentException) {
                    Log.wtf(
                        "Hulk-" + this::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                        "err:" + e
                    )
                    e.printStackTrace()
                }
            } else {
                Log.wtf(
                    "Hulk-" + this::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                    "App is updated : " + appUpdateInfo.availableVersionCode()
                )
            }
        }

        appUpdateManager.registerListener(installStateListener)
    }

    /**
     * Order matters here. appContext must be set before anything uses it, loadProducts creates the
     * adapter the search and totals code notify, and the observers must be registered before the
     * responses they handle arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppSyncChangeNavigationColor.change(this)
        setContentView(R.layout.activity_local_shop)
        appContext = this
        SplashScreen.attachActivity(this)
        AppHelper.setAppConfig(this)
        updateHeader()
        setupClickListeners()
        checkSignin()
        loadProducts()

        setupInAppUpdate()

        checkDevice()

        requestBluetoothConnectPermission()

        if (AppHelper.tinyDB.getString("connection") == "wired") {
            connectUsbPrinter()
        }

        // Defaults to 58 mm paper when no size is stored.
        if (!AppSyncTextUtils.check_empty_and_null(AppHelper.tinyDB.getString("printer_size"))) {
            AppHelper.tinyDB.putString("printer_size", "58")
        }

        observeProfileUpdates()

        subscribeToNotifications()

        observeTriggers()

        observePdfUpload()

        setupTokens()

        observeSummary()

        requestBluetoothConnect()

        setupSearchListeners()

        // Opens the Bluetooth printer picker at start unless the connection is wired.
        showPrinterPicker()
        loadCategories()
    }

    override fun onDestroy() {
        super.onDestroy()
        // appUpdateManager is lateinit, so the listener is removed only if setupInAppUpdate has
        // created it.
        if (::appUpdateManager.isInitialized) appUpdateManager.unregisterListener(installStateListener)
        // unregisterReceiver throws when the receiver was never registered, as when no USB printer
        // was found; the try ignores that.
        try {
            unregisterReceiver(usbReceiver)
        } catch (e: Exception) {
        }
    }

    fun isTablet(activity: Context): Boolean {
        return activity.resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    override fun onResume() {
        super.onResume()
        // Lets an update that is already running resume when the screen comes back to the front.
        checkForUpdate()
    }

    /**
     * An update started earlier and still in progress is resumed as an immediate update with
     * request code 555; every other state is ignored.
     */
    private fun checkForUpdate() {
        try {
            val appUpdateInfoTask = appUpdateManager.appUpdateInfo
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // Resume an update that was already started
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE,
                            this@LocalShop,
                            555
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the flexible update result (100) is checked; any result other than OK shows a
        // toast.
        if (requestCode == 100 && resultCode != RESULT_OK) {
            AppSyncToast.showToast(appContext, "Update later")
        }
    }

    private fun showUpdateReadySnackbar() {
        val snackbar =
            Snackbar.make(findViewById(android.R.id.content), "App is ready to update", Snackbar.LENGTH_INDEFINITE)
        // The snackbar stays until acted on; Install calls completeUpdate, which installs the
        // downloaded update and restarts the app.
        snackbar.setAction("Install") { appUpdateManager.completeUpdate() }
        snackbar.show()
    }

    /**
     * Logs out when no email is stored, otherwise signs in again. Each successful reply copies the
     * profile into tinyDB, reloads the logo, refreshes the header and checks the renewal days; a
     * failed reply logs out.
     */
    private fun checkSignin() {
        if (!AppSyncTextUtils.check_empty_and_null(AppHelper.tinyDB.getString("email"))) {
            logout()
        }
        SigninRepository.signin(AppHelper.tinyDB.getString("email"))
        SigninRepository.signinLiveData.observe(this) { object_: SigninDataResponse? ->
            if (object_ != null) {
                AppSyncPleaseWait.stopDialog(appContext)
                if (object_.status == true) {
                    AppHelper.tinyDB.putString("email", object_.signinResponse?.email.toString())
                    AppHelper.tinyDB.putString("userid", object_.signinResponse?._id.toString())
                    AppHelper.tinyDB.putString(
                        "app_name",
                        object_.signinResponse?.app_name.toString()
                    )
                    AppHelper.tinyDB.putString(
                        "mobile",
                        object_.signinResponse?.mobile.toString()
                    )
                    AppHelper.tinyDB.putString(
                        "address",
                        object_.signinResponse?.address.toString()
                    )
                    AppHelper.tinyDB.putString("thermal_logo", object_.signinResponse?.thermal_logo.toString())
                    AppHelper.tinyDB.putString("password", object_.signinResponse?.password.toString())
                    AppHelper.tinyDB.putString(
                        "kitchen_print",
                        object_.signinResponse?.kitchenPrint.toString()
                    )
                    AppHelper.tinyDB.putString(
                        "upi",
                        object_.signinResponse?.upi.toString()
                    )

                    // A null gst_rate stores 0, which hides the tax lines on receipts.
                    var gstRate = 0
                    val gstRateText = object_.signinResponse?.gst_rate
                    if (gstRateText != null) {
                        gstRate = gstRateText.toInt()
                    }
                    AppHelper.tinyDB.putInt("gst_rate", gstRate)

                    AppHelper.tinyDB.putString(
                        "footer_note",
                        object_.signinResponse?.footerNote.toString()
                    )
                    // totalProducts and days are asserted non-null on a successful reply.
                    billLimit = object_.signinResponse?.totalProducts!!
                    runOnUiThread {
                        if (AppSyncTextUtils.check_empty_and_null(AppHelper.tinyDB.getString("thermal_logo"))) {
                            logoBitmap = AppSyncBitmapsTheory.getBitmapFromURL(
                                AppHelper.tinyDB.getString("thermal_logo").toString()
                            )
                        }
                    }

                    updateHeader()

                    // A reply without an app_name opens the profile form.
                    if (!AppSyncTextUtils.check_empty_and_null(object_.signinResponse?.app_name)) {
                        showProfileUpdateDialog()
                    }

                    // For example, days -2 finishes this screen and opens ServerExpired, and days
                    // 0 or 1 only opens the renewal dialog; negative values meet both checks, so
                    // the renewal dialog is also shown.
                    renewalDays = object_.signinResponse?.days!!
                    if (object_.signinResponse?.days!! < 0) {
                        finish()
                        AppHelper.startActivity2(appContext, ServerExpired::class.java)
                        AppSyncToast.showToast(appContext, "server is expired")
                    }

                    if (renewalDays <= 1) {
                        showRenewalDialog()
                    }

                } else {
                    logout()
                }
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun showRenewalDialog() {
        AppSyncCustomDialog.showDialog(
            appContext,
            R.layout.dialog_renewal_needed,
            R.color.BlackTransparent,
            true
        )
        val view2 = AppSyncCustomDialog.view2

        view2.findViewById<ImageView>(R.id.dismiss_dialog).setOnClickListener {
            AppSyncCustomDialog.stopPleaseWaitDialog(appContext)
        }

        view2.findViewById<Button>(R.id.renew_button).setOnClickListener {
            AppSyncOpenUrl.openUrl(
                appContext,
                "https://pos-vendor.example/pricing/pospricing?email=" + AppHelper.tinyDB.getString("email")
            )
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun showPrinterConnectedDialog() {
        AppSyncCustomDialog.showDialog(
            appContext,
            R.layout.dialog_have_you_connected_printer,
            R.color.BlackTransparent,
            true
        )
        val view2 = AppSyncCustomDialog.view2

        view2.findViewById<ImageView>(R.id.dismiss_dialog).setOnClickListener {
            AppSyncCustomDialog.stopPleaseWaitDialog(appContext)
        }

        view2.findViewById<Button>(R.id.confirm_button).setOnClickListener {
            view2.findViewById<ImageView>(R.id.dismiss_dialog).callOnClick()
        }

        view2.findViewById<Button>(R.id.do_reset).setOnClickListener {
            AppSyncCustomDialog.stopPleaseWaitDialog(appContext)
            AppHelper.tinyDB.putBoolean("is_printer_connected", true)
            findViewById<Button>(R.id.button_print_bill).callOnClick()
        }
    }

    @SuppressLint("ResourceAsColor", "NotifyDataSetChanged")
    private fun showPrinterPicker() {
        if (AppHelper.tinyDB.getString("connection") == "wired") {
            return
        }
        AppSyncCustomDialog.showDialog(
            appContext,
            R.layout.dialog_printers,
            R.color.BlackTransparent,
            true
        )
        val view2 = AppSyncCustomDialog.view2


        view2.findViewById<ImageView>(R.id.dismiss_dialog).setOnClickListener {
            AppSyncCustomDialog.stopPleaseWaitDialog(appContext)
        }

        view2.findViewById<TextView>(R.id.open_blutooth_action).setOnClickListener {
            startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        }

        // Closing and reopening the dialog rebuilds the list, picking up printers paired in the
        // meantime.
        view2.findViewById<TextView>(R.id.connect_new_device).setOnClickListener {
            AppSyncCustomDialog.stopPleaseWaitDialog(appContext)
            showPrinterPicker()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestBluetoothConnectScan()
        }
        requestBluetoothConnectPermission()
        enableBluetooth(appContext)

        if (ContextCompat.checkSelfPermission(
                this,
                "android.permission.BLUETOOTH"
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            try {
                val printers = BluetoothPrintersConnections().list
                val list2 = ArrayList<PrinterRequest>()
                val printerAdapter =
                    PrinterAdapter(list2)
                view2.findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
                    LinearLayoutManager(this)
                view2.findViewById<RecyclerView>(R.id.recycler_view).adapter = printerAdapter

                if (printers != null) {
                    for (printer in printers) {
                        val deviceName = printer.device.name.toString()
                        val macId = printer.device.address.toString()
                        list2.add(PrinterRequest(deviceName, macId, printer))
                    }
                }
                if (list2.size == 0) {
                    view2.findViewById<TextView>(R.id.nothing_to_show).visibility = View.VISIBLE
                } else {
                    view2.findViewById<TextView>(R.id.nothing_to_show).visibility = View.GONE
                }
                printerAdapter.notifyDataSetChanged()
            } catch (e: Exception) {
                view2.findViewById<TextView>(R.id.nothing_to_show).visibility = View.VISIBLE
            }
        }
    }


    /**
     * Starts the system prompt to turn Bluetooth on when an adapter exists and is off. It returns
     * at once without waiting for the answer and does nothing on devices without Bluetooth.
     */
    fun enableBluetooth(context: Context) {
        // Obtain the default Bluetooth adapter
        val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

        // Check if Bluetooth is already enabled
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled) {
            // Create an intent to request enabling Bluetooth
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)

            // Start the Bluetooth enabling process
            context.startActivity(intent)
        }
    }

    override fun onBackPressed() {
        // super is not called, so back handling is left entirely to AppSyncBackPressed.
        AppSyncBackPressed.enable(this)
    }

    // Resets the selected quantities; sends the sold items to the server when addToApi is set
    @SuppressLint("NotifyDataSetChanged")
    private fun submitInvoice(addToApi: Boolean, consume: Boolean = true) {
        // Each sold product and each sold portion becomes one JSON entity holding its id,
        // quantity, price at sale, the current GST rate, the user's email and the invoice number
        // in the remark; portion entities also carry portion_id.
        val entities = JsonArray()
        val email = AppHelper.tinyDB.getString("email")

        printList.clear()
        for (s in cartItems) {
            val qty: Int = s.qty

            if (qty > 0) {
                printList.add(PosProductResponseItem(null, null, null, null, null, s.title, null, null, qty, null))
                val entity = JsonObject()
                entity.addProperty("is_portion", "no")
                entity.addProperty("product_id", s.id.toString())
                entity.addProperty("qty", qty.toString())
                entity.addProperty("at_price", s.price)
                entity.addProperty("added_by", email)
                entity.addProperty("at_gst_rate", AppHelper.tinyDB.getInt("gst_rate"))
                entity.addProperty("remark", "Invoice: $invoiceNumber")
                entities.add(entity)

            }

            // The quantity is cleared for every listed item, sold or not, after it has been read.
            s.qty = 0

            // A null portionsItems is skipped here rather than asserted.
            if (!s.portions.equals("0") && s.portionsItems != null) {
                for (portionsItem in s.portionsItems!!) {

                    if (portionsItem!!.qty > 0) {
                        printList.add(
                            PosProductResponseItem(
                                null, null, null, null, null, s.title + " (" + portionsItem.portionTitle + ")",
                                null, null, portionsItem.qty, null
                            )
                        )
                        val entity = JsonObject()
                        entity.addProperty("is_portion", "yes")
                        entity.addProperty("portion_id", portionsItem.id)
                        entity.addProperty("product_id", s.id.toString())
                        entity.addProperty(
                            "qty",
                            portionsItem.qty.toString()
                        )
                        entity.addProperty("at_price", portionsItem.portionPrice)
                        entity.addProperty("added_by", email)
                        entity.addProperty("at_gst_rate", AppHelper.tinyDB.getInt("gst_rate"))
                        entity.addProperty("remark", "Invoice: $invoiceNumber")
                        entities.add(entity)
                    }
                    portionsItem.qty = 0
                }
            }
        }

        // The subtotal field and its label are reset together, matching the zeroed quantities.
        total = 0.0
        findViewById<TextView>(R.id.subtotal_tv).text = "₹0.0/-"

        // With addToApi false the cart is only cleared, and nothing is posted.
        if (addToApi) CartSubmitter.submitCart(entities)


        adapter.notifyDataSetChanged()
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        findViewById<LinearLayoutCompat>(R.id.ll_print).visibility = View.VISIBLE

        // The kitchen dialog needs the kitchen_print setting "1", a posted cart and consume true;
        // printList is filled either way.
        if (AppHelper.tinyDB.getString("kitchen_print") == "1" && addToApi && consume) {
            showKitchenPrintDialog()
        }
    }


    // Triggers are fired by this screen's adapters and InvoicePdf; they are observed with this screen as owner, so a destroyed screen stops observing
    private fun observeTriggers() {
        // Setting the value back to null keeps LiveData from replaying it to a later observer and
        // uploading the same file again.
        pdfTrigger.observe(this) { invoiceNumber: String? ->
            if (invoiceNumber != null) {
                AppSyncPleaseWait.showDialog(appContext, "generating..", true)
                // Uploads the file InvoicePdf left in invoiceFile; observePdfUpload handles the
                // reply.
                PdfUploadRepository.uploadPdf(appContext, InvoicePdf.invoiceFile)
                pdfTrigger.value = null
            }
        }
        shareTrigger.observe(this) { invoiceNumber: String? ->
            if (invoiceNumber != null) {

                findViewById<LinearLayoutCompat>(R.id.ll_print).visibility = View.GONE
                findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE

                // Posted like the print button, so the progress bar shows before the token prints.
                Handler(Looper.getMainLooper()).postDelayed({
                    printToken()
                }, 50)
                shareTrigger.value = null
            }
        }

        // Recomputes the subtotal from every item and portion. For example, 2 × 50.0 plus a
        // portion at 1 × 30.0 gives ₹130.0/-.
        totalTrigger.observe(this) { count: String? ->
            if (count != null) {
                total = 0.0
                for (s in cartItems) {
                    val qty: Int = s.qty
                    val price = s.price!!.toDouble()
                    val amount = qty * price
                    if (qty > 0) {
                        total += amount
                    }

                    if (!s.portions.equals("0") && s.portionsItems != null) {
                        for (portionsItem in s.portionsItems!!) {
                            val portionQty = portionsItem?.qty ?: 0
                            // Portion prices are asserted non-null for every portion, even those
                            // with quantity 0.
                            val portionPrice = portionsItem?.portionPrice!!.toDouble()
                            total += portionQty * portionPrice
                        }
                    }

                    // The label is rewritten inside the loop and ends showing the full sum; with
                    // an empty cartItems it keeps its old text.
                    findViewById<TextView>(R.id.subtotal_tv).text = "₹" + total.toString() + "/-"
                }
            }
        }
    }


    /**
     * Subscribes to a shared Firebase Cloud Messaging topic; any failure is ignored.
     */
    private fun subscribeToNotifications() {
        try {
            FirebaseMessaging.getInstance().subscribeToTopic("all-rappid-pos")
        } catch (e: Exception) {
        }
    }

    private fun observePdfUpload() {
        // A reply with status_code 200 carries the file URL at image.image.url, which opens the
        // send dialog; any other reply only closes the wait dialog.
        PdfUploadRepository.responseData.observe(this) { response: JsonObject? ->
            if (response != null) {
                AppSyncPleaseWait.stopDialog(appContext)
                if (response["status_code"].asInt == 200) {
                    val consumer_url =
                        response["image"].asJsonObject["image"].asJsonObject["url"].asString
                    showSendInvoiceDialog(consumer_url)
                }
            }
        }
    }

    private fun observeSummary() {
        // Fills the settings sheet's summary card with the day's total and its text in words when
        // status is true. The try also covers settings_vv while it is still uninitialised because
        // no settings sheet has been opened.
        ProfileRepository.profileLiveData.observe(this) { response: JsonObject? ->
            if (response != null) {
                AppSyncPleaseWait.stopDialog(appContext)
                try {
                    if (response.get("status").asBoolean) {
                        settings_vv.findViewById<CardView>(R.id.item_ll)?.visibility = View.VISIBLE
                        settings_vv.findViewById<TextView>(R.id.total_amount)?.text =
                            "₹" + response.get("response").asJsonObject.get("total_amount").asString + "/-"
                        settings_vv.findViewById<TextView>(R.id.in_words)?.text =
                            response.get("response").asJsonObject.get("in_words").asString.toString()
                    } else {
                        settings_vv.findViewById<CardView>(R.id.item_ll)?.visibility = View.GONE
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Clears every stored setting, closes all activities in the task and returns to SplashScreen.
     */
    private fun logout() {
        AppHelper.tinyDB.remove("email")
        AppHelper.tinyDB.clearAll()
        finishAffinity()
        AppHelper.startActivity2(appContext, SplashScreen::class.java)
    }

    /**
     * Finds the first connected USB printer, registers usbReceiver and asks the user for USB
     * permission. usbDevice is set at once, so wired printing can be tried before the answer
     * arrives; the receiver then stores the granted device.
     */
    fun connectUsbPrinter() {
        try {
            val usbDevices = UsbPrintersConnections.selectFirstConnected(this)
            usbManager = getSystemService(Context.USB_SERVICE) as UsbManager

            if (usbDevices != null && usbManager != null) {
                // FLAG_IMMUTABLE is set on Android 12 and above, where a PendingIntent has to
                // declare whether it is mutable.
                val permissionIntent = PendingIntent.getBroadcast(
                    this, 0, Intent(ACTION_USB_PERMISSION),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
                )
                val filter = IntentFilter(ACTION_USB_PERMISSION)

                // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from within the
                // app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
                } else {
                    registerReceiver(usbReceiver, filter)
                }

                usbManager.requestPermission(usbDevices.device, permissionIntent)
                usbDevice = usbDevices.device
            } else {
                Log.e("USB", "No connected USB printer or USB manager is null")
            }
        } catch (e: Exception) {
            Log.e("USB", "Exception occurred: " + e.message, e)
        }
    }

    /**
     * Action shared by the PendingIntent and the receiver's filter; the two must match for the
     * permission answer to arrive.
     */
    private val ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION"
    /**
     * Handles the USB permission answer; on a grant that names a device, it stores the manager and
     * device in the companion for the wired print paths.
     */
    private val usbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (ACTION_USB_PERMISSION == action) {
                synchronized(this) {
                    try {
                        val usbManager =
                            appContext.getSystemService(Context.USB_SERVICE) as UsbManager
                        val usbDevice = intent!!.getParcelableExtra<UsbDevice>(
                            UsbManager.EXTRA_DEVICE
                        )

                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            if (usbDevice != null) {
                                Companion.usbManager = usbManager
                                Companion.usbDevice = usbDevice
                            } else {
                                Log.e("USB", "usbManager or usbDevice is null")
                            }
                        } else {
                            Log.e("USB", "Permission not granted for USB device")
                        }
                    } catch (e: Exception) {
                        // The exception text is copied to the clipboard instead of being logged.
                        AppSyncCopyPaste.copyText(appContext, e.toString())
                    }
                }
            }
        }
    }
}
