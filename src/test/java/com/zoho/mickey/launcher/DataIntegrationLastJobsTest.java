package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

import com.zoho.creator.scheduler.system.SystemScheduler;

/**
 * The last jobs of the data and integration families (issue 23), each a task that the program's scheduler runs at
 * its time with the input its schedule holds.
 */
public class DataIntegrationLastJobsTest
{
	static boolean within(int seconds, Callable<Boolean> condition) throws Exception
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
