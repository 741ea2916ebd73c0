// Stand-in for the script/workflow engine: ExecutionLimit (plain replacement written from its callers).
package com.adventnet.workengine.executionlimit;

import com.zoho.deluge.limitation.UserExecutionDetails;

public class ExecutionLimit {
	private Object[] ctorArgs;
	/** Executions counted by this instance and not yet stored, by task type. */
	private final java.util.Map<Integer, Integer> pending = new java.util.HashMap<>();

	/** Counts one execution of the limit's task type for today (usage store: Task_Exec_Limit); true once today's
	 * stored and pending count passes the type's maximum (Task_Usage_Limit), never when the type has none. */
	public boolean checkAndIncrementTaskLimit(UserExecutionDetails details, com.adventnet.workengine.util.WorkEngineUtil.ResettingLimit limit) {
		int type = limit.getTaskType();
		int count = pending.merge(type, 1, Integer::sum);
		try {
			com.adventnet.persistence.Row today = today(type).getRow("Task_Exec_Limit");
			com.adventnet.persistence.Row max = com.adventnet.persistence.DataAccess.get("Task_Usage_Limit",
					new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column("Task_Usage_Limit", "TASK_TYPE"), type, com.adventnet.ds.query.QueryConstants.EQUAL)).getRow("Task_Usage_Limit");
			int used = today == null ? 0 : ((Number) today.get("CURRENT_COUNT")).intValue();
			return max != null && used + count > ((Number) max.get("MAXIMUM_LIMIT")).intValue();
		} catch (com.adventnet.persistence.DataAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static com.adventnet.persistence.DataObject today(int type) throws com.adventnet.persistence.DataAccessException {
		com.adventnet.ds.query.Criteria criteria = new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column("Task_Exec_Limit", "TASK_TYPE"), type, com.adventnet.ds.query.QueryConstants.EQUAL)
				.and(new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column("Task_Exec_Limit", "TASK_DATE"), java.sql.Timestamp.valueOf(java.time.LocalDate.now().atStartOfDay()), com.adventnet.ds.query.QueryConstants.EQUAL));
		return com.adventnet.persistence.DataAccess.get("Task_Exec_Limit", criteria);
	}

	/** The resetting limit's usage, kept under its task type as checkAndIncrementTaskLimit counts it. */
	public TaskDetails getTaskDetails(UserExecutionDetails details, com.adventnet.workengine.util.WorkEngineUtil.ResettingLimit limit) {
		return getTaskDetails(details, limit.getTaskType());
	}

	/** The limit's usage from the usage store: today's count and overflow (Task_Exec_Limit, 0 without a row) and
	 * its maximum (Task_Usage_Limit, -1: none, without a row). */
	public TaskDetails getTaskDetails(UserExecutionDetails details, int limitID) {
		try {
			com.adventnet.persistence.Row today = today(limitID).getRow("Task_Exec_Limit");
			com.adventnet.persistence.Row max = com.adventnet.persistence.DataAccess.get("Task_Usage_Limit",
					new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column("Task_Usage_Limit", "TASK_TYPE"), limitID, com.adventnet.ds.query.QueryConstants.EQUAL)).getRow("Task_Usage_Limit");
			return new TaskDetails(today == null ? 0 : ((Number) today.get("CURRENT_COUNT")).intValue(),
					max == null ? -1 : ((Number) max.get("MAXIMUM_LIMIT")).intValue(),
					today == null || today.get("OVERFLOW_COUNT") == null ? 0 : ((Number) today.get("OVERFLOW_COUNT")).intValue());
		} catch (com.adventnet.persistence.DataAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean checkAndIncrementTaskLimit(UserExecutionDetails details, int limitID) {
		throw new UnsupportedOperationException("checkAndIncrementTaskLimit needs the usage store, which is not part of the stand-in");
	}

	public boolean checkAndIncrementTaskLimit(UserExecutionDetails details, int limitID, int count) {
		throw new UnsupportedOperationException("checkAndIncrementTaskLimit needs the usage store, which is not part of the stand-in");
	}

	public ExecutionLimit() throws com.adventnet.persistence.DataAccessException {
	}

	public ExecutionLimit(Integer a0) {
		this.ctorArgs = new Object[] {a0};
	}

	/** Adds the pending counts to today's row of each task type, made when the day has none. */
	public Object persistTaskExecLimit() {
		try {
			for (java.util.Map.Entry<Integer, Integer> counted : pending.entrySet()) {
				com.adventnet.persistence.DataObject stored = today(counted.getKey());
				com.adventnet.persistence.Row row = stored.getRow("Task_Exec_Limit");
				if (row == null) {
					row = new com.adventnet.persistence.Row("Task_Exec_Limit");
					row.set("TASK_TYPE", counted.getKey());
					row.set("TASK_DATE", java.sql.Timestamp.valueOf(java.time.LocalDate.now().atStartOfDay()));
					row.set("CURRENT_COUNT", counted.getValue());
					com.adventnet.persistence.DataObject added = new com.adventnet.persistence.WritableDataObject();
					added.addRow(row);
					com.adventnet.persistence.DataAccess.add(added);
				} else {
					row.set("CURRENT_COUNT", ((Number) row.get("CURRENT_COUNT")).intValue() + counted.getValue());
					stored.updateRow(row);
					com.adventnet.persistence.DataAccess.update(stored);
				}
			}
			pending.clear();
			return null;
		} catch (com.adventnet.persistence.DataAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getMaximumWorkflowAllowed(Object a0) {
		throw new UnsupportedOperationException("getMaximumWorkflowAllowed is not provided by the stand-in engine");
	}
}
