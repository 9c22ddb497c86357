package app.repository;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import androidx.lifecycle.s_2;

import app.billing.ApiService;
import app.billing.AppHelper;
import app.billing.SecureApiClient;

/**
 * Holds the state of one token payment in static fields shared by every caller; PaymentCallback
 * writes the results back here.
 */
public final class PaymentSubmitter {
    private PaymentSubmitter(){}
    @NotNull
    public static final PaymentSubmitter INSTANCE = new PaymentSubmitter();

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

    public final void submitPayment(@NotNull String token_price, @NotNull String inv_number) {
        // These calls run before the in-progress check, so a repeat call while a request is
        // pending still reaches both holders but sends no second request.
        responseLiveData.n(null);
        statusLiveData.n(null);
        if(inProgress)
            return;
        else
            inProgress = true;

        String email = AppHelper.appConfig.getString("email");

        ApiService api = SecureApiClient.getClient().create(ApiService.class);

        // token_price and inv_number go out as given, with the email taken from appConfig.
        api.addTokenHistory(token_price, email, inv_number).enqueue(new PaymentCallback());
    }

    public final void setInProgress(boolean inProgress){
        this.inProgress = inProgress;
    }
}
