/*
 * Drops the tables named in the schedule's task input unless some Form_Select_Option row still
 * refers to them, then records a status and runs FORM post-processing. Each input entry's VALUE is
 * treated as a table name, except entries whose KEY is ADLMPUBLISHID. dropRelTable logs and
 * swallows its own failures, so one failed drop does not stop the loop from reaching the remaining
 * tables.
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

public class RelTableDropTask extends ADLMScheduleTask {

	private static Logger logger = Logger.getLogger(RelTableDropTask.class.getName());

	@SuppressWarnings("unchecked")
	@Override
	public void executeTask(SystemScheduler zcSystemSchedule) {
		// Becomes 3 only after every entry has been handled; any exception that escapes the loop,
		// including one from a null KEY, makes it 4 instead.
		int scheduleStatus = 2;
		try{
			Iterator<Map<String, String>> it = zcSystemSchedule.getTaskInput();
			while (it.hasNext()) {
				Map<String, String> innerMap = it.next();
				String varName = innerMap.get("KEY");
				if(varName.equals("ADLMPUBLISHID")){
					continue;
				}

				String relname = innerMap.get("VALUE");
    				boolean isTableReUsed=false;
    				// If the lookup itself fails, the table is treated as still in use, so a
    				// database error never leads to a drop.
    				try{
    				    DataObject relObj =  AppCreatorUtil.getPersistenceLite().get("Form_Select_Option",new Criteria(new Column("Form_Select_Option", "TABLE_NAME"), relname,0));
    				    if(relObj.containsTable("Form_Select_Option")){
						isTableReUsed=true;
    				    }
    				}catch(Exception e){
    				    logger.log(Level.SEVERE, "Exception occurred",e);
					isTableReUsed=true;
    				}
    				if(!isTableReUsed){
    					dropRelTable(relname);
    				}
			}
			scheduleStatus = 3;
		}catch (Exception e) {
			scheduleStatus = 4;
			logger.log(Level.SEVERE, "Exception",e);
		}finally {
       	// Status and post-processing run on both the success and failure paths, and failures here
       	// are only logged, never rethrown.
       	try{
			zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
			zcSystemSchedule.scheduleTaskPostProcess(NewPackageModelConstants.ADLMPostProcessModules.FORM);
		}catch (Exception e) {
			logger.log(Level.SEVERE, "Exception",e);
       		}	  	
		}
	
	}
	public static void dropRelTable(String relTableName){
		try {
			AppCreatorUtil.getPersistenceLite().dropTable(relTableName);
		}
		catch(Exception e) {
			String mailMsg = "\n     ********************************************";
			mailMsg += "\n relTableName name= "+relTableName;
			logger.log(Level.SEVERE,CreatorExceptionTag.RELTABLE_DELETION_SCHEDULE_RELTABLE_DROP_ISSUE+" :: Error while droping the relTableName from Rel Deletion Schedule "+mailMsg,e);
		}
	}
	
	public long getTimeout() {
		return 5000L;
	}

	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
		return NewPackageModelConstants.ADLMPostProcessModules.FORM;
	}
	
}
