package com.zoho.creator.packages.v2.Logging;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Handles the mail updates for the ADLM Deployment and Installation Process
 */
public class ADLMLogMailNotifier implements ADLMLogNotifier {
	private static Logger LOGGER = Logger.getLogger(ADLMLogMailNotifier.class.getName());

	/**
	 * Prefixed to the error log lines of this class.
	 */
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_MAIL_";

	/**
	 * Mail addresses to which the status notification is sent
	 */
	private List<String> toAddressList = null;

	public static final String PUBLISH_TO = "Publish to ";
	public static final String COMPLETED = " Completed";
	public static final String ERROR_IN = " Error in ";
	public static final String DATA_MIG_INITIATED = "Data Migration Initiated";

	/** This Variable is used to hold instance of freemarker Configuration */
	private static Configuration templateConfig = null;

	/*
	 * Initialize the Template configuration. The templates are loaded
	 * from '<CREATORCONFDIR>/templates/ADLM'
	 */
	static {
		// A failure is only logged, so templateConfig may stay null or have no directory.
		// loadTemplate then throws, and both update methods fall back to a plain mail.
		try {
			File f = new File(ConfigUtil.getCreatorConfDir() + File.separator + "templates/ADLM");
			templateConfig = new Configuration();
			templateConfig.setDirectoryForTemplateLoading(f);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, LOG_TAG + "Error while loading templates " + ex.getMessage());
		}
	}

	/**
	 * Creates an ADLMLogMailNotifier instance.
	 * <br></br>
	 * It sends the status mail notification to the specified address
	 * 
	 * @param toAddressList list of addresses to which status notification should be sent
	 */
	public ADLMLogMailNotifier(List<String> toAddressList) {
		this.toAddressList = toAddressList;
	}

	/**
	 * The message key depends on the dev-creation flag and the publish status. A missing
	 * IS_DEV_APP_CREATION counts as false, but a non-Boolean value under that key throws
	 * ClassCastException.
	 */
	public static String getSubjectString(HashMap<String, Object> values, boolean publishStatus){
		Locale zclocale = (Locale) values.get("ZC_LOCALE");
		String envName = (String) values.get("ENV_NAME");
		boolean isDevCreation = (Boolean) values.getOrDefault("IS_DEV_APP_CREATION", false);
		String subject = null;

		if(isDevCreation){
			if(publishStatus){
				subject = AppCreatorUtil.getMessage(zclocale, "zc.c6.environments.mail.devsuccess", new String[] { envName });
			}else{
				subject = AppCreatorUtil.getMessage(zclocale, "zc.c6.environments.mail.errordev", new String[] { envName });
			}
		}else{
			if(publishStatus){
				// The value is parsed from its string form, so Boolean TRUE or "true" in any case
				// counts. A missing key gives "null", which is false.
				boolean isDataMigInitiated = Boolean.parseBoolean(values.get("DATA_MIG")+"");
				if(isDataMigInitiated){
					subject = AppCreatorUtil.getMessage(zclocale, "zc.c6.environments.mail.pubtp.sub", new String[] { envName });
				}else{
					subject = AppCreatorUtil.getMessage(zclocale, "zc.c6.environments.mail.pubts.sub", new String[] { envName });
				}
			}else{
				subject = AppCreatorUtil.getMessage(zclocale, "zc.c6.environments.mail.errorpub.sub", new String[] { envName });
			}
		}
		return subject;
	}

	public void onfinalSuccessUpdate(HashMap<String, Object> values) {
		LOGGER.log(Level.SEVERE, "Mail :: onfinalSuccessUpdate :: STARTS");
		long startTime = System.currentTimeMillis();

		// The subject is built outside the try so the fallback mail can reuse it. An exception
		// here is not caught.
		String subject = getSubjectString(values, true);

		try {
			String mailContent = loadTemplate("successmail.ftl", values);

			boolean mailStatus = sendMail(subject, mailContent);
			LOGGER.log(Level.SEVERE, "PUBLISH SUCCESS - ALERT MAIL  STATUS :::{0}", mailStatus);
		} catch(Throwable e) {
			LOGGER.log(Level.SEVERE, LOG_TAG + "Error While Preparing Mail Content through Template, Sending the default mail", e);
			sendMail(subject, subject);
		}
		LOGGER.log(Level.SEVERE, "Mail :: onfinalSuccessUpdate :: ENDS :: {0} ms", (System.currentTimeMillis()- startTime));
	}

	/**
	 * Same flow as onfinalSuccessUpdate but with the failure template and subject, and without the
	 * timing log.
	 */
	public void onfinalFailureUpdate(HashMap<String, Object> values) {
		String subject = getSubjectString(values, false);

		try {
			String mailContent = loadTemplate("failuremail.ftl", values);

			boolean mailStatus = sendMail(subject, mailContent);
			LOGGER.log(Level.SEVERE, "PUBLISH FAILURE - ALERT MAIL  STATUS :::{0}", mailStatus);
		} catch(Throwable e) {
			LOGGER.log(Level.SEVERE, LOG_TAG + "Error While Preparing Mail Content through Template, sending the default mail", e);
			sendMail(subject, subject);
		}
	}

	/**
	 * Loads the existing template and assign values from HashMap to those templates. <br>
	 * Format will change based on the template configuration
	 * 
	 * @param templateName  Name of the template
	 * @param values HashMap to be assigned to the template
	 * @return Formatted text(String) value of the formatted template
	 */
	public String loadTemplate(String templateName, HashMap<String, Object> values) throws Exception {
		// The name resolves under templates/ADLM in the creator conf dir, and values is the
		// template's data model.
		Template template = templateConfig.getTemplate(templateName);

		StringWriter sw = new StringWriter();
		template.process(values, sw);

		return sw.getBuffer().toString();
	}

	/**
	 * Initiates the mail sending process
	 * 
	 * @param subject	Subject of the mail
	 * @param content	Content of the mail 
	 * @return True if mail is sent successfully else false
	 */
	private boolean sendMail(String subject, String content) {
		// Sent as HTML to every address in toAddressList. The result is whatever SendMailUtil
		// reports.
		return SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, toAddressList, subject, content, null, null, "HTML", "Notification", null, "", "", false);
	}
}
