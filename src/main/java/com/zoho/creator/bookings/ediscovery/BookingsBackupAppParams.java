/*
 * Holds the inputs of a Bookings backup: the app id, the app link name, and the eDiscovery
 * request, which also tells whether it is a legal request.
 */
package com.zoho.creator.bookings.ediscovery;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.accounts.ediscovery.agent.LegalRequest;

public class BookingsBackupAppParams {
    private Long appId;
    /**
     * Defaults to "bookings" unless the setter replaces it.
     */
    private String appLinkName = "bookings";
    private EDiscoveryRequest request;
    
    public Long getAppId() {
        return appId;
    }
    
    public void setAppId(Long appId) {
        this.appId = appId;
    }
    
    public String getAppLinkName() {
        return appLinkName;
    }
    
    public void setAppLinkName(String appLinkName) {
        this.appLinkName = appLinkName;
    }
    
    public EDiscoveryRequest getEDiscoveryRequest() {
        return request;
    }
    
    public void setEDiscoveryRequest(EDiscoveryRequest request) {
        this.request = request;
    }

    /**
     * True when the request is a legal (legal-hold) eDiscovery request.
     */
    public boolean getisEDiscoveryLegalRequest() {
        // A null request is not an instance of anything, so this returns false when no request is
        // set.
        return request instanceof LegalRequest;
    }
}
