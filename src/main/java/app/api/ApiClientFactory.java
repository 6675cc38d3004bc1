package app.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class ApiClientFactory {
    private static Retrofit apiService;

    /**
     * Builds a new Retrofit on every call and overwrites the static field. The same 300-second
     * value goes to builder.c, d and e. BODY level logs full request and response bodies.
     */
    public static Retrofit createApiService() {

        long timeout = 300L;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.d(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.c(timeout, TimeUnit.SECONDS);
        builder.d(timeout, TimeUnit.SECONDS);
        builder.e(timeout, TimeUnit.SECONDS);
        builder.a(logging);

        apiService = new Retrofit.Builder()
                .baseUrl("https://portal.example/api/")
                .f(builder.build())
                .a(qe.a_2.d())
                .build();
        return apiService;

    }
}
