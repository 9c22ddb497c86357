/*
 * Runs a text search over the shop's products and lets the adapter pick one. The search button
 * trims the query and refuses an empty one before calling PosProductRepository. The observer
 * replaces the whole list with each answer. The pick travels through the companion's two fields,
 * which outlive this activity when it finishes.
 */
package appsync.ai.kotlintemplate.Activities

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import appsync.ai.kotlintemplate.Reqs.POSProductsDataResponse

import app.adapter.ProductSearchAdapter
import app.billing.AppHelper
import app.model.PosProductResponseItem
import app.repository.PosProductRepository

import com.teamup.app_sync.AppSyncChangeNavigationColor
import com.teamup.app_sync.AppSyncPleaseWait
import com.teamup.app_sync.AppSyncTextUtils
import com.teamup.app_sync.AppSyncToast

import rappid.`in`.hotel.billing.R

/**
 * Searches the shop's products (PosProductRepository). ProductSearchAdapter records the tapped one
 * here and closes the screen; OrderDetails then opens its add-item dialog.
 */
class ProductSearch : AppCompatActivity() {
    companion object {
        /**
         * selectedProduct means something only while productSelected is true. onCreate clears the
         * flag but leaves the old product in place.
         */
        var selectedProduct = PosProductResponseItem()
        var productSelected = false

        fun hasSelectedProduct() = productSelected
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppSyncChangeNavigationColor.change(this)
        setContentView(R.layout.activity_product_search)
        AppHelper.setupToolbar(this, "Add Item", findViewById<ImageView>(R.id.go_back_img), findViewById<TextView>(R.id.title_head_txt))
        // Leaving without a pick must not reopen the dialog for an earlier product
        productSelected = false
        val list = ArrayList<PosProductResponseItem>()
        val adapter = ProductSearchAdapter(list)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<Button>(R.id.search_btn).setOnClickListener {
            val search = findViewById<EditText>(R.id.search_edt).text.toString().trim()
            // check_empty_and_null returns true when the text is filled in, so only a non-empty
            // query reaches the repository.
            if (AppSyncTextUtils.check_empty_and_null(search, this, "search required")) {
                AppSyncPleaseWait.showDialog(this, "searching..", true)
                PosProductRepository.fetchPosProducts(this, search)
            }
        }
        PosProductRepository.posProducts.observe(this) { response: POSProductsDataResponse? ->
            if (response != null) {
                AppSyncPleaseWait.stopDialog(this)
                // The list is cleared before the status check, so a failed search empties it
                // instead of leaving the previous results beside the error toast.
                list.clear()
                if (response.status == true) {
                    // filterNotNull drops null entries from the answer, since the adapter's list
                    // holds only non-null items.
                    list.addAll(response.posProductsResponse.orEmpty().filterNotNull())
                } else {
                    AppSyncToast.showToast(this, "" + response.message)
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AppHelper.applyFadeTransition(this)
    }
}
