/*
 * Contract for managing inactive account deletion schedules: listing them as JSON, updating a
 * schedule's status, deleting one, and creating the moon and earth tasks at given times.
 */
package com.zoho.creator.authz.accountdeletion.scheduler;

import com.zoho.creator.authz.accountdeletion.internal.scheduler.InactiveAccountDeletionSchedulerImpl;

import java.time.LocalDateTime;
import java.util.List;

import org.json.JSONObject;

public interface InactiveAccountDeletionScheduler {
	
	/**
	 * Delegates to the implementation class's own getInstance.
	 */
	public static InactiveAccountDeletionScheduler getInstance() {
		return InactiveAccountDeletionSchedulerImpl.getInstance();
	}
	public List<JSONObject> fetchScheduleDetails();
	public boolean updateScheduleStatus(long scheduledTaskId, int isPause) throws Exception;
	public boolean deleteSchedule(long taskId) throws Exception;
	public boolean createMoonTask(LocalDateTime dateTime) throws Exception;
	public boolean createEarthTask(LocalDateTime executionTime) throws Exception;

}
