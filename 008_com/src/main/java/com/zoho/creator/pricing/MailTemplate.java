/*
 * Loads HTML mail templates from a fixed directory under the application's context home and keeps
 * each one's text in memory after the first read. Callers pass a template name, usually one of the
 * string constants declared here, and getMailTempContent maps it to a file named after it with an
 * .html extension. The file is read only if the name is not already cached, and only after its
 * resolved path is confirmed to lie inside the template directory. The cache is static and shared
 * by all callers, and entries are never removed, so edits to a template file on disk are not seen
 * once that name has been read.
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

public class MailTemplate {

	/**
	 * Computed once when the class loads, so the context home must already be available by then;
	 * the resolved path is the prefix that every requested file's canonical path is compared
	 * against.
	 */
	protected static final String MAIL_TEMPLATES_PATH = ConfigUtil.getContextHome() + File.separator + "classes" 
			+ File.separator + "template" + File.separator + "mailtemplates";
	/**
	 * Keys are template names exactly as passed in, values are the full file text; the
	 * synchronized wrapper makes single get, put and containsKey calls thread-safe, though the
	 * check and put in getMailTempContent are separate calls.
	 */
	private static Map<String, String> mailTemplateMap = Collections.synchronizedMap(new HashMap<String, String>());
	private static final String TEMPLATE_EXT = ".html";

	/**
	 * Each constant's value is used verbatim as the file's base name, so for example this one
	 * loads Email_Verification_Content.html; values differ in case style and must match the file
	 * names exactly.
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
	public static final String TOS_CONTENT ="TOS_CONTENT";
	public static final String BOOKINGS_INACTIVE_MAIL_CONTENT = "BOOKINGS_INACTIVE_MAIL_CONTENT";
	public static final String BOOKINGS_INACTIVE_MAIL_DELETION_CONTENT = "BOOKINGS_INACTIVE_MAIL_DELETION_CONTENT";
	public static final String BOOKINGS_INACTIVE_MAIL_REMINDER_CONTENT = "BOOKINGS_INACTIVE_MAIL_REMINDER_CONTENT";
	public static final String C6_EMAIL_VERIFICATION_CONTENT = "C6_Email_Verification_Content";
	public static final String C6_ADLM_REMOVE_ENVIRONMENT =  "C6_ADLM_Remove_Environment";
	public static final String INACTIVE_AD_INITIAL_MAIL_CONTENT = "Inactive_AD_Initial_Mail_Content";
	public static final String INACTIVE_AD_REMINDER_ONE_MAIL_CONTENT = "Inactive_AD_Reminder_One_Mail_Content";
	public static final String INACTIVE_AD_REMINDER_TWO_MAIL_CONTENT = "Inactive_AD_Reminder_Two_Mail_Content";
	public static final String INACTIVE_AD_FINAL_REMINDER_MAIL_CONTENT = "Inactive_AD_Final_Reminder_Mail_Content";
	public static final String INACTIVE_AD_SUCCESS_MAIL_CONTENT = "Inactive_AD_Success_Mail_Content";
	public static final String INACTIVE_AD_REACTIVATION_MAIL_CONTENT = "Inactive_AD_Reactivation_Mail_Content";
	public static final String MONITORING_INACTIVE_APP_USER_ALERT = "MONITORING_INACTIVE_APP_USER_ALERT";
	public static final String MONITORING_INACTIVE_USER_ALERT = "MONITORING_INACTIVE_USER_ALERT";
	public static final String ZB_INACTIVE_AD_INITIAL_MAIL_CONTENT = "ZB_Inactive_AD_Initial_Mail_Content";
	public static final String ZB_INACTIVE_AD_REMINDER_ONE_MAIL_CONTENT = "ZB_Inactive_AD_Reminder_One_Mail_Content";
	public static final String ZB_INACTIVE_AD_REMINDER_TWO_MAIL_CONTENT = "ZB_Inactive_AD_Reminder_Two_Mail_Content";
	public static final String ZB_INACTIVE_AD_FINAL_REMINDER_MAIL_CONTENT = "ZB_Inactive_AD_Final_Reminder_Mail_Content";
	public static final String ZB_INACTIVE_AD_SUCCESS_MAIL_CONTENT = "ZB_Inactive_AD_Success_Mail_Content";
	public static final String ZB_INACTIVE_AD_REACTIVATION_MAIL_CONTENT = "ZB_Inactive_AD_Reactivation_Mail_Content";
	public static final String SHARE_MIGRATION_NOTIFICATION_MAIL_CONTENT = "SHARE_MIGRATION_NOTIFICATION";	//No i18n
	public static final String DEVZONE_PRIVATESHARE_CLIENT_INVITE = "DEVZONE_PRIVATESHARE_CLIENT_INVITE";
	public static final String DEVZONE_PRIVATESHARE_APP_INSTALL_INVITE = "DEVZONE_PRIVATESHARE_APP_INSTALL_INVITE";
	public static final String DEVZONE_PRIVATESHARE_APP_UPDATE_NOTIFICATION = "DEVZONE_PRIVATESHARE_APP_UPDATE_NOTIFICATION";
	public static final String DEVZONE_PRIVATESHARE_APP_MANDATORY_UPDATE_NOTIFICATION = "DEVZONE_PRIVATESHARE_APP_MANDATORY_UPDATE_NOTIFICATION";


	/**
	 * Each constant declared above is added here exactly once; getMailTempContent does not consult
	 * this list, so a name absent from it can still be loaded if its file exists.
	 */
	public static List<String> mailTemplatesList = new ArrayList<String>();

	static {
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
		mailTemplatesList.add(SHARE_MIGRATION_NOTIFICATION_MAIL_CONTENT);
		mailTemplatesList.add(ZB_INACTIVE_AD_INITIAL_MAIL_CONTENT);
		mailTemplatesList.add(ZB_INACTIVE_AD_REMINDER_ONE_MAIL_CONTENT);
		mailTemplatesList.add(ZB_INACTIVE_AD_REMINDER_TWO_MAIL_CONTENT);
		mailTemplatesList.add(ZB_INACTIVE_AD_FINAL_REMINDER_MAIL_CONTENT);
		mailTemplatesList.add(ZB_INACTIVE_AD_SUCCESS_MAIL_CONTENT);
		mailTemplatesList.add(ZB_INACTIVE_AD_REACTIVATION_MAIL_CONTENT);
		mailTemplatesList.add(DEVZONE_PRIVATESHARE_CLIENT_INVITE);
		mailTemplatesList.add(DEVZONE_PRIVATESHARE_APP_INSTALL_INVITE);
		mailTemplatesList.add(DEVZONE_PRIVATESHARE_APP_UPDATE_NOTIFICATION);
		mailTemplatesList.add(DEVZONE_PRIVATESHARE_APP_MANDATORY_UPDATE_NOTIFICATION);
		// Replacing the list with an unmodifiable view means any later add or remove through this
		// field throws UnsupportedOperationException.
		mailTemplatesList = Collections.unmodifiableList(mailTemplatesList);
	}
	
	/**
	 * Returns the cached text for the name, reading and caching the file first when it is missing;
	 * read failures propagate and leave nothing cached, so a later call tries the file again.
	 */
	public static String getMailTempContent(String templateName) throws Exception {
		
		// If two threads miss at once, both read the file and the later put overwrites the earlier
		// one with the same text.
		if (mailTemplateMap.isEmpty() || !mailTemplateMap.containsKey(templateName)) {

			// The name is appended as is, so "TOS_CONTENT" becomes
			// .../mailtemplates/TOS_CONTENT.html; the forward slash is accepted by File and
			// normalised by getCanonicalPath before the prefix check.
			File file = new File(MAIL_TEMPLATES_PATH + "/" + templateName + TEMPLATE_EXT);	//No i18n
			// Reject template names that resolve outside the templates directory
			if(!file.getCanonicalPath().startsWith(MAIL_TEMPLATES_PATH + File.separator)) {
				// The separator appended to the base path stops a sibling directory such as a
				// hypothetical mailtemplates2 from matching; a name like "../x" resolves to
				// .../template/x.html and lands here.
				throw new IllegalAccessException();
			}
			// readFileToString without a charset decodes with the platform default encoding and
			// throws an IOException if the file is missing or unreadable, before anything is put
			// in the map.
			mailTemplateMap.put(templateName, FileUtils.readFileToString(file));
		}
		// Reads from the map again rather than keeping the loaded text in a local variable, so the
		// returned value is whatever the cache holds for the name at this moment.
		return mailTemplateMap.get(templateName);
	}
}
