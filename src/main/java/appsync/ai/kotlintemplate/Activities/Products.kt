/*
 * Lists products filtered by the category that Categories stored in its companion filter. The
 * fetch runs in onResume, not onCreate, so every return from the category picker reloads with the
 * current choice. The observer set up in onCreate then replaces the list in place. A tapped
 * product is passed on through the companion: selectedProduct holds it, and productSelected, read
 * by isPending and written by setPending, marks it as not yet handled.
 */
package appsync.ai.kotlintemplate.Activities

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import appsync.ai.kotlintemplate.Reqs.ProductsDataResponse

import app.adapter.ProductAdapter
import app.billing.AppHelper
import app.model.ProductResponseItem
import app.repository.ProductRepository

import com.teamup.app_sync.AppSyncChangeNavigationColor
import com.teamup.app_sync.AppSyncPleaseWait
import com.teamup.app_sync.AppSyncToast

import rappid.`in`.hotel.billing.R

/**
 * Lists ProductRepository's products of the category chosen on the Categories screen (all when none
 * is chosen). ProductAdapter records the tapped product here and closes the screen; MainActivity
 * then opens its quantity dialog once.
 */
class Products : AppCompatActivity() {
    companion object {
        var selectedProduct = ProductResponseItem()
        var productSelected = false
        var productId = ""
        var productName = ""

        fun selectedProduct() = selectedProduct
        fun isPending() = productSelected
        fun setPending(value: Boolean) {
            productSelected = value
        }
    }

    /**
     * The adapter holds this same list object, which is why the observer clears and refills it
     * instead of assigning a new one.
     */
    private val productList = ArrayList<ProductResponseItem>()
    private val adapter = ProductAdapter(productList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppSyncChangeNavigationColor.change(this)
        setContentView(R.layout.activity_products)
        AppHelper.setupToolbar(this, "Products", findViewById<ImageView>(R.id.go_back_img), findViewById<TextView>(R.id.title_head_txt))
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<TextView>(R.id.category_txt).setOnClickListener {
            AppHelper.startActivity2(this, Categories::class.java)
        }
        ProductRepository.products.observe(this) { response: ProductsDataResponse? ->
            if (response != null) {
                AppSyncPleaseWait.stopDialog(this)
                // Cleared before the status check, so a failed fetch shows an empty list along
                // with the toast.
                productList.clear()
                if (response.status == true) {
                    productList.addAll(response.productsResponse.orEmpty().filterNotNull())
                } else {
                    AppSyncToast.showToast(this, "" + response.message)
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    // Also runs on return from Categories, so the list follows the chosen category
    override fun onResume() {
        super.onResume()
        val filter = Categories.filter
        findViewById<TextView>(R.id.category_txt).text = if (filter.selected) filter.categoryName else "All categories"
        AppSyncPleaseWait.showDialog(this, "loading..", true)
        // Example: after a pick with selected true, categoryId 3 and categoryName Drinks, the
        // label reads Drinks and the fetch asks for 3. With selected false, the label reads All
        // categories and the fetch asks for all.
        ProductRepository.fetchProducts(if (filter.selected) filter.categoryId else "all", 0, "")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AppHelper.applyFadeTransition(this)
    }
}
