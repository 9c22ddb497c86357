/*
 * Stores the outcome of the getProducts request in ProductRepository's static state. Each path
 * first clears the loading flag. It then writes status, message and e into the shared responseJson
 * and posts that object to result. Last, it posts the ProductsDataResponse or null to products.
 */
package app.repository;

import android.util.Log;

import appsync.ai.kotlintemplate.Reqs.ProductsDataResponse;

import app.billing.AppHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills ProductRepository from the getProducts reply. It shows no dialog or toast, so a failure
 * reaches the UI only through result.
 */
public final class ProductCallback implements Callback<ProductsDataResponse> {


    /**
     * Package-private and without state, so it can be created only from app.repository, for
     * example by ProductRepository.fetchProducts.
     */
    ProductCallback(){}

    /**
     * Retrofit calls this when no reply arrived or the body could not be converted; the Throwable
     * object itself is stored under e.
     */
    @Override
    public void onFailure(Call<ProductsDataResponse> call, Throwable t) {
        try {
            ProductRepository.INSTANCE.setLoading(false);
            Log.wtf("Hulk-" + ProductCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), t + "");
            // The puts overwrite keys on the single responseJson, so earlier values of result
            // change along with it.
            ProductRepository.INSTANCE.getResponseJson().put("status", false);
            ProductRepository.INSTANCE.getResponseJson().put("message", "Failed to load data internally: onFailure-45");
            ProductRepository.INSTANCE.getResponseJson().put("e", t);
            // result is posted before products, so a products observer that reads result already
            // finds the status.
            ProductRepository.INSTANCE.getResult().setValue(ProductRepository.INSTANCE.getResponseJson());
            ProductRepository.INSTANCE.getProducts().setValue(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onResponse(Call<ProductsDataResponse> call, Response<ProductsDataResponse> response) {
        try {
            ProductRepository.INSTANCE.setLoading(false);

            try {

                // Retrofit also calls onResponse for replies with an error code, and then body()
                // is null, so products receives null while status reads true.
                ProductRepository.INSTANCE.getResponseJson().put("status", true);
                ProductRepository.INSTANCE.getResponseJson().put("message", "data loaded successfully");
                ProductRepository.INSTANCE.getResponseJson().put("e", "No error");
                ProductRepository.INSTANCE.getResult().setValue(ProductRepository.INSTANCE.getResponseJson());
                // Observers of products receive the parsed page as it is; the callback does not
                // merge it with earlier pages.
                ProductRepository.INSTANCE.getProducts().setValue(response.body());


            } catch (Exception e) {
                // Only exceptions from the puts or setValue calls above reach this block, for
                // example a setValue made off the main thread.
                Log.wtf("Hulk-" + ProductCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), e + "");
                ProductRepository.INSTANCE.getResponseJson().put("status", false);
                ProductRepository.INSTANCE.getResponseJson().put("message", "Error loading data: catch-32");
                ProductRepository.INSTANCE.getResponseJson().put("e", e);
                ProductRepository.INSTANCE.getResult().setValue(ProductRepository.INSTANCE.getResponseJson());
                ProductRepository.INSTANCE.getProducts().setValue(null);
            }
        } catch (Throwable thrown) {
            // Any Throwable, including one from the catch block's own puts, is rethrown unchanged
            // after the loading flag was already cleared.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from JSONObject.put) unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
