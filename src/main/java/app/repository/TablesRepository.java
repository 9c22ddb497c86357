/*
 * Holds the state of the tables request in static fields behind INSTANCE and starts that request.
 * fetchTables first checks the device, then clears both LiveData and applies the one-request
 * guard. It then sends the stored email with the current time and time-zone ID, each passed
 * through AppSyncEncryptDecrypt.Encrypt. TablesCallback clears the flag and fills the LiveData,
 * and on failure also resets the given swiper and dialog.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.billing.ApiService;
import app.billing.AppHelper;
import app.billing.SecureApiClient;

import appsync.ai.kotlintemplate.Reqs.TablesAppResponse;

import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class TablesRepository {

    @NotNull
    public static final TablesRepository INSTANCE = new TablesRepository();
    /**
     * True from send until TablesCallback calls setInProgress(false).
     */
    private static boolean inProgress;
    @NotNull
    public static MutableLiveData<TablesAppResponse> tablesLiveData = new MutableLiveData<>();
    @NotNull
    private static MutableLiveData<JSONObject> statusLiveData = new MutableLiveData<>();
    @NotNull
    private static JSONObject statusData = new JSONObject();

    private TablesRepository() {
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
    public final MutableLiveData<TablesAppResponse> getTablesLiveData() {
        return tablesLiveData;
    }

    public static void fetchTables(@NotNull Context appContext, @NotNull SwipeRefreshLayout swiper) {
        // Checked first. On such a device neither LiveData is cleared, the flag is untouched, no
        // request is sent and the swiper is not stopped here.
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }

        // Cleared before the guard, so a call during a running request empties both values and
        // sends nothing.
        tablesLiveData.setValue(null);
        statusLiveData.setValue(null);
        if (inProgress) {
            return;
        }

        inProgress = true;

        // The time is formatted with the pattern hh:mm. The zone is the default ID, such as
        // Europe/Berlin. Both are read at call time.
        String time = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
        String encryptedTime = AppSyncEncryptDecrypt.Encrypt(time);
        String encryptedTimeZone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        SecureApiClient.getClient()
                .create(ApiService.class)
                .getTables(AppHelper.appConfig.getString("email"), encryptedTime, encryptedTimeZone)
                .enqueue(new TablesCallback(swiper, appContext));
    }

    public final void setInProgress(boolean value) {
        inProgress = value;
    }
}
