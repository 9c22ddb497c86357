package tableorders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import appsync.ai.kotlintemplate.Activities.OrderDetails
import appsync.ai.kotlintemplate.Activities.Orders
import appsync.ai.kotlintemplate.Activities.Tables
import com.teamup.app_sync.AppSyncCustomDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import rappid.`in`.hotel.billing.R
import testsupport.OWNER
import testsupport.idleUntil
import testsupport.prefs
import testsupport.visibleTexts

@RunWith(RobolectricTestRunner::class)
class TablesTest {
    @Test
    fun occupiedOpensOrderFreeStartsOne() {
        prefs("email" to OWNER)
        val controller = Robolectric.buildActivity(Tables::class.java).setup()
        val tables = controller.get()
        val list = tables.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil(what = "tables") { list.childCount == 6 }
        assertEquals(listOf("1", "2", "3", "4", "5", "6"), visibleTexts(list))
        val occupied = 0xFF8DB600.toInt()
        fun tint(table: String) = row(list, table).findViewById<ImageView>(R.id.planRoom).imageTintList!!.defaultColor
        assertEquals(occupied, tint("2"))
        assertNotEquals(occupied, tint("1"))

        row(list, "2").findViewById<View>(R.id.mainLay).performClick()
        assertEquals(OrderDetails::class.java.name, shadowOf(tables).nextStartedActivity.component!!.className)
        assertEquals("2", Orders.selectedOrder.id)

        row(list, "1").findViewById<View>(R.id.mainLay).performClick()
        assertEquals("1", AppSyncCustomDialog.view2.findViewById<TextView>(R.id.tableNum).text)
        AppSyncCustomDialog.view2.findViewById<View>(R.id.checkIn).performClick()
        idleUntil(what = "start_order") { shadowOf(tables).peekNextStartedActivity() != null }
        assertEquals(OrderDetails::class.java.name, shadowOf(tables).nextStartedActivity.component!!.className)
        assertEquals("1", Orders.selectedOrder.id)

        // the list still shows table 1 free: starting it again is refused with the server's message
        row(list, "1").findViewById<View>(R.id.mainLay).performClick()
        AppSyncCustomDialog.view2.findViewById<View>(R.id.checkIn).performClick()
        idleUntil(what = "refusal") { ShadowToast.getTextOfLatestToast() == "table is occupied or unknown" }
        assertNull(shadowOf(tables).nextStartedActivity)

        // back from the order, the list reloads
        controller.pause().resume()
        idleUntil(what = "reload") { !tables.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing }
        assertEquals(occupied, tint("1"))
        controller.pause().stop().destroy()
    }
}
