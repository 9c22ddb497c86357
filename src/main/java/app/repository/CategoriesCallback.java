/*
 * Handles the reply to the categories request that CategoriesLoader enqueues, writing the outcome
 * into that singleton's shared state. Each path clears the loader's in-progress flag and
 * overwrites status, message and e in the shared statusJson. It then posts that status and sets
 * the categories holder. A JSONException from those writes escapes unchecked through sneakyThrow.
 * Other exceptions on the success path are logged and turned into a false status.
 */
package app.repository;

import android.util.Log;

import appsync.ai.kotlintemplate.Reqs.CategoriesAppResponse;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.billing.AppHelper;

public final class CategoriesCallback implements Callback<CategoriesAppResponse> {

    CategoriesCallback() {
    }

    @Override
    public void onResponse(@NotNull Call<CategoriesAppResponse> call, @NotNull Response<CategoriesAppResponse> response) {
        try {
            CategoriesLoader loader = CategoriesLoader.INSTANCE;
            loader.setInProgress(false);

            try {
                loader.getStatusJson().put("status",true);
                loader.getStatusJson().put("message","data loaded successfully");
                loader.getStatusJson().put("e","No error");
                // LiveData dispatches on every setValue, even when the same JSONObject instance is
                // passed again, so observers are notified on each reply.
                loader.getStatusLiveData().setValue(loader.getStatusJson());

                loader.getCategoriesLiveData().setValue(response.body());
                loader.getCategoriesLiveData().setValue(null);

            } catch (Exception e) {
                Log.wtf("Acme-" + CategoriesCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), ""+e);

                loader.getStatusJson().put("status",false);
                loader.getStatusJson().put("message","Error loading data: catch-32");
                // Here e holds the caught exception object, not text; on success it is the string
                // "No error".
                loader.getStatusJson().put("e",e);
                loader.getStatusLiveData().setValue(loader.getStatusJson());

                loader.getCategoriesLiveData().setValue(null);
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onFailure(@NotNull Call<CategoriesAppResponse> call, @NotNull Throwable t) {
        try {
            CategoriesLoader loader = CategoriesLoader.INSTANCE;
            loader.setInProgress(false);
            // The log tag joins a fixed prefix, this class name and the value
            // AppHelper.getCallerLineNumber returns.
            Log.wtf("Acme-" + CategoriesCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), ""+t);
            loader.getStatusJson().put("status",false);
            loader.getStatusJson().put("message","Failed to load data internally: onFailure-45");
            loader.getStatusJson().put("e",t);
            loader.getStatusLiveData().setValue(loader.getStatusJson());

            loader.getCategoriesLiveData().setValue(null);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
