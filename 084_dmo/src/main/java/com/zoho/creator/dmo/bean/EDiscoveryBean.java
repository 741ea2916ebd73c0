/*
 * Declares e-discovery handlers for account backup, account restore, app backup and destination
 * callbacks, plus a lookup that returns its result as a JSONObject; all declare Exception.
 */
package com.zoho.creator.dmo.bean;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;

import org.json.JSONObject;

public interface EDiscoveryBean {
    JSONObject handleDCMLookup()
            throws Exception;

    void handleAccountBackup(EDiscoveryRequest backupRequest)
            throws Exception;

    void handleAccountRestore(EDiscoveryRequest eDiscoveryRequest)
            throws Exception;

    void handleAppBackup(EDiscoveryRequest eDiscoveryRequest, Long zuid)
            throws Exception;

    void handleDcmDestCallback(EDiscoveryRequest eDiscoveryRequest)
            throws Exception;
}
