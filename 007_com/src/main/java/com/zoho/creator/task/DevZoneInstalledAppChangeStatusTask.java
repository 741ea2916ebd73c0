/*
 * Scheduled system task that sets an installed app's status and, when asked, emails both the
 * client and the developer about it. execute reads key/value rows from the schedule's task input
 * into the instance fields and calls BusinessUtil.changeAppStatus. It then optionally calls
 * notifyAppStatusChange. For a disable status, that method looks up the developer app, the
 * developer space and the license details, and sends two template mails through
 * sendNotificationEmail. The task input is deleted in a finally block whether or not the change
 * succeeds.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.customapp.pojo.PrivateShareAppLicenseDetails;
import com.zoho.creator.customapp.util.PrivateShareDAOUtil;
import com.zoho.creator.customapp.util.PrivateShareUtil;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstant;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.devzone.mailtemplate.DevZoneMailTemplate;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.MailTemplate;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import zoho.duk.tuple.Pair;

public class DevZoneInstalledAppChangeStatusTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(DevZoneInstalledAppChangeStatusTask.class.getName());
	
	/**
	 * Set from the APP_ID task input row and null until that row is read; appStatus below is
	 * filled the same way from APP_STATUS.
	 */
	private Long appId;
	private Integer appStatus;
	/**
	 * Defaults to false, so mails go out only when a NOTIFY_DEV_AND_CLIENT row parses as true;
	 * Boolean.parseBoolean reads any other text, including null, as false.
	 */
	private boolean notifyDevAndClient = false;
	/**
	 * Defaults to the mandatory-update-expiry type and is replaced by the raw text of a TYPE row
	 * when one is present.
	 */
	private String type = DevZoneConstants.DevZoneInstalledAppChangeStatusTaskType.MANDATORY_UPDATE_EXPIRY.getType();


	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		LOGGER.log(Level.SEVERE, "Developer Zone Installed App - Status Change task Starts");
		try
		{
			Iterator<Map<String, String>> iterator = zcSystemSchedule.getTaskInput();
			// Each row carries one variable as KEY and VALUE; rows with other keys are ignored,
			// and a repeated key keeps the last value read.
			while (iterator.hasNext())
			{
				Map<String,String> inputs = iterator.next();
				
				String key = inputs.get("KEY");
				String value = inputs.get("VALUE");

				if (DevZoneConstants.DevZoneScheduleVariable.APP_ID.getVariableName().equals(key)) 
				{
					// Long.parseLong throws NumberFormatException on non-numeric or null text,
					// which the catch below logs and rethrows.
					appId = Long.parseLong(value); 
				} 
				else if (DevZoneConstants.DevZoneScheduleVariable.APP_STATUS.getVariableName().equals(key)) 
				{ 
					appStatus = Integer.parseInt(value);
				} 
				else if (DevZoneConstants.DevZoneScheduleVariable.NOTIFY_DEV_AND_CLIENT.getVariableName().equals(key)) {
					notifyDevAndClient = Boolean.parseBoolean(value);
				} 
				else if (DevZoneConstants.DevZoneScheduleVariable.TYPE.getVariableName().equals(key)) 
				{ 
					type = value;
				}
			}
			
			LOGGER.log(Level.SEVERE,"ApplicationId: {0}\nStatus: {1}",new Object[]{appId,appStatus});
			BusinessUtil.changeAppStatus(appStatus, appId);
			
			// Notification is attempted only after the status change returned without throwing.
			if (notifyDevAndClient) {
				notifyAppStatusChange(appId, appStatus);
			}
		} 
		catch(Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Exception in disabling Developer Zone Installed App\n"+e.getMessage(), e);
			// Rethrown so the scheduler sees the failure; the finally block still runs as the
			// exception leaves.
			throw e;
		} 
		finally 
		{
			try {
				// A failure while deleting input is only logged, so it cannot replace an exception
				// already leaving the try block.
				zcSystemSchedule.deleteTaskInput();
			} 
			catch (Exception e) 
			{
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
			LOGGER.log(Level.SEVERE, "Developer Zone Installed App - Status Change task Ends");
		}
	}
	
	/**
	 * Acts only for the DISABLE status, and any other status returns at once. Every exception is
	 * caught and logged here, so a mail failure never fails the task after the status has been
	 * changed.
	 */
	private void notifyAppStatusChange(Long appId, Integer appStatus) {
		try {

			if (appStatus.equals(DataModelConstants.WebApplicationStatus.DISABLE.getIntValue())) {
				
				String clientEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
				
				// Left is the developer-side app id and right is the developer space id, as they
				// are used below.
				Pair<Long, Long> devAppIdVsSpaceId = PackageUtil.getDeveloperAppIdVsSpaceId(appId);
				
				long developerAppId = devAppIdVsSpaceId.getLeft();
				long devSpaceId = devAppIdVsSpaceId.getRight();
				
				
				// The current space is taken as the client's, and its id is used to look up the
				// client id under the developer space.
				long clientScope = AppCreatorUtil.getZohoSpaceId();
				// Both lookups run through MangoBean.newBiter keyed by the developer space id, and
				// the license lookup needs the client id from the first.
				long clientId = MangoBean.newBiter(String.valueOf(devSpaceId))
					.bite(LuckyLambdas.rethrow(() -> {
						return PrivateShareDAOUtil.getPrivateShareClientIdBySpaceId(clientScope);
					}));
				PrivateShareAppLicenseDetails privateShareAppLicenseDetails = MangoBean
					.newBiter(String.valueOf(devSpaceId))
					.bite(LuckyLambdas.rethrow(() -> {
						return PrivateShareUtil.getPrivateShareAppLicenseDetails(developerAppId, clientId);
					}));
				
				String developerEmail = DevZonePersistenceUtil.getZohoCreatorBean(devSpaceId, TransactionType._SUPPORTS).getSuperAdminEmail();
				
				// A TRIAL license picks the trial-expiry template and any other license type picks
				// the subscription-expiry template; the developer mail below makes the same
				// choice.
				sendNotificationEmail(clientEmail,
						appId,
						devSpaceId,  
						((PrivateShareDataModelConstants.LicenseType) DevZoneDataModelConstant.fromValue(PrivateShareDataModelConstants.LicenseType.values(), privateShareAppLicenseDetails.getLicenseType())).equals(PrivateShareDataModelConstants.LicenseType.TRIAL) ? 
									"DEVZONE_PRIVATESHARE_APP_TRIAL_EXPIRY_NOTIFICATION_MAIL_TO_CLIENT" : 
										"DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_NOTIFICATION_MAIL_TO_CLIENT");
				
				// Sent after the client mail, so if the client mail throws, the developer is not
				// mailed.
				sendNotificationEmail(developerEmail,
						appId,
						devSpaceId, 
						((PrivateShareDataModelConstants.LicenseType) DevZoneDataModelConstant.fromValue(PrivateShareDataModelConstants.LicenseType.values(), privateShareAppLicenseDetails.getLicenseType())).equals(PrivateShareDataModelConstants.LicenseType.TRIAL) ? 
									"DEVZONE_PRIVATESHARE_APP_TRIAL_EXPIRY_NOTIFICATION_MAIL_TO_DEV" : 
										"DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_NOTIFICATION_MAIL_TO_DEV");
			}
		} 
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception in notifying App Status Change\n" + e.getMessage(), e);
		}
	}

	/**
	 * Loads the raw HTML template and fills its placeholders from the properties
	 * DevZoneMailTemplate builds for this app, developer space and current space. It then sends
	 * the result as an HTML notification with the template's subject. Exceptions propagate to the
	 * caller.
	 */
	private void sendNotificationEmail(String recipientEmail, Long appId, Long devSpaceId, String mailTemplateName)
			throws Exception {
		String mailContent = MailTemplate.getMailTempContent(mailTemplateName);
		DevZoneMailTemplate devZoneMailTemplate = DevZoneMailTemplate.getInstance(mailTemplateName,
				appId, "", devSpaceId, AppCreatorUtil.getZohoSpaceId());
		Properties prop = devZoneMailTemplate.getTemplateProperties();
		mailContent = BusinessUtil.replacePropsInHtml(mailContent, prop);
		SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, recipientEmail, devZoneMailTemplate.getSubject(),
				mailContent, null, null, "HTML", "Notification", null, null, null, false);
	}

}
