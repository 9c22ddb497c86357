/*
 * Lists categories with alternating row tints. When a row is tapped, the category is recorded in
 * the static Categories.filter and the screen hosting the list is closed. The filter is shared
 * state: code that reads it after this screen finishes sees selected set to true, along with the
 * tapped category's id and name. appContext is captured in onCreateViewHolder and must be set
 * before getAppContext is called.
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

import appsync.ai.kotlintemplate.Activities.Categories;

import com.teamup.app_sync.AppSyncBackkgroundTint;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import app.billing.AppHelper;

import app.model.CategoriesResponseItem;

import app.ui.ViewIds;

public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    @NotNull
    private final ArrayList<CategoriesResponseItem> list;
    public Context appContext;

    public CategoryAdapter(@NotNull ArrayList<CategoriesResponseItem> list) {
        super();
        Intrinsics.checkNotNullParameter(list, "list");
        this.list = list;
    }

    private final void bind(View holder, int position) {
        ((LinearLayoutCompat) holder.findViewById(ViewIds.row_layout)).setOnClickListener(v -> openCategory(this, position, v));
    }

    /**
     * Writes the selection into the shared filter before finishing, then applies the fade
     * transition. The cast to Activity requires the RecyclerView's context to be the Activity
     * itself, because appContext comes from parent.getContext(); any other context type throws
     * ClassCastException. Id and name go through String.valueOf, so a null name is stored as the
     * text "null".
     */
    private static final void openCategory(CategoryAdapter adapter, int position, View v) {
        Categories.CategoryFilter filter = Categories.filter;
        filter.setSelected(true);
        filter.setCategoryId(String.valueOf(adapter.list.get(position).getId()));
        filter.setCategoryName(String.valueOf(adapter.list.get(position).getCategoryName()));
        ((Activity)adapter.getAppContext()).finish();
        AppHelper.applyFadeTransition(adapter.getAppContext());
    }

    /**
     * Even positions get light_white and odd ones white, so positions 0 and 2 share a tint while
     * position 1 differs.
     */
    private final void setBackground(RecyclerView.ViewHolder holder, int position) {
        if (position % 2 == 0) {
            AppSyncBackkgroundTint.setBackgroundTint(rappid.in.hotel.billing.R.color.light_white, (LinearLayoutCompat) holder.itemView.findViewById(ViewIds.row_layout), getAppContext());
        } else {
            AppSyncBackkgroundTint.setBackgroundTint(android.R.color.white, (LinearLayoutCompat) holder.itemView.findViewById(ViewIds.row_layout), getAppContext());
        }
    }

    /**
     * Throws an uninitialized-property exception if called before onCreateViewHolder has stored a
     * context.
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
     * Tints the row, attaches the tap listener for this position, then shows the category's name
     * and id.
     */
    @Override
    public void onBindViewHolder(@NotNull CategoryViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        View view = holder.itemView;
        this.setBackground(holder, position);
        Intrinsics.checkNotNullExpressionValue(holder.itemView, "holder.itemView");
        this.bind(holder.itemView, position);
        ((TextView)view.findViewById(ViewIds.category_name_txt)).setText(this.list.get(position).getCategoryName());
        ((TextView)view.findViewById(ViewIds.category_id_txt)).setText(this.list.get(position).getId());
    }

    /**
     * Stores the parent's context first, so that getAppContext works in setBackground and
     * openCategory.
     */
    @Override
    @NotNull
    public CategoryViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        this.setAppContext(context);
        LayoutInflater inflater = LayoutInflater.from(this.getAppContext());
        int layoutId = rappid.in.hotel.billing.R.layout.single_category;
        View view = inflater.inflate(layoutId, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    public final void setAppContext(@NotNull Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "<set-?>");
        this.appContext = appContext;
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CategoryViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }
}
