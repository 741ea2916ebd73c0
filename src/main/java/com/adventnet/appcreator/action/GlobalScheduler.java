/*
 * Prepares request attributes for a schedules page and forwards to "success". It checks whether an
 * application named myschedules exists. If not, it creates it as a hidden application for the
 * sharedBy user; otherwise it loads that user's forms. From the WebApplication row it takes the
 * id, date format and time zone, and derives a popup calendar format and a current date string.
 * CommonScheduleUtil then fills the summary list for the sharedByDisp attribute. Failures in
 * either stage set status to failed, yet the forward stays "success".
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class GlobalScheduler extends DispatchAction
{
	private static Logger logger = Logger.getLogger(GlobalScheduler.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, Exception
	{
		// Declared outside the first try because the second stage needs appID.
		Long appID = null;
		String dateFormat = null;
		String uiCalendarDateFormat = null;
		String timeZone = null;
		
		String sharedByDisp = (String)request.getAttribute("sharedByDisp");
		
		try
		{
			String sharedBy = (String)request.getAttribute("sharedBy");
			String appName = "myschedules";
			String appLinkName = "myschedules";

			Boolean isAppPresent = AppCreatorUtil.isAppAlreadyPresent(appName);
			DataObject appDObj = null;
			if(!isAppPresent) 
			{
				appDObj = ZohoIntegrationUtil.createHiddenApplication(appName, appLinkName, sharedBy);
			}
			else 
			{
				appDObj = AppCreatorUtil.getAllForms(appLinkName, sharedBy);
			}
			
			// Both branches yield a DataObject expected to hold a WebApplication row. The columns
			// read here feed every attribute set below.
			Row appRow = appDObj.getRow("WebApplication");
			appID = (Long) appRow.get("APPLICATION_ID");
			dateFormat = (String) appRow.get("DATE_FORMAT");
			timeZone = (String) appRow.get("TIME_ZONE");
			uiCalendarDateFormat = DateTimeUtil.getPopupCalendarFormat(dateFormat);
			// Built with the application's own date format and time zone, not the server's.
			String currdate = CommonScheduleUtil.getCurrentDateStr(dateFormat, timeZone);
			
			request.setAttribute("applinkname", appLinkName);
			request.setAttribute("appid", appID);
			request.setAttribute("dateformat", dateFormat);
			request.setAttribute("timezone", timeZone);
			request.setAttribute("uicalendardateformat", uiCalendarDateFormat);
			request.setAttribute("currdate", currdate);
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "Exception", ex);
			request.setAttribute("status", "failed");
			// Returning here skips the summary step, so fillSummaryList never runs with a null
			// appID.
			return mapping.findForward("success");
		}
		
		try
		{
			// A DataAccessException here still forwards to success, with the first-stage
			// attributes already set; any other exception propagates out of execute.
			CommonScheduleUtil.fillSummaryList(request, appID, sharedByDisp, "ZCEVENTDISPNAME", true);  
		}
		catch (DataAccessException e) 
		{
			logger.log(Level.SEVERE, "Exception", e);
			request.setAttribute("status", "failed");
		}
		
		return mapping.findForward("success");
	}
}
