/*
 * Names the customapps REST resource and its filter_client_status parameter as static constants.
 */
package com.zoho.creator.developer.v2.constants;

public class ICRESTConstant {
    public static final String RESOURCE_CUSTOMAPPS = "customapps";
    public static final String FILTER_CLIENT_STATUS = "filter_client_status";

    private ICRESTConstant() {
    }
}
