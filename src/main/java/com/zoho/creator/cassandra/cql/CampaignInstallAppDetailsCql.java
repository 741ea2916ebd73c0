/*
 * Keeps no install details: addInstallAppDetails does nothing and getAppUniqueName returns an
 * empty string whatever the arguments.
 */
package com.zoho.creator.cassandra.cql;

public class CampaignInstallAppDetailsCql {
    
    public static void addInstallAppDetails(Long scopeId, Long applicationId, String applicationUniqueName) throws Exception {
    	// DO NOTHING
    }
    
    public static String getAppUniqueName(Long scopeId,Long applicationId) throws Exception {
		return "";
	}
}
