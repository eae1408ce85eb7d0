package com.rennedor.util;

/**
 * Is told the outcome of a request.
 */
public interface ResponseListener {
  public void onResponse(Object request, Object cookie, int status, byte[] body);

  public void onError(Object request, Object cookie, Throwable error);
}
