package com.adventnet.appcreator.wel.util;

import HTTPClient.Cookie;
import HTTPClient.CookieModule;
import HTTPClient.CookiePolicyHandler;
import HTTPClient.RoRequest;
import HTTPClient.RoResponse;

/**
 * <p> This class is responsible for handling the cookie management policy.
 * HTTPClient allows a CookiePolicyHandler to be written, so that you control the cookie
 * management policy.
 */
class AMCookiePolicyHandler implements CookiePolicyHandler {

    /**
    * Every cookie is sent
    */
    public boolean sendCookie(Cookie cookie, RoRequest req) {
        // Returning true for every cookie means no domain, path or security check is applied
        // before sending.
        return true;
    }

    /** 
    * This method is used for adding the cookie
    */
    public boolean acceptCookie(Cookie cookie, RoRequest req, RoResponse resp) {
        // Every cookie is accepted and is also added to CookieModule before returning true.
        CookieModule.addCookie(cookie);
        return true;
    }
}
