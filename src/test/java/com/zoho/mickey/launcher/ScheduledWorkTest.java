package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.scheduler.system.SystemScheduler;

/**
 * The program's scheduled work in the running program: a schedule made through the program's own scheduler runs its
 * task at its time, and a data change reaches the message listeners that the program's start registers.
 */
public class ScheduledWorkTest
{
	/** Polls the condition every half second for up to the given seconds. */
	private static boolean within(int seconds, java.util.concurrent.Callable<Boolean> condition) throws Exception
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

	/** A table of the program's database, as a form's data table is. */
	private static String table(String prefix) throws Exception
	{
		String name = prefix + System.nanoTime();
		TestServer.sql("CREATE TABLE " + name + " (ID BIGINT)");
		return name;
	}

	private static boolean exists(String table) throws Exception
	{
		return TestServer.sql("SELECT COUNT(*) FROM information_schema.tables WHERE table_name = ?", table).equals(List.of(1L));
	}

	@Test
	public void aSystemScheduleRunsItsTaskWithItsInputAtItsTime() throws Exception
	{
		TestServer.base();
		String data = table("t_sched_");
		String other = table("t_other_");

		// As the program schedules the drop of a deleted form's table (ZohoCreator.dropTables), at the shortest delay.
		SystemScheduler schedule = SystemScheduler.getInstance();
		schedule.addScheduleInput("Main_Form_Table1", "1", data);
		long start = System.currentTimeMillis();
		Long scheduleId = schedule.create("TableDropTask", "com.zoho.creator.task.TableDropTask", start + 1000);
		assertEquals(List.of(1L), TestServer.sql("SELECT COUNT(*) FROM Scheduler_Task_Input WHERE SCHEDULE_ID = ?", scheduleId));
		assertTrue(exists(data), "the table stays until the schedule's time");

		assertTrue(within(30, () -> !exists(data)), "the task dropped the table of its input");
		assertTrue(System.currentTimeMillis() - start >= 1000, "not before its time");
		assertTrue(exists(other), "only that table");
		// The task then removes its input, and the one-time schedule is gone once it has run.
		assertTrue(within(10, () -> TestServer.sql("SELECT COUNT(*) FROM Scheduler_Task_Input WHERE SCHEDULE_ID = ?", scheduleId).equals(List.of(0L))));
		assertTrue(within(10, () -> TestServer.sql("SELECT COUNT(*) FROM Schedule WHERE SCHEDULE_NAME = ?", scheduleId + "_SystemSchedule").equals(List.of(0L))));
	}

	@Test
	public void aScheduleSwitchedOffDoesNotRunAndExpires() throws Exception
	{
		TestServer.base();
		String data = table("t_kept_");
		SystemScheduler schedule = SystemScheduler.getInstance();
		schedule.addScheduleInput("Main_Form_Table1", "1", data);
		schedule.setStatus(true);
		Long scheduleId = schedule.create("TableDropTask", "com.zoho.creator.task.TableDropTask", System.currentTimeMillis() + 1000);
		SystemScheduler off = SystemScheduler.getInstance();
		off.setStatus(false);
		off.update(scheduleId);

		assertTrue(within(30, () -> TestServer.sql("SELECT COUNT(*) FROM Schedule WHERE SCHEDULE_NAME = ?", scheduleId + "_SystemSchedule").equals(List.of(0L))), "the one-time schedule expires");
		assertTrue(exists(data), "its task did not run");
		assertEquals(List.of(1L), TestServer.sql("SELECT COUNT(*) FROM Scheduler_Task_Input WHERE SCHEDULE_ID = ?", scheduleId));
	}

	@Test
	public void aWrittenChangeReachesTheListenersTheStartRegisters() throws Exception
	{
		TestServer.base();
		// Two views written through the program's persistence: the data-model listener gives the one without a link id
		// the next one (TableGenerationUtil.addViewLinkId).
		DataObject first = AppCreatorUtil.getPersistence().constructDataObject();
		Row numbered = new Row("AppCreator_Views");
		long linkId = ((Number) TestServer.sql("SELECT COALESCE(MAX(VIEW_LINK_ID), 0) FROM AppCreator_Views").get(0)).longValue() + 1000;
		numbered.set("VIEW_LINK_ID", linkId);
		numbered.set("VIEW_TYPE", 1);
		first.addRow(numbered);
		AppCreatorUtil.getPersistence().add(first);

		DataObject second = AppCreatorUtil.getPersistence().constructDataObject();
		Row view = new Row("AppCreator_Views");
		view.set("VIEW_TYPE", 1);
		second.addRow(view);
		AppCreatorUtil.getPersistence().add(second);

		assertEquals(List.of(linkId + 1), TestServer.sql("SELECT VIEW_LINK_ID FROM AppCreator_Views WHERE VIEW_ID = ?", view.get("VIEW_ID")));
	}
}
