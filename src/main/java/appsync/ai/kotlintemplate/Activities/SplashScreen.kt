/*
 * Decides where the app starts and signs the user in. onCreate stops early on a rooted device or
 * without a connection, and goes straight to LocalShop when an email is already stored. Otherwise
 * it wires three buttons to three repositories, after observeAnswers has registered their
 * observers. Both successful sign-ins end in signedIn, which writes the profile to the shared
 * store and opens the shop.
 */
package appsync.ai.kotlintemplate.Activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import appsync.ai.kotlintemplate.Reqs.SigninDataResponse
import appsync.ai.kotlintemplate.Reqs.StaffLoginAppResponse

import app.billing.AppHelper
import app.repository.EmailLookupRepository
import app.repository.SignInRepository
import app.repository.StaffLoginRepository

import com.google.gson.JsonObject
import com.teamup.app_sync.AppSyncChangeNavigationColor
import com.teamup.app_sync.AppSyncPleaseWait
import com.teamup.app_sync.AppSyncTextUtils
import com.teamup.app_sync.AppSyncToast

import rappid.`in`.hotel.billing.R

/**
 * Launcher. Opens LocalShop when an email is stored; otherwise signs the shop in by email (its
 * admin), a staff member by email and password, or mails the shop ("email me").
 */
class SplashScreen : AppCompatActivity() {
    companion object {
        /** AppHelper builds its PreferenceStore from this when first touched. */
        @SuppressLint("StaticFieldLeak")
        lateinit var appContext: Context

        /**
         * Sets the same field from another activity, so AppHelper's store can be built even when
         * this screen has not been created.
         */
        fun attachActivity(activity: Activity) {
            appContext = activity
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppSyncChangeNavigationColor.change(this)
        setContentView(R.layout.activity_splash_screen)
        // This must come before the first AppHelper.tinyDB read below, because that first read
        // builds the store from this context.
        appContext = this
        // Returns before any button or observer is wired, so the warning is the only thing the
        // user can act on.
        if (AppHelper.isRooted()) {
            AppHelper.showRootDeviceWarning(this)
            return
        }
        if (!AppHelper.checkInternet(this)) return
        // signedIn writes the email, so a stored value means an earlier sign-in finished. In that
        // case the form is skipped.
        if (AppSyncTextUtils.check_empty_and_null(AppHelper.tinyDB.getString("email"))) {
            openShop()
            return
        }
        observeAnswers()
        findViewById<Button>(R.id.signin_btn).setOnClickListener {
            val email = typed(R.id.email_edt)
            if (AppSyncTextUtils.check_empty_and_null(email, this, "email required")) {
                AppSyncPleaseWait.showDialog(this, "signing in..", true)
                SignInRepository.requestSignIn(email)
            }
        }
        findViewById<Button>(R.id.staff_login_btn).setOnClickListener {
            val email = typed(R.id.email_edt)
            val password = typed(R.id.password_edt)
            // && short-circuits: with an empty email, only the email message appears and the
            // password is not checked.
            if (AppSyncTextUtils.check_empty_and_null(email, this, "email required") &&
                AppSyncTextUtils.check_empty_and_null(password, this, "password required")
            ) {
                AppSyncPleaseWait.showDialog(this, "signing in..", true)
                StaffLoginRepository.login(email, password)
            }
        }
        findViewById<Button>(R.id.email_me_btn).setOnClickListener {
            val email = typed(R.id.email_edt)
            if (AppSyncTextUtils.check_empty_and_null(email, this, "email required")) {
                AppSyncPleaseWait.showDialog(this, "sending..", true)
                // The request reads the email from the store; it is kept there only for this call.
                AppHelper.tinyDB.putString("email", email)
                EmailLookupRepository.sendMail()
                // If the email stayed in the store, the next launch would take it for a finished
                // sign-in and skip the form.
                AppHelper.tinyDB.remove("email")
            }
        }
    }

    private fun typed(id: Int) = findViewById<EditText>(id).text.toString().trim()

    private fun observeAnswers() {
        SignInRepository.responseData.observe(this) { response: SigninDataResponse? ->
            if (response != null) {
                AppSyncPleaseWait.stopDialog(this)
                val profile = response.signinResponse
                // status true alone is not enough. A missing profile also falls through to the
                // toast branch.
                if (response.status == true && profile != null) {
                    signedIn(profile.email, profile._id, profile.app_name, profile.mobile, profile.address, profile.thermal_logo, profile.password, profile.gst_rate, true)
                } else {
                    AppSyncToast.showToast(this, "" + response.message)
                }
            }
        }
        StaffLoginRepository.loginResponse.observe(this) { response: StaffLoginAppResponse? ->
            if (response != null) {
                AppSyncPleaseWait.stopDialog(this)
                val profile = response.staffLoginResponse
                if (response.status == true && profile != null) {
                    signedIn(profile.email, profile.id, profile.appName, profile.mobile, profile.address, profile.thermalLogo, profile.password, profile.gstRate, false)
                } else {
                    AppSyncToast.showToast(this, "" + response.message)
                }
            }
        }
        EmailLookupRepository.emailLookup.observe(this) { response: JsonObject? ->
            if (response != null) {
                AppSyncPleaseWait.stopDialog(this)
                AppSyncToast.showToast(this, response.get("message").asString)
                // Reset to null after handling, because LiveData hands its last value to every new
                // observer. Otherwise the same message would show again on the next visit.
                EmailLookupRepository.emailLookup.value = null
            }
        }
    }

    // Stores the profile LocalShop reads (it refreshes it on load) and whether this is the shop's admin
    private fun signedIn(
        email: String?, id: String?, appName: String?, mobile: String?, address: String?,
        thermalLogo: String?, password: String?, gstRate: String?, admin: Boolean
    ) {
        // toString on a null field stores the text "null", not an empty string.
        AppHelper.tinyDB.putString("email", email.toString())
        AppHelper.tinyDB.putString("userid", id.toString())
        AppHelper.tinyDB.putString("app_name", appName.toString())
        AppHelper.tinyDB.putString("mobile", mobile.toString())
        AppHelper.tinyDB.putString("address", address.toString())
        AppHelper.tinyDB.putString("thermal_logo", thermalLogo.toString())
        AppHelper.tinyDB.putString("password", password.toString())
        // gst_rate arrives as text and is stored as an int. For example, "5" becomes 5 and null
        // becomes 0, while "5.5" makes toInt throw NumberFormatException.
        AppHelper.tinyDB.putInt("gst_rate", gstRate?.toInt() ?: 0)
        AppHelper.tinyDB.putBoolean("is_admin", admin)
        openShop()
    }

    private fun openShop() {
        // Finishing takes this screen off the back stack, so back from LocalShop does not return
        // to the sign-in form.
        finish()
        AppHelper.startActivity2(this, LocalShop::class.java)
    }
}
