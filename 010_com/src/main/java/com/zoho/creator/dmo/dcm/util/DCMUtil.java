package com.zoho.creator.dmo.dcm.util;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;

/**
 * Utility helpers for DCM (Data Center Migration) decisions.
 */
public class DCMUtil {

    /**
     * Private, so this holder of static helpers cannot be instantiated.
     */
    private DCMUtil() {
    }

    /**
     * Returns {@code true} if the Raw DCM feature is enabled for the given scope.
     * Currently always {@code false}.
     *
     * @param scopeId the scope ID
     * @return {@code true} when Raw DCM should be used for this scope
     */
    public static boolean isRawDCMEnabled(Long scopeId) throws Exception {
    	return false;
    }
    
    /**
	 * @return the file migration DCM Flow
	 * @param request is used to obtain the file migration DCM Flow
	 */
	public static boolean isFileMigration(EDiscoveryRequest request) {
		return false;
	}
	
	/**
	 * @return the RAW_DCM type
	 * @param request is used to obtain the RAW_DCM Flow
	 */
	public static boolean isRawDCMFlow(EDiscoveryRequest request) {
		return false;
	}
	
	/**
	 * @return the delta migration DCM Flow
	 * @param request is used to obtain the delta migration DCM Flow
	 */
	public static boolean isDeltaMigration(EDiscoveryRequest request) {
		return false;
	}

	/**
     * Returns {@code true} if the MetaDeletionTask should be excluded from
     * RawDCM-scheduled tasks. Currently always {@code false}.
     *
     * @return {@code true} when MetaDeletionTask should not be placed in a
     *         split-job DAG
     */
    public static boolean shouldRestrictMetaDeletionTask() {
        return false;
    }
}
