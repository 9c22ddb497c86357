/*
 * Finishes one tables request for TablesRepository and, on failure, resets the screen that started
 * it. onFailure stops the swipe spinner, closes the AppSync wait dialog and shows a Failed toast.
 * Both handlers then clear the repository's in-progress flag, fill the shared status JSONObject
 * and publish it. After that they set the tables LiveData, which is left null after every path.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.billing.AppHelper;

import appsync.ai.kotlintemplate.Reqs.TablesAppResponse;

import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class TablesCallback implements Callback<TablesAppResponse> {
    /**
     * These two fields are used only by onFailure. onResponse does not read them.
     */
    final Context appContext;
    final SwipeRefreshLayout swipeRefreshLayout;

    TablesCallback(SwipeRefreshLayout swipeRefreshLayout, Context appContext) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.appContext = appContext;
    }

    @Override
    public void onFailure(@NotNull Call<TablesAppResponse> call, @NotNull Throwable t) {
        try {
            // Only this failure path touches the spinner, wait dialog and toast; onResponse leaves
            // them as they are for a 2xx reply.
            swipeRefreshLayout.setRefreshing(false);
            AppSyncPleaseWait.stopDialog(appContext);
            AppSyncToast.showToast(appContext, "Failed");

            // Cleared after the UI calls and before the status is written.
            TablesRepository.INSTANCE.setInProgress(false);
            Log.wtf("Hulk-" + TablesCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), t + "");

            JSONObject statusData = TablesRepository.INSTANCE.getStatusData();
            statusData.put("status", false);

            JSONObject statusData2 = TablesRepository.INSTANCE.getStatusData();
            statusData2.put("message", "Failed to load data internally: onFailure-45");

            JSONObject statusData3 = TablesRepository.INSTANCE.getStatusData();
            // Stores the Throwable object, not its message.
            statusData3.put("e", t);
            TablesRepository.INSTANCE.getStatusLiveData().setValue(TablesRepository.INSTANCE.getStatusData());
            TablesRepository.INSTANCE.getTablesLiveData().setValue(null);
        } catch (JSONException jsonException) {
            throw sneakyThrow(jsonException);
        }
    }

    @Override
    public void onResponse(@NotNull Call<TablesAppResponse> call, @NotNull Response<TablesAppResponse> response) {
        try {
            TablesRepository.INSTANCE.setInProgress(false);
            try {
                // Status is written and passed on before response.body() is read. Anything thrown
                // after this lands in the catch, which overwrites all three keys.
                JSONObject statusData = TablesRepository.INSTANCE.getStatusData();
                statusData.put("status", true);

                JSONObject statusData2 = TablesRepository.INSTANCE.getStatusData();
                statusData2.put("message", "data loaded successfully");

                JSONObject statusData3 = TablesRepository.INSTANCE.getStatusData();
                statusData3.put("e", "No error");
                TablesRepository.INSTANCE.getStatusLiveData().setValue(TablesRepository.INSTANCE.getStatusData());

                // setValue notifies active observers at once, so they get the body and then null.
                // An observer attached afterwards sees only null.
                TablesRepository.INSTANCE.getTablesLiveData().setValue(response.body());
                TablesRepository.INSTANCE.getTablesLiveData().setValue(null);
            } catch (Exception e) {
                Log.wtf("Hulk-" + TablesCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), e + "");
                JSONObject statusData4 = TablesRepository.INSTANCE.getStatusData();
                statusData4.put("status", false);

                JSONObject statusData5 = TablesRepository.INSTANCE.getStatusData();
                statusData5.put("message", "Error loading data: catch-32");

                JSONObject statusData6 = TablesRepository.INSTANCE.getStatusData();
                statusData6.put("e", e);

                TablesRepository.INSTANCE.getStatusLiveData().setValue(TablesRepository.INSTANCE.getStatusData());

                TablesRepository.INSTANCE.getTablesLiveData().setValue(null);
            }
        } catch (JSONException jsonException) {
            // Only a JSONException from the puts in the inner catch gets here.
            throw sneakyThrow(jsonException);
        }
    }

    // Passes a checked exception on unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
