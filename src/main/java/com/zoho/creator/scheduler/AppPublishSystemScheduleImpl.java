/*
 * Reads and changes publish-time system schedules, kept per application and module type in
 * App_Publish_System_Schedule and linked by SCHEDULE_ID to the scheduler's Scheduler_Task_Input
 * rows. The fetch methods filter on the given application IDs, the module type and, except for the
 * status listing, the YET_TO_START status. They turn each matching task row into a map or JSON
 * entry whose CLASS_NAME or task name comes from the task row. updateScheduleStatus changes one
 * schedule's status, and deleteAppsSchedules clears task rows only after every matching schedule
 * has left the pending, running and error states. No state is shared between calls except the
 * logger.
 */
package com.zoho.creator.scheduler;

import com.adventnet.appcreator.scheduler.utils.ScheduleConstants;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppPublishSystemScheduleImpl implements AppPublishSystemSchedule {
	
	private static final Logger LOGGER = Logger.getLogger( AppPublishSystemScheduleImpl.class.getName() );
	
	/**
	 * Loads the single publish schedule row for scheduleId and writes the new status only when it
	 * differs. For example, if the stored status is 1 and scheduleStatus is 1, nothing is written
	 * and a SEVERE line is logged instead.
	 */
	@Override
	public void updateScheduleStatus(Long scheduleId, int scheduleStatus) throws Exception {
		
		SelectQuery query = new SelectQueryImpl(new Table("App_Publish_System_Schedule"));
		query.addSelectColumn(new Column("App_Publish_System_Schedule", "SCHEDULE_ID"));
		query.addSelectColumn(new Column("App_Publish_System_Schedule", "SCHEDULE_STATUS"));
		query.setCriteria(ZCCriteria.get(new Column("App_Publish_System_Schedule","SCHEDULE_ID"), scheduleId, 0));
		DataObject appPublishSchedDObj = AppCreatorUtil.getPersistence().get(query);
		
		Row appPublishSchedRow = appPublishSchedDObj.getRow("App_Publish_System_Schedule");
		// getRow returns null when the id matched nothing, so a missing schedule and an unchanged
		// status both fall through to the log branch.
		if(appPublishSchedRow != null && scheduleStatus != ((Integer) appPublishSchedRow.get("SCHEDULE_STATUS")).intValue()) {
			
			appPublishSchedRow.set("SCHEDULE_STATUS", scheduleStatus);
			// The row change is made on the in-memory DataObject first, and the update call after
			// it is what sends the change to the database.
			appPublishSchedDObj.updateRow(appPublishSchedRow);
			AppCreatorUtil.getPersistence().update(appPublishSchedDObj);
		}
		else {
			LOGGER.log(Level.SEVERE, "[SYSTEM_SCHEDULE] - No schedule found or current schedule status in DB is the same as given.");
		}
	}
	
	/**
	 * Returns the first pending schedule for the apps and module type, or null, not an empty map,
	 * when none matches, so callers must check for null.
	 */
	@Override
	public Map<String, String> fetchScheduleForApps(Set<Long> apps, int moduleType) throws Exception {
		Map<String, String> schedMap = null;
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
		query.addSelectColumn(new Column("Scheduler_Task_Input", "TASK_NAME"));
		query.addSelectColumn(new Column("App_Publish_System_Schedule", "SCHEDULE_ID"));
		query.addSelectColumn(new Column("App_Publish_System_Schedule", "APPLICATION_ID"));
		query.addSelectColumn(new Column("App_Publish_System_Schedule", "SCHEDULE_STATUS"));
		query.addJoin(new Join("Scheduler_Task_Input", "App_Publish_System_Schedule", new String[] {"SCHEDULE_ID"}, new String[] {"SCHEDULE_ID"}, 2));
		// Only form modules are joined to Form_System_Schedule_Sequence and sorted by
		// SEQUENCE_NUMBER, so forms are picked in their recorded sequence while other modules have
		// no defined order.
		if(moduleType == AppPublishSystemSchedule.ModuleType.FORM.getValue()) {
			query.addJoin(new Join("App_Publish_System_Schedule", "Form_System_Schedule_Sequence", new String[] {"SCHEDULE_ID"}, new String[] {"SCHEDULE_ID"}, 1));
			query.addSelectColumn(new Column("Form_System_Schedule_Sequence", "SCHEDULE_ID"));
			query.addSelectColumn(new Column("Form_System_Schedule_Sequence", "SEQUENCE_NUMBER"));
			query.addSortColumn(new SortColumn(new Column("Form_System_Schedule_Sequence", "SEQUENCE_NUMBER"), true));
		}
		// The criteria compare APPLICATION_ID against the whole apps array, then narrow the result
		// to this module type and to schedules still in YET_TO_START.
		Criteria schedCri = ZCCriteria.get(new Column("App_Publish_System_Schedule", "APPLICATION_ID"), apps.toArray(new Long[apps.size()]), 8);
		schedCri = schedCri.and(ZCCriteria.get(new Column("App_Publish_System_Schedule", "MODULE_TYPE"), Integer.valueOf(moduleType), 0));
		schedCri = schedCri.and(ZCCriteria.get(new Column("App_Publish_System_Schedule", "SCHEDULE_STATUS"), Integer.valueOf(AppPublishSystemSchedule.Status.YET_TO_START.getValue()), 0));
		query.setCriteria(schedCri);
		
		// Caps the result to one row, so the row read below is the single schedule chosen by the
		// sort for forms or by the database otherwise.
		query.setRange(new Range(0, 1));
		
		DataObject appPublishSchedDObj = AppCreatorUtil.getPersistence().get(query);
		if(!appPublishSchedDObj.isEmpty()) {
			schedMap = new HashMap<>();
			Row schedRow = appPublishSchedDObj.getRow("Scheduler_Task_Input");
			String taskName = (String) schedRow.get("TASK_NAME");
			schedMap.put("SCHEDULE_ID", String.valueOf(schedRow.get("SCHEDULE_ID")));
			// CLASS_NAME is looked up from the task name through ScheduleConstants, so a task name
			// unknown there yields whatever getTask returns for it.
			schedMap.put("CLASS_NAME", ScheduleConstants.getTask(taskName));
			schedMap.put("TASK_NAME", taskName);
		}
		return schedMap;
	}
	
	/**
	 * Uses the same joins, sort and pending-only filter as fetchScheduleForApps but without the
	 * row cap, and returns one map per task row. The result is null, not an empty list, when
	 * nothing matches.
	 */
	@Override
	public List<Map<String, String>> fetchAllSchedulesForApps(Set<Long> apps, int moduleType) throws Exception {
		List<Map<String, String>> schedList = null;
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
		query.addSelectColumn(new Column("Scheduler_Task_Input", "TASK_NAME"));
		query.addSelectColumn(new Column("App_Publish_System_Schedule", "SCHEDULE_ID"));
		query.addSelectColumn(new Column("App_Publish_System_Schedule", "APPLICATION_ID"));
		query.addSelectColumn(new Column("App_Publish_System_Schedule", "SCHEDULE_STATUS"));
		query.addJoin(new Join("Scheduler_Task_Input", "App_Publish_System_Schedule", new String[] {"SCHEDULE_ID"}, new String[] {"SCHEDULE_ID"}, 2));
		if(moduleType == AppPublishSystemSchedule.ModuleType.FORM.getValue()) {
			query.addJoin(new Join("App_Publish_System_Schedule", "Form_System_Schedule_Sequence", new String[] {"SCHEDULE_ID"}, new String[] {"SCHEDULE_ID"}, 1));
			query.addSelectColumn(new Column("Form_System_Schedule_Sequence", "SCHEDULE_ID"));
			query.addSelectColumn(new Column("Form_System_Schedule_Sequence", "SEQUENCE_NUMBER"));
			query.addSortColumn(new SortColumn(new Column("Form_System_Schedule_Sequence", "SEQUENCE_NUMBER"), true));
		}
		Criteria schedCri = ZCCriteria.get(new Column("App_Publish_System_Schedule", "APPLICATION_ID"), apps.toArray(new Long[apps.size()]), 8);
		schedCri = schedCri.and(ZCCriteria.get(new Column("App_Publish_System_Schedule", "MODULE_TYPE"), Integer.valueOf(moduleType), 0));
		schedCri = schedCri.and(ZCCriteria.get(new Column("App_Publish_System_Schedule", "SCHEDULE_STATUS"), Integer.valueOf(AppPublishSystemSchedule.Status.YET_TO_START.getValue()), 0));
		query.setCriteria(schedCri);
		
		DataObject appPublishSchedDObj = AppCreatorUtil.getPersistence().get(query);
		if(!appPublishSchedDObj.isEmpty()) {
			schedList = new ArrayList<>();
			// Rows are read in the order the DataObject iterates Scheduler_Task_Input, and each
			// becomes a fresh map with the same three keys as the single fetch.
			Iterator<Row> systemSchedRows = appPublishSchedDObj.getRows("Scheduler_Task_Input");
			while(systemSchedRows.hasNext()) {
				Row schedRow = systemSchedRows.next();
				Map<String, String> schedMap = new HashMap<>();
				String taskName = (String) schedRow.get("TASK_NAME");
				schedMap.put("SCHEDULE_ID", String.valueOf(schedRow.get("SCHEDULE_ID")));
				schedMap.put("CLASS_NAME", ScheduleConstants.getTask(taskName));
				schedMap.put("TASK_NAME", taskName);
				schedList.add(schedMap);
			}
		}
		return schedList;
	}
	
	/**
	 * Answers with a count query instead of loading rows, using the same application, module and
	 * YET_TO_START filter as the fetch methods. It is true when at least one publish schedule row
	 * matches, and it needs no matching Scheduler_Task_Input row.
	 */
	@Override
	public boolean hasSchedules(Set<Long> apps, int moduleType) throws Exception {
		Criteria schedCri = ZCCriteria.get(new Column("App_Publish_System_Schedule", "APPLICATION_ID"), apps.toArray(new Long[apps.size()]), 8);
		schedCri = schedCri.and(ZCCriteria.get(new Column("App_Publish_System_Schedule", "MODULE_TYPE"), Integer.valueOf(moduleType), 0));
		schedCri = schedCri.and(ZCCriteria.get(new Column("App_Publish_System_Schedule", "SCHEDULE_STATUS"), Integer.valueOf(AppPublishSystemSchedule.Status.YET_TO_START.getValue()), 0));
		int rowCount = WorkflowUtil.getRowCount("App_Publish_System_Schedule", "App_Publish_System_Schedule", "SCHEDULE_ID", schedCri, null);
		
		return rowCount > 0;
	}
	
	/**
	 * Lists every schedule for the apps and module type whatever its status, with its task name,
	 * status, application link name and input variables. The result is an empty JSON array, never
	 * null, when nothing matches.
	 */
	@Override
	public JSONArray fetchScheduleStatusOfApps(Set<Long> apps, int moduleType) throws Exception {
		JSONArray systemSchedJArray = new JSONArray();
		JSONObject schedJSON = null;
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
		query.addSelectColumn(new Column("Scheduler_Task_Input", "TASK_NAME"));
		query.addSelectColumn(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"));
		query.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"));
		query.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"));
		query.addSelectColumn(new Column("App_Publish_System_Schedule", "SCHEDULE_ID"));
		query.addSelectColumn(new Column("App_Publish_System_Schedule", "APPLICATION_ID"));
		query.addSelectColumn(new Column("App_Publish_System_Schedule", "SCHEDULE_STATUS"));
		query.addJoin(new Join("Scheduler_Task_Input", "App_Publish_System_Schedule", new String[] {"SCHEDULE_ID"}, new String[] {"SCHEDULE_ID"}, 2));
		query.addJoin(new Join("Scheduler_Task_Input", "Scheduler_Def_Task_Input", new String[] {"SCHEDULE_ID"}, new String[] {"SCHEDULE_ID"}, 1));
		// No status filter is added here, so completed and failed schedules are reported alongside
		// pending ones.
		Criteria schedCri = ZCCriteria.get(new Column("App_Publish_System_Schedule", "APPLICATION_ID"), apps.toArray(new Long[apps.size()]), 8);
		schedCri = schedCri.and(ZCCriteria.get(new Column("App_Publish_System_Schedule", "MODULE_TYPE"), Integer.valueOf(moduleType), 0));
		query.setCriteria(schedCri);
		
		DataObject appPublishSchedDObj = AppCreatorUtil.getPersistence().get(query);
		if(!appPublishSchedDObj.isEmpty()) {
			Iterator<Row> systemSchedRows = appPublishSchedDObj.getRows("Scheduler_Task_Input");
			while(systemSchedRows.hasNext()) {
				Row systemSchedRow = systemSchedRows.next();
				Long scheduleId = (Long) systemSchedRow.get("SCHEDULE_ID");
				String taskName = (String) systemSchedRow.get("TASK_NAME");
				// The publish row and the input rows are fetched relative to the current task row,
				// so each entry only gets the data linked to its own SCHEDULE_ID.
				Row appPublishSystemSched = appPublishSchedDObj.getRow("App_Publish_System_Schedule", systemSchedRow);
				int systemSchedStatus = (Integer) appPublishSystemSched.get("SCHEDULE_STATUS");
				Long applicationId = (Long) appPublishSystemSched.get("APPLICATION_ID");
				JSONObject scheduleInputJSON = new JSONObject();
				Iterator<Row> systemSchedInputRows = appPublishSchedDObj.getRows("Scheduler_Def_Task_Input", systemSchedRow);
				while(systemSchedInputRows.hasNext()) {
					Row systemSchedInputRow = systemSchedInputRows.next();
					// Inputs are keyed by VARIABLE_NAME, so if two input rows share a name, the
					// later one replaces the earlier in schedule_inputs. With no input rows the
					// object stays empty.
					scheduleInputJSON.put((String) systemSchedInputRow.get("VARIABLE_NAME"), (String) systemSchedInputRow.get("VARIABLE_VALUE"));
				}
				schedJSON = new JSONObject();
				schedJSON.put("SCHEDULE_ID", scheduleId);
				schedJSON.put("task_name", taskName);
				schedJSON.put("status", systemSchedStatus);
				// The application link name is resolved through the metadata manager once per
				// schedule row, using that row's APPLICATION_ID.
				schedJSON.put("applinkname", MetaManagerBeanImpl.getInstance().getApplication(applicationId).getApplicationLinkName());
				schedJSON.put("schedule_inputs", scheduleInputJSON);
				
				systemSchedJArray.put(schedJSON);
			}
		}
		return systemSchedJArray;
	}

	/**
	 * Loads the task rows for the apps whose module type is in the configured deletion list, then
	 * deletes them in one persistence update. It does this only when none of them is still
	 * pending, running or in error, and otherwise it logs and deletes nothing.
	 */
	@Override
	public void deleteAppsSchedules(Set<Long> apps) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
		query.addSelectColumn(new Column("App_Publish_System_Schedule", "SCHEDULE_ID"));
		query.addSelectColumn(new Column("App_Publish_System_Schedule", "APPLICATION_ID"));
		query.addSelectColumn(new Column("App_Publish_System_Schedule", "SCHEDULE_STATUS"));
		query.addSelectColumn(new Column("App_Publish_System_Schedule", "MODULE_TYPE"));
		query.addJoin(new Join("Scheduler_Task_Input", "App_Publish_System_Schedule", new String[] {"SCHEDULE_ID"}, new String[] {"SCHEDULE_ID"}, 2));
		Criteria schedCri = ZCCriteria.get(new Column("App_Publish_System_Schedule", "APPLICATION_ID"), apps.toArray(new Long[apps.size()]), 8);
		// Only module types returned by this list have their schedule task rows removed, and
		// schedules of any other module type are left untouched.
		List<Integer> modulesForSchedInputDeletion = NewPackageModelConstants.getModulesforScheduleIpDeletion();
		schedCri = schedCri.and(ZCCriteria.get(new Column("App_Publish_System_Schedule", "MODULE_TYPE"), modulesForSchedInputDeletion.toArray(new Integer[modulesForSchedInputDeletion.size()]), 8));
		query.setCriteria(schedCri);
		
		DataObject appPublishSchedDObj = AppCreatorUtil.getPersistence().get(query);
		if(!appPublishSchedDObj.isEmpty()) {
			
			// Schedule inputs are removed only when no schedule is still pending, running or failed
			Row unProcessedSched = appPublishSchedDObj.getRow("App_Publish_System_Schedule", ZCCriteria.get(new Column("App_Publish_System_Schedule", "SCHEDULE_STATUS"), new Integer[] {AppPublishSystemSchedule.Status.YET_TO_START.getValue(), AppPublishSystemSchedule.Status.IN_PROGRESS.getValue(), AppPublishSystemSchedule.Status.ERROR.getValue()}, 8));
			if(unProcessedSched == null) {

				// The same criteria used for loading pick the rows to delete. The deletion happens
				// on the DataObject and reaches the database only through the update call that
				// follows.
				appPublishSchedDObj.deleteRows("Scheduler_Task_Input", schedCri);
				AppCreatorUtil.getPersistence().update(appPublishSchedDObj);
			}
			else {
				// Reached when at least one loaded schedule is YET_TO_START, IN_PROGRESS or ERROR.
				// In that case all rows for these apps are kept, not just the ones left
				// unprocessed.
				LOGGER.log(Level.SEVERE, "[SYSTEM_SCHEDULE] - There are still few unprocessed system schedules present for the app.");
			}
		}
	}
}
