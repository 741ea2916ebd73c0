/*
 * Holds compile-time string keys for private share API fields, which the compiler copies into each
 * caller. Singular and plural keys differ only by a trailing s, for example PRIVATESHAREAPP and
 * PRIVATESHAREAPPS.
 */
package com.zoho.creator.devzone.constant.api;

public class PrivateShareAPIConstant {
    private PrivateShareAPIConstant() {
        // Prevents anyone from creating an object of this class
    }
    public static final String PRIVATESHARECLIENT = "privateshareclient";
    public static final String PRIVATESHARECLIENTS = "privateshareclients";
    public static final String CLIENT_ID = "client_id";
    public static final String PRIVATESHAREAPP = "privateshareapp";
    public static final String PRIVATESHAREAPPS = "privateshareapps";
    /**
     * The four has_ keys are distinct strings; the account and installed variants are not aliases
     * of HAS_PRIVATESHAREAPPS.
     */
    public static final String HAS_PRIVATESHAREAPPS = "has_privateshareapps";
    public static final String HAS_PRIVATESHAREAPPS_IN_ACCOUNT = "has_privateshareapps_in_account";
    public static final String HAS_INSTALLED_PRIVATESHAREAPPS = "has_installed_privateshareapps";
    public static final String HAS_INSTALLED_PRIVATESHARECLIENTS = "has_installed_privateshareclients";
}
