/*
 * Declares the EDiscovery handlers, which take an EDiscoveryRequest and return nothing, plus one
 * lookup that returns JSON.
 */
package com.zoho.creator.dmo.bean;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;

import org.json.JSONObject;

/*
 * Processes the EDiscovery request
 */

public interface EDiscoveryBean {
	
	public void handleAccountBackup(EDiscoveryRequest eDiscoveryRequest) throws Exception;
	public void handleAccountRestore(EDiscoveryRequest eDiscoveryRequest) throws Exception;
	/**
	 * The only handler that takes a zuid as well as the request.
	 */
	public void handleAppBackup(EDiscoveryRequest eDiscoveryRequest, Long zuid) throws Exception;
	public void handleDcmSrcCallback(EDiscoveryRequest eDiscoveryRequest) throws Exception;
	public void handleDcmDestCallback(EDiscoveryRequest eDiscoveryRequest) throws Exception;
	/**
	 * Takes no request and, unlike the rest, returns a JSONObject.
	 */
	public JSONObject handleDCMLookup() throws Exception;
	public void handleDcmImportCallback(EDiscoveryRequest eDiscoveryRequest) throws Exception;
	public void handleDeltaExport(EDiscoveryRequest eDiscoveryRequest) throws Exception;
	public void handleDeltaImport(EDiscoveryRequest eDiscoveryRequest) throws Exception;
	public void handleExportStop(EDiscoveryRequest eDiscoveryRequest) throws Exception;

}
