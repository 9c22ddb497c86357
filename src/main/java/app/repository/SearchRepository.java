package app.repository;

import android.content.Context;

import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import app.billing.ApiService;
import app.billing.AppHelper;
import app.billing.SecureApiClient;

import androidx.lifecycle.s_2;

import org.json.JSONObject;

/**
 * There is no loading flag, so every call sends a request. Replies from overlapping calls write
 * the same holders in the order they arrive.
 */
public final class SearchRepository {

    public static final SearchRepository INSTANCE = new SearchRepository();

    private static s_2<String> searchResults = new s_2<>();
    private static s_2<JSONObject> result = new s_2<>();
    private static JSONObject responseJson = new JSONObject();

    private SearchRepository() {}

    public final s_2<JSONObject> getResult() {
        return result;
    }

    public final JSONObject getResponseJson() {
        return responseJson;
    }

    public final s_2<String> getSearchResults() {
        return searchResults;
    }

    /**
     * query is encrypted before sending but code is sent unchanged. The time and zone are
     * encrypted too.
     */
    public final void searchProducts(Context appContext, String query, String code) {
        // Skip requests from untrusted devices
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }

        // Clear previous states
        searchResults.n(null);
        result.n(null);

        // "hh" gives a 12-hour time, so 14:05 becomes "02:05".
        String time = AppSyncEncryptDecrypt.Encrypt(
                AppSyncCurrentDate.getDateTimeInFormat("hh:mm")
        );
        // The zone ID, for example "Europe/Berlin", is encrypted like the time.
        String zone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        SecureApiClient.getClient()
                .b(ApiService.class)
                .customQuery(
                        AppSyncEncryptDecrypt.Encrypt(query),
                        code,
                        time,
                        zone
                )
                .f(new SearchCallback());
    }
}
