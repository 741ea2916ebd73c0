/*
 * Sends the account owner an HTML email when a usage limit is reached or nearly reached. The three
 * typed overloads turn a percentage or a notification status into a phrase ("" for the full limit,
 * "N% of" otherwise) and the limit key into a display name, then all hand off to the String
 * overload. That overload skips cloud-function limits and suppresses mail for CRM-linked or
 * service-creator client accounts. Otherwise it fills a mail template with links and sends it,
 * logging any failure inside the lookups or the send instead of throwing.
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

	public static void notifyUsageLimitMail(UsageKey usageKey, FnBeanEnums.NotifyingPercentage percentage) throws DataAccessException{
		// An empty string stands for the full limit: 100 gives "", while a value of 80 would give
		// "80% of". The String overload chooses the max-limit template from that emptiness.
		String percentageTxt = percentage.getIntValue() == 100 ? "" : percentage.getIntValue() + "% of";
		notifyUsageLimitMail(percentageTxt, getLimitNameForNotification(usageKey.getLimitKey()));
	}

	public static void notifyUsageLimitMail(FnBeanEnums.LimitKey limitKey, FnBeanEnums.NotifyingPercentage percentage) throws DataAccessException{
		String percentageTxt = percentage.getIntValue() == 100 ? "" : percentage.getIntValue() + "% of";
		notifyUsageLimitMail(percentageTxt, getLimitNameForNotification(limitKey));
	}

	public static void notifyUsageLimitMail(UsageKey usageKey, TaskUsageEnums.NotificationStatus status) throws DataAccessException {
		// Only the 90-percent status yields "90% of"; every other status is treated as the full
		// limit.
		String percentageTxt = status == TaskUsageEnums.NotificationStatus.GREATER_THAN_OR_EQUAL_TO_90_PERCENT ? "90% of" : "";
		notifyUsageLimitMail(percentageTxt, getLimitNameForNotification(usageKey.getLimitKey()));
	}

	/**
	 * Returns null for any key not listed. The String overload matches "Developer API" and "Cloud
	 * Function" by exact text, so renaming those labels changes which mails go out.
	 */
	public static String getLimitNameForNotification(FnBeanEnums.LimitKey limitKey) {
		String taskName = null;
		switch (limitKey) {
			case RECORD_COUNT :
				taskName = "Records";
				break;
			case DATA_FILE_STORAGE :
				taskName = "File Attachments";
				break;
			case EMAILS :
				taskName = "Mail";
				break;
			case WEBHOOKS :
				taskName = "Webhook";
				break;
			case INTEGRATION_APIS :
				taskName = "Zoho API";
				break;
			case SCHEDULES :
				taskName = "Schedule";
				break;
			case SMS :
				taskName = "SMS Credits";
				break;
			case DEVELOPER_API :
				taskName = "Developer API";
				break;
			case ZCLOUD_FUNCTION :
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

	public static void notifyUsageLimitMail(String mailFor, String limitName) throws DataAccessException{
		Long zohoSpaceId = AppCreatorUtil.getZohoSpaceId();
		Long ownerZId = AppCreatorUtil.getOwnerZuid();
		boolean isDeveloperAPI = "Developer API".equals(limitName);
		boolean sendMail = Boolean.TRUE;
		LOGGER.log(Level.SEVERE, "[Notify Task Usage Limit] - isDeveloperAPI :: "+isDeveloperAPI);	
		if("Cloud Function".equals(limitName)) {
			// no mail is triggered for cloud function usage
		}else{
			try {
			    // Mail notification must not be triggered if operation performed on CRM accounts
				ZCUsers user = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(ownerZId);
				// The owner's record is fetched by passing the owner zuid to getZCUsersBySpaceId;
				// a null user leaves sending enabled.
				if (user != null && (user.isAccountUsedByCRM() || user.isAccountUsedByCRMSandBox())) {
					LOGGER.log(Level.SEVERE, "Usage Limit Notification - CRM LIMIT NOTIFICATION MAIL");
					sendMail = Boolean.FALSE;
				}
                // Mail notification should not be sent for service creator client accounts
                ZCUsers serviceUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(zohoSpaceId);
                // For client accounts mailFor is rewritten only for the log line, since sending is
                // then turned off. Any non-empty phrase, such as "80% of", is logged as "90%".
                if (serviceUser != null && serviceUser.isServiceCreatorClientAccount()) {
                    if (mailFor.isEmpty()) {
                        mailFor = "100%";
                    } else {
                        mailFor = "90%";
                    }
                    LOGGER.log(Level.SEVERE, "[Notifying Current Usage Limit] - {0}, {1}, {2}", new Object[]{limitName, mailFor, String.valueOf(zohoSpaceId)});
                    sendMail = Boolean.FALSE;
                }
			}
			catch(Exception ex) {
				// If a lookup throws, sendMail keeps its current value, so the mail may still be
				// sent.
				LOGGER.log(Level.SEVERE, "Eception for email notification for user : "+zohoSpaceId, ex);
			}
			LOGGER.log(Level.SEVERE, "[Notify Task Usage Limit] In creator - zohoSpaceId :: "+zohoSpaceId+":: sendMail :: "+sendMail+"::ownerZId::"+ownerZId);
			if(sendMail) {
				try {

					String screenName = AppCreatorUtil.getScreenNameFromZuid(zohoSpaceId);
					String mailId = AppCreatorUtil.getEmailFromZuid(ownerZId);
					Locale locale = GeneralUtil.getLocale(ownerZId.toString());
					// C6 accounts get the "_C6" variant of either template, and a different link
					// layout below.
					String templateSuffix = SpaceUtil.isC6Account(zohoSpaceId) ? "_C6" : "";
					String html = mailFor.equals("") ? MailTemplate.getMailTempContent("NOTIFY_MAX_LIMIT" + templateSuffix) : MailTemplate.getMailTempContent("NOTIFY_BELOW_MAX_LIMIT" + templateSuffix);
					String subject = AppCreatorUtil.getMessage(locale, "zc.mailtempl.limitnotification.subject");
					// For the Developer API limit, when feature entry 936 exists but is not
					// enabled, both subject and template are replaced. The C6 suffix is then not
					// applied.
					if(isDeveloperAPI && FeatureUtil.isEntryAvailable(936) && !FeatureUtil.isFeatureEnabled(936)){
						LOGGER.severe("DEV API MAIL NOTIFICATION : "+zohoSpaceId); 
						subject = AppCreatorUtil.getMessage(locale, "zc.mailtempl.limitnotification.devapisubject");
						html = MailTemplate.getMailTempContent("DEVELOPER_API_USAGE");
					}
					// An empty template means nothing is sent and nothing is logged.
					if (!StringUtils.isEmpty(html)) {
						String usageLink = "https://" + BusinessUtil.getRebrandValForKey("creatorservername");
						String upgradeUrl = "<a href=\"" + usageLink + "/home#yourplan\" target=\"_blank\">upgrade</a>";
						// For C6 accounts the usage and upgrade values are the same bare billing
						// URL, not anchors. Other accounts get a "here" anchor and an upgrade
						// anchor to /home#yourplan.
						if (SpaceUtil.isC6Account(zohoSpaceId)) {
							usageLink = usageLink + "/userhome/" + screenName + "/admindashboard#/billing"; 
							upgradeUrl = usageLink; 
						}
						else {
							if (BusinessUtil.isFlatDashboardEnabled()) 
								usageLink = usageLink + "/userhome/" + screenName + "/dashboard/setup#usagelimitdetails";
							else
								usageLink = usageLink + "/userhome/dashboard#usagelimitdetails";
							usageLink = "<a href=\"" + usageLink + "\">here</a>";
						}
						// Mail template properties setup
						Properties prop = new Properties();
						// Keys are written with a backslash before the #, matching the placeholder
						// form that replacePropsInHtml substitutes.
						prop.setProperty("\\#TASKNAME", limitName);
						prop.setProperty("\\#PERCENTAGE", mailFor);
						prop.setProperty("\\#USRNM", screenName);
						prop.setProperty("\\#MAIL", mailId);
						prop.setProperty("\\#USAGEDETAILS", usageLink);
						prop.setProperty("\\#DEADLINEDATE",ServerSettings.getProperty("devapirestrictdeadline"));
						prop.setProperty("\\#UPGRADE", upgradeUrl);
						// Resource-bundle keys are resolved before the # placeholders are filled.
						html = GeneralUtil.replaceResourceBundle(html, locale);
						html = BusinessUtil.replacePropsInHtml(html, prop);
						String fromAddress = DataModelConstants.MAILAPIEMAIL_KEY;
						String replyTo = BusinessUtil.getRebrandValForKey("UsageLimitReplyTo");
						// On-premise installs override the subject, including the Developer API
						// subject chosen above.
						if (ZohoCreatorUtil.IS_ONPREMISE) {
							subject = AppCreatorUtil.getMessage(locale, "zc.op.email.usage.subject");
						}
						// The greeting uses the space's screen name, while the mail goes to the
						// owner's address.
						SendMailUtil.sendUserReminderMails(fromAddress, mailId, replyTo, subject, html, "Notification", ownerZId.toString());
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "EXCEPTION WHILE SENDING USAGE LIMIT NOTIFICATION MAIL",e);
				}
			}
		}
	}
}
