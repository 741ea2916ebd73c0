/*
 * Each method here throws UnsupportedOperationException, whatever arguments it gets, so callers
 * must not depend on any analytics migration from this class.
 */
package com.zoho.creator.dmo.dcm.reports;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;

public class ReportIntegMigration 
{
	 public static void migrateAnalyticsTable(EDiscoveryRequest eDiscoveryRequest) throws Exception
	 {
		 throw new UnsupportedOperationException("Unsupported operation in on-premise");
	 }
	 
	 public static void replaceAnalyticsOldIDs(EDiscoveryRequest eDiscoveryRequest , String analyticsOrgId) throws Exception {
		 throw new UnsupportedOperationException("Unsupported operation in on-premise");
	 }
	 
	 public static void updateAnalyticsOrgName() throws Exception{
		 throw new UnsupportedOperationException("Unsupported operation in on-premise");
	 }

}
