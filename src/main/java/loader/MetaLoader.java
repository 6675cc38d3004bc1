package loader;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Fetches a video's meta for the Cast player on a worker thread of its own and reports it, with
 * the token it was given, on the callback handler. Fields are set under the loader's lock before
 * its task is posted; clearing the callback drops a result still in flight.
 */
public class MetaLoader {

    public interface LoadCallback {
        void onSuccess(Object token, String meta);

        void onFailure(Object token, int statusCode, String body, Throwable e);
    }

    public final HandlerThread workerThread;
    public final Handler workerHandler;
    public Handler callbackHandler;
    public String url;
    public Object token;
    public LoadCallback callback;

    public MetaLoader() {
        workerThread = new HandlerThread("MetaLoader");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }
}
