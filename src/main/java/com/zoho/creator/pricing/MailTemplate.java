/*
 * Maps fixed template names to HTML mail bodies read from one templates directory under the
 * application's context home, caching each body in memory after its first read. The constants name
 * the templates, and mailTemplatesList gathers them into a read-only list for callers that need to
 * enumerate them. getMailTempContent is the single entry point: it builds a file path from the
 * name, rejects names whose canonical path leaves the templates directory, reads the file once and
 * serves later calls from the shared synchronized map.
 */
package com.zoho.creator.pricing;

import com.adventnet.appcreator.util.ConfigUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * Holds only static state and static methods, so every caller in the JVM shares one cache and one
 * name list.
 */
public class MailTemplate
{
  /**
   * Computed once at class load from ConfigUtil.getContextHome(), so a change to that value later
   * on has no effect here; lookups join a name to this directory and also compare each canonical
   * result against it as a prefix.
   */
  protected static final String MAIL_TEMPLATES_PATH = ConfigUtil.getContextHome()+File.separator+"classes"+File.separator+"template"+File.separator+"mailtemplates";
  /**
   * Shared cache from template name to file content; entries are only ever added and never cleared
   * here, so a file edited on disk keeps its first-read content until the class is reloaded.
   */
  private static Map<String, String> mailTemplateMap = Collections.synchronizedMap(new HashMap<String, String>());
  /**
   * Appended to every name, so the constant values are bare file names without extension, e.g.
   * TOS_CONTENT maps to TOS_CONTENT.html.
   */
  private static final String TEMPLATE_EXT = ".html";
  /**
   * Each constant's value is the template's file base name, so the value, not the Java name, must
   * match the file on disk.
   */
  public static final String EMAIL_VERIFICATION_CONTENT = "Email_Verification_Content";
  public static final String DEVELOPER_API_USAGE = "DEVELOPER_API_USAGE";
  public static final String NOTIFY_MAX_LIMIT = "NOTIFY_MAX_LIMIT";
  public static final String NOTIFY_BELOW_MAX_LIMIT = "NOTIFY_BELOW_MAX_LIMIT";
  public static final String PAYMENT_SUCCESS_NOTIFICATION = "Payment_Success_Notification";
  public static final String PAYMENT_FAILURE_NOTIFICATION = "Payment_Failure_Notification";
  public static final String BOOKINGS_EMAIL_VERIFICATION_CONTENT = "bookings_email_verification_content";
  public static final String PACKAGES_INVITE_CLIENT = "zcdeveloper_invite_client";
  public static final String PACKAGES_VERSION_UPDATE = "zcdeveloper_newversionpublished";
  public static final String MARKETPLACE_WAITING_FOR_APPROVAL = "zcdeveloper_marketplacesubmit";
  public static final String MARKETPLACE_VERSION_UPDATE_APPROVAL = "zcdeveloper_marketplace_version_submit";
  public static final String PACKAGES_DELETE_DEVELOPER = "zcdeveloper_delete";
  public static final String SANDBOX_DELETED = "zcsandbox_deleted";
  public static final String SANDBOX_CREATED = "zcsandbox_created";
  public static final String SANDBOX_VERSION_UPDATE = "zcsandbox_update";
  public static final String TOS_CONTENT = "TOS_CONTENT";
  public static final String BOOKINGS_INACTIVE_MAIL_CONTENT = "BOOKINGS_INACTIVE_MAIL_CONTENT";
  public static final String BOOKINGS_INACTIVE_MAIL_DELETION_CONTENT = "BOOKINGS_INACTIVE_MAIL_DELETION_CONTENT";
  public static final String BOOKINGS_INACTIVE_MAIL_REMINDER_CONTENT = "BOOKINGS_INACTIVE_MAIL_REMINDER_CONTENT";
  public static final String C6_EMAIL_VERIFICATION_CONTENT = "C6_Email_Verification_Content";
  public static final String C6_ADLM_REMOVE_ENVIRONMENT = "C6_ADLM_Remove_Environment";
  public static final String INACTIVE_AD_INITIAL_MAIL_CONTENT = "Inactive_AD_Initial_Mail_Content";
  public static final String INACTIVE_AD_REMINDER_ONE_MAIL_CONTENT = "Inactive_AD_Reminder_One_Mail_Content";
  public static final String INACTIVE_AD_REMINDER_TWO_MAIL_CONTENT = "Inactive_AD_Reminder_Two_Mail_Content";
  public static final String INACTIVE_AD_FINAL_REMINDER_MAIL_CONTENT = "Inactive_AD_Final_Reminder_Mail_Content";
  public static final String INACTIVE_AD_SUCCESS_MAIL_CONTENT = "Inactive_AD_Success_Mail_Content";
  public static final String INACTIVE_AD_REACTIVATION_MAIL_CONTENT = "Inactive_AD_Reactivation_Mail_Content";
  public static final String MONITORING_INACTIVE_APP_USER_ALERT = "MONITORING_INACTIVE_APP_USER_ALERT";
  public static final String MONITORING_INACTIVE_USER_ALERT = "MONITORING_INACTIVE_USER_ALERT";
  public static final String MONITORING_INACTIVE_USER_EXPORT = "MONITORING_INACTIVE_USER_EXPORT";
  public static final String MONITORING_INACTIVE_APP_USER_EXPORT = "MONITORING_INACTIVE_APP_USER_EXPORT";
  
  //ZB-Related-StartHere mail related constants
  public static final String ZB_INACTIVE_AD_INITIAL_MAIL_CONTENT = "ZB_Inactive_AD_Initial_Mail_Content";
  public static final String ZB_INACTIVE_AD_REMINDER_ONE_MAIL_CONTENT = "ZB_Inactive_AD_Reminder_One_Mail_Content";
  public static final String ZB_INACTIVE_AD_REMINDER_TWO_MAIL_CONTENT = "ZB_Inactive_AD_Reminder_Two_Mail_Content";
  public static final String ZB_INACTIVE_AD_FINAL_REMINDER_MAIL_CONTENT = "ZB_Inactive_AD_Final_Reminder_Mail_Content";
  public static final String ZB_INACTIVE_AD_SUCCESS_MAIL_CONTENT = "ZB_Inactive_AD_Success_Mail_Content";
  public static final String ZB_INACTIVE_AD_REACTIVATION_MAIL_CONTENT = "ZB_Inactive_AD_Reactivation_Mail_Content";
  //ZB-Related-Ends
  public static final String SHARE_MIGRATION_NOTIFICATION_MAIL_CONTENT = "SHARE_MIGRATION_NOTIFICATION";
  
  /* Start Private Share Mail Templates*/
  public static final String DEVZONE_PRIVATESHARE_CLIENT_INVITE = "DEVZONE_PRIVATESHARE_CLIENT_INVITE";
  public static final String DEVZONE_PRIVATESHARE_APP_TRIAL_INSTALL_INVITE = "DEVZONE_PRIVATESHARE_APP_TRIAL_INSTALL_INVITE";
  public static final String DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_INSTALL_INVITE = "DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_INSTALL_INVITE";
  public static final String DEVZONE_PRIVATESHARE_APP_UPDATE_NOTIFICATION = "DEVZONE_PRIVATESHARE_APP_UPDATE_NOTIFICATION";
  public static final String DEVZONE_PRIVATESHARE_APP_MANDATORY_UPDATE_NOTIFICATION = "DEVZONE_PRIVATESHARE_APP_MANDATORY_UPDATE_NOTIFICATION";
  public static final String DEVZONE_PRIVATESHARE_APP_TRIAL_EXPIRY_NOTIFICATION_MAIL_TO_DEV = "DEVZONE_PRIVATESHARE_APP_TRIAL_EXPIRY_NOTIFICATION_MAIL_TO_DEV";
  public static final String DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_NOTIFICATION_MAIL_TO_DEV = "DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_NOTIFICATION_MAIL_TO_DEV";
  public static final String DEVZONE_PRIVATESHARE_APP_TRIAL_EXPIRY_REMINDER_MAIL_TO_CLIENT = "DEVZONE_PRIVATESHARE_APP_TRIAL_EXPIRY_REMINDER_MAIL_TO_CLIENT";
  public static final String DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_REMINDER_MAIL_TO_CLIENT = "DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_REMINDER_MAIL_TO_CLIENT";
  public static final String DEVZONE_PRIVATESHARE_APP_TRIAL_EXPIRY_NOTIFICATION_MAIL_TO_CLIENT = "DEVZONE_PRIVATESHARE_APP_TRIAL_EXPIRY_NOTIFICATION_MAIL_TO_CLIENT";
  public static final String DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_NOTIFICATION_MAIL_TO_CLIENT = "DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_NOTIFICATION_MAIL_TO_CLIENT";
  public static final String DEVZONE_PRIVATESHARE_APP_DELETED_NOTIFICATION_MAIL_TO_CLIENT = "DEVZONE_PRIVATESHARE_APP_DELETED_NOTIFICATION_MAIL_TO_CLIENT";
  public static final String DEVZONE_PRIVATESHARE_APP_CONVERTED_TO_SUBSCRIPTION_MAIL_TO_CLIENT = "DEVZONE_PRIVATESHARE_APP_CONVERTED_TO_SUBSCRIPTION_MAIL_TO_CLIENT";
  public static final String DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXTENDED_MAIL_TO_CLIENT = "DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXTENDED_MAIL_TO_CLIENT";
  public static final String DEVZONE_PRIVATESHARE_APP_ACCESS_RESTRICTED_MAIL_TO_CLIENT = "DEVZONE_PRIVATESHARE_APP_ACCESS_RESTRICTED_MAIL_TO_CLIENT";
  /* End Private Share Mail Templates*/
  
  
  
  public static List<String> mailTemplatesList = new ArrayList<String>();
  /**
   * Fills the list once at class load with each template-name constant declared above, each added
   * exactly once, then replaces the field with an unmodifiable view so a later add or remove
   * through it throws UnsupportedOperationException. A new template constant has to be added here
   * as well to appear in the list.
   */
  static
  {
    mailTemplatesList.add(EMAIL_VERIFICATION_CONTENT);
    mailTemplatesList.add(DEVELOPER_API_USAGE);
    mailTemplatesList.add(NOTIFY_MAX_LIMIT);
    mailTemplatesList.add(NOTIFY_BELOW_MAX_LIMIT);
    mailTemplatesList.add(PAYMENT_SUCCESS_NOTIFICATION);
    mailTemplatesList.add(PAYMENT_FAILURE_NOTIFICATION);
    mailTemplatesList.add(BOOKINGS_EMAIL_VERIFICATION_CONTENT);
    mailTemplatesList.add(PACKAGES_INVITE_CLIENT);
    mailTemplatesList.add(PACKAGES_VERSION_UPDATE);
    mailTemplatesList.add(MARKETPLACE_WAITING_FOR_APPROVAL);
    mailTemplatesList.add(MARKETPLACE_VERSION_UPDATE_APPROVAL);
    mailTemplatesList.add(PACKAGES_DELETE_DEVELOPER);
    mailTemplatesList.add(SANDBOX_DELETED);
    mailTemplatesList.add(SANDBOX_CREATED);
    mailTemplatesList.add(SANDBOX_VERSION_UPDATE);
    mailTemplatesList.add(TOS_CONTENT);
    mailTemplatesList.add(C6_EMAIL_VERIFICATION_CONTENT);
    mailTemplatesList.add(C6_ADLM_REMOVE_ENVIRONMENT);
    mailTemplatesList.add(BOOKINGS_INACTIVE_MAIL_CONTENT);
    mailTemplatesList.add(BOOKINGS_INACTIVE_MAIL_DELETION_CONTENT);
    mailTemplatesList.add(BOOKINGS_INACTIVE_MAIL_REMINDER_CONTENT);
    mailTemplatesList.add(INACTIVE_AD_INITIAL_MAIL_CONTENT);
    mailTemplatesList.add(INACTIVE_AD_REMINDER_ONE_MAIL_CONTENT);
    mailTemplatesList.add(INACTIVE_AD_REMINDER_TWO_MAIL_CONTENT);
    mailTemplatesList.add(INACTIVE_AD_FINAL_REMINDER_MAIL_CONTENT);
    mailTemplatesList.add(INACTIVE_AD_SUCCESS_MAIL_CONTENT);
    mailTemplatesList.add(INACTIVE_AD_REACTIVATION_MAIL_CONTENT);
    mailTemplatesList.add(MONITORING_INACTIVE_APP_USER_ALERT);
    mailTemplatesList.add(MONITORING_INACTIVE_USER_ALERT);
    mailTemplatesList.add(MONITORING_INACTIVE_USER_EXPORT);
    mailTemplatesList.add(MONITORING_INACTIVE_APP_USER_EXPORT);
    mailTemplatesList.add(SHARE_MIGRATION_NOTIFICATION_MAIL_CONTENT);
    
    //ZB-Related-StartHere mail related constants
    mailTemplatesList.add(ZB_INACTIVE_AD_INITIAL_MAIL_CONTENT);
    mailTemplatesList.add(ZB_INACTIVE_AD_REMINDER_ONE_MAIL_CONTENT);
    mailTemplatesList.add(ZB_INACTIVE_AD_REMINDER_TWO_MAIL_CONTENT);
    mailTemplatesList.add(ZB_INACTIVE_AD_FINAL_REMINDER_MAIL_CONTENT);
    mailTemplatesList.add(ZB_INACTIVE_AD_SUCCESS_MAIL_CONTENT);
    mailTemplatesList.add(ZB_INACTIVE_AD_REACTIVATION_MAIL_CONTENT);
    //ZB-Related-Ends
    
    /* Start Private Share Mail Templates*/
    mailTemplatesList.add(DEVZONE_PRIVATESHARE_CLIENT_INVITE);
    mailTemplatesList.add(DEVZONE_PRIVATESHARE_APP_TRIAL_INSTALL_INVITE);
    mailTemplatesList.add(DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_INSTALL_INVITE);
    mailTemplatesList.add(DEVZONE_PRIVATESHARE_APP_UPDATE_NOTIFICATION);
    mailTemplatesList.add(DEVZONE_PRIVATESHARE_APP_MANDATORY_UPDATE_NOTIFICATION);
    mailTemplatesList.add(DEVZONE_PRIVATESHARE_APP_TRIAL_EXPIRY_NOTIFICATION_MAIL_TO_DEV);
    mailTemplatesList.add(DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_NOTIFICATION_MAIL_TO_DEV);
    mailTemplatesList.add(DEVZONE_PRIVATESHARE_APP_TRIAL_EXPIRY_REMINDER_MAIL_TO_CLIENT);
    mailTemplatesList.add(DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_REMINDER_MAIL_TO_CLIENT);
    mailTemplatesList.add(DEVZONE_PRIVATESHARE_APP_TRIAL_EXPIRY_NOTIFICATION_MAIL_TO_CLIENT);
    mailTemplatesList.add(DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_NOTIFICATION_MAIL_TO_CLIENT);
    mailTemplatesList.add(DEVZONE_PRIVATESHARE_APP_DELETED_NOTIFICATION_MAIL_TO_CLIENT);
    mailTemplatesList.add(DEVZONE_PRIVATESHARE_APP_CONVERTED_TO_SUBSCRIPTION_MAIL_TO_CLIENT);
    mailTemplatesList.add(DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXTENDED_MAIL_TO_CLIENT);
    mailTemplatesList.add(DEVZONE_PRIVATESHARE_APP_ACCESS_RESTRICTED_MAIL_TO_CLIENT);
    /* End Private Share Mail Templates*/
    
    
    mailTemplatesList = Collections.unmodifiableList(mailTemplatesList);
  }
  
  
  /**
   * Returns the text of templateName plus .html from the templates directory, reading the file on
   * the first request for that name and answering from the cache afterwards. Any name is accepted
   * whether or not it is in mailTemplatesList. A missing or unreadable file makes the IOException
   * from the read propagate, and nothing is cached for that name, so the next call tries the file
   * again.
   */
  public static String getMailTempContent(String templateName) throws Exception {
    // Takes the read path only when the name is not cached yet; a cached name, even one whose
    // content is an empty string, skips the file entirely.
    if((mailTemplateMap.isEmpty()) || !(mailTemplateMap.containsKey(templateName)))
    {
      // Plain string concatenation, so a null name becomes the file null.html, and a name
      // containing separators or dot segments reaches into subdirectories or parents.
      File file = new File(MAIL_TEMPLATES_PATH+"/"+templateName+TEMPLATE_EXT);
      // Canonicalising resolves dot segments and symbolic links before the prefix test, so a name
      // such as ../x, whose file lands outside the templates directory, fails the test.
      // getCanonicalPath can itself throw IOException, which propagates.
      if (!file.getCanonicalPath().startsWith(MAIL_TEMPLATES_PATH)) {
          // Rejection throws before any read or cache write, so a refused name leaves the map
          // unchanged and is refused again on every later call.
          throw new IllegalAccessException();
      }
      // Reads the whole file into one string with the platform default charset. Two threads asking
      // for the same uncached name may both read the file, and the later put simply overwrites the
      // earlier one with the same content.
      mailTemplateMap.put(templateName, FileUtils.readFileToString(file));
    }
    // Reads back from the map rather than returning the freshly read string, so both the first
    // call and cached calls take the same return path.
    return mailTemplateMap.get(templateName);
  }
}
