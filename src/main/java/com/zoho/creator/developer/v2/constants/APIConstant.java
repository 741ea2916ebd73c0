/*
 * Holds the string keys that the custom app v2 API code uses for app, client, version and message
 * fields, as static constants.
 */
package com.zoho.creator.developer.v2.constants;

public class APIConstant {
    /**
     * General constants
     */
    public static final String APP_ID = "app_id";
    public static final String APP_NAME = "app_name";
    public static final String APP_LINK_NAME = "app_link_name";
    public static final String APP_CLIENT_ID = "app_client_id";
    public static final String CLIENT_ID = "client_id";
    public static final String CLIENT_EMAIL = "email_id";
    public static final String CLIENT_STATUS = "client_status";
    public static final String DEPLOYABLE_VERSIONS = "deployable_versions";
    public static final String INSTALLED_APP_VERSION = "installed_app_version";
    public static final String INSTALLING_APP_VERSION = "installing_app_version";
    public static final String VERSION_NO = "version_no";
    /**
     * VERSION_STATUS is the plain key "status", distinct from CLIENT_STATUS's "client_status", so
     * version state and client state never share a key.
     */
    public static final String VERSION_STATUS = "status";
    public static final String MESSAGE = "message";

    private APIConstant() {

    }
}
