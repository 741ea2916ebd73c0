package com.zoho.creator.scheduler.workflow;

import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleConstants;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Brings the account's system-disabled schedule workflows back one at a time: each run of
 * ScheduleWorkflowStateManager enables one workflow and then calls here for the next.
 */
public class AccountScheduleWFStatusHandler {

	private static final Logger LOGGER = Logger.getLogger(AccountScheduleWFStatusHandler.class.getName());

	/** Per space, the workflow the last run was scheduled for: the next run takes a higher id, so one whose enabling failed ends the pass instead of being retried at once. */
	private static final Map<String, Long> LAST_SCHEDULED = new ConcurrentHashMap<>();

	/**
	 * Schedules ScheduleWorkflowStateManager for the schedule workflow (types 3 and 4) of the lowest id still
	 * parked at SYSTEM_DISABLE, as the pricing Scheduler parks them; nothing when none is left or when the plan
	 * allows no schedules (enabling a schedule checks the plan likewise).
	 */
	public static void checkAndScheduleEnableWorkflowJob() throws Exception {
		String space = String.valueOf(AppCreatorUtil.getZohoSpaceId());
		if (!CommonScheduleUtil.isSchedulesAllowed()) {
			LAST_SCHEDULED.remove(space);
			return;
		}
		SelectQuery query = new SelectQueryImpl(Table.getTable("App_Workflows"));
		query.addSelectColumn(Column.getColumn("App_Workflows", "*"));
		Criteria criteria = new Criteria(new Column("App_Workflows", "TYPE"), new Integer[] {4, 3}, 8);
		criteria = criteria.and(new Criteria(new Column("App_Workflows", "STATUS"), DataModelConstants.WebApplicationStatus.SYSTEM_DISABLE.getIntValue(), 0));
		Long last = LAST_SCHEDULED.get(space);
		if (last != null) {
			criteria = criteria.and(new Criteria(new Column("App_Workflows", "WORKFLOW_ID"), last, QueryConstants.GREATER_THAN));
		}
		query.setCriteria(criteria);
		query.addSortColumn(new SortColumn(new Column("App_Workflows", "WORKFLOW_ID"), true));
		query.setRange(new Range(0, 1));
		Row workflow = AppCreatorUtil.getPersistence().get(query).getRow("App_Workflows");
		if (workflow != null) {
			LAST_SCHEDULED.put(space, (Long) workflow.get("WORKFLOW_ID"));
			SystemScheduler schedule = SystemScheduler.getInstance();
			schedule.addScheduleInput("WORKFLOW_ID", "LONG", String.valueOf(workflow.get("WORKFLOW_ID")));
			Long scheduleId = schedule.create(ScheduleConstants.ENABLE_SYS_DISABLED_SCHED_WF_TASK, ScheduleConstants.ENABLE_SYS_DISABLED_SCHED_WF_CLASS, System.currentTimeMillis());
			LOGGER.log(Level.SEVERE, "SCHEDULED ENABLING OF SYSTEM_DISABLED SCHEDULE WF. WORKFLOW_ID : {0}, SCHEDULE_ID : {1}", new Object[] {workflow.get("WORKFLOW_ID"), scheduleId});
		} else {
			LAST_SCHEDULED.remove(space);
		}
	}
}
