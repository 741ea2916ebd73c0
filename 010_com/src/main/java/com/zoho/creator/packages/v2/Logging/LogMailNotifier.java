/*
 * Builds and sends the end-of-run notification mail for a publish or migration. A subclass
 * supplies the subject, and the body is rendered from a FreeMarker template in the ADLM templates
 * folder under the config directory. The template loader is set up once, in a static block shared
 * by every instance. Each final-update method sends only when the recipient list is non-empty, and
 * uses the subject text as the body if rendering fails.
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
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class LogMailNotifier {
	
	private static final Logger LOGGER = Logger.getLogger(LogMailNotifier.class.getName());
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_MAIL_";
	private final List<String> toAddressList;
	private static Configuration templateConfig = null;

	static {
		try {
			// If this setup throws, the error is only logged; later template loads then fail, and
			// getContentString catches that and falls back to the subject.
			File f = new File(ConfigUtil.getCreatorConfDir()+File.separator + "templates/ADLM");
			templateConfig = new Configuration();
			templateConfig.setDirectoryForTemplateLoading(f);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, LOG_TAG + "Error while loading templates " + ex.getMessage());
		} 
	}

	public LogMailNotifier(List<String> toAddressList) {
		this.toAddressList = toAddressList;
	}

	public abstract String getSubjectString(HashMap<String, Object> values, boolean publishStatus);

	String getContentString(HashMap<String, Object> values, boolean publishStatus) {
		LOGGER.log(Level.SEVERE,  "Mail :: getContentString :: STARTS");
		long startTime = System.currentTimeMillis();
		String subject = getSubjectString(values, publishStatus);
		// A missing PUBLISH_STATUS gives -1. Migration statuses take precedence over
		// publishStatus, e.g. MIGRATIONERROR with publishStatus true still selects
		// migrationfailuremail.ftl.
		int status = (Integer) values.getOrDefault("PUBLISH_STATUS", -1);
		String templateName = null;
		if (status == EnvironmentUtil.ProgressInfo.MIGRATIONERROR.getValue()) {
			templateName = "migrationfailuremail.ftl";
		} else if (status == EnvironmentUtil.ProgressInfo.MIGRATIONSUCCESS.getValue()) {
			templateName = "migrationsuccessmail.ftl";
		} else {
			templateName = (publishStatus) ? "successmail.ftl" : "failuremail.ftl";
		}
		try {
			return loadTemplate(templateName, values);
		} catch (Throwable e) {
			LOGGER.log(Level.SEVERE, LOG_TAG + "Error While Preparing Mail Content through Template, Sending the default mail", e);
			LOGGER.log(Level.SEVERE,  "Mail :: getContentString :: ENDS :: {0} ms", System.currentTimeMillis() - startTime); 
		}
		// Reached only after a template failure.
		return subject;
	}

	public void onFinalSuccessUpdate(HashMap<String, Object> values) {
		if (!this.toAddressList.isEmpty()) {
			sendMail(getSubjectString(values, true), getContentString(values, true));
		}
	}

	public void onFinalFailureUpdate(HashMap<String, Object> values) {
		if (!this.toAddressList.isEmpty()) {
			sendMail(getSubjectString(values, false), getContentString(values, false));
		}
	}

	/**
	 * Uses the values map as the template's data model; load or render errors propagate to the
	 * caller.
	 */
	final String loadTemplate(String templateName, HashMap<String, Object> values) throws Exception {
		Template template = templateConfig.getTemplate(templateName);
		StringWriter sw = new StringWriter();
		template.process(values, sw);
		return sw.getBuffer().toString();
	}

	private void sendMail(String subject, String content) {
		// The send result is only logged and is not returned to callers.
		boolean mailStatus = SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, this.toAddressList, subject, content, null, null, "HTML", "Notification", null, "", "", false);
		LOGGER.log(Level.SEVERE, "PUBLISH ALERT MAIL - STATUS :::{0}", mailStatus);
	}
}
