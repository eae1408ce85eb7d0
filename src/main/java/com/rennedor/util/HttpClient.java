/*
 * Sends queued HTTP requests one at a time on a background worker and stores each outcome in its
 * Request. getInstance creates and starts the single worker on first use, and release shuts it
 * down and clears it, so a later getInstance starts a new one. process takes one queued event as a
 * Request, sends its method, headers and optional body, then stores either the body bytes for
 * status 200 or 202, or status 500 and the error for anything else. urlEncode is a separate static
 * helper for building query values.
 */
package com.rennedor.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Central HTTP client worker class.
 */
public final class HttpClient extends Worker {

  /**
   * The reference to the singleton instance
   */
  private static HttpClient instance = null;

  // Serializes all HTTP requests.
  private static final Object lock = new Object();

  // Returns an instance.
  public static HttpClient getInstance() {
    // Created and started only on the first call; later calls return the same worker until release
    // clears it.
    if (instance == null) {
      instance = new HttpClient();
      instance.start();
    }
    return instance;
  }

  // Releases the instance.
  public static void release() {
    if (instance != null) {
      // The worker is shut down before the field is cleared, so the next getInstance builds and
      // starts a new worker rather than returning a stopped one.
      instance.shutdown();
      instance = null;
    }
  }

  protected final void process(Object evt) {
    Request request = (Request) evt;
    ResponseListener callback = request.getCallback();
    try {
      // The lock is static, so only one connection is open at a time, even across a worker created
      // after release.
      synchronized (lock) {
        HttpConnection connection = null; // http
        InputStream in = null;
        OutputStream os = null;
        ByteArrayOutputStream bos = null;

        try {
          // open connection
          connection = (HttpConnection) Connector.open(request.getUrl(), Connector.READ_WRITE, true);
          connection.setRequestMethod(request.getMethod());
          // setting request header
          Hashtable ht = request.getHeaders();
          // A request with null headers skips the loop entirely.
          Enumeration e = ht != null ? ht.keys() : null;
          while (e != null && e.hasMoreElements()) {
            Object property = e.nextElement();
            if (property != null) {
              String name = property.toString();
              connection.setRequestProperty(name, ht.get(name).toString());
            }
          }
          // writing request
          byte[] body = request.getBody();
          // Only a request with a body opens an output stream; a GET with a null body sends
          // nothing here.
          if (body != null) {
            os = connection.openOutputStream();
            // writes the content of the body
            os.write(body);
            os.close();
            // Clearing os after closing it keeps the finally block from closing it a second time.
            os = null;
          }
          int responseCode = connection.getResponseCode();
          connection.getResponseMessage();
          String key = "";
          Hashtable headers = new Hashtable();
          // key starts non-null only so the loop runs once. Keys are read by index until
          // getHeaderFieldKey returns null.
          for (int i = 0; (key != null); i++) {
            key = connection.getHeaderFieldKey(i);
            if (key != null) {
              headers.put(key, connection.getHeaderField(i));
            }
          }
          request.setStatus(responseCode);
          // These five statuses throw, and so does any status other than 200 or 202. The catch
          // then overwrites the stored code, so a 404 or a 502 both end with status 500.
          if ((responseCode == HttpConnection.HTTP_NOT_IMPLEMENTED)
              || (responseCode == HttpConnection.HTTP_VERSION)
              || (responseCode == HttpConnection.HTTP_INTERNAL_ERROR)
              || (responseCode == HttpConnection.HTTP_GATEWAY_TIMEOUT)
              || (responseCode == HttpConnection.HTTP_BAD_GATEWAY)) {
            throw new ResponseException(1, responseCode, "");
          } else if ((responseCode == HttpConnection.HTTP_OK)
              || (responseCode == HttpConnection.HTTP_ACCEPTED)) {
            int ch;
            in = connection.openInputStream();
            String type = connection.getType();
            int len = (int) connection.getLength();
            bos = new ByteArrayOutputStream();
            // Reads one byte at a time until the end of the stream, so the whole body is kept
            // whatever length the server reports.
            while ((ch = in.read()) != -1) {
              bos.write(ch);
            }
            bos.close();
            request.setResponse(bos.toByteArray());
          } else {
            throw new ResponseException(1, responseCode, "");
          }
        } finally {
          // Runs on success and on throw, so the streams and connection close before the lock is
          // released.
          if (in != null) {
            in.close();
          }
          if (os != null) {
            os.close();
          }
          if (connection != null) {
            connection.close();
          }
        }
      }
    } catch (Exception ioe) {
      // Every failure, whether from the network or from the status, ends here. The error is stored
      // only if a callback exists, and return skips complete.
      request.setStatus(HttpConnection.HTTP_INTERNAL_ERROR);
      if (callback != null) {
        request.setError(ioe);
      }

      return;
    }

    // Only an exchange that reached 200 or 202 and has a callback gets here.
    if (callback != null) {
      request.complete();
    }
  }

  private static String unreservedChars = "-_.!~*'()";

  private static char hexDigit(int d) {
    // Maps 0 to 15 to a hex digit: 12 gives 'A' + 2 = 'C', and 5 gives '5'.
    return (d < 10) ? (char) ('0' + d) : (char) ('A' + (d - 10));
  }

  /**
   * The string goes as its UTF-8 bytes: a space becomes '+', and any byte outside the kept sets
   * becomes %XX, so '/' (0x2F) gives "%2F" and an e acute (0xE9) gives "%C3%A9".
   */
  public static String urlEncode(String string) {
    StringBuffer buffer = new StringBuffer();
    byte[] bytes;
    try {
      bytes = string.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      // no UTF-8 on this platform: its own encoding
      bytes = string.getBytes();
    }
    int length = bytes.length;
    for (int i = 0; i < length; i++) {
      // Masking with 0xff turns the signed byte into 0 to 255, so byte 0xE9 becomes 233 rather
      // than a negative value.
      char c = (char) (bytes[i] & 0xff);
      if (((c >= '0') && (c <= '9')) || ((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z'))) {
        buffer.append(c);
      } else if (c == ' ') {
        buffer.append('+');
      } else if (unreservedChars.indexOf(c) >= 0) {
        buffer.append(c);
      } else {
        buffer.append('%');
        // The high nibble comes first, then the low one: '&' (0x26) gives '2' then '6', which
        // makes "%26".
        buffer.append(hexDigit((c & 0xf0) >> 4));
        buffer.append(hexDigit(c & 0xf));
      }
    }
    return buffer.toString();
  }

}
