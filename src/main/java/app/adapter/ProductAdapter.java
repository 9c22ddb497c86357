/*
 * Lists products so the user can pick one. Rows alternate between two background tints and show
 * the name, the description (hidden when blank) and a rupee price with a "/-" suffix. A tap
 * records the choice in static fields on Products and then closes the current screen, which is how
 * the pick outlives it. The tap casts the context saved in onCreateViewHolder to an Activity, so
 * the RecyclerView must sit in the Activity that is meant to close.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import appsync.ai.kotlintemplate.Activities.Products;

import app.billing.AppHelper;
import app.model.ProductResponseItem;

import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncTextUtils;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import rappid.in.hotel.billing.R;

public final class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
    @NotNull
    private final ArrayList<ProductResponseItem> items;
    /**
     * Holds the parent's context from the most recent onCreateViewHolder, and the row tap later
     * closes that same object as an Activity.
     */
    public Context appContext;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View view) {
            super(view);
        }
    }

    public ProductAdapter(@NotNull ArrayList<ProductResponseItem> list) {
        this.items = list;
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, int position) {
        View itemView = viewHolder.itemView;
        // Even positions (0, 2, 4) get light_white and odd ones plain white, which gives striped
        // rows. The tint is set on every bind because a recycled view still carries the tint of
        // the row it showed before.
        if (position % 2 == 0) {
            AppSyncBackkgroundTint.setBackgroundTint(R.color.light_white,(LinearLayoutCompat) viewHolder.itemView.findViewById(R.id.Linear), getAppContext());
        } else {
            AppSyncBackkgroundTint.setBackgroundTint(android.R.color.white,(LinearLayoutCompat) viewHolder.itemView.findViewById(R.id.Linear), getAppContext());
        }

        // Handle row click event
        ((LinearLayoutCompat) viewHolder.itemView.findViewById(R.id.Linear)).setOnClickListener(v -> {
            // All four values are written before the screen closes; id and name are stored as
            // text, so an id of 12 becomes "12".
            Products.Companion.setSelectedProduct(this.items.get(position));
            Products.Companion.setProductSelected(true);
            Products.Companion.setProductId(String.valueOf(this.items.get(position).getId()));
            Products.Companion.setProductName(String.valueOf(this.items.get(position).getName()));
            ((Activity) getAppContext()).finish();
            // The fade is applied right after finish, so it replaces the default close animation.
            AppHelper.applyFadeTransition(getAppContext());
        });

        // Set product data
        ((TextView) itemView.findViewById(R.id.prodName)).setText(this.items.get(position).getName());
        ((TextView) itemView.findViewById(R.id.description)).setText(this.items.get(position).getDescription());
        ((TextView) itemView.findViewById(R.id.prodPrice)).setText("\u20B9" + this.items.get(position).getPrice() + "/-");

        // Handle description visibility
        boolean isDescriptionValid = AppSyncTextUtils.check_empty_and_null(items.get(position).getDescription());
        ((TextView) itemView.findViewById(R.id.description)).setVisibility(isDescriptionValid ? View.VISIBLE : View.GONE);
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Must come first, since the inflater below takes its context from getAppContext.
        setAppContext(parent.getContext());

        // Inflate the product row
        View view = LayoutInflater.from(getAppContext()).inflate(R.layout.single_product, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NotNull
    public final Context getAppContext() {
        Context context = this.appContext;
        // A null field means no view holder has been created yet, and the call below throws
        // instead of returning.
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
