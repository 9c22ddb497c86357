package app.repository;

import androidx.lifecycle.s_2;

import appsync.ai.kotlintemplate.Reqs.SigninDataResponse;

import app.billing.ApiService;
import app.billing.SecureApiClient;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Singleton for the sign-in request. State is static and shared by all callers.
 */
public final class SigninRepository {

    @NotNull
    public static final SigninRepository INSTANCE = new SigninRepository();
    private static boolean inProgress;
    @NotNull
    private static s_2<SigninDataResponse> signinLiveData = new s_2<>();
    @NotNull
    private static s_2<JSONObject> statusLiveData = new s_2<>();
    @NotNull
    private static JSONObject statusData = new JSONObject();

    private SigninRepository() {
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
    public final s_2<SigninDataResponse> getSigninLiveData() {
        return signinLiveData;
    }

    public final void signin(@NotNull String email) {
        // Runs before the duplicate check, so a skipped call still passes null to both holders.
        signinLiveData.n(null);
        statusLiveData.n(null);
        if (inProgress) {
            return;
        }

        inProgress = true;

        // Unlike the other repositories, the email comes from the caller, and the second argument
        // is always "no".
        SecureApiClient.getClient()
                .b(ApiService.class)
                .signin(email, "no")
                .f(new SigninCallback());
    }

    public final void setInProgress(boolean i) {
        inProgress = i;
    }
}
