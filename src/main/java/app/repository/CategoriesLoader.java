/*
 * Requests the category list for the email stored in AppHelper.appConfig and exposes it, along
 * with a status object, through static LiveData holders. loadCategories clears both holders and
 * sets inProgress unless a request is already pending, then enqueues the call. CategoriesCallback
 * clears the flag and fills the holders.
 */
package app.repository;

import appsync.ai.kotlintemplate.Reqs.CategoriesAppResponse;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import androidx.lifecycle.MutableLiveData;

import app.billing.ApiService;
import app.billing.AppHelper;
import app.billing.SecureApiClient;

public final class CategoriesLoader {
    private CategoriesLoader(){}
    @NotNull
    public static final CategoriesLoader INSTANCE = new CategoriesLoader();

    @NotNull
    public static MutableLiveData<CategoriesAppResponse> categoriesLiveData = new MutableLiveData<>();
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
    public final MutableLiveData<CategoriesAppResponse> getCategoriesLiveData(){
        return categoriesLiveData;
    }

    public static void loadCategories(){
        categoriesLiveData.setValue(null);
        statusLiveData.setValue(null);
        // While inProgress is true the method returns right after clearing, so repeated calls do
        // not start a second request.
        if(inProgress)
            return;
        else
            inProgress = true;

        ApiService api = SecureApiClient.getClient().create(ApiService.class);
        api.getCategories(AppHelper.appConfig.getString("email")).enqueue(new CategoriesCallback());
    }

    public final void setInProgress(boolean inProgress){
        this.inProgress = inProgress;
    }
}
