/*
 * Defines page-builder error codes, each carrying a prefixed code string, a readable message and
 * the PageBuilderResponseCode reported with it.
 */
package com.zoho.creator.designstudio.modules.page.exception;

import com.zoho.creator.designstudio.exception.ErrorCode;
import com.zoho.creator.designstudio.modules.page.model.PageBuilderResponseCode;

public enum PageBuilderErrorCode implements ErrorCode {
  CONTENT_RETRIEVAL_FAILED(
      "024",
      "Failed to retrieve page content",
      PageBuilderResponseCode.CONTENT_RETRIEVAL_FAILED
  ),
  /**
   * Raised when the HTML header resource tags cannot be built, and reported under the broader
   * content-processing response code.
   */
  HTML_HEADER_RESOURCES_BUILD_FAILED(
      "010",
      "Failure in building required resources",
      PageBuilderResponseCode.CONTENT_PROCESSING_FAILED
  ),
  PAGE_GENERIC(
      "GENERIC",
      "An unexpected portal error occurred",
      PageBuilderResponseCode.UNKNOWN_ERROR
  );

  /**
   * Prepended in the constructor, so CONTENT_RETRIEVAL_FAILED reports "PAGE_BUILDER_024" and
   * PAGE_GENERIC reports "PAGE_BUILDER_GENERIC".
   */
  private static final String PREFIX = "PAGE_BUILDER_";

  private final String code;
  private final String message;
  private final PageBuilderResponseCode responseCode;

  PageBuilderErrorCode(String code, String message, PageBuilderResponseCode responseCode) {
    this.code = PREFIX + code;
    this.message = message;
    this.responseCode = responseCode;
  }

  @Override
  public String getCode() {
    return code;
  }

  @Override
  public String getMessage() {
    return message;
  }

  public PageBuilderResponseCode getResponseCode() {
    return responseCode;
  }
}
