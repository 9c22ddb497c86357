/*
 * Routes the reply to an add_item_to_order request into OrderSubmitter's static state. Both paths
 * clear the submitter's in-progress flag, rewrite the shared statusJson, post it on the status
 * holder and then set the response holder. JSON errors from the status writes are rethrown
 * unchecked. In onFailure, the dialog and toast calls come before any state change.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncToast;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.billing.AppHelper;

/**
 * Writes the outcome of add_item_to_order into the shared state of OrderSubmitter; the context serves
 * only the failure path, to close the wait dialog and show a toast.
 */
public final class OrderCallback implements Callback<JsonObject> {
    /**
     * Kept until the call completes; it is the same context the caller handed to
     * OrderSubmitter.submitOrder.
     */
    final Context context;

    OrderCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        try {
            OrderSubmitter submitter = OrderSubmitter.INSTANCE;
            // Cleared first, so if the writes below throw, the next submitOrder is not refused as
            // pending.
            submitter.setInProgress(false);

            try {
                submitter.getStatusJson().put("status",true);
                submitter.getStatusJson().put("message","data loaded successfully");
                submitter.getStatusJson().put("e","No error");
                // Status goes out before the response, so a response observer reading
                // getStatusJson sees this call's outcome.
                submitter.getStatusLiveData().setValue(submitter.getStatusJson());

                submitter.getResponseLiveData().setValue(response.body());
                submitter.getResponseLiveData().setValue(null);

            } catch (Exception e) {
                Log.wtf("Acme-" + OrderCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), ""+e);

                submitter.getStatusJson().put("status",false);
                submitter.getStatusJson().put("message","Error loading data: catch-32");
                submitter.getStatusJson().put("e",e);
                submitter.getStatusLiveData().setValue(submitter.getStatusJson());

                submitter.getResponseLiveData().setValue(null);
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
        try {
            AppSyncPleaseWait.stopDialog(context);
            AppSyncToast.showToast(context,"Failed");
            OrderSubmitter submitter = OrderSubmitter.INSTANCE;
            submitter.setInProgress(false);
            Log.wtf("Acme-" + OrderCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), ""+t);
            submitter.getStatusJson().put("status",false);
            submitter.getStatusJson().put("message","Failed to load data internally: onFailure-45");
            // e holds the Throwable from Retrofit, such as an IOException for a network error, not
            // a message string.
            submitter.getStatusJson().put("e",t);
            submitter.getStatusLiveData().setValue(submitter.getStatusJson());

            submitter.getResponseLiveData().setValue(null);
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
