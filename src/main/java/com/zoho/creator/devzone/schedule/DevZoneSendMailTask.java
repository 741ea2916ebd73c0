/*
 * Runs as a scheduled system task that mails the account's super admin about a developer-zone app.
 * It first reads the schedule's key/value input rows into its fields, then fills the named HTML
 * mail template with properties built from those fields and sends it. The input rows are deleted
 * in every outcome, and any failure is logged and rethrown to the scheduler.
 */
package com.zoho.creator.devzone.schedule;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.devzone.mailtemplate.DevZoneMailTemplate;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.MailTemplate;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DevZoneSendMailTask extends ZCSystemTask {
	
	private static final Logger LOGGER = Logger.getLogger(DevZoneSendMailTask.class.getName());
	
	/**
	 * Set only from the input rows in execute; with no matching row appId stays null and the space
	 * ids stay 0.
	 */
	private Long appId;
	private String appName;
	private String mailTemplate;
	private long clientSpaceId;
	private long devSpaceId;
	
	@Override
	@SuppressWarnings("unchecked")
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		LOGGER.log(Level.SEVERE, "Developer Zone Send Mail task Starts");
		try {
			// Each row is a map holding one "KEY" and its "VALUE"; keys that match no schedule
			// variable are ignored.
			Iterator<Map<String,String>> inputIterator=zcSystemSchedule.getTaskInput();
			while(inputIterator.hasNext()) {
				Map<String,String> row=inputIterator.next();
				String key = row.get("KEY");
				String value = row.get("VALUE");
				
				if(DevZoneConstants.DevZoneScheduleVariable.APP_ID.getVariableName().equals(key)){
					// A missing or non-numeric value throws NumberFormatException here, which the
					// catch below logs and rethrows.
					appId = Long.parseLong(value);
				}
				else if(DevZoneConstants.DevZoneScheduleVariable.APP_NAME.getVariableName().equals(key)){
					appName = value;
				}
				else if(DevZoneConstants.DevZoneScheduleVariable.MAIL_TEMPLATE.getVariableName().equals(key)) {
					mailTemplate = value;
				}
				else if(DevZoneConstants.DevZoneScheduleVariable.CLIENT_SPACE_ID.getVariableName().equals(key)) {
					clientSpaceId = Long.parseLong(value);
				}
				else if(DevZoneConstants.DevZoneScheduleVariable.DEV_SPACE_ID.getVariableName().equals(key)) {
					devSpaceId = Long.parseLong(value);
				}
			}
			
			String recipientEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
			
			// The raw template HTML is loaded by name, then the properties from
			// DevZoneMailTemplate replace the placeholders in it; the same object supplies the
			// subject.
			String htmlContent= MailTemplate.getMailTempContent(mailTemplate);
			DevZoneMailTemplate devZoneMailTemplate = DevZoneMailTemplate.getInstance(mailTemplate,appId,appName,devSpaceId,clientSpaceId);
			Properties properties = devZoneMailTemplate.getTemplateProperties();
			htmlContent = BusinessUtil.replacePropsInHtml(htmlContent, properties);
			SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, recipientEmail, 
					devZoneMailTemplate.getSubject(), htmlContent, null, null, "HTML", "Notification", null, null, null,false);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception in Developer Zone Send Mail task\n" + e.getMessage(), e);
			throw e;
		}
		finally {
			try {
				zcSystemSchedule.deleteTaskInput();
			} 
			catch(Exception e1) 
			{
				LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
			}
			LOGGER.log(Level.SEVERE, "Developer Zone Send Mail task Ends");
		}
	}
}
