/*
 * Sends a request that marks a table as unoccupied. The server's Gson JsonObject reply and a
 * status JSONObject are published through two static LiveData holders. markTableUnoccupied clears
 * both holders and sends at most one request at a time under the inProgress flag. The Retrofit
 * callback releases the flag and fills the holders; on success the reply is passed on and then
 * replaced with null.
 */
package app.repository;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.billing.AppHelper;
import app.billing.ApiService;
import app.billing.SecureApiClient;

import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class TableSessionRepository {
    /**
     * Set before enqueue and cleared at the start of each callback. While it is true,
     * markTableUnoccupied clears the holders and returns without sending.
     */
    private static boolean inProgress;
    @NotNull
    public static final TableSessionRepository INSTANCE = new TableSessionRepository();
    @NotNull
    public static MutableLiveData<JsonObject> responseData = new MutableLiveData<>();
    @NotNull
    private static MutableLiveData<JSONObject> statusData = new MutableLiveData<>();
    /**
     * Reused for every outcome. Each callback overwrites its keys and passes the same instance to
     * statusData.
     */
    @NotNull
    private static JSONObject statusJson = new JSONObject();

    private TableSessionRepository() {
    }

    @NotNull
    public final MutableLiveData<JSONObject> getStatusData() {
        return statusData;
    }

    @NotNull
    public final JSONObject getStatusJson() {
        return statusJson;
    }

    @NotNull
    public final MutableLiveData<JsonObject> getResponseData() {
        return responseData;
    }

    public final void setInProgress(boolean value) {
        inProgress = value;
    }

    /**
     * Must run on the main thread because of setValue. For example, a call for a second table
     * while the first table's request is pending clears both holders but sends nothing for the
     * second table. Only the first table's reply then arrives.
     */
    public static void markTableUnoccupied(@NotNull String table_no) {
        responseData.setValue(null);
        statusData.setValue(null);
        if (!inProgress) {
            inProgress = true;
            // The current time, formatted with the pattern hh:mm, and the default time zone ID are
            // each encrypted with AppSyncEncryptDecrypt.Encrypt. They are sent with the email from
            // AppHelper.appConfig and the table number.
            String encryptedTime = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
            String encryptedTimeZone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
            ApiService apiService = SecureApiClient.getClient().create(ApiService.class);
            Call<JsonObject> request = apiService.mark_table_as_unoccupied(AppHelper.appConfig.getString("email"), table_no, encryptedTime, encryptedTimeZone);
            Callback<JsonObject> callback = new Callback<JsonObject>() {
                @Override
                public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                    // JSONObject.put declares JSONException; sneakyThrow rethrows anything caught
                    // here unchanged.
                    try {
                        TableSessionRepository.INSTANCE.setInProgress(false);
                        Log.wtf("Hulk-" + this.getClass().getName() + "-" + AppHelper.getCallerLineNumber(), "" + t);
                        JSONObject json = TableSessionRepository.INSTANCE.getStatusJson();
                        json.put("status", false);
                        json.put("message", "Failed to load data internally: onFailure-45");
                        // The Throwable object itself is stored under e.
                        json.put("e", t);
                        TableSessionRepository.INSTANCE.getStatusData().setValue(TableSessionRepository.INSTANCE.getStatusJson());
                        TableSessionRepository.INSTANCE.getResponseData().setValue(null);
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                @Override
                public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                    try {
                        // Released first, so the guard opens even if the status update below
                        // throws.
                        TableSessionRepository.INSTANCE.setInProgress(false);

                        try {
                            // Status is true for any reply Retrofit passes to onResponse. For a
                            // non-2xx status, body() is null.
                            JSONObject json = TableSessionRepository.INSTANCE.getStatusJson();
                            json.put("status", true);
                            json.put("message", "data loaded successfully");
                            json.put("e", "No error");
                            TableSessionRepository.INSTANCE.getStatusData().setValue(TableSessionRepository.INSTANCE.getStatusJson());
                            // Active observers get the reply synchronously, then null on the next
                            // line. An observer that is inactive here later reads only null.
                            TableSessionRepository.INSTANCE.getResponseData().setValue(response.body());
                            TableSessionRepository.INSTANCE.getResponseData().setValue(null);
                        } catch (Exception e) {
                            // Reached on an Exception from the puts or from observer code run
                            // inside setValue. It then reports false and clears the response.
                            Log.wtf("Hulk-" + this.getClass().getName() + "-" + AppHelper.getCallerLineNumber(), "" + e);
                            JSONObject json = TableSessionRepository.INSTANCE.getStatusJson();
                            json.put("status", false);
                            json.put("message", "Error loading data: catch-32");
                            json.put("e", e);
                            TableSessionRepository.INSTANCE.getStatusData().setValue(TableSessionRepository.INSTANCE.getStatusJson());
                            TableSessionRepository.INSTANCE.getResponseData().setValue(null);
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }
            };
            request.enqueue(callback);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
