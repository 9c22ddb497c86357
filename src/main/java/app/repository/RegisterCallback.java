/*
 * Finishes one updateProfile request by writing its result into RegisterRepository's shared state.
 * Each path writes status, message and e into the repository's single JSONObject, posts that
 * object on the status LiveData, and then posts the result. The result is the reply body when the
 * code runs without error, and null on failure or exception. The body stays in the LiveData, so an
 * observer attached later still receives the last reply.
 */
package app.repository;

import android.util.Log;

import com.google.gson.JsonObject;

import app.billing.AppHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply handler for updateProfile. It clears RegisterRepository's in-progress flag, then fills its
 * shared status object.
 */
public final class RegisterCallback implements Callback<JsonObject> {
    /**
     * Class name placed in the Log.wtf tag between the Hulk- prefix and the value from
     * AppHelper.getCallerLineNumber.
     */
    private final static String TAG = RegisterCallback.class.getName();

    RegisterCallback() {
    }

    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
        try {
            // Cleared first so that an exception below cannot leave updateProfile blocked.
            RegisterRepository.INSTANCE.setInProgress(false);

            Log.wtf("Hulk-" + TAG + "-" + AppHelper.getCallerLineNumber(), t + "");

            JSONObject statusData = RegisterRepository.INSTANCE.getStatusData();
            statusData.put("status", false);

            JSONObject statusData2 = RegisterRepository.INSTANCE.getStatusData();
            statusData2.put("message", "Failed to load data internally: onFailure-45");

            JSONObject statusData3 = RegisterRepository.INSTANCE.getStatusData();
            statusData3.put("e", t);
            RegisterRepository.INSTANCE.getStatusLiveData().setValue(RegisterRepository.INSTANCE.getStatusData());

            // A null result goes with status false for observers of the register LiveData.
            RegisterRepository.INSTANCE.getRegisterLiveData().setValue(null);
        } catch (JSONException jsonException) {
            throw sneakyThrow(jsonException);
        }
    }


    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        try {
            RegisterRepository.INSTANCE.setInProgress(false);
            try {
                // Status is set to success before response.body() is read. Later failures rewrite all
                // three keys in the catch.
                JSONObject statusData = RegisterRepository.INSTANCE.getStatusData();
                statusData.put("status", true);

                JSONObject statusData2 = RegisterRepository.INSTANCE.getStatusData();
                statusData2.put("message", "data loaded successfully");

                JSONObject statusData3 = RegisterRepository.INSTANCE.getStatusData();
                statusData3.put("e", "No error");
                RegisterRepository.INSTANCE.getStatusLiveData().setValue(RegisterRepository.INSTANCE.getStatusData());

                // The body is left in place rather than cleared, so the LiveData keeps it until
                // the next updateProfile call sets null.
                RegisterRepository.INSTANCE.getRegisterLiveData().setValue(response.body());
            } catch (Exception e) {
                Log.wtf("Hulk-" + TAG + "-" + AppHelper.getCallerLineNumber(), e + "");
                JSONObject statusData4 = RegisterRepository.INSTANCE.getStatusData();
                statusData4.put("status", false);

                JSONObject statusData5 = RegisterRepository.INSTANCE.getStatusData();
                statusData5.put("message", "Error loading data: catch-32");

                JSONObject statusData6 = RegisterRepository.INSTANCE.getStatusData();
                statusData6.put("e", e);

                RegisterRepository.INSTANCE.getStatusLiveData().setValue(RegisterRepository.INSTANCE.getStatusData());

                RegisterRepository.INSTANCE.getRegisterLiveData().setValue(null);
            }
        } catch (JSONException jsonException) {
            // Reached only by a JSONException from the puts in the inner catch.
            throw sneakyThrow(jsonException);
        }
    }

    // Passes a checked exception on unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
