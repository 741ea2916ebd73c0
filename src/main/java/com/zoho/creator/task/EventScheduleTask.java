/*
 * Applies one queued change to every schedule tied to a workflow event: enabling or disabling
 * those schedules, or deleting their rows, optionally with the event's form metadata and workflow.
 * execute reads the event, application, action and status from the task input, then pages through
 * a join from ZC_Event down to Scheduler_Task_Input in batches of 10000 rows. updateScheduleStatus
 * handles one schedule row against a shared scheduler instance. After every run, the task input is
 * removed and, unless the action deleted the event, its ACTIVE_STATUS is set.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.scheduler.utils.ScheduleConstants;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EventScheduleTask extends ZCSystemTask {
	private static Logger logger = Logger.getLogger(EventScheduleTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {

		// These stay null or zero when the matching key is absent; an unrecognised action then
		// runs no switch case, but the finally block still writes ACTIVE_STATUS.
		Long eventId = null;
		Long appId = null;
		int status = 0;
		int action = 0;

		try {
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();

			// A row without a KEY entry throws here, and the outer catch only logs it.
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");

				if (varName.equals("EVENT_ID")) {
					eventId = new Long(varValue);
				} else if (varName.equals("APP_ID")) {
					appId = new Long(varValue);
				} else if (varName.equals("ACTION")) {
					action = new Integer(varValue);
				} else if (varName.equals("STATUS")) {
					status = new Integer(varValue);
				}
			}

			logger.log(Level.SEVERE, "[C4 - EVENT CONFIGURATION] - START ::: {0}, APP_ID :: {1}, ACTION :: {2}, STATUS ::: {3}", new Object[] { String.valueOf(eventId), String.valueOf(appId), action, status });
			Criteria eventCriteria = new Criteria(new Column("ZC_Event", "EVENT_ID"), eventId, 0);
			List<Join> joins = new ArrayList<Join>();
			joins.add(new Join("ZC_Event", "ZC_Form_Event", new String[] { "EVENT_ID" }, new String[] { "EVENT_ID" }, 1));
			joins.add(new Join("ZC_Form_Event", "ZC_Data_Event", new String[] { "DEVENT_ID" }, new String[] { "DEVENT_ID" }, 1));
			joins.add(new Join("ZC_Data_Event", "ZC_DEvent_ExecParams2", new String[] { "DEVENT_ID" }, new String[] { "DEVENT_ID" }, 1));
			joins.add(new Join("ZC_DEvent_ExecParams2", "Scheduler_Task_Input", new String[] { "SCHEDULE_ID" }, new String[] { "SCHEDULE_ID" }, 1));

			SelectQuery zcEventQuery = new SelectQueryImpl(new Table("ZC_Event"));

			for (Join j : joins) {
				zcEventQuery.addJoin(j);
			}

			zcEventQuery.addSelectColumn(new Column(null, "*"));
			zcEventQuery.setCriteria(eventCriteria);

			int fromIndex = 0;
			int fetchRange = 10000;

			// The count sets the paging bound for both branches; when it is 0, neither batch loop
			// runs.
			int totalRecords = WorkflowUtil.getRowCount("ZC_Event", "ZC_DEvent_ExecParams2", "SCHEDULE_ID", eventCriteria, joins);
			int tempTotalRecords = totalRecords;

			logger.log(Level.SEVERE, "[C4 - EVENT CONFIGURATION] - TOTAL RECORDS ::: {0}", totalRecords);
			logger.log(Level.SEVERE, "[C4 - EVENT CONFIGURATION] - ACTION :: {0}", action);

			DataObject recordDOB = null;
			Row zcEventRow = null;

			switch (action) {
				case 1:
					ZCScheduler userSchedule = ZCScheduler.getInstance();
					logger.log(Level.SEVERE, "[C4_EVENT_UPDATE] - STATUS UPDATE START - EVENT_ID :: {0},  STATUS ::: {1}", new Object[] { String.valueOf(eventId), status });
					while (fromIndex < totalRecords) {

						logger.info("C4 - SCHEDULES  :  EVENT SCHEDULES fromIndex :::: " + fromIndex);
						// With 25000 rows, the batches start at 0, 10000 and 20000, and the last
						// one asks for 5001 rows, which takes fromIndex to 25001 and ends the
						// loop.
						if ((fromIndex + fetchRange) > totalRecords) {
							fetchRange = (totalRecords - fromIndex);
							fetchRange = fetchRange + 1;
						}

						logger.info("C4 - SCHEDULES  :  EVENT SCHEDULES fetchRange :::: " + fetchRange);

						zcEventQuery.setRange(new Range(fromIndex, fetchRange));
						recordDOB = ZohoCreatorUtil.getPersistence().get(zcEventQuery);

						// The first fetched ZC_Event row is kept so that its WORKFLOW_ID can be
						// read after the loop.
						if (zcEventRow == null) {
							zcEventRow = recordDOB.getRow("ZC_Event");
						}
						try {
							int cnt = 0;
							int repCnt = 1;
							// cnt is reset for each batch, so the one-second pause falls after
							// each 100 rows of a batch, not of the whole run.
							Iterator itr = recordDOB.getRows("Scheduler_Task_Input");
							while (itr.hasNext()) {
								try {
									Row tempTaskInputRow = (Row) itr.next();
									updateScheduleStatus(userSchedule, recordDOB, tempTaskInputRow, status);
								} catch (Exception se) {
									// Any failure ends this batch's row loop; the catch below logs
									// it, and the batch is still saved and paging goes on.
									throw new ScheduleConfigureException("Unable to enable the schedule");
								}
								cnt++;
								// Pause for a second after every 100 schedules
								if (cnt == (repCnt * 100)) {
									repCnt++;
									Thread.sleep(1000);
								}
							}
						} catch (Exception e) {
							logger.log(Level.SEVERE, "Exception", e);
						}
						fromIndex = fromIndex + fetchRange;
						AppCreatorUtil.getPersistence().update(recordDOB);
					}
					// With no rows fetched, the event row is loaded by a separate query so that
					// the workflow status can still be changed.
					if (zcEventRow == null) {
						zcEventRow = ZohoCreatorUtil.getPersistence().get(zcEventQuery).getRow("ZC_Event");
					}
					CommonScheduleUtil.changeC5ScheduleWfStatus((Long) zcEventRow.get("WORKFLOW_ID"), appId, status);
					logger.log(Level.SEVERE, "[[C4_EVENT_UPDATE] - STATUS UPDATE END - EVENT_ID :: {0}, STATUS ::: {1}", new Object[] { String.valueOf(eventId), status });
					break;
				// No break here, so a migration also runs the deletion below; it differs only in
				// skipping the metadata removal and in setting IS_SCHEDULE_MIGRATED in the finally
				// block.
				case 2:
					logger.log(Level.SEVERE, "[C4_EVENT_MIGRATE] - Going to migrate schedules.");
				case 3:
					logger.log(Level.SEVERE, "[C4_EVENT_DELETE] - SCHEDULES DELETE START - EVENTID :: {0}", eventId);
					// fromIndex is never advanced here; each pass re-reads from the start because
					// the previous pass deleted its rows. With 25000 rows, the remaining count
					// goes to 15000, then 5000, and the third pass fetches exactly 5000.
					while (fromIndex < tempTotalRecords) {
						logger.info("[C4_EVENT_DELETE]  : from index :: " + fromIndex);

						if ((fromIndex + fetchRange) > tempTotalRecords) {
							fetchRange = (tempTotalRecords);
						}
						logger.info("[C4_EVENT_DELETE]  : fetchRange :::: " + fetchRange);

						zcEventQuery.setRange(new Range(fromIndex, fetchRange));
						recordDOB = ZohoCreatorUtil.getPersistence().get(zcEventQuery);

						if (zcEventRow == null) {
							zcEventRow = recordDOB.getRow("ZC_Event");
						}

						// A null criteria removes every row of that table held in this DataObject;
						// the update call below persists the deletions.
						recordDOB.deleteRows("Scheduler_Task_Input", (Criteria) null);
						recordDOB.deleteRows("ZC_DEvent_ExecParams2", (Criteria) null);
						tempTotalRecords = tempTotalRecords - fetchRange;
						AppCreatorUtil.getPersistence().update(recordDOB);
					}

					// Only a full delete removes the form event metadata and, when an event row
					// was found, the workflow.
					if (action == 3) {
						logger.info("[C4_EVENT_DELETE] - SCHEDULE EVENT META");
						CommonScheduleUtil.deleteFormEventMeta(eventId);
						if (zcEventRow != null) {
							CommonScheduleUtil.deleteC5ScheduleWf((Long) zcEventRow.get("WORKFLOW_ID"));
						}
					}
					logger.log(Level.SEVERE, "[C4_EVENT_DELETE] - SCHEDULES DELETE END");
					break;
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "[C4 - EVENT CONFIGURATION] - EXCEPTION IN SCHEDULE CONFIGURATION FOR EVENT ID :::" + eventId + " ::: " + ex.getMessage(), ex);
		} finally {
			try {
				// This runs on success and on failure, so the task input is removed even after an
				// exception.
				zcSystemSchedule.deleteTaskInput();

				// After a delete, the event is not given a status.
				if (action != 3) {
					UpdateQuery updateQuery = new UpdateQueryImpl("ZC_Event");
					updateQuery.setCriteria(new Criteria(new Column("ZC_Event", "EVENT_ID"), eventId, 0));
					updateQuery.setUpdateColumn("ACTIVE_STATUS", status);

					if (action == 2) {
						updateQuery.setUpdateColumn("IS_SCHEDULE_MIGRATED", true);
					}

					ZohoCreatorUtil.getPersistence().update(updateQuery);
				}
				logger.log(Level.SEVERE, "[C4 - EVENT CONFIGURATION] - END ::: {0}, STATUS ::: {1}", new Object[] { String.valueOf(eventId), status });
			} catch (Exception ex) {
				logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
		}
	}

	/**
	 * ADMIN_STATUS is changed only in the supplied DataObject; the caller persists it. The job
	 * config of userSchedule is shared across calls, so repeat and status must be set before each
	 * update.
	 */
	public static void updateScheduleStatus(ZCScheduler userSchedule, DataObject recordDOB, Row row, int status) {

		// ADMIN_STATUS gets 3 when status equals ENABLE_SCHEDULE_OP and 4 for any other value.
		int schedStatus = status == ScheduleConstants.ENABLE_SCHEDULE_OP.intValue() ? 3 : 4;

		Long tempScheduleId = (Long) row.get("SCHEDULE_ID");
		String scheduleType = (String) row.get("SCHEDULE_TYPE");

		try {
			row.set("ADMIN_STATUS", schedStatus);
			recordDOB.updateRow(row);
			// Any SCHEDULE_TYPE other than OneTimeJob is treated as repeating; a null type throws
			// and is logged below.
			if (scheduleType.equals("OneTimeJob")) {
				userSchedule.getJobConfig().setRepeat(0);
			} else {
				userSchedule.getJobConfig().setRepeat(1);
			}
			// A schedule whose execution time has passed is deleted instead of being updated.
			if (userSchedule.isExecTimeExpired(tempScheduleId)) {
				userSchedule.delete(tempScheduleId);
			} else {
				// Only a status of exactly 1 enables the job.
				userSchedule.getJobConfig().setStatus((status == 1));
				userSchedule.update(tempScheduleId);
			}
		} catch (Exception e) {
			// Failures here, including a missing schedule, are logged and not rethrown, so the
			// caller's loop goes on with the next row.
			logger.log(Level.INFO, "C4 - SCHEDULES  : Schedule Not Present.", e);
		}
	}
}
