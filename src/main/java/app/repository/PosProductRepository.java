/*
 * Holds the state of the POS product search as a singleton with only static fields.
 * fetchPosProducts turns away emulators, then clears posProducts and result. It enqueues
 * searchProduct only when no request is pending. PosProductCallback later fills both fields and
 * releases the loading flag.
 */
package app.repository;

import android.content.Context;

import appsync.ai.kotlintemplate.Reqs.POSProductsDataResponse;

import app.billing.ApiService;
import app.billing.AppHelper;
import app.billing.SecureApiClient;

import androidx.lifecycle.MutableLiveData;

import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import org.json.JSONObject;

public final class PosProductRepository {
    /**
     * True from enqueue until PosProductCallback calls setLoading(false); it blocks a second
     * searchProduct request while one is pending.
     */
    private static boolean loading;

    public static final PosProductRepository INSTANCE = new PosProductRepository();

    public static MutableLiveData<POSProductsDataResponse> posProducts = new MutableLiveData<>();

    private static MutableLiveData<JSONObject> result = new MutableLiveData<>();

    private static JSONObject responseJson = new JSONObject();

    private PosProductRepository() {}


    public final MutableLiveData<JSONObject> getResult() {
        return result;
    }

    public final JSONObject getResponseJson() {
        return responseJson;
    }


    public final MutableLiveData<POSProductsDataResponse> getPosProducts() {
        return posProducts;
    }

    /**
     * Must run on the main thread, since it calls setValue on both LiveData fields.
     */
    public static void fetchPosProducts(Context appContext, String search) {
        // The emulator check comes before the reset, so a refused call only shows a toast and
        // leaves the previous values in place.
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }

        // Reset previous states
        posProducts.setValue(null);
        result.setValue(null);

        // A call made while a request is pending has already cleared both fields above; the
        // pending reply refills them.
        if (loading) return;
        loading = true;

        // The hh:mm clock value and the default zone ID are each encrypted with
        // AppSyncEncryptDecrypt, while the search term is sent as given.
        String currentTime = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String timeZone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        // The email is read from AppHelper.appConfig at call time, and appContext is handed to the
        // callback for its failure dialog and toast.
        SecureApiClient.getClient().create(ApiService.class)
                .searchProduct(
                        AppHelper.appConfig.getString("email"),
                        search,
                        currentTime,
                        timeZone
                ).enqueue(new PosProductCallback(appContext));
    }

    public final void setLoading(boolean loading) {
        PosProductRepository.loading = loading;
    }

}
