/*
 * Stores the outcome of the loginStaff request in StaffLoginRepository. Each path clears the
 * loading flag, writes status, message and e into the shared responseJson, and posts that object
 * to result. On success, loginResponse is set to the parsed body and then set back to null.
 */
package app.repository;

import android.util.Log;

import appsync.ai.kotlintemplate.Reqs.StaffLoginAppResponse;

import app.billing.AppHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StaffLoginCallback implements Callback<StaffLoginAppResponse> {

    /**
     * Package-private and without state, so it can be created only inside app.repository, for
     * example by StaffLoginRepository.login.
     */
    StaffLoginCallback() {}

    /**
     * Retrofit calls this when no reply arrived or the reply could not be converted; the Throwable
     * object itself is stored under e.
     */
    @Override
    public void onFailure(Call<StaffLoginAppResponse> call, Throwable t) {
        try {
            // The flag is cleared first, so the next login can go out even if a put below throws.
            StaffLoginRepository.INSTANCE.setLoading(false);
            Log.wtf("Hulk-" + StaffLoginCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), t + "");

            // The puts overwrite keys on the single shared responseJson, so earlier values of
            // result change with it.
            StaffLoginRepository.INSTANCE.getResponseJson().put("status", false);
            StaffLoginRepository.INSTANCE.getResponseJson().put("message", "Failed to load data internally: onFailure-45");
            StaffLoginRepository.INSTANCE.getResponseJson().put("e", t);
            StaffLoginRepository.INSTANCE.getResult().setValue(StaffLoginRepository.INSTANCE.getResponseJson());
            StaffLoginRepository.INSTANCE.getLoginResponse().setValue(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onResponse(Call<StaffLoginAppResponse> call, Response<StaffLoginAppResponse> response) {
        try {
            StaffLoginRepository.INSTANCE.setLoading(false);

            try {
                // Retrofit also calls onResponse for error codes, and then body() is null while
                // status is still written as true.
                StaffLoginRepository.INSTANCE.getResponseJson().put("status", true);
                StaffLoginRepository.INSTANCE.getResponseJson().put("message", "data loaded successfully");
                StaffLoginRepository.INSTANCE.getResponseJson().put("e", "No error");
                StaffLoginRepository.INSTANCE.getResult().setValue(StaffLoginRepository.INSTANCE.getResponseJson());
                // Only observers active at this moment receive the StaffLoginAppResponse, because
                // of the setValue on the next line.
                StaffLoginRepository.INSTANCE.getLoginResponse().setValue(response.body());

                // After this line, getLoginResponse().getValue() returns null, and an observer
                // that starts later receives null instead of the body.
                StaffLoginRepository.INSTANCE.getLoginResponse().setValue(null);

            } catch (Exception e) {
                // Only exceptions from the puts or setValue calls above reach this block; status
                // is then rewritten as false.
                Log.wtf("Hulk-" + StaffLoginCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), e + "");

                StaffLoginRepository.INSTANCE.getResponseJson().put("status", false);
                StaffLoginRepository.INSTANCE.getResponseJson().put("message", "Error loading data: catch-32");
                StaffLoginRepository.INSTANCE.getResponseJson().put("e", e);
                StaffLoginRepository.INSTANCE.getResult().setValue(StaffLoginRepository.INSTANCE.getResponseJson());
                StaffLoginRepository.INSTANCE.getLoginResponse().setValue(null);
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
