/*
 * Sends the account owner an e-mail when a usage limit is reached or nearly reached. Three
 * overloads turn a percentage enum, a limit key or a task-usage status into a percentage text, a
 * limit display name and a bucket name, and all delegate to the string overload. That overload
 * skips Cloud Function limits and suppresses the mail for some account types. It then fills a
 * localized template with placeholders and hands it to SendMailUtil. Lookup and sending failures
 * are logged rather than thrown.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.taskusage.TaskUsageEnums;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.usage.BucketUtil;
import com.zoho.creator.functionbean.util.usage.UsageKey;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.MailTemplate;

import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class UsageLimitNotificationUtil {
   private static final Logger LOGGER = Logger.getLogger(UsageLimitNotificationUtil.class.getName());

    public static void notifyUsageLimitMail(UsageKey usageKey, FnBeanEnums.NotifyingPercentage percentage) throws DataAccessException {
        // An empty text marks the full limit: 100 gives "" and 90 gives "90%". The string overload
        // uses the empty text to choose the limit-reached template.
        String percentageTxt = percentage.getIntValue() == 100 ? "" : percentage.getIntValue()+"%";
        notifyUsageLimitMail(percentageTxt, Limit.getLimit(usageKey.getLimitKey().getKey()).getDisplayName(), usageKey.getUsageBucket().getBucketName());
    }

    public static void notifyUsageLimitMail(FnBeanEnums.LimitKey limitKey, FnBeanEnums.NotifyingPercentage percentage) throws Exception {
        String percentageTxt = percentage.getIntValue() == 100 ? "" : percentage.getIntValue()+"%";
        // The bucket comes from BucketUtil for the limit key, since no UsageKey is supplied.
        notifyUsageLimitMail(percentageTxt, Limit.getLimit(limitKey.getKey()).getDisplayName(), BucketUtil.getUsageBucket(limitKey).getBucketName());
    }
    
    public static void notifyUsageLimitMail(UsageKey usageKey, TaskUsageEnums.NotificationStatus status) throws DataAccessException {
        // Only the 90-percent-or-more status maps to "90%"; every other status is treated as limit
        // reached.
        String percentageTxt = status == TaskUsageEnums.NotificationStatus.GREATER_THAN_OR_EQUAL_TO_90_PERCENT ? "90%" : "";
        notifyUsageLimitMail(percentageTxt, Limit.getLimit(usageKey.getLimitKey().getKey()).getDisplayName(), usageKey.getUsageBucket().getBucketName());
    }
    
    /**
     * mailFor is the percentage text, empty for a reached limit. limitName is a display name
     * compared against fixed strings, and bucketName selects the environment wording. The space
     * and owner ids come from AppCreatorUtil for the current context.
     */
    public static void notifyUsageLimitMail(String mailFor, String limitName, String bucketName) throws DataAccessException {
        Long zohoSpaceId = AppCreatorUtil.getZohoSpaceId();
        Long ownerZId = AppCreatorUtil.getOwnerZuid();
        boolean isDeveloperAPI =  "Developer API".equals(limitName);
        boolean sendMail = Boolean.TRUE;
        LOGGER.log(Level.SEVERE, "[Notify Task Usage Limit] - isDeveloperAPI :: "+isDeveloperAPI);
        // Cloud Function limits send no mail at all from this method.
        if(!("Cloud Function".equals(limitName))) {
           try{
              ZCUsers user = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(ownerZId);
              // Owner accounts flagged by isAccountUsedByCRM or isAccountUsedByCRMSandBox get no
              // mail.
              if(user!=null && (user.isAccountUsedByCRM() || user.isAccountUsedByCRMSandBox())) {
                LOGGER.log(Level.SEVERE, "Usage Limit Notification - CRM LIMIT NOTIFICATION MAIL");
                sendMail = Boolean.FALSE;
              }
                
              ZCUsers serviceUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(zohoSpaceId);
              if(serviceUser!=null && serviceUser.isServiceCreatorClientAccount()) {
                 sendMail = Boolean.FALSE;
              }
              LOGGER.log(Level.SEVERE, "[Notifying Current Usage Limit] - {0}, {1}, {2}",new Object[]{limitName, (mailFor.isEmpty()?"100%":"90%"), String.valueOf(zohoSpaceId)});
           }
           catch(Exception ex)
           {
            // A lookup failure is only logged. sendMail keeps whatever value it had at that point,
            // so the mail can still go out.
            LOGGER.log(Level.SEVERE, "Eception for email notification for user : " + zohoSpaceId, ex);
           }
            LOGGER.log(Level.SEVERE, "[Notify Task Usage Limit] In creator - zohoSpaceId :: " + zohoSpaceId +":: sendMail :: "+sendMail +"::ownerZId::"+ownerZId);
            
            if(sendMail) {
                 try{
                    String screenName = AppCreatorUtil.getScreenNameFromZuid(zohoSpaceId);
                    String mailId = AppCreatorUtil.getEmailFromZuid(ownerZId);
                    boolean isC6Account = SpaceUtil.isC6Account(zohoSpaceId);
                    boolean isZohoOne = SpaceUtil.isZohoOneAssociatedAccount(zohoSpaceId);
                    Locale locale = GeneralUtil.getLocale(ownerZId.toString());
                    // Accounts for which isZohoOneAssociatedAccount is true use template variants
                    // with this suffix.
                    String templateSuffix = isZohoOne?"_ZOHOONE" :"";
                    // An empty mailFor selects the limit-reached template; any other text selects
                    // the below-limit one.
                    String html = mailFor.equals("")?MailTemplate.getMailTempContent("NOTIFY_MAX_LIMIT"+templateSuffix):MailTemplate.getMailTempContent("NOTIFY_BELOW_MAX_LIMIT"+templateSuffix);
                    String subject = AppCreatorUtil.getMessage(locale, "zc.mailtempl.limitnotification.subject");
                    String envDetails = "in your account";
                    String usagePage = "Usage Details";
                    // For isC6Account, the pre-production bucket drops the usage-details
                    // placeholder. Any bucket other than ACCOUNT names its environment, so a
                    // bucket "X" gives "in the X environment of this account". The linked page
                    // label becomes Usage or Billing.
                    if (isC6Account) {
                        if(FnBeanEnums.UsageBucket.PRE_PRODUCTION_APPS.getBucketName().equals(bucketName)) {
                            html = html.replace("${zc.c6.accountsetup.mail.limitreach.usagedetailspage}", "");
                        }
                        envDetails = !FnBeanEnums.UsageBucket.ACCOUNT.getBucketName().equals(bucketName) ? "in the " + bucketName + " environment of this account" : envDetails;
                        usagePage = isZohoOne ? "Usage" : "Billing";
                    }
                    
                    // An empty or missing template means no mail is sent.
                    if (!StringUtils.isEmpty(html)) {
                        // The link target depends on account type and dashboard setting: billing
                        // for isC6Account, dashboard setup when the flat dashboard is enabled, and
                        // otherwise the older dashboard anchor.
                        String usageLink = "https://"+BusinessUtil.getRebrandValForKey("creatorservername");
                        if (isC6Account) {
                            usageLink = usageLink+"/userhome/"+screenName+"/admindashboard#/billing";
                        } 
                        else {
                            if (BusinessUtil.isFlatDashboardEnabled()) {
                              usageLink =usageLink+ "/userhome/"+screenName+"/dashboard/setup#usagelimitdetails";
                            } 
                            else {
                              usageLink = usageLink+"/userhome/dashboard#usagelimitdetails";
                            }
                        }
                        // Placeholder values substituted into the template. Resource bundle keys
                        // are replaced first, then these properties.
                        Properties prop = new Properties();
                        prop.setProperty("\\#TASKNAME", limitName);
                        prop.setProperty("\\#PERCENTAGE", mailFor);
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
                        // On-premise installs use a different subject key, overriding the one
                        // chosen above.
                        if (ZohoCreatorUtil.IS_ONPREMISE) {
                            subject = AppCreatorUtil.getMessage(locale, "zc.op.email.usage.subject");
                        }
                        SendMailUtil.sendUserReminderMails(fromAddress, mailId, replyTo, subject, html ,"Notification", ownerZId.toString());
                    }
                  } 
                  catch(Exception e)
                  {
                    LOGGER.log(Level.SEVERE, "EXCEPTION WHILE SENDING USAGE LIMIT NOTIFICATION MAIL", e);
                  }
            }
        }
    }
}
