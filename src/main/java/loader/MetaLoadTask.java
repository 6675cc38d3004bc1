/*
 * Performs one HTTP GET on the loader's worker thread and posts the outcome to the loader's
 * callback on its callback handler. The url is read under the loader's lock. The callback, token
 * and handler are read under that lock only after the request finishes, and the worker thread is
 * quit there too.
 */
package loader;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The loader's request: a GET of its url, whose body goes to the callback on success (HTTP 2xx)
 * and whose status, body or exception goes to it otherwise. The worker thread ends after it.
 */
public class MetaLoadTask implements Runnable {

    private final MetaLoader loader;

    public MetaLoadTask(MetaLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        String url;
        synchronized (loader) {
            url = loader.url;
        }
        // Stays -1 if the connection fails before a response code arrives; the callback then
        // receives -1 with the exception.
        int status = -1;
        String body = null;
        Throwable error = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            status = connection.getResponseCode();
            // Codes of 400 and above read the error stream, which can be null, leaving the body
            // null.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                body = out.toString("UTF-8");
            }
        } catch (IOException e) {
            error = e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        final int statusCode = status;
        final String result = body;
        final Throwable exception = error;
        synchronized (loader) {
            final MetaLoader.LoadCallback callback = loader.callback;
            final Object token = loader.token;
            Handler handler = loader.callbackHandler;
            // With no callback or handler set, the result is dropped, but the thread is still quit
            // below.
            if (callback != null && handler != null) {
                handler.post(() -> {
                    // Only 200 to 299 succeed, so, for example, a 304 with no exception goes to
                    // onFailure.
                    if (exception == null && statusCode >= 200 && statusCode < 300) {
                        callback.onSuccess(token, result);
                    } else {
                        callback.onFailure(token, statusCode, result, exception);
                    }
                });
            }
            loader.workerThread.quit();
        }
    }
}
