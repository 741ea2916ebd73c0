/*
 * Holds fixed DCM answers: every check returns false, and getSasRangeId throws
 * UnsupportedOperationException.
 */
package com.zoho.creator.dmo.dcm.util;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;

public class DCMUtil 
{
	
	private DCMUtil() 
	{
		
	}

    public static boolean isRawDCMEnabled(Long scopeId) throws Exception {
        return false;
    }
    
    public static boolean isFileMigration(EDiscoveryRequest request) 
    {
    	return false;
    }
    
    public static boolean isRawDCMFlow(EDiscoveryRequest request)
    {
    	return false;
    }

	public static boolean isDeltaMigration(EDiscoveryRequest request) 
	{
		return false;
	}
	
	/**
	 * Returning false means AppDeletion.doDelete always schedules the meta-deletion task.
	 */
	public static boolean shouldRestrictMetaDeletionTask()
	{
		return false;
	}
	
	public static long getSasRangeId() throws Exception
	{
		throw new UnsupportedOperationException("Unsupported operation in on-premise");
	}
	

}
