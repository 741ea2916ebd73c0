/*
 * Builds the trial and subscription expiry mails for a privately shared app: a reminder two days
 * ahead, or an expiry notice to the client or to the developer. The constructor does every lookup
 * up front: the app name, the client and developer emails and display names, and the license
 * details. From the license it formats the expiry date and, for the developer's subscription
 * notice only, the validity period. getSubject and getTemplateProperties then only read those
 * fields, adding the locale-dependent footer and the backup link when called.
 */
package com.zoho.creator.devzone.mailtemplate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.customapp.pojo.PrivateShareAppLicenseDetails;
import com.zoho.creator.customapp.util.PrivateShareDAOUtil;
import com.zoho.creator.customapp.util.PrivateShareUtil;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.devzone.util.DevZoneDateTimeUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.Locale;
import java.util.Properties;

public class DevZoneSubscriptionExpiryTemplate extends DevZoneMailTemplate {

    /**
     * One of the six expiry template names that getInstance accepts; it decides the date offset,
     * the subject and whether a validity period is shown.
     */
    String mailTemplate;
    /**
     * Formatted as dd-MMM-yyyy and set only for the six names; Properties rejects null values, so
     * getTemplateProperties throws if it is still null.
     */
    String expiryTime;
    /**
     * Month count as text, set only for the developer subscription notice.
     */
    String validityPeriod;

    public DevZoneSubscriptionExpiryTemplate(String mailTemplate, long appId, long devSpaceId, long clientSpaceId) throws Exception {
        this.appId = appId;
        // The name comes from the app's metadata by appId, because this constructor takes no
        // appName.
        this.appName = MetaManagerBeanImpl.getInstance().getApplication(appId).getWebApplicationEntity().getApplicationName();
        this.clientEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
        this.clientName = CreatorIAMUtil.getUserByEmailId(clientEmail).getDisplayName();
        this.developerEmail = DevZonePersistenceUtil.getZohoCreatorBean(devSpaceId, TransactionType._SUPPORTS).getSuperAdminEmail();
        this.developerName = CreatorIAMUtil.getUserByEmailId(developerEmail).getDisplayName();
        this.mailTemplate = mailTemplate;
        this.devSpaceId = devSpaceId;
        this.clientSpaceId = clientSpaceId;
        PrivateShareAppLicenseDetails privateShareAppLicenseDetails = fetchPrivateShareAppLicenseDetails(appId, devSpaceId, clientSpaceId);
        switch (mailTemplate) {
            case "DEVZONE_PRIVATESHARE_APP_TRIAL_EXPIRY_REMINDER_MAIL_TO_CLIENT", "DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_REMINDER_MAIL_TO_CLIENT" -> {
                // Reminder mails show the expiry date shifted by two days (172800000 ms)
                expiryTime = DateTimeUtil.getDateString(new Timestamp(privateShareAppLicenseDetails.getExpiryDatetime() + 172800000L), "dd-MMM-yyyy");
            }
            case "DEVZONE_PRIVATESHARE_APP_TRIAL_EXPIRY_NOTIFICATION_MAIL_TO_CLIENT", "DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_NOTIFICATION_MAIL_TO_CLIENT", "DEVZONE_PRIVATESHARE_APP_TRIAL_EXPIRY_NOTIFICATION_MAIL_TO_DEV", "DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_NOTIFICATION_MAIL_TO_DEV" -> {
                expiryTime = DateTimeUtil.getDateString(new Timestamp(privateShareAppLicenseDetails.getExpiryDatetime()), "dd-MMM-yyyy");
            }
            default -> {
            }
        }
        if (mailTemplate.equals("DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_NOTIFICATION_MAIL_TO_DEV")) {
            int validityDays = privateShareAppLicenseDetails.getValidityDays();
            // The start date is today minus validityDays, for example 180 days back from today;
            // the helper turns the day count into months relative to that date.
            LocalDate startDate = LocalDate.now().minusDays(validityDays);
            validityPeriod = String.valueOf(DevZoneDateTimeUtil.getMonthsFromDaysBasedOnDate(validityDays, startDate));
        }
    }

    private PrivateShareAppLicenseDetails fetchPrivateShareAppLicenseDetails(long appId, long devSpaceId, long clientSpaceId) throws Exception {

        // The license is keyed by the developer app id derived from appId. Both lookups run
        // through a MangoBean biter keyed on the developer space id, and the client id must be
        // resolved first because the license query needs it.
        long developerAppId = PackageUtil.getDeveloperAppId(appId);
        long clientId = MangoBean.newBiter(String.valueOf(devSpaceId)).bite(LuckyLambdas.rethrow(() -> {
            return PrivateShareDAOUtil.getPrivateShareClientIdBySpaceId(clientSpaceId);
        }));

        return (PrivateShareAppLicenseDetails) MangoBean.newBiter(String.valueOf(devSpaceId)).bite(LuckyLambdas.rethrow(() -> {
            return PrivateShareUtil.getPrivateShareAppLicenseDetails(developerAppId, clientId);
        }));
    }

    @Override
    public String getSubject() {
        // Returns an empty string for a name outside the six. The client and developer notices for
        // trial share one subject, and so do those for subscription.
        switch (mailTemplate) {
            case "DEVZONE_PRIVATESHARE_APP_TRIAL_EXPIRY_REMINDER_MAIL_TO_CLIENT" -> {
                return String.format("%s - Trial Expires in 2 Days", appName);
            }
            case "DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_REMINDER_MAIL_TO_CLIENT" -> {
                return String.format("%s - Subscription Expires in 2 Days", appName);
            }

            case "DEVZONE_PRIVATESHARE_APP_TRIAL_EXPIRY_NOTIFICATION_MAIL_TO_CLIENT", "DEVZONE_PRIVATESHARE_APP_TRIAL_EXPIRY_NOTIFICATION_MAIL_TO_DEV" -> {
                return String.format("%s - Trial License Expired", appName);
            }
            case "DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_NOTIFICATION_MAIL_TO_CLIENT", "DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_NOTIFICATION_MAIL_TO_DEV" -> {
                return String.format("%s - Subscription License Expired", appName);
            }
            default -> {
            }
        }
        return "";
    }

    @Override
    public Properties getTemplateProperties() throws Exception {
        // The request locale is used only for the footer message.
        Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
        String appLinkName = MetaManagerBeanImpl.getInstance().getApplication(appId).getWebApplicationEntity().getLinkName();

        Properties properties = new Properties();
        properties.put("#APP_NAME", appName);
        properties.put("#CLIENT_EMAIL", clientEmail);
        properties.put("#CLIENT_NAME", clientName);
        properties.put("#DEVELOPER_EMAIL", developerEmail);
        properties.put("#DEVELOPER_NAME", developerName);
        properties.put("#EXPIRY_TIME", expiryTime);
        properties.put("#BACKUP_LINK", getBackupLink(appLinkName, clientSpaceId));
        // Only the developer subscription notice gets a value, worded by the count: validityPeriod
        // "1" gives "1 month" and "6" gives "6 months". Every other template gets an empty string,
        // so a null validityPeriod is never read.
        properties.put("#VALIDITY_PERIOD", mailTemplate.equals("DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_NOTIFICATION_MAIL_TO_DEV") ? validityPeriod + (validityPeriod.equals("1") ? " month" : " months") : "");
        properties.put("#EMAIL_FOOTER", AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", new String[]{"<br>"}));
        return properties;
    }

    private String getBackupLink(String appLinkName, long scopeId) throws Exception{
        // The host is creator followed by the rebrand value under creatorsuffixdomainname. The
        // path uses the screen name of the space passed as scopeId, here the client space, so the
        // link opens that workspace's backup page.
        String zcDomainName = "creator" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname");
        String workspaceName = SpaceUtil.getScreenNameFromZid("" + scopeId);
        return "https://" + zcDomainName + "/userhome/" + workspaceName + "/admindashboard#/operations/backup";
    }
}
