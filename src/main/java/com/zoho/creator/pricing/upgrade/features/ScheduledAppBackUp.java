/*
 * Switches scheduled app backups on or off for an account by walking the scheduler rows that have
 * a backup input and moving each row's ADMIN_STATUS between two values. All four methods follow
 * the same path: read the matching Scheduler_Task_Input rows, set status and repeat on the job
 * configs of two ZCScheduler instances, push each schedule through the instance chosen by its task
 * name, mark the row, then write all rows back in one update. The methods differ only in the
 * status they read, the status they write and the job status flag.
 */
package com.zoho.creator.pricing.upgrade.features;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.pricing.upgrade.UsageHandler;
import com.zoho.creator.scheduler.common.ZCScheduler;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScheduledAppBackUp extends UsageHandler{
	private static Logger logger = Logger.getLogger(ScheduledAppBackUp.class.getName());
	
	@Override
	public boolean enable() throws Exception {
		logger.log(Level.SEVERE, "ENABLE SCHEDULED_APP_BACKUP : ZID :: {0}", new Object[]{this.zid});
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column("Scheduler_Task_Input","*"));
		// The join matches SCHEDULE_ID to Backup_Task_Input.INSTANCE_ID, tying each scheduler row
		// to a backup input so that only backup schedules are picked up.
		query.addJoin(new Join("Scheduler_Task_Input","Backup_Task_Input",new String[]{"SCHEDULE_ID"},new String[]{"INSTANCE_ID"},2));
		Criteria criteria = new Criteria(new Column("Scheduler_Task_Input","ADMIN_STATUS"),(Object)Integer.valueOf(4),0);
		query.setCriteria(criteria);
		DataObject dobj = AppCreatorUtil.getPersistence().get(query);
		// Two scheduler instances are kept because a schedule's TASK_NAME decides which one
		// updates it; both get the same config, so the choice changes only the instance, not the
		// status or repeat sent.
		ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
		ZCScheduler backupSchedulerOldObj = ZCScheduler.getInstance(3);
		// The job config is set once before the loop, so every update call in the loop carries
		// status true and repeat 1.
		backupSchedulerObj.getJobConfig().setStatus(Boolean.valueOf(true));
		backupSchedulerObj.getJobConfig().setRepeat(Integer.valueOf(1));
		backupSchedulerOldObj.getJobConfig().setStatus(Boolean.valueOf(true));
		backupSchedulerOldObj.getJobConfig().setRepeat(Integer.valueOf(1));
		Long scheduleId = null;
		// With no matching rows the loop is skipped, the final update has nothing changed to
		// write, and the method still returns true.
		Iterator iter = dobj.getRows("Scheduler_Task_Input");
		while (iter.hasNext())
		{
			Row row = (Row)iter.next();
			scheduleId = (Long)row.get("SCHEDULE_ID");
			// For example, a row whose TASK_NAME is "AppBackupSchedulerTask" goes through instance
			// 2, and a row with any other name goes through instance 3.
			ZCScheduler schedulerToUpdate = row.getString("TASK_NAME").equals("AppBackupSchedulerTask") ? backupSchedulerObj : backupSchedulerOldObj;
			schedulerToUpdate.update(scheduleId);
			row.set("ADMIN_STATUS",(Object)3);
			// Row changes are only staged in dobj here; the single persistence.update after the
			// loop writes every marked row together, so no row is written back if an exception
			// escapes the loop first.
			dobj.updateRow(row);
		}
		persistence.update(dobj);
		return true;
	}

	@Override
	public boolean disable() throws Exception {
		logger.log(Level.SEVERE, "DISABLE SCHEDULED_APP_BACKUP : ZID :: {0}", new Object[]{this.zid});
		Persistence persistence = AppCreatorUtil.getPersistence();
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column("Scheduler_Task_Input","*"));
		query.addJoin(new Join("Scheduler_Task_Input","Backup_Task_Input",new String[]{"SCHEDULE_ID"},new String[]{"INSTANCE_ID"},2));
		Criteria criteria = new Criteria(new Column("Scheduler_Task_Input","ADMIN_STATUS"),(Object)Integer.valueOf(3),0);
		query.setCriteria(criteria);
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
		ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
		ZCScheduler backupSchedulerOldObj = ZCScheduler.getInstance(3);
		backupSchedulerObj.getJobConfig().setStatus(Boolean.valueOf(false));
		backupSchedulerObj.getJobConfig().setRepeat(Integer.valueOf(1));
		backupSchedulerOldObj.getJobConfig().setStatus(Boolean.valueOf(false));
		backupSchedulerOldObj.getJobConfig().setRepeat(Integer.valueOf(1));
		Long scheduleId = null;
		Iterator iter = dobj.getRows("Scheduler_Task_Input");
		while (iter.hasNext())
		{
			Row row = (Row)iter.next();
			scheduleId = (Long)row.get("SCHEDULE_ID");
			ZCScheduler schedulerToUpdate = row.getString("TASK_NAME").equals("AppBackupSchedulerTask") ? backupSchedulerObj : backupSchedulerOldObj;
			schedulerToUpdate.update(scheduleId);
			row.set("ADMIN_STATUS",(Object)4);
			dobj.updateRow(row);
		}
		persistence.update(dobj);
		return true;
	}
	
	@Override
	public boolean systemEnable() throws Exception {
		logger.log(Level.SEVERE, "SYSTEM_ENABLE SCHEDULED_APP_BACKUP : ZID :: {0}", new Object[]{this.zid});
		Persistence persistence = AppCreatorUtil.getPersistence();
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column("Scheduler_Task_Input","*"));
		query.addJoin(new Join("Scheduler_Task_Input","Backup_Task_Input",new String[]{"SCHEDULE_ID"},new String[]{"INSTANCE_ID"},2));
		query.setCriteria(ZCCriteria.get(new Column("Scheduler_Task_Input","ADMIN_STATUS"),DataModelConstants.WebApplicationStatus.SYSTEM_DISABLE.getIntValue(),0));
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
		ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
		ZCScheduler backupSchedulerOldObj = ZCScheduler.getInstance(3);
		backupSchedulerObj.getJobConfig().setStatus(Boolean.valueOf(true));
		backupSchedulerObj.getJobConfig().setRepeat(Integer.valueOf(1));
		backupSchedulerOldObj.getJobConfig().setStatus(Boolean.valueOf(true));
		backupSchedulerOldObj.getJobConfig().setRepeat(Integer.valueOf(1));
		Long scheduleId = null;
		Iterator iter = dobj.getRows("Scheduler_Task_Input");
		while (iter.hasNext())
		{
			Row row = (Row)iter.next();
			scheduleId = (Long)row.get("SCHEDULE_ID");
			ZCScheduler schedulerToUpdate = row.getString("TASK_NAME").equals("AppBackupSchedulerTask") ? backupSchedulerObj : backupSchedulerOldObj;
			schedulerToUpdate.update(scheduleId);
			row.set("ADMIN_STATUS",(Object)3);
			dobj.updateRow(row);
		}
		persistence.update(dobj);
		return true;
	}

	@Override
	public boolean systemDisable() throws Exception {
		logger.log(Level.SEVERE, "SYSTEM_DISABLE SCHEDULED_APP_BACKUP : ZID :: {0}", new Object[]{this.zid});
		Persistence persistence = AppCreatorUtil.getPersistence();
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column("Scheduler_Task_Input","*"));
		query.addJoin(new Join("Scheduler_Task_Input","Backup_Task_Input",new String[]{"SCHEDULE_ID"},new String[]{"INSTANCE_ID"},2));
		query.setCriteria(new Criteria(new Column("Scheduler_Task_Input","ADMIN_STATUS"),(Object)Integer.valueOf(3),0));
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
		ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
		ZCScheduler backupSchedulerOldObj = ZCScheduler.getInstance(3);
		backupSchedulerObj.getJobConfig().setStatus(Boolean.valueOf(false));
		backupSchedulerObj.getJobConfig().setRepeat(Integer.valueOf(1));
		backupSchedulerOldObj.getJobConfig().setStatus(Boolean.valueOf(false));
		backupSchedulerOldObj.getJobConfig().setRepeat(Integer.valueOf(1));
		Long scheduleId = null;
		Iterator iter = dobj.getRows("Scheduler_Task_Input");
		while (iter.hasNext())
		{
			Row row = (Row)iter.next();
			scheduleId = (Long)row.get("SCHEDULE_ID");
			ZCScheduler schedulerToUpdate = row.getString("TASK_NAME").equals("AppBackupSchedulerTask") ? backupSchedulerObj : backupSchedulerOldObj;
			schedulerToUpdate.update(scheduleId);
			// This is the same value systemEnable filters on when it reads rows back.
			row.set("ADMIN_STATUS",(Object)DataModelConstants.WebApplicationStatus.SYSTEM_DISABLE.getIntValue());
			dobj.updateRow(row);
		}
		persistence.update(dobj);
		return true;
	}
}
