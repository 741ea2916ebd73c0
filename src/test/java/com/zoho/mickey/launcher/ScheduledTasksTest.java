package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.mockdcm.MockDCM;
import com.zoho.creator.scheduler.system.SystemScheduler;

/** Tasks of com.zoho.creator.task and the data families, each run by the program's scheduler with its input. */
class ScheduledTasksTest
{
	private static boolean within(int seconds, Callable<Boolean> condition) throws Exception
	{
		for(long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; Thread.sleep(500))
		{
			if(condition.call())
			{
				return true;
			}
		}
		return condition.call();
	}

	/**
	 * Schedules the task as the program does, with its input (name, type, value triples), and waits until the task
	 * executor has finished it; the program's records meanwhile go to the list. Gives the schedule id.
	 */
	private static Long run(List<LogRecord> records, String task, String... input) throws Exception
	{
		Long[] scheduleId = new Long[1];
		TestServer.base();
		TestServer.logged("com", records::add, () ->
		{
			SystemScheduler schedule = SystemScheduler.getInstance();
			for(int i = 0; i < input.length; i += 3)
			{
				schedule.addScheduleInput(input[i], input[i + 1], input[i + 2]);
			}
			scheduleId[0] = schedule.create(task.substring(task.lastIndexOf('.') + 1), task, System.currentTimeMillis() + 500);
			return within(30, () -> records.stream().anyMatch(record -> "[ZC_TASK_EXECUTOR] - Job Execution Finished.".equals(record.getMessage())));
		});
		return scheduleId[0];
	}

	private static List<Object> inputRows(Long scheduleId) throws Exception
	{
		return TestServer.sql("SELECT COUNT(*) FROM Scheduler_Task_Input WHERE SCHEDULE_ID = ?", scheduleId);
	}

	@Test
	void theWorkflowStateTaskFailsOnAMissingWorkflowAndSchedulesNoNextOne() throws Exception
	{
		// As ScheduleConstants names it. Behind the licence no schedule workflow is parked at SYSTEM_DISABLE, so after
		// the failure on the missing workflow the account's check schedules no next run.
		List<LogRecord> records = new CopyOnWriteArrayList<>();
		Long scheduleId = run(records, "com.zoho.creator.task.ScheduleWorkflowStateManager", "WORKFLOW_ID", "LONG", "987654321");
		assertArrayEquals(new Object[] {"987654321"}, TestServer.record(records, "ERROR WHILE STATUS TOGGLE TASK. WORKFLOW_ID : {0}").getParameters());
		assertEquals(List.of(0L), inputRows(scheduleId));
		assertEquals(List.of(0L), TestServer.sql("SELECT COUNT(*) FROM Scheduler_Task_Input WHERE TASK_NAME = ?", "ScheduleWorkflowStateManager"));
	}

	@Test
	void theSignupTrackingTaskPushesTheLeadOfItsInput() throws Exception
	{
		// The lead is rebuilt from the input; its account type stays the native one (1), so it goes to the sales account.
		List<LogRecord> records = new CopyOnWriteArrayList<>();
		Long scheduleId = run(records, "com.zoho.creator.task.SignupTrackingTask", "EMAIL", "STRING", "lead@test.example", "CRMACTION", "STRING", "add");
		assertTrue(((String) TestServer.record(records, "[CRM TRACKING SETUP] - LEAD String :: {0,e}").getParameters()[0]).contains("EMAIL = lead@test.example"));
		assertArrayEquals(new Object[] {1}, TestServer.record(records, "[CRM TRACKING SETUP] - PUSHING LEAD TO SALES ACCOUNT : {0}").getParameters());
		assertEquals(List.of(0L), inputRows(scheduleId));
	}

	@Test
	void theFormWorkflowMigrationStoresItsOutcomeAndRemovesItsSchedule() throws Exception
	{
		// As WorkflowUtil.createWfV2MigScheduleForApp schedules it. The workflow V2 migration (feature 518) is off here,
		// so the run completes: the app's migration status becomes 5, and the run's schedule input is removed. No app
		// waits, so no next run is scheduled and the space's migration is recorded, which stops at the account the licence
		// leaves unmade.
		List<LogRecord> records = new CopyOnWriteArrayList<>();
		Long scheduleId = run(records, "com.zoho.creator.task.FormWFMigrationTask", "APP_ID", "LONG", "987654321", "IS_RESCHEDULING_NEEDED", "BOOLEAN", "false");
		TestServer.record(records, "[FORM_WF_V2_MIGRATION] - ENDS. APP_ID :: {0}");
		assertEquals(List.of("5"), TestServer.sql("SELECT VALUE FROM Application_Properties WHERE APPLICATION_ID = ? AND PROPERTY = ?", 987654321L, 567));
		assertEquals(List.of(0L), inputRows(scheduleId));
		assertEquals(List.of(0L), TestServer.sql("SELECT COUNT(*) FROM Scheduler_Task_Input WHERE TASK_NAME = ?", "FormWFMigrationTask"));
		TestServer.record(records, "Exception while updating user workflow status ::: null");
	}

	@Test
	void theRestoreTaskStopsAtTheMissingSpace() throws Exception
	{
		// Its restore is of the space's backup; the licence leaves no space, so the task fails before it reads its input,
		// which therefore stays.
		List<LogRecord> records = new CopyOnWriteArrayList<>();
		Long scheduleId = run(records, "com.zoho.creator.task.RestoreTask");
		Throwable thrown = TestServer.record(records, "[ZCSystemTask] - Exception While Executing Task :: ").getThrown();
		assertTrue(thrown instanceof NullPointerException);
		assertEquals("com.zoho.creator.task.RestoreTask", thrown.getStackTrace()[0].getClassName());
		assertEquals(List.of(1L), inputRows(scheduleId));
	}

	@Test
	void theLiveSyncFindsNoDataSourceForAnUnknownModule() throws Exception
	{
		// As ModuleUtil.createLiveIntegDataSyncSchedule schedules it.
		List<LogRecord> records = new CopyOnWriteArrayList<>();
		Long scheduleId = run(records, "com.zoho.creator.task.LiveIntegDataSync", "SERVICE_MODULE_ID", "LONG", "987654321", "APP_ID", "LONG", "987654322", "BATCH", "INT", "0");
		assertArrayEquals(new Object[] {987654321L, 987654322L, 0}, TestServer.record(records, "SYNC INITIATED FOR MODULE ID : {0} AND APP ID : {1} FOR BATCH {2}").getParameters());
		Throwable thrown = TestServer.record(records, "Exception while syncing live integ data").getThrown();
		assertTrue(Arrays.stream(thrown.getStackTrace()).anyMatch(frame -> frame.getMethodName().equals("getMaxLimit")));
		assertEquals(List.of(0L), inputRows(scheduleId));
	}

	@Test
	void theMockScopeSignUpRunsUnderTheNameTheManagerSchedulesAndStopsOnPremise() throws Exception
	{
		// As the account export's success schedules it (BackupRestoreManager.scheduleMockScopeSignupTask); on-premise the
		// mock data-migration store refuses every call, after the schedule is made and again in the task.
		List<LogRecord> records = new CopyOnWriteArrayList<>();
		TestServer.base();
		TestServer.logged("com.zoho.creator", records::add, () ->
		{
			Exception refused = assertThrows(Exception.class, () -> BackupRestoreManager.scheduleMockScopeSignupTask(new MockDCM(1L).setInitiatedTime(System.currentTimeMillis())));
			assertEquals("UnSupported Operation in Creator On-Premise", refused.getMessage());
			return within(30, () -> records.stream().anyMatch(record -> "[MockScopeSignUpSchedule] DCMMockScopeSignUpTask Ended".equals(record.getMessage())));
		});
		assertEquals("UnSupported Operation in Creator On-Premise", TestServer.record(records, "[MockScopeSignUpSchedule] Exception while Mock Signup").getThrown().getMessage());
		assertEquals(List.of(0L), TestServer.sql("SELECT COUNT(*) FROM Scheduler_Task_Input WHERE TASK_NAME = ?", "DCMMockScopeSignUpTask"));
	}

	/** Schedules the task with the given key/value inputs to run in a second; its schedule id. */
	static Long schedule(String task, String... inputs) throws Exception
	{
		TestServer.base();
		SystemScheduler schedule = SystemScheduler.getInstance();
		for(int i = 0; i < inputs.length; i += 2)
		{
			schedule.addScheduleInput(inputs[i], "1", inputs[i + 1]);
		}
		return schedule.create(task, "com.zoho.creator.task." + task, System.currentTimeMillis() + 1000);
	}

	static boolean inputGone(Long scheduleId) throws Exception
	{
		return TestServer.sql("SELECT COUNT(*) FROM Scheduler_Task_Input WHERE SCHEDULE_ID = ?", scheduleId).equals(List.of(0L));
	}

	@Test
	public void theInactiveBookingsAccountsReportStopsAtTheWorkspaceAndItsFailureIsMailed() throws Exception
	{
		List<LogRecord> records = new CopyOnWriteArrayList<>();
		TestServer.logged("com.zoho.creator.task.FetchBookingsAccountDetailsTask", records::add, () -> {
			Long scheduleId = schedule("FetchBookingsAccountDetailsTask", "CURRENTUSEREMAIL", "admin@example.com", "SERVICEID", "1");
			assertTrue(within(30, () -> inputGone(scheduleId)), "the task removes its input when it ends");
			return null;
		});
		// The report's heading is written; storing it needs the workspace's file scope, which only the sign-up
		// (stopped by the refused licence) makes, so the failure is mailed to the admin's address instead.
		TestServer.record(records, "[ZCP][FETCH_BOOKINGS_ACC_DETAILS] WRITE OPERATION FAILURE.");
		TestServer.record(records, "[ZCP][FETCH_BOOKINGS_ACC_DETAILS] Write operation failure and mail sent successfully");
	}

	@Test
	public void theInactiveBookingsClientsCleanupStopsAtTheWorkspaceAndItsFailureIsMailed() throws Exception
	{
		List<LogRecord> records = new CopyOnWriteArrayList<>();
		TestServer.logged("com.zoho.creator.task.DeleteInactiveBookingsClientsTask", records::add, () -> {
			Long scheduleId = schedule("DeleteInactiveBookingsClientsTask", "APPLINKNAME", "bookings", "CLIENTSCOPEIDSFILEPATH", "/clients.csv",
					"CURRENTUSEREMAIL", "admin@example.com", "SERVICEID", "1");
			assertTrue(within(30, () -> inputGone(scheduleId)), "the task removes its input when it ends");
			return null;
		});
		// The client list is read from the workspace's file store, which the refused licence leaves unmade.
		TestServer.record(records, "[ZCP][DELETE_INACTIVE_CLIENT_TASK] Deletion failure.");
		TestServer.record(records, "[ZCP][DELETE_INACTIVE_CLIENT_TASK] Delete operation Failure and mail sent successfully");
	}
}
