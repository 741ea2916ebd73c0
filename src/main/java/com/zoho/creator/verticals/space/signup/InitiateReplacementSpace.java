/*
 * Chain step that, after a space is taken, queues a new spare space for the same developer app
 * when the stock of free spaces runs low. It reads the free and in-progress counts from the space
 * info and compares their sum with the app's maximum free-space count. For Zoho services it also
 * mails a notice when that sum drops below a critical percentage of the maximum. The counts are
 * kept in instance fields between checks, so the helpers depend on execute setting them first. Any
 * failure is logged, and the step still returns true, which ends the chain.
 */
package com.zoho.creator.verticals.space.signup;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.verticals.space.DataSpaceFactory;
import com.zoho.creator.verticals.space.DataSpaceInfo;
import com.zoho.creator.verticals.space.context.ClientSpaceContext;
import com.zoho.creator.verticals.util.ServiceUtil;

import java.util.EnumMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class InitiateReplacementSpace implements Command{
	
	private static final Logger LOGGER = Logger.getLogger(InitiateReplacementSpace.class.getName());
	private int availableFreeSpace;
	private int alreadyInProgress;
	private int maxFreeSpace;
	private int criticalFreeSpaceCount;
	private boolean isZohoService;
	
	@Override
	public boolean execute(Context dataSpaceContext) throws Exception {
		
		try {
			
			ClientSpaceContext spaceContext = (ClientSpaceContext)dataSpaceContext;
			DataSpaceInfo dataSpaceInfo = spaceContext.getSpaceInfo();
			
			// Stops without queuing anything when creating one more space is not allowed.
			if(!ServiceUtil.isSpaceCreationAllowed(dataSpaceInfo,1)) {
				return true;
			}
			
			EnumMap<ServiceUtil.SpaceLimitInfo, Integer> spaceLimitInfo = dataSpaceInfo.getSpaceLimitInfo();
			availableFreeSpace = spaceLimitInfo.get(ServiceUtil.SpaceLimitInfo.AVAILABLE_FREE_SPACE);
			alreadyInProgress = spaceLimitInfo.get(ServiceUtil.SpaceLimitInfo.ALREADY_IN_PROGRESS);

			Long devSpaceId = Long.valueOf(dataSpaceInfo.getDevSpaceId());
			Long appId = dataSpaceInfo.getDevAppId();
			
			maxFreeSpace = ServiceUtil.getMaximumFreeSpaceCount(devSpaceId, appId);
			isZohoService = dataSpaceInfo.getZCService().isZohoService();
			
			if(isReplacementSpaceRequired()) {
				
				int criticalPercent = ServiceUtil.getCriticalPercent(devSpaceId, appId);
				// Integer arithmetic rounds down, so 30 percent of 25 gives 750 / 100 = 7.
				criticalFreeSpaceCount = (criticalPercent * maxFreeSpace) / 100;
				
				if(isNotificationToBeSent()) {
					
					ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appId);
					String notificationEmailId =  spaceContext.getNotificationMailId();
					sendCriticalFreeSpaceNotification(zcApplication.getApplicationName(), availableFreeSpace, criticalPercent, maxFreeSpace, criticalFreeSpaceCount, notificationEmailId);
				
				}
				
				// The new info copies only the developer, type, link name and service fields;
				// client fields are left unset.
				DataSpaceInfo newDataSpaceInfo = new DataSpaceInfo();
				newDataSpaceInfo.setDevSpaceId(devSpaceId.toString());
				newDataSpaceInfo.setDevAppId(appId);
				newDataSpaceInfo.setServiceType(dataSpaceInfo.getServiceType());
				newDataSpaceInfo.setProdAppLinkName(dataSpaceInfo.getProdAppLinkName());
				newDataSpaceInfo.setZCService(dataSpaceInfo.getZCService());
				
				DataSpaceFactory.addReplacementSpace(newDataSpaceInfo);
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in InitiateReplacementSpace", e);
		}		
		
		return true;
	
	}
	
	private void sendCriticalFreeSpaceNotification(String appName, int freeSpace, int criticalPercent, int maxFreeSpaceCount, int criticalFreeSpaceCount, String notificationEmail) {
		
		try {
			// No mail is sent on setups named dev or local, and mail errors are logged so they
			// never stop the replacement.
			if(!"dev".equals(DataModelConstants.ZC_SETUPNAME) && !"local".equals(DataModelConstants.ZC_SETUPNAME)) {
				String msg=appName+" app has reached its critical value for available free space.\nThe app has a total of "+freeSpace+" free spaces which is lesser than "+criticalPercent+"% of the required free space count of "+maxFreeSpaceCount+"("+criticalFreeSpaceCount+").";
				SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, notificationEmail, "[FREE SPACE COUNT REACHED CRITICAL VALUE] - "+DataModelConstants.ZC_SETUPNAME,msg, null, null, null, "Free Space Critical", null,"","",false);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in sendCriticalFreeSpaceNotification", e);
		}

	}
	
	private boolean isReplacementSpaceRequired() {
		// Non-Zoho services always get a replacement; Zoho services get one only when free plus
		// in-progress is below the maximum, for example 3 + 1 < 5.
		return (!isZohoService || (availableFreeSpace + alreadyInProgress) < maxFreeSpace);
	}
	
	private boolean isNotificationToBeSent() {
		// The sum must be strictly below the critical count: with a critical count of 7, 6 free
		// and 0 in progress sends the notice, while 7 does not.
		return ((availableFreeSpace + alreadyInProgress) < criticalFreeSpaceCount && isZohoService);
	}
	

}
