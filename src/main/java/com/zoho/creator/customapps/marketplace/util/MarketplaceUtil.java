/*
 * Installs a developer's app into a client space and then reports the installation to the
 * marketplace. Both public entry points first validate through a client bean from
 * getCustomAppBeanST, each with its own validation call. They then share installAndSync, which
 * reads the app UUID from the developer space and installs through a second client bean from
 * getCustomAppBean. Finally it pushes the install status, where errors are logged rather than
 * thrown.
 */
package com.zoho.creator.customapps.marketplace.util;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.customapps.bean.CustomAppBean;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.developer.util.DeveloperUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MarketplaceUtil {
	
	private static final Logger LOGGER = Logger.getLogger(MarketplaceUtil.class.getName());
	
	public static String installApp(String clientSpaceId, Long devSpaceId, Long developerAppId, Long loginUserZUID, boolean testUnderReviewVersion) throws Exception{
		
		CustomAppBean clientCustomAppBeanST = CustomAppBeanUtil.getCustomAppBeanST(clientSpaceId);
		
		// The flag picks skipPricingAndValidate over validateInstallation, and the same flag is
		// passed on to installAppInClient.
		if(testUnderReviewVersion) {
			clientCustomAppBeanST.skipPricingAndValidate(developerAppId, devSpaceId);		
		}
		else {
			clientCustomAppBeanST.validateInstallation(developerAppId, devSpaceId);	
		}
		 
		return installAndSync(clientSpaceId, devSpaceId, developerAppId, loginUserZUID, testUnderReviewVersion);
	}
	
	public static String installAppFromTool(String clientSpaceId, Long devSpaceId, Long developerAppId, Long loginUserZUID) throws Exception{

		CustomAppBean clientCustomAppBeanST = CustomAppBeanUtil.getCustomAppBeanST(clientSpaceId);
		clientCustomAppBeanST.validateAdminToolInstallation(developerAppId, devSpaceId);
		
		// Tool installs always pass false, so installAppInClient never gets the under-review flag
		// from this path.
		return installAndSync(clientSpaceId, devSpaceId, developerAppId, loginUserZUID, Boolean.FALSE);
	}
	
	private static String installAndSync(String clientSpaceId, Long devSpaceId, Long developerAppId, Long loginUserZUID, boolean testUnderReviewVersion) throws Exception{
		CustomAppBean clientCustomAppBean = CustomAppBeanUtil.getCustomAppBean(clientSpaceId);
		CustomAppBean devCustomAppBeanST = CustomAppBeanUtil.getCustomAppBeanST(devSpaceId.toString());
		// The UUID is read before installing, because the marketplace sync identifies the app by
		// it.
		String appUUID = devCustomAppBeanST.getDevAppUUID(developerAppId);
		String prodAppLinkName = clientCustomAppBean.installAppInClient(devSpaceId.longValue(), developerAppId.longValue(), loginUserZUID.longValue(), testUnderReviewVersion);
		
		// clientSpaceId must parse as a long, and Long.valueOf sits outside the sync's catch, so a
		// bad value throws to the caller after installAppInClient has already run.
		syncInstallationToMarketplace(Long.valueOf(clientSpaceId), appUUID);
		
		return prodAppLinkName;
	}
	
	public static void syncInstallationToMarketplace(Long clientSpaceId, String appUUID) {
		try {
			Long adminZuid = SpaceUtil.getAdminZuidForSpaceId(clientSpaceId);
			
			// The payload is built from the current request, so this needs request context; any
			// failure here is caught below.
			String data = DeveloperUtil.constructDataForInstallAPI(SecurityUtil.getCurrentRequest(), "install");
			
			DeveloperUtil.sendExtensionInstallStatus(adminZuid, appUUID, data);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"[DEVELOPER_ZONE] EXCEPTION IN SENDING INSTALL STATUS TO MARKETPLACE FOR APP UUID -- "+appUUID+" clientSpaceId -- "+clientSpaceId, e);
		}
	}
}
