/*
 * Runs a scheduled task that sends one service email from a developer to a client account. It
 * collects recipientEmail, appId, devScopeId and templateType from key/value task input rows,
 * resolves the application, service and client account through the developer scope's beans, and
 * sends the template named by templateType with a subscription expiration date two days ahead.
 * Task input is deleted afterwards whether sending succeeded or not, and a failure is logged and
 * rethrown wrapped in a RuntimeException.
 */
package com.zoho.creator.service.task;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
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

public class SendServiceEmailTask extends ZCSystemTask{
	
	private static final Logger LOGGER = Logger.getLogger(SendServiceEmailTask.class.getName());
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		
		String recipientEmail = null;
		Long appId = null;
		String devScopeId = null;
		String templateType = null;
		
		Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
		
		// Each input row is one KEY/VALUE pair; unknown keys are ignored and a repeated key keeps
		// its last value. appId must parse as a long, and a parse failure here happens before the
		// try, so the task input is then not deleted.
		while(taskInputIt.hasNext()) {
			
			Map<String, String> inputRow = taskInputIt.next();
			
			String varName = inputRow.get("KEY");
			String varValue = inputRow.get("VALUE");
			
			if (varName.equals("recipientEmail")) {
				recipientEmail = varValue;
			}
			else if (varName.equals("appId")) {
				appId = Long.parseLong(varValue);
			}
			else if (varName.equals("devScopeId")) {
				devScopeId = varValue;
			}
			else if (varName.equals("templateType")) {
				templateType = varValue;
			}
		}
		
		try {
			
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", devScopeId);
			ZCApplication zcApplication = zohoCreatorBean.getApplication(appId);
			
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devScopeId);
			ZCService zcService = zohoCreatorBean.getService(appId);
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
			
			// The client account is found by its admin email, and its getScopeZaid value
			// identifies the receiving account in the send call.
			Account account = zcserviceClients.getAccountEntityByAdminEmail(recipientEmail);
			
			// expires two days from now
			String expirationDate = ServiceCreatorUtils.EMAIL_TEMPLATE_DATE_FORMAT.format(new Date(System.currentTimeMillis() + 172800000L));
			HashMap<String,String> extraParams = new HashMap<>();
			extraParams.put(ServiceConstants.ReplaceableField.SUBSCRIPTION_EXPIRATION_DATE.getFieldKey(), expirationDate);
			
			ServiceCreatorUtils.sendServiceEmailFromDeveloper(zcService,zcApplication,account.getScopeZaid().toString(),devScopeId,new EmailTemplate(ServiceConstants.EmailTemplateType.fromValue(templateType),zcService,devScopeId), extraParams);
			
		}catch (Throwable e) {
			LOGGER.log(Level.SEVERE, "[ZCP] SEND SERVICE EMAIL - ERROR --> devScopeId :: {0}, appId :: {1}, recipientEmail :: {2}", new Object[] {devScopeId,appId,recipientEmail});
			throw new RuntimeException(e);
		}
		finally {
			
			try {
				zcSystemSchedule.deleteTaskInput();
			}
			catch (Exception ex) {
				LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			}	
		}
		
		
	}
	
}
