package com.rennedor.util;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.SoftKeyBar;
import unnamed.PageCanvas;
import unnamed.Browser;
import unnamed.SoftKeyBarAd;

/**
 * Manages ads ... this one handles the ads coming from the CM.
 */
public final class AdManager implements ResponseListener {

  private static final int COUNT = 5;

  /**
   * The encoding as returned by the system property.
   */
  private static String encoding = System.getProperty("microedition.encoding");

  /**
   * The reference to the base URL requested for retrieving ads.
   */
  private String baseUrl;

  /**
   * The locKey to be used in ad requests.
   */
  private String locKey;

  /**
   * The reference to the content id.
   */
  private String contentId;

  /**
   * The reference to the publisher id.
   */
  private String publisherId;

  /**
   * The reference to the device id.
   */
  private String deviceId;

  /**
   * The list of ads.
   */
  private Vector ads;

  /**
   * The current ad index in the vector of ads. This one is increased during show calls.
   */
  private int adIndex = 0;

  /** Flag to note load success. */
  private boolean loaded = false;

  /** The last ad request; while the HTTP worker holds it, its answer or error is still to come. */
  private Request request = null;

  /**
   * The reference to this ad manager which is constructed as static reference.
   */
  private static AdManager instance = null;

  /**
   * Gets the single instance of this ad manager.
   */
  public static AdManager getInstance() {
    // While loaded is false and no request is on its way, a call enqueues an ad request, also when
    // a page change dropped the last one. loaded becomes true only after onResponse or onError.
    if (instance == null) {
      instance = new AdManager();
      instance.requestAds();
    } else if (!instance.loaded && !HttpClient.getInstance().holds(instance.request)) {
      // retry load
      instance.requestAds();
    }
    return instance;
  }

  /**
   * Releases the ad manager and stops all activities (internal and external).
   */
  public static void release() {
    // Queued requests still point at the old manager. The next getInstance builds a new one and
    // requests ads again.
    if (instance != null) {
      instance.ads.removeAllElements();
      instance = null;
    }
  }

  /**
   * Creates the ad manager and reads its configuration.
   */
  public AdManager() {
    this.baseUrl = AppContext.getMidlet().getAppProperty("CM-Ad-URL");
    try {
      String str = AppContext.getMidlet().getAppProperty("CM-Ad-Cache-Size");
      if (str != null) {
        int cacheSize = Integer.parseInt(str);
      }
    } catch (NumberFormatException e) {
    }
    this.locKey = AppContext.getMidlet().getAppProperty("CM-LocKey");
    this.contentId = AppContext.getMidlet().getAppProperty("CM-Application-Content-ID");
    this.publisherId = AppContext.getMidlet().getAppProperty("CM-Publisher-ID");
    this.deviceId = AppContext.getMidlet().getAppProperty("CM-Device-ID");
    this.ads = new Vector();
  }

  /**
   * Requests new ads from CM via HTTP.
   */
  private void requestAds() {
    // if base url is available as a starter
    if (this.hasBaseUrl()) {
      // Parameters start with '&', so baseUrl must already carry a query. For example,
      // "<base>&fmt=b&n=5&lk=<locKey>".
      StringBuffer sb = new StringBuffer();
      sb.append(this.baseUrl);
      sb.append("&fmt=b");
      // appends number of ads
      sb.append("&n=");
      sb.append(COUNT);
      // if locKey is available, we need no more
      if (locKey != null) {
        sb.append("&lk=");
        sb.append(locKey);
      } else {
        if (this.contentId != null) {
          sb.append("&a=");
          sb.append(contentId);
        }
        if (this.publisherId != null) {
          sb.append("&p=");
          sb.append(publisherId);
        }
        if (this.deviceId != null) {
          sb.append("&d=");
          sb.append(deviceId);
        }
      }
      String url = sb.toString();
      HttpClient client = HttpClient.getInstance();
      // The request is asynchronous. This manager is the callback, so onResponse or onError runs
      // later on the HTTP worker.
      client.enqueue(request = new Request(url, "GET", null, null, this, null));
    }
  }

  /**
   * Determines whether the base url is available.
   */
  private boolean hasBaseUrl() {
    return (this.baseUrl != null);
  }

  /**
   * Determines whether this manager has ads.
   */
  private boolean hasAds() {
    return (this.hasBaseUrl() && (this.ads.size() > 0));
  }

  /**
   * Shows an ad.
   */
  public final void showAd(SoftKeyBar toolbar) {
    if (toolbar == null) { // not available
      return;
    }
    Advertisement ad = null;
    if (!this.hasAds()) { // not there
      return;
    }
    // If the toolbar already has children, nothing is shown and adIndex does not advance.
    if (toolbar.hasChildren()) { // someone is currently using the toolbar
      return;
    }
    if (this.hasAds()) {
      // adIndex grows by one per shown ad and wraps by the current size, so with 3 ads the indices
      // run 0, 1, 2, 0. An expired ad is still shown this once and then removed, which shifts
      // later ads down a slot.
      int idx = this.adIndex % this.ads.size();
      ad = (Advertisement) this.ads.elementAt(idx);
      this.adIndex++;
      if (ad.isExpired()) {
        this.ads.removeElementAt(idx);
      }
    }
    // ad is non-null here because hasAds returned true above.
    toolbar.setAd(new SoftKeyBarAd(ad));
    PageCanvas c = Browser.getPageCanvas();
    c.markToolbarDirty();
    c.repaint();
  }

  /**
   * Parses the ads of a successful ad response and shows one.
   */
  public final void onResponse(Object request, Object cookie, int status, byte[] responseBytes) {
    // loaded is set before parsing, so retries stop even if the response holds no usable ads. New
    // ads are appended to those already held.
    loaded = true;
    String responseString = decodeBytes(responseBytes);
    Enumeration enumeration;
    enumeration = unnamed.Utils.splitString(responseString, "\n", true).elements();
    while (enumeration.hasMoreElements()) {
      String line = (String) enumeration.nextElement();
      Vector elements = unnamed.Utils.splitString(line, "|", false);
      // A line must have exactly four '|' fields: image URL, content, link and type letters. All
      // other lines are skipped.
      if (elements.size() != 4) { // not exactly 4 elements
        elements = null;
      }
      // if this would be the data we know of
      Advertisement ad = null;
      if (elements != null) {
        String imgUrl = ((String) elements.elementAt(0));
        String content = ((String) elements.elementAt(1));
        String link = ((String) elements.elementAt(2));
        String types = ((String) elements.elementAt(3));
        // compiling type mask
        int type = 0;
        // Type mask: 's' gives 1, 'o' gives 2, 'f' gives 4, so "sf" gives 5.
        if (types.indexOf('s') >= 0) {
          type = 1;
        }
        if (types.indexOf('o') >= 0) {
          type |= 2;
        }
        if (types.indexOf('f') >= 0) {
          type |= 4;
        }

        ad = new Advertisement(imgUrl, content, link, type);

      }
      // now updating
      if (ad != null) {
        this.ads.addElement(ad);
      }
    }
    // now applying the toolbar icon
    PageCanvas canvas = Browser.getPageCanvas();
    // Without a canvas the ads stay stored for a later showAd.
    if (canvas == null) {
      return;
    }
    // This runs on the HTTP worker: under paintLock, as when a page shows its ad, so that no paint
    // finds the ad in the toolbar before the toolbar is marked for layout.
    synchronized (PageCanvas.paintLock) {
      showAd(canvas.getToolbar());
    }
  }

  // Gets a decoded string from the bytes, trying several encodings.
  private static String decodeBytes(byte[] in) {
    // Latin-1 spellings are tried first, then the platform encoding. The first supported one wins,
    // with the default charset as the last fallback.
    String encs[] = {"ISO8859_1", "iso-8859-1", "ISO-8859-1", encoding};

    for (int i = 0; i < encs.length; i++) {
      try {
        return new String(in, encs[i]);
      } catch (UnsupportedEncodingException e) {
      }
    }
    return new String(in);
  }

  public final void onError(Object request, Object cookie, Throwable error) {
    // A failed request also sets loaded, so getInstance stops retrying.
    loaded = true;
  }

}
