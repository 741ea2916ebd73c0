/*
 * Reports whether a client space has hit its app limit by comparing its count of unpublished apps
 * with the plan's APPS limit, where -1 means no limit.
 */
package com.zoho.creator.api.marketplace;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

public class InstallAppUtil {
	
	private static final Logger LOGGER = Logger.getLogger(InstallAppUtil.class.getName());
	
	public static boolean hasReachedMaxAppLimit(String clientSpaceId) {
		try {
			int noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount(clientSpaceId.toString());
			long maxNoOfApps = UpdatePlanImpl.getInstance(clientSpaceId.toString()).getMaxLimit(Limit.APPS);
			// With a limit of 5 and 5 apps this returns true. Any exception in the lookups also
			// yields true.
			return maxNoOfApps != -1 && noOfApplications >= maxNoOfApps; 
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in checking max app limit",e);
			return true;
		}
	}
}
