/*
 * Declares the eDiscovery entry points: a lookup that returns a JSONObject, account backup and
 * restore, backup of one app by id, DCM import, source and destination callbacks, and delta export
 * and import, each taking the incoming EDiscoveryRequest.
 */
package com.zoho.creator.dmo.bean;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;

import org.json.JSONObject;

public interface EDiscoveryBean {

	JSONObject handleDCMLookup() throws Exception;
	
	void handleAccountBackup(EDiscoveryRequest request) throws Exception;
	
	void handleAccountRestore(EDiscoveryRequest request) throws Exception;

	/**
	 * The app to back up is passed apart from the request, so the request alone does not pick the
	 * app.
	 */
	void handleAppBackup(EDiscoveryRequest request, Long appId) throws Exception;

	void handleDcmImportCallback(EDiscoveryRequest request) throws Exception;
	
	void handleDcmSrcCallback(EDiscoveryRequest request) throws Exception;
	
	void handleDcmDestCallback(EDiscoveryRequest request) throws Exception;
	
	// delta sync methods
	void handleDeltaExport(EDiscoveryRequest request) throws Exception;
	
	void handleDeltaImport(EDiscoveryRequest request) throws Exception;
}
