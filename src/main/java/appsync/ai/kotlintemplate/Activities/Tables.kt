/*
 * Shows the shop's tables in a three-column grid and starts orders through TableLookupRepository.
 * Two LiveData observers drive it. The tables answer replaces the grid and ends both the swipe
 * spinner and the wait dialog. The lookup answer either opens OrderDetails or shows the server's
 * message. The companion flag refreshNeeded lets any screen ask for one reload on the next resume.
 * Opening an order sets the flag itself, so returning from OrderDetails reloads the grid.
 */
package appsync.ai.kotlintemplate.Activities

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import appsync.ai.kotlintemplate.Reqs.TablesAppResponse

import app.adapter.ActiveOrderAdapter
import app.billing.AppHelper
import app.model.TablesResponseItem
import app.repository.TableLookupRepository
import app.repository.TablesRepository

import com.google.gson.JsonObject
import com.teamup.app_sync.AppSyncChangeNavigationColor
import com.teamup.app_sync.AppSyncCustomDialog
import com.teamup.app_sync.AppSyncPleaseWait
import com.teamup.app_sync.AppSyncToast

import rappid.`in`.hotel.billing.R

/**
 * Lists the shop's tables. ActiveOrderAdapter opens an occupied table's order, or asks
 * TableLookupRepository to start one; when it has started, this screen opens it.
 */
class Tables : AppCompatActivity() {
    companion object {
        /** Set when an order changed elsewhere; the next resume reloads the tables once. */
        var refreshNeeded = false
    }

    /**
     * lateinit because the view exists only after setContentView. The observers and onResume read
     * it only after onCreate has assigned it.
     */
    private lateinit var swiper: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppSyncChangeNavigationColor.change(this)
        setContentView(R.layout.activity_tables)
        AppHelper.setupToolbar(this, "Tables", findViewById<ImageView>(R.id.go_back_img), findViewById<TextView>(R.id.title_head_txt))
        swiper = findViewById(R.id.swipe_refresh)
        val list = ArrayList<TablesResponseItem>()
        val adapter = ActiveOrderAdapter(list)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        TablesRepository.tablesLiveData.observe(this) { response: TablesAppResponse? ->
            if (response != null) {
                // The first load and every swipe go through this one observer, so the spinner is
                // stopped here for both.
                swiper.isRefreshing = false
                AppSyncPleaseWait.stopDialog(this)
                list.clear()
                if (response.status == true) {
                    list.addAll(response.tablesResponse.orEmpty().filterNotNull())
                } else {
                    AppSyncToast.showToast(this, "" + response.message)
                }
                adapter.notifyDataSetChanged()
            }
        }
        TableLookupRepository.tableLookup.observe(this) { response: JsonObject? ->
            if (response != null) {
                AppSyncPleaseWait.stopDialog(this)
                if (response.get("status").asBoolean) {
                    AppSyncCustomDialog.stopPleaseWaitDialog(this)
                    // Set before leaving, so this screen's own onResume after OrderDetails reloads
                    // the grid.
                    refreshNeeded = true
                    AppHelper.startActivity2(this, OrderDetails::class.java)
                } else {
                    AppSyncToast.showToast(this, response.get("message").asString)
                }
            }
        }
        // A swipe reloads without the wait dialog, since the swipe layout already shows its own
        // spinner.
        swiper.setOnRefreshListener {
            TablesRepository.fetchTables(this, swiper)
        }
        AppSyncPleaseWait.showDialog(this, "loading..", true)
        TablesRepository.fetchTables(this, swiper)
    }

    override fun onResume() {
        super.onResume()
        if (refreshNeeded) {
            // The flag is cleared before fetching, so later resumes do not start another fetch.
            // The spinner is turned on by hand because no swipe started this reload.
            refreshNeeded = false
            swiper.isRefreshing = true
            TablesRepository.fetchTables(this, swiper)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AppHelper.applyFadeTransition(this)
    }
}
