/*
 * Shows one tile per dining table, tinted by whether the table is occupied. A tap leads either to
 * the details of the running order or to a dialog that starts a new one. Binding only reads the
 * list passed to the constructor and never changes it, so the caller must notify the adapter after
 * changing that list. The context saved in onCreateViewHolder is reused by binding and by every
 * click handler, so nothing here works before a view holder has been created. Both tap paths leave
 * a fresh order holding only the table number as the shared selected order.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import appsync.ai.kotlintemplate.Activities.OrderDetails;
import appsync.ai.kotlintemplate.Activities.Orders;

import app.billing.AppHelper;
import app.model.OrdersResponseItem;
import app.model.TablesResponseItem;
import app.repository.TableLookupRepository;

import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncPleaseWait;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import rappid.in.hotel.billing.R;

public final class ActiveOrderAdapter extends RecyclerView.Adapter<ActiveOrderAdapter.ViewHolder> {
    @NotNull
    private final ArrayList<TablesResponseItem> items;
    /**
     * Overwritten on every onCreateViewHolder call, so it holds the context of the last parent
     * inflated into.
     */
    public Context appContext;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }

    public ActiveOrderAdapter(@NotNull ArrayList<TablesResponseItem> list) {
        this.items = list;
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, int position) {
        View itemView = viewHolder.itemView;

        // Set click listener on the row layout
        ((RelativeLayout) itemView.findViewById(R.id.mainLay)).setOnClickListener(v -> {
            // A blank order is built on every tap so nothing from an earlier selection carries
            // over, and only the table number is copied in before either branch runs.
            Orders.Companion.setSelectedOrder(new OrdersResponseItem());
            Orders.Companion.getSelectedOrder().setTableNo(items.get(position).getTableNo());

            // Occupancy is a string flag: only exactly "1" counts as occupied, so null, "0" or any
            // other value opens the start-order dialog instead.
            if ("1".equals(items.get(position).getIsOccupied())) {
                AppHelper.INSTANCE.startActivity2(getAppContext(), OrderDetails.class);
            } else {
                AppSyncCustomDialog.showDialog(getAppContext(), R.layout.dialog_start_order, R.color.BlackTransparent, true);
                // The dialog helper exposes the root view of the dialog it just showed through a
                // static field, so this read must come right after showDialog and before any other
                // dialog opens.
                View dialogView = AppSyncCustomDialog.view2;
                ((TextView) dialogView.findViewById(R.id.tableNum)).setText(String.valueOf(this.items.get(position).getTableNo()));

                ((ImageView) dialogView.findViewById(R.id.cancel)).setOnClickListener(v1 -> {
                    AppSyncCustomDialog.stopPleaseWaitDialog(getAppContext());  // Dismiss dialog on cancel click
                });

                ((Button) dialogView.findViewById(R.id.checkIn)).setOnClickListener(v1 -> {
                    // The progress dialog goes up before the request, and the table number is sent
                    // as text, so table 4 is passed as "4".
                    AppSyncPleaseWait.showDialog(getAppContext(), "checking in..", true);
                    TableLookupRepository.INSTANCE.startOrder(getAppContext(), String.valueOf(this.items.get(position).getTableNo()));
                });
            }
        });

        // Update table number text
        ((TextView) itemView.findViewById(R.id.tableNum)).setText(String.valueOf(this.items.get(position).getTableNo()));

        // Set tint color for the image
        AppSyncBackkgroundTint.setTintToImage("1".equals(this.items.get(position).getIsOccupied()) ? com.teamup.app_sync.R.color.Green_Apple : R.color.boxColor, (ImageView) itemView.findViewById(R.id.planRoom), getAppContext());
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Saving the parent's context here is what lets getAppContext succeed later, during
        // binding and inside the click handlers.
        setAppContext(context);

        // Inflate the table row
        View view = LayoutInflater.from(getAppContext()).inflate(R.layout.single_table, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NotNull
    public final Context getAppContext() {
        Context context = this.appContext;
        // Reached only if binding or a click runs before any view holder was created; the call
        // throws, so the return below never hands back null.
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
