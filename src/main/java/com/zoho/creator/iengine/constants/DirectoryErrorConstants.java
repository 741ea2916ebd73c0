/*
 * Maps each directory error constant to the error code string that getErrorCode returns.
 */
package com.zoho.creator.iengine.constants;

public final class DirectoryErrorConstants {
  public enum Error {
    CANT_ADD_INACTIVE_USER("cannot_add_inactive_user");

    String errorCode;

    public String getErrorCode() {
      return errorCode;
    }

    private Error(String errorCode) {
      this.errorCode = errorCode;
    }
  }
}
