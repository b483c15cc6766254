package com.milalor.tigoshop.data;

import com.milalor.tigoshop.util.AppPreferences;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP clients of the shop API. Both send the API token stored in AppPreferences.
 */
public class HttpClients {

    // Attempts the retry client makes before it hands back the last failure
    private static final int MAX_ATTEMPTS = 3;

    private static OkHttpClient client;
    private static OkHttpClient retryClient;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(HttpClients::authorize).build();
        }
        return client;
    }

    /**
     * Repeats a call that fails with an I/O error or a 5xx status.
     */
    public static synchronized OkHttpClient getRetryClient() {
        if (retryClient == null) {
            // newBuilder keeps getClient's connection pool and its authorize interceptor.
            // Authorize runs before retry, so every attempt carries the token.
            retryClient = getClient().newBuilder().addInterceptor(HttpClients::retry).build();
        }
        return retryClient;
    }

    private static Response authorize(Interceptor.Chain chain) throws IOException {
        // Read on each request, so a changed token applies to the next call.
        String token = AppPreferences.getInstance().getAuthToken();
        Request request = chain.request();
        if (token != null) {
            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
        }
        return chain.proceed(request);
    }

    private static Response retry(Interceptor.Chain chain) throws IOException {
        for (int attempt = 1; ; attempt++) {
            try {
                Response response = chain.proceed(chain.request());
                // A 5xx on the last attempt is returned rather than thrown. With 3 attempts there
                // are at most 2 repeats.
                if (response.code() < 500 || attempt == MAX_ATTEMPTS) {
                    return response;
                }
                // Closed before the next attempt so the discarded response releases its
                // connection.
                response.close();
            } catch (IOException e) {
                if (attempt == MAX_ATTEMPTS) {
                    throw e;
                }
            }
        }
    }
}
