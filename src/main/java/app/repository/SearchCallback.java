/*
 * Stores the raw String reply of the customQuery request in SearchRepository. Each path writes
 * status, message and e into the shared responseJson and posts it to result. It then posts the
 * body text or null to searchResults. No loading flag is touched, because SearchRepository keeps
 * none.
 */
package app.repository;

import android.util.Log;

import app.billing.AppHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SearchCallback implements Callback<String> {

    /**
     * Package-private and without state, so it can be created only inside app.repository, for
     * example by runCustomQuery.
     */
    SearchCallback() {}

    /**
     * Retrofit calls this when no reply arrived or the body could not be converted to a String;
     * the Throwable object itself is stored under e.
     */
    @Override
    public void onFailure(Call<String> call, Throwable t) {
        try {
            Log.wtf("Hulk-" + SearchCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(),
                    t + "");

            // The keys are overwritten in place on the single shared responseJson, so observers
            // holding an earlier value of result see these entries too.
            SearchRepository.INSTANCE.getResponseJson().put("status", false);
            SearchRepository.INSTANCE.getResponseJson().put("message", "Failed to load data internally: onFailure-45");
            SearchRepository.INSTANCE.getResponseJson().put("e", t);
            SearchRepository.INSTANCE.getResult().setValue(SearchRepository.INSTANCE.getResponseJson());
            SearchRepository.INSTANCE.getSearchResults().setValue(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            try {
                // Status true is recorded for every 2xx reply, before the body is read.
                SearchRepository.INSTANCE.getResponseJson().put("status", true);
                SearchRepository.INSTANCE.getResponseJson().put("message", "data loaded successfully");
                SearchRepository.INSTANCE.getResponseJson().put("e", "No error");
                // result is posted before the body, so a searchResults observer that reads result
                // finds status true.
                SearchRepository.INSTANCE.getResult().setValue(SearchRepository.INSTANCE.getResponseJson());

                // Logs the whole body. response.body() is read twice, here and again for
                // searchResults.
                Log.wtf(
                        "Hulk-" + SearchCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(),
                        response.body() + ""
                );

                // For a reply with an error code, body() is null, so searchResults receives null
                // while status stays true.
                SearchRepository.INSTANCE.getSearchResults().setValue(response.body());

            } catch (Exception e) {
                // Only exceptions from the puts or setValue calls above reach this block; status
                // is then rewritten as false.
                Log.wtf("Hulk-" + SearchCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), e + "");
                SearchRepository.INSTANCE.getResponseJson().put("status", false);
                SearchRepository.INSTANCE.getResponseJson().put("message", "Error loading data: catch-32");
                SearchRepository.INSTANCE.getResponseJson().put("e", e);
                SearchRepository.INSTANCE.getResult().setValue(SearchRepository.INSTANCE.getResponseJson());
                SearchRepository.INSTANCE.getSearchResults().setValue(null);
            }
        } catch (Throwable thrown) {
            // Any Throwable, including one from the catch block's own puts, is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from JSONObject.put) unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
