/*
 * Lists saved orders as cards showing the table number, the bill total with a "/-" suffix and the
 * amount in words. Each card can be tapped to open the order or cleared through a delete icon.
 * Both actions first put the tapped row's item into the shared selected-order slot, so whatever
 * acts next works on that same object. Deletion itself is not carried out here; only a yes/no
 * dialog tagged "delete_table_order" is raised. The list is read but never changed, and the
 * context saved in onCreateViewHolder backs every later call.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import appsync.ai.kotlintemplate.Activities.OrderDetails;
import appsync.ai.kotlintemplate.Activities.Orders;

import app.billing.AppHelper;
import app.model.OrdersResponseItem;

import com.teamup.app_sync.AppSyncYesNoDialog;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import rappid.in.hotel.billing.R;

public final class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    @NotNull
    private final ArrayList<OrdersResponseItem> items;
    /**
     * Set by onCreateViewHolder from the parent, and read by both click handlers when they fire.
     */
    public Context appContext;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }

    public OrderAdapter(@NotNull ArrayList<OrdersResponseItem> list) {
        this.items = list;
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, int position) {
        View itemView = viewHolder.itemView;

        // Item click listener to launch OrderDetails activity
        ((CardView) itemView.findViewById(R.id.cardOrder)).setOnClickListener(v -> {
            Orders.Companion companion = Orders.Companion;
            // The list's own object is stored, not a new one, so changes made through the selected
            // order are seen by this row's item as well.
            OrdersResponseItem selectedOrderItem = this.items.get(position);
            companion.setSelectedOrder(selectedOrderItem);
            AppHelper.INSTANCE.startActivity2(getAppContext(), OrderDetails.class);
        });

        ((ImageView) itemView.findViewById(R.id.delete_order)).setOnClickListener(v -> {
            Orders.Companion companion = Orders.Companion;
            OrdersResponseItem selectedOrderItem = this.items.get(position);
            // The selection is made before the dialog opens, so it already names this row by the
            // time the user answers.
            companion.setSelectedOrder(selectedOrderItem);

            AppSyncYesNoDialog.showDialog(getAppContext(), "Are you sure you want to delete this order from system?","delete_table_order");
        });

        // Set data to views
        ((TextView) itemView.findViewById(R.id.tableNum)).setText("Table No: " + String.valueOf(this.items.get(position).getTableNo()));
        ((TextView) itemView.findViewById(R.id.total_amount)).setText(String.valueOf(this.items.get(position).getTotalBillAmount()) + "/-");
        ((TextView) itemView.findViewById(R.id.inWords)).setText("(" + this.items.get(position).getInWords() + ")");
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Must run before inflating, because getAppContext throws while this field is still null.
        setAppContext(context);

        // Inflate the order row
        View view = LayoutInflater.from(getAppContext()).inflate(R.layout.single_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NotNull
    public final Context getAppContext() {
        Context context = this.appContext;
        // Reached only when a bind or click comes before the first onCreateViewHolder; the call
        // throws, so null is never returned.
        if (context == null) {
            // throws: the context is set in onCreateViewHolder
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            return null;
        }
        return context;
    }

    public final void setAppContext(@NotNull Context context) {
        this.appContext = context;
    }

}
