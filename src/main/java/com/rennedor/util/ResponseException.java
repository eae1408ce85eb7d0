package com.rennedor.util;

/**
 * Exception thrown if an error occurs during a HTTP request.
 */
public final class ResponseException extends Exception {

  /**
   * Creates an response exception.
   */
  public ResponseException(int code, int status, String message) {
    // Only the message is kept, while code and status are not stored.
    super(message);
  }

}
