/*
 * Sends one product line for a table through add_item_to_order and exposes the outcome through
 * static LiveData holders that OrderCallback fills. On an emulator, submitOrder stops with a
 * toast. Otherwise it clears the holders and refuses to run while a request is pending. It then
 * reads userid and email from AppHelper.appConfig and sends them with the caller's values plus the
 * encrypted local time and time-zone ID.
 */
package app.repository;

import android.content.Context;

import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import androidx.lifecycle.MutableLiveData;

import app.billing.ApiService;
import app.billing.AppHelper;
import app.billing.SecureApiClient;

public final class OrderSubmitter {
    private OrderSubmitter(){}
    @NotNull
    public static final OrderSubmitter INSTANCE = new OrderSubmitter();

    @NotNull
    public static MutableLiveData<JsonObject> responseLiveData = new MutableLiveData<>();
    @NotNull
    private static MutableLiveData<JSONObject> statusLiveData = new MutableLiveData<>();
    @NotNull
    private static JSONObject statusJson = new JSONObject();

    private static boolean inProgress = false;


    @NotNull
    public final MutableLiveData<JSONObject> getStatusLiveData() {
        return statusLiveData;
    }

    @NotNull
    public final JSONObject getStatusJson() {
        return statusJson;
    }

    @NotNull
    public final MutableLiveData<JsonObject> getResponseLiveData(){
        return responseLiveData;
    }

    public static void submitOrder(@NotNull Context appContext, @NotNull String product_id, @NotNull String at_price, @NotNull String table_no,
                                  @NotNull String qty, @NotNull String remark) {
        // Checked before the holders are cleared, so on an emulator observers keep their previous
        // values and no request is made.
        if(AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }

        responseLiveData.setValue(null);
        statusLiveData.setValue(null);
        if(inProgress)
            return;
        else
            inProgress = true;

        String  userid = AppHelper.appConfig.getString("userid");
        String email = AppHelper.appConfig.getString("email");
        // Formatted with the pattern hh:mm by AppSyncCurrentDate, so only hour and minute are
        // sent, with no date.
        String orderTime = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");

        String encOrderTime = AppSyncEncryptDecrypt.Encrypt(orderTime);
        // The device's default zone ID, for example Europe/Paris, is encrypted the same way as the
        // time.
        String encTimeZone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        ApiService api = SecureApiClient.getClient().create(ApiService.class);
        // Arguments are positional and must follow the order add_item_to_order declares; userid comes
        // after table_no, not beside email.
        api.add_item_to_order(email, product_id, at_price, table_no, userid, qty, remark, encOrderTime, encTimeZone).enqueue(new OrderCallback(appContext));
    }

    public final void setInProgress(boolean inProgress){
        this.inProgress = inProgress;
    }
}
