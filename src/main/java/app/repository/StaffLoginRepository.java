package app.repository;

import appsync.ai.kotlintemplate.Reqs.StaffLoginAppResponse;

import app.billing.ApiService;
import app.billing.SecureApiClient;

import androidx.lifecycle.s_2;

import org.json.JSONObject;

/**
 * Email and password go to staffLogin unchanged, with no time, zone or device check.
 */
public final class StaffLoginRepository {

    public static final StaffLoginRepository INSTANCE = new StaffLoginRepository();
    private static s_2<StaffLoginAppResponse> loginResponse = new s_2<>();
    private static s_2<JSONObject> result = new s_2<>();
    private static JSONObject responseJson = new JSONObject();
    private static boolean loading;

    private StaffLoginRepository() {}

    public final s_2<JSONObject> getResult() {
        return result;
    }

    public final JSONObject getResponseJson() {
        return responseJson;
    }

    public final s_2<StaffLoginAppResponse> getLoginResponse() {
        return loginResponse;
    }

    public final void login(String email, String password) {
        loginResponse.n(null);
        result.n(null);

        // Both holders are cleared first. A second login while one is pending is dropped, and
        // loading is released only by StaffLoginCallback.
        if (loading) return;
        loading = true;

        SecureApiClient.getClient()
                .b(ApiService.class)
                .staffLogin(email, password)
                .f(new StaffLoginCallback());
    }

    public final void setLoading(boolean value) {
        loading = value;
    }
}
