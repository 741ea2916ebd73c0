/*
 * Lists the property key patterns for config values, each pairing a key template that has indexed
 * placeholders with the number of placeholders it expects.
 */
package com.zoho.creator.ipaas.connector.util;

public enum ZCCConfigPropertyCategory {
    // Property key patterns with the number of placeholders each one expects
    GLOBAL_STATIC_PARAM("global_param.{0}.value", 1),
    /**
     * The only pattern with two placeholders, {0} and {1}, which is why its count is 2.
     */
    API_LOCAL_STATIC_PARAM("api.{0}.param.{1}.value", 2),
    AUTH_PARAM("authparam.{0}.value", 1),
    CONFIGURATION_PARAM("configuration_param.{0}.value", 1),
    ACCESS_META("auth_details.access_meta.{0}.value", 1),
    AUTH_META("auth_details.auth_meta.{0}.value", 1),
    REQUEST_PARAM("auth_details.request_params.{0}.value", 1)
    ;
    
    private final String propertyKeyString;
    /**
     * Set by hand rather than counted from the pattern, so changing a pattern means updating this
     * number too.
     */
    private final int numberOfPlaceholders;

    private ZCCConfigPropertyCategory(String propertyKeyString, int numberOfPlaceholders) {
        this.propertyKeyString = propertyKeyString;
        this.numberOfPlaceholders = numberOfPlaceholders;
    }

    public String getPropertyKeyString() {
        return propertyKeyString;
    }

    public int getNumberOfPlaceholders() {
        return numberOfPlaceholders;
    }
}
