/*
 * Shows cart lines in a RecyclerView and lets the user delete a line or edit its quantity and note
 * in a dialog. The adapter keeps the caller's list by reference, so deletes and edits change that
 * list directly. After each change it redraws the rows and calls refreshCart on MainActivity's
 * shared instance. appContext is set only in onCreateViewHolder, so the dialogs and row tinting
 * work only once a row has been created. Each bind attaches fresh click listeners that capture the
 * row position at bind time.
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

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import appsync.ai.kotlintemplate.Activities.MainActivity;

import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncTextUtils;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import app.model.CartRequest;

import app.ui.ViewIds;

public final class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {

    @NotNull
    private final ArrayList<CartRequest> list;
    /**
     * Set from the parent's context each time a view holder is created, and read only through
     * getAppContext.
     */
    public Context appContext;

    public CartAdapter(@NotNull ArrayList<CartRequest> list) {
        super();
        Intrinsics.checkNotNullParameter(list, "list");
        this.list = list;
    }

    /**
     * Rebinding replaces both listeners, so a recycled row acts on the position it was last bound
     * to.
     */
    private final void bind(View holder, int position) {
        ((ImageView) holder.findViewById(ViewIds.delete_img)).setOnClickListener(v -> deleteItem(this, position, v));
        ((LinearLayoutCompat) holder.findViewById(ViewIds.row_layout)).setOnClickListener(v -> editItem(this, position, v));
    }

    /**
     * Removes the line from the shared list and redraws every row with notifyDataSetChanged, so
     * serial numbers, tints and captured positions are rebuilt for the rows on screen. The cart
     * screen is then told to refresh.
     */
    private static final void deleteItem(CartAdapter adapter, int position, View v) {
        adapter.list.remove(position);
        adapter.notifyDataSetChanged();
        MainActivity.Companion.getInstance().refreshCart("dd");
    }

    private static final void editItem(CartAdapter adapter, int position, View v) {
        adapter.showEditDialog(position);
    }

    /**
     * Alternates the row tint by position. Even positions get light_white and odd ones plain
     * white, so the rows shown as 1, 3, 5 (the serial number is position + 1) share the light
     * tint.
     */
    private final void setBackground(RecyclerView.ViewHolder holder, int position) {
        if (position % 2 == 0) {
            AppSyncBackkgroundTint.setBackgroundTint(rappid.in.hotel.billing.R.color.light_white, (LinearLayoutCompat) holder.itemView.findViewById(ViewIds.row_layout), getAppContext());
        } else {
            AppSyncBackkgroundTint.setBackgroundTint(android.R.color.white, (LinearLayoutCompat) holder.itemView.findViewById(ViewIds.row_layout), getAppContext());
        }
    }

    /**
     * Opens the edit dialog and fills it from the line at position. The dialog's view is read from
     * AppSyncCustomDialog.view2 right after showDialog, and every lookup below acts on that view.
     */
    private final void showEditDialog(int position) {
        AppSyncCustomDialog.showDialog(getAppContext(), rappid.in.hotel.billing.R.layout.dialog_quantity_description, rappid.in.hotel.billing.R.color.BlackTransparent, true);
        final View view = AppSyncCustomDialog.view2;
        Intrinsics.checkNotNullExpressionValue(view, "view2");
        (view.findViewById(ViewIds.close_img)).setOnClickListener(v -> dismissEditDialog(this, v));
        ((TextView)view.findViewById(ViewIds.item_name_txt)).setText(list.get(position).getItemName());
        ((EditText)view.findViewById(ViewIds.qty_edt)).setText(list.get(position).getItemQty());
        ((EditText)view.findViewById(ViewIds.description_edt)).setText(list.get(position).getItemSuggestion());
        ((Button) view.findViewById(ViewIds.save_btn)).setText("Update");
        // Suggestion chips are bound onto this dialog's view through a newly constructed
        // MainActivity, not the shared instance used for refreshCart.
        new MainActivity().bindSuggestionChips(view);
        ((Button)view.findViewById(ViewIds.save_btn)).setOnClickListener(v -> saveEdit(view, this, position, v));
    }

    /**
     * Closes the edit dialog; saveEdit reuses it by clicking close_img after a successful save.
     */
    private static final void dismissEditDialog(CartAdapter adapter, View v) {
        AppSyncCustomDialog.stopPleaseWaitDialog(adapter.getAppContext());
    }

    /**
     * Reads the note and quantity text from the dialog. Only when check_empty_and_null accepts the
     * quantity, showing "Quantity required" otherwise, are both stored on the line, the list
     * redrawn, the cart refreshed and the dialog closed. The quantity is stored as entered, and
     * onBindViewHolder later parses it with Double.parseDouble for the row total.
     */
    private static final void saveEdit(View dialogView, CartAdapter adapter, int position, View v) {
        String note = ((EditText)dialogView.findViewById(ViewIds.description_edt)).getText().toString();
        String qty = ((EditText)dialogView.findViewById(ViewIds.qty_edt)).getText().toString();

        if (AppSyncTextUtils.check_empty_and_null(qty, adapter.getAppContext(), "Quantity required")) {
            adapter.list.get(position).setItemQty(qty);
            adapter.list.get(position).setItemSuggestion(note);
            adapter.notifyDataSetChanged();

            MainActivity.Companion.getInstance().refreshCart("ds");

            ((ImageView)dialogView.findViewById(ViewIds.close_img)).callOnClick();
        }
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    /**
     * Returns the context captured in onCreateViewHolder. Before any view holder exists the field
     * is null, and this throws an uninitialized-property exception instead of returning.
     */
    @NotNull
    public final Context getAppContext() {
        Context context = this.appContext;
        if (context != null) {
            return context;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            return null;
        }
    }

    /**
     * Fills one row: tint, listeners, serial number, note, name, price, quantity and total.
     * Quantity and price must both be text that Double.parseDouble accepts, or binding throws
     * NumberFormatException; for example, qty "2" and price "12.5" give a total shown as "25.0".
     */
    @Override
    public void onBindViewHolder(@NotNull CartViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        View view = holder.itemView;
        this.setBackground(holder, position);
        Intrinsics.checkNotNullExpressionValue(holder.itemView, "holder.itemView");
        this.bind(holder.itemView, position);
        ((TextView)view.findViewById(ViewIds.sr_no_txt)).setText(String.valueOf(position + 1));
        ((TextView)view.findViewById(ViewIds.description_txt)).setText(this.list.get(position).getItemSuggestion());
        ((TextView)view.findViewById(ViewIds.item_name_txt)).setText(this.list.get(position).getItemName());
        ((TextView)view.findViewById(ViewIds.price_txt)).setText(this.list.get(position).getItemPrice());
        ((TextView)view.findViewById(ViewIds.qty_txt)).setText(this.list.get(position).getItemQty());
        ((TextView)view.findViewById(ViewIds.total_txt)).setText(String.valueOf(Double.parseDouble(this.list.get(position).getItemQty()) * Double.parseDouble(this.list.get(position).getItemPrice())));
    }

    /**
     * Captures the parent's context into appContext before inflating, and getAppContext depends on
     * that. single_cart is inflated without attaching, because RecyclerView attaches rows itself.
     */
    @Override
    @NotNull
    public CartViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        this.setAppContext(context);
        LayoutInflater inflater = LayoutInflater.from(this.getAppContext());
        int layoutId = rappid.in.hotel.billing.R.layout.single_cart;
        View view = inflater.inflate(layoutId, parent, false);
        return new CartViewHolder(view);
    }

    public final void setAppContext(@NotNull Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "<set-?>");
        this.appContext = appContext;
    }

    public static final class CartViewHolder extends RecyclerView.ViewHolder {
        public CartViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }
}
