package app.repository;

import appsync.ai.kotlintemplate.Reqs.ProductsDataResponse;

import app.billing.ApiService;
import app.billing.SecureApiClient;

import androidx.lifecycle.s_2;

import org.json.JSONObject;

/**
 * Unlike the POS search, this takes no context and runs no device check. category_id, page and
 * search are sent as given.
 */
public final class ProductRepository {
    private static boolean loading;

    public static final ProductRepository INSTANCE = new ProductRepository();

    private static s_2<ProductsDataResponse> products = new s_2<>();

    private static s_2<JSONObject> result = new s_2<>();

    private static JSONObject responseJson = new JSONObject();

    private ProductRepository() {}


    public final s_2<JSONObject> getResult() {
        return result;
    }

    public final JSONObject getResponseJson() {
        return responseJson;
    }


    public final s_2<ProductsDataResponse> getProducts() {
        return products;
    }

    public final void fetchProducts(String category_id, int page, String search) {
        // Reset previous states
        products.n(null);
        result.n(null);

        // Holders are cleared even when a request is pending and this call is dropped. loading is
        // cleared only by ProductCallback.
        if (loading) return;
        loading = true;
        SecureApiClient.getClient().b(ApiService.class)
                .productsPage(
                        category_id,page,search
                ).f(new ProductCallback());
    }

    public final void setLoading(boolean loading) {
        ProductRepository.loading = loading;
    }

}
