/*
 * Looks up the scheduled task that changes an installed app's status, found through the app id
 * stored as one of the task's input variables. Both methods join Scheduler_Task_Input to
 * Scheduler_Def_Task_Input on the schedule id. They then filter on the task name, on the app-id
 * variable name and on that variable's value equal to the given app id. The first method returns
 * the data object with the schedule time, for the upsert path. The second returns just the
 * schedule id, for deletion.
 */
package com.zoho.creator.devzone.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.entitymodel.appcreator.Scheduler_Def_Task_Input;

public class DevZoneScheduleTaskDAOUtil {

	/**
	 * Returns an empty DataObject when no task matches, and callers test isEmpty. Because the
	 * criteria keep only the app-id variable, the joined Scheduler_Def_Task_Input rows hold that
	 * variable and not the status variable.
	 */
	public static DataObject getInstalledAppChangeStatusTaskDO(long appId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
		selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_TIME"));
		// Columns of the joined table must be selected here, or the rows for that table are not
		// filled into the result.
		selectQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"));
		selectQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"));
		selectQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"));

		selectQuery.addJoin(Scheduler_Def_Task_Input.getScheduleIdJoin(Join.INNER_JOIN));

		Criteria criteria = ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"),
							DevZoneConstants.DevZoneSchedule.INSTALLED_APP_CHANGE_STATUS_TASK.getTaskName(), QueryConstants.EQUAL);
		criteria = criteria.and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"),
										DevZoneConstants.DevZoneScheduleVariable.APP_ID.getVariableName(), QueryConstants.EQUAL));
		// The app id is matched against VARIABLE_VALUE, where DevZoneScheduleUtil stores it
		// through String.valueOf.
		criteria = criteria.and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"), appId, QueryConstants.EQUAL));

		selectQuery.setCriteria(criteria);

		return DataAccess.get(selectQuery);
	}

	public static Long getInstalledAppChangeStatusTaskScheduleId(long appId) throws DataAccessException {

		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
		selectQuery.addJoin(Scheduler_Def_Task_Input.getScheduleIdJoin(Join.INNER_JOIN));

		Criteria criteria = ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"),
							DevZoneConstants.DevZoneSchedule.INSTALLED_APP_CHANGE_STATUS_TASK.getTaskName(), QueryConstants.EQUAL);
		criteria = criteria.and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"),
										DevZoneConstants.DevZoneScheduleVariable.APP_ID.getVariableName(), QueryConstants.EQUAL));
		criteria = criteria.and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"), appId, QueryConstants.EQUAL));

		selectQuery.setCriteria(criteria);

		// getRow yields one Scheduler_Task_Input row, or null when nothing matched, so a missing
		// task becomes a null id rather than an exception.
		Row row = DataAccess.get(selectQuery).getRow("Scheduler_Task_Input");

		return row == null ? null : row.getLong("SCHEDULE_ID");
	}

}
