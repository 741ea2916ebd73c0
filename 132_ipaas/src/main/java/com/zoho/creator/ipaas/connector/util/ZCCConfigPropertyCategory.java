/*
 * Enumerates the kinds of connector configuration property keys, each with a MessageFormat
 * template whose {n} slots are filled in argument order and the count of those slots, which
 * ZCCConfigProperty checks when building keys and relies on when parsing them back.
 */
package com.zoho.creator.ipaas.connector.util;

public enum ZCCConfigPropertyCategory {

    GLOBAL_STATIC_PARAM("global_param.{0}.value", 1),
    /**
     * The only template with two slots: {0} and {1} are filled from the first and second values
     * given.
     */
    API_LOCAL_STATIC_PARAM("api.{0}.param.{1}.value", 2),
    AUTH_PARAM("authparam.{0}.value", 1),
    ACCESS_META("auth_details.access_meta.{0}.value", 1),
    AUTH_META("auth_details.auth_meta.{0}.value", 1),
    REQUEST_PARAM("auth_details.request_params.{0}.value", 1),
    ;

    private final String propertyKeyString;
    private final int numberOfPlaceholders;

    ZCCConfigPropertyCategory(String propertyKeyString, int numberOfPlaceholders) {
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
