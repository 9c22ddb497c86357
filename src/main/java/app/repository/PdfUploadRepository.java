/*
 * Uploads a PDF file as a multipart request through AltApiClient. The reply is published through a
 * LiveData of a Gson JsonObject, with a status JSONObject in a second LiveData. uploadPdf keeps no
 * in-progress flag, so each call sends its own request and every callback writes the same shared
 * status object. Only the response holder is cleared before sending.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.billing.AltApiClient;
import app.billing.ApiService;
import app.billing.AppHelper;

import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncToast;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;

public final class PdfUploadRepository {
    @NotNull
    public static final PdfUploadRepository INSTANCE = new PdfUploadRepository();
    @NotNull
    public static MutableLiveData<JsonObject> responseData = new MutableLiveData<>();
    @NotNull
    private static MutableLiveData<JSONObject> statusData = new MutableLiveData<>();
    /**
     * One instance is reused for every upload outcome, so overlapping uploads overwrite each
     * other's keys in it.
     */
    @NotNull
    private static JSONObject statusJson = new JSONObject();

    private PdfUploadRepository() {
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
    public final MutableLiveData<JsonObject> getResponseData() {
        return responseData;
    }

    /**
     * Must run on the main thread, since both it and the callbacks call setValue. When
     * AppHelper.isEmulator returns true, only a toast is shown and nothing is sent.
     */
    public static void uploadPdf(@NotNull Context appContext, @NotNull File file) {
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
        } else {
            // statusData is not cleared here and keeps the last status until a callback replaces
            // it.
            responseData.setValue(null);
            ApiService apiService = AltApiClient.getClient().create(ApiService.class);
            // The file is read when OkHttp writes the request body, not here. A file that cannot
            // be opened therefore shows up later through onFailure.
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/pdf"), file);
            // The PDF goes in the form part named source, with the file's own name as its
            // filename.
            MultipartBody.Part source = MultipartBody.Part.createFormData("source", file.getName(), fileBody);
            // Three plain-text parts follow: the file name again, then the literals file and
            // upload.
            RequestBody requestId = RequestBody.create(MediaType.parse("text/plain"), file.getName());
            RequestBody fileType = RequestBody.create(MediaType.parse("text/plain"), "file");
            RequestBody options = RequestBody.create(MediaType.parse("text/plain"), "upload");
            // onFailure runs when no reply could be read or the reply has an HTTP error status
            // (AltApiClient fails those), so onResponse sees only 2xx replies.
            apiService.uploadImages(source, requestId, fileType, options).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                    try {
                        Log.wtf("Hulk-" + this.getClass().getName() + "-" + AppHelper.getCallerLineNumber(), "" + t);
                        JSONObject json = PdfUploadRepository.INSTANCE.getStatusJson();
                        json.put("status", false);
                        json.put("message", "Failed to load data internally: onFailure-45");
                        // The Throwable is turned into its string text here rather than stored as
                        // an object.
                        json.put("e", "" + t);
                        PdfUploadRepository.INSTANCE.getStatusData().setValue(PdfUploadRepository.INSTANCE.getStatusJson());
                        PdfUploadRepository.INSTANCE.getResponseData().setValue(null);
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                @Override
                public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                    try {
                        // The outer try exists because JSONObject.put declares JSONException, and
                        // sneakyThrow rethrows anything it catches. The inner catch handles any
                        // Exception from the puts or from observer code run during setValue.
                        try {
                            JSONObject json = PdfUploadRepository.INSTANCE.getStatusJson();
                            json.put("status", true);
                            json.put("message", "data loaded successfully");
                            json.put("e", "No error");
                            PdfUploadRepository.INSTANCE.getStatusData().setValue(PdfUploadRepository.INSTANCE.getStatusJson());
                            // The status object goes to setValue first, then the body, then null straight
                            // after the body.
                            PdfUploadRepository.INSTANCE.getResponseData().setValue(response.body());
                            PdfUploadRepository.INSTANCE.getResponseData().setValue(null);
                        } catch (Exception e) {
                            Log.wtf("Hulk-" + this.getClass().getName() + "-" + AppHelper.getCallerLineNumber(), "" + e);
                            JSONObject json = PdfUploadRepository.INSTANCE.getStatusJson();
                            json.put("status", false);
                            json.put("message", "Error loading data: catch-32");
                            // Stored as text, as in onFailure.
                            json.put("e", "" + e);
                            PdfUploadRepository.INSTANCE.getStatusData().setValue(PdfUploadRepository.INSTANCE.getStatusJson());
                            PdfUploadRepository.INSTANCE.getResponseData().setValue(null);
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }
            });
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
