package app.repository;

import android.util.Log;

import com.google.gson.JsonObject;

import app.billing.AppHelper;

import o2.b_2;
import o2.d_2;
import o2.u_2;

/**
 * Fills EmailLookupRepository from the sendMail reply. It shows no dialog or toast, so a failure
 * reaches the UI only through result.
 */
public final class EmailLookupCallback implements d_2<JsonObject> {


    EmailLookupCallback(){}

    @Override
    public void onFailure(b_2<JsonObject> call, Throwable t) {
        try {
            EmailLookupRepository.INSTANCE.setLoading(false);
            Log.wtf("Hulk-" + EmailLookupCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), t + "");
            // The shared responseJson is changed in place. On failure "e" holds the Throwable, not
            // a string.
            EmailLookupRepository.INSTANCE.getResponseJson().put("status", false);
            EmailLookupRepository.INSTANCE.getResponseJson().put("message", "Failed to load data internally: onFailure-45");
            EmailLookupRepository.INSTANCE.getResponseJson().put("e", t);
            EmailLookupRepository.INSTANCE.getResult().n(EmailLookupRepository.INSTANCE.getResponseJson());
            EmailLookupRepository.INSTANCE.getEmailLookup().n(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onResponse(b_2<JsonObject> call, u_2<JsonObject> response) {
        try {
            // Cleared before any put, so an exception below still lets the next fetchByEmail go
            // out.
            EmailLookupRepository.INSTANCE.setLoading(false);

            try {

                // Status true is recorded for every response, before the body is read.
                EmailLookupRepository.INSTANCE.getResponseJson().put("status", true);
                EmailLookupRepository.INSTANCE.getResponseJson().put("message", "data loaded successfully");
                EmailLookupRepository.INSTANCE.getResponseJson().put("e", "No error");
                // result is set before emailLookup, and it receives the same JSONObject instance
                // every time.
                EmailLookupRepository.INSTANCE.getResult().n(EmailLookupRepository.INSTANCE.getResponseJson());
                EmailLookupRepository.INSTANCE.getEmailLookup().n(response.a());


            } catch (Exception e) {
                // Only Exception is caught. Anything thrown in this block reaches the outer
                // rethrow.
                Log.wtf("Hulk-" + EmailLookupCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), e + "");
                EmailLookupRepository.INSTANCE.getResponseJson().put("status", false);
                EmailLookupRepository.INSTANCE.getResponseJson().put("message", "Error loading data: catch-32");
                EmailLookupRepository.INSTANCE.getResponseJson().put("e", e);
                EmailLookupRepository.INSTANCE.getResult().n(EmailLookupRepository.INSTANCE.getResponseJson());
                EmailLookupRepository.INSTANCE.getEmailLookup().n(null);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from JSONObject.put) unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
