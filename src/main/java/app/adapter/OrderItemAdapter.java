/*
 * Lists the items of one order, each with its name, unit price times quantity, an optional remark,
 * a line total and a picture loaded by Glide. Tapping a row opens an edit dialog prefilled from
 * that item. Its Update and delete buttons each show a progress dialog and then send a statement
 * through AppHelper.requestData, tagged "update_quantity" or "delete_product". Both statements
 * match the row by the configured email and the item id. The adapter never edits its own list, so
 * rows shown here change only when the caller refreshes them.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.AppHelper;
import app.model.OrderDetailsResponseItem;

import com.bumptech.glide.Glide;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncTextUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import rappid.in.hotel.billing.R;

public final class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.ViewHolder> {
    @NotNull
    private final ArrayList<OrderDetailsResponseItem> items;
    /**
     * Saved in onCreateViewHolder; Glide and every dialog call take their context from it.
     */
    public Context appContext;

    public OrderItemAdapter(@NotNull ArrayList<OrderDetailsResponseItem> list) {
        this.items = list;
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, int position) {
        View itemView = viewHolder.itemView;

        ((CardView) itemView.findViewById(R.id.cardMain)).setOnClickListener(v -> {
            // Only the position is passed along; the dialog reads the item from the list at the
            // moment it opens.
            showEditDialog(position);
        });

        ((TextView) itemView.findViewById(R.id.orderItemName)).setText(String.valueOf(items.get(position).getTitle()));

        // Set the data to the views
        ((TextView) itemView.findViewById(R.id.ePrice)).setText(items.get(position).getAtPrice() + " X " + items.get(position).getQty());

        // Show remark if valid
        if (AppSyncTextUtils.check_empty_and_null(items.get(position).getRemark())) {
            ((TextView) itemView.findViewById(R.id.remarkText)).setVisibility(View.VISIBLE);
            ((TextView) itemView.findViewById(R.id.remarkText)).setText("(" + items.get(position).getRemark() + ")");
        } else {
            ((TextView) itemView.findViewById(R.id.remarkText)).setVisibility(View.GONE);
        }

        // Set total amount and image
        ((TextView) itemView.findViewById(R.id.total_amount)).setText(items.get(position).getTotalAmount() + "/-");

        // Glide fills the row's image from the item URL, showing the placeholder drawable while
        // the image loads.
        Glide.with(getAppContext())
                .load(items.get(position).getImgUrl())
                .placeholder(R.drawable.image_place_holder)
                .into((ImageView) itemView.findViewById(R.id.itemImage));

    }

    private void showEditDialog(int pos) {
        // The edit layout is shown first, and the helper publishes the new dialog's root view in a
        // static field that the next line reads.
        AppSyncCustomDialog.showDialog(getAppContext(), R.layout.dialog_order_item_edit,R.color.BlackTransparent,true);
        View dialogView = AppSyncCustomDialog.view2;

        ((TextView) dialogView.findViewById(R.id.prodNameId)).setText(String.valueOf(items.get(pos).getTitle()));
        ((EditText) dialogView.findViewById(R.id.qty)).setText(String.valueOf(items.get(pos).getQty()));
        ((EditText) dialogView.findViewById(R.id.remark)).setText(items.get(pos).getRemark());
        Glide.with(getAppContext())
                .load(items.get(pos).getImgUrl())
                .placeholder(R.drawable.image_place_holder)
                .into((CircleImageView) dialogView.findViewById(R.id.prodImg));
        ((Button) dialogView.findViewById(R.id.Update)).setOnClickListener(v -> {
            // The boxes are read when Update is pressed rather than when the dialog opens, so
            // whatever the user typed is what gets sent.
            String qty = ((EditText) dialogView.findViewById(R.id.qty)).getText().toString();
            String remark = ((EditText) dialogView.findViewById(R.id.remark)).getText().toString();
            // The update goes ahead only when this check on the quantity text returns true.
            if (AppSyncTextUtils.check_empty_and_null(qty, getAppContext(), "quantity required")) {
                // The quantity is parsed again as a number so only numeric text reaches the
                // statement: " 3 " becomes "3", "1e2" becomes "100", and "abc" gives null.
                String qtyNumber = toNumberText(qty);
                if (qtyNumber == null) {
                    // A non-numeric quantity ends the handler without a message, and the dialog
                    // stays open for another try.
                    return;
                }
                // The progress dialog appears only after validation passes, so a rejected quantity
                // never leaves a spinner showing.
                AppSyncPleaseWait.showDialog(getAppContext(), "updating..", true);
                // quotes in the remark are doubled so they stay inside the SQL string literal
                AppHelper.requestData(getAppContext(), "Update table_history set qty = " + qtyNumber + ", remark = '" + remark.replace("'", "''") + "' where email = '" + AppHelper.appConfig.getString("email") + "' AND id = " + items.get(pos).getId() + " ", "update_quantity");
            }
        });

        ((TextView) dialogView.findViewById(R.id.delete)).setOnClickListener(v -> {
            AppSyncPleaseWait.showDialog(getAppContext(), "deleting..", true);
            // Uses the same email and id match as the update but sets deleted to 1, so the item is
            // flagged rather than removed; no confirmation is asked first.
            AppHelper.requestData(getAppContext(), "update table_history set deleted = 1 where email = '" + AppHelper.appConfig.getString("email") + "' AND id = " + items.get(pos).getId() + " ", "delete_product");
        });

        ((ImageView) dialogView.findViewById(R.id.cancel)).setOnClickListener(v -> {
            AppSyncCustomDialog.stopPleaseWaitDialog(getAppContext());  // Dismiss dialog on cancel click
        });
    }

    /**
     * Returns the value as plain decimal text with surrounding spaces trimmed, or null when
     * BigDecimal cannot parse it; value must not be null, which the caller's check ensures.
     */
    private static String toNumberText(String value) {
        try {
            return new BigDecimal(value.trim()).toPlainString();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        setAppContext(context);

        // Inflate the order item row
        View view = LayoutInflater.from(getAppContext()).inflate(R.layout.single_order_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NotNull
    public final Context getAppContext() {
        Context context = this.appContext;
        // Only binding or a dialog that comes before the first onCreateViewHolder gets here; the
        // call throws, so null is never handed back.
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

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }
}
