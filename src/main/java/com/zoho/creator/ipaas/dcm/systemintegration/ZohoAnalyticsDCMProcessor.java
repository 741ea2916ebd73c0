/*
 * On account migration, delegates to ReportIntegMigration.migrateAnalyticsTable with the migration
 * request; the other hooks are empty.
 */
package com.zoho.creator.ipaas.dcm.systemintegration;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.dmo.dcm.reports.ReportIntegMigration;
import com.zoho.creator.ipaas.dcm.IntegrationDCMProcessor;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZohoAnalyticsDCMProcessor implements IntegrationDCMProcessor {

	/**
	 * Logs under ReportIntegMigration's class name, so these records appear with that logger's
	 * settings.
	 */
	private static Logger logger = Logger.getLogger(ReportIntegMigration.class.getName());

	@Override
	public void prepareData(JSONObject lookupJSON) {

	}

	@Override
	public boolean isDestinationDCSupported() {
		return true;
	}

	@Override
	public void preProcess() {
		
	}

	@Override
	public void postProcessAppCallback(EDiscoveryRequest eDiscoveryRequest, Long appId) {
		
	}

	@Override
	public void postProcessAccountCallback(EDiscoveryRequest eDiscoveryRequest) {
		try {
			ReportIntegMigration.migrateAnalyticsTable(eDiscoveryRequest);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error while migrating analytics tables", e);
		}

	}

}
