/*
 * Loads HTML mail templates from a fixed directory and caches their text by template name.
 * getMailTempContent turns a name into a file path, checks that the path stays inside the
 * templates directory, reads the file once, and stores it in a synchronized map shared by all
 * callers. Later calls return the cached text. The constants name the known templates, and
 * mailTemplatesList gathers them into a read-only list built once when the class loads.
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
	 * Root folder for template files, built from the context home; getMailTempContent also uses
	 * this string as the prefix that a resolved template path must match.
	 */
	protected static final String MAIL_TEMPLATES_PATH = ConfigUtil.getContextHome() + File.separator + "classes" + File.separator + "template" + File.separator + "mailtemplates";
	private static Map<String, String> mailTemplateMap = Collections.synchronizedMap(new HashMap<String, String>());
	/**
	 * Added to each template name, so the name "TOS_CONTENT" reads the file TOS_CONTENT.html.
	 */
	private static final String TEMPLATE_EXT = ".html";
	/**
	 * Each constant value is a file base name without the extension, passed as mailTemplateName to
	 * getMailTempContent.
	 */
	public static final String EMAIL_VERIFICATION_CONTENT = "Email_Verification_Content";
	public static final String DEVELOPER_API_USAGE ="DEVELOPER_API_USAGE";
	public static final String NOTIFY_MAX_LIMIT = "NOTIFY_MAX_LIMIT";
	public static final String NOTIFY_BELOW_MAX_LIMIT = "NOTIFY_BELOW_MAX_LIMIT";
	public static final String PAYMENT_SUCCESS_NOTIFICATION = "Payment_Success_Notification";
	public static final String PAYMENT_FAILURE_NOTIFICATION = "Payment_Failure_Notification";
	public static final String BOOKINGS_EMAIL_VERIFICATION_CONTENT = "bookings_email_verification_content";
	public static final String PACKAGES_INVITE_CLIENT = "zcdeveloper_invite_client";
	public static final String PACKAGES_VERSION_UPDATE = "zcdeveloper_newversionpublished";
	public static final String MARKETPLACE_WAITING_FOR_APPROVAL="zcdeveloper_marketplacesubmit";
	public static final String MARKETPLACE_VERSION_UPDATE_APPROVAL="zcdeveloper_marketplace_version_submit";
	public static final String PACKAGES_DELETE_DEVELOPER = "zcdeveloper_delete";
	public static final String SANDBOX_DELETED = "zcsandbox_deleted";
	public static final String SANDBOX_CREATED = "zcsandbox_created";
	public static final String SANDBOX_VERSION_UPDATE = "zcsandbox_update";
	public static final String TOS_CONTENT = "TOS_CONTENT";
	public static final String C6_EMAIL_VERIFICATION_CONTENT = "C6_Email_Verification_Content";
	public static final String C6_ADLM_REMOVE_ENVIRONMENT = "C6_ADLM_Remove_Environment";
	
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
    	// The list is wrapped only after every add, so a later add or remove through this field
    	// throws UnsupportedOperationException.
    	mailTemplatesList = Collections.unmodifiableList(mailTemplatesList);
    }
	
	public static String getMailTempContent(String mailTemplateName) throws Exception	{
		// When the name is not cached, the file is read from disk; once cached, the same text is
		// returned without touching the disk again.
		if(mailTemplateMap.isEmpty() || !mailTemplateMap.containsKey(mailTemplateName)) {
			File templateFile = new File(MAIL_TEMPLATES_PATH + "/"+ mailTemplateName + TEMPLATE_EXT);

			// reject template names that resolve outside the templates directory
			if(!templateFile.getCanonicalPath().startsWith(MAIL_TEMPLATES_PATH + File.separator)) {
				throw new IllegalAccessException();
			}
			// If the read fails, the exception reaches the caller and nothing is cached for that
			// name.
			mailTemplateMap.put(mailTemplateName, FileUtils.readFileToString(templateFile));
		}
		return mailTemplateMap.get(mailTemplateName);
	}
}
