/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.zoho.creator.cpa.exception;

public class LengthExceededException extends RuntimeException {

  public LengthExceededException(String msg) {
    super(msg);
  }
}
