/*
 * Scheduled system task that sends one service email from a developer's application to the current
 * client space. execute reads KEY/VALUE rows from the schedule's task input to collect the
 * application id, developer scope id and template type. It then loads the application and service
 * through the developer scope's creator bean and passes them, with an expiration-date parameter,
 * to the shared email sender. Once input rows are found, the task input is deleted in a finally
 * block whether sending succeeds or fails. With no input rows the task only logs and returns.
 */
package com.zoho.creator.service.task;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SendServiceEmailTask extends ZCSystemTask {
	
	private static final Logger LOGGER = Logger.getLogger(SendServiceEmailTask.class.getName());

	/**
	 * Rows are matched by exact, case-sensitive KEY, unknown keys are ignored, and a repeated key
	 * keeps its last value; parseLong throws NumberFormatException for a non-numeric appId.
	 */
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		Long appId = null;
		String devScopeId = null;
		String templateType = null;
		Long clientSpaceId = null;
		Iterator<?> taskInputIt = zcSystemSchedule.getTaskInput();
		if (taskInputIt.hasNext()) {
			while (taskInputIt.hasNext()) {
				Map<?, ?> inputRow = (Map<?, ?>) taskInputIt.next();
				String varName = (String) inputRow.get("KEY");
				String varValue = (String) inputRow.get("VALUE");
				if (varName.equals("appId")) {
					appId = Long.parseLong(varValue);
				} else if (varName.equals("devScopeId")) {
					devScopeId = varValue;
				} else if (varName.equals("templateType")) {
					templateType = varValue;
				}
			}
			try {
				// Assigned first so the error log below can show the client space if any later
				// step fails.
				clientSpaceId = AppCreatorUtil.getZohoSpaceId();
				// The bean is looked up by developer scope, so the application and service below
				// come from the developer's space, not the client's.
				ZohoCreatorBean zohoCreatorBean  = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", devScopeId);
				
				ZCApplication zcApplication = zohoCreatorBean.getApplication(appId);
				ZCService zcService = zohoCreatorBean.getService(appId);
				
				// subscription expires two days from now
				String expirationDate = ServiceCreatorUtils.EMAIL_TEMPLATE_DATE_FORMAT.format(new Date(System.currentTimeMillis() + 172800000L));
				
				// The expiration date is stored under the template's replaceable-field key, where
				// the email sender can substitute it.
				HashMap<String, String> extraParams = new HashMap<String,String>();
				extraParams.put(ServiceConstants.ReplaceableField.SUBSCRIPTION_EXPIRATION_DATE.getFieldKey(), expirationDate);
				
				// fromValue turns the template type string into its enum, and the EmailTemplate is
				// built for the same service and developer scope that send the mail.
				ServiceCreatorUtils.sendServiceEmailFromDeveloper(zcService, zcApplication, clientSpaceId.toString(), devScopeId, new EmailTemplate ( ServiceConstants.EmailTemplateType.fromValue(templateType), zcService, devScopeId), extraParams);
			} catch (Throwable e) {
				LOGGER.log(Level.SEVERE,"[ZCP] SEND SERVICE EMAIL - ERROR --> devScopeId :: {0}, appId :: {1}, clientSpaceId :: {2}",new Object[] {devScopeId,appId,clientSpaceId});
				// Wrapping the failure lets the scheduler see it; the finally block below still
				// runs before it propagates.
				throw new RuntimeException(e);
			} finally {
				// Cleanup errors are only logged, so they do not replace the exception rethrown
				// from the catch block.
				try {
					zcSystemSchedule.deleteTaskInput();
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, e.getMessage(),e);
				} 
			}
		} else {
			LOGGER.log(Level.SEVERE,"[ZCP] SEND SERVICE EMAIL TASK - Skipping execution since task input is empty!!");
		}
	}
}
