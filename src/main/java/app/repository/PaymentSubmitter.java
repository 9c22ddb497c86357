/*
 * Sends a token price and invoice number, together with the email stored in AppHelper.appConfig,
 * through added_token_history. submitPayment clears the static holders and returns early while a
 * request is pending. Otherwise it enqueues the call, and PaymentCallback clears inProgress and
 * fills the holders when the reply arrives.
 */
package app.repository;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import androidx.lifecycle.MutableLiveData;

import app.billing.ApiService;
import app.billing.AppHelper;
import app.billing.SecureApiClient;

public final class PaymentSubmitter {
    private PaymentSubmitter(){}
    @NotNull
    public static final PaymentSubmitter INSTANCE = new PaymentSubmitter();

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

    public static void submitPayment(@NotNull String token_price, @NotNull String inv_number) {
        responseLiveData.setValue(null);
        statusLiveData.setValue(null);
        if(inProgress)
            return;
        else
            inProgress = true;

        String email = AppHelper.appConfig.getString("email");

        ApiService api = SecureApiClient.getClient().create(ApiService.class);

        // Arguments are positional: token_price, then the stored email, then inv_number; both
        // caller strings pass through unchanged.
        api.added_token_history(token_price, email, inv_number).enqueue(new PaymentCallback());
    }

    public final void setInProgress(boolean inProgress){
        this.inProgress = inProgress;
    }
}
