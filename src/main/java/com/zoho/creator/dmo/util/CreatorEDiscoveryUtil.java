/*
 * Builds the e-discovery request for a service. CREATOR, BOOKINGS and CREATOR_SOLUTIONS reuse the
 * handler's request looked up by job id. CONNECT gets a ZCEDiscoveryRequest built from the job
 * details and the callback URL, which is used only in that case. Any other service throws
 * IllegalArgumentException.
 */
package com.zoho.creator.dmo.util;

import com.zoho.accounts.ediscovery.agent.AbstractEDiscoveryHandler;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;

public class CreatorEDiscoveryUtil {
	public static EDiscoveryRequest getEDiscoveryRequest(long eDiscoveryJobId, AccountBackupRestoreEnums.Service service,
			String callBackUrl) throws Exception {
		EDiscoveryRequest eDiscoveryRequest = null;
		switch (service) {
			case CREATOR:
			case BOOKINGS:
			case CREATOR_SOLUTIONS:
				eDiscoveryRequest = AbstractEDiscoveryHandler.getRequestFromJobID(eDiscoveryJobId);
				break;
			case CONNECT:
				eDiscoveryRequest = new ZCEDiscoveryRequest(eDiscoveryJobId, BackupRestoreUtil.getEDiscoveryJobDetails(
						eDiscoveryJobId, service.getServiceName()), callBackUrl);
				break;
			default:
				throw new IllegalArgumentException("Invalid service name: " + service);
		}
		return eDiscoveryRequest;
	}
}
