/*
 * Builds and sends HTML notification mails when a publish, migration or environment creation
 * finishes. A static block points one shared FreeMarker configuration at the templates/ADLM folder
 * under the Creator config directory. Subclasses supply the subject. getContentString picks a
 * template from the values map and renders it through loadTemplate, and it falls back to the
 * subject text if rendering throws. onFinalSuccessUpdate and onFinalFailureUpdate tie these
 * together and pass the result to sendMail.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class LogMailNotifier {
	
	private static final Logger LOGGER =  Logger.getLogger(LogMailNotifier.class.getName());
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL +"_MAIL_";
	private final List<String> toAddressList;
	/**
	 * Shared by all instances; it stays null if the config directory lookup throws before
	 * assignment, and loadTemplate then fails in a way getContentString absorbs.
	 */
	private static Configuration templateConfig = null;
	
	public enum TemplateName {
		
		ENV_CREATION_FAILURE 	("env_creation_failure_email.ftl"),
		ENV_CREATION_SUCCESS	("env_creation_success_email.ftl"),
		MIGRATION_FAILURE 		("migration_failure_email.ftl"),
		MIGRATION_SUCCESS		("migration_success_email.ftl"),
		PUBLISH_FAILURE 		("publish_failure_email.ftl"),
		PUBLISH_SUCCESS			("publish_success_email.ftl"),
		REMOVED_FROM_ENV		("removed_from_env_email.ftl");
		
		private final String	fileName;

		private TemplateName(String fileName){
			this.fileName = fileName;
		}

		private String getFileName(){
			return fileName;
		}
	}
	
	static {
		try {
			File f = new File(ConfigUtil.getCreatorConfDir() + File.separator + "templates/ADLM");
			templateConfig = new Configuration();
			templateConfig.setDirectoryForTemplateLoading(f);
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, LOG_TAG + "Error while loading templates "+ ex.getMessage());
		}
	}
	
	/**
	 * The list must be non-null; an empty list makes both update methods send nothing.
	 */
	public LogMailNotifier (List<String> toAddressList) {
		 this.toAddressList = toAddressList;
	}
	
	public abstract String getSubjectString(HashMap<String, Object> values, boolean publishStatus);
	
	String getContentString(HashMap<String, Object> values, boolean publishStatus) {
		
		LOGGER.log(Level.SEVERE, "Mail :: getContentString :: STARTS");
		long startTime = System.currentTimeMillis();
		
		// Built with the same publishStatus; it is used here only as the fallback body.
		String subject = getSubjectString(values, publishStatus);	//subject
		
		// The cast unboxes, so PUBLISH_STATUS must hold an Integer. Migration statuses win over
		// publishStatus: MIGRATIONERROR selects MIGRATION_FAILURE even when called from
		// onFinalSuccessUpdate.
		int status	= (int) values.getOrDefault("PUBLISH_STATUS", -1); // install status
		TemplateName templateName;
		if (status == EnvironmentUtil.ProgressInfo.MIGRATIONERROR.getValue()) {
			templateName = TemplateName.MIGRATION_FAILURE;
		}
		else if (status == EnvironmentUtil.ProgressInfo.MIGRATIONSUCCESS.getValue()) {
			templateName = TemplateName.MIGRATION_SUCCESS;
		}
		else if (values.getOrDefault("IS_ENV_CREATION", false).equals(true)) {
			templateName = publishStatus ? TemplateName.ENV_CREATION_SUCCESS : TemplateName.ENV_CREATION_FAILURE;
		}
		else {
			templateName = publishStatus ? TemplateName.PUBLISH_SUCCESS : TemplateName.PUBLISH_FAILURE;
		}
		
		try {
			return loadTemplate(templateName, values);
		} catch (Throwable e) {
			LOGGER.log(Level.SEVERE, LOG_TAG + "Error While Preparing Mail Content through Template, Sending the default mail", e);
			LOGGER.log(Level.SEVERE, "Mail :: getContentString :: ENDS :: {0} ms", System.currentTimeMillis() - startTime);
			return subject;
		}
	}
	
	public void onFinalSuccessUpdate(HashMap<String, Object> values) {
		if(!toAddressList.isEmpty()) {
			sendMail(getSubjectString(values, true), getContentString(values, true), this.toAddressList);
		}
	}

	public void onFinalFailureUpdate(HashMap<String, Object> values) {
		if(!toAddressList.isEmpty()) {
				sendMail(getSubjectString(values, false), getContentString(values, false), this.toAddressList);
		}
	}
	
	/**
	 * The values map is the FreeMarker data model, so templates read its keys directly by name.
	 */
	public static String loadTemplate(TemplateName templateName, Map<String, Object> values) throws Exception	{
		Template template = templateConfig.getTemplate(templateName.getFileName());
		StringWriter sw = new StringWriter();
		template.process(values, sw);
		return (sw.getBuffer().toString());
	}
	
	public static void sendMail(String subject, String content, List<String> toAddressList) {
			// Sent as HTML under the "Notification" category; the boolean result is only logged,
			// so callers never learn of delivery failure.
			boolean mailStatus = SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, toAddressList,
					subject, content, null, null, "HTML", "Notification", null, "", "", false);
			LOGGER.log(Level.SEVERE, "PUBLISH ALERT MAIL - STATUS :::{0}", mailStatus);
	}
}
