package app.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientFactory {
    private static Retrofit apiService;

    /**
     * Builds a new Retrofit on every call and overwrites the static field. The same 300-second
     * value goes to the connect, read and write timeouts. BODY level logs full request and response bodies.
     */
    public static Retrofit createApiService() {

        long timeout = 300L;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        builder.writeTimeout(timeout, TimeUnit.SECONDS);
        builder.addInterceptor(logging);

        apiService = new Retrofit.Builder()
                .baseUrl(System.getProperty("portal.url", "https://portal.example/api/"))
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return apiService;

    }
}
