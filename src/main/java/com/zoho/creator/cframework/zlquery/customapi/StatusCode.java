/*
 * A filter on one exact HTTP status code, tagged STATUS_CODE; the code is stored unchecked and may
 * be null.
 */
package com.zoho.creator.cframework.zlquery.customapi;

public class StatusCode implements StatusFilter {
    private final Integer statusCode;

    public StatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }
    @Override
    public FilterType getType() {
        return  FilterType.STATUS_CODE;
    }

    public Integer getStatusCode() {
        return statusCode;
    }
}
