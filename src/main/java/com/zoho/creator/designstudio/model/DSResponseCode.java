package com.zoho.creator.designstudio.model;

/**
 * Contract for Design Studio response classification.
 *
 * <p>
 * Provides a consistent model for:
 * </p>
 * <ul>
 *     <li>response identification</li>
 *     <li>HTTP status resolution</li>
 *     <li>default messages</li>
 * </ul>
 */
public interface DSResponseCode {

    /**
     * Returns the numeric code for this response code.
     *
     * @return response code
     */
    abstract int getCode();

    /**
     * Returns the HTTP status code associated with this response code.
     *
     * @return HTTP status code
     */
    int getHttpStatus();

    /**
     * Returns a default human-readable message for this response code.
     *
     * @return default message
     */
    String getDefaultMessage();
}
