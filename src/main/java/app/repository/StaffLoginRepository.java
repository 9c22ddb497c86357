/*
 * Holds the staff login state as a singleton with only static fields. login clears loginResponse
 * and result, then enqueues loginStaff unless a request is pending. StaffLoginCallback later posts
 * the result and clears the loading flag.
 */
package app.repository;

import appsync.ai.kotlintemplate.Reqs.StaffLoginAppResponse;

import app.billing.ApiService;
import app.billing.SecureApiClient;

import androidx.lifecycle.MutableLiveData;

import org.json.JSONObject;

/**
 * Email and password go to loginStaff unchanged, with no time, zone or device check.
 */
public final class StaffLoginRepository {

    public static final StaffLoginRepository INSTANCE = new StaffLoginRepository();
    public static MutableLiveData<StaffLoginAppResponse> loginResponse = new MutableLiveData<>();
    private static MutableLiveData<JSONObject> result = new MutableLiveData<>();
    private static JSONObject responseJson = new JSONObject();
    /**
     * Set at enqueue and cleared only by StaffLoginCallback through setLoading; while it is true,
     * further logins send nothing.
     */
    private static boolean loading;

    private StaffLoginRepository() {}

    public final MutableLiveData<JSONObject> getResult() {
        return result;
    }

    public final JSONObject getResponseJson() {
        return responseJson;
    }

    public final MutableLiveData<StaffLoginAppResponse> getLoginResponse() {
        return loginResponse;
    }

    /**
     * Must run on the main thread, since it calls setValue on both fields.
     */
    public static void login(String email, String password) {
        loginResponse.setValue(null);
        result.setValue(null);

        // Both fields have already been cleared, so a login tapped during a pending one empties
        // them, and only the pending reply refills them.
        if (loading) return;
        loading = true;

        // A new StaffLoginCallback is made for each request; it keeps nothing between calls.
        SecureApiClient.getClient()
                .create(ApiService.class)
                .loginStaff(email, password)
                .enqueue(new StaffLoginCallback());
    }

    public final void setLoading(boolean value) {
        loading = value;
    }
}
