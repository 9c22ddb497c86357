/*
 * Stores the outcome of the startOrder request in TableLookupRepository. On failure it also closes
 * the wait dialog and shows a Failed toast through the Context it was built with. Each path clears
 * the loading flag, writes status, message and e into the shared responseJson, and posts it to
 * result. The body is passed to tableLookup and then cleared.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncToast;

import app.billing.AppHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TableLookupCallback implements Callback<JsonObject> {

    /**
     * The Context passed in by startOrder is kept until Retrofit calls back, and it is used only
     * in onFailure.
     */
    Context context;

    TableLookupCallback(Context context){
        this.context = context;
    }

    /**
     * Retrofit calls this when no reply arrived or the reply could not be converted to a
     * JsonObject.
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        try {
            // The dialog and toast come before the state updates, so the user is told even if a
            // put below throws.
            AppSyncPleaseWait.stopDialog(this.context);
            AppSyncToast.showToast(this.context, "Failed");
            TableLookupRepository.INSTANCE.setLoading(false);
            Log.wtf("Hulk-" + TableLookupCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), t + "");
            // The keys are overwritten in place on the single shared responseJson, so earlier
            // values of result change with it.
            TableLookupRepository.INSTANCE.getResponseJson().put("status", false);
            TableLookupRepository.INSTANCE.getResponseJson().put("message", "Failed to load data internally: onFailure-45");
            TableLookupRepository.INSTANCE.getResponseJson().put("e", t);
            // result is posted before tableLookup, so a tableLookup observer that reads result
            // finds the status already set.
            TableLookupRepository.INSTANCE.getResult().setValue(TableLookupRepository.INSTANCE.getResponseJson());
            TableLookupRepository.INSTANCE.getTableLookup().setValue(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        try {
            // Released before any put, so an exception below cannot block the next startOrder.
            TableLookupRepository.INSTANCE.setLoading(false);

            try {

                // Status true is recorded for every 2xx response, before the body is read.
                TableLookupRepository.INSTANCE.getResponseJson().put("status", true);
                TableLookupRepository.INSTANCE.getResponseJson().put("message", "data loaded successfully");
                TableLookupRepository.INSTANCE.getResponseJson().put("e", "No error");
                TableLookupRepository.INSTANCE.getResult().setValue(TableLookupRepository.INSTANCE.getResponseJson());
                // Only observers active during this setValue receive the body; for a reply with an
                // error code, body() is null while status reads true.
                TableLookupRepository.INSTANCE.getTableLookup().setValue(response.body());

                // Reset after posting
                TableLookupRepository.INSTANCE.getTableLookup().setValue(null);


            } catch (Exception e) {
                // Only exceptions from the puts or setValue calls above reach this block; it shows
                // no dialog or toast.
                Log.wtf("Hulk-" + TableLookupCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), e + "");
                TableLookupRepository.INSTANCE.getResponseJson().put("status", false);
                TableLookupRepository.INSTANCE.getResponseJson().put("message", "Error loading data: catch-32");
                TableLookupRepository.INSTANCE.getResponseJson().put("e", e);
                TableLookupRepository.INSTANCE.getResult().setValue(TableLookupRepository.INSTANCE.getResponseJson());
                TableLookupRepository.INSTANCE.getTableLookup().setValue(null);
            }
        } catch (Throwable thrown) {
            // Any Throwable, including one from the catch block's own puts, is rethrown unchanged
            // after the loading flag was already released.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from JSONObject.put) unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
