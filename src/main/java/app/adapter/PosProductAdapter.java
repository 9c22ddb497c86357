/*
 * Shows sellable products as cards and keeps a quantity on each product object. Tapping the card
 * adds one, tapping minus removes one, a long press on minus clears the quantity, and tapping the
 * count opens a dialog for typing a number. Each change writes to the caller's list, refreshes the
 * count and minus views, and calls trigger on LocalShop's shared instance. Products whose portions
 * text has no "0" show a portions button that opens a dialog listing their portion items.
 * appContext comes from onCreateViewHolder and must be set before any dialog opens or image loads.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appsync.ai.kotlintemplate.Activities.LocalShop;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncKeyboardSettings;
import com.teamup.app_sync.AppSyncTextUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import app.model.PosProductResponseItem;
import app.model.PortionsItemsItem;

import app.ui.ViewIds;

public final class PosProductAdapter extends RecyclerView.Adapter<PosProductAdapter.PosProductViewHolder> {
    @NotNull
    private final ArrayList<PosProductResponseItem> list;
    /**
     * Set from the parent's context in onCreateViewHolder; the dialogs, the keyboard and Glide all
     * read it through getAppContext.
     */
    public Context appContext;
    private int billLimit;

    public PosProductAdapter(@NotNull ArrayList<PosProductResponseItem> list, int billLimit) {
        super();
        Intrinsics.checkNotNullParameter(list, "list");
        this.list = list;
        this.billLimit = billLimit;
    }

    /**
     * Shows the count and the minus button only while qty is above zero, and writes the count. A
     * qty of 0 hides both; a qty of 3 shows "3" with the minus. The handlers call this on the row
     * view directly instead of notifying the adapter.
     */
    private final void bind_qty(View holder, int position) {
        byte visibility;
        if (this.list.get(position).getQty() > 0) {
            visibility = View.VISIBLE;
        }else{
            visibility = View.GONE;
        }

        ((TextView)holder.findViewById(ViewIds.count_txt)).setVisibility(visibility);
        ((TextView)holder.findViewById(ViewIds.minus_txt)).setVisibility(visibility);
        ((TextView)holder.findViewById(ViewIds.count_txt)).setText(String.valueOf(this.list.get(position).getQty()));
    }

    /**
     * Attaches all row listeners. Each one captures both the position and the row view, so the
     * handlers update the visible row without a rebind. Rebinding replaces every listener.
     */
    private final void bind(View holder, int position) {
        ((CardView) holder.findViewById(ViewIds.product_card)).setOnClickListener(v -> incrementQuantity(this, position, holder, v));

        ((TextView) holder.findViewById(ViewIds.portions_txt)).setOnClickListener(v -> openPortionsIfPriced(this, position, holder, v));
        ((TextView) holder.findViewById(ViewIds.minus_txt)).setOnClickListener(v -> decrementQuantity(this, position, holder, v));

        ((TextView) holder.findViewById(ViewIds.minus_txt)).setOnLongClickListener(v -> clearQuantity(this, position, holder, v));

        ((TextView) holder.findViewById(ViewIds.count_txt)).setOnClickListener(v -> openQuantityDialog(this, holder, position, v));
    }

    /**
     * Adds one per tap, so 2 becomes 3, before redrawing the count and triggering LocalShop.
     */
    private static final void incrementQuantity(PosProductAdapter adapter, int position, View holder, View v) {
        adapter.list.get(position).setQty(adapter.list.get(position).getQty() + 1);

        adapter.bind_qty(holder, position);
        LocalShop.Companion.getInstance().trigger("ds");
    }

    /**
     * Uses the same test onBindViewHolder applies to hide the button: the dialog opens only if the
     * portions text contains no "0" character anywhere. A value of "0" keeps it closed and "2"
     * opens it.
     */
    private static final void openPortionsIfPriced(PosProductAdapter adapter, int position, View holder, View v) {
        if (!StringsKt.contains(adapter.list.get(position).getPortions(), "0", false)) {
            adapter.showPortionsDialog(position, holder);
        }
    }

    /**
     * The qty >= 1 guard keeps the count from going below zero. Going from 1 to 0 hides the count
     * and the minus through bind_qty.
     */
    private static final void decrementQuantity(PosProductAdapter adapter, int position, View holder, View v) {
        if (adapter.list.get(position).getQty() >= 1) {
            adapter.list.get(position).setQty(adapter.list.get(position).getQty() - 1);

            adapter.bind_qty(holder, position);
            LocalShop.Companion.getInstance().trigger("ds");
        }
    }

    /**
     * Resets any positive qty to 0 in one step. Returning true marks the long press as consumed,
     * so the ordinary click that decrements does not also fire.
     */
    private static final boolean clearQuantity(PosProductAdapter adapter, int position, View holder, View v) {
        if (adapter.list.get(position).getQty() >= 1) {

            adapter.list.get(position).setQty(0);

            adapter.bind_qty(holder, position);
            LocalShop.Companion.getInstance().trigger("ds");
        }
        return true;
    }

    private static final void openQuantityDialog(PosProductAdapter adapter, View holder, int position, View v) {
        adapter.showQuantityDialog(holder, position);
    }

    /**
     * Opens a number-entry dialog prefilled with the current qty and raises the keyboard on the
     * field. The dialog view is read from AppSyncCustomDialog.view2 right after showDialog.
     */
    private final void showQuantityDialog(View holder, int position) {
        AppSyncCustomDialog.showDialog(getAppContext(), rappid.in.hotel.billing.R.layout.dialog_enter_qty, rappid.in.hotel.billing.R.color.BlackTransparent, true);
        final View view = AppSyncCustomDialog.view2;
        Intrinsics.checkNotNullExpressionValue(view, "view2");
        (view.findViewById(ViewIds.close_img)).setOnClickListener(v -> dismissQuantityDialog(this, v));
        ((EditText) view.findViewById(ViewIds.qty_edt)).setText(String.valueOf(list.get(position).getQty()));
        ((EditText) view.findViewById(ViewIds.qty_edt)).requestFocus();


        AppSyncKeyboardSettings.showKeyBoard(getAppContext());
        ((EditText) view.findViewById(ViewIds.qty_edt)).setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's done action clicks submit, so done and the button both go through
            // saveQuantity. Returning true consumes that action; any other action returns false
            // and gets default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                ((Button) view.findViewById(ViewIds.submit_btn)).callOnClick();
                return true;
            }
            return false;
        });

        ((Button)view.findViewById(ViewIds.submit_btn)).setOnClickListener(v -> saveQuantity(view, this, position, v));
    }

    /**
     * Anything that is not an int, such as "1.5" or a value above 2147483647, is refused like empty
     * input. Unlike the tap handlers, this rebinds the row with notifyItemChanged after closing the
     * dialog.
     */
    private static final void saveQuantity(View dialogView, PosProductAdapter adapter, int position, View v) {
        String qty = ((EditText)dialogView.findViewById(ViewIds.qty_edt)).getText().toString();
        Integer qtyNumber = StringsKt.toIntOrNull(qty);
        // A failed parse passes null, so the same check refuses it with "qty required". For
        // example, "abc" yields null and is refused, while "4" passes.
        if (AppSyncTextUtils.check_empty_and_null(qtyNumber == null ? null : qty, adapter.getAppContext(), "qty required")) {
            // Reached only with a parsed value, so unboxing qtyNumber here meets a non-null
            // Integer.
            adapter.list.get(position).setQty(qtyNumber);

            AppSyncCustomDialog.stopPleaseWaitDialog(adapter.getAppContext());
            adapter.notifyItemChanged(position);

            LocalShop.Companion.getInstance().trigger("ds");
        }
    }

    private static final void dismissQuantityDialog(PosProductAdapter adapter, View v) {
        AppSyncCustomDialog.stopPleaseWaitDialog(adapter.getAppContext());
    }

    /**
     * Opens a dialog listing the product's portion items. A new empty list is handed to
     * PortionAdapter together with the row's portions_txt view, and the adapter is attached. Only
     * then is the list filled from the product's portionsItems, and the final notifyDataSetChanged
     * is what makes those items appear. The dialog's list is a separate ArrayList, so adding to or
     * removing from it leaves the product's own list unchanged.
     */
    private final void showPortionsDialog(int position, View holder) {
        AppSyncCustomDialog.showDialog(getAppContext(), rappid.in.hotel.billing.R.layout.dialog_show_portions, rappid.in.hotel.billing.R.color.BlackTransparent, true);
        final View view = AppSyncCustomDialog.view2;
        Intrinsics.checkNotNullExpressionValue(view, "view2");
        (view.findViewById(ViewIds.close_img)).setOnClickListener(v -> dismissPortionsDialog(this, v));

        ((Button) view.findViewById(ViewIds.ok_btn)).setOnClickListener(v -> triggerClose(view, v));

        ArrayList<PortionsItemsItem> portions = new ArrayList<>();
        TextView portionsText = holder.findViewById(ViewIds.portions_txt);

        RecyclerView.Adapter<PortionAdapter.PortionViewHolder> portionAdapter = new PortionAdapter(portions, portionsText);
        ((RecyclerView) view.findViewById(ViewIds.portions_recycler)).setLayoutManager(new LinearLayoutManager(this.getAppContext()));
        ((RecyclerView)view.findViewById(ViewIds.portions_recycler)).setAdapter(portionAdapter);
        // Each element is null-checked as it is copied, so a null portion item ends the copy with
        // an exception.
        Iterator<PortionsItemsItem> portionIterator = list.get(position).getPortionsItems().iterator();

        while (portionIterator.hasNext()) {
            PortionsItemsItem portion = portionIterator.next();
            Intrinsics.checkNotNullExpressionValue(portion, "portion");
            portions.add(portion);
        }

        portionAdapter.notifyDataSetChanged();
    }

    private static final void dismissPortionsDialog(PosProductAdapter adapter, View v) {
        AppSyncCustomDialog.stopPleaseWaitDialog(adapter.getAppContext());
    }

    /**
     * OK closes the dialog by clicking close_img, so OK and close share dismissPortionsDialog.
     */
    private static final void triggerClose(View dialogView, View v) {
        ((ImageView)dialogView.findViewById(ViewIds.close_img)).callOnClick();
    }

    /**
     * Stores the parent's context before inflating single_pos_product; getAppContext relies on it
     * for every later dialog and image load.
     */
    @Override
    @NotNull
    public PosProductViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        setAppContext(context);
        LayoutInflater inflater = LayoutInflater.from(getAppContext());
        int layoutId = rappid.in.hotel.billing.R.layout.single_pos_product;
        View view = inflater.inflate(layoutId, parent, false);
        return new PosProductViewHolder(view);
    }

    public final void setAppContext(@NotNull Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "<set-?>");
        this.appContext = appContext;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    /**
     * Throws an uninitialized-property exception if read before onCreateViewHolder has run.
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
     * Fills the name, price, image and portions button, then the qty views and listeners. The
     * price is shown with "/-" appended, so a price of 120 appears as "120/-".
     */
    @Override
    public void onBindViewHolder(@NotNull PosProductViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        View view = holder.itemView;

        ((TextView)view.findViewById(ViewIds.product_name_txt)).setText(String.valueOf(this.list.get(position).getTitle()));


        ((TextView)view.findViewById(ViewIds.product_price_txt)).setText(this.list.get(position).getPrice() + "/-");
        try {
            RequestManager requestManager = Glide.with(this.getAppContext());
            // Loads the full image, plus a second request for the same URL resized to 100 by 100
            // as a thumbnail, which can show while the full image loads.
            RequestBuilder<Drawable> thumbRequest = requestManager.load(this.list.get(position).getImgUrl()).thumbnail(Glide.with(this.getAppContext()).load(this.list.get(position).getImgUrl()).override(100, 100));


            // The placeholder drawable fills the circle until either request delivers an image.
            RequestBuilder<Drawable> placeholderRequest = thumbRequest.placeholder(rappid.in.hotel.billing.R.drawable.image_place_holder);

            placeholderRequest.into(((CircleImageView)view.findViewById(ViewIds.product_img)));
        } catch (Exception e) {
            // image loading failures are ignored
        }

        // Hides the portions button for any portions text containing "0", matching
        // openPortionsIfPriced. Both branches set visibility because rows are recycled and can
        // carry the previous item's state.
        if (StringsKt.contains(this.list.get(position).getPortions(), "0", false)) {
            ((TextView)view.findViewById(ViewIds.portions_txt)).setVisibility(View.GONE);
        } else {
            ((TextView)view.findViewById(ViewIds.portions_txt)).setVisibility(View.VISIBLE);
        }

        // bind_qty runs on every bind, because recycled rows otherwise keep the previous product's
        // count and minus visibility.
        this.bind_qty(holder.itemView, position);
        Intrinsics.checkNotNullExpressionValue(holder.itemView, "holder.itemView");
        this.bind(holder.itemView, position);
    }

    public static final class PosProductViewHolder extends RecyclerView.ViewHolder {
        public PosProductViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }
}
