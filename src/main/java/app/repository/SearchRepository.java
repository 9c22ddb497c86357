/*
 * Holds the state for custom queries as a singleton with only static fields. runCustomQuery turns
 * away emulators and clears searchResults and result. It then sends the encrypted query with the
 * encrypted clock time and zone. SearchCallback later posts the String reply and status. There is
 * no loading flag, so every accepted call enqueues a request.
 */
package app.repository;

import android.content.Context;

import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import app.billing.ApiService;
import app.billing.AppHelper;
import app.billing.SecureApiClient;

import androidx.lifecycle.MutableLiveData;

import org.json.JSONObject;

public final class SearchRepository {

    public static final SearchRepository INSTANCE = new SearchRepository();

    /**
     * Holds the reply body as plain text; any parsing is left to its observers.
     */
    private static MutableLiveData<String> searchResults = new MutableLiveData<>();
    private static MutableLiveData<JSONObject> result = new MutableLiveData<>();
    private static JSONObject responseJson = new JSONObject();

    private SearchRepository() {}

    public final MutableLiveData<JSONObject> getResult() {
        return result;
    }

    public final JSONObject getResponseJson() {
        return responseJson;
    }

    public static MutableLiveData<String> getSearchResults() {
        return searchResults;
    }

    /**
     * Must run on the main thread, since it calls setValue on both fields.
     */
    public static void runCustomQuery(Context appContext, String query, String code) {
        // Skip requests from untrusted devices
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }

        // Clear previous states
        searchResults.setValue(null);
        // Both fields are cleared before the request, so while several calls overlap, observers
        // see the last reply to arrive.
        result.setValue(null);

        // The hh:mm clock value and the default zone ID are each encrypted with
        // AppSyncEncryptDecrypt before they are sent.
        String time = AppSyncEncryptDecrypt.Encrypt(
                AppSyncCurrentDate.getDateTimeInFormat("hh:mm")
        );
        String zone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        // The query is encrypted here, while code is sent as given; a new SearchCallback is made
        // for each call.
        SecureApiClient.getClient()
                .create(ApiService.class)
                .customQuery(
                        AppSyncEncryptDecrypt.Encrypt(query),
                        code,
                        time,
                        zone
                )
                .enqueue(new SearchCallback());
    }
}
