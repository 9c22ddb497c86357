package app.repository;

import com.google.gson.JsonObject;

import androidx.lifecycle.s_2;

import app.billing.ApiService;
import app.billing.AppHelper;
import app.billing.SecureApiClient;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Singleton for the profile request. Flag, holders and status object are static and shared by all
 * callers.
 */
public final class ProfileRepository {

    @NotNull
    public static final ProfileRepository INSTANCE = new ProfileRepository();
    private static boolean inProgress;
    @NotNull
    private static s_2<JsonObject> profileLiveData = new s_2<>();
    @NotNull
    private static s_2<JSONObject> statusLiveData = new s_2<>();
    @NotNull
    private static JSONObject statusData = new JSONObject();

    private ProfileRepository() {
    }

    @NotNull
    public final s_2<JSONObject> getStatusLiveData() {
        return statusLiveData;
    }

    @NotNull
    public final JSONObject getStatusData() {
        return statusData;
    }

    @NotNull
    public final s_2<JsonObject> getProfileLiveData() {
        return profileLiveData;
    }

    public final void fetchProfile() {
        // Runs before the duplicate check, so a call ignored while a request is in flight still
        // passes null to both holders.
        profileLiveData.n(null);
        statusLiveData.n(null);
        if (inProgress) {
            return;
        }

        inProgress = true;

        // Sends only the stored "email" value. inProgress stays true until ProfileCallback clears
        // it.
        SecureApiClient.getClient()
                .b(ApiService.class)
                .todaysCounts(AppHelper.appConfig.getValue("email"))
                .f(new ProfileCallback());
    }

    public final void setInProgress(boolean i) {
        inProgress = i;
    }
}
