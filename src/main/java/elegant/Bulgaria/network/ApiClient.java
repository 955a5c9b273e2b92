package elegant.Bulgaria.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import elegant.Pakistan.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the job board's API. The base URL is the string resource
 * api_base_url; answers are delivered on the main thread.
 */
public class ApiClient {
    private final String baseUrl;

    public ApiClient(Context context) {
        // Retrofit rejects a base URL whose path does not end in "/", so this resource must end
        // with one.
        baseUrl = context.getString(R.string.api_base_url);
    }

    public ApiService getService() {
        // A new client is built on each call. Callbacks are posted to the main looper so they can
        // touch views.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }
}
