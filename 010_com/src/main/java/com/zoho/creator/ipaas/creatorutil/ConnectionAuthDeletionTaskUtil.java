/*
 * Manages the scheduled task that removes a user's connection authorizations after the user is
 * deactivated or deleted. Deactivation locks the authorizations and queues the task thirty days
 * out. Activation cancels a pending task, if there is one, and restores the ACTIVE status.
 * Deletion marks the authorizations as soft-deleted and pulls the task forward to run within
 * seconds. The pending task is found by matching the task name and its USER_ID input, so the
 * inputs written in scheduleUserAuthDeletion must agree with that lookup.
 */
package com.zoho.creator.ipaas.creatorutil;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Scheduler_Def_Task_Input;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor.AuthorizationStatus;
import com.zoho.creator.scheduler.system.SystemScheduler;

public class ConnectionAuthDeletionTaskUtil {

	/**
	 * Input names stored with every deletion schedule; getUserScheduleRow matches the literal
	 * "USER_ID" separately, so the two must stay equal.
	 */
	public static final String USER_ID = "USER_ID";
	public static final String SCHEDULE_COUNT = "SCHEDULE_COUNT";
	public static final String CURRENT_SCHEDULE_COUNT = "CURRENT_SCHEDULE_COUNT";
	public static final int BUFFER_LIMIT = 1;
	public static final int REVOKE_LIMIT_PER_JOB =  10;
	public static final Long SECOND_TO_MS = 1000l;
	public static final Long FIVEMINUTE_TO_MS = 5 * 60 * SECOND_TO_MS ;
	/**
	 * The int product 30*24*60*60 is 2,592,000, which fits in an int; multiplying by the long 1000
	 * gives 2,592,000,000 ms with no overflow.
	 */
	public static final Long THIRTYDAYS_TO_MS = 30 * 24 * 60 * 60 * SECOND_TO_MS;
	
	public static void doDeactivationHandling(Long userId) throws Exception{
		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setUserId(userId);
		ZCAuthorizationProcessor.getInstance(connectionInfo).changeUserAuthStatus(AuthorizationStatus.LOCKED);
		// A total count of 0 tells scheduleUserAuthDeletion to work out the number of runs itself.
		scheduleUserAuthDeletion(connectionInfo.getUserId(),0l,1l,System.currentTimeMillis() + THIRTYDAYS_TO_MS);
	}
	
	public static void doActivationHandling(Long userId) throws Exception{
		Row schedulerTaskRow = getUserScheduleRow(userId);
		// With no pending schedule nothing changes, not even the status; otherwise the schedule is
		// removed before the status goes back to ACTIVE.
		if(schedulerTaskRow != null){
			SystemScheduler.getInstance().delete(schedulerTaskRow.getLong("SCHEDULE_ID"));
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setUserId(userId);
			ZCAuthorizationProcessor.getInstance(connectionInfo).changeUserAuthStatus(AuthorizationStatus.ACTIVE);
		}
	}
	
	public static void doDeletionHandling(Long userId) throws Exception{
		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setUserId(userId);
		ZCAuthorizationProcessor.getInstance(connectionInfo).changeUserAuthStatus(AuthorizationStatus.SOFT_DELETE);
		Row userScheduleRow = getUserScheduleRow(userId);
		if(userScheduleRow != null){
			SystemScheduler systemSchedule = SystemScheduler.getInstance();
			// An existing schedule is reused by moving its execution time to one second from now,
			// rather than adding a second task for the same user.
			systemSchedule.setExecutionTime(System.currentTimeMillis() + SECOND_TO_MS);
			systemSchedule.update(userScheduleRow.getLong("SCHEDULE_ID"));
		}
		else{
			// create adds another second, so this new task runs about two seconds from now.
			scheduleUserAuthDeletion(userId,0l,1l,System.currentTimeMillis() + SECOND_TO_MS);
		}
	}
	
	
	/**
	 * totalScheduleCount 0 means derive it: 25 authorizations give 25/10 = 2, plus 1 for the
	 * remainder 5, plus BUFFER_LIMIT, which makes 4 runs.
	 */
	public static void scheduleUserAuthDeletion(Long userId,Long totalScheduleCount,Long currentCount,Long executionTime) throws Exception{
		if(totalScheduleCount == 0){
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setUserId(userId);
			int totalCount = 0;
			totalCount = ZCAuthorizationProcessor.getInstance(connectionInfo).getUserConnectedAuthorizationCount();
			if(totalCount > 0){
				totalCount = (totalCount / REVOKE_LIMIT_PER_JOB) + (totalCount % REVOKE_LIMIT_PER_JOB > 0 ? 1 : 0);
				totalCount = totalCount + BUFFER_LIMIT;  // one extra run as buffer
				totalScheduleCount = Long.valueOf(totalCount);
			}
		}
		// A user with no connected authorizations keeps a count of 0, so no schedule is created.
		if(totalScheduleCount > 0){
		SystemScheduler followUpSchedule = SystemScheduler.getInstance();
		followUpSchedule.addScheduleInput(USER_ID, "LONG", userId+"");
		followUpSchedule.addScheduleInput(SCHEDULE_COUNT, "LONG", totalScheduleCount+"");
		followUpSchedule.addScheduleInput(CURRENT_SCHEDULE_COUNT, "LONG", currentCount+"");
		followUpSchedule.create("ConnectionAuthDeletionTask", "com.zoho.creator.task.ConnectionAuthDeletionTask", executionTime + SECOND_TO_MS);
		}
	}
	
	public static Long getScheduleId(Long userId) throws Exception{
		Row row = getUserScheduleRow(userId);
		return row == null ? null : row.getLong("SCHEDULE_ID");
	}
	
	public static boolean isUserSchedulePresent(Long userId) throws Exception {
		Row row = getUserScheduleRow(userId);
		return (row != null);
	}
	
	/**
	 * Joins task rows to their input rows and requires the task name, the USER_ID variable and the
	 * user's id as its value; callers treat null as no pending schedule.
	 */
	public static Row getUserScheduleRow(Long userId) throws Exception{
		SelectQueryImpl selectQuery =  new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		selectQuery.addSelectColumn(new Column("Scheduler_Task_Input","SCHEDULE_ID"));
		selectQuery.addJoin(Scheduler_Def_Task_Input.getScheduleIdJoin(2));
		Criteria criteria = ZCCriteria.get(new Column("Scheduler_Task_Input","TASK_NAME"), "ConnectionAuthDeletionTask",0)
				.and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input","VARIABLE_NAME"), "USER_ID",0))
				.and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input","VARIABLE_VALUE"), userId,0));
		selectQuery.setCriteria(criteria);
		Row row = DataAccess.get(selectQuery).getRow("Scheduler_Task_Input");
		return row;
	}
	
}
