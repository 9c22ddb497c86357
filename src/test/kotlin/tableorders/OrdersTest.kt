package tableorders

import android.app.AlertDialog
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.repository.TableLookupRepository
import appsync.ai.kotlintemplate.Activities.OrderDetails
import appsync.ai.kotlintemplate.Activities.Orders
import appsync.ai.kotlintemplate.Activities.Tables
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import rappid.`in`.hotel.billing.R
import testsupport.OWNER
import testsupport.idleUntil
import testsupport.prefs
import testsupport.visibleTexts

/** Starts an order on [table] through the app's TableLookupRepository and waits for the answer. */
internal fun startOrder(table: String): JsonObject {
    var answer: JsonObject? = null
    val observer = Observer<JsonObject?> { if (it != null) answer = it }
    TableLookupRepository.tableLookup.observeForever(observer)
    TableLookupRepository.INSTANCE.startOrder(RuntimeEnvironment.getApplication(), table)
    idleUntil(what = "start_order") { answer != null }
    TableLookupRepository.tableLookup.removeObserver(observer)
    return answer!!
}

/** The list row showing [text], bound as the list binds it when scrolled into view. */
@Suppress("UNCHECKED_CAST")
internal fun row(list: RecyclerView, text: String): View {
    val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    return (0 until adapter.itemCount).map { adapter.createViewHolder(list, 0).apply { adapter.bindViewHolder(this, it) }.itemView }
        .first { text in visibleTexts(it) }
}

internal fun clickYes() = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    @Test
    fun listRefreshDeleteOpenAndTables() {
        prefs("email" to OWNER)
        val controller = Robolectric.buildActivity(Orders::class.java).setup()
        val orders = controller.get()
        val swiper = orders.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        val list = orders.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil(what = "orders") { orders.orderList.isNotEmpty() }
        val row2 = visibleTexts(row(list, "Table No: 2"))
        assertEquals(listOf("Table No: 2", "340/-", "(Three Hundred Forty Rupees Only)"), row2)

        // an order started elsewhere shows after a pull to refresh
        startOrder("3")
        swiper.isRefreshing = true
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(swiper) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil(what = "refresh") { !swiper.isRefreshing }
        row(list, "Table No: 3").findViewById<View>(R.id.delete_order).performClick()
        clickYes()
        idleUntil(what = "delete") { !swiper.isRefreshing && orders.orderList.none { it.tableNo == "3" } }
        assertFalse(visibleTexts(list).contains("Table No: 3"))

        row(list, "Table No: 2").findViewById<View>(R.id.cardOrder).performClick()
        assertEquals(OrderDetails::class.java.name, shadowOf(orders).nextStartedActivity.component!!.className)
        val opened = Orders.selectedOrder
        assertEquals("2", opened.tableNo)
        orders.findViewById<View>(R.id.tables_fab).performClick()
        val next = shadowOf(orders).nextStartedActivity
        assertEquals(Tables::class.java.name, next.component!!.className)
        // a table tapped there is a selection of its own: the Orders row keeps its table
        val tables = Robolectric.buildActivity(Tables::class.java, next).setup()
        val tableList = tables.get().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil(what = "tables") { tableList.adapter!!.itemCount > 0 }
        row(tableList, "1").findViewById<View>(R.id.mainLay).performClick()
        assertEquals("1", Orders.selectedOrder.tableNo)
        assertEquals("2", opened.tableNo)
        tables.pause().stop().destroy()
        controller.pause().stop().destroy()
    }
}
