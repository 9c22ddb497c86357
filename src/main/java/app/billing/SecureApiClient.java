/*
 * Builds and caches the Retrofit instance for AppHelper.appsUrl and supplies the failOnHttpError
 * interceptor that AltApiClient also installs. Logging is added before the error check, so it
 * wraps that check. Every request is logged, and a non-2xx status reaches the log as the thrown
 * IOException.
 */
package app.billing;

import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.Collections;

import retrofit2.Retrofit;

import okhttp3.CertificatePinner;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class SecureApiClient {

    /**
     * Created on the first getClient call and reused afterwards.
     */
    private static Retrofit client;

    public static Retrofit getClient() {
        if (client == null) {


            // TLS 1.2 connection limited to three cipher suites
            ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .cipherSuites(
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
                    .build();

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

            // Create an Ok HTTP Client with the logging interceptor
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectionSpecs(Collections.singletonList(spec))
                    .addInterceptor(logging)
                    .addInterceptor(SecureApiClient::failOnHttpError)
                    .certificatePinner(new CertificatePinner.Builder().build())
                    .build();

            // Converter order matters: scalars comes first, so String results such as customQuery
            // are read as raw text, and Gson parses the rest.
            client = new Retrofit.Builder()
                    .baseUrl(AppHelper.appsUrl)
                    .addConverterFactory(scalars.ScalarsConverterFactory.create())
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .client(httpClient)
                    .build();
        }
        return client;
    }

    /** An HTTP error status fails the call, so the callbacks' onFailure reports it and onResponse sees only 2xx replies. */
    static okhttp3.Response failOnHttpError(Interceptor.Chain chain) throws IOException {
        okhttp3.Response response = chain.proceed(chain.request());
        if (!response.isSuccessful()) {
            // Closing before throwing releases the connection; code and message stay readable for
            // the exception text, for example "HTTP 404 Not Found".
            response.close();
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
        return response;
    }
}
