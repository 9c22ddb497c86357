/*
 * Bills a single item: the user types a quantity on an on-screen digit keypad, and the print
 * button multiplies it by the item's unit price and prints a receipt on the first paired Bluetooth
 * thermal printer. The item name and unit price are static, so they outlive this activity; when no
 * name is set, onCreate opens Products, and onResume takes over the chosen product once Products
 * marks it pending. Bill numbers come from a per-date counter in AppHelper.appConfig that advances
 * each time a receipt is built. After a print the quantity field is cleared and the new bill
 * button appears, and any failure shows a toast instead.
 */
package appsync.ai.kotlintemplate.Activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dantsu.escposprinter.EscPosPrinter;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.dantsu.escposprinter.textparser.PrinterTextParserImg;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncPermissions;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;

import app.billing.AppHelper;
import app.billing.PreferenceStore;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

import rappid.in.hotel.billing.R;

public final class ProceedForSingle extends AppCompatActivity {

    /**
     * Price of the chosen product, static and set through Companion from onResume; it stays 0.0
     * until a product is taken over.
     */
    private static double unitPrice;
    public static final Companion Companion = new Companion();
    /**
     * Empty until a product is chosen; onCreate uses this emptiness to decide whether to open
     * Products.
     */
    private static String itemName = "";
    public Context appContext;
    /**
     * Parsed from the quantity field on each print and used again in the receipt lines.
     */
    private double quantity;
    /**
     * Quantity times unitPrice, e.g. 3 times 25.0 gives 75.0, printed on the total line.
     */
    private double total;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    // Returns today's bill number; bumps and stores it when asked to, or when none is stored yet.
    private final int nextBillNumber(boolean advance) {
        PreferenceStore appConfig = AppHelper.appConfig;
        Integer storedBillNo;
        if (appConfig != null) {
            // The key embeds today's date, so each date keeps its own counter.
            storedBillNo = appConfig.getInt("bill_no_" + AppSyncCurrentDate.getDate());
        } else {
            storedBillNo = null;
        }
        // Throws NullPointerException when AppHelper.appConfig is null, before anything is stored.
        Objects.requireNonNull(storedBillNo);
        int billNo = storedBillNo;
        // Example: with 4 stored, advance true stores and returns 5, while false returns 4. With
        // 0 stored, either call stores and returns 1, so the first bill of a date is 1.
        if (advance || billNo == 0) {
            billNo++;
            PreferenceStore preferenceStore = AppHelper.appConfig;
            Objects.requireNonNull(preferenceStore);
            preferenceStore.putInt("bill_no_" + AppSyncCurrentDate.getDate(), billNo);
        }
        return billNo;
    }

    private final void appendDigit(TextView view) {
        // The pressed key's own text is the digit, trimmed, so the keypad labels decide what gets
        // typed.
        String digit = StringsKt.trim(view.getText().toString()).toString();
        // For example, the field holding "1" and key "2" give "12"; nothing here limits the length
        // or leading zeros.
        String old = StringsKt.trim(((EditText) getCachedView(R.id.quantity_edt)).getText().toString()).toString();
        ((EditText) getCachedView(R.id.quantity_edt)).setText(old + digit);
    }

    private final void requestBluetoothPermissions() {
        // Asked for only from the print failure path, and only on Android 12 and later.
        AppSyncPermissions.askPermissions(this, new String[]{"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"});
    }

    private final void hideProgressBar() {
        getCachedView(R.id.progress_bar).setVisibility(View.GONE);
    }

    private final void validateAndCalculate() {
        String quantityText = ((EditText) getCachedView(R.id.quantity_edt)).getText().toString();
        // Parses and prints only when this check returns true; digits from the keypad parse to a
        // whole number, e.g. "12" gives 12.0.
        if (AppSyncTextUtils.check_empty_and_null(quantityText, getAppContext(), "Please enter quantity")) {
            quantity = Double.parseDouble(quantityText);
            // Uses the static unitPrice, so with no product taken over the total is 0.0.
            total = quantity * unitPrice;
            printReceipt();
        }
    }

    private final void printReceipt() {
        try {
            // The bill's date and time columns are formatted with this locale.
            Locale locale = new Locale("id", "ID");
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", locale);
            SimpleDateFormat billDate = new SimpleDateFormat("dd/MM/yyyy", locale);
            SimpleDateFormat billTime = new SimpleDateFormat("hh:mm:ss a", locale);
            NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(locale);
            // The first paired Bluetooth printer is used; when none is found this null check
            // throws and the catch shows the error toast.
            BluetoothConnection printerConnection = BluetoothPrintersConnections.selectFirstPaired();
            Objects.requireNonNull(printerConnection);
            // By the library's constructor these mean a 203 dpi printer, 80 mm paper and 48
            // characters per line.
            EscPosPrinter escPosPrinter = new EscPosPrinter(printerConnection, 203, 80.0f, 48);
            // [L], [C] and [R] set alignment and the tags set bold, size and an embedded image;
            // nextBillNumber(true) runs while this string is built, so the counter is stored
            // before printing starts and stays advanced even if printing then throws.
            String header = "[L]<img>" + PrinterTextParserImg.bitmapToHexadecimalString(escPosPrinter, getApplicationContext().getResources().getDrawableForDensity(R.drawable.thermal_vada_pav, DisplayMetrics.DENSITY_HIGH)) + "</img>\n[C]<b><font size='big'>" + AppHelper.appConfig.getString("app_name") + "</font></b>\n[C]Sample Store, Example Road, 000000\n[C]Ph. 0000000000\n[C]===============================================\n[C]<b>Invoice : " + nextBillNumber(true) + "</b>\n[L]Date: " + billDate.format(new Date()) + "[R]Time: " + billTime.format(new Date()) + "\n[C]-----------------------------------------------\n[L]<b>Item</b>[R]<b>Qty</b>[R]<b>Rate</b>[R]<b>Amount</b>\n[C]-----------------------------------------------\n";
            // Quantity and price print as doubles, e.g. 12.0 at 15.0 giving an amount of 180.0.
            String body = header + "[L]" + itemName + "[R]<b>" + quantity + "</b>[R]" + unitPrice + "[R]" + quantity * unitPrice + "\n";
            escPosPrinter.printFormattedText(body + "[C]-----------------------------------------------\n[L]<b>Total:[R]" + total + "/-</b>\n[C]===============================================\n[C]" + AppHelper.appConfig.getString("footer_note"));
            // Disconnects once the whole receipt has been sent.
            escPosPrinter.disconnectPrinter();
            getCachedView(R.id.new_bill_btn).setVisibility(View.VISIBLE);
            ((TextView) getCachedView(R.id.bill_no_txt)).setText("" + nextBillNumber(false));
            ((EditText) getCachedView(R.id.quantity_edt)).setText("");
        } catch (Exception e) {
            // On Android 12 and later a failure also asks again for the Bluetooth connect and scan
            // permissions, which are runtime permissions there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                requestBluetoothPermissions();
            }
            AppSyncToast.showToast(getAppContext(), "Error printing receipt");
            // The log tag carries the class name and the caller line number from AppHelper.
            Log.wtf("Hulk-" + ProceedForSingle.class.getName() + "-" + AppHelper.getCallerLineNumber(), "err : " + e);
            e.printStackTrace();
        }
    }

    private final void setupKeypadListeners() {
        final ProceedForSingle proceedForSingle = ProceedForSingle.this;
        // Close finishes this activity with a fade.
        getCachedView(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                onCloseClicked(proceedForSingle, it);
            }
        });
        // The clear icon removes one character from the end of the quantity.
        getCachedView(R.id.clear_img).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                onBackspaceClicked(proceedForSingle, it);
            }
        });
        // Print validates the quantity, works out the total, then prints.
        getCachedView(R.id.print_btn).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                onSubmitClicked(proceedForSingle, it);
            }
        });
        // Each digit key is wired the same way: its handler passes the key view to appendDigit.
        TextView one_txt = (TextView) getCachedView(R.id.one_txt);
        one_txt.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                onOneClicked(proceedForSingle, it);
            }
        });
        TextView two_txt = (TextView) getCachedView(R.id.two_txt);
        two_txt.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                onTwoClicked(proceedForSingle, it);
            }
        });
        TextView three_txt = (TextView) getCachedView(R.id.three_txt);
        three_txt.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                onThreeClicked(proceedForSingle, it);
            }
        });
        TextView four_txt = (TextView) getCachedView(R.id.four_txt);
        four_txt.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                onFourClicked(proceedForSingle, it);
            }
        });
        TextView five_txt = (TextView) getCachedView(R.id.five_txt);
        five_txt.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                onFiveClicked(proceedForSingle, it);
            }
        });
        TextView six_txt = (TextView) getCachedView(R.id.six_txt);
        six_txt.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                onSixClicked(proceedForSingle, it);
            }
        });
        TextView seven_txt = (TextView) getCachedView(R.id.seven_txt);
        seven_txt.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                onSevenClicked(proceedForSingle, it);
            }
        });
        TextView eight_txt = (TextView) getCachedView(R.id.eight_txt);
        eight_txt.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                onEightClicked(proceedForSingle, it);
            }
        });
        TextView nine_txt = (TextView) getCachedView(R.id.nine_txt);
        nine_txt.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                onNineClicked(proceedForSingle, it);
            }
        });
        TextView zero_txt = (TextView) getCachedView(R.id.zero_txt);
        zero_txt.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                onZeroClicked(proceedForSingle, it);
            }
        });
    }

    private static final void onCloseClicked(ProceedForSingle proceedForSingle, View it) {
        // The activity finishes first, then the fade transition is applied.
        proceedForSingle.finish();
        AppHelper.applyFadeTransition(proceedForSingle.getAppContext());
    }

    private static final void onBackspaceClicked(ProceedForSingle proceedForSingle, View it) {
        // Deletes only when check_empty returns true; e.g. "125" becomes "12". Editable.delete
        // edits the field's text and returns it, and that text is set back.
        if (AppSyncTextUtils.check_empty(((EditText) proceedForSingle.getCachedView(R.id.quantity_edt)).getText().toString())) {
            ((EditText) proceedForSingle.getCachedView(R.id.quantity_edt)).setText(((EditText) proceedForSingle.getCachedView(R.id.quantity_edt)).getText().delete(((EditText) proceedForSingle.getCachedView(R.id.quantity_edt)).length() - 1, ((EditText) proceedForSingle.getCachedView(R.id.quantity_edt)).length()));
        }
    }

    private static final void onFourClicked(ProceedForSingle proceedForSingle, View it) {
        // The key is read again through the view cache rather than from the clicked view passed
        // in.
        TextView four_txt = (TextView) proceedForSingle.getCachedView(R.id.four_txt);
        proceedForSingle.appendDigit(four_txt);
    }

    private static final void onThreeClicked(ProceedForSingle proceedForSingle, View it) {
        TextView three_txt = (TextView) proceedForSingle.getCachedView(R.id.three_txt);
        proceedForSingle.appendDigit(three_txt);
    }

    private static final void onTwoClicked(ProceedForSingle proceedForSingle, View it) {
        TextView two_txt = (TextView) proceedForSingle.getCachedView(R.id.two_txt);
        proceedForSingle.appendDigit(two_txt);
    }

    private static final void onOneClicked(ProceedForSingle proceedForSingle, View it) {
        TextView one_txt = (TextView) proceedForSingle.getCachedView(R.id.one_txt);
        proceedForSingle.appendDigit(one_txt);
    }

    private static final void onSubmitClicked(ProceedForSingle proceedForSingle, View it) {
        proceedForSingle.validateAndCalculate();
    }

    private static final void onZeroClicked(ProceedForSingle proceedForSingle, View it) {
        TextView zero_txt = (TextView) proceedForSingle.getCachedView(R.id.zero_txt);
        proceedForSingle.appendDigit(zero_txt);
    }

    private static final void onNineClicked(ProceedForSingle proceedForSingle, View it) {
        TextView nine_txt = (TextView) proceedForSingle.getCachedView(R.id.nine_txt);
        proceedForSingle.appendDigit(nine_txt);
    }

    private static final void onEightClicked(ProceedForSingle proceedForSingle, View it) {
        TextView eight_txt = (TextView) proceedForSingle.getCachedView(R.id.eight_txt);
        proceedForSingle.appendDigit(eight_txt);
    }

    private static final void onSevenClicked(ProceedForSingle proceedForSingle, View it) {
        TextView seven_txt = (TextView) proceedForSingle.getCachedView(R.id.seven_txt);
        proceedForSingle.appendDigit(seven_txt);
    }

    private static final void onSixClicked(ProceedForSingle proceedForSingle, View it) {
        TextView six_txt = (TextView) proceedForSingle.getCachedView(R.id.six_txt);
        proceedForSingle.appendDigit(six_txt);
    }

    private static final void onFiveClicked(ProceedForSingle proceedForSingle, View it) {
        TextView five_txt = (TextView) proceedForSingle.getCachedView(R.id.five_txt);
        proceedForSingle.appendDigit(five_txt);
    }

    // Finds a view by id and keeps it for later lookups.
    public View getCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        // A cache miss falls back to findViewById; a null result is returned without being stored.
        if (view == null) {
            View v = findViewById(id);
            if (v != null) {
                map.put(id, v);
                return v;
            }
            return null;
        }
        return view;
    }

    /**
     * Throws IllegalStateException until onCreate has called setAppContext.
     */
    public final Context getAppContext() {
        Context context = this.appContext;
        if (context != null) {
            return context;
        }
        throw new IllegalStateException("appContext has not been initialized");
    }

    public final void setAppContext(Context context) {
        this.appContext = context;
    }

    @Override
    public void onBackPressed() {
        // Back opens the close-app dialog instead of finishing this activity.
        AppHelper.Companion.showCloseAppDialog(getAppContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSyncChangeNavigationColor.change(this);
        Context context = ProceedForSingle.this;
        setContentView(R.layout.activity_proceed_for_single);
        // Set before anything reads getAppContext, which throws while the field is null.
        setAppContext(context);
        SplashScreen.Companion.attachActivity(this);
        hideProgressBar();
        setupKeypadListeners();
        // With no item yet, the Products screen picks one; onResume takes it over.
        if (itemName.isEmpty()) {
            // Products opens on top; this activity stays beneath it and receives the choice in
            // onResume.
            AppHelper.INSTANCE.startActivity2(context, Products.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reading, so each choice is taken over once; e.g. a price of
        // 40 becomes unitPrice 40.0.
        if (Products.Companion.isPending()) {
            Products.Companion.setPending(false);
            Companion.setItemName(String.valueOf(Products.Companion.selectedProduct().getName()));
            // The price passes through String.valueOf, so a null price becomes "null" and
            // parseDouble throws NumberFormatException.
            Companion.setUnitPrice(Double.parseDouble(String.valueOf(Products.Companion.selectedProduct().getPrice())));
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Writes the static price read by validateAndCalculate and printReceipt.
         */
        public final void setUnitPrice(double value) {
            unitPrice = value;
        }

        /**
         * Writes the static name that onCreate checks and the receipt prints.
         */
        public final void setItemName(String value) {
            itemName = value;
        }
    }
}
