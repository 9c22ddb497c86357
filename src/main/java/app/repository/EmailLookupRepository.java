package app.repository;

import com.google.gson.JsonObject;

import app.billing.ApiService;
import app.billing.AppHelper;
import app.billing.SecureApiClient;

import androidx.lifecycle.s_2;

import org.json.JSONObject;

/**
 * Shared lookup state. The request sends only the email from AppHelper.appConfig, with no time,
 * zone or device check.
 */
public final class EmailLookupRepository {
    private static boolean loading;

    public static final EmailLookupRepository INSTANCE = new EmailLookupRepository();

    private static s_2<JsonObject> emailLookup = new s_2<>();

    private static s_2<JSONObject> result = new s_2<>();

    private static JSONObject responseJson = new JSONObject();

    private EmailLookupRepository() {}


    public final s_2<JSONObject> getResult() {
        return result;
    }

    public final JSONObject getResponseJson() {
        return responseJson;
    }


    public final s_2<JsonObject> getEmailLookup() {
        return emailLookup;
    }

    public final void fetchByEmail() {
        // Reset previous states
        emailLookup.n(null);
        result.n(null);

        // Holders are cleared before this check, so a repeated call clears them even while the
        // first request is pending.
        if (loading) return;
        loading = true;
        SecureApiClient.getClient().b(ApiService.class)
                .sendMail(
                        AppHelper.appConfig.getString("email")
                ).f(new EmailLookupCallback());
    }

    public final void setLoading(boolean loading) {
        EmailLookupRepository.loading = loading;
    }

}
