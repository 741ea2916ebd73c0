/*
 * Scheduled task that sets an installed application's status and, when asked, emails the client
 * and the developer about the change. execute reads the app id, target status, a notify flag and a
 * type from the task input rows into instance fields, applies the status through BusinessUtil,
 * then optionally calls notifyAppStatusChange. Notification sends mail only when the new status is
 * DISABLE. It then picks trial or subscription templates from the licence type found in the
 * developer's space, and sendNotificationEmail fills and sends each template. The task input is
 * deleted after each run, whether it succeeded or threw.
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
import com.zoho.creator.customapps.marketplace.util.InstalledAppsUtil;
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

public class DevZoneInstalledAppChangeStatusTask extends ZCSystemTask {

    private static final Logger LOGGER = Logger.getLogger(DevZoneInstalledAppChangeStatusTask.class.getName());

    /**
     * Filled from the task input on each execute call; each stays null if its row is absent.
     */
    private Long appId;
    private Integer appStatus;
    /**
     * Stays false unless a NOTIFY_DEV_AND_CLIENT row holds "true" in any letter case, so by
     * default no mail is sent.
     */
    private boolean notifyDevAndClient = false;

    /**
     * Default kept when no TYPE row is supplied.
     */
    private String type = DevZoneConstants.DevZoneInstalledAppChangeStatusTaskType.MANDATORY_UPDATE_EXPIRY.getType();

    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {

        LOGGER.log(Level.SEVERE, "Developer Zone Installed App - Status Change task Starts");

        try {

            Iterator<Map<String, String>> iterator = zcSystemSchedule.getTaskInput();

            while (iterator.hasNext()) {

                Map<String, String> row = iterator.next();

                String key = row.get("KEY");
                String value = row.get("VALUE");

                // Rows are matched against the schedule variable names; unrecognised keys are
                // ignored and a repeated key keeps its last value.
                if (DevZoneConstants.DevZoneScheduleVariable.APP_ID.getVariableName().equals(key)) {
                    appId = Long.parseLong(value);
                } else if (DevZoneConstants.DevZoneScheduleVariable.APP_STATUS.getVariableName().equals(key)) {
                    appStatus = Integer.parseInt(value);
                } else if (DevZoneConstants.DevZoneScheduleVariable.NOTIFY_DEV_AND_CLIENT.getVariableName().equals(key)) {
                    notifyDevAndClient = Boolean.parseBoolean(value);
                } else if (DevZoneConstants.DevZoneScheduleVariable.TYPE.getVariableName().equals(key)) {
                    type = value;
                }
            }

            LOGGER.log(Level.SEVERE, "ApplicationId: {0}\nStatus: {1}", new Object[]{appId, appStatus});

            // Change the app status
            BusinessUtil.changeAppStatus(appStatus, appId);

            // notify app status change
            if (notifyDevAndClient) {
                // Reached only after the status change returned, so a failed change sends no mail.
                notifyAppStatusChange(appId, appStatus);
            }

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in disabling Developer Zone Installed App\n" + e.getMessage(), e);
            // Rethrown after logging so the scheduler sees the failure; the finally block still
            // deletes the input first.
            throw e;
        } finally {

            try {
                // Deleted on both success and failure; an error while deleting is only logged, so
                // it cannot replace an exception from the try block.
                zcSystemSchedule.deleteTaskInput();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }

            LOGGER.log(Level.SEVERE, "Developer Zone Installed App - Status Change task Ends");
        }
    }

    private void notifyAppStatusChange(Long appId, Integer status) {
        try
        {
            // disabled is boxed when passed to equals, so the Integer values are compared. Any
            // other status sends nothing, and a null status throws inside the try and is only
            // logged.
            int disabled = DataModelConstants.WebApplicationStatus.DISABLE.getIntValue();
            if (status.equals(disabled)) {
                String clientEmailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
                // Developer space and app id come from the installed app, while clientScope is the
                // current space, whose id locates the client record in the developer's space.
                Long developerSpaceId = InstalledAppsUtil.getDeveloperSpaceId(appId);
                Long developerAppId = PackageUtil.getDeveloperAppId(appId);
                long clientScope = AppCreatorUtil.getZohoSpaceId();
                // Client and licence lookups run in the developer's space
                long clientId = (Long) MangoBean.newBiter(String.valueOf(developerSpaceId))
                        .bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> PrivateShareDAOUtil.getPrivateShareClientIdBySpaceId(clientScope)));
                // The licence is found by the developer's app id together with the client id just
                // looked up.
                PrivateShareAppLicenseDetails details = (PrivateShareAppLicenseDetails) MangoBean.newBiter(String.valueOf(developerSpaceId))
                        .bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> PrivateShareUtil.getPrivateShareAppLicenseDetails(developerAppId, clientId)));
                String developerEmailId = DevZonePersistenceUtil.getZohoCreatorBean(developerSpaceId, TransactionType._SUPPORTS).getSuperAdminEmail();
                // A TRIAL licence selects the trial-expiry template and every other licence type
                // the subscription-expiry one; the same test picks the developer template below.
                String templateIData = DevZoneDataModelConstant.fromValue(PrivateShareDataModelConstants.LicenseType.values(), details.getLicenseType()).equals(PrivateShareDataModelConstants.LicenseType.TRIAL) ? "DEVZONE_PRIVATESHARE_APP_TRIAL_EXPIRY_NOTIFICATION_MAIL_TO_CLIENT" : "DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_NOTIFICATION_MAIL_TO_CLIENT";
                // The client mail goes first; if it throws, the developer mail is skipped and the
                // catch below only logs, leaving the status change in place.
                sendNotificationEmail(clientEmailId, appId, developerSpaceId, templateIData);
                templateIData = DevZoneDataModelConstant.fromValue(PrivateShareDataModelConstants.LicenseType.values(), details.getLicenseType()).equals(PrivateShareDataModelConstants.LicenseType.TRIAL) ? "DEVZONE_PRIVATESHARE_APP_TRIAL_EXPIRY_NOTIFICATION_MAIL_TO_DEV" : "DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_NOTIFICATION_MAIL_TO_DEV";
                sendNotificationEmail(developerEmailId, appId, developerSpaceId, templateIData);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in notifying App Status Change\n" + e.getMessage(), e);
        }
    }

    /**
     * executorId receives an email address from notifyAppStatusChange; the template is identified
     * by templateIdentifier and filled for this app and developer space.
     */
    private void sendNotificationEmail(String executorId , Long appId,Long developerSpaceId,String  templateIdentifier) throws Exception{
        String json = MailTemplate.getMailTempContent(templateIdentifier);
        DevZoneMailTemplate mailTemplate = DevZoneMailTemplate.getInstance(templateIdentifier, appId,"",developerSpaceId,AppCreatorUtil.getZohoSpaceId());
        // Placeholders in the template body are replaced with these properties before sending.
        Properties props = mailTemplate.getTemplateProperties();
        json = BusinessUtil.replacePropsInHtml(json, props);
        String mailTypeDisplay = "Notification";
        // Sent as HTML with the display type "Notification"; the remaining optional arguments are
        // left null or false.
        SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, executorId, mailTemplate.getSubject(), json,
                null, null, "HTML", mailTypeDisplay, null, null, null, false);
    }
}
