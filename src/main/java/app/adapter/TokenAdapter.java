/*
 * Lists token prices, one per row, and a tap hands the chosen price to LocalShop. The tap stores
 * the price as text in a static field and also pushes the same text to the shared trigger through
 * setValue. Anything watching that trigger learns of the pick, while the field keeps it for later
 * reads. The list is only read, and the context saved in onCreateViewHolder is used for inflation.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import appsync.ai.kotlintemplate.Activities.LocalShop;

import app.model.TokensResponseItem;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import rappid.in.hotel.billing.R;

public final class TokenAdapter extends RecyclerView.Adapter<TokenAdapter.ViewHolder> {
    @NotNull
    private final ArrayList<TokensResponseItem> items;
    public Context appContext;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }

    public TokenAdapter(@NotNull ArrayList<TokensResponseItem> list) {
        this.items = list;
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, int position) {
        View itemView = viewHolder.itemView;

        // Row click event
        ((RelativeLayout) itemView.findViewById(R.id.linear)).setOnClickListener(v -> {
            LocalShop.Companion companion = LocalShop.Companion;
            // The price is kept as text, so a price of 50 is stored as "50".
            companion.setTokenAmount(String.valueOf(this.items.get(position).getTokenPrice()));
            // The field is written before the trigger fires, so anything reacting to the trigger
            // can already read the amount from the field.
            companion.getShareTrigger().setValue(String.valueOf(this.items.get(position).getTokenPrice()));
        });

        // Set Token price
        ((TextView) itemView.findViewById(R.id.t_price)).setText(String.valueOf(this.items.get(position).getTokenPrice()));
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Needed before inflating, since getAppContext throws until this field is set.
        setAppContext(context);

        // Inflate the token row
        View view = LayoutInflater.from(getAppContext()).inflate(R.layout.single_token, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NotNull
    public final Context getAppContext() {
        Context context = this.appContext;
        // Null only before the first onCreateViewHolder, and in that case the call below throws.
        if (context != null) {
            return context;
        }
        // throws: the context is set in onCreateViewHolder
        Intrinsics.throwUninitializedPropertyAccessException("appContext");
        return null;
    }

    public final void setAppContext(@NotNull Context context) {
        this.appContext = context;
    }
}
