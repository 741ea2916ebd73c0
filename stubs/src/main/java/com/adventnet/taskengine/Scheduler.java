// Stand-in for the task scheduler service: Scheduler (plain; keeps the schedules it is given and their status in memory, runs nothing by itself).
package com.adventnet.taskengine;

import com.adventnet.persistence.DataObject;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Scheduler {
	private final Map<String, DataObject> taskInputs = new ConcurrentHashMap<>();
	private final Map<String, Boolean> removeOnExpiry = new ConcurrentHashMap<>();
	private final Map<String, Integer> adminStatus = new ConcurrentHashMap<>();
	private final Map<Long, DataObject> updatedSchedules = new ConcurrentHashMap<>();
	private final java.util.Set<Long> removedSchedules = ConcurrentHashMap.newKeySet();

	private static String key(Object schedule, Object task) {
		return schedule + "/" + task;
	}

	public void setScheduledTaskAdminStatus(String scheduleName, String taskName, int status) {
		adminStatus.put(key(scheduleName, taskName), status);
	}

	public void setScheduledTaskAdminStatus(Long scheduleId, Long taskId, int status) {
		adminStatus.put(key(scheduleId, taskId), status);
	}

	public Integer getScheduledTaskAdminStatus(Object schedule, Object task) {
		return adminStatus.get(key(schedule, task));
	}

	public void setRemoveOnExpiryStatus(String scheduleName, String taskName, boolean remove) {
		removeOnExpiry.put(key(scheduleName, taskName), remove);
	}

	public void scheduleTask(String scheduleName, String taskName, DataObject taskInput) {
		taskInputs.put(key(scheduleName, taskName), taskInput);
	}

	/** Same, run on the named thread pool (the stand-in runs nothing by itself, so the run settings are not kept). */
	public void scheduleTask(String scheduleName, String taskName, DataObject taskInput, int a3, int a4, int a5, String threadPoolName) {
		scheduleTask(scheduleName, taskName, taskInput);
	}

	public DataObject getTaskInput(String scheduleName, String taskName) {
		return taskInputs.get(key(scheduleName, taskName));
	}

	public void updateSchedule(DataObject scheduleDO) throws Exception {
		Object id = scheduleDO.getRow("Schedule") == null ? null : scheduleDO.getRow("Schedule").get("SCHEDULE_ID");
		if (id instanceof Long) {
			updatedSchedules.put((Long) id, scheduleDO);
		}
	}

	public void removeSchedule(long scheduleId) {
		removedSchedules.add(scheduleId);
		updatedSchedules.remove(scheduleId);
	}

	public void removeSchedule(Long scheduleId) {
		if (scheduleId != null) {
			removeSchedule(scheduleId.longValue());
		}
	}

	public boolean isRemoved(long scheduleId) {
		return removedSchedules.contains(scheduleId);
	}
}
