/*
 * Holds sign-in state in static fields behind INSTANCE and starts the sign-in request. signin
 * clears both LiveData, returns early if a request is already running, and otherwise sends the
 * email to getSigninData with SigninCallback as handler. The callback clears the flag and fills
 * signinLiveData and the shared status object.
 */
package app.repository;

import androidx.lifecycle.MutableLiveData;

import appsync.ai.kotlintemplate.Reqs.SigninDataResponse;

import app.billing.ApiService;
import app.billing.SecureApiClient;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class SigninRepository {

    @NotNull
    public static final SigninRepository INSTANCE = new SigninRepository();
    /**
     * Cleared only through setInProgress, which SigninCallback calls on every outcome.
     */
    private static boolean inProgress;
    @NotNull
    public static MutableLiveData<SigninDataResponse> signinLiveData = new MutableLiveData<>();
    @NotNull
    private static MutableLiveData<JSONObject> statusLiveData = new MutableLiveData<>();
    @NotNull
    private static JSONObject statusData = new JSONObject();

    private SigninRepository() {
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
    public final MutableLiveData<SigninDataResponse> getSigninLiveData() {
        return signinLiveData;
    }

    public static void signin(@NotNull String email) {
        // Cleared even when the guard below returns, so a second call during a request empties
        // both values without sending.
        signinLiveData.setValue(null);
        statusLiveData.setValue(null);
        if (inProgress) {
            return;
        }

        inProgress = true;

        SecureApiClient.getClient()
                .create(ApiService.class)
                .getSigninData(email, "no")
                .enqueue(new SigninCallback());
    }

    public final void setInProgress(boolean value) {
        inProgress = value;
    }
}
