package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

import com.rennedor.util.AppContext;
import com.rennedor.util.HttpClient;
import com.rennedor.util.Request;
import com.rennedor.util.ResponseListener;
import com.rennedor.util.TaskScheduler;

public final class CachedImage implements ResponseListener {
    /**
     * Read from the application property "CM-Transcoder-URL" on the first network request, then
     * reused by every instance.
     */
    private static String transcoderUrl = null;
    /**
     * Maps keys from buildCacheKey to their CachedImage until clearCache empties it.
     */
    private static Hashtable cache = new Hashtable();
    private String src = null;
    private Image image = null;
    private boolean noCache = false;
    private int reqWidth = -1;
    private int reqHeight = -1;
    /**
     * Listeners waiting for a network result; the list is swapped for an empty one each time a
     * result is dispatched.
     */
    private Vector listeners;

    public static CachedImage get(String src, int width, int height) {
        return get(src, width, height, false);
    }

    /**
     * A hit returns the existing entry even if it never loaded. noCache is part of the key, so one
     * source with and without it makes two entries.
     */
    public static CachedImage get(String src, int width, int height, boolean noCache) {
        String key = buildCacheKey(src, width, height, noCache);
        CachedImage img = (CachedImage)cache.get(key);
        if (img == null) {
            img = new CachedImage(src, width, height);
            img.noCache = noCache;
            cache.put(key, img);
            // The entry is stored before load runs, so a failed load still leaves a cached entry
            // with no image.
            img.load();
        }
        return img;
    }

    public static void clearCache() {
        cache.clear();
    }

    /**
     * The key also serves as the transcoder query string, e.g. width 40 and height 0 give
     * "src=<encoded src>&width=40". Zero sizes are omitted, and height comes before width.
     */
    private static String buildCacheKey(String src, int width, int height, boolean noCache) {
        StringBuffer url = new StringBuffer();
        url.append("src=").append(HttpClient.urlEncode(src));
        if (height != 0) url.append("&height=").append(height);
        if (width != 0) url.append("&width=").append(width);
        if (noCache) url.append("&ttl=0");
        return url.toString();
    }

    private CachedImage(String src, int width, int height) {
        this.src = src;
        image = null;
        reqWidth = width;
        reqHeight = height;
        listeners = new Vector();
    }

    public final void addListener(ResponseListener listener) {
        listeners.addElement(listener);
    }

    public final synchronized Image getImage() {
        return image;
    }

    public final synchronized boolean hasImage() {
        return image != null;
    }

    public final synchronized int getHeight() {
        return hasImage() ? image.getHeight() : 0;
    }

    public final synchronized int getWidth() {
        return hasImage() ? image.getWidth() : 0;
    }

    private synchronized String getSrc() {
        return src;
    }

    private synchronized Request buildRequest() {
        StringBuffer url = new StringBuffer();
        if (transcoderUrl == null) {
            transcoderUrl = AppContext.getMidlet().getAppProperty("CM-Transcoder-URL");
        }
        url.append(transcoderUrl);
        // The key is appended directly after the transcoder URL with no separator added.
        url.append(buildCacheKey(src, reqWidth, reqHeight, noCache));
        url.append("&device=").append(AppContext.getInstance().getDeviceName());
        String requestUrl = url.toString();
        System.err.println(requestUrl);
        return new Request(url.toString(),
                "GET", null, null, this, this);
    }

    /**
     * When one target side is <= 0 it is derived from the aspect ratio, e.g. a 200x100 source with
     * width 50 and height 0 gets height 50*100/200=25. Any Throwable, including running out of
     * memory for the pixel buffers, returns the source unchanged.
     */
    private static Image scaleImage(Image src, int dstWidth, int dstHeight) {
        Image dstImage = null;
        try {
            int srcWidth = src.getWidth();
            int srcHeight = src.getHeight();

            // Sanity check:
            if (dstWidth <= 0 && dstHeight <= 0) return src;
            if (dstWidth <= 0) {
                dstWidth = (dstHeight * srcWidth)
                        / srcHeight;
            } else if (dstHeight <= 0) {
                dstHeight = (dstWidth * srcHeight)
                        / srcWidth;
            }

            // Buffer the source image:
            int[] srcRGB = new int[srcWidth * srcHeight];
            src.getRGB(srcRGB, 0, srcWidth, 0, 0, srcWidth, srcHeight);
            int[] dstRGB = new int[dstWidth * dstHeight];

            // Perform bilinear filtering & scaling (8.8 fixed point):
            int srcLastX = srcWidth - 1, srcLastY = srcHeight - 1;
            int[] dxa = new int[dstWidth];
            for (int i = 0; i < dstWidth; i++) {
                // Source x for each destination column in 8.8 fixed point, e.g. source width 200,
                // destination width 50 and i=3 give (768*200)/50=3072, which is pixel 12 with
                // fraction 0.
                dxa[i] = ((i << 8) * srcWidth) / dstWidth;
            }
            int dstRowIndex = 0;
            for (int j = 0; j < dstHeight; j++) {
                int y = ((j << 8) * srcHeight) / dstHeight;
                int ya = y & 0xff;
                y >>= 8;
                int inva = 256 - ya;
                int y0w0 = inva << 8;
                int y1w1 = ya << 8;
                int startY0RowIndex = (y * srcWidth);
                // On the last source row the next row is the same row, so sampling never reads
                // past the buffer.
                int endY0RowIndex = (y == srcLastY ? startY0RowIndex
                        : (startY0RowIndex + srcWidth));
                for (int i = 0; i < dstWidth; i++) {
                    int x = dxa[i];
                    int xa = x & 0xff;
                    x >>= 8;
                    int x0y0 = srcRGB[startY0RowIndex + x];
                    int x0y1 = srcRGB[endY0RowIndex + x];
                    int x1y0, x1y1;
                    // Same clamp for the last column.
                    if (x == srcLastX) {
                        x1y0 = x0y0;
                        x1y1 = x0y1;
                    } else {
                        x1y0 = srcRGB[startY0RowIndex + x + 1];
                        x1y1 = srcRGB[endY0RowIndex + x + 1];
                    }
                    // The four weights always sum to 65536, e.g. xa=64 and ya=128 give 8192 for
                    // x1y1, 24576 for x0y1, 8192 for x1y0 and 24576 for x0y0.
                    int x1y1w = ya * xa;
                    int x0y1w = y1w1 - x1y1w;
                    int x1y0w = (xa << 8) - x1y1w;
                    int x0y0w = y0w0 - x1y0w;
                    // Alpha and blue channels:
                    int c0 =
                            (int) ((x0y0 & 0xff0000ffL) * x0y0w
                                    + (x1y0 & 0xff0000ffL) * x1y0w
                                    + (x0y1 & 0xff0000ffL) * x0y1w
                                    + (x1y1 & 0xff0000ffL) * x1y1w
                            >> 16
                            ) & ~0xffff00;
                    // Green and red channels:
                    int g00 = x0y0 >> 8;
                    int g10 = x1y0 >> 8;
                    int g01 = x0y1 >> 8;
                    int g11 = x1y1 >> 8;
                    // Red is moved to bits 24-31 while green stays in bits 0-7, so one long
                    // multiply blends both without overlap. After >>16 they are back in bits 24-31
                    // and 0-7. Alpha and blue are paired the same way in c0, with the bits between
                    // them masked off.
                    int c1 =
                            (int) (((g00 & 0xff) + ((g00 & 0xff00L) << 16)) * x0y0w
                                    + ((g10 & 0xff) + ((g10 & 0xff00L) << 16)) * x1y0w
                                    + ((g01 & 0xff) + ((g01 & 0xff00L) << 16)) * x0y1w
                                    + ((g11 & 0xff) + ((g11 & 0xff00L) << 16)) * x1y1w
                            >> 16
                            );
                    // Rebuilds ARGB: green shifts up to bits 8-15 and red down to bits 16-23,
                    // joining alpha and blue from c0.
                    dstRGB[dstRowIndex++] =
                            c0
                                    + ((c1 & 0xff) << 8)
                                    + (c1 >> 8 & 0xff0000);
                }
            }

            // Construct scaled image:
            dstImage = Image.createRGBImage(dstRGB, dstWidth, dstHeight, true);
        }
        catch (Throwable t) {
            // Failed to scale; use orignal image:
            dstImage = src;
        }
        return dstImage;
    }

    /**
     * A null or empty src leaves no image. An http source returns right after queueing, and its
     * image arrives later through onResponse.
     */
    private synchronized void load() {
        try {
            String src = getSrc();
            if (src == null || src.length() == 0) {
                image = null;
                return;
            }
            if (src.toLowerCase().startsWith("http://")) {
                // network file, queue for retrieval:
                System.out.println("queuing network request...");
                HttpClient.getInstance().enqueue(buildRequest());
                return;
            } else if (src.toLowerCase().startsWith("file://")) {
                // Get image from file system:
                byte[] bytes = readFile(src);
                if (bytes != null) {
                    image = Image.createImage(bytes, 0, bytes.length);
                    // Files are scaled only when both sizes are positive. Resources are scaled
                    // when either size is positive, with the missing side derived from the aspect
                    // ratio.
                    if (reqWidth > 0 && reqHeight > 0) {
                        image = scaleImage(image, reqWidth, reqHeight);
                    }
                }
                return;
            } else {
                // Get image from resource:
                try {
                    // An IOException from the resource lookup leaves no image. Other exceptions
                    // are printed by the outer catch.
                    Image img = Image.createImage(AppContext.getInstance().resolveResource(
                            Browser.resolveUrl(getSrc())));
                    if (reqWidth > 0 || reqHeight > 0) {
                        image = scaleImage(img, reqWidth, reqHeight);
                    } else {
                        image = img;
                    }
                } catch (IOException ioe) {
                    image = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            image = null;
        }

    }

    /**
     * Only a 200 response with a body sets the image; any other code changes nothing and notifies
     * no listener. A body the platform cannot decode raises IllegalArgumentException and is routed
     * to onError.
     */
    public final synchronized void onResponse(Object request, Object requestCookie, int responseCode, byte[] responseBody) {
        try {
            if (responseCode == HttpConnection.HTTP_OK && responseBody != null) {
                image = Image.createImage(responseBody, 0, responseBody.length);
                if (listeners != null) {
                    // The pending list goes to the notifier and a fresh list replaces it, so each
                    // queued listener hears one result. Listeners added later hear nothing about
                    // this one.
                    TaskScheduler.getInstance().enqueue(
                            new ImageLoadNotifier(this, listeners, request, requestCookie, responseCode, responseBody));
                    listeners = new Vector();
                }
            }
        } catch (IllegalArgumentException e) {
            onError(request, requestCookie, e);
        }
    }

    /**
     * Clears the image and passes the pending listeners the error in the same way.
     */
    public final synchronized void onError(Object request, Object requestCookie, Throwable error) {
        image = null;
        if (listeners != null) {
            TaskScheduler.getInstance().enqueue(
                    new ImageLoadNotifier(this, listeners, request, requestCookie, error));
            listeners = new Vector();
        }
    }

    /**
     * Needs the optional FileConnection API, detected by its version property, and throws
     * RuntimeException without it. A null or empty name throws IllegalArgumentException, and a
     * missing file returns null.
     */
    private static byte[] readFile(String filename) {
    	String fileVersion = System.getProperty("microedition.io.file.FileConnection.version");
    	if (fileVersion == null) {
    		throw new RuntimeException("File system calls not supported." );
    	}
        if (filename == null) throw new IllegalArgumentException();
        if (filename.length() == 0) throw new IllegalArgumentException();
        byte[] data = null;
        FileConnection fileConn = null;
        InputStream in = null;
        try {
            fileConn = (FileConnection)Connector.open(filename);
            if ( fileConn == null) {
            	throw new RuntimeException("Unable to open gallery folder." );
            }
            if (fileConn.exists()) {
                long fileLength = fileConn.fileSize();
                // The file size is cast to int, and the whole file is held in memory.
                data = new byte[(int)fileLength];
                in = fileConn.openInputStream();
                if (in != null) {
                    int gotBytes = 0;
                    while (gotBytes < fileLength) {
                        int read = in.read(data, gotBytes, (int)fileLength - gotBytes);
                        // Loops because read may return fewer bytes than requested; -1 stops early
                        // and leaves the rest of the buffer zero.
                        if (read < 0) break;
                        gotBytes += read;
                    }
                }
            }
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
        finally {
            // Closed whether the file exists or not, and also when a read fails.
            try {
                if (in != null) in.close();
                if (fileConn != null) fileConn.close();
            } catch (IOException ioe) {
            }
        }
        // After an IOException, a buffer that was already allocated is returned as far as it was
        // filled.
        return data;
    }

}
