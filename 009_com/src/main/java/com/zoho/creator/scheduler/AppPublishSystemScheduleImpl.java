/*
 * Reads and updates app publish system schedule records, each joined to a scheduler task input row
 * by SCHEDULE_ID, through the shared persistence layer. Callers can look up the next pending
 * schedule for a set of apps and a module type, or test whether any pending one exists. They can
 * also list every schedule with its inputs and status, move a schedule to a new status, and remove
 * task inputs once none of the apps' schedules is still pending, running or failed. Status and
 * module codes come from the AppPublishSystemSchedule constants, and LOGGER is that interface's
 * shared logger.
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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppPublishSystemScheduleImpl implements AppPublishSystemSchedule{

	/**
	 * Loads the App_Publish_System_Schedule row for scheduleId and writes the new status only when
	 * it differs from the stored one. A missing row or an unchanged status is logged as severe and
	 * nothing is written; for example, asking to set status 3 on a row already at 3 skips the
	 * update.
	 */
	@Override
	public void updateScheduleStatus(Long scheduleId, int scheduleStatus) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("App_Publish_System_Schedule"));
		query.addSelectColumn(new Column("App_Publish_System_Schedule", "SCHEDULE_ID"));
		query.addSelectColumn(new Column("App_Publish_System_Schedule", "SCHEDULE_STATUS"));

		query.setCriteria(CDACriteria.get(new Column("App_Publish_System_Schedule", "SCHEDULE_ID"), scheduleId, 0));
		DataObject appPublishSchedDObj = AppCreatorUtil.getPersistence().get(query);

		Row appPublishSchedRow = appPublishSchedDObj.getRow("App_Publish_System_Schedule");
		if(appPublishSchedRow != null && scheduleStatus != (int) appPublishSchedRow.get("SCHEDULE_STATUS")) {
			appPublishSchedRow.set("SCHEDULE_STATUS", scheduleStatus);
			// Marks the changed row in the DataObject so that the following update persists it.
			appPublishSchedDObj.updateRow(appPublishSchedRow);
			AppCreatorUtil.getPersistence().update(appPublishSchedDObj);
		} else {
			LOGGER.log(Level.SEVERE, "[SYSTEM_SCHEDULE] - No schedule found or current schedule status in DB is the same as given.");
		}
	}

	/**
	 * Removes the Scheduler_Task_Input rows of the given apps' schedules, limited to the module
	 * types NewPackageModelConstants lists for schedule input deletion. This happens only when
	 * none of the fetched schedules is yet to start, in progress or in error; otherwise nothing is
	 * deleted and a severe message is logged.
	 */
	@Override
	public void deleteAppsSchedules(Set<Long> apps) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
		query.addSelectColumn(new Column("App_Publish_System_Schedule", "SCHEDULE_ID"));
		query.addSelectColumn(new Column("App_Publish_System_Schedule", "APPLICATION_ID"));
		query.addSelectColumn(new Column("App_Publish_System_Schedule", "SCHEDULE_STATUS"));
		query.addSelectColumn(new Column("App_Publish_System_Schedule", "MODULE_TYPE"));

		// Both tables are fetched into one DataObject so that the status check below can run on
		// the schedule rows without a second query.
		query.addJoin(new Join("Scheduler_Task_Input", "App_Publish_System_Schedule", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, 2));

		Criteria schedCri = CDACriteria.get(new Column("App_Publish_System_Schedule", "APPLICATION_ID"), apps.toArray(new Long[apps.size()]), 8);
		List<Integer> modulesForSchedInputDeletion = NewPackageModelConstants.getModulesforScheduleIpDeletion();

		schedCri = schedCri.and(CDACriteria.get(new Column("App_Publish_System_Schedule", "MODULE_TYPE"), modulesForSchedInputDeletion.toArray(
				new Integer[modulesForSchedInputDeletion.size()]), 8));
		query.setCriteria(schedCri);

		DataObject appPublishSchedDObj = AppCreatorUtil.getPersistence().get(query);
		if(!appPublishSchedDObj.isEmpty()) {
			// getRow returns the first schedule row meeting the status condition or null, so a
			// single pending, running or failed schedule among the fetched rows blocks the whole
			// deletion.
			Row unProcessedSched = appPublishSchedDObj.getRow("App_Publish_System_Schedule",
					CDACriteria.get(new Column("App_Publish_System_Schedule", "SCHEDULE_STATUS"), new Integer[] {YET_TO_START, IN_PROGRESS, ERROR}, 8));
			if(unProcessedSched == null) {
				// The same criteria used for the fetch picks the task input rows to delete, and
				// the update call that follows persists the deletion.
				appPublishSchedDObj.deleteRows("Scheduler_Task_Input", schedCri);
				AppCreatorUtil.getPersistence().update(appPublishSchedDObj);
			} else {
				LOGGER.log(Level.SEVERE, "[SYSTEM_SCHEDULE] - There are still few unprocessed system schedules present for the app.");
			}
		}
	}

	/**
	 * Returns one yet-to-start schedule of the given module type for any of the apps as a map with
	 * SCHEDULE_ID, CLASS_NAME and TASK_NAME, or null when none matches. For FORM schedules the
	 * rows are sorted by Form_System_Schedule_Sequence.SEQUENCE_NUMBER ascending, so with pending
	 * form schedules at sequence 2 and 1 the one at 1 is returned.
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

		query.addJoin(new Join("Scheduler_Task_Input", "App_Publish_System_Schedule", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, 2));

		// Only FORM schedules are joined to a sequence number; other module types get no sort and
		// take whichever row the database returns first.
		if(moduleType == FORM) {
			query.addJoin(new Join("App_Publish_System_Schedule", "Form_System_Schedule_Sequence", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, 1));
			query.addSelectColumn(new Column("Form_System_Schedule_Sequence", "SCHEDULE_ID"));
			query.addSelectColumn(new Column("Form_System_Schedule_Sequence", "SEQUENCE_NUMBER"));
			query.addSortColumn(new SortColumn(new Column("Form_System_Schedule_Sequence", "SEQUENCE_NUMBER"), true));
		}

		Criteria schedCri = CDACriteria.get(new Column("App_Publish_System_Schedule", "APPLICATION_ID"), apps.toArray(new Long[apps.size()]), 8);
		schedCri = schedCri.and(CDACriteria.get(new Column("App_Publish_System_Schedule", "MODULE_TYPE"), moduleType, 0));
		schedCri = schedCri.and(CDACriteria.get(new Column("App_Publish_System_Schedule", "SCHEDULE_STATUS"), YET_TO_START, 0));
		query.setCriteria(schedCri);
		// Limits the fetch to a single row, so each call hands back at most one schedule.
		query.setRange(new Range(0, 1));

		DataObject appPublishSchedDObj = AppCreatorUtil.getPersistence().get(query);
		if(!appPublishSchedDObj.isEmpty()) {
			schedMap = new HashMap<>();
			Row schedRow = appPublishSchedDObj.getRow("Scheduler_Task_Input");
			String taskName = (String)schedRow.get("TASK_NAME");
			// SCHEDULE_ID is stored as text; for example, 1001L becomes "1001".
			schedMap.put("SCHEDULE_ID", String.valueOf(schedRow.get("SCHEDULE_ID")));
			// CLASS_NAME is whatever ScheduleConstants maps the task name to.
			schedMap.put("CLASS_NAME", ScheduleConstants.getTask(taskName));
			schedMap.put("TASK_NAME", taskName);
		}
		return schedMap;
	}

	/**
	 * Counts yet-to-start schedules of the module type for the apps, using the same application,
	 * module and status filters as fetchScheduleForApps but without its join to
	 * Scheduler_Task_Input. Any count above zero gives true.
	 */
	@Override
	public boolean hasSchedules(Set<Long> apps, int moduleType) throws Exception {
		Criteria schedCri = CDACriteria.get(new Column("App_Publish_System_Schedule", "APPLICATION_ID"), apps.toArray(new Long[apps.size()]), 8);
		schedCri = schedCri.and(CDACriteria.get(new Column("App_Publish_System_Schedule", "MODULE_TYPE"), moduleType, 0));
		schedCri = schedCri.and(CDACriteria.get(new Column("App_Publish_System_Schedule", "SCHEDULE_STATUS"), YET_TO_START, 0));

		int rowCount =  WorkflowUtil.getRowCount("App_Publish_System_Schedule","App_Publish_System_Schedule", "SCHEDULE_ID", schedCri,null);
		return rowCount > 0;
	}

	/**
	 * Lists every schedule of the module type for the apps, whatever its status, as one JSON
	 * object per Scheduler_Task_Input row. Each object holds SCHEDULE_ID, task_name, status, the
	 * application's link name and schedule_inputs; an empty array is returned when nothing
	 * matches.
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

		query.addJoin(new Join("Scheduler_Task_Input", "App_Publish_System_Schedule", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, 2));
		// Joined so that each schedule's defined input variables can be read back in the inner
		// loop below.
		query.addJoin(new Join("Scheduler_Task_Input", "Scheduler_Def_Task_Input", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, 1));

		Criteria schedCri = CDACriteria.get(new Column("App_Publish_System_Schedule", "APPLICATION_ID"), apps.toArray(new Long[apps.size()]), 8);
		schedCri = schedCri.and(CDACriteria.get(new Column("App_Publish_System_Schedule", "MODULE_TYPE"), moduleType, 0));
		query.setCriteria(schedCri);

		DataObject appPublishSchedDObj = AppCreatorUtil.getPersistence().get(query);
		if(!appPublishSchedDObj.isEmpty()) {
			Iterator <Row> systemSchedRows = appPublishSchedDObj.getRows("Scheduler_Task_Input");
			while(systemSchedRows.hasNext()) {
				Row systemSchedRow = systemSchedRows.next();
				Long scheduleId = (Long) systemSchedRow.get("SCHEDULE_ID");
				String taskName = (String) systemSchedRow.get("TASK_NAME");

				// Finds the schedule row linked to this task input row within the same DataObject;
				// that row supplies the status and the application id.
				Row appPublishSystemSched = appPublishSchedDObj.getRow("App_Publish_System_Schedule", systemSchedRow);
				int systemSchedStatus = (int) appPublishSystemSched.get("SCHEDULE_STATUS");
				Long applicationId = (Long) appPublishSystemSched.get("APPLICATION_ID");

				JSONObject scheduleInputJSON = new JSONObject();
				// Each input row becomes one key of schedule_inputs; for example, VARIABLE_NAME
				// formId with VARIABLE_VALUE 42 gives {"formId":"42"}, and a repeated name keeps
				// the last value put.
				Iterator <Row> systemSchedInputRows =  appPublishSchedDObj.getRows("Scheduler_Def_Task_Input", systemSchedRow);
				while(systemSchedInputRows.hasNext()) {
					Row systemSchedInputRow = systemSchedInputRows.next();
					scheduleInputJSON.put((String)systemSchedInputRow.get("VARIABLE_NAME"), (String)systemSchedInputRow.get("VARIABLE_VALUE"));
				}

				schedJSON = new JSONObject();
				schedJSON.put("SCHEDULE_ID", scheduleId);
				schedJSON.put("task_name", taskName);
				schedJSON.put("status", systemSchedStatus);
				// The link name is looked up through the metadata manager for every row, so an app
				// with several schedules is looked up once per schedule.
				schedJSON.put("applinkname", MetaManagerBeanImpl.getInstance().getApplication(applicationId).getApplicationLinkName());
				schedJSON.put("schedule_inputs", scheduleInputJSON);
				systemSchedJArray.put(schedJSON);
			}
		}
		return systemSchedJArray;
	}

}
