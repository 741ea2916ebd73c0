/*
 * Turns scheduled backup jobs on or off. It reads Scheduler_Task_Input rows joined to
 * Backup_Task_Input (SCHEDULE_ID to INSTANCE_ID) and filtered by ADMIN_STATUS, passes each
 * SCHEDULE_ID to the update of scheduler instance 2, then rewrites ADMIN_STATUS. enable moves rows
 * from 4 to 3 and disable from 3 to 4, while systemEnable moves SYSTEM_DISABLE to 3 and
 * systemDisable moves 3 to SYSTEM_DISABLE, so each method of a pair undoes only the other's
 * change. Each method sets the job config once, applies it to every matching schedule, edits rows
 * in memory and saves them with one update at the end.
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
import com.zoho.creator.cda.access.db.CDACriteria;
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

		logger.log(Level.SEVERE, "ENABLE SCHEDULED_APP_BACKUP : ZID :: {0}", new Object[] {zid});
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		// Only Scheduler_Task_Input columns are selected, so the rows read back by getRows below
		// all come from that table and carry SCHEDULE_ID and ADMIN_STATUS.
		query.addSelectColumn(new Column("Scheduler_Task_Input", "*"));
		query.addJoin(new Join("Scheduler_Task_Input", "Backup_Task_Input", new String[] {"SCHEDULE_ID"}, new String[] {"INSTANCE_ID"}, 2));
		// Picks rows at 4, the value disable writes; rows marked SYSTEM_DISABLE are left for
		// systemEnable.
		Criteria criteria = new Criteria(new Column("Scheduler_Task_Input", "ADMIN_STATUS"), 4, 0);
		query.setCriteria(criteria);
		DataObject dobj = AppCreatorUtil.getPersistence().get(query);
		// The job config is set once before the loop, so every matching schedule is updated with
		// status true and repeat 1.
		ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
		backupSchedulerObj.getJobConfig().setStatus(true);
		backupSchedulerObj.getJobConfig().setRepeat(1);
		
		Long scheduleId = null;
		Iterator iter = dobj.getRows("Scheduler_Task_Input");
		while(iter.hasNext())
		{
			Row row = (Row)iter.next();
			scheduleId = (Long)row.get("SCHEDULE_ID");
			// The scheduler is updated before the row's ADMIN_STATUS changes. Rows reach the
			// database only through the final update, so an exception inside the loop leaves
			// ADMIN_STATUS unchanged for every row even if some schedules were already updated.
			backupSchedulerObj.update(scheduleId);
			row.set("ADMIN_STATUS",3);
			dobj.updateRow(row);
		}
		// Saves every row change in one call; with no matching rows the DataObject carries no
		// changes.
		persistence.update(dobj);
		return true;
	}

	@Override
	public boolean disable() throws Exception {
		
		logger.log(Level.SEVERE, "DISABLE SCHEDULED_APP_BACKUP : ZID :: {0}", new Object[] {zid});
		Persistence persistence = AppCreatorUtil.getPersistence();
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column("Scheduler_Task_Input", "*"));
		query.addJoin(new Join("Scheduler_Task_Input", "Backup_Task_Input", new String[] {"SCHEDULE_ID"}, new String[] {"INSTANCE_ID"}, 2));
		// Selects rows at 3, the value enable and systemEnable write, and marks them 4 so that
		// only enable brings them back.
		Criteria criteria = new Criteria(new Column("Scheduler_Task_Input", "ADMIN_STATUS"), 3, 0);
		query.setCriteria(criteria);
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
		ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
		// Same config setup as enable but with status false, applied to every selected schedule in
		// the loop.
		backupSchedulerObj.getJobConfig().setStatus(false);
		backupSchedulerObj.getJobConfig().setRepeat(1);
		
		Long scheduleId = null;
		Iterator iter = dobj.getRows("Scheduler_Task_Input");
		while(iter.hasNext())
		{
			Row row = (Row)iter.next();
			scheduleId = (Long)row.get("SCHEDULE_ID");
			backupSchedulerObj.update(scheduleId);
			row.set("ADMIN_STATUS",4);
			dobj.updateRow(row);
		}
		persistence.update(dobj);
		return true;
	}

	@Override
	public boolean systemEnable() throws Exception {
		
		logger.log(Level.SEVERE, "SYSTEM_ENABLE SCHEDULED_APP_BACKUP : ZID :: {0}", new Object[] {zid});

		Persistence persistence = AppCreatorUtil.getPersistence();
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column("Scheduler_Task_Input", "*"));
		query.addJoin(new Join("Scheduler_Task_Input", "Backup_Task_Input", new String[] {"SCHEDULE_ID"}, new String[] {"INSTANCE_ID"}, 2));
		// Matches rows that systemDisable marked with SYSTEM_DISABLE, and leaves rows at 4 from
		// disable alone.
		query.setCriteria(CDACriteria.get(new Column("Scheduler_Task_Input", "ADMIN_STATUS"), DataModelConstants.WebApplicationStatus.SYSTEM_DISABLE.getIntValue(), 0));
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
		ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
		backupSchedulerObj.getJobConfig().setStatus(true);
		backupSchedulerObj.getJobConfig().setRepeat(1);
		
		Long scheduleId = null;
		Iterator iter = dobj.getRows("Scheduler_Task_Input");
		while(iter.hasNext())
		{
			Row row = (Row)iter.next();
			scheduleId = (Long)row.get("SCHEDULE_ID");
			backupSchedulerObj.update(scheduleId);
			row.set("ADMIN_STATUS",3);
			dobj.updateRow(row);
		}
		persistence.update(dobj);
		return true;
	}

	@Override
	public boolean systemDisable() throws Exception {
		
		logger.log(Level.SEVERE, "SYSTEM_DISABLE SCHEDULED_APP_BACKUP : ZID :: {0}", new Object[] {zid});
		
		Persistence persistence = AppCreatorUtil.getPersistence();
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column("Scheduler_Task_Input", "*"));
		query.addJoin(new Join("Scheduler_Task_Input", "Backup_Task_Input", new String[] {"SCHEDULE_ID"}, new String[] {"INSTANCE_ID"}, 2));
		query.setCriteria(new Criteria(new Column("Scheduler_Task_Input", "ADMIN_STATUS"), 3, 0));
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
		ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
		// Status false turns off each selected schedule, as disable does; only the ADMIN_STATUS
		// written afterwards differs.
		backupSchedulerObj.getJobConfig().setStatus(false);
		backupSchedulerObj.getJobConfig().setRepeat(1);
		
		Long scheduleId = null;
		Iterator iter = dobj.getRows("Scheduler_Task_Input");
		while(iter.hasNext())
		{
			Row row = (Row)iter.next();
			scheduleId = (Long)row.get("SCHEDULE_ID");
			backupSchedulerObj.update(scheduleId);
			// Writes the SYSTEM_DISABLE value rather than 4, so enable, which looks for 4, does
			// not turn these schedules back on.
			row.set("ADMIN_STATUS",DataModelConstants.WebApplicationStatus.SYSTEM_DISABLE.getIntValue());
			dobj.updateRow(row);
		}
		persistence.update(dobj);
		return true;
	}

}
