/*
 * Fetches one page of product data for a category. The parsed reply and a status JSONObject are
 * published through two static LiveData holders. requestPosProducts clears both holders and sends
 * at most one request at a time under the inProgress flag. The Retrofit callback releases the flag
 * and fills the holders; on success the response holder is left holding the reply.
 */
package app.repository;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.billing.AppHelper;
import app.billing.ApiService;
import app.billing.SecureApiClient;

import appsync.ai.kotlintemplate.Reqs.POSProductsDataResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class PosProductsRepository {
    /**
     * Set before enqueue and cleared first in each callback. A call made while it is true clears
     * the holders but sends nothing.
     */
    private static boolean inProgress;
    @NotNull
    public static final PosProductsRepository INSTANCE = new PosProductsRepository();
    @NotNull
    public static MutableLiveData<POSProductsDataResponse> responseData = new MutableLiveData<>();
    @NotNull
    private static MutableLiveData<JSONObject> statusData = new MutableLiveData<>();
    /**
     * A shared object rewritten by every outcome and passed to statusData as the same instance.
     */
    @NotNull
    private static JSONObject statusJson = new JSONObject();

    private PosProductsRepository() {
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
    public final MutableLiveData<POSProductsDataResponse> getResponseData() {
        return responseData;
    }

    public final void setInProgress(boolean value) {
        inProgress = value;
    }

    /**
     * Must run on the main thread because of setValue. The page number and category_id are sent
     * unchanged, together with the email from AppHelper.appConfig.
     */
    public static void requestPosProducts(int page, @NotNull String category_id) {
        // Clearing happens before the guard. A second call during a pending request therefore
        // empties what observers see until that request's callback refills it.
        responseData.setValue(null);
        statusData.setValue(null);
        if (!inProgress) {
            inProgress = true;
            ApiService apiService = SecureApiClient.getClient().create(ApiService.class);
            Call<POSProductsDataResponse> request = apiService.getProductData(category_id, AppHelper.appConfig.getString("email"), page);
            Callback<POSProductsDataResponse> callback = new Callback<POSProductsDataResponse>() {
                @Override
                public void onFailure(@NotNull Call<POSProductsDataResponse> call, @NotNull Throwable t) {
                    // The try exists because JSONObject.put declares JSONException; sneakyThrow
                    // rethrows anything caught unchanged.
                    try {
                        PosProductsRepository.INSTANCE.setInProgress(false);
                        Log.wtf("Hulk-" + this.getClass().getName() + "-" + AppHelper.getCallerLineNumber(), "" + t);
                        JSONObject json = PosProductsRepository.INSTANCE.getStatusJson();
                        json.put("status", false);
                        json.put("message", "Failed to load data internally: onFailure-45");
                        // The Throwable object itself is stored under e.
                        json.put("e", t);
                        PosProductsRepository.INSTANCE.getStatusData().setValue(PosProductsRepository.INSTANCE.getStatusJson());
                        PosProductsRepository.INSTANCE.getResponseData().setValue(null);
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                @Override
                public void onResponse(@NotNull Call<POSProductsDataResponse> call, @NotNull Response<POSProductsDataResponse> response) {
                    try {
                        // Cleared before the status puts, so the guard opens even if they throw.
                        PosProductsRepository.INSTANCE.setInProgress(false);

                        try {
                            // Status is true for any reply that reaches onResponse. With a non-2xx
                            // status, body() is null, and the holder then ends up holding null.
                            JSONObject json = PosProductsRepository.INSTANCE.getStatusJson();
                            json.put("status", true);
                            json.put("message", "data loaded successfully");
                            json.put("e", "No error");
                            PosProductsRepository.INSTANCE.getStatusData().setValue(PosProductsRepository.INSTANCE.getStatusJson());
                            // Unlike the other repositories, no null follows the body here, so the
                            // last value passed to setValue on success is the response.
                            PosProductsRepository.INSTANCE.getResponseData().setValue(response.body());
                        } catch (Exception e) {
                            // Reached on an Exception from the puts or from observer code run
                            // inside setValue. It overwrites the success status with false and
                            // drops the page.
                            Log.wtf("Hulk-" + this.getClass().getName() + "-" + AppHelper.getCallerLineNumber(), "" + e);
                            JSONObject json = PosProductsRepository.INSTANCE.getStatusJson();
                            json.put("status", false);
                            json.put("message", "Error loading data: catch-32");
                            json.put("e", e);
                            PosProductsRepository.INSTANCE.getStatusData().setValue(PosProductsRepository.INSTANCE.getStatusJson());
                            PosProductsRepository.INSTANCE.getResponseData().setValue(null);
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
