package com.zoho.creator.cframework.zlquery.customapi;

/**
 * A tagged filter whose getType() tells callers which concrete form to read.
 */
public interface StatusFilter {

    public static enum FilterType {
        STATUS_CODE, // Filter by individual http status code
        API_STATUS; // Filter by successful or failed APIs. 200-299 are success, 400-599 are failure.
    }

    FilterType getType();
}
