/*
 * Binds one product's portions to rows whose plus and minus buttons edit each portion's qty in
 * place, on the list the caller passed in. Every edit goes through changeQuantity. It applies the
 * step, redraws that row, recounts the whole list to refresh the caller's label, and then asks
 * LocalShop to recompute. The adapter keeps references to the caller's list and TextView, not
 * copies, so the caller sees each change without any callback.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import appsync.ai.kotlintemplate.Activities.LocalShop;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import app.model.PortionsItemsItem;

import rappid.in.hotel.billing.R;

/**
 * Lists a product's portions with title, price and quantity. Plus and minus change the qty of the
 * portion itself, so the bill, the PDF and the sale read it; the product row's portions text shows
 * the portions picked and LocalShop.trigger recomputes the subtotal.
 */
public final class PortionAdapter extends RecyclerView.Adapter<PortionAdapter.PortionViewHolder> {
    @NotNull
    private final ArrayList<PortionsItemsItem> list;
    @NotNull
    private final TextView portionsText;

    public PortionAdapter(@NotNull ArrayList<PortionsItemsItem> list, @NotNull TextView portionsText) {
        super();
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(portionsText, "portionsText");
        this.list = list;
        this.portionsText = portionsText;
    }

    // The >= 0 guard keeps minus from taking qty below 0, as on the product card.
    private static final void changeQuantity(PortionAdapter adapter, int position, int step, View v) {
        // The item is read from the list at click time, so the step applies to whatever the list
        // holds at that position then.
        PortionsItemsItem item = adapter.list.get(position);
        if (item.getQty() + step >= 0) {
            item.setQty(item.getQty() + step);
            adapter.notifyItemChanged(position);
            // The label counts units, not distinct portions: Small at 2 and Large at 1 give
            // Portions (3).
            int picked = 0;
            for (PortionsItemsItem portion : adapter.list) {
                picked += portion.getQty();
            }
            adapter.portionsText.setText("Portions (" + picked + ")");
            // This runs after the qty write, so LocalShop's recompute sees the new value. A
            // refused minus at 0 skips it, along with the redraw and the label.
            LocalShop.Companion.getInstance().trigger("ds");
        }
    }

    @Override
    @NotNull
    public PortionViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so that single_portion's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_portion, parent, false);
        return new PortionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull PortionViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Every bind sets the texts and fresh click listeners, replacing those left from the row's
        // previous item. Plus and minus differ only in their step, +1 or -1.
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.portion_title_txt)).setText(String.valueOf(this.list.get(position).getPortionTitle()));
        ((TextView) view.findViewById(R.id.portion_price_txt)).setText(this.list.get(position).getPortionPrice() + "/-");
        ((TextView) view.findViewById(R.id.count_txt)).setText(String.valueOf(this.list.get(position).getQty()));
        (view.findViewById(R.id.plus_txt)).setOnClickListener(v -> changeQuantity(this, position, 1, v));
        (view.findViewById(R.id.minus_txt)).setOnClickListener(v -> changeQuantity(this, position, -1, v));
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    public static final class PortionViewHolder extends RecyclerView.ViewHolder {
        public PortionViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }
}
