/*
 * Holds the state for the send_mail request as a singleton whose fields are all static, so
 * INSTANCE and its getters reach the same shared state. sendMail clears both LiveData fields and
 * enqueues the request unless one is already in flight. EmailLookupCallback later fills the fields
 * and clears the loading flag.
 */
package app.repository;

import com.google.gson.JsonObject;

import app.billing.ApiService;
import app.billing.AppHelper;
import app.billing.SecureApiClient;

import androidx.lifecycle.MutableLiveData;

import org.json.JSONObject;

public final class EmailLookupRepository {
    /**
     * Set to true at enqueue and back to false only by EmailLookupCallback through setLoading; it
     * is the only guard against overlapping requests.
     */
    private static boolean loading;

    public static final EmailLookupRepository INSTANCE = new EmailLookupRepository();

    public static MutableLiveData<JsonObject> emailLookup = new MutableLiveData<>();

    private static MutableLiveData<JSONObject> result = new MutableLiveData<>();

    private static JSONObject responseJson = new JSONObject();

    private EmailLookupRepository() {}


    public final MutableLiveData<JSONObject> getResult() {
        return result;
    }

    public final JSONObject getResponseJson() {
        return responseJson;
    }


    public final MutableLiveData<JsonObject> getEmailLookup() {
        return emailLookup;
    }

    /**
     * Must run on the main thread, because it calls setValue. The email is read from
     * AppHelper.appConfig at call time.
     */
    public static void sendMail() {
        // Reset previous states
        emailLookup.setValue(null);
        result.setValue(null);

        // Both fields are cleared before this check, so a call made during a pending request
        // empties them without sending anything, and the pending reply refills them.
        if (loading) return;
        loading = true;
        SecureApiClient.getClient().create(ApiService.class)
                .send_mail(
                        AppHelper.appConfig.getString("email")
                ).enqueue(new EmailLookupCallback());
    }

    public final void setLoading(boolean loading) {
        EmailLookupRepository.loading = loading;
    }

}
