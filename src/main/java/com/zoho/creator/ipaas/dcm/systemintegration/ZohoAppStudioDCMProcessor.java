/*
 * Returns false from isDestinationDCSupported, so no static loop in IntegrationDCMProcessor calls
 * it. Every hook body is empty, so enabling it alone would have no effect during migration.
 */
package com.zoho.creator.ipaas.dcm.systemintegration;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.ipaas.dcm.IntegrationDCMProcessor;

import org.json.JSONObject;

public class ZohoAppStudioDCMProcessor implements IntegrationDCMProcessor {
	
	@Override
	public void prepareData(JSONObject lookupJSON) {

	}

	@Override
	public boolean isDestinationDCSupported() {
		return false;
	}

	@Override
	public void preProcess() {
		
	}

	@Override
	public void postProcessAppCallback(EDiscoveryRequest eDiscoveryRequest, Long appId) {
		
	}

	@Override
	public void postProcessAccountCallback(EDiscoveryRequest eDiscoveryRequest) {

	}

}
