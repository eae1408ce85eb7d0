/*
 * Holds one image load's outcome, either a status code with a body or a Throwable, together with
 * the listeners Vector it is handed, and run delivers that outcome to each listener in order.
 * Neither constructor keeps the CachedImage source.
 */
package unnamed;

import java.util.Vector;

import com.rennedor.util.ResponseListener;

/**
 * Tells every listener of an image the outcome of its load, on the scheduler's thread: the
 * response, or with the error form the error.
 */
final class ImageLoadNotifier implements Runnable {
    private final Vector listeners;
    private final Object request;
    private final Object cookie;
    private final int code;
    private final byte[] body;
    private final Throwable error;

    ImageLoadNotifier(CachedImage source, Vector listeners, Object request, Object cookie, int code, byte[] body) {
        this.listeners = listeners;
        this.request = request;
        this.cookie = cookie;
        this.code = code;
        this.body = body;
        this.error = null;
    }

    /**
     * The error form fixes code at 0 and body at null.
     */
    ImageLoadNotifier(CachedImage source, Vector listeners, Object request, Object cookie, Throwable error) {
        this.listeners = listeners;
        this.request = request;
        this.cookie = cookie;
        this.code = 0;
        this.body = null;
        this.error = error;
    }

    /**
     * Only a null error selects onResponse, so the error form given a null Throwable delivers code
     * 0 and a null body. The size is read again on each pass, so a listener appended during
     * delivery is also called.
     */
    public final void run() {
        for (int i = 0; i < listeners.size(); i++) {
            ResponseListener listener = (ResponseListener) listeners.elementAt(i);
            if (error != null) {
                listener.onError(request, cookie, error);
            } else {
                listener.onResponse(request, cookie, code, body);
            }
        }
    }
}
