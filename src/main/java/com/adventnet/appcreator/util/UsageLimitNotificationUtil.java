/*
 * Sends usage-limit email alerts to an account owner. The first three notifyUsageLimitMail
 * overloads turn a usage key, limit key or task-notification status into a percentage label, the
 * limit's display name and a bucket name, then delegate to the string overload. That overload and
 * notifyUsageAlertMail follow the same steps. They clear the send flag for accounts flagged as CRM
 * or CRM sandbox, or as service client accounts. Then they pick the max-limit or below-max
 * template, adding a suffix for associated accounts, and build a usage-page link. Finally they
 * fill the template's placeholders and send. notifyUsageAlertMail also requires alerts enabled on
 * the limit and copies in active users registered for that alert.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.taskusage.TaskUsageEnums;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.usage.BucketUtil;
import com.zoho.creator.functionbean.util.usage.UsageKey;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.MailTemplate;
import com.zoho.zcpi.pricing.constants.PricingConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class UsageLimitNotificationUtil {

	private static final Logger LOGGER = Logger.getLogger(UsageLimitNotificationUtil.class.getName());
	
	public static void notifyUsageLimitMail(UsageKey usageKey, FnBeanEnums.NotifyingPercentage percentage) throws DataAccessException {
		// A full 100% becomes an empty label, which the string overload reads as "limit reached":
		// 90 gives "90%", and 100 gives "".
		String percentageTxt = percentage.getIntValue() == 100 ? "" : percentage.getIntValue() + "%";
		notifyUsageLimitMail(percentageTxt, Limit.getLimit(usageKey.getLimitKey().getKey()).getDisplayName(), usageKey.getUsageBucket().getBucketName());
	}

	public static void notifyUsageLimitMail(FnBeanEnums.LimitKey limitKey, FnBeanEnums.NotifyingPercentage percentage) throws Exception {
		String percentageTxt = percentage.getIntValue() == 100 ? "" : percentage.getIntValue() + "%";
		// With no usage key, the bucket comes from BucketUtil's mapping for this limit key.
		notifyUsageLimitMail(percentageTxt, Limit.getLimit(limitKey.getKey()).getDisplayName(), BucketUtil.getUsageBucket(limitKey).getBucketName());
	}
	
	public static void notifyUsageLimitMail(UsageKey usageKey, TaskUsageEnums.NotificationStatus status) throws DataAccessException {
		// Only GREATER_THAN_OR_EQUAL_TO_90_PERCENT yields "90%"; every other status yields "" and
		// therefore the max-limit template.
		String percentageTxt = status == TaskUsageEnums.NotificationStatus.GREATER_THAN_OR_EQUAL_TO_90_PERCENT ? "90%" : "";
		notifyUsageLimitMail(percentageTxt, Limit.getLimit(usageKey.getLimitKey().getKey()).getDisplayName(), usageKey.getUsageBucket().getBucketName());
	}
	
	/**
	 * mailFor must be non-null: an empty value selects the max-limit template and is logged as
	 * 100%, while any other text is logged as 90% and placed in #PERCENTAGE.
	 */
	public static void notifyUsageLimitMail(String mailFor, String limitName, String bucketName) throws DataAccessException {
		Long zohoSpaceId = AppCreatorUtil.getZohoSpaceId();
		Long ownerZId = AppCreatorUtil.getOwnerZuid();
		// sendMail starts true, and only the account checks below can clear it.
		boolean isDeveloperAPI = "Developer API".equals(limitName), sendMail = Boolean.TRUE;
		LOGGER.log(Level.SEVERE, "[Notify Task Usage Limit] - isDeveloperAPI :: " + isDeveloperAPI);
		// Limits named "Cloud Function" never produce a mail from this method.
		if (!"Cloud Function".equals(limitName)) {
			try {
				// The owner's zuid is checked for the CRM flags and the current space id for the
				// service-client flag; either one turns sending off.
				ZCUsers user = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(ownerZId);
				if (user != null && (user.isAccountUsedByCRM() || user.isAccountUsedByCRMSandBox())) {
					LOGGER.log(Level.SEVERE, "Usage Limit Notification - CRM LIMIT NOTIFICATION MAIL");
					sendMail = Boolean.FALSE;
				}
				ZCUsers serviceUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(zohoSpaceId);
				if (serviceUser != null && serviceUser.isServiceCreatorClientAccount()) {
					sendMail = Boolean.FALSE;
				}
				LOGGER.log(Level.SEVERE, "[Notifying Current Usage Limit] - {0}, {1}, {2}", new Object[] { limitName, mailFor.isEmpty() ? "100%" : "90%", String.valueOf(zohoSpaceId) });
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Eception for email notification for user : " + zohoSpaceId, ex);
			}
			LOGGER.log(Level.SEVERE, "[Notify Task Usage Limit] In creator - zohoSpaceId :: "+zohoSpaceId+":: sendMail :: "+sendMail+"::ownerZId::"+ownerZId);
			if (sendMail) {	
				try {
					String screenName = AppCreatorUtil.getScreenNameFromZuid(zohoSpaceId);
					String mailId = AppCreatorUtil.getEmailFromZuid(ownerZId);
					boolean isC6Account = SpaceUtil.isC6Account(zohoSpaceId), isZohoOne = SpaceUtil.isZohoOneAssociatedAccount(zohoSpaceId);
					Locale locale = GeneralUtil.getLocale(ownerZId.toString());
					String templateSuffix = isZohoOne ? "_ZOHOONE" : "";
					// mailFor decides the template as noted above; the suffix picks the variant
					// for associated accounts.
					String html = mailFor.equals("") ? MailTemplate.getMailTempContent("NOTIFY_MAX_LIMIT" + templateSuffix) : MailTemplate.getMailTempContent("NOTIFY_BELOW_MAX_LIMIT" + templateSuffix);
					String subject = AppCreatorUtil.getMessage(locale, "zc.mailtempl.limitnotification.subject"), envDetails = "in your account", usagePage = "Usage Details";  
					if (isC6Account) {
						// C6 accounts lose the usage-details placeholder for the pre-production
						// bucket and name the bucket in the text, except for the ACCOUNT bucket; a
						// bucket named "Dev" gives "in the Dev environment of this account".
						if (FnBeanEnums.UsageBucket.PRE_PRODUCTION_APPS.getBucketName().equals(bucketName)) {
							html = html.replace("${zc.c6.accountsetup.mail.limitreach.usagedetailspage}", "");
						}
						envDetails = !FnBeanEnums.UsageBucket.ACCOUNT.getBucketName().equals(bucketName) ? "in the " + bucketName + " environment of this account" : envDetails;
						usagePage = isZohoOne ? "Usage" : "Billing";
					}
					// StringUtils.isEmpty is true for null or empty, so a missing template means
					// no mail is sent.
					if (!StringUtils.isEmpty(html)) {
						// The link checks in order: C6 accounts get the billing page, then the
						// flat dashboard uses the screen name, and otherwise the generic dashboard
						// anchor is used.
						String usageLink = "https://" + DomainUtil.getRebrandDomainForKey("creatorservername");
						if (isC6Account) {
							usageLink = usageLink + "/userhome/" + screenName + "/admindashboard#/billing";
						} else if (BusinessUtil.isFlatDashboardEnabled()) {
							usageLink = usageLink + "/userhome/" + screenName + "/dashboard/setup#usagelimitdetails";
						} else {
							usageLink = usageLink + "/userhome/dashboard#usagelimitdetails";
						}
						Properties prop = new Properties();
						// Each key is a literal backslash followed by #NAME, which is the form
						// passed to replacePropsInHtml.
						prop.setProperty("\\#TASKNAME", limitName);
						prop.setProperty("\\#PERCENTAGE", mailFor);
						prop.setProperty("\\#ENVIRONMENT", envDetails);
						prop.setProperty("\\#USRNM", screenName);
						prop.setProperty("\\#MAIL", mailId);
						prop.setProperty("\\#USAGEDETAILS", usageLink);
						prop.setProperty("\\#USAGEPAGE", usagePage);
						prop.setProperty("\\#DEADLINEDATE", ServerSettings.getProperty("devapirestrictdeadline"));
						// Resource-bundle keys are resolved before the placeholders are filled, so
						// inserted values such as the screen name are not themselves run through
						// bundle replacement.
						html = GeneralUtil.replaceResourceBundle(html, locale);
						html = BusinessUtil.replacePropsInHtml(html, prop);
						String fromAddress = DataModelConstants.mailApiEmailKey;
						String replyTo = BusinessUtil.getRebrandValForKey("UsageLimitReplyTo");
						// On-premise installs replace the subject with a different message key.
						if (ZohoCreatorUtil.IS_ONPREMISE) {
							subject = AppCreatorUtil.getMessage(locale, "zc.op.email.usage.subject");
						}
						// The mail goes only to the owner's address, with no copied recipients.
						SendMailUtil.sendUserReminderMails(fromAddress, mailId, replyTo, subject, html, "Notification", ownerZId.toString());
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "EXCEPTION WHILE SENDING USAGE LIMIT NOTIFICATION MAIL", e);
				} 
			} 
		}

	}
	
	public static void notifyUsageAlertMail(UsageKey usageKey, FnBeanEnums.AlertPercentage alertPercentage) throws DataAccessException {
		Long zohoSpaceId = AppCreatorUtil.getZohoSpaceId();
		Long ownerZId = AppCreatorUtil.getOwnerZuid();
		String limitDisplayName = Limit.getLimit(usageKey.getLimitKey().getKey()).getDisplayName();
		LOGGER.log(Level.SEVERE, "[Notify Task Usage Limit] - isDeveloperAPI :: {0}", new Object[] { usageKey.getLimitKey() == FnBeanEnums.LimitKey.DEVELOPER_API });
		Limit limit = Limit.getLimit(usageKey.getLimitKey().getKey());
		// Sending starts enabled only for limits of the CREATOR service; the account checks below
		// can only turn it off, never on.
		boolean sendMail = limit.getService() == PricingConstants.Service.CREATOR;
		// When usage alerts are disabled for the limit, nothing beyond the first log line happens.
		if (limit.isUsageAlertEnabled()) {
			try {
				ZCUsers user = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(ownerZId);
				if (user != null && (user.isAccountUsedByCRM() || user.isAccountUsedByCRMSandBox())) {
					LOGGER.log(Level.SEVERE, "Usage Limit Notification - CRM LIMIT NOTIFICATION MAIL");
					sendMail = Boolean.FALSE;
				}
				ZCUsers serviceUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(zohoSpaceId);
				if (serviceUser != null && serviceUser.isServiceCreatorClientAccount()) {
					sendMail = Boolean.FALSE;
				}
				LOGGER.log(Level.SEVERE, "[Notifying Current Usage Limit] - {0}, {1}%, {2}", new Object[] { limitDisplayName, alertPercentage.getIntValue(), String.valueOf(zohoSpaceId) });
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception for email notification for user : " + zohoSpaceId, ex);
			}
			LOGGER.log(Level.SEVERE, "[Notify Task Usage Limit] In creator - zohoSpaceId :: {0}:: sendMail :: {1}:: ownerZId :: {2}", new Object[] { zohoSpaceId, sendMail, ownerZId });
			if (sendMail) {
				try {
					List<String> ccUserEmails = new ArrayList<>();
					ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
					// Copied recipients are the users registered for this key and percentage, and
					// inactive users are dropped; a failure here aborts the whole mail through the
					// catch below.
					for (Long userId : MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getUserIdsForAlert(usageKey, alertPercentage)) {
						String accountEmail = accountUsers.getEmailId(userId);
						if (accountUsers.isUserActive(accountEmail)) {
							ccUserEmails.add(accountEmail);
						}
					}
					String screenName = AppCreatorUtil.getScreenNameFromZuid(zohoSpaceId);
					String mailId = AppCreatorUtil.getEmailFromZuid(ownerZId);
					boolean isC6Account = SpaceUtil.isC6Account(zohoSpaceId), isZohoOne = SpaceUtil.isZohoOneAssociatedAccount(zohoSpaceId);
					Locale locale = GeneralUtil.getLocale(ownerZId.toString());
					String templateSuffix = isZohoOne ? "_ZOHOONE" : "";
					// Only HUNDRED selects the max-limit template; every other alert percentage
					// uses the below-max one.
					String html = alertPercentage == FnBeanEnums.AlertPercentage.HUNDRED ? MailTemplate.getMailTempContent("NOTIFY_MAX_LIMIT" + templateSuffix) : MailTemplate.getMailTempContent("NOTIFY_BELOW_MAX_LIMIT" + templateSuffix);
					String subject = AppCreatorUtil.getMessage(locale, "zc.mailtempl.limitnotification.subject"), envDetails = "in your account", usagePage = "Usage Details";  
					if (isC6Account) {
						if (FnBeanEnums.UsageBucket.PRE_PRODUCTION_APPS.getBucketName().equals(usageKey.getUsageBucket().getBucketName())) {
							html = html.replace("${zc.c6.accountsetup.mail.limitreach.usagedetailspage}", "");
						}
						// The bucket is compared by enum identity here, not by name as in the
						// string overload.
						envDetails = FnBeanEnums.UsageBucket.ACCOUNT != usageKey.getUsageBucket() ? "in the " + usageKey.getUsageBucket().getBucketName() + " environment of this account" : envDetails;
						usagePage = isZohoOne ? "Usage" : "Billing";
					}
					if (!StringUtils.isEmpty(html)) {
						String usageLink = "https://" + DomainUtil.getRebrandDomainForKey("creatorservername");
						if (isC6Account) {
							// Unlike the string overload, the C6 billing link adds
							// showUsageTab=true.
							usageLink = usageLink + "/userhome/" + screenName + "/admindashboard#/billing?showUsageTab=true";
						} else if (BusinessUtil.isFlatDashboardEnabled()) {
							usageLink = usageLink + "/userhome/" + screenName + "/dashboard/setup#usagelimitdetails";
						} else {
							usageLink = usageLink + "/userhome/dashboard#usagelimitdetails";
						}
						Properties prop = new Properties();
						prop.setProperty("\\#TASKNAME", limitDisplayName);
						// The percentage is always shown with a sign, so an alert at 90 fills in
						// "90%", including for HUNDRED, which shows "100%".
						prop.setProperty("\\#PERCENTAGE", alertPercentage.getIntValue() + "%");
						prop.setProperty("\\#ENVIRONMENT", envDetails);
						prop.setProperty("\\#USRNM", screenName);
						prop.setProperty("\\#MAIL", mailId);
						prop.setProperty("\\#USAGEDETAILS", usageLink);
						prop.setProperty("\\#USAGEPAGE", usagePage);
						prop.setProperty("\\#DEADLINEDATE", ServerSettings.getProperty("devapirestrictdeadline"));
						html = GeneralUtil.replaceResourceBundle(html, locale);
						html = BusinessUtil.replacePropsInHtml(html, prop);
						String fromAddress = DataModelConstants.mailApiEmailKey;
						String replyTo = BusinessUtil.getRebrandValForKey("UsageLimitReplyTo");
						if (ZohoCreatorUtil.IS_ONPREMISE) {
							subject = AppCreatorUtil.getMessage(locale, "zc.op.email.usage.subject");
						}
						// This overload takes the copied-user list in addition to the owner's
						// address.
						SendMailUtil.sendUserReminderMails(fromAddress, mailId, ccUserEmails, replyTo, subject, html, "Notification", ownerZId.toString());
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "EXCEPTION WHILE SENDING USAGE LIMIT NOTIFICATION MAIL", e);
				} 
			} 
		}

	}
}
