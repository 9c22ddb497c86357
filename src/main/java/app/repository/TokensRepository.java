package app.repository;

import androidx.lifecycle.s_2;

import appsync.ai.kotlintemplate.Reqs.TokensAppResponse;

import app.billing.ApiService;
import app.billing.AppHelper;
import app.billing.SecureApiClient;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Singleton for the tokens request. The flag, holders and status object are all static.
 */
public final class TokensRepository {

    @NotNull
    public static final TokensRepository INSTANCE = new TokensRepository();

    private static boolean inProgress;

    @NotNull
    private static s_2<TokensAppResponse> tokensLiveData =
            new s_2<>();
    @NotNull
    private static s_2<JSONObject> statusLiveData =
            new s_2<>();
    @NotNull
    private static JSONObject statusData = new JSONObject();

    private TokensRepository() {}

    @NotNull
    public final s_2<JSONObject> getStatusLiveData() {
        return statusLiveData;
    }

    @NotNull
    public final JSONObject getStatusData() {
        return statusData;
    }

    @NotNull
    public final s_2<TokensAppResponse> getTokensLiveData() {
        return tokensLiveData;
    }

    /* ────────────────────────────────────────────────────────────
       Network fetch – no SharedPreferences, no caching
     ───────────────────────────────────────────────────────────── */
    public final void fetchTokens() {
        // Both holders get null even when the call returns early below as a duplicate.
        tokensLiveData.n(null);
        statusLiveData.n(null);

        // Stays true until TokensCallback calls setInProgress(false). Until then, every later
        // fetchTokens returns here.
        if (inProgress) return;
        inProgress = true;

        // Sends only the stored "email" value.
        SecureApiClient
                .getClient()
                .b(ApiService.class)
                .tokens(AppHelper.appConfig.getValue("email"))
                .f(new TokensCallback());
    }

    public final void setInProgress(boolean i) {
        inProgress = i;
    }
}
