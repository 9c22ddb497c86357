/*
 * Holds the state of the profile-count request in static fields behind one INSTANCE: a profile
 * LiveData, a status LiveData and the JSONObject its callback fills. fetchTodaysCounts starts a
 * request and ProfileCallback finishes it. The inProgress flag allows one request at a time.
 */
package app.repository;

import com.google.gson.JsonObject;

import androidx.lifecycle.MutableLiveData;

import app.billing.ApiService;
import app.billing.AppHelper;
import app.billing.SecureApiClient;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class ProfileRepository {

    @NotNull
    public static final ProfileRepository INSTANCE = new ProfileRepository();
    /**
     * Set by fetchTodaysCounts and cleared only by ProfileCallback through setInProgress.
     */
    private static boolean inProgress;
    @NotNull
    public static MutableLiveData<JsonObject> profileLiveData = new MutableLiveData<>();
    @NotNull
    private static MutableLiveData<JSONObject> statusLiveData = new MutableLiveData<>();
    /**
     * One object reused for every reply. Keys are overwritten in place, and the status LiveData is
     * handed this same instance each time.
     */
    @NotNull
    private static JSONObject statusData = new JSONObject();

    private ProfileRepository() {
    }

    @NotNull
    public final MutableLiveData<JSONObject> getStatusLiveData() {
        return statusLiveData;
    }

    @NotNull
    public final JSONObject getStatusData() {
        return statusData;
    }

    @NotNull
    public final MutableLiveData<JsonObject> getProfileLiveData() {
        return profileLiveData;
    }

    public static void fetchTodaysCounts() {
        // Both LiveData are cleared before the guard. A repeat call during a request therefore
        // wipes current values and sends nothing.
        profileLiveData.setValue(null);
        statusLiveData.setValue(null);
        if (inProgress) {
            return;
        }

        inProgress = true;

        SecureApiClient.getClient()
                .create(ApiService.class)
                .todays_count(AppHelper.appConfig.getString("email"))
                .enqueue(new ProfileCallback());
    }

    public final void setInProgress(boolean value) {
        inProgress = value;
    }
}
