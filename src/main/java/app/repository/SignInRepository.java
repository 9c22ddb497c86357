/*
 * Requests sign-in data for an email address. The parsed reply and a status JSONObject are
 * published through two static LiveData holders. requestSignIn clears both holders and sends at
 * most one request at a time under the inProgress flag. The Retrofit callback releases the flag
 * and fills the holders.
 */
package app.repository;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.billing.AppHelper;
import app.billing.ApiService;
import app.billing.SecureApiClient;

import appsync.ai.kotlintemplate.Reqs.SigninDataResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class SignInRepository {
    /**
     * Guards against overlapping sign-in requests. It is set before enqueue and cleared first in
     * each callback.
     */
    private static boolean inProgress;
    @NotNull
    public static final SignInRepository INSTANCE = new SignInRepository();
    @NotNull
    public static MutableLiveData<SigninDataResponse> responseData = new MutableLiveData<>();
    @NotNull
    private static MutableLiveData<JSONObject> statusData = new MutableLiveData<>();
    /**
     * One shared instance whose keys every outcome overwrites before it is passed again to
     * statusData.
     */
    @NotNull
    private static JSONObject statusJson = new JSONObject();

    private SignInRepository() {
    }

    @NotNull
    public final MutableLiveData<JSONObject> getStatusData() {
        return statusData;
    }

    @NotNull
    public final JSONObject getStatusJson() {
        return statusJson;
    }

    @NotNull
    public final MutableLiveData<SigninDataResponse> getResponseData() {
        return responseData;
    }

    public final void setInProgress(boolean value) {
        inProgress = value;
    }

    /**
     * Must run on the main thread because of setValue. Unlike the other requests, the email comes
     * from the argument; it is sent as given, alongside the fixed value yes.
     */
    public static void requestSignIn(@NotNull String email) {
        responseData.setValue(null);
        // Both holders are cleared before the guard is checked. A repeated call while a request is
        // pending therefore clears observer state but sends nothing new.
        statusData.setValue(null);
        if (!inProgress) {
            inProgress = true;
            ApiService apiService = SecureApiClient.getClient().create(ApiService.class);
            Call<SigninDataResponse> request = apiService.getSigninData(email, "yes");
            Callback<SigninDataResponse> callback = new Callback<SigninDataResponse>() {
                @Override
                public void onFailure(@NotNull Call<SigninDataResponse> call, @NotNull Throwable t) {
                    // JSONObject.put declares JSONException; the try lets sneakyThrow rethrow
                    // anything caught without a throws clause.
                    try {
                        SignInRepository.INSTANCE.setInProgress(false);
                        Log.wtf("Hulk-" + this.getClass().getName() + "-" + AppHelper.getCallerLineNumber(), "" + t);
                        JSONObject json = SignInRepository.INSTANCE.getStatusJson();
                        json.put("status", false);
                        json.put("message", "Failed to load data internally: onFailure-45");
                        // Stores the Throwable object itself under e.
                        json.put("e", t);
                        SignInRepository.INSTANCE.getStatusData().setValue(SignInRepository.INSTANCE.getStatusJson());
                        SignInRepository.INSTANCE.getResponseData().setValue(null);
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                @Override
                public void onResponse(@NotNull Call<SigninDataResponse> call, @NotNull Response<SigninDataResponse> response) {
                    try {
                        // Released before the status is built, so a failing put cannot leave the
                        // guard set.
                        SignInRepository.INSTANCE.setInProgress(false);

                        try {
                            // Status is true for any reply reaching onResponse, whatever its HTTP
                            // status. For a non-2xx status, body() is null.
                            JSONObject json = SignInRepository.INSTANCE.getStatusJson();
                            json.put("status", true);
                            json.put("message", "data loaded successfully");
                            json.put("e", "No error");
                            SignInRepository.INSTANCE.getStatusData().setValue(SignInRepository.INSTANCE.getStatusJson());
                            // The body is passed, then null right after; the status object goes to
                            // setValue before either.
                            SignInRepository.INSTANCE.getResponseData().setValue(response.body());
                            // An observer that is inactive during these two calls gets only this
                            // null when it becomes active.
                            SignInRepository.INSTANCE.getResponseData().setValue(null);
                        } catch (Exception e) {
                            // Reached on an Exception from the puts or from observer code run
                            // inside setValue. It then reports false and clears the response.
                            Log.wtf("Hulk-" + this.getClass().getName() + "-" + AppHelper.getCallerLineNumber(), "" + e);
                            JSONObject json = SignInRepository.INSTANCE.getStatusJson();
                            json.put("status", false);
                            json.put("message", "Error loading data: catch-32");
                            json.put("e", e);
                            SignInRepository.INSTANCE.getStatusData().setValue(SignInRepository.INSTANCE.getStatusJson());
                            SignInRepository.INSTANCE.getResponseData().setValue(null);
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }
            };
            request.enqueue(callback);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
