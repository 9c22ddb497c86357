/*
 * Asks the server to delete a table's order through deleteOrder with the stored email and the
 * given table number. It publishes the result through static LiveData holders that TableCallback
 * fills. deleteTableOrder clears both holders and returns early while inProgress is set; otherwise
 * it marks a request pending and enqueues it. The entry point is an instance method, so callers
 * reach it through INSTANCE.
 */
package app.repository;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import androidx.lifecycle.MutableLiveData;

import app.billing.ApiService;
import app.billing.AppHelper;
import app.billing.SecureApiClient;

public final class TableLoader {
    private TableLoader(){}
    @NotNull
    public static final TableLoader INSTANCE = new TableLoader();

    @NotNull
    private static MutableLiveData<JsonObject> responseLiveData = new MutableLiveData<>();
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

    public final void deleteTableOrder(@NotNull String table_no) {
        responseLiveData.setValue(null);
        statusLiveData.setValue(null);
        // A second call while one is pending still empties both holders before returning, so
        // observers see null without any new request.
        if(inProgress)
            return;
        else
            inProgress = true;

        String email = AppHelper.appConfig.getString("email");

        ApiService api = SecureApiClient.getClient().create(ApiService.class);

        // Sends deleteOrder with the email from appConfig and table_no exactly as given.
        api.deleteOrder(email,table_no).enqueue(new TableCallback());
    }

    public final void setInProgress(boolean inProgress){
        this.inProgress = inProgress;
    }
}
