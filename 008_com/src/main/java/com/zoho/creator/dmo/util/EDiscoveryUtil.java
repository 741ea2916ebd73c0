/*
 * Builds eDiscovery requests for a given service and records an audit entry for each run. A caller
 * calls logEDiscoveryAuditInit first, which writes the first record and returns the audit object.
 * That same object then goes to logEDiscoveryAuditComplete or logEDiscoveryAuditFailure, which set
 * its status and write it again.
 */
package com.zoho.creator.dmo.util;

import com.zoho.accounts.ediscovery.agent.AbstractEDiscoveryHandler;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;

import java.util.Objects;

public class EDiscoveryUtil
{
	/**
	 * CREATOR, BOOKINGS and CREATOR_SOLUTIONS load an existing request by job ID and ignore
	 * callBackUrl. CONNECT builds a ZCEDiscoveryRequest from the job details and the callback URL.
	 * Any other service throws IllegalArgumentException, and a null service throws
	 * NullPointerException at the switch.
	 */
	public static EDiscoveryRequest getEDiscoveryRequest(long eDiscoveryJobId, AccountBackupRestoreEnums.Service service, String callBackUrl) throws Exception
	{
	    EDiscoveryRequest eDiscoveryRequest = null;
	    switch(service)
	    {
	    	case CREATOR:
	    	case BOOKINGS:
	    	case CREATOR_SOLUTIONS:
	    		eDiscoveryRequest = AbstractEDiscoveryHandler.getRequestFromJobID(eDiscoveryJobId);
	    		break;
	    	case CONNECT:
	    		eDiscoveryRequest = new ZCEDiscoveryRequest(eDiscoveryJobId, BackupRestoreUtil.getEDiscoveryJobDetails(eDiscoveryJobId, service.getServiceName()), callBackUrl);
	    		break;
	    	default:
	    		throw new IllegalArgumentException("Invalid service name: " + service);
	    }
	    return eDiscoveryRequest;
	}
	
	public static EDiscoveryAudit logEDiscoveryAuditInit(EDiscoveryRequest eDiscoveryRequest)
	{
		EDiscoveryAudit eDiscoveryAudit = new EDiscoveryAudit(eDiscoveryRequest);
		EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
		return eDiscoveryAudit;
	}
	
	/**
	 * A null audit is skipped, so this can be called from a catch block even when the init step
	 * failed before it returned an audit.
	 */
	public static void logEDiscoveryAuditFailure(EDiscoveryAudit eDiscoveryAudit, Exception e)
	{
		if(Objects.nonNull(eDiscoveryAudit))
		{
			eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(e));
			logEDiscoveryAudit(eDiscoveryAudit, EDiscoveryAuditConstants.Status.FAILED);
		}
	}
	
	public static void logEDiscoveryAuditComplete(EDiscoveryAudit eDiscoveryAudit)
	{
		if(Objects.nonNull(eDiscoveryAudit))
		{
			logEDiscoveryAudit(eDiscoveryAudit, EDiscoveryAuditConstants.Status.COMPLETED);
		}
	}
	
	private static void logEDiscoveryAudit(EDiscoveryAudit eDiscoveryAudit, EDiscoveryAuditConstants.Status status)
	{
		eDiscoveryAudit.setStatus(status);
		EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
	}
}
