package app.billing;

import i2.HttpLoggingInterceptor;

import java.util.Collections;

import o2.Retrofit;

import v1.CertificatePinner;
import v1.CipherSuite;
import v1.ConnectionSpec;
import v1.OkHttpClient;
import v1.TlsVersion;

public class AltApiClient {
    private static Retrofit client;

    public static Retrofit getClient() {
        if (client == null) {
            ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.i)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .cipherSuites(
                            CipherSuite.a1,
                            CipherSuite.e1,
                            CipherSuite.l0)
                    .build();

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

            // Create an Ok HTTP Client with the logging interceptor
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectionSpecs(Collections.singletonList(spec))
                    .a(logging)
                    .certificatePinner(new CertificatePinner.Builder().build())
                    .build();

            client = new Retrofit.Builder()
                    .baseUrl(AppHelper.imageHostUrl)
                    .a(q2.k_2.f())
                    .a(p2.a_2.f())
                    .f(httpClient)
                    .build();
        }
        return client;
    }
}
