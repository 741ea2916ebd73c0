/*
 * Contract for error codes, pairing a code string with a readable message.
 */
package com.zoho.creator.designstudio.exception;

public interface ErrorCode {
    String getCode();
    String getMessage();
}
