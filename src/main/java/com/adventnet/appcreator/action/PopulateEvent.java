/*
 * Builds a schedule from the schedule-editor request and saves it as a workflow. A "form" type
 * fills a FormScheduleBean; "custom" and "global" types fill a CustomScheduleBean. The bean is
 * populated either by TreeWalker or by DelugePopulationUtil, chosen by the form's isNewPopulation
 * flag, and that call sets the event and workflow ids read back afterwards. WorkflowMigration then
 * creates or updates the workflow, and AppUpdateManager records the component as added or
 * modified. On success the ids go into request attributes and the request is forwarded. Any caught
 * exception instead writes an XML error document straight to the response.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.forms.ScriptBuilderForm;
import com.adventnet.appcreator.scheduler.utils.WorkflowConfigureException;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.WorkflowMigration;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class PopulateEvent
		extends DispatchAction
{
	private static Logger logger = Logger.getLogger(PopulateEvent.class.getName());
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		ScriptBuilderForm scriptbuilderform = (ScriptBuilderForm) form;
		scriptbuilderform.setSchedule(true); 
		boolean isNewPopulation = scriptbuilderform.getIsNewPopulation();
		String xmlString = null;
		// Default error values: the tab stays "action" and the line stays -1 unless a catch block
		// below changes them.
		String errorTab = "action";
		String errorMessage = "";
		int errorLine = -1;
		try
		{
			// sharedBy must be a numeric ZUID; a parse failure lands in the generic catch with
			// errorTab "event".
			Long ownerZUID = Long.parseLong( request.getParameter("sharedBy") );
			String applinkname = request.getParameter("applinkname");
			ApplicationBean appBean = BeanCreationUtil.getAppBean(ownerZUID.toString()+"", applinkname);
			appBean.setOwnerZUID(ownerZUID);
			
			if(request.getParameter("type").equals("form") )
			{	
				FormScheduleBean fsBean = new FormScheduleBean();
				fsBean.setFormLinkName(request.getParameter("formlinkname"));
				String FE_Task_Name =request.getParameter("FE_Task_Name");
				// "&" is escaped before "<" so the "&" inside "&lt;" is not escaped again: "A&B<C"
				// becomes "A&amp;B&lt;C".
				FE_Task_Name=FE_Task_Name.replaceAll("&","&amp;");
				FE_Task_Name=FE_Task_Name.replaceAll("<","&lt;");
				fsBean.setEventName(FE_Task_Name);
				fsBean.setCriteria(request.getParameter("FE_Criteria"));
				fsBean.setStartDate(request.getParameter("duedatefname"));

				fsBean.setDelayHour(request.getParameter("FE_Due_Date_Time_Hour"));
				fsBean.setDelayMin(request.getParameter("FE_Due_Date_Time_Min"));

				String delayUnit = request.getParameter("FE_DueDelay_Unit");
				fsBean.setDelayUnit(delayUnit);

				String delayTime = request.getParameter("FE_DueDelay_Time");
				// Weeks are stored as days, so a delay time of "2" becomes "14". Hours, minutes
				// and seconds go to their own setters, and any other unit leaves the delay value
				// unset.
				if(delayUnit.equals("Weeks"))
				{
					Integer noOfDay=new Integer(Integer.parseInt(delayTime) * 7) ;
					String noOfDays=noOfDay.toString();
					fsBean.setDelayValue(noOfDays);
				}
				else if (delayUnit.equals("Days"))
				{
					fsBean.setDelayValue(delayTime);
				}
				else if (delayUnit.equals("Hours"))
				{
					fsBean.setDueDelayHour(delayTime);
				}
				else if (delayUnit.equals("Mins"))
				{
					fsBean.setDueDelayMin(delayTime);
				}
				else if (delayUnit.equals("Secs"))
				{
					fsBean.setDueDelaySec(delayTime);
				}
				fsBean.setDelayWhen(request.getParameter("FE_DueDelay_When"));
				
				if(request.getParameter("duedelayfname") != null)
					fsBean.setDelayField(request.getParameter("duedelayfname"));
				fsBean.setIgnoreDueTime(Boolean.parseBoolean(request.getParameter("FE_Ignore_Time_Component")));
				// A finish time of "NONE", in any case, leaves the end date unset.
				if (!request.getParameter("FE_Finish_Time").equalsIgnoreCase("NONE"))
					fsBean.setEndDate(request.getParameter("finishfname"));

				fsBean.setFinishWhen(request.getParameter("FE_FinishDelay_When"));

				String finishDelayUnit = request.getParameter("FE_FinishDelay_Unit");
				fsBean.setFinishUnit(finishDelayUnit);

				String finishDelayTime = request.getParameter("FE_FinishDelay_Time");

				// Only Weeks and Days set the finish value, with weeks multiplied by 7 ("3"
				// becomes "21"); other units leave it unset.
				if(finishDelayUnit.equals("Weeks"))
				{
					Integer noOfDay=new Integer(Integer.parseInt(finishDelayTime) * 7) ;
					String noOfDays=noOfDay.toString();
					fsBean.setFinishValue(noOfDays);
				}
				else if (finishDelayUnit.equals("Days"))
				{
					fsBean.setFinishValue(finishDelayTime);
				}
				
				fsBean.setFrequency(request.getParameter("FE_RepeatConf"));
				
				fsBean.setWorkflowString(request.getParameter("workflowstring"));
				
				Long workflowID = null, eventID = null;
				// Both population paths mark the bean as an update and pass the old event id when
				// edit is "true", then read back the event and workflow ids the populate call set
				// on the bean.
				if(isNewPopulation)
				{
					TreeWalker treeWalker = TreeWalker.getInstance(ownerZUID,appBean);
					if(request.getParameter("edit").equals("true")){
						fsBean.setIsUpdate(true);
						fsBean.setOldEventID(Long.parseLong(request.getParameter("eventid")));
						treeWalker.populateFormEvent(fsBean);
					}
					else{
						treeWalker.populateFormEvent(fsBean);
					}
				eventID=fsBean.getEventID();
				workflowID =fsBean.getWorkflowID();
				
				}
				else
				{
					//populate form schedule using old code
					if(request.getParameter("edit").equals("true")){
						fsBean.setIsUpdate(true);
						fsBean.setOldEventID(Long.parseLong(request.getParameter("eventid")));
						DelugePopulationUtil.populateFormSchedule(fsBean, appBean);
					}
					else{
						DelugePopulationUtil.populateFormSchedule(fsBean, appBean);
					}
					eventID=fsBean.getEventID();
					workflowID =fsBean.getWorkflowID();
				}
					
				WorkflowMigration wfm = new WorkflowMigration(""+ownerZUID,appBean.getAppLinkName());
				// "true".equals makes any edit value other than "true" create a new workflow
				// instead of updating one.
				if ( !"true".equals( request.getParameter("edit") ) )
					wfm.createFormScheduleWorkflow(eventID);
				else
					wfm.updateFormScheduleWorkflow(eventID);
				
				// For example, task "Remind" on form "orders" gives "formevent-Remind-orders".
				xmlString = "formevent-"+fsBean.getEventName()+"-"+fsBean.getFormLinkName();
				request.setAttribute("xmlstring", xmlString);
				request.setAttribute("eventid", eventID);
				request.setAttribute("workflowid", workflowID);
				
				// An update is recorded as MODIFIED against the old event id, with the new id
				// passed alongside; a new schedule is recorded as ADDED under the new event id.
				if (fsBean.isUpdate()) {
					AppUpdateManager.getInstance(appBean.getAppID()).updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEFORM, Long.valueOf(Long.parseLong(request.getParameter("eventid"))), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), eventID, null);
					} else {
					AppUpdateManager.getInstance(appBean.getAppID()).updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEFORM, eventID, PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);
					}
			}
			else if(request.getParameter("type").equals("custom") || request.getParameter("type").equals("global") )
			{	
				CustomScheduleBean csBean = new CustomScheduleBean();

				String CE_Task_Name =request.getParameter("CE_Task_Name");
				CE_Task_Name=CE_Task_Name.replaceAll("&","&amp;");
				CE_Task_Name=CE_Task_Name.replaceAll("<","&lt;");
				csBean.setEventName(CE_Task_Name);

				if("true".equals( request.getParameter("CE_Report") ) )
				{
					csBean.setReportSchedule(true);
				}
				String ceDueDate =  request.getParameter("CE_Due_Date");
				SimpleDateFormat dateFormat = new SimpleDateFormat(appBean.getDateFormat());
				// The parsed date is discarded; the call only checks CE_Due_Date against the app's
				// date format, and a ParseException goes to the generic catch with errorTab
				// "event".
				dateFormat.parse(ceDueDate);
				csBean.setStartDate(request.getParameter("CE_Due_Date"));
				csBean.setHours(request.getParameter("CE_Due_Date_Time_Hour"));
				csBean.setMinutes(request.getParameter("CE_Due_Date_Time_Min"));
				String repeatConf=request.getParameter("CE_RepeatConf");
				csBean.setFrequency(repeatConf);

				// Frequency is matched ignoring case. Weekly sets the weekday, Monthly the day of
				// month, and Yearly the day and month; any other frequency sets none of these.
				if(repeatConf.equalsIgnoreCase("Weekly"))
				{
					csBean.setDayOfWeek(request.getParameter("CE_Weekly_WeekDay"));
				}
				else if(repeatConf.equalsIgnoreCase("Monthly"))
				{
					csBean.setDayOfMonth(request.getParameter("CE_Monthly_MonthDay_No"));
				}
				else if(repeatConf.equalsIgnoreCase("Yearly"))
				{
					csBean.setDayOfMonth(request.getParameter("CE_Yearly_MonthDay_No"));
					csBean.setMonthOfYear(request.getParameter("CE_Yearly_Month"));
                    
				}

				csBean.setWorkflowString(request.getParameter("workflowstring")); 
				Long workflowID = null, eventID= null;
				if(isNewPopulation)
				{
					TreeWalker treeWalker = TreeWalker.getInstance(ownerZUID,appBean);					
					if(request.getParameter("edit").equals("true"))
					{
						csBean.setIsUpdate(true);
						csBean.setOldEventID(Long.parseLong(request.getParameter("eventid")));
						treeWalker.populateCustomEvent(csBean);
					}					
					else
						treeWalker.populateCustomEvent(csBean);

					eventID = csBean.getEventID();
					workflowID =csBean.getWorkflowID();
				}
				else
				{
					if(request.getParameter("edit").equals("true"))
					{
						csBean.setIsUpdate(true);
						csBean.setOldEventID(Long.parseLong(request.getParameter("eventid")));
						DelugePopulationUtil.populateCustomSchedule(csBean, appBean);
					}
					else
						DelugePopulationUtil.populateCustomSchedule(csBean, appBean);
				
				eventID = csBean.getEventID();
					workflowID =csBean.getWorkflowID();
				}
				
				WorkflowMigration wfm = new WorkflowMigration(""+ownerZUID,appBean.getAppLinkName());
				if ( !"true".equals( request.getParameter("edit") ) )
					wfm.createCustomScheduleWorkflow(eventID);
				else
					wfm.updateCustomScheduleWorkflow(eventID);
				
				// Made from the event name and start date, with the prefix "custommevent-".
				xmlString = "custommevent-"+csBean.getEventName()+"-"+csBean.getStartDate();
				request.setAttribute("xmlstring", xmlString);
				request.setAttribute("eventid", eventID);
				request.setAttribute("workflowid", workflowID);
				if (csBean.isUpdate()) {
					AppUpdateManager.getInstance(appBean.getAppID()).updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULECUSTOM, Long.valueOf(Long.parseLong(request.getParameter("eventid"))), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), eventID, null);
					} else {
					AppUpdateManager.getInstance(appBean.getAppID()).updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULECUSTOM, eventID, PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);
					}
			}
			// "global" goes to the "globalschedule" forward. Any other type, including one that
			// matched neither branch and so saved nothing, goes to "success".
			if(request.getParameter("type").equals("global"))
			{
				return mapping.findForward("globalschedule");
			}
			return mapping.findForward("success");
		}
		catch(PopulateException pe)
		{
			logger.log(Level.INFO, pe.getMessage(), pe);
			errorMessage = pe.getMessage();
			// Only a PopulateException supplies a script line number; the tab stays "action".
			errorLine = pe.getLineNumber();
			logger.log(Level.SEVERE, "Exception", pe);
		}
		catch(WorkflowConfigureException wce)
		{
			logger.log(Level.INFO, wce.getMessage(), wce);
			errorMessage = wce.getMessage();
			// A WorkflowConfigureException changes the tab only when its message is
			// "OPERATION_IN_PROGRESS"; any other message keeps "action".
			if(errorMessage.equals("OPERATION_IN_PROGRESS"))
				errorTab = "OPERATION_IN_PROGRESS";
		}
		catch(Exception e)
		{
			logger.log(Level.INFO, e.getMessage(), e);
			// Any other failure, such as a bad number or date, is reported on the "event" tab.
			errorTab = "event";
			errorMessage = e.getMessage();
		}
		// keep the message from closing the CDATA section early
		if(errorMessage != null)
			errorMessage = errorMessage.replace("]]>", "]]]]><![CDATA[>");
		xmlString = "<xmlroot><error>true</error><errortab>"+errorTab+"</errortab><errordetails><![CDATA["+errorMessage+"]]></errordetails><errorline>"+errorLine+"</errorline></xmlroot>";
		response.setContentType("text/xml");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out=response.getWriter();
		out.write(xmlString);
		out.close();
		// Returning null after writing the response tells Struts not to forward anywhere.
		return null;
		
		}		
}
