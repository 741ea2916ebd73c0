/*
 * Sends HTML notification mails to a fixed recipient list when a logged publish or migration
 * operation finishes. Subclasses supply the subject, and the body comes from a FreeMarker template
 * chosen by the PUBLISH_STATUS, OPERATION and SCOPE_NAME values in the map. Templates load from a
 * directory configured once, when the class loads. Callers use onFinalSuccessUpdate or
 * onFinalFailureUpdate, and if rendering fails the subject is sent as the body.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.creator.developer.v2.util.CustomAppUtil;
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
	/**
	 * An empty list makes both notify methods send nothing; a null list throws at isEmpty.
	 */
	private final List<String> toAddressList;
	
	/**
	 * Stays null if the static block fails; loadTemplate then throws and getContentString falls
	 * back to the subject.
	 */
	private static Configuration templateConfig = null;

	static {
		try {
			File f = new File(ConfigUtil.getCreatorConfDir()+File.separator+"templates/ADLM");
			templateConfig =  new Configuration();
			templateConfig.setDirectoryForTemplateLoading(f);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, LOG_TAG+"Error while loading templates "+ex.getMessage());
		}
	}
	
	public LogMailNotifier(List<String> toAddressList) {
	    this.toAddressList = toAddressList;
	}
	
	public abstract String getSubjectString(HashMap<String, Object> values, boolean publishStatus);
	
	String getContentString(HashMap<String, Object> values, boolean publishStatus) {
	    LOGGER.log(Level.SEVERE, "Mail :: getContentString :: STARTS");
	    long startTime = System.currentTimeMillis();
	    String subject = getSubjectString(values, publishStatus);
	    // A missing PUBLISH_STATUS becomes -1, and the unboxing cast requires any present value to
	    // be an Integer.
	    int status = (Integer) values.getOrDefault("PUBLISH_STATUS", -1);
	    String templateName = null;
	    if (status == EnvironmentUtil.ProgressInfo.MIGRATIONERROR.getValue()) {
	        templateName = "migrationfailuremail.ftl";
	    } else if (status == EnvironmentUtil.ProgressInfo.MIGRATIONSUCCESS.getValue()) {
            templateName = "migrationsuccessmail.ftl";
        } else {
            // Runs only for non-migration statuses. SCOPE_NAME must hold a numeric String,
            // otherwise NumberFormatException escapes, since it is thrown outside the try.
            Long developerScopeId = Long.parseLong((String) values.get("SCOPE_NAME"));
            // For a service publish on an account passing this check, only a failure gets a
            // template; a success leaves templateName null.
            if (values.containsKey("OPERATION") && (int)values.get("OPERATION") == LoggingEngine.Operation.SERVICE_PUBLISH.getIntValue() && CustomAppUtil.isC6CustomAppEnabledAccount(developerScopeId)){
                if(!publishStatus){
                    templateName = "synprosoftfailuremail.ftl";
                }
            } else {
                templateName = publishStatus ? "successmail.ftl" : "failuremail.ftl";
            }
        }
	    // Catching Throwable keeps the mail going out even when rendering fails.
	    try {
	        return loadTemplate(templateName, values);
	    } catch (Throwable e) {
	        LOGGER.log(Level.SEVERE, LOG_TAG + "Error While Preparing Mail Content through Template, Sending the default mail", e);
	        LOGGER.log(Level.SEVERE, "Mail :: getContentString :: ENDS :: {0} ms", System.currentTimeMillis() - startTime);
	        return subject;
	    }
	}
	
	public void onFinalSuccessUpdate(HashMap<String,Object> values){
	    if(!toAddressList.isEmpty()) {
	        sendMail(getSubjectString(values,true),getContentString(values,true));
	    }
	}
	
	public void onFinalFailureUpdate(HashMap<String, Object> values){
	    if(!toAddressList.isEmpty()) {
	        sendMail(getSubjectString(values,false),getContentString(values,false));
	    }
	}
	
	/**
	 * Uses the values map as the template's data model; any exception goes to the caller.
	 */
	final String loadTemplate(String templateName,HashMap<String, Object> values) throws Exception {
		Template template = templateConfig.getTemplate(templateName);
		StringWriter sw = new StringWriter();
		template.process(values, sw);
		return sw.getBuffer().toString();
	}
	
	private void sendMail(String subject,String content) {
		// The send result is only logged, so a failed send is not reported to the caller.
		boolean mailStatus = SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, toAddressList, subject, content, null, null, "HTML",  "Notification", null, "", "", false);
		LOGGER.log(Level.SEVERE, "PUBLISH ALERT MAIL - STATUS :::{0}", mailStatus);
	}

}
