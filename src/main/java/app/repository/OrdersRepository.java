/*
 * Loads the order list for the email held in AppHelper.appConfig. It publishes the outcome through
 * a response LiveData and a status LiveData carrying a reused JSONObject. requestOrders is an
 * instance method called on INSTANCE; it clears both holders and sends one request at a time under
 * the inProgress flag. The Retrofit callback releases the flag and fills the holders.
 */
package app.repository;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.billing.AppHelper;
import app.billing.ApiService;
import app.billing.SecureApiClient;

import appsync.ai.kotlintemplate.Reqs.OrdersAppResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class OrdersRepository {
    /**
     * Guards against overlapping requests. It is set before enqueue and cleared at the start of
     * each callback.
     */
    private static boolean inProgress;
    @NotNull
    public static final OrdersRepository INSTANCE = new OrdersRepository();
    @NotNull
    private static MutableLiveData<OrdersAppResponse> responseData = new MutableLiveData<>();
    @NotNull
    private static MutableLiveData<JSONObject> statusData = new MutableLiveData<>();
    @NotNull
    private static JSONObject statusJson = new JSONObject();

    private OrdersRepository() {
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
    public final MutableLiveData<OrdersAppResponse> getResponseData() {
        return responseData;
    }

    public final void setInProgress(boolean value) {
        inProgress = value;
    }

    /**
     * Must run on the main thread because of setValue. For example, a call made while a request is
     * pending clears both holders and returns without sending; when the pending reply arrives, its
     * callback fills them.
     */
    public final void requestOrders() {
        responseData.setValue(null);
        statusData.setValue(null);
        if (!inProgress) {
            inProgress = true;
            ApiService apiService = SecureApiClient.getClient().create(ApiService.class);
            Call<OrdersAppResponse> request = apiService.getOrders(AppHelper.appConfig.getString("email"));
            Callback<OrdersAppResponse> callback = new Callback<OrdersAppResponse>() {
                @Override
                public void onFailure(@NotNull Call<OrdersAppResponse> call, @NotNull Throwable t) {
                    // The try exists because JSONObject.put declares JSONException; sneakyThrow
                    // rethrows whatever is caught unchanged.
                    try {
                        OrdersRepository.INSTANCE.setInProgress(false);
                        Log.wtf("Hulk-" + this.getClass().getName() + "-" + AppHelper.getCallerLineNumber(), "" + t);
                        JSONObject json = OrdersRepository.INSTANCE.getStatusJson();
                        json.put("status", false);
                        json.put("message", "Failed to load data internally: onFailure-45");
                        // Stores the Throwable object itself under e.
                        json.put("e", t);
                        OrdersRepository.INSTANCE.getStatusData().setValue(OrdersRepository.INSTANCE.getStatusJson());
                        OrdersRepository.INSTANCE.getResponseData().setValue(null);
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                @Override
                public void onResponse(@NotNull Call<OrdersAppResponse> call, @NotNull Response<OrdersAppResponse> response) {
                    try {
                        // Released before any put, so the guard opens even if the status update
                        // below fails.
                        OrdersRepository.INSTANCE.setInProgress(false);

                        try {
                            // Status becomes true for any reply Retrofit hands to onResponse. For
                            // a non-2xx status, body() is null, and that null is what gets passed
                            // on.
                            JSONObject json = OrdersRepository.INSTANCE.getStatusJson();
                            json.put("status", true);
                            json.put("message", "data loaded successfully");
                            json.put("e", "No error");
                            OrdersRepository.INSTANCE.getStatusData().setValue(OrdersRepository.INSTANCE.getStatusJson());
                            // Active observers receive the body synchronously and then null. An
                            // observer that becomes active later reads only null.
                            OrdersRepository.INSTANCE.getResponseData().setValue(response.body());
                            OrdersRepository.INSTANCE.getResponseData().setValue(null);
                        } catch (Exception e) {
                            Log.wtf("Hulk-" + this.getClass().getName() + "-" + AppHelper.getCallerLineNumber(), "" + e);
                            JSONObject json = OrdersRepository.INSTANCE.getStatusJson();
                            json.put("status", false);
                            json.put("message", "Error loading data: catch-32");
                            json.put("e", e);
                            OrdersRepository.INSTANCE.getStatusData().setValue(OrdersRepository.INSTANCE.getStatusJson());
                            OrdersRepository.INSTANCE.getResponseData().setValue(null);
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
