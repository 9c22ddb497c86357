package app.repository;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import androidx.lifecycle.s_2;

import app.billing.ApiService;
import app.billing.SecureApiClient;

/**
 * Holds the state of one cart upload in static fields shared by every caller; CartCallback writes
 * the results back here.
 */
public final class CartSubmitter {
    private CartSubmitter(){}
    @NotNull
    public static final CartSubmitter INSTANCE = new CartSubmitter();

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

    public final void submitCart(@NotNull JsonArray cart) {
        // These calls run before the in-progress check, so a repeat call while a request is
        // pending still reaches both holders but sends no second request.
        responseLiveData.n(null);
        statusLiveData.n(null);
        if(inProgress)
            return;
        else
            inProgress = true;

        ApiService api = SecureApiClient.getClient().create(ApiService.class);
        api.addHistory(cart).enqueue(new CartCallback());
    }

    public final void setInProgress(boolean inProgress){
        // Writes the static flag that all callers share.
        this.inProgress = inProgress;
    }
}
