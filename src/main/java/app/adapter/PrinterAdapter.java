/*
 * Lists printers by name and address. Tapping a row shows its progress bar and connects that
 * printer on a new background thread. On success the printer is stored through
 * LocalShop.Companion.setSelectedBluetoothPrinter and the please-wait dialog is closed. On failure
 * the progress bar is hidden, the error is logged and a toast is shown. Every screen change from
 * the thread goes through a Handler on the main looper, and appContext is set in
 * onCreateViewHolder.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import appsync.ai.kotlintemplate.Activities.LocalShop;

import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncToast;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import app.billing.AppHelper;

import app.model.PrinterRequest;

import app.ui.ViewIds;

public final class PrinterAdapter extends RecyclerView.Adapter<PrinterAdapter.PrinterViewHolder> {

    @NotNull
    private final ArrayList<PrinterRequest> list;
    public Context appContext;

    public PrinterAdapter(@NotNull ArrayList<PrinterRequest> list) {
        super();
        Intrinsics.checkNotNullParameter(list, "list");
        this.list = list;
    }

    private final void bind(View holder, int position) {
        ((LinearLayoutCompat) holder.findViewById(ViewIds.row_layout)).setOnClickListener(v -> selectPrinter(holder, this, position, v));
    }

    private static final void selectPrinter(View holder, PrinterAdapter adapter, int position, View v) {
        ((ProgressBar) holder.findViewById(ViewIds.progress_bar)).setVisibility(View.VISIBLE);

        // connectPrinter runs on a background thread, so a slow connect() never holds the main
        // thread; what it does to the screen is posted back to the main thread through handler.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> connectPrinter(adapter, position, holder, handler)).start();
    }

    /**
     * Runs off the main thread. connect() blocks this thread until it returns or throws, and any
     * exception thrown inside the try, including one from the list access, lands in the catch.
     * Posts from this thread to the same handler run on the main thread in the order they were
     * posted, so the printer is selected before the dialog closes.
     */
    private static final void connectPrinter(PrinterAdapter adapter, int position, View holder, Handler handler) {
        try {
            adapter.list.get(position).getPrinter().connect();

            handler.post(() -> LocalShop.Companion.setSelectedBluetoothPrinter(adapter.list.get(position).getPrinter()));

            handler.post(() -> AppSyncCustomDialog.stopPleaseWaitDialog(adapter.getAppContext()));
        } catch (Exception e) {
            handler.post(() -> ((ProgressBar) holder.findViewById(ViewIds.progress_bar)).setVisibility(View.GONE));
            // Logs at wtf level with a tag that joins the class name and the result of
            // AppHelper.getCallerLineNumber(). It runs on the background thread, which Log
            // permits.
            Log.wtf("Hulk-" + adapter.getClass().getName() + "-" + AppHelper.getCallerLineNumber(), "Err : " + e);
            handler.post(() -> AppSyncToast.showToast(adapter.getAppContext(), "Failed to connect"));
        }
    }

    /**
     * Throws an uninitialized-property exception if read before onCreateViewHolder has run; the
     * tasks posted by connectPrinter read it on the main thread.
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
     * Attaches the tap listener and shows the printer's name and address; String.valueOf turns a
     * null into the text "null".
     */
    @Override
    public void onBindViewHolder(@NotNull PrinterViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        View view = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(holder.itemView, "holder.itemView");
        this.bind(holder.itemView, position);
        ((TextView)view.findViewById(ViewIds.printer_name_txt)).setText(String.valueOf(this.list.get(position).getPrinterName()));
        ((TextView)view.findViewById(ViewIds.printer_address_txt)).setText(String.valueOf(this.list.get(position).getAddress()));
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @Override
    @NotNull
    public PrinterViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        // Stores the parent's context before inflating single_printer; the posted dismiss and
        // toast rely on it.
        this.setAppContext(context);
        LayoutInflater inflater = LayoutInflater.from(this.getAppContext());
        int layoutId = rappid.in.hotel.billing.R.layout.single_printer;
        View view = inflater.inflate(layoutId, parent, false);
        return new PrinterViewHolder(view);
    }

    public final void setAppContext(@NotNull Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "<set-?>");
        this.appContext = appContext;
    }

    public static final class PrinterViewHolder extends RecyclerView.ViewHolder {
        public PrinterViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }
}
