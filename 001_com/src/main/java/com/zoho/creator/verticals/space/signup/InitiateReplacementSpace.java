/*
 * Runs as a chain command on a client space context and, when ServiceUtil.isBelowSpaceLimit
 * reports true for the current space with argument 1, registers a replacement data space through
 * DataSpaceFactory. Before that, it may email a warning when free space has fallen to the critical
 * share of the limit. The replacement copies the dev space id, dev app id, service, service type
 * and prod app link name from the current space. Any exception is logged and swallowed.
 */
package com.zoho.creator.verticals.space.signup;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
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

	private static final Logger LOGGER=Logger.getLogger(InitiateReplacementSpace.class.getName());
	@Override
	public boolean execute(Context dataSpaceContext) throws Exception {
		try {
		ClientSpaceContext spaceContext=(ClientSpaceContext)dataSpaceContext;
		DataSpaceInfo dataSpaceInfo=spaceContext.getSpaceInfo();
		boolean replacementRequired=ServiceUtil.isBelowSpaceLimit(dataSpaceInfo, 1);
		if(replacementRequired){
			EnumMap<ServiceUtil.SPACE_LIMIT_INFO, Integer> spaceLimitInfo = dataSpaceInfo.getSpaceLimitInfo();
			// A missing key in the limit map makes intValue throw a NullPointerException, which
			// the outer catch logs, so no replacement is added.
			int spaceLimit = spaceLimitInfo.get(ServiceUtil.SPACE_LIMIT_INFO.SPACE_LIMIT).intValue();
			int totalSpace = spaceLimitInfo.get(ServiceUtil.SPACE_LIMIT_INFO.TOTAL_SPACE).intValue();
			int freeSpace = spaceLimitInfo.get(ServiceUtil.SPACE_LIMIT_INFO.FREE_SPACE).intValue();
			Long devSpaceId=Long.valueOf(dataSpaceInfo.getDevSpaceId());
			Long appId = dataSpaceInfo.getDevAppId();
			ZCService zcService = dataSpaceInfo.getZCService();
			int criticalPercent=ServiceUtil.getCriticalPercent(devSpaceId,appId);
			// Integer arithmetic truncates: criticalPercent 15 with spaceLimit 70 gives 1050/100 =
			// 10.
			int criticalFreeSpaceCount=criticalPercent*spaceLimit / 100;
			// The test is inclusive, so free space exactly at the threshold still triggers the
			// mail. The mail is sent before the replacement is added.
			if (freeSpace <= criticalFreeSpaceCount) {
				ZCApplication zcApplication=MetaManagerBeanImpl.getInstance().getApplication(appId);
				String notificationEmailId = spaceContext.getNotificationMailId();
				sendCriticalFreeSpaceNotification(zcApplication.getApplicationName(),  totalSpace, freeSpace, criticalPercent, spaceLimit, notificationEmailId);
			}
			DataSpaceInfo newDataSpaceInfo=new DataSpaceInfo();
			newDataSpaceInfo.setDevSpaceId(devSpaceId.toString());
			newDataSpaceInfo.setDevAppId(appId);
			newDataSpaceInfo.setZCService(zcService);
			// The new space starts with an empty limit map rather than a copy of the current
			// counts.
			EnumMap<ServiceUtil.SPACE_LIMIT_INFO, Integer> totalSpaceInfo = new EnumMap<>(ServiceUtil.SPACE_LIMIT_INFO.class);
			newDataSpaceInfo.setSpaceLimitInfo(totalSpaceInfo);
			newDataSpaceInfo.setServiceType(dataSpaceInfo.getServiceType());
			newDataSpaceInfo.setProdAppLinkName(dataSpaceInfo.getProdAppLinkName());
			DataSpaceFactory.addReplacementSpace(newDataSpaceInfo);
		}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in InitiateReplacementSpace", e);
		}
		// Returns true even after a logged failure, which in commons-chain marks processing as
		// complete, so later commands in the chain do not run.
		return true;
	}

	/**
	 * Composes a plain-text message from the counts. Mail failures are logged here so they cannot
	 * stop the caller from adding the replacement space.
	 */
	private void sendCriticalFreeSpaceNotification(String appName, int totalSpace, int freeSpace, int criticalPercent,
	int spaceLimit, String notificationEmail) {
		try {
		String msg = appName + " app has reached its critical value for available free space.\nOur system indicates that " + totalSpace
			+ " storage space has been used and\nThe app has used over " + criticalPercent + "% of the available free space(" + freeSpace
			+ ") with a total space limit of " + spaceLimit + ".";
		SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, notificationEmail, "[FREE SPACE COUNT REACHED CRITICAL VALUE] - " + DataModelConstants.ZC_SETUPNAME, msg, null, null, null, "Free Space Critical", null, "", "", false);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in sendCriticalFreeSpaceNotification", e);
		}
	}
}
