/*
 * Fetches the order details for one table number and hands the outcome to observers through two
 * LiveData holders: one for the parsed reply and one for a status JSONObject with status, message
 * and e keys. requestOrderDetails clears both holders and sends at most one request at a time
 * behind the inProgress flag. The Retrofit callback clears the flag and fills the holders. All
 * state is static, so INSTANCE's getters and the static fields reach the same objects.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.billing.AppHelper;
import app.billing.ApiService;
import app.billing.SecureApiClient;

import appsync.ai.kotlintemplate.Reqs.OrderDetailsAppResponse;

import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class OrderDetailsRepository {
    /**
     * Set before enqueue and cleared by either callback. While it is true, requestOrderDetails
     * still clears both holders but sends nothing, so the pending call's callback is the one that
     * fills them.
     */
    private static boolean inProgress;
    @NotNull
    public static final OrderDetailsRepository INSTANCE = new OrderDetailsRepository();
    @NotNull
    public static MutableLiveData<OrderDetailsAppResponse> responseData = new MutableLiveData<>();
    @NotNull
    private static MutableLiveData<JSONObject> statusData = new MutableLiveData<>();
    /**
     * One JSONObject is reused for every outcome. Each callback overwrites its keys and passes the
     * same instance to statusData, so a reference kept by an observer changes with the next
     * result.
     */
    @NotNull
    private static JSONObject statusJson = new JSONObject();

    private OrderDetailsRepository() {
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
    public final MutableLiveData<OrderDetailsAppResponse> getResponseData() {
        return responseData;
    }

    /**
     * Called from the callbacks through INSTANCE to release the guard once a reply or failure
     * arrives.
     */
    public final void setInProgress(boolean value) {
        inProgress = value;
    }

    /**
     * Must run on the main thread, because LiveData.setValue requires it. When
     * AppHelper.isEmulator returns true, only a toast is shown and neither holder is touched.
     */
    public static void requestOrderDetails(@NotNull Context appContext, @NotNull String table_no) {
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
        } else {
            // Both holders are cleared before the inProgress check, so a second call made while a
            // request is pending still resets what observers see.
            responseData.setValue(null);
            statusData.setValue(null);
            if (!inProgress) {
                inProgress = true;
                // The current time, formatted with the pattern hh:mm, and the device's default
                // time zone ID are each passed through AppSyncEncryptDecrypt.Encrypt. Both are
                // sent with the email from AppHelper.appConfig and the table number.
                String encryptedTime = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
                String encryptedTimeZone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
                ApiService apiService = SecureApiClient.getClient().create(ApiService.class);
                Call<OrderDetailsAppResponse> request = apiService.getOrderDetails(AppHelper.appConfig.getString("email"), table_no, encryptedTime, encryptedTimeZone);
                Callback<OrderDetailsAppResponse> callback = new Callback<OrderDetailsAppResponse>() {
                    @Override
                    public void onFailure(@NotNull Call<OrderDetailsAppResponse> call, @NotNull Throwable t) {
                        // JSONObject.put declares the checked JSONException, so the body is
                        // wrapped and anything thrown is rethrown unchanged through sneakyThrow.
                        try {
                            // Closes the AppSyncPleaseWait dialog and shows a toast before the
                            // guard is cleared; in this file, only the failure path touches the
                            // dialog.
                            AppSyncPleaseWait.stopDialog(appContext);
                            AppSyncToast.showToast(appContext, "Failed");
                            OrderDetailsRepository.INSTANCE.setInProgress(false);
                            // The tag holds the anonymous callback's class name, such as
                            // OrderDetailsRepository$1, plus the value from
                            // AppHelper.getCallerLineNumber.
                            Log.wtf("Hulk-" + this.getClass().getName() + "-" + AppHelper.getCallerLineNumber(), "" + t);
                            JSONObject json = OrderDetailsRepository.INSTANCE.getStatusJson();
                            json.put("status", false);
                            json.put("message", "Failed to load data internally: onFailure-45");
                            // The Throwable object itself is stored under e, not its text.
                            json.put("e", t);
                            OrderDetailsRepository.INSTANCE.getStatusData()
                                    .setValue(OrderDetailsRepository.INSTANCE.getStatusJson());
                            OrderDetailsRepository.INSTANCE.getResponseData()
                                    .setValue(null);
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }

                    @Override
                    public void onResponse(@NotNull Call<OrderDetailsAppResponse> call,
                            @NotNull Response<OrderDetailsAppResponse> response) {
                        try {
                            // The guard is released first, so a later call can send again even if
                            // building the status below throws.
                            OrderDetailsRepository.INSTANCE.setInProgress(false);

                            // Status is set to true for every reply that reaches onResponse. When
                            // Retrofit reports a non-2xx status, body() is null, and that null is
                            // what gets passed on as the response.
                            try {
                                JSONObject json = OrderDetailsRepository.INSTANCE.getStatusJson();
                                json.put("status", true);
                                json.put("message", "data loaded successfully");
                                json.put("e", "No error");
                                // Status goes out before the body, so status observers run before
                                // response observers see data.
                                OrderDetailsRepository.INSTANCE.getStatusData()
                                        .setValue(OrderDetailsRepository.INSTANCE.getStatusJson());
                                // setValue dispatches at once to active observers, so they get the
                                // body here and then null on the next line. An observer that is
                                // inactive at this point sees only the final null.
                                OrderDetailsRepository.INSTANCE.getResponseData().setValue(response.body());
                                OrderDetailsRepository.INSTANCE.getResponseData()
                                        .setValue(null);
                            } catch (Exception e) {
                                Log.wtf("Hulk-" + this.getClass().getName()
                                        + "-" + AppHelper.getCallerLineNumber(), "" + e);
                                JSONObject json = OrderDetailsRepository.INSTANCE.getStatusJson();
                                json.put("status", false);
                                json.put("message", "Error loading data: catch-32");
                                json.put("e", e);
                                OrderDetailsRepository.INSTANCE.getStatusData()
                                        .setValue(OrderDetailsRepository.INSTANCE.getStatusJson());
                                OrderDetailsRepository.INSTANCE.getResponseData()
                                        .setValue(null);
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }
                };
                request.enqueue(callback);
            }
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
