/*
 * Declares the server endpoints as a Retrofit interface; a Retrofit instance such as
 * SecureApiClient's or AltApiClient's turns each method into a Call. Each path is resolved against
 * that client's base URL. Most methods send form-encoded POST fields, and key and zone travel
 * alongside on the table, order and search calls. Replies are converted by Gson into the Reqs
 * response classes or JsonObject, except customQuery, whose String reply is read as plain text.
 */
package app.billing;

import appsync.ai.kotlintemplate.Reqs.CategoriesAppResponse;
import appsync.ai.kotlintemplate.Reqs.OrderDetailsAppResponse;
import appsync.ai.kotlintemplate.Reqs.OrdersAppResponse;
import appsync.ai.kotlintemplate.Reqs.POSProductsDataResponse;
import appsync.ai.kotlintemplate.Reqs.ProductsDataResponse;
import appsync.ai.kotlintemplate.Reqs.SigninDataResponse;
import appsync.ai.kotlintemplate.Reqs.StaffLoginAppResponse;
import appsync.ai.kotlintemplate.Reqs.TablesAppResponse;
import appsync.ai.kotlintemplate.Reqs.TokensAppResponse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface ApiService {
    @FormUrlEncoded
    @POST("all_apis.php?func=products")
    Call<ProductsDataResponse> getProducts(
            @Field("category_id") String category,
            @Field("page") int page,
            @Field("search") String search);

    /**
     * Unlike getProducts this uses the apis/ route and takes an email instead of a search term.
     */
    @FormUrlEncoded
    @POST("apis/products_by_categories")
    Call<POSProductsDataResponse> getProductData(
            @Field("category_id") String category,
            @Field("email") String email,
            @Field("page") int page);

    @FormUrlEncoded
    @POST("apis/signin")
    Call<SigninDataResponse> getSigninData(
            @Field("email") String email,
            @Field("register_new") String register_new);

    @FormUrlEncoded
    @POST("apis/update_profile")
    Call<JsonObject> updateProfile(
            @Field("email") String email,
            @Field("app_name") String app_name,
            @Field("address") String address,
            @Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("apis/categories")
    Call<CategoriesAppResponse> getCategories(
            @Field("email") String email);

    @FormUrlEncoded
    @POST("apis/search_product_new")
    Call<POSProductsDataResponse> searchProduct(
            @Field("email") String email,
            @Field("search") String search,
            @Field("key") String key,
            @Field("zone") String zone
    );

    @FormUrlEncoded
    @POST("apis/add_token_history")
    Call<JsonObject> added_token_history(
            @Field("token_price") String token_price,
            @Field("added_by") String added_by,
            @Field("inv_number") String inv_number);

    @FormUrlEncoded
    @POST("apis/tables")
    Call<TablesAppResponse> getTables(
            @Field("email") String email,
            @Field("key") String key,
            @Field("zone") String zone
    );

    @FormUrlEncoded
    @POST("apis/orders_pos")
    Call<OrdersAppResponse> getOrders(
            @Field("email") String email
    );

    @FormUrlEncoded
    @POST("apis/order_details")
    Call<OrderDetailsAppResponse> getOrderDetails(
            @Field("email") String email,
            @Field("table_no") String table_no,
            @Field("key") String key,
            @Field("zone") String zone
    );

    /**
     * Returns Call<String>: because the scalars converter is registered before Gson in both
     * clients, the reply body arrives as raw text rather than parsed JSON.
     */
    @FormUrlEncoded
    @POST("apis/custom_query")
    Call<String> customQuery(
            @Field("query") String query,
            @Field("code") String code,
            @Field("key") String key,
            @Field("zone") String zone
    );

    /**
     * Every value, including price and quantity, is sent as a String, so callers format numbers
     * themselves, for example qty "2" and at_price "150".
     */
    @FormUrlEncoded
    @POST("apis/add_item_to_order")
    Call<JsonObject> add_item_to_order(
            @Field("email") String email,
            @Field("product_id") String product_id,
            @Field("at_price") String at_price,
            @Field("table_no") String table_no,
            @Field("added_by") String added_by,
            @Field("qty") String qty,
            @Field("remark") String remark,
            @Field("key") String key,
            @Field("zone") String zone
    );

    @FormUrlEncoded
    @POST("apis/send_mail")
    Call<JsonObject> send_mail(
            @Field("email") String email);

    @FormUrlEncoded
    @POST("apis/mark_table_as_unoccupied")
    Call<JsonObject> mark_table_as_unoccupied(
            @Field("email") String email,
            @Field("table_no") String table_no,
            @Field("key") String key,
            @Field("zone") String zone
    );

    @FormUrlEncoded
    @POST("apis/todays_counts")
    Call<JsonObject> todays_count(
            @Field("email") String email);

    @FormUrlEncoded
    @POST("apis/start_order")
    Call<JsonObject> startOrder(
            @Field("email") String email,
            @Field("table_no") String table_no,
            @Field("key") String key,
            @Field("zone") String zone
    );

    /**
     * Takes only email and table_no; key and zone are not sent, unlike the other table calls.
     */
    @FormUrlEncoded
    @POST("apis/delete_table_order")
    Call<JsonObject> deleteOrder(
            @Field("email") String email,
            @Field("table_no") String table_no
    );

    @FormUrlEncoded
    @POST("apis/staff_login")
    Call<StaffLoginAppResponse> loginStaff(
            @Field("email") String email,
            @Field("password") String password
    );

    @FormUrlEncoded
    @POST("apis/tokens")
    Call<TokensAppResponse> getTokensData(
            @Field("email") String email);

    /**
     * The unnamed MultipartBody.Part must carry its own form-data name, while file, type and
     * action are added as named parts from the given RequestBody values. The relative path json
     * resolves against the base URL of whichever client built this service.
     */
    @Multipart
    @POST("json")
    Call<JsonObject> uploadImages(
            @Part MultipartBody.Part file,
            @Part("file") RequestBody fileRequest,
            @Part("type") RequestBody typeRequest,
            @Part("action") RequestBody action);

    /**
     * Sends the array as a raw JSON request body through the Gson converter instead of as form
     * fields.
     */
    @POST("apis/add_history")
    Call<JsonObject> addHistory(
            @Body JsonArray data);
}
