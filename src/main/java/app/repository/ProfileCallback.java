/*
 * Turns the outcome of one profile-count request into updates on ProfileRepository's shared state.
 * Both handlers release the repository's in-progress flag before anything else. They then write
 * status, message and e into the single JSONObject the repository owns and publish that same
 * object on the status LiveData. Only after that do they set the profile LiveData, so a profile
 * observer can read a status already set for the same reply.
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
 * Reply handler for fetchTodaysCounts. It clears ProfileRepository's in-progress flag first, then fills
 * the shared status object.
 */
public final class ProfileCallback implements Callback<JsonObject> {

    ProfileCallback() {
    }

    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
        try {
            ProfileRepository.INSTANCE.setInProgress(false);

            Log.wtf("Hulk-" + ProfileCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), t + "");

            JSONObject statusData = ProfileRepository.INSTANCE.getStatusData();
            statusData.put("status", false);

            JSONObject statusData2 = ProfileRepository.INSTANCE.getStatusData();
            statusData2.put("message", "Failed to load data internally: onFailure-45");

            JSONObject statusData3 = ProfileRepository.INSTANCE.getStatusData();
            statusData3.put("e", t);
            ProfileRepository.INSTANCE.getStatusLiveData().setValue(ProfileRepository.INSTANCE.getStatusData());

            // Null marks the profile as absent for this attempt, alongside status false.
            ProfileRepository.INSTANCE.getProfileLiveData().setValue(null);
        } catch (JSONException jsonException) {
            throw sneakyThrow(jsonException);
        }
    }

    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        try {
            ProfileRepository.INSTANCE.setInProgress(false);
            try {
                // Keys are set to success before response.body() is read. A failure after that is
                // overwritten in the catch.
                JSONObject statusData = ProfileRepository.INSTANCE.getStatusData();
                statusData.put("status", true);

                JSONObject statusData2 = ProfileRepository.INSTANCE.getStatusData();
                statusData2.put("message", "data loaded successfully");

                JSONObject statusData3 = ProfileRepository.INSTANCE.getStatusData();
                statusData3.put("e", "No error");
                ProfileRepository.INSTANCE.getStatusLiveData().setValue(ProfileRepository.INSTANCE.getStatusData());

                // setValue delivers to active observers at once, so they receive the body and then
                // null. The LiveData holds null afterwards, so an observer attached later never
                // sees this body.
                ProfileRepository.INSTANCE.getProfileLiveData().setValue(response.body());
                ProfileRepository.INSTANCE.getProfileLiveData().setValue(null);
            } catch (Exception e) {
                // Also catches exceptions thrown by observers inside the setValue calls above. The
                // status is then rewritten as a failure and published again.
                Log.wtf("Hulk-" + ProfileCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), e + "");
                JSONObject statusData4 = ProfileRepository.INSTANCE.getStatusData();
                statusData4.put("status", false);

                JSONObject statusData5 = ProfileRepository.INSTANCE.getStatusData();
                statusData5.put("message", "Error loading data: catch-32");

                JSONObject statusData6 = ProfileRepository.INSTANCE.getStatusData();
                statusData6.put("e", e);

                ProfileRepository.INSTANCE.getStatusLiveData().setValue(ProfileRepository.INSTANCE.getStatusData());

                ProfileRepository.INSTANCE.getProfileLiveData().setValue(null);
            }
        } catch (JSONException jsonException) {
            // Only a JSONException from the puts in the inner catch gets here.
            throw sneakyThrow(jsonException);
        }
    }

    // Passes a checked exception on unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
