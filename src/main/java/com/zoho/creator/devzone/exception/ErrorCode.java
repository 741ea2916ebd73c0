package com.zoho.creator.devzone.exception;

import com.zoho.iam.rest.exception.ICRESTErrorCode;

/**
 * Exposes a numeric status, string code and ICRESTErrorCode for each exception enum.
 */
public interface ErrorCode {

    int getStatusCode();

    String getErrorCode();

    ICRESTErrorCode getICRESTErrorCode();
}
