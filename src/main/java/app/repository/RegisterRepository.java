package app.repository;

import com.google.gson.JsonObject;

import androidx.lifecycle.s_2;

import app.billing.ApiService;
import app.billing.AppHelper;
import app.billing.SecureApiClient;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Singleton for the profile update request. All state is static and shared.
 */
public final class RegisterRepository {

    @NotNull
    public static final RegisterRepository INSTANCE = new RegisterRepository();
    private static boolean inProgress;
    @NotNull
    private static s_2<JsonObject> registerLiveData = new s_2<>();
    @NotNull
    private static s_2<JSONObject> statusLiveData = new s_2<>();
    @NotNull
    private static JSONObject statusData = new JSONObject();

    private RegisterRepository() {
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
    public final s_2<JsonObject> getRegisterLiveData() {
        return registerLiveData;
    }

    public final void register(@NotNull String app_name, @NotNull String address, @NotNull String mobile) {
        // Cleared before the duplicate check, so a skipped call still passes null to both holders.
        registerLiveData.n(null);
        statusLiveData.n(null);
        if (inProgress) {
            return;
        }

        inProgress = true;

        // The stored "email" is sent along with the three caller values. None of them is checked
        // here.
        SecureApiClient.getClient()
                .b(ApiService.class)
                .updateProfile(AppHelper.appConfig.getValue("email"), app_name, address, mobile)
                .f(new RegisterCallback());
    }

    public final void setInProgress(boolean i) {
        inProgress = i;
    }
}
