package app.analytics;

import org.json.JSONObject;

import io.reactivex.Single;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks YouTube's oEmbed endpoint for a video's title. The host is YouTube's unless the system
 * property "youtube.url" names another (a run on this machine points it there). Nothing runs until
 * the Single is subscribed to; an HTTP error or a reply without a title ends it with an error.
 */
public class VideoTitleEndpoint {

    public static Single<String> getVideoTitle(final String videoId) {
        return Single.fromCallable(() -> {
            HttpUrl url = HttpUrl.get(System.getProperty("youtube.url", "https://www.youtube.com/")).newBuilder()
                    .addPathSegment("oembed")
                    .addQueryParameter("format", "json")
                    .addQueryParameter("url", "https://www.youtube.com/watch?v=" + videoId)
                    .build();
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IllegalStateException("HTTP " + response.code());
                }
                return new JSONObject(response.body().string()).getString("title");
            }
        });
    }
}
