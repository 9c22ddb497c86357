/*
 * Records the outcome of the send_mail request in EmailLookupRepository's static state. Both paths
 * first clear the repository's loading flag. They then overwrite status, message and e in the one
 * shared responseJson and post that object to result. Last, they post the body or null to
 * emailLookup. A checked JSONException from put leaves through sneakyThrow without a throws
 * clause.
 */
package app.repository;

import android.util.Log;

import com.google.gson.JsonObject;

import app.billing.AppHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills EmailLookupRepository from the send_mail reply. It shows no dialog or toast, so a failure
 * reaches the UI only through result.
 */
public final class EmailLookupCallback implements Callback<JsonObject> {


    /**
     * Package-private, so it can be created only inside app.repository, for example by
     * EmailLookupRepository.sendMail; it holds no state of its own.
     */
    EmailLookupCallback(){}

    /**
     * Retrofit calls this when no HTTP reply arrived or the reply could not be converted to a
     * JsonObject; the Throwable object itself is stored under e.
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        try {
            EmailLookupRepository.INSTANCE.setLoading(false);
            Log.wtf("Hulk-" + EmailLookupCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), t + "");
            // The keys are overwritten in place on the single shared responseJson, so any observer
            // still holding an earlier value of result sees these new entries as well.
            EmailLookupRepository.INSTANCE.getResponseJson().put("status", false);
            EmailLookupRepository.INSTANCE.getResponseJson().put("message", "Failed to load data internally: onFailure-45");
            EmailLookupRepository.INSTANCE.getResponseJson().put("e", t);
            // result is posted before emailLookup, so an observer of emailLookup that reads result
            // finds the status already written.
            EmailLookupRepository.INSTANCE.getResult().setValue(EmailLookupRepository.INSTANCE.getResponseJson());
            EmailLookupRepository.INSTANCE.getEmailLookup().setValue(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        try {
            // Cleared before any put, so an exception below still lets the next sendMail go
            // out.
            EmailLookupRepository.INSTANCE.setLoading(false);

            try {

                // Status true is recorded for every 2xx response, before the body is read.
                EmailLookupRepository.INSTANCE.getResponseJson().put("status", true);
                EmailLookupRepository.INSTANCE.getResponseJson().put("message", "data loaded successfully");
                EmailLookupRepository.INSTANCE.getResponseJson().put("e", "No error");
                EmailLookupRepository.INSTANCE.getResult().setValue(EmailLookupRepository.INSTANCE.getResponseJson());
                // Retrofit also calls onResponse for replies with an error code, and then body()
                // is null, so emailLookup receives null here while status stays true.
                EmailLookupRepository.INSTANCE.getEmailLookup().setValue(response.body());


            } catch (Exception e) {
                // Reached when a put throws JSONException or a setValue throws, for example when
                // called off the main thread; the same three keys are then rewritten with status
                // false.
                Log.wtf("Hulk-" + EmailLookupCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), e + "");
                EmailLookupRepository.INSTANCE.getResponseJson().put("status", false);
                EmailLookupRepository.INSTANCE.getResponseJson().put("message", "Error loading data: catch-32");
                EmailLookupRepository.INSTANCE.getResponseJson().put("e", e);
                EmailLookupRepository.INSTANCE.getResult().setValue(EmailLookupRepository.INSTANCE.getResponseJson());
                EmailLookupRepository.INSTANCE.getEmailLookup().setValue(null);
            }
        } catch (Throwable thrown) {
            // Any Throwable, including one raised inside the catch block above, is rethrown
            // unchanged; the loading flag has already been cleared by then.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from JSONObject.put) unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
