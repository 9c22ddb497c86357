/*
 * Stores the outcome of the searchProduct request in PosProductRepository. On failure it also
 * closes the wait dialog and shows a Failed toast through the Context it was built with. Each path
 * clears the loading flag, writes status, message and e into the shared responseJson, and posts it
 * to result. It then posts the parsed body or null to posProducts.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import appsync.ai.kotlintemplate.Reqs.POSProductsDataResponse;

import app.billing.AppHelper;

import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PosProductCallback implements Callback<POSProductsDataResponse> {

    /**
     * The Context passed in by fetchPosProducts is kept until Retrofit calls back, and it is used
     * only in onFailure.
     */
    Context context;

    PosProductCallback(Context context){
        this.context = context;
    }

    @Override
    public void onFailure(Call<POSProductsDataResponse> call, Throwable t) {
        try {
            // The dialog and toast come before the state updates, so the user is told of the
            // failure even if a put below throws.
            AppSyncPleaseWait.stopDialog(this.context);
            AppSyncToast.showToast(this.context, "Failed");
            // The flag is cleared before any put, so a JSONException below cannot block the next
            // fetchPosProducts.
            PosProductRepository.INSTANCE.setLoading(false);
            Log.wtf("Hulk-" + PosProductCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), t + "");
            PosProductRepository.INSTANCE.getResponseJson().put("status", false);
            PosProductRepository.INSTANCE.getResponseJson().put("message", "Failed to load data internally: onFailure-45");
            PosProductRepository.INSTANCE.getResponseJson().put("e", t);
            PosProductRepository.INSTANCE.getResult().setValue(PosProductRepository.INSTANCE.getResponseJson());
            PosProductRepository.INSTANCE.getPosProducts().setValue(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onResponse(Call<POSProductsDataResponse> call, Response<POSProductsDataResponse> response) {
        try {
            // As in onFailure, the flag is released first so that any exception in the block below
            // still lets a later fetch go out.
            PosProductRepository.INSTANCE.setLoading(false);

            try {

                // Status true is recorded for every 2xx response, before its content is read.
                PosProductRepository.INSTANCE.getResponseJson().put("status", true);
                PosProductRepository.INSTANCE.getResponseJson().put("message", "data loaded successfully");
                PosProductRepository.INSTANCE.getResponseJson().put("e", "No error");
                PosProductRepository.INSTANCE.getResult().setValue(PosProductRepository.INSTANCE.getResponseJson());
                // The POSProductsDataResponse is posted as parsed; for a reply with an error code,
                // body() is null, so observers get null while status is true.
                PosProductRepository.INSTANCE.getPosProducts().setValue(response.body());


            } catch (Exception e) {
                // Only exceptions from the puts or setValue calls above reach this block; it
                // writes status false and shows no dialog or toast.
                Log.wtf("Hulk-" + PosProductCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), e + "");
                PosProductRepository.INSTANCE.getResponseJson().put("status", false);
                PosProductRepository.INSTANCE.getResponseJson().put("message", "Error loading data: catch-32");
                PosProductRepository.INSTANCE.getResponseJson().put("e", e);
                PosProductRepository.INSTANCE.getResult().setValue(PosProductRepository.INSTANCE.getResponseJson());
                PosProductRepository.INSTANCE.getPosProducts().setValue(null);
            }
        } catch (Throwable thrown) {
            // A Throwable from either block, including a JSONException from the catch block's own
            // puts, is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from JSONObject.put) unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
