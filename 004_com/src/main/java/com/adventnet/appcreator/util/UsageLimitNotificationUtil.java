/*
 * Sends the account owner an email when a usage limit is reached or nearly reached. The three
 * overloads turn a usage key, limit key or notification status into a percentage phrase and a
 * display label. They hand both to the string-based notifyUsageLimitMail, which decides whether
 * mailing is allowed, then picks, fills and sends an HTML template. Errors while checking the
 * users, or while building and sending the mail, are logged rather than rethrown.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.taskusage.TaskUsageEnums;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.usage.UsageKey;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.MailTemplate;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class UsageLimitNotificationUtil {
	
	private static final Logger LOGGER = Logger.getLogger(UsageLimitNotificationUtil.class.getName());
	
	public static void notifyUsageLimitMail(UsageKey usageKey, FnBeanEnums.NotifyingPercentage percentage) throws DataAccessException {
		// An empty phrase marks the full limit and selects the max-limit template downstream. For
		// example, a value of 80 gives "80% of", while 100 gives "".
		String percentageTxt = percentage.getIntValue() == 100 ? "" : percentage.getIntValue() + "% of";
		notifyUsageLimitMail(percentageTxt, getLimitNameForNotification(usageKey.getLimitKey()));
	}
	
	public static void notifyUsageLimitMail(FnBeanEnums.LimitKey limitKey,FnBeanEnums.NotifyingPercentage percentage) throws DataAccessException {
		String percentageTxt = percentage.getIntValue() == 100 ? "" : percentage.getIntValue() + "% of";
		notifyUsageLimitMail(percentageTxt, getLimitNameForNotification(limitKey));
	}
	
	/**
	 * Only the at-or-above 90 percent status produces "90% of". Every other status yields "",
	 * which the mail method treats as the limit being fully reached.
	 */
	public static void notifyUsageLimitMail(UsageKey usageKey, TaskUsageEnums.NotificationStatus status) throws DataAccessException{
		String percentageTxt = (status == TaskUsageEnums.NotificationStatus.GREATER_THAN_OR_EQUAL_TO_90_PERCENT) ? "90%" + " of" : "";
		notifyUsageLimitMail(percentageTxt, getLimitNameForNotification(usageKey.getLimitKey()));		
	}
	/**
	 * Returns null for limit keys not listed. The labels are also compared as text downstream:
	 * "Cloud Function" suppresses the mail, and "Developer API" enables the developer API
	 * template.
	 */
	public static String getLimitNameForNotification(FnBeanEnums.LimitKey limitKey) {
		String taskName = null;
		switch (limitKey) {
			case RECORD_COUNT:
				taskName = "Records";
				break;
			case DATA_FILE_STORAGE:
				taskName = "File Attachments";
				break;
			case EMAILS:
				taskName = "Mail";
				break;
			case WEBHOOKS:
				taskName = "Webhook";
				break;
			case INTEGRATION_APIS:
				taskName = "Zoho API";
				break;
			case SCHEDULES:
				taskName = "Schedule";
				break;
			case SMS:
				taskName = "SMS Credits";
				break;
			case DEVELOPER_API:
				taskName = "Developer API";
				break;
			case ZCLOUD_FUNCTION:
				taskName = "Cloud Function";
				break;
			case SERVICE_API:
				taskName = "Service API";
				break;
			default:
				break;
		}
		return taskName;
	}
    /**
     * mailFor is the percentage phrase, with an empty string meaning the full limit, and limitName
     * is the label shown in the mail. The owner and space ids come from AppCreatorUtil rather than
     * from parameters.
     */
    public static void notifyUsageLimitMail(String mailFor,String limitName) throws com.adventnet.persistence.DataAccessException {
        Long zohoSpaceId = AppCreatorUtil.getZohoSpaceId();
        Long ownerZId = AppCreatorUtil.getOwnerZuid();
        boolean isDeveloperAPI = "Developer API".equals(limitName);
        Boolean sendMail = Boolean.TRUE;
        LOGGER.log(Level.SEVERE, "[Notify Task Usage Limit] - isDeveloperAPI :: " + isDeveloperAPI);
        // Cloud Function limits never send mail from this method.
        if(!"Cloud Function".equals(limitName)){
            try
            {
                // A failure in either lookup is only logged and leaves sendMail true, so the mail
                // is still attempted.
                ZCUsers user = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(ownerZId);
                // No mail is sent when the owner's account is flagged as used by another service
                // or its sandbox. The same holds when the space user is a service client account.
                if (user!=null && (user.isAccountUsedByCRM() || user.isAccountUsedByCRMSandBox())) {
                    LOGGER.log(Level.SEVERE, "Usage Limit Notification - " + "CRM LIMIT NOTIFICATION MAIL");
                    sendMail = Boolean.FALSE;
                }
                ZCUsers serviceUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(zohoSpaceId);
                if (serviceUser!=null && serviceUser.isServiceCreatorClientAccount() ) {
                    sendMail = Boolean.FALSE;
				}
            }
            catch(Exception ex)
            {
                LOGGER.log(Level.SEVERE, "Eception for email notification for user : " + zohoSpaceId, ex);
            }
            LOGGER.log(Level.SEVERE, "[Notify Task Usage Limit] In creator - zohoSpaceId :: " + zohoSpaceId + ":: sendMail :: " + sendMail + "::ownerZId::"+ownerZId);
            
            if (sendMail) {
                try {
                    String screenName = AppCreatorUtil.getScreenNameFromZuid(zohoSpaceId);
                    String mailId = AppCreatorUtil.getEmailFromZuid(ownerZId);
                    Locale locale = GeneralUtil.getLocale(ownerZId.toString());
                    // C6 accounts get template variants with a "_C6" suffix; for example, a
                    // full-limit mail uses NOTIFY_MAX_LIMIT_C6.
                    String c6Suffix = SpaceUtil.isC6Account(zohoSpaceId) ? "_C6" : "";
                    String html = mailFor.equals("") ? MailTemplate.getMailTempContent("NOTIFY_MAX_LIMIT"+c6Suffix) : MailTemplate.getMailTempContent("NOTIFY_BELOW_MAX_LIMIT"+c6Suffix);
                    String subject = AppCreatorUtil.getMessage(locale, "zc.mailtempl.limitnotification.subject");
                    // The developer API template and subject replace the usual ones only when
                    // feature entry 936 exists and is not enabled.
                    if (isDeveloperAPI && FeatureUtil.isEntryAvailable(936) && !FeatureUtil.isFeatureEnabled(936)) {
                        LOGGER.severe("DEV API MAIL NOTIFICATION : " + zohoSpaceId);
                        subject = AppCreatorUtil.getMessage(locale, "zc.mailtempl.limitnotification.devapisubject");
                        html = MailTemplate.getMailTempContent("DEVELOPER_API_USAGE");
                    }
                    // A missing or empty template skips sending without any log entry.
                    if (!StringUtils.isEmpty(html)) {
                        String usageLink = "https://" + BusinessUtil.getRebrandValForKey("creatorservername");
                        String upgradeUrl = "<a href=\"" + usageLink +"/home#yourplan\" target=\"_blank\">upgrade</a>";
                        // For C6 accounts, the billing address fills both the usage and upgrade
                        // placeholders as a bare URL. Other accounts get a usage-details anchor
                        // labelled "here", which points at the dashboard setup page when the flat
                        // dashboard is enabled.
                        if (SpaceUtil.isC6Account(zohoSpaceId)) {
                            usageLink = usageLink + "/userhome/" + screenName + "/admindashboard#/billing";
                            upgradeUrl = usageLink;
                        } else {
                            if(BusinessUtil.isFlatDashboardEnabled()){
                                usageLink = usageLink + "/userhome/" + screenName + "/dashboard/setup#usagelimitdetails";
                            }else{
                                usageLink = usageLink + "/userhome/dashboard#usagelimitdetails";
                            }
                            usageLink = "<a href=\"" + usageLink + "\">here</a>";
                        }

                        // Placeholder tokens for replacePropsInHtml, applied after the resource
                        // bundle pass. The deadline comes from the stored server setting and is ""
                        // when that setting is unset.
                        Properties prop = new Properties();
                        prop.setProperty("\\#TASKNAME", limitName);
                        prop.setProperty("\\#PERCENTAGE", mailFor);
                        prop.setProperty("\\#USRNM", screenName);
                        prop.setProperty("\\#MAIL", mailId);
                        prop.setProperty("\\#USAGEDETAILS", usageLink);
                        prop.setProperty("\\#DEADLINEDATE", ServerSettings.getProperty(ServerSettings.DEV_API_RESTRICT_DEADLINE));
                        prop.setProperty("\\#UPGRADE", upgradeUrl);

                        html = GeneralUtil.replaceResourceBundle(html, locale);
                        html = BusinessUtil.replacePropsInHtml(html, prop);
                        String fromAddress = DataModelConstants.MAILAPIEMAIL_KEY;
                        String replyTo = BusinessUtil.getRebrandValForKey("UsageLimitReplyTo");
                        // On-premise setups override any earlier subject, including the developer
                        // API one.
                        if (ZohoCreatorUtil.IS_ONPREMISE) {
                            subject = AppCreatorUtil.getMessage(locale, "zc.op.email.usage.subject");
                        }
                        // Sent to the owner's address, with the owner id passed as text.
                        SendMailUtil.sendUserReminderMails(fromAddress, mailId, replyTo, subject, html, "Notification", ownerZId.toString());
                    }
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE,"EXCEPTION WHILE SENDING USAGE LIMIT NOTIFICATION MAIL", e);
                }
            }
        }
    }

}
