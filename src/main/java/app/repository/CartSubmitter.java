/*
 * Sends the cart as a JSON array through addHistory and exposes the outcome to observers.
 * submitCart resets both holders and refuses to start a second request while inProgress is set.
 * CartCallback later clears the flag and fills the holders. All state is static, so INSTANCE and
 * the static method share one flag, one status object and one pair of holders.
 */
package app.repository;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import androidx.lifecycle.MutableLiveData;

import app.billing.ApiService;
import app.billing.SecureApiClient;

public final class CartSubmitter {
    private CartSubmitter(){}
    @NotNull
    public static final CartSubmitter INSTANCE = new CartSubmitter();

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

    public static void submitCart(@NotNull JsonArray cart) {
        // These run before the guard, so a call made while a request is pending still empties both
        // holders but sends nothing. setValue must run on the main thread.
        responseLiveData.setValue(null);
        statusLiveData.setValue(null);
        if(inProgress)
            return;
        else
            inProgress = true;

        ApiService api = SecureApiClient.getClient().create(ApiService.class);
        api.addHistory(cart).enqueue(new CartCallback());
    }

    public final void setInProgress(boolean inProgress){
        this.inProgress = inProgress;
    }
}
