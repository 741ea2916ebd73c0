/*
 * Pushes a signup lead, built from the scheduled task's input, to a CRM account and, for some
 * account types, to marketing campaigns. Any failure is logged and mailed with the lead text and
 * stack trace, and the finally block deletes the task input whatever the outcome.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.creator.sales.CRMAccount;
import com.zoho.creator.sales.Lead;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SignupTrackingTask extends ZCSystemTask{
	private static Logger logger = Logger.getLogger(SignupTrackingTask.class.getName());
	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		Lead lead = null;
		boolean pushLeadToCRM = false;
		try {
			lead = new Lead(zcSystemSchedule.getTaskInput());

			logger.log(Level.SEVERE, "[CRM TRACKING SETUP] - LEAD String :: {0,e}", new Object[] { lead.toString() });

			// Only an "update" action or an account type from 1 to 4 pushes to CRM; any other type
			// without that action pushes nothing.
			if ("update".equals(lead.getCRMAction())) {
				pushLeadToCRM = true;
			} else if (lead.getAccountType() == 2 || lead.getAccountType() == 4) {
				pushLeadToCRM = true;
			} else if (lead.getAccountType() == 1 || lead.getAccountType() == 3) {
				pushLeadToCRM = true;
			}
			
			if (pushLeadToCRM) {
				logger.log(Level.SEVERE, "[CRM TRACKING SETUP] - PUSHING LEAD TO SALES ACCOUNT : {0}", lead.getAccountType());
				CRMAccount crmAccount = CRMAccount.getAccount(lead);
				crmAccount.pushLead();
			}
			// Types 1 and 3 also go to marketing campaigns, after the CRM push, so this step is
			// skipped if that push throws.
			if(lead.getAccountType() == 1 || lead.getAccountType() == 3) {
				lead.pushToMarketingCampaigns();
			}
		}  catch(Exception ex){
			logger.log(Level.SEVERE, "[CRM TRACKING SETUP] - Error while Adding/Updating ZohoCRM Tracking Schedule :: "+ex.getMessage(), ex);

			String message = "\n\n\n\n Stack Trace : \n \n \n"+ AppCreatorUtil.getTrace(ex);
			// If the Lead constructor threw, lead is still null and the mail carries only the
			// stack trace.
			message = lead != null ? lead.toString()+message:message;

			SendMailUtil.sendErrorMails("Tracking", "[CRM TRACKING SETUP] Error while Adding/Updating ZohoCRM Tracking Schedule", message, null);
	
		}finally{
			try{
				zcSystemSchedule.deleteTaskInput();
			}catch(Exception ex){
				logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
		}
	}
}
