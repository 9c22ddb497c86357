/*
 * Finishes one sign-in request and reports it through SigninRepository. Each handler first clears
 * the repository's in-progress flag so signin can send again. It then fills the shared status
 * JSONObject with status, message and e and publishes it. Last, it sets the sign-in LiveData to
 * the reply body, or to null after a failure or exception. The body is not cleared afterwards, so
 * it stays available to observers that attach later.
 */
package app.repository;

import android.util.Log;

import appsync.ai.kotlintemplate.Reqs.SigninDataResponse;

import app.billing.AppHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class SigninCallback implements Callback<SigninDataResponse> {
    SigninCallback() {}

    @Override
    public void onFailure(@NotNull Call<SigninDataResponse> call, @NotNull Throwable t) {
        try {
            SigninRepository.INSTANCE.setInProgress(false);

            Log.wtf("Hulk-" + SigninCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), t+"");

            JSONObject statusData = SigninRepository.INSTANCE.getStatusData();
            statusData.put("status", false);

            JSONObject statusData2 = SigninRepository.INSTANCE.getStatusData();
            statusData2.put("message", "Failed to load data internally: onFailure-45");

            JSONObject statusData3 = SigninRepository.INSTANCE.getStatusData();
            statusData3.put("e", t);
            SigninRepository.INSTANCE.getStatusLiveData().setValue(SigninRepository.INSTANCE.getStatusData());

            // Null goes out after the failure status, so a sign-in observer can check the status
            // first.
            SigninRepository.INSTANCE.getSigninLiveData().setValue(null);
        } catch (JSONException jsonException) {
            throw sneakyThrow(jsonException);
        }
    }

    @Override
    public void onResponse(@NotNull Call<SigninDataResponse> call, @NotNull Response<SigninDataResponse> response) {
        try {
            SigninRepository.INSTANCE.setInProgress(false);
            try {
                // Success keys are written before response.body() is read. Any later exception is
                // caught, and the keys are overwritten.
                JSONObject statusData = SigninRepository.INSTANCE.getStatusData();
                statusData.put("status", true);

                JSONObject statusData2 = SigninRepository.INSTANCE.getStatusData();
                statusData2.put("message", "data loaded successfully");

                JSONObject statusData3 = SigninRepository.INSTANCE.getStatusData();
                statusData3.put("e", "No error");
                SigninRepository.INSTANCE.getStatusLiveData().setValue(SigninRepository.INSTANCE.getStatusData());

                // Stays in the LiveData until the next signin call clears it.
                SigninRepository.INSTANCE.getSigninLiveData().setValue(response.body());
            } catch (Exception e) {
                Log.wtf("Hulk-" + SigninCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), e+"");
                JSONObject statusData4 = SigninRepository.INSTANCE.getStatusData();
                statusData4.put("status", false);

                JSONObject statusData5 = SigninRepository.INSTANCE.getStatusData();
                statusData5.put("message", "Error loading data: catch-32");

                JSONObject statusData6 = SigninRepository.INSTANCE.getStatusData();
                statusData6.put("e", e);

                SigninRepository.INSTANCE.getStatusLiveData().setValue(SigninRepository.INSTANCE.getStatusData());

                SigninRepository.INSTANCE.getSigninLiveData().setValue(null);
            }
        } catch (JSONException jsonException) {
            // Only a JSONException from the inner catch's puts reaches this point.
            throw sneakyThrow(jsonException);
        }
    }

    // Passes a checked exception on unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
