/*
 * Drives the LocalShop activity under Robolectric, waiting on each repository's LiveData for its
 * answers. The helpers build the screen from stored preferences and wait for the load chain. They
 * also collect started screens and links, popping each one so started() holds only those since its
 * last call. Rows are read only after the looper clock has run layout. Each test walks one area:
 * load and expiry, the profile of a new shop, an unknown email, cart arithmetic, search and
 * layout, and the options sheet's printing and settings. The controller is kept in shop so close
 * can tear it down after every test.
 */
package appsync.ai.kotlintemplate.Activities

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.AppHelper
import app.repository.CartSubmitter
import app.repository.CategoriesLoader
import app.repository.PosProductsRepository
import app.repository.ProfileRepository
import app.repository.RegisterRepository
import app.repository.SignInRepository
import app.repository.SigninRepository
import app.repository.TokensRepository
import com.teamup.app_sync.AppSyncBottomSheetDialog
import com.teamup.app_sync.AppSyncCustomDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import rappid.`in`.hotel.billing.R
import testsupport.*
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LocalShopScreenTest {
    private var shop: ActivityController<LocalShop>? = null

    @After
    fun close() {
        // The ?. chain lets a test that failed before open ran end without an error here.
        shop?.pause()?.stop()?.destroy()
    }

    /**
     * Waits until every given LiveData holds a non-null value, so a value already present
     * satisfies the wait at once.
     */
    private fun answered(vararg l: LiveData<*>) = idleUntil(what = "server answers") { l.all { it.value != null } }

    /** Runs the main looper's clock on, for delayed posts and layout. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    /** Opens LocalShop for [email] and waits for its load: profile, tokens, categories, then the selected category's products. */
    private fun open(email: String, vararg values: Pair<String, Any>, categories: Boolean = true): LocalShop {
        prefs("email" to email, *values)
        shop = Robolectric.buildActivity(LocalShop::class.java).setup()
        answered(SigninRepository.INSTANCE.statusLiveData, TokensRepository.INSTANCE.statusLiveData,
            CategoriesLoader.INSTANCE.statusLiveData)
        // Products are awaited only after the first category, id 1, is stored. Tests whose account
        // never gets that far pass categories = false.
        if (categories) idleUntil { AppHelper.tinyDB.getString("category_id") == "1" }
        answered(PosProductsRepository.INSTANCE.statusData)
        settle()
        return shop!!.get()
    }

    /** Screens and links opened since the last call. */
    private fun started() = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        .map { it.component?.className ?: it.dataString ?: it.action }.toList().reversed()

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    private fun rows(rv: RecyclerView): List<View> {
        // settle first, so the RecyclerView has laid out its children. Only attached rows are
        // returned, not every adapter item.
        settle()
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun product(a: LocalShop, title: String) =
        rows(a.findViewById(R.id.recycler_view)).first { text(it, R.id.prodNamePdf) == title }

    private fun subtotal(a: LocalShop) = text(a.window.decorView, R.id.subtotal_tv)

    /** Opens the app options sheet (it asks for today's sales). */
    private fun options(a: LocalShop): View {
        // The sheet opens from refresh_categories and waits for the profile answer before its view
        // is returned. Tests call this again to reopen a sheet that an option has closed.
        a.findViewById<View>(R.id.refresh_categories).performClick()
        answered(ProfileRepository.INSTANCE.statusLiveData)
        return AppSyncBottomSheetDialog.view2
    }

    @Test
    fun loadStoresTheProfileAndShowsTheShopThenTheExpiryCheckClosesIt() {
        val a = open(OWNER)
        assertEquals("Green Leaf Cafe", AppHelper.tinyDB.getString("app_name"))
        assertEquals(5, AppHelper.tinyDB.getInt("gst_rate"))
        assertEquals("greenleaf@upi", AppHelper.tinyDB.getString("upi"))
        val spinner = a.findViewById<Spinner>(R.id.category_spinner)
        assertEquals(listOf("Starters", "Main Course", "Beverages"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        val texts = visibleTexts(a.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Green Leaf Cafe", "10", "20", "50",
            "Chicken 65", "220/-", "Paneer Tikka", "180/-")))

        // The owner's account is expired, so the same load that fills the screen also finishes it.
        // The checks above read the views before that.
        assertTrue(a.isFinishing)
        assertTrue(ShadowToast.showedToast("server is expired"))
        // The expiry dialog's renew button opens both ServerExpired and the pricing link carrying
        // the owner's email, the same link ServerExpired builds.
        AppSyncCustomDialog.view2.findViewById<View>(R.id.renew_button).performClick()
        val opened = started()
        assertTrue(opened.toString(), opened.containsAll(listOf(ServerExpired::class.java.name,
            "https://pos-vendor.example/pricing/pospricing?email=$OWNER")))
    }

    @Test
    fun shopWithNoNameGetsTheProfileSheetAndHasNoTrial() {
        // nanoTime makes the email new on every run, so no earlier run can have set up its
        // profile.
        val email = "new${System.nanoTime()}@shop.example"
        prefs()
        // Signing in first creates the account that LocalShop then loads. It has no company name
        // yet, which brings up the Profile Update sheet.
        SignInRepository.requestSignIn(email)
        answered(SignInRepository.INSTANCE.statusData)
        val a = open(email, categories = false)
        assertEquals("Update Profile", text(a.window.decorView, R.id.header_title))
        // A new account has no trial, so it is sent to ServerExpired as well.
        assertTrue(a.isFinishing)
        assertTrue(started().contains(ServerExpired::class.java.name))

        val sheet = AppSyncBottomSheetDialog.view2
        assertEquals("Profile Update", text(sheet, R.id.heading1))
        sheet.findViewById<View>(R.id.update_button).performClick()
        // With every field empty, the company name is the first one refused.
        assertEquals("Company Name required", ShadowToast.getTextOfLatestToast())
        sheet.findViewById<EditText>(R.id.application_name).setText("Fresh Bakes")
        sheet.findViewById<EditText>(R.id.mobile).setText("9800000009")
        sheet.findViewById<EditText>(R.id.address).setText("1 Mill Lane")
        sheet.findViewById<View>(R.id.update_button).performClick()
        // After the register answer, the shop reloads profile, products and tokens, and only then
        // does the header show the new name.
        answered(RegisterRepository.INSTANCE.statusLiveData)
        answered(SigninRepository.INSTANCE.statusLiveData, PosProductsRepository.INSTANCE.statusData,
            TokensRepository.INSTANCE.statusLiveData)
        assertEquals("Fresh Bakes", text(a.window.decorView, R.id.header_title))
        assertEquals("1 Mill Lane", AppHelper.tinyDB.getString("address"))
    }

    @Test
    fun unknownEmailSignsOut() {
        val a = open("nobody@shop.example", categories = false)
        // Sign-out clears the stored email, so the next SplashScreen shows the form instead of
        // opening the shop.
        assertEquals("", AppHelper.tinyDB.getString("email"))
        assertTrue(a.isFinishing)
        assertTrue(started().contains(SplashScreen::class.java.name))
    }

    @Test
    fun pickItemsMovesTheSubtotal() {
        val a = open(OWNER)
        // Position 2 is the third category, stored as id 3. In this data it holds a coffee at 80
        // and a chai whose Large portion costs 25.
        a.findViewById<Spinner>(R.id.category_spinner).setSelection(2)
        idleUntil { AppHelper.tinyDB.getString("category_id") == "3" }
        answered(PosProductsRepository.INSTANCE.statusData)
        val coffee = product(a, "Cold Coffee")
        coffee.performClick()
        coffee.performClick()
        // Each tap on the card adds one: 2 × 80 = 160.
        assertEquals("₹160.0/-", subtotal(a))
        coffee.findViewById<View>(R.id.deleteLabel).performClick()
        // deleteLabel takes one away: 160 − 80 = 80.
        assertEquals("₹80.0/-", subtotal(a))

        product(a, "Masala Chai").findViewById<View>(R.id.table_num).performClick()
        val large = rows(AppSyncCustomDialog.view2.findViewById(R.id.portions_recycler))
            .first { text(it, R.id.portion_title_txt) == "Large" }
        large.findViewById<View>(R.id.plus_txt).performClick()
        // The Large portion adds 25: 80 + 25 = 105. The chai card's label then counts one portion
        // unit.
        assertEquals("₹105.0/-", subtotal(a))
        assertEquals("Portions (1)", text(product(a, "Masala Chai"), R.id.table_num))
        AppSyncCustomDialog.view2.findViewById<View>(R.id.ok_btn).performClick()

        coffee.findViewById<View>(R.id.deleteLabel).performLongClick()
        // A long press on minus drops the coffee entirely, leaving only the Large portion at 25.
        assertEquals("₹25.0/-", subtotal(a))
        coffee.performClick()
        coffee.findViewById<View>(R.id.token).performClick()
        val qty = AppSyncCustomDialog.view2
        // Empty, fractional and over-long input are each refused with the same toast. 9999999999
        // is above Int.MAX_VALUE, 2147483647. The subtotal stays at 105, one coffee plus the
        // portion.
        for (typed in listOf("", "1.5", "9999999999")) {
            qty.findViewById<EditText>(R.id.qty_edt).setText(typed)
            qty.findViewById<View>(R.id.Update).performClick()
            assertEquals("qty required", ShadowToast.getTextOfLatestToast())
        }
        assertEquals("₹105.0/-", subtotal(a))
        qty.findViewById<EditText>(R.id.qty_edt).setText("3")
        qty.findViewById<View>(R.id.Update).performClick()
        // Typing 3 sets the quantity instead of adding to it: 3 × 80 + 25 = 265.
        assertEquals("₹265.0/-", subtotal(a))
        assertEquals("3", text(product(a, "Cold Coffee"), R.id.token))
    }

    @Test
    fun searchLayoutToggleAndLoadMore() {
        val a = open(OWNER)
        val rv = a.findViewById<RecyclerView>(R.id.recycler_view)
        a.findViewById<EditText>(R.id.search_edit_text).setText("pan")
        // The filter runs on the loaded rows as the text changes and ignores case, so pan matches
        // Paneer.
        assertEquals(listOf("Paneer Tikka"), rows(rv).map { text(it, R.id.prodNamePdf) })
        a.findViewById<View>(R.id.clear_search).performClick()
        // Clearing the search brings back both products of the first category.
        assertEquals(2, rows(rv).size)

        val toggle = a.findViewById<View>(R.id.toggle_view_icon)
        // The cast succeeds on all three clicks, so both layouts use a GridLayoutManager: grid
        // with 2 spans and linear with 3.
        val layouts = (1..3).map {
            toggle.performClick()
            AppHelper.tinyDB.getString("toggle_layout") + (rv.layoutManager as GridLayoutManager).spanCount
        }
        assertEquals(listOf("grid2", "linear3", "grid2"), layouts)

        // A page with no products still ends the load: the toast is shown and the progress bar is
        // hidden again.
        a.findViewById<View>(R.id.load_more_button_inner).performClick()
        answered(PosProductsRepository.INSTANCE.statusData)
        assertEquals(1, a.currentPage)
        assertTrue(ShadowToast.showedToast("no products found"))
        assertEquals(View.GONE, a.findViewById<View>(R.id.load_more_progress_bar).visibility)
    }

    @Test
    fun optionsSheetShowsTodaysSalesPicksThePrinterAndTestPrints() {
        // The printer is set up and Bluetooth permission granted before the activity opens, so the
        // picker below lists it as its single row.
        val printer = PairedPrinter()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH")
        val a = open(OWNER)
        var sheet = options(a)
        assertEquals("App options", text(sheet, R.id.heading1))
        val sales = { text(AppSyncBottomSheetDialog.view2, R.id.total_amount).filter { it.isDigit() || it == '.' }.toDouble() }
        // Sales are compared by difference, so totals left by earlier runs do not matter. The
        // digit-and-dot filter strips the currency text.
        val before = sales()

        sheet.findViewById<View>(R.id.ll_reset_printer).performClick()
        val row = rows(AppSyncCustomDialog.view2.findViewById(R.id.recycler_view)).single()
        assertEquals("Thermal", text(row, R.id.printer_name_txt))
        row.performClick()
        settle()
        idleUntil(what = "printer connect") { !row.isShown } // the picker closes once connected
        assertEquals(printer.device, LocalShop.selectedBluetoothPrinter!!.device)

        // One tap puts the 180 item in the cart. The test print submits it through CartSubmitter,
        // so it also counts as a sale, and the reopened sheet shows 180 more.
        product(a, "Paneer Tikka").performClick()
        sheet.findViewById<View>(R.id.ll_test_print).performClick()
        answered(CartSubmitter.INSTANCE.statusLiveData)
        val receipt = printer.printed()
        assertTrue(receipt, receipt.contains("Green Leaf Cafe") && receipt.contains("Paneer T") && receipt.contains("180/-"))
        options(a)
        assertEquals(before + 180, sales(), 0.001)
    }

    @Test
    fun optionsSheetSettingsLinksAdminRefreshAndLogout() {
        val a = open(OWNER, "is_admin" to false)
        val shown = { v: View -> listOf(R.id.current_selected_connection, R.id.current_selected_printer_size, R.id.auto_cut)
            .map { text(v, it) } }
        // Drains the screens started during load, so the next started() holds only the three
        // links.
        started()
        var sheet = options(a)
        assertEquals(listOf("(Current Selected: Bluetooth)", "(Current Selected: 2inch)", "false"), shown(sheet))
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.ll_edit_profile).visibility)
        for (id in listOf(R.id.ll_web, R.id.ll_privacy, R.id.ll_previous_orders)) sheet.findViewById<View>(id).performClick()
        assertEquals(listOf(AppHelper.appsUrl, "https://pos-vendor.example/app_privacy.php?name=Billing%20POS%20Android%20App",
            Orders::class.java.name), started())
        // A fresh sheet is opened for each of the three option clicks.
        for (id in listOf(R.id.ll_switch_connection, R.id.ll_printer_size, R.id.ll_auto_cut)) options(a).findViewById<View>(id).performClick()
        sheet = options(a)
        assertEquals(listOf("(Current Selected: Wired)", "(Current Selected: 3inch)", "true"), shown(sheet))
        // Captured before the click, so the identity check shows that reset printer opened no new
        // dialog under the wired connection.
        val dialog = AppSyncCustomDialog.view2
        sheet.findViewById<View>(R.id.ll_reset_printer).performClick()
        assertTrue(dialog === AppSyncCustomDialog.view2)

        AppHelper.tinyDB.putBoolean("is_admin", true)
        AppHelper.tinyDB.putString("password", "leaf&12#34")
        sheet = options(a)
        sheet.findViewById<View>(R.id.ll_web).performClick()
        // The password is URL-encoded: & becomes %26 and # becomes %23, so leaf&12#34 is sent as
        // leaf%2612%2334.
        assertEquals(listOf(AppHelper.appsUrl + "?email=$OWNER&pass=leaf%2612%2334"), started())
        sheet.findViewById<View>(R.id.ll_edit_profile).performClick()
        assertEquals("Green Leaf Cafe", text(AppSyncBottomSheetDialog.view2, R.id.application_name))

        // refresh_icon reloads profile, products and tokens, the same answers awaited after a
        // profile update.
        options(a).findViewById<View>(R.id.refresh_icon).performClick()
        answered(SigninRepository.INSTANCE.statusLiveData, PosProductsRepository.INSTANCE.statusData,
            TokensRepository.INSTANCE.statusLiveData)
        options(a).findViewById<View>(R.id.ll_logout).performClick()
        assertEquals("", AppHelper.tinyDB.getString("email"))
        assertTrue(started().contains(SplashScreen::class.java.name))
    }
}
