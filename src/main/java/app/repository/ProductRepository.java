/*
 * Holds the state for the paged product list as a singleton with only static fields. fetchProducts
 * clears products and result, then enqueues getProducts unless a request is pending.
 * ProductCallback later fills both fields and clears the loading flag.
 */
package app.repository;

import appsync.ai.kotlintemplate.Reqs.ProductsDataResponse;

import app.billing.ApiService;
import app.billing.SecureApiClient;

import androidx.lifecycle.MutableLiveData;

import org.json.JSONObject;

public final class ProductRepository {
    /**
     * Set at enqueue and cleared only by ProductCallback; while it is true, further fetchProducts
     * calls send nothing.
     */
    private static boolean loading;

    public static final ProductRepository INSTANCE = new ProductRepository();

    public static MutableLiveData<ProductsDataResponse> products = new MutableLiveData<>();

    private static MutableLiveData<JSONObject> result = new MutableLiveData<>();

    private static JSONObject responseJson = new JSONObject();

    private ProductRepository() {}


    public final MutableLiveData<JSONObject> getResult() {
        return result;
    }

    public final JSONObject getResponseJson() {
        return responseJson;
    }


    public final MutableLiveData<ProductsDataResponse> getProducts() {
        return products;
    }

    /**
     * Must run on the main thread, since it calls setValue. The category_id, page and search
     * values go to getProducts unchanged, with no device or time check.
     */
    public static void fetchProducts(String category_id, int page, String search) {
        // Reset previous states
        products.setValue(null);
        result.setValue(null);

        // Both fields were cleared above, so a call made during a pending request empties them,
        // and the pending reply refills them.
        if (loading) return;
        loading = true;
        // A new ProductCallback is created for each request; it keeps nothing between calls.
        SecureApiClient.getClient().create(ApiService.class)
                .getProducts(
                        category_id,page,search
                ).enqueue(new ProductCallback());
    }

    public final void setLoading(boolean loading) {
        ProductRepository.loading = loading;
    }

}
