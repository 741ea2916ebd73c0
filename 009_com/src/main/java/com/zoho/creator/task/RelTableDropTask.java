/*
 * Drops relation tables named in a scheduled task's KEY/VALUE input rows, skipping the
 * ADLMPUBLISHID row and any table still named in a Form_Select_Option row. Each row is handled on
 * its own: a failed reference lookup or drop is logged and the loop moves on, so one bad table
 * does not stop the rest. The status becomes 3 once the loop finishes and 4 if an exception
 * escapes it. The finally block reports that status and runs FORM post-processing even after a
 * failure.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RelTableDropTask extends ADLMScheduleTask
{
	private static Logger logger = Logger.getLogger(RelTableDropTask.class.getName());
	
	@Override
	public void executeTask(SystemScheduler zcSystemSchedule) {
		// Replaced by 3 or 4 on the normal and exception paths; it is reported unchanged only if a
		// Throwable that is not an Exception escapes the loop.
		int scheduleStatus = 2;
		try {
			Iterator<Map<String,String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while(taskInputIt.hasNext()) 
			{
				Map<String,String> inputRow = taskInputIt.next();

				// Every other row is taken as a table name, with the name held in VALUE.
				if(inputRow.get("KEY").equals("ADLMPUBLISHID")) {
					continue;
				}
				
				String relTableName = inputRow.get("VALUE");
				try {	
					// Tables still referenced by a select option are kept
					DataObject dataObject  = AppCreatorUtil.getPersistenceLite().get("Form_Select_Option",new Criteria(new Column("Form_Select_Option","TABLE_NAME"),relTableName,0));
					// A match on any select option keeps the table, so dropping happens only when
					// the lookup ran and found no reference.
					if(dataObject.containsTable("Form_Select_Option")) {
						continue;
					}
				} catch(Exception e) {
					logger.log(Level.SEVERE,"Exception occurred",e);
					// A failed lookup skips this table instead of dropping it.
					continue;
				}	
				dropRelTable(relTableName);
			}
			scheduleStatus = 3;
		} catch (Exception e) {
			scheduleStatus = 4;
			logger.log(Level.SEVERE,"Exception",e);
		} finally {
			try{
				zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
				zcSystemSchedule.scheduleTaskPostProcess(NewPackageModelConstants.PostProcessModules.FORM) ;

			}catch (Exception e){
				logger.log(Level.SEVERE, "Exception", e);
			}
		}
	}
	
	/**
	 * Drops one table and logs any failure with the RELTABLE_DELETION tag and the table name
	 * instead of rethrowing it, so executeTask's loop never sees an exception from here.
	 */
	public static void dropRelTable(String relTableName)
	{
		try {
			AppCreatorUtil.getPersistenceLite().dropTable(relTableName);
		} catch (Exception e) {
			String mailMsg = "\n     ********************************************";
			mailMsg = mailMsg + "\n relTableName name= " + relTableName;
			logger.log(Level.SEVERE,CreatorExceptionTag.RELTABLE_DELETION_SCHEDULE_RELTABLE_DROP_ISSUE.toString()+" :: Error while droping the relTableName from Rel Deletion Schedule "+mailMsg, e);
		}
	}
	
    public long getTimeout() 
    {
        return 5000;
    }
    
    @Override
    public NewPackageModelConstants.PostProcessModules getCurrentModule() throws Exception {
        return NewPackageModelConstants.PostProcessModules.FORM;
    }
}
