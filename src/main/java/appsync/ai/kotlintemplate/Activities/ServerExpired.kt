/*
 * Shows the expiry notice. The renew button opens the pricing page in a browser, with the email
 * stored at sign-in appended as the email query value. The screen keeps no state and has no other
 * action.
 */
package appsync.ai.kotlintemplate.Activities

import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import app.billing.AppHelper

import com.teamup.app_sync.AppSyncChangeNavigationColor
import com.teamup.app_sync.AppSyncOpenUrl

import rappid.`in`.hotel.billing.R

/**
 * Opened by LocalShop when the shop's account has expired: says so and offers the renewal page.
 */
class ServerExpired : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppSyncChangeNavigationColor.change(this)
        setContentView(R.layout.activity_server_expired)
        findViewById<Button>(R.id.renew_button).setOnClickListener {
            AppSyncOpenUrl.openUrl(
                this,
                "https://pos-vendor.example/pricing/pospricing?email=" + AppHelper.tinyDB.getString("email")
            )
        }
    }
}
