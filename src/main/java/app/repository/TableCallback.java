/*
 * Reports the outcome of a deleteOrder call to TableLoader's static state. The success path writes
 * a true status and publishes it before setting the response holder. Any exception there, or a
 * failed call in onFailure, writes a false status with the exception under e and sets the response
 * to null. JSON write errors outside the inner block propagate unchecked through sneakyThrow.
 */
package app.repository;

import android.util.Log;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.billing.AppHelper;

/**
 * Writes the outcome of a deleteOrder call into the shared statusJson and the holders of
 * TableLoader.
 */
public final class TableCallback implements Callback<JsonObject> {

    TableCallback() {
    }

    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        try {
            TableLoader loader = TableLoader.INSTANCE;
            // Released first so a new deleteTableOrder can start even if a later step throws.
            loader.setInProgress(false);

            try {
                loader.getStatusJson().put("status",true);
                loader.getStatusJson().put("message","data loaded successfully");
                loader.getStatusJson().put("e","No error");
                // Passing the same statusJson instance again still notifies observers, since
                // LiveData dispatches on every setValue.
                loader.getStatusLiveData().setValue(loader.getStatusJson());

                loader.getResponseLiveData().setValue(response.body());
                loader.getResponseLiveData().setValue(null);

            } catch (Exception e) {
                // The tag is the fixed prefix, this class name and whatever
                // AppHelper.getCallerLineNumber returns, joined by hyphens.
                Log.wtf("Acme-" + TableCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), ""+e);

                loader.getStatusJson().put("status",false);
                loader.getStatusJson().put("message","Error loading data: catch-32");
                loader.getStatusJson().put("e",e);
                loader.getStatusLiveData().setValue(loader.getStatusJson());

                loader.getResponseLiveData().setValue(null);
            }
        } catch (JSONException e) {
            // Only JSON errors from the writes in the catch block reach here; ones inside the
            // inner try are caught by that catch.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
        try {
            TableLoader loader = TableLoader.INSTANCE;
            loader.setInProgress(false);
            Log.wtf("Acme-" + TableCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), ""+t);
            loader.getStatusJson().put("status",false);
            loader.getStatusJson().put("message","Failed to load data internally: onFailure-45");
            // Here e is the Throwable Retrofit passed, for example an IOException when the network
            // call could not complete.
            loader.getStatusJson().put("e",t);
            loader.getStatusLiveData().setValue(loader.getStatusJson());

            loader.getResponseLiveData().setValue(null);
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
