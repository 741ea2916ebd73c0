/*
 * Starts the MailProcessorAsyncTask job at once through ScheduleUtil, unless the server property
 * restrict_email_polling is enabled, in which case the call is only logged. Any exception is
 * logged and swallowed, and the action forwards to success in every case.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.ScheduleUtil;
import com.adventnet.appcreator.util.ServerSettings;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class EmailProcessor extends DispatchAction
{
	private static Logger logger = Logger.getLogger(EmailProcessor.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		try{
			
			if(!ServerSettings.isPropertyEnable("restrict_email_polling")){
				ScheduleUtil.scheduleNow(null, "MailProcessorAsyncTask");
			}else{
			    logger.log(Level.SEVERE," !!! RESTRICTED EMAIL POLLING CALLS !!! ");
			}
		}catch (Exception genExce){
			logger.log(Level.SEVERE,"Error in EmailProcessor action ",genExce);
		}
		// This line is reached after a failure too, so the caller cannot tell a scheduled run from
		// a skipped or failed one.
		return mapping.findForward("success");
	}
}
