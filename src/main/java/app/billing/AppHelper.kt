/*
 * Holds app-wide helpers in one singleton object: device checks (root, emulator, tablet), activity
 * navigation with a fade transition, shared dialogs, a geocoder lookup and a preference store.
 * Search requests go out through SearchRepository, and answers come back on its results live data.
 * A single observer hands those answers to handleResponse, which republishes a passing answer to
 * the message and error live data and then clears all three. The preference store is built when
 * the object first loads, so SplashScreen.appContext must be set before any member here is
 * touched. Every navigation and dialog helper casts its Context to Activity.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import appsync.ai.kotlintemplate.Activities.NoInternet
import appsync.ai.kotlintemplate.Activities.SplashScreen

import com.teamup.app_sync.AppSyncCustomDialog
import com.teamup.app_sync.AppSyncInternet
import com.teamup.app_sync.AppSyncTextUtils

import java.io.File
import java.io.IOException
import java.util.Locale

import app.repository.SearchRepository

import app.ui.ViewIds

import rappid.`in`.hotel.billing.R

object AppHelper {
    @JvmField val Companion = this // Java calls it as AppHelper.Companion too

    private var fragmentManager: FragmentManager? = null
    private final val progressLive = MutableLiveData<String>()
    private  val statusLive = MutableLiveData<String>()
    private final val messageLive = MutableLiveData<String>()
    private  val errorLive = MutableLiveData<String>()
    // One observer for every request's answers; observeForever ignores it once it is added.
    private val searchObserver = Observer<String> { handleResponse(it) }
    private var dialogHeight = 550
    private var colorRed = 255
    private var colorGreen = 255
    private var colorBlue = 255
    private var borderWidth = 3
    private var rotationAngle = 45
    private var cornerRadius = 161
    @JvmField var appConfig: PreferenceStore = PreferenceStore(SplashScreen.appContext)
    val tinyDB get() = appConfig
    const val imageHostUrl = "https://imgbb.com"
    var changelogKey = "changelog_58"
    const val appsUrl = "https://apps.example/OtherApps/POS/"


    /**
     * Built once, during object initialization. It reads footer_note from appConfig, which works
     * only because appConfig is declared above and Kotlin runs property initializers in
     * declaration order. A later setAppConfig does not change the footer already joined into this
     * string.
     */
    private var invoiceTemplate =
        "[C]<b><font size='big'>Test Invoice</font></b>\n" +
                "[C]City Name, 111222, Ph. 1234567890\n" +
                "[C]===============================================\n" +
                "[C]<b>Invoice : 1</b>\n" +
                "[L]Date: 12/12/2000[R]Time: 02:00:11 AM\n" +
                "[C]-----------------------------------------------\n" +
                "[L]<b>Item</b>[R]<b>Qty</b>[R]<b>Rate</b>[R]<b>Amount</b>\n" +
                "[C]-----------------------------------------------\n" +
                "[L]Vada Pav[R]<b>1</b>[R]10[R]10.0\n" +
                "[L]Cold Coffee[R]<b>1</b>[R]30[R]30.0\n" +
                "[C]-----------------------------------------------\n" +
                "[L]<b>Total:[R]40.0/-</b>\n" +
                "[C]===============================================\n" +
                "[C]"+AppHelper.getAppConfig().getString("footer_note")

    fun setFragmentManager(fragmentManager: FragmentManager?) {
        this.fragmentManager = fragmentManager
    }


    /**
     * Starts the query through SearchRepository, then attaches searchObserver to the repository's
     * results so every answer that lands there reaches handleResponse. observeForever must run on
     * the main thread, so this method must be called from it.
     */
    @JvmStatic fun requestData(
        appContext: Context,
        query: String,
        code: String
    ) {

        SearchRepository.runCustomQuery(appContext, query, code)
        SearchRepository.getSearchResults().observeForever(searchObserver)


    }

    /**
     * When the check on s passes, the answer goes to the message and error live data and is logged
     * under a tag built from this class name and getCallerLineNumber. The results, error and
     * message values are then set back to empty strings. setValue also requires the main thread.
     * Any exception is printed and swallowed, so a caller never sees a failure.
     */
    private fun handleResponse(s: String?) {
        try {

            if (AppSyncTextUtils.check_empty_and_null(s)) {

                AppHelper.getMessageLive().setValue(s)
                errorLive.setValue(s)

                Log.wtf("Hulk-" + this.javaClass.name + "-" + getCallerLineNumber(), "s : " + s);

                SearchRepository.getSearchResults().setValue("")
                errorLive.setValue("")
                AppHelper.getMessageLive().setValue("")


            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun getAppConfig(): PreferenceStore {
        return appConfig
    }


    /**
     * Replaces the shared store, and callers of getAppConfig or tinyDB see the new one from then
     * on.
     */
    fun setAppConfig(
        context: Context?
    ) {
        appConfig = PreferenceStore(context)
    }

    private fun closeActivity(context : Context,v:View) {
       val activity = context as Activity
        activity.finish()
        applyFadeTransition(context)
    }




    /**
     * One match is enough: the build tags contain test-keys, or any of the four Superuser or su
     * paths exists. A null TAGS only skips the tag test.
     */
    fun isRooted(): Boolean {
        val buildTags = Build.TAGS
        return buildTags != null && buildTags.contains("test-keys") || File("/system/app/Superuser.apk").exists() || File(
            "/sbin/su"
        ).exists() || File(
            "/system/bin/su"
        ).exists() || File(
            "/system/xbin/su"
        ).exists()
    }

    /**
     * The comparison is exact and case-sensitive, so only an operator name of precisely "Android"
     * counts as an emulator.
     */
    @JvmStatic fun isEmulator(context: Context): Boolean {
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val operatorName = telephonyManager.networkOperatorName
        return "Android" == operatorName
    }

    /**
     * Computes the physical diagonal in inches from pixels divided by dpi on each axis. For
     * example, 1080x1920 at 420 dpi gives 2.57 and 4.57 inches, and sqrt(6.61 + 20.9) is about
     * 5.24. That is below 7, so the device is not a tablet.
     */
    fun isTablet(context: Context): Boolean {
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        val diagonalSquared =
            Math.pow(metrics.widthPixels / metrics.xdpi.toDouble(), 2.0) + Math.pow(
                metrics.heightPixels / metrics.ydpi.toDouble(),
                2.0
            )
        return Math.sqrt(diagonalSquared) >= 7.0
    }


    fun setupToolbar(
        context: Context,
        title: String,
        backImg: ImageView,
        titleTxt: TextView
    ) {
        // Set the toolbar title
        titleTxt.setText("" + title)

        // Handle the back button click
        backImg.setOnClickListener {
            closeActivity(context,it)
        }
    }

    fun startActivity2(context: Context, activity: Class<*>?) {
        val act = context as Activity
        val intent = Intent(context, activity)
        act.startActivity(intent)
        applyFadeTransition(context)
    }

    /**
     * When offline, opens NoInternet, which needs an Activity context. The return value comes from
     * a second, separate connectivity check.
     */
    fun checkInternet(appContext: Context): Boolean {

        if (!AppSyncInternet.isConnectionAvailable(appContext)) {
            AppHelper.startActivity2(appContext, NoInternet::class.java)
        }
        return AppSyncInternet.isConnectionAvailable(appContext)
    }
    private fun hideWaitDialog(context: Context,v: View) {
        AppSyncCustomDialog.stopPleaseWaitDialog(context)
    }
    private fun hideWaitDialogOnly(context: Context,v: View) {
        AppSyncCustomDialog.stopPleaseWaitDialog(context)
    }

    /**
     * Unlike exitApp, this also stops the wait dialog and applies the fade after finishing the
     * task's activities.
     */
    private fun exitAppWithDialog(context: Context,v: View) {
        AppSyncCustomDialog.stopPleaseWaitDialog(context)
        val activity = context as Activity
        activity.finishAffinity()
        applyFadeTransition(context)
    }

    /**
     * finishAffinity closes the task's activities. SplashScreen is then started from the finishing
     * activity, with the fade transition applied by startActivity2.
     */
    private fun restartToSplash(context: Context,v: View) {
        AppSyncCustomDialog.stopPleaseWaitDialog(context)
        val activity = context as Activity
        activity.finishAffinity()
        AppHelper.startActivity2(context, SplashScreen::class.java)
    }
    /**
     * overridePendingTransition applies to the startActivity or finish call just made, which is
     * why every caller invokes this immediately afterward. A non-Activity context throws
     * ClassCastException.
     */
    @JvmStatic fun applyFadeTransition(context: Context) {
        val activity = context as Activity
        activity.overridePendingTransition(com.teamup.app_sync.R.anim.fade_in, com.teamup.app_sync.R.anim.fade_out)
    }

    /**
     * On runtimes where index 0 is getStackTrace itself and index 1 is this method, index 2 is the
     * direct caller. Index 3 is therefore the method that called the caller. With fewer than four
     * frames, the lookup throws ArrayIndexOutOfBoundsException.
     */
    @JvmStatic fun getCallerLineNumber(): Int {
        val stackTrace = Thread.currentThread().stackTrace
        // line number of a frame further up the call stack
        return stackTrace[3].lineNumber
    }


   /**
    * A failure reading developer_mode is ignored, and the warning is shown anyway. Errors while
    * building the dialog are swallowed too, so this method never throws. Tapping the cross calls
    * exitApp, which finishes every activity in the task.
    */
   fun  showRootDeviceWarning(context: Context) {

        try {
            val developerMode = AppHelper.getAppConfig().getBoolean("developer_mode")
            // developer mode skips the warning
            if (developerMode) {
                return
            }
        } catch (e: java.lang.Exception) {
        }

        try {

            AppSyncCustomDialog.showDialog(
                context,
                R.layout.dialog_root_device_protection,
                R.color.BlackTransparent,
                false
            )
            val dialogView = AppSyncCustomDialog.view2

            val mainLayout = dialogView.findViewById<LinearLayoutCompat>(R.id.liner)

            val cross = dialogView.findViewById<ImageView>(R.id.close_img)

            cross.setOnClickListener {
                exitApp(context,it)
            }


        } catch (e: java.lang.Exception) {
        }

    }


    fun showCloseAppDialog(context: Context) {
        AppSyncCustomDialog.showDialog(
            context,
            R.layout.dialog_close_app,
            R.color.BlackTransparent,
            true
        )

        // view2 is read only after showDialog has run, and the four buttons are looked up in it by
        // their ViewIds.
        val dialogView = AppSyncCustomDialog.view2

         val closeButton = dialogView.findViewById<ImageView>(ViewIds.CLOSE_IMAGE)
         val dismissButton = dialogView.findViewById<TextView>(ViewIds.DISMISS_BUTTON)
         val quitButton = dialogView.findViewById<TextView>(ViewIds.EXIT_BUTTON)
         val splashButton = dialogView.findViewById<TextView>(ViewIds.SPLASH_BUTTON)





        // Close and dismiss both just stop the wait dialog. Quit ends the task with a fade, and
        // the splash button restarts the app from SplashScreen.
        closeButton.setOnClickListener {
            hideWaitDialog(context,it)
        }
        dismissButton.setOnClickListener {
        hideWaitDialogOnly(context,it)        }


        quitButton.setOnClickListener {

            exitAppWithDialog(context,it)
        }

        splashButton.setOnClickListener {
            restartToSplash(context,it)
        }

    }


    /**
     * v is accepted but unused. Unlike exitAppWithDialog, no fade transition is applied here.
     */
    fun exitApp(context: Context,v: View? = null) {
        val activity = context as Activity
        activity.finishAffinity()

    }

    fun getMessageLive(): MutableLiveData<String> {
        return messageLive
    }

    /**
     * At most one result is requested, so the list holds zero or one Address and may be null.
     * IOException is thrown when the geocoding service cannot be reached.
     */
    @Throws(IOException::class)
    fun getAddresses(appContext: Context, latitude: Double, longitude: Double): List<Address>? {
        val geocoder = Geocoder(appContext, Locale.getDefault())
        return geocoder.getFromLocation(latitude, longitude, 1)
    }
}
