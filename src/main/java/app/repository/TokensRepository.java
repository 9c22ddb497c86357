/*
 * Holds the tokens state in static fields behind INSTANCE and starts the tokens request.
 * fetchTokens resets both LiveData, returns if a request is already running, and otherwise sends
 * the stored email with TokensCallback as handler. The callback clears the flag and fills
 * tokensLiveData and the shared status object.
 */
package app.repository;

import androidx.lifecycle.MutableLiveData;

import appsync.ai.kotlintemplate.Reqs.TokensAppResponse;

import app.billing.ApiService;
import app.billing.AppHelper;
import app.billing.SecureApiClient;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class TokensRepository {

    @NotNull
    public static final TokensRepository INSTANCE = new TokensRepository();

    /**
     * Set by fetchTokens and cleared only through setInProgress by TokensCallback.
     */
    private static boolean inProgress;

    @NotNull
    public static MutableLiveData<TokensAppResponse> tokensLiveData =
            new MutableLiveData<>();
    @NotNull
    private static MutableLiveData<JSONObject> statusLiveData =
            new MutableLiveData<>();
    @NotNull
    private static JSONObject statusData = new JSONObject();

    private TokensRepository() {}

    @NotNull
    public final MutableLiveData<JSONObject> getStatusLiveData() {
        return statusLiveData;
    }

    @NotNull
    public final JSONObject getStatusData() {
        return statusData;
    }

    @NotNull
    public final MutableLiveData<TokensAppResponse> getTokensLiveData() {
        return tokensLiveData;
    }

    /* ────────────────────────────────────────────────────────────
       Network fetch – no SharedPreferences, no caching
     ───────────────────────────────────────────────────────────── */
    public static void fetchTokens() {
        // Both are reset before the guard, so a call during a running request clears them and
        // sends nothing.
        tokensLiveData.setValue(null);
        statusLiveData.setValue(null);

        if (inProgress) return;
        inProgress = true;

        SecureApiClient
                .getClient()
                .create(ApiService.class)
                .getTokensData(AppHelper.appConfig.getString("email"))
                .enqueue(new TokensCallback());
    }

    public final void setInProgress(boolean value) {
        inProgress = value;
    }
}
