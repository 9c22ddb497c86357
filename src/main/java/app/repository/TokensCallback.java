/*
 * Finishes one tokens request by updating TokensRepository. Each handler clears the repository's
 * in-progress flag first so fetchTokens can send again. It then writes status, message and e into
 * the shared status JSONObject and publishes it. Last, it sets the tokens LiveData to the reply
 * body, or to null after a failure or exception. The body is not cleared afterwards, so later
 * observers still receive it.
 */
package app.repository;

import android.util.Log;

import appsync.ai.kotlintemplate.Reqs.TokensAppResponse;

import app.billing.AppHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class TokensCallback implements Callback<TokensAppResponse> {
    TokensCallback() {}

    @Override
    public void onFailure(@NotNull Call<TokensAppResponse> call, @NotNull Throwable t) {
        try {
            TokensRepository.INSTANCE.setInProgress(false);

            Log.wtf("Hulk-" + TokensCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), t + "");

            JSONObject statusData = TokensRepository.INSTANCE.getStatusData();
            statusData.put("status", false);

            JSONObject statusData2 = TokensRepository.INSTANCE.getStatusData();
            statusData2.put("message", "Failed to load data internally: onFailure-45");

            JSONObject statusData3 = TokensRepository.INSTANCE.getStatusData();
            statusData3.put("e", t);
            TokensRepository.INSTANCE.getStatusLiveData().setValue(TokensRepository.INSTANCE.getStatusData());

            // Null follows the failure status, so tokens observers can read the status first.
            TokensRepository.INSTANCE.getTokensLiveData().setValue(null);
        } catch (JSONException jsonException) {
            throw sneakyThrow(jsonException);
        }
    }

    @Override
    public void onResponse(@NotNull Call<TokensAppResponse> call, @NotNull Response<TokensAppResponse> response) {
        try {
            TokensRepository.INSTANCE.setInProgress(false);
            try {
                // Marked successful before response.body() is read. Anything thrown afterwards is
                // caught below, and the keys are rewritten.
                JSONObject statusData = TokensRepository.INSTANCE.getStatusData();
                statusData.put("status", true);

                JSONObject statusData2 = TokensRepository.INSTANCE.getStatusData();
                statusData2.put("message", "data loaded successfully");

                JSONObject statusData3 = TokensRepository.INSTANCE.getStatusData();
                statusData3.put("e", "No error");
                TokensRepository.INSTANCE.getStatusLiveData().setValue(TokensRepository.INSTANCE.getStatusData());

                // Stays in the LiveData until the next fetchTokens call resets it.
                TokensRepository.INSTANCE.getTokensLiveData().setValue(response.body());
            } catch (Exception e) {
                Log.wtf("Hulk-" + TokensCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), e + "");
                JSONObject statusData4 = TokensRepository.INSTANCE.getStatusData();
                statusData4.put("status", false);

                JSONObject statusData5 = TokensRepository.INSTANCE.getStatusData();
                statusData5.put("message", "Error loading data: catch-32");

                JSONObject statusData6 = TokensRepository.INSTANCE.getStatusData();
                statusData6.put("e", e);

                TokensRepository.INSTANCE.getStatusLiveData().setValue(TokensRepository.INSTANCE.getStatusData());

                TokensRepository.INSTANCE.getTokensLiveData().setValue(null);
            }
        } catch (JSONException jsonException) {
            // Reached only by a JSONException from the inner catch's puts.
            throw sneakyThrow(jsonException);
        }
    }

    // Passes a checked exception on unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
