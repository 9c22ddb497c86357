/*
 * Shows product search results as cards with a title, a price with a "/-" suffix and a circular
 * image. Tapping a card hands the chosen item back through static fields on ProductSearch and
 * closes the screen. The row layout also carries token, table number and delete label views that
 * this list does not use, so they are hidden on every bind. The context saved in
 * onCreateViewHolder must be an Activity, because the tap casts it to one to call finish.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import appsync.ai.kotlintemplate.Activities.ProductSearch;

import app.billing.AppHelper;
import app.model.PosProductResponseItem;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import rappid.in.hotel.billing.R;

public final class ProductSearchAdapter extends RecyclerView.Adapter<ProductSearchAdapter.ViewHolder> {
    @NotNull
    private final ArrayList<PosProductResponseItem> items;
    /**
     * Set in onCreateViewHolder; the tap handler casts it to an Activity and closes it.
     */
    public Context appContext;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }

    public ProductSearchAdapter(@NotNull ArrayList<PosProductResponseItem> list) {
        this.items = list;
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, int position) {
        View itemView = viewHolder.itemView;

        ((CardView) itemView.findViewById(R.id.mainProd)).setOnClickListener(v -> {
            ProductSearch.Companion companion = ProductSearch.Companion;
            // The flag and the chosen item are both in place before finish runs.
            companion.setProductSelected(true);
            PosProductResponseItem item = items.get(position);
            companion.setSelectedProduct(item);
            ((Activity) getAppContext()).finish();
            AppHelper.applyFadeTransition(getAppContext());
        });

        ((TextView) itemView.findViewById(R.id.prodNamePdf)).setText(String.valueOf(items.get(position).getTitle()));
        ((TextView) itemView.findViewById(R.id.prodPrice)).setText(String.valueOf(items.get(position).getPrice()) +"/-");

        try {
            // A 100 by 100 pixel load of the same URL serves as a thumbnail until the full image
            // arrives. Any exception while setting up the request is caught, so the unused views
            // below are still hidden.
            Glide.with(getAppContext()).load(items.get(position).getImgUrl()).thumbnail(Glide.with(getAppContext()).load(items.get(position).getImgUrl()).override(100, 100)).placeholder(R.drawable.image_place_holder).into((CircleImageView) itemView.findViewById(R.id.imgProd));
        }catch (Exception e){
            // image loading failures are ignored
        }

        ((TextView) itemView.findViewById(R.id.token)).setVisibility(View.GONE);
        ((TextView) itemView.findViewById(R.id.table_num)).setVisibility(View.GONE);
        ((TextView) itemView.findViewById(R.id.deleteLabel)).setVisibility(View.GONE);
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Saved before inflating, because getAppContext throws while the field is null.
        setAppContext(context);
        View inflate = LayoutInflater.from(getAppContext()).inflate(R.layout.single_pos_product, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @NotNull
    public final Context getAppContext() {
        Context context = this.appContext;
        // Non-null only after onCreateViewHolder has run at least once; otherwise the call below
        // throws.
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
