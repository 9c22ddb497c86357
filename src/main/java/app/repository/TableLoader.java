package app.repository;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import androidx.lifecycle.s_2;

import app.billing.ApiService;
import app.billing.AppHelper;
import app.billing.SecureApiClient;

/**
 * Holds the state of one table request in static fields shared by every caller; TableCallback
 * writes the results back here.
 */
public final class TableLoader {
    private TableLoader(){}
    @NotNull
    public static final TableLoader INSTANCE = new TableLoader();

    @NotNull
    private static s_2<JsonObject> responseLiveData = new s_2<>();
    @NotNull
    private static s_2<JSONObject> statusLiveData = new s_2<>();
    @NotNull
    private static JSONObject statusJson = new JSONObject();

    private static boolean inProgress = false;

    @NotNull
    public final s_2<JSONObject> getStatusLiveData() {
        return statusLiveData;
    }

    @NotNull
    public final JSONObject getStatusJson() {
        return statusJson;
    }

    @NotNull
    public final s_2<JsonObject> getResponseLiveData(){
        return responseLiveData;
    }

    public final void loadTable(@NotNull String table_no) {
        responseLiveData.n(null);
        // These calls run before the in-progress check, so a repeat call while a request is
        // pending still reaches both holders but sends no second request.
        statusLiveData.n(null);
        if(inProgress)
            return;
        else
            inProgress = true;

        String email = AppHelper.appConfig.getString("email");

        ApiService api = SecureApiClient.getClient().create(ApiService.class);

        // Sends deleteTableOrder with the email from appConfig and table_no exactly as given.
        api.deleteTableOrder(email,table_no).enqueue(new TableCallback());
    }

    public final void setInProgress(boolean inProgress){
        this.inProgress = inProgress;
    }
}
