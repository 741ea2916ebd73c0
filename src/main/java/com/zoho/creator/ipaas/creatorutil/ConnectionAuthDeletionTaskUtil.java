/*
 * Drives the deferred removal of connection authorizations owned by a user, a custom connector or
 * a client configuration. Each entry point first changes the authorizations' status through
 * ZCAuthorizationProcessor, then creates, moves or deletes a ConnectionAuthDeletionTask schedule
 * in SystemScheduler. A schedule stores the owner ID under USER_ID, CUSTOM_CONNECTOR_ID or
 * CLIENT_CONFIG_ID together with SCHEDULE_COUNT and CURRENT_SCHEDULE_COUNT. The row lookups find
 * an existing schedule by matching the task name and that owner input. Deactivation locks the
 * authorizations and schedules their deletion thirty days ahead, activation cancels that schedule
 * and reactivates them, and the deletion paths soft-delete them and run the task about two seconds
 * later.
 */
package com.zoho.creator.ipaas.creatorutil;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Scheduler_Def_Task_Input;
import com.zoho.creator.iengine.dto.connection.ConfigurationInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnector;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.util.AuthorizationUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

public class ConnectionAuthDeletionTaskUtil {

	/**
	 * These names are written as schedule input variables and are also matched by the lookup
	 * queries. The writer and the lookups must keep using the same constant, or an existing
	 * schedule will not be found.
	 */
	public static final String USER_ID = "USER_ID";
	public static final String CUSTOM_CONNECTOR_ID = "CUSTOM_CONNECTOR_ID";
	public static final String CLIENT_CONFIG_ID = "CLIENT_CONFIG_ID";
	public static final String SCHEDULE_COUNT = "SCHEDULE_COUNT";
	public static final String CURRENT_SCHEDULE_COUNT = "CURRENT_SCHEDULE_COUNT";
	/**
	 * These are extra seconds added to every requested execution time in the schedule methods.
	 * With a value of 1, a task requested for now plus one second is created for now plus two
	 * seconds.
	 */
	public static final int BUFFER_LIMIT = 1;
	/**
	 * This is the number of authorizations per run used when the number of runs is computed, so 23
	 * authorizations need 3 runs before the extra one is added.
	 */
	public static final int REVOKE_LIMIT_PER_JOB = 10;
	public static final Long SECOND_TO_MS = 1000L;
	/**
	 * FIVEMINUTE_TO_MS is 1000*60*5 = 300000 ms. THIRTYDAYS_TO_MS is 1000*60*60*24*30 = 2592000000
	 * ms, which exceeds the int range, so the product is computed on Long values.
	 */
	public static final Long FIVEMINUTE_TO_MS = SECOND_TO_MS*60*5;
	public static final Long THIRTYDAYS_TO_MS = SECOND_TO_MS*60*60*24*30L;

	/**
	 * <br>Description	-	Handling for user deactivation and disconnecting auth schedule.</br>
	 * @throws Exception 
	 */
	public static void doDeactivationHandling(Long userId) throws Exception {
		
		 ConnectionInfo authDelTaskInfo=new ConnectionInfo();
		 authDelTaskInfo.setUserId(userId);
		 // The user's authorizations are locked first. A new deletion schedule is then created
		 // thirty days out with a zero total, so the number of runs comes from the current
		 // authorization count. No lookup for an existing schedule happens on this path.
		 ZCAuthorizationProcessor.getInstance(authDelTaskInfo).changeUserAuthStatus(ZCAuthorizationProcessor.AuthorizationStatus.LOCKED);

		 /** Scheduling complete deletion of the user's auths */
		 scheduleUserAuthDeletion(authDelTaskInfo.getUserId(),0L , 1L , System.currentTimeMillis()+THIRTYDAYS_TO_MS);
		
	}

	/**
	 * 
	 * <br>Description	-	Handling for user activation and disconnecting auth schedule.</br>
	 * @param userId 
	 * @throws Exception 
	 */
	public static void doActivationHandling(Long userId) throws Exception {
		 // Only a pending deletion schedule triggers any change here: the schedule is deleted and
		 // the authorizations return to ACTIVE. When no schedule row exists, the status is left as
		 // it is.
		 Row usersRow=getUserScheduleRow(userId);
		 if(usersRow!=null) {
			 SystemScheduler.getInstance().delete(usersRow.getLong("SCHEDULE_ID"));
			 ConnectionInfo authDelTaskInfo=new ConnectionInfo();
			 authDelTaskInfo.setUserId(userId);
			 ZCAuthorizationProcessor.getInstance(authDelTaskInfo).changeUserAuthStatus(ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE);
		 }
		
	}
	
	/**
	 * <br>Description	-	Handling user deletion and deleting auth schedule.</br>
	 * @throws Exception 
	 */
	public static void doDeletionHandling(Long userId) throws Exception {
		
		 ConnectionInfo authInfo=new ConnectionInfo();
		 authInfo.setUserId(userId);
		 // The status moves to SOFT_DELETE before the schedule is touched, so it has already
		 // changed if a scheduler call below throws.
		 ZCAuthorizationProcessor.getInstance(authInfo).changeUserAuthStatus(ZCAuthorizationProcessor.AuthorizationStatus.SOFT_DELETE);
		 Row usersRow=getUserScheduleRow(userId);
		 if(usersRow!=null) {
			 SystemScheduler ss=SystemScheduler.getInstance();
			 // An existing schedule, such as the thirty-day one from deactivation, is reused. The
			 // execution time is set on the scheduler instance first and then applied to that
			 // schedule ID, which pulls the run forward to about one second from now.
			 ss.setExecutionTime(System.currentTimeMillis()+SECOND_TO_MS);
			 ss.update(usersRow.getLong("SCHEDULE_ID"));
		 }else {
			 // When no schedule exists yet, a new one is created with a zero total so that the
			 // number of runs is computed. The buffer makes it due about two seconds from now.
			 scheduleUserAuthDeletion(userId,0L , 1L , System.currentTimeMillis()+SECOND_TO_MS);
		 }
		
	}
	/**
	 * <br>Description	-	Handling custom connector deletion and deleting auth schedule.</br>
	 * @param userConnector 
	 * @throws Exception 
	 */
	public static void doDeletionHandlingForCustomConnector(ZCUserConnector userConnector) throws Exception {
		Long connectorId=userConnector.getVersionId();
		ConnectionInfo authInfo=new ConnectionInfo();
		authInfo.setConnector(userConnector);
		authInfo.setConfigurationInfo(null);
		// This follows the same pattern as user deletion but is keyed by the connector's version
		// ID. That ID is the value stored under CUSTOM_CONNECTOR_ID and matched by the lookup.
		ZCAuthorizationProcessor.getInstance(authInfo).changeCustomConnectorAuthorizationsStatus(ZCAuthorizationProcessor.AuthorizationStatus.SOFT_DELETE);
		Row usersRow=getUserScheduleRowForCustomConnector(connectorId);
		if(usersRow!=null) {
			 SystemScheduler ss=SystemScheduler.getInstance();
			 ss.setExecutionTime(System.currentTimeMillis()+SECOND_TO_MS);
			 ss.update(usersRow.getLong("SCHEDULE_ID"));
		 }else {
			 scheduleAuthDeletionForCustomConnector(connectorId,0L , 1L , System.currentTimeMillis()+SECOND_TO_MS);
		 }
	}
	/**
	 * <br>Description	-	Handling client configuration deletion and deleting auth schedule.</br>
	 * @param clientConfigId 
	 * @throws Exception 
	 */
	public static void doDeletionHandlingForClientConfiguration(Long clientConfigId) throws Exception {
		ConnectionInfo authInfo=new ConnectionInfo();
		ConfigurationInfo integParameters=new ConfigurationInfo();
		integParameters.setClientConfigId(clientConfigId);
		
		authInfo.setConfigurationInfo(integParameters);
		// This follows the same pattern again, keyed by the client configuration ID. The
		// ConfigurationInfo built above carries only that ID to the processor.
		ZCAuthorizationProcessor.getInstance(authInfo).changeClientConfigAuthorizationsStatus(ZCAuthorizationProcessor.AuthorizationStatus.SOFT_DELETE);
		Row usersRow=getUserScheduleRowForClientConfiguration(clientConfigId);
		if(usersRow!=null) {
			 SystemScheduler ss=SystemScheduler.getInstance();
			 ss.setExecutionTime(System.currentTimeMillis()+SECOND_TO_MS);
			 ss.update(usersRow.getLong("SCHEDULE_ID"));
		 }else {
			 scheduleAuthDeletionForClientConfig(clientConfigId,0L , 1L , System.currentTimeMillis()+SECOND_TO_MS);
		 }
	}
	
	/**
	 * <br>Description	-	Schedules auth delete task for deleted user</br>
	 * @param execTime 
	 */
	
	public static void scheduleUserAuthDeletion(Long userId, Long totalScheduleCount, Long currentCount,
			Long execTime) throws Exception {
		// A total of zero means the number of runs is not yet known, so it is derived from the
		// owner's current connected authorization count. A positive total is kept as given, and no
		// count is queried.
		if(totalScheduleCount==0L) {
			int totalCount=0;
			totalCount=AuthorizationUtil.getUserConnectedAuthorizationCount(userId);
			if(totalCount>0) {
				// The formula is a ceiling division by REVOKE_LIMIT_PER_JOB plus one extra run.
				// For 23 authorizations it gives 23/10 = 2, plus 1 for the remainder of 3, plus 1,
				// so 4 runs. For exactly 10 it gives 1 + 0 + 1 = 2.
				totalCount=totalCount/REVOKE_LIMIT_PER_JOB+(totalCount%REVOKE_LIMIT_PER_JOB>0?1:0);
				totalCount++; 
				totalScheduleCount=(long) totalCount;
			}
		}
		// If the count query returned zero, the total stays zero and no schedule is created, so an
		// owner without authorizations gets no task.
		if(totalScheduleCount>0) {
			SystemScheduler followUpSchedule = SystemScheduler.getInstance();
			followUpSchedule.addScheduleInput(USER_ID, "LONG", "" + userId);
			followUpSchedule.addScheduleInput(SCHEDULE_COUNT, "LONG", "" + totalScheduleCount);
			followUpSchedule.addScheduleInput(CURRENT_SCHEDULE_COUNT, "LONG", "" + currentCount);
			
			// CURRENT_SCHEDULE_COUNT is stored exactly as passed in, and the entry points in this
			// class always pass 1. The three schedule methods create the same task class and
			// differ only in the name of the owner input.
			followUpSchedule.create("ConnectionAuthDeletionTask", "com.zoho.creator.task.ConnectionAuthDeletionTask",
					execTime+BUFFER_LIMIT*SECOND_TO_MS);
	
		}
	}
	/**
	 * <br>Description	-	Schedules auth delete task for deleted custom connector</br>
	 * @param execTime 
	 * @throws Exception 
	 */
	public static void scheduleAuthDeletionForCustomConnector(Long connectorId, Long totalScheduleCount, Long currentCount,
			Long execTime) throws Exception {
		// Counting and scheduling work as they do for users, with the count taken from the custom
		// connector's authorizations.
		if(totalScheduleCount==0L) {
			ConnectionInfo authInfo=new ConnectionInfo();
			int totalCount=0;
			totalCount=AuthorizationUtil.getCustomConnectorAuthorizationCount(connectorId);
			if(totalCount>0) {
				totalCount=totalCount/REVOKE_LIMIT_PER_JOB+(totalCount%REVOKE_LIMIT_PER_JOB>0?1:0);
				totalCount++;
				totalScheduleCount=(long) totalCount;
			}
		}
		if(totalScheduleCount>0) {
			SystemScheduler followUpSchedule = SystemScheduler.getInstance();
			followUpSchedule.addScheduleInput(CUSTOM_CONNECTOR_ID, "LONG", "" + connectorId);
			followUpSchedule.addScheduleInput(SCHEDULE_COUNT, "LONG", "" + totalScheduleCount);
			followUpSchedule.addScheduleInput(CURRENT_SCHEDULE_COUNT, "LONG", "" + currentCount);
			
			followUpSchedule.create("ConnectionAuthDeletionTask", "com.zoho.creator.task.ConnectionAuthDeletionTask",
					execTime+BUFFER_LIMIT*SECOND_TO_MS);
	
		}
		
	}
	
	/**
	 * <br>Description	-	Schedules auth delete task for deleted client configuration</br>
	 * @param execTime 
	 * @throws Exception 
	 */
	public static void scheduleAuthDeletionForClientConfig(Long clientConfigId, Long totalScheduleCount, Long currentCount,
			Long execTime) throws Exception {
		
			// Counting and scheduling work as they do for users, with the count taken from the
			// client configuration's authorizations.
			if(totalScheduleCount==0L) {
				int totalCount=0;
				totalCount=AuthorizationUtil.getClientConfigAuthorizationCount(clientConfigId);
				if(totalCount>0) {
					totalCount=totalCount/REVOKE_LIMIT_PER_JOB+(totalCount%REVOKE_LIMIT_PER_JOB>0?1:0);
					totalCount++; 
					totalScheduleCount=(long) totalCount;
				}
			}
			if(totalScheduleCount>0) {
				SystemScheduler followUpSchedule = SystemScheduler.getInstance();
				followUpSchedule.addScheduleInput(CLIENT_CONFIG_ID, "LONG", "" + clientConfigId);
				followUpSchedule.addScheduleInput(SCHEDULE_COUNT, "LONG", "" + totalScheduleCount);
				followUpSchedule.addScheduleInput(CURRENT_SCHEDULE_COUNT, "LONG", "" + currentCount);
				
				followUpSchedule.create("ConnectionAuthDeletionTask", "com.zoho.creator.task.ConnectionAuthDeletionTask",
						execTime+BUFFER_LIMIT*SECOND_TO_MS);
		
			}
		
	}
	
	/**
	 * Returns the SCHEDULE_ID of the user's pending deletion task, or null when no matching
	 * schedule row exists.
	 */
	public static Long getScheduleId(Long userId) throws Exception {
		Row usersRow=getUserScheduleRow(userId);
		 return usersRow != null ? usersRow.getLong("SCHEDULE_ID"):null;
	}
	
	/**
	 * <br>Description	-	checks schedule for the user deleted is present or not</br>
	 * @param userId 
	 * @return
	 * @throws Exception 
	 */
	public static boolean isUserSchedulePresent(Long userId) throws Exception {
		Row usersRow=getUserScheduleRow(userId);
		return usersRow !=null ;
	}
	
	/**
	 * <br>Description	-	fetches the row for the schedule of deleted user</br>
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public static Row getUserScheduleRow(Long userId) throws Exception {
		// The query reads only SCHEDULE_ID from Scheduler_Task_Input and joins
		// Scheduler_Def_Task_Input so that the task's stored input variables can be filtered on.
		SelectQuery modulesDetailQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        modulesDetailQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
        modulesDetailQuery.addJoin(Scheduler_Def_Task_Input.getScheduleIdJoin(2));
        // A schedule matches when its task name is ConnectionAuthDeletionTask and it has an input
        // named USER_ID whose value equals the given user ID. Connector and client configuration
        // schedules never match, because their variable name differs.
        Criteria templateCriteria = (ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), "ConnectionAuthDeletionTask", 0)
                .and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"), USER_ID, 0)).and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"), userId, 0)));
        modulesDetailQuery.setCriteria(templateCriteria);
        DataObject userDetailsDO = DataAccess.get(modulesDetailQuery);
        // Callers treat a null row as meaning there is no pending schedule.
        Row usersRow = userDetailsDO.getRow("Scheduler_Task_Input");
		return usersRow;
	}
	/**
	 * <br>Description	-	fetches the row for the schedule of deleted custom connector</br>
	 * @return
	 * @throws Exception
	 */
	private static Row getUserScheduleRowForCustomConnector(Long connectorId) throws Exception {
		SelectQuery modulesDetailQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        modulesDetailQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
        modulesDetailQuery.addJoin(Scheduler_Def_Task_Input.getScheduleIdJoin(2));
        Criteria templateCriteria = (ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), "ConnectionAuthDeletionTask", 0)
                .and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"), CUSTOM_CONNECTOR_ID, 0)).and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"), connectorId, 0)));
        modulesDetailQuery.setCriteria(templateCriteria);
        DataObject userDetailsDO = DataAccess.get(modulesDetailQuery);
        return userDetailsDO.getRow("Scheduler_Task_Input");
	}
	
	/**
	 * <br>Description	-	fetches the row for the schedule of deleted client configuration</br>
	 * @return
	 * @throws Exception
	 */
	private static Row getUserScheduleRowForClientConfiguration(Long clientConfigId) throws Exception {
		SelectQuery modulesDetailQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        modulesDetailQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
        modulesDetailQuery.addJoin(Scheduler_Def_Task_Input.getScheduleIdJoin(2));
        Criteria templateCriteria = (ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), "ConnectionAuthDeletionTask", 0)
                .and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"), CLIENT_CONFIG_ID, 0)).and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"), clientConfigId, 0)));
        modulesDetailQuery.setCriteria(templateCriteria);
        DataObject userDetailsDO = DataAccess.get(modulesDetailQuery);
        return userDetailsDO.getRow("Scheduler_Task_Input");
	}
}
