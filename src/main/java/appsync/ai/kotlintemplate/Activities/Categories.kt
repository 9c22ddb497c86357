/*
 * Shows the categories CategoriesLoader returns and leaves the choice to CategoryAdapter, which
 * fills the shared filter. The observer is registered before the load starts. It closes the wait
 * dialog on any non-null answer and appends each category as a new item. The filter lives in the
 * companion, so it outlives this screen and keeps its choice across visits.
 */
package appsync.ai.kotlintemplate.Activities

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import appsync.ai.kotlintemplate.Reqs.CategoriesAppResponse

import app.adapter.CategoryAdapter
import app.billing.AppHelper
import app.model.CategoriesResponseItem
import app.repository.CategoriesLoader

import com.teamup.app_sync.AppSyncChangeNavigationColor
import com.teamup.app_sync.AppSyncPleaseWait
import com.teamup.app_sync.AppSyncToast

import rappid.`in`.hotel.billing.R

/**
 * Lists the shop's categories. CategoryAdapter writes the tapped one into filter and closes the
 * screen; Products reads it.
 */
class Categories : AppCompatActivity() {
    /**
     * selected guards the two strings: Products reads categoryId and categoryName only when it is
     * true.
     */
    class CategoryFilter {
        var selected = false
        var categoryId = ""
        var categoryName = ""
    }

    companion object {
        @JvmField
        val filter = CategoryFilter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppSyncChangeNavigationColor.change(this)
        setContentView(R.layout.activity_categories)
        AppHelper.setupToolbar(this, "Categories", findViewById<ImageView>(R.id.go_back_img), findViewById<TextView>(R.id.title_head_txt))
        val list = ArrayList<CategoriesResponseItem>()
        val adapter = CategoryAdapter(list)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // Registered before loadCategories so the answer cannot be missed. Observing with this
        // activity as owner stops delivery once the screen is destroyed.
        CategoriesLoader.categoriesLiveData.observe(this) { response: CategoriesAppResponse? ->
            if (response != null) {
                AppSyncPleaseWait.stopDialog(this)
                if (response.status) {
                    // orEmpty turns a null list into no rows. Only the title, the deleted flag and
                    // the id are copied into the adapter's item type.
                    for (category in response.categoriesResponse.orEmpty()) {
                        list.add(CategoriesResponseItem(category.categoryTitle, category.deleted, category.id))
                    }
                    adapter.notifyDataSetChanged()
                } else {
                    AppSyncToast.showToast(this, response.message)
                }
            }
        }
        AppSyncPleaseWait.showDialog(this, "loading..", true)
        CategoriesLoader.loadCategories()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AppHelper.applyFadeTransition(this)
    }
}
