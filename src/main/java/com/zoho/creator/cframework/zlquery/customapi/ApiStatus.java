/*
 * Two fixed HTTP status code ranges, 200 to 299 and 400 to 599, tagged API_STATUS so a reader of a
 * StatusFilter knows to use the limits.
 */
package com.zoho.creator.cframework.zlquery.customapi;

public enum ApiStatus implements StatusFilter {

    SUCCESS(200, 299),
    FAILURE(400, 599);

    private final Integer lowerLimit;
    private final Integer upperLimit;

    ApiStatus(Integer lowerLimit, Integer upperLimit) {
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
    }

    @Override
    public FilterType getType() {
        return FilterType.API_STATUS;
    }

    public Integer getLowerLimit() {
        return lowerLimit;
    }

    public Integer getUpperLimit() {
        return upperLimit;
    }

}
