/*
 * Holds the state for starting an order at a table, as a singleton with only static fields.
 * startOrder is an instance method, so callers reach it through INSTANCE. It turns away emulators,
 * clears tableLookup and result, and enqueues startOrder unless one is pending.
 * TableLookupCallback then posts the reply and releases the flag.
 */
package app.repository;

import android.content.Context;

import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import app.billing.ApiService;
import app.billing.AppHelper;
import app.billing.SecureApiClient;

import androidx.lifecycle.MutableLiveData;

import org.json.JSONObject;

public final class TableLookupRepository {
    /**
     * Set at enqueue and cleared only by TableLookupCallback through setLoading; while it is true,
     * further startOrder calls send nothing.
     */
    private static boolean loading;

    public static final TableLookupRepository INSTANCE = new TableLookupRepository();

    public static MutableLiveData<JsonObject> tableLookup = new MutableLiveData<>();

    private static MutableLiveData<JSONObject> result = new MutableLiveData<>();

    private static JSONObject responseJson = new JSONObject();

    private TableLookupRepository() {}


    public final MutableLiveData<JSONObject> getResult() {
        return result;
    }

    public final JSONObject getResponseJson() {
        return responseJson;
    }


    public final MutableLiveData<JsonObject> getTableLookup() {
        return tableLookup;
    }

    /**
     * Must run on the main thread, since it calls setValue on both fields.
     */
    public final void startOrder(Context appContext, String table_no) {
        // The emulator check comes before the reset, so a refused call only shows a toast and
        // keeps the previous values.
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }

        // Reset previous states
        tableLookup.setValue(null);
        result.setValue(null);

        // A call made during a pending request has already cleared both fields; the pending reply
        // refills them.
        if (loading) return;
        loading = true;


        // The hh:mm clock value and the default zone ID are each encrypted, while table_no is sent
        // as given.
        String currentTime = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String timeZone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());


        // The email is read from AppHelper.appConfig at call time, and appContext goes to the
        // callback for its failure dialog and toast.
        SecureApiClient.getClient().create(ApiService.class)
                .startOrder(
                        AppHelper.appConfig.getString("email"),
                        table_no,
                        currentTime,
                        timeZone
                ).enqueue(new TableLookupCallback(appContext));
    }

    public final void setLoading(boolean loading) {
        TableLookupRepository.loading = loading;
    }

}
