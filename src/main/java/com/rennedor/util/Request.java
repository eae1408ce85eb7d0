/*
 * Holds one HTTP request (URL, method, headers, body) together with the listener and cookie that
 * receive its outcome. A sender reads the getters, records the result with setStatus and
 * setResponse, then calls complete to pass it with the cookie to onResponse; setError passes a
 * failure to onError instead.
 */
package com.rennedor.util;

import java.util.Hashtable;

/**
 * One HTTP request for the HttpClient: what to send, and whom to tell the outcome, with the cookie
 * handed back to the listener.
 */
public final class Request {
  private String url;
  private String method;
  private Hashtable headers;
  private byte[] body;
  private ResponseListener listener;
  private Object cookie;
  private int status;
  private byte[] response;

  public Request(String url, String method, Hashtable headers, byte[] body,
      ResponseListener listener, Object cookie) {
    this.url = url;
    this.method = method;
    this.headers = headers;
    this.body = body;
    this.listener = listener;
    this.cookie = cookie;
  }

  public String getUrl() {
    return this.url;
  }

  public String getMethod() {
    return this.method;
  }

  public Hashtable getHeaders() {
    return this.headers;
  }

  public byte[] getBody() {
    return this.body;
  }

  public ResponseListener getCallback() {
    return this.listener;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setResponse(byte[] response) {
    this.response = response;
  }

  public void setError(Exception e) {
    this.listener.onError(this, this.cookie, e);
  }

  /**
   * Reports whatever was last set, so setStatus and setResponse must run first; otherwise
   * onResponse gets status 0 and a null body.
   */
  public void complete() {
    this.listener.onResponse(this, this.cookie, this.status, this.response);
  }
}
