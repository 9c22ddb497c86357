/*
 * Keeps the state of the profile-update request in static fields behind INSTANCE and starts that
 * request. updateProfile sends the stored email plus the three given strings and passes the reply
 * to RegisterCallback. That callback clears inProgress and fills registerLiveData and the shared
 * status object.
 */
package app.repository;

import com.google.gson.JsonObject;

import androidx.lifecycle.MutableLiveData;

import app.billing.ApiService;
import app.billing.AppHelper;
import app.billing.SecureApiClient;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class RegisterRepository {

    @NotNull
    public static final RegisterRepository INSTANCE = new RegisterRepository();
    /**
     * True from the moment a request is sent until RegisterCallback calls setInProgress(false).
     * While it is true, updateProfile sends nothing.
     */
    private static boolean inProgress;
    @NotNull
    public static MutableLiveData<JsonObject> registerLiveData = new MutableLiveData<>();
    @NotNull
    private static MutableLiveData<JSONObject> statusLiveData = new MutableLiveData<>();
    @NotNull
    private static JSONObject statusData = new JSONObject();

    private RegisterRepository() {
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
    public final MutableLiveData<JsonObject> getRegisterLiveData() {
        return registerLiveData;
    }

    public static void updateProfile(@NotNull String app_name, @NotNull String address, @NotNull String mobile) {
        // Cleared before the guard, so a call made during a running request empties both LiveData
        // and its arguments are dropped.
        registerLiveData.setValue(null);
        statusLiveData.setValue(null);
        if (inProgress) {
            return;
        }

        inProgress = true;

        SecureApiClient.getClient()
                .create(ApiService.class)
                .updateProfile(AppHelper.appConfig.getString("email"), app_name, address, mobile)
                .enqueue(new RegisterCallback());
    }

    public final void setInProgress(boolean value) {
        inProgress = value;
    }
}
