/*
 * Builds the eDiscovery request for a job, choosing how to build it by the service the job belongs
 * to.
 */
package com.zoho.creator.dmo.util;

import com.zoho.accounts.ediscovery.agent.AbstractEDiscoveryHandler;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums.Service;

public class CreatorEDiscoveryUtil
{
	public static EDiscoveryRequest getEDiscoveryRequest(long eDiscoveryJobId, Service service, String callBackUrl) throws Exception
	{
		EDiscoveryRequest eDiscoveryRequest = null;
		// Creator, Bookings and Kepto look the request up by job id alone. Connect builds it from
		// the job details fetched for its service name, and it is the only case that uses
		// callBackUrl. Any other service throws IllegalArgumentException.
		switch(service)
		{
			case CREATOR:
			case BOOKINGS:
			case KEPTO:
				eDiscoveryRequest = AbstractEDiscoveryHandler.getRequestFromJobID(eDiscoveryJobId);
				break;
				
			case CONNECT:
				eDiscoveryRequest = new ZCEDiscoveryRequest(eDiscoveryJobId, BackupRestoreUtil.getEDiscoveryJobDetails(eDiscoveryJobId, service.getServiceName()), callBackUrl);
				break;
				
			default:
				throw new IllegalArgumentException("Invalid service name: "+service);
		}
		
		return eDiscoveryRequest;
	}
}
