/*
 * Common contract for fetching, revoking and expiry-checking a connection's authentication key.
 */
package com.zoho.creator.iengine.auth;

public interface AuthMode {
    String getAuthKey() throws Exception;
    void revokeAuthKey() throws Exception;
    boolean isExpired() throws Exception;
}
