/*
 * Turns the reply to an added_token_history request into PaymentSubmitter state. Each path clears
 * the submitter's in-progress flag, rewrites status, message and e on the shared status object and
 * publishes it. Only then does it set the response holder, to the body on success or null on
 * failure. A JSONException from those writes leaves through sneakyThrow, while any other exception
 * in the success block becomes a false status.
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
 * Writes the outcome of an added_token_history call into the shared statusJson and the holders of
 * PaymentSubmitter.
 */
public final class PaymentCallback implements Callback<JsonObject> {

    PaymentCallback() {
    }

    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        try {
            PaymentSubmitter submitter = PaymentSubmitter.INSTANCE;
            // Cleared before the writes, so a throw below does not leave a later submitPayment
            // refused as still pending.
            submitter.setInProgress(false);

            try {
                // statusJson is one object changed in place, so observers all hold the same
                // instance.
                submitter.getStatusJson().put("status",true);
                submitter.getStatusJson().put("message","data loaded successfully");
                submitter.getStatusJson().put("e","No error");
                submitter.getStatusLiveData().setValue(submitter.getStatusJson());

                // Retrofit calls onResponse for any HTTP reply, and body() is null for error
                // codes, so status true may arrive together with a null response.
                submitter.getResponseLiveData().setValue(response.body());

            } catch (Exception e) {
                Log.wtf("Acme-" + PaymentCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), ""+e);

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
            PaymentSubmitter submitter = PaymentSubmitter.INSTANCE;
            submitter.setInProgress(false);
            Log.wtf("Acme-" + PaymentCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), ""+t);
            submitter.getStatusJson().put("status",false);
            submitter.getStatusJson().put("message","Failed to load data internally: onFailure-45");
            // Stores the Throwable itself under e, unlike the "No error" string used on success.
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
