/*
 * Declares the eDiscovery entry points an implementation must provide; only the lookup returns a
 * result, as JSON, and every method may throw any checked exception.
 */
package com.zoho.creator.dmo.bean;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;

import org.json.JSONObject;

public interface EDiscoveryBean {

    JSONObject handleDCMLookup() throws Exception;

    void handleAccountBackup(EDiscoveryRequest eDiscoveryRequest) throws Exception;

    void handleAccountRestore(EDiscoveryRequest eDiscoveryRequest) throws Exception;

    void handleAppBackup(EDiscoveryRequest eDiscoveryRequest, Long userId) throws Exception;

    void handleDcmDestCallback() throws Exception;

}
