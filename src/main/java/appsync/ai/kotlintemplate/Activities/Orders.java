/*
 * Lists orders from OrdersRepository in a RecyclerView and lets the user refresh, open the tables
 * screen, or delete a table's order. Loading and deleting both go through singleton repositories
 * whose LiveData this activity observes: order responses refill the shared list and adapter, and a
 * successful delete response triggers a fresh order request. The static selectedOrder and
 * pendingRefresh let other screens choose the order to delete and ask for a reload on the next
 * resume. onCreate must set appContext, the list and the adapter before any response arrives,
 * since their getters throw while unset.
 */
package appsync.ai.kotlintemplate.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.OrderAdapter;

import appsync.ai.kotlintemplate.Reqs.OrdersAppResponse;

import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncToast;
import com.teamup.app_sync.AppSyncYesNoDialog;

import app.billing.AppHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

import app.model.OrdersResponseItem;

import rappid.in.hotel.billing.R;

import app.repository.OrdersRepository;
import app.repository.TableLoader;

public final class Orders extends AppCompatActivity implements AppSyncYesNoDialog.dialogSayings {

    /**
     * Gives other classes read and write access to the static selectedOrder and pendingRefresh.
     */
    public static final Companion Companion = new Companion();
    /**
     * The order the delete action acts on; greenSignal sends its table number. Being static, it is
     * shared by every instance.
     */
    public static OrdersResponseItem selectedOrder = new OrdersResponseItem();
    /**
     * Set through Companion from elsewhere; onResume reloads once and then clears it.
     */
    public static boolean pendingRefresh = false;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public Context appContext;
    /**
     * Backs the adapter; the same list object is cleared and refilled, so the adapter shows the
     * changes after notifyDataSetChanged.
     */
    public ArrayList<OrdersResponseItem> orderList;
    public OrderAdapter adapter;

    private static final void onDeleteStatus(Orders orders, JsonObject jsonObject) {
        // A null emission is ignored and leaves the please-wait dialog showing.
        if (jsonObject != null) {
            AppSyncPleaseWait.stopDialog(orders.getAppContext());
            // Gson's get returns null for a missing status key, so this line needs the key
            // present; a false status only closes the dialog without reloading.
            if (jsonObject.get("status").getAsBoolean()) {
                orders.refreshOrders();
            }
        }
    }

    private final void observeDeleteStatus() {
        final Orders orders = this;
        // With this activity as the owner, delivery follows its lifecycle; the response comes from
        // the delete request made in greenSignal.
        TableLoader.INSTANCE.getResponseLiveData().observe(this, new Observer<JsonObject>() {
            public final void onChanged(JsonObject it) {
                onDeleteStatus(orders, it);
            }
        });
    }

    private static final void onOrdersLoaded(Orders orders, OrdersAppResponse ordersAppResponse) {
        // A null emission changes nothing, leaving the spinner and the dialog as they are.
        if (ordersAppResponse != null) {
            ((SwipeRefreshLayout) orders.getCachedView(R.id.swipe_refresh)).setRefreshing(false);
            AppSyncPleaseWait.stopDialog(orders.getAppContext());
            // The list is cleared before the status check, so a failed response leaves it empty
            // with the not-found text shown.
            orders.getOrderList().clear();
            if (Boolean.TRUE.equals(ordersAppResponse.getStatus())) {
                orders.getCachedView(R.id.not_found_txt).setVisibility(View.GONE);
                List<OrdersResponseItem> ordersResponse = ordersAppResponse.getOrdersResponse();
                // With a true status the item list must be non-null, or this throws
                // NullPointerException before any row is added.
                Objects.requireNonNull(ordersResponse);
                // Null entries are dropped, so a response of three items with one null adds two
                // rows.
                orders.getOrderList().addAll(kotlin.collections.CollectionsKt.filterNotNull(ordersResponse));
            } else {
                orders.getCachedView(R.id.not_found_txt).setVisibility(View.VISIBLE);
                AppSyncToast.showToast(orders.getAppContext(), "" + ordersAppResponse.getMessage());
            }
            // Runs in both branches, so an empty list after a failure is redrawn too.
            orders.getAdapter().notifyDataSetChanged();
        }
    }

    private final void setupRecyclerView() {
        // The list must exist before the adapter, which is built over that same list object.
        setOrderList(new ArrayList<>());
        setOrderAdapter(new OrderAdapter(getOrderList()));
        ((RecyclerView) getCachedView(R.id.recycler_view)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) getCachedView(R.id.recycler_view)).setAdapter(getAdapter());
        // Stays up until the first response arrives and onOrdersLoaded stops it.
        AppSyncPleaseWait.showDialog(getAppContext(), "loading..", true);
        OrdersRepository instance = OrdersRepository.INSTANCE;
        instance.requestOrders();
        final Orders orders = this;
        // The request is sent before observing; LiveData still hands the latest value to this
        // observer once the activity is active.
        instance.getResponseData().observe(this, new Observer<OrdersAppResponse>() {
            public final void onChanged(OrdersAppResponse it) {
                onOrdersLoaded(orders, it);
            }
        });
    }

    private final void hideEmptyText() {
        getCachedView(R.id.not_found_txt).setVisibility(View.GONE);
    }

    private static final void openTables(Orders orders, View it) {
        AppHelper.Companion.startActivity2(orders.getAppContext(), Tables.class);
    }

    private final void setupAddButton() {
        final Orders orders = this;
        // The floating button only opens Tables; this list reloads on return only if
        // pendingRefresh was set.
        getCachedView(R.id.tables_fab).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                openTables(orders, it);
            }
        });
    }

    private final void refreshOrders() {
        ((SwipeRefreshLayout) getCachedView(R.id.swipe_refresh)).setRefreshing(true);
        OrdersRepository.INSTANCE.requestOrders();
    }

    private final void setupSwipeRefresh() {
        ((SwipeRefreshLayout) getCachedView(R.id.swipe_refresh)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public final void onRefresh() {
                // A user swipe shows the spinner on its own, so only the request is needed here.
                OrdersRepository.INSTANCE.requestOrders();
            }
        });
    }

    @Override
    public void greenSignal() {
    }

    @Override
    public void greenSignal(String signal) {
        // Case-sensitive match, so only the exact signal text starts a delete and other signals
        // are ignored.
        boolean isDeleteOrder = StringsKt.equals(signal, "delete_table_order", false);
        if (isDeleteOrder) {
            AppSyncPleaseWait.showDialog(getAppContext(), "deleting order..", true);
            // Deletes by the table number of selectedOrder, which must be set beforehand; the
            // result arrives through observeDeleteStatus.
            TableLoader.INSTANCE.deleteTableOrder(String.valueOf(selectedOrder.getTableNo()));
        }
    }

    @Override
    public void redSignal() {
    }

    @Override
    public void redSignal(String signal) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fade is applied after the activity has started finishing.
        AppHelper.applyFadeTransition(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        AppSyncChangeNavigationColor.change(this);
        ImageView image = (ImageView) getCachedView(R.id.go_back_img);
        TextView head = (TextView) getCachedView(R.id.title_head_txt);
        AppHelper.Companion.setupToolbar(this, "Orders", image, head);
        // Set after the toolbar setup, which takes this directly, and before setupRecyclerView,
        // whose please-wait dialog reads getAppContext.
        setAppContext(this);
        // The empty text stays hidden until a response without a true status shows it.
        hideEmptyText();
        setupAddButton();
        setupRecyclerView();
        setupSwipeRefresh();
        observeDeleteStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, another screen sets the flag and finishes; on return the spinner shows and
        // one request goes out.
        if (pendingRefresh) {
            ((SwipeRefreshLayout) getCachedView(R.id.swipe_refresh)).setRefreshing(true);
            OrdersRepository.INSTANCE.requestOrders();
        }
        // Cleared on every resume, so a set flag triggers at most one reload.
        pendingRefresh = false;
    }

    // Finds a view by id and keeps it for later lookups.
    public View getCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        // On a miss the view is looked up with findViewById; null is not cached, so a later call
        // tries again.
        if (view == null) {
            View v = findViewById(id);
            if (v != null) {
                map.put(id, v);
                return v;
            }
            return null;
        }
        return view;
    }

    /**
     * Throws until setupRecyclerView has created the adapter.
     */
    public final OrderAdapter getAdapter() {
        OrderAdapter orderAdapter = this.adapter;
        if (orderAdapter != null) {
            return orderAdapter;
        }
        throw new IllegalStateException("adapter has not been initialized");
    }

    /**
     * Throws until onCreate has called setAppContext.
     */
    public final Context getAppContext() {
        Context context = this.appContext;
        if (context != null) {
            return context;
        }
        throw new IllegalStateException("appContext has not been initialized");
    }

    /**
     * Throws until setupRecyclerView has created the list.
     */
    public final ArrayList<OrdersResponseItem> getOrderList() {
        ArrayList<OrdersResponseItem> arrayList = this.orderList;
        if (arrayList != null) {
            return arrayList;
        }
        throw new IllegalStateException("list has not been initialized");
    }

    public final void setOrderAdapter(OrderAdapter orderAdapter) {
        this.adapter = orderAdapter;
    }

    public final void setAppContext(Context context) {
        this.appContext = context;
    }

    public final void setOrderList(ArrayList<OrdersResponseItem> arrayList) {
        this.orderList = arrayList;
    }

    public static final class Companion {
        private Companion() {
        }

        public final OrdersResponseItem getSelectedOrder() {
            return selectedOrder;
        }

        public final void setPendingRefresh(boolean value) {
            pendingRefresh = value;
        }

        public final void setSelectedOrder(OrdersResponseItem ordersResponseItem) {
            selectedOrder = ordersResponseItem;
        }
    }
}
