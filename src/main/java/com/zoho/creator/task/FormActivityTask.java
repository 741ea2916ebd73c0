/*
 * Sets a form's STATUS from a scheduled task. It reads FORM_ID and SCHEDULE_NAME from the
 * KEY/VALUE input, updates the Form row, then refreshes the form's modified time through
 * TableUpdateManager. Any failure is logged with the FORM_LOCKING_ISSUE tag and swallowed, and the
 * task input is deleted in all cases.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FormActivityTask extends ZCSystemTask{

	private static Logger logger=Logger.getLogger(FormActivityTask.class.getName());
	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		Long formId=null;
		String scheduleName = null;
		int formStatus=1;
		try
		{
			Iterator taskInputIt=zcSystemSchedule.getTaskInput();
			while(taskInputIt.hasNext())
			{         
				Map taskDetails=(Map)taskInputIt.next();                
				String varName=(String)taskDetails.get("KEY");
				String varValue=(String)taskDetails.get("VALUE");                
				if(varName.equals("FORM_ID"))
				{
					// Later rows with the same key overwrite earlier ones. A non-numeric value, or
					// a row with a null KEY, throws to the outer catch before any update.
					formId=new Long(varValue);
				}
				else if(varName.equals("SCHEDULE_NAME"))
				{
					scheduleName=varValue;
				}
			}
			try
			{
				// Nothing is updated unless both keys were present.
				if(formId!=null && scheduleName!=null)
				{
					UpdateQuery query=new UpdateQueryImpl("Form");
					Criteria cr=new Criteria(new Column("Form","FORM_ID"),formId, 0);
					query.setCriteria(cr);
					// Status is 2 for the FormEndTimeTask schedule and 1 for any other schedule
					// name.
					if("FormEndTimeTask".equals(scheduleName))
					{
						formStatus=2;
					}

					query.setUpdateColumn("STATUS", formStatus);
					AppCreatorUtil.getPersistence().update(query);
					TableUpdateManager.getInstance().updateModifiedTime(formId.longValue());
				}
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "Exception",e );

				logger.log(Level.SEVERE, e.getMessage(),e);
				// Wrapped and rethrown so the outer catch logs the schedule, form id and status
				// together.
				throw new DataAccessException(e);
			}
		}
		catch(Exception excp)
		{
			logger.log(Level.SEVERE, "Exception",excp);

			try
			{   
				String message="";
				message+="ScheduleName : "+scheduleName+"\n";
				message+="Form ID : "+formId+"\n";
				message+="Form Status : "+formStatus+"\n";
				message+="Error Log: \n";
				
				logger.log(Level.SEVERE, CreatorExceptionTag.FORM_LOCKING_ISSUE.toString() + " :: Error while locking the Form "+message, excp );
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "Exception",e );

			}


		}
		finally
		{
			try
			{
				// Runs after success or failure; its own error is only logged.
				zcSystemSchedule.deleteTaskInput();
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "Exception",e );

			}
		}

	}
}
