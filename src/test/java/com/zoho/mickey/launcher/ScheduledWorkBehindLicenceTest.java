package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence: the default schedules of the post-start step on the program's scheduler, a custom schedule
 * of an application posted from the schedules page (PopulateEvent), which stops at its script: the grammar of whole
 * scripts is not in the work engine's stand-in, and a form's batch workflow made by the builder, whose schedule runs.
 */
@Tag("behind-licence")
class ScheduledWorkBehindLicenceTest
{
	@Test
	void theDefaultSchedulesArePlannedAndTheOneDueFirstRunsAtItsTime() throws Exception
	{
		TestServer.base();
		// The banner's one-time schedule is due a minute after the start; once it has run, the scheduler removes it.
		long due = ((Timestamp) TestServer.sql("SELECT SCHEDULE_TIME FROM Scheduler_Task_Input WHERE TASK_NAME = 'OpBannerTask'").get(0)).getTime();
		String banner = TestServer.sql("SELECT SCHEDULE_ID FROM Scheduler_Task_Input WHERE TASK_NAME = 'OpBannerTask'").get(0) + "_SystemSchedule";
		for(long end = System.currentTimeMillis() + 120_000; System.currentTimeMillis() < end && !TestServer.sql("SELECT 1 FROM Schedule WHERE SCHEDULE_NAME = ?", banner).isEmpty(); Thread.sleep(500))
		{
		}
		assertEquals(List.of(), TestServer.sql("SELECT 1 FROM Schedule WHERE SCHEDULE_NAME = ?", banner));
		assertTrue(System.currentTimeMillis() >= due, "not before its time");
		// The repeating ones of the system (not the records' schedules other classes make) wait, enabled, for their next run: the four daily within a day, the weekly within a week.
		long now = System.currentTimeMillis();
		assertEquals(List.of("BulkReadFileDeletionTask", "OpNotificationDeletionTask", "OPExpiredSQLDataDeletionTask", "OPTempFileDeletionTask", "OPZCSchemaTask"),
				TestServer.sql("SELECT t.TASK_NAME FROM Scheduled_Task s JOIN TaskEngine_Task t ON t.TASK_ID = s.TASK_ID JOIN Calendar c ON c.SCHEDULE_ID = s.SCHEDULE_ID"
						+ " JOIN Schedule n ON n.SCHEDULE_ID = s.SCHEDULE_ID WHERE n.SCHEDULE_NAME LIKE '%SystemSchedule' AND s.ADMIN_STATUS = 3 AND s.NEXT_EXEC_TIME > ? AND s.NEXT_EXEC_TIME <= ? + CASE c.REPEAT_FREQUENCY WHEN 'DAILY' THEN 86400000 WHEN 'WEEKLY' THEN 604800000 END"
						+ " ORDER BY s.SCHEDULE_ID", now, now));
	}

	/** The custom schedule form of the schedules page for the application, once, on the date at 10:30, running the script. */
	private static String schedule(Object space, String appLinkName, String date) throws Exception
	{
		String body = "type=custom&sharedBy=" + space + "&applinkname=" + appLinkName + "&edit=false&CE_Task_Name=Nightly&CE_RepeatConf=Once&CE_Due_Date=" + date
				+ "&CE_Due_Date_Time_Hour=10&CE_Due_Date_Time_Min=30&workflowstring=" + URLEncoder.encode("info \"ran\";", StandardCharsets.UTF_8);
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/PopulateEvent.do")).header("Content-Type", "application/x-www-form-urlencoded")
				.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString(body))).body();
	}

	@Test
	void aCustomScheduleOfAnApplicationIsCheckedForItsDateThenStopsAtItsScript() throws Exception
	{
		TestServer.get("/HomePage!CreateApplication.action?appName=NightlyJobs&createType=addForm&appAccess=private&formOption=blank&formName=Items");
		Object space = TestServer.sql("SELECT z.ZID FROM Creator_Zids z JOIN Creator_ScreenNames n ON n.SCREEN_NAME_ID = z.SCREEN_NAME_ID WHERE n.SCREEN_NAME = 'admin_localhost'").get(0);
		SimpleDateFormat day = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
		day.setTimeZone(TimeZone.getTimeZone("UTC"));
		String tomorrow = day.format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));

		assertTrue(schedule(space, "nightlyjobs", "31-Foo-2026").contains("<errordetails><![CDATA[Unparseable date: \"31-Foo-2026\"]]>"));
		// A good date passes; the script is read next (the application's new population), by the grammar the stand-in lacks.
		assertTrue(schedule(space, "nightlyjobs", tomorrow).contains("<errordetails><![CDATA[Improper Statements/Expressions found]]>"));
		assertEquals(List.of(0L), TestServer.sql("SELECT COUNT(*) FROM ZC_Event e JOIN WebApplication w ON w.APPLICATION_ID = e.APPLICATION_ID WHERE w.APPLICATION_NAME = 'NightlyJobs'"));
	}

	/** The builder's batch workflow form for the application's form (trigger 2: on a schedule, once, at the given day and time). */
	private static String batchWorkflow(String trigger, String name, String day, String time) throws Exception
	{
		String body = "formLinkName=Orders&batchTriggerType=" + trigger + "&repeat=0&displayName=" + name + "&scheduleDate=" + day + "&scheduleTime=" + time;
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/appbuilder/admin_localhost/batchjobs/BatchProcessBuilder!createBatchProcess.action"))
				.header("Content-Type", "application/x-www-form-urlencoded").header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofString(body))).body();
	}

	@Test
	void aBatchWorkflowOfAFormIsStoredAndItsScheduleRunsWhenDue() throws Exception
	{
		assertTrue(TestServer.get("/HomePage!CreateApplication.action?appName=BatchJobs&createType=addForm&appAccess=private&formOption=scratch&formName=Orders").body().contains("<appname>batchjobs</appname>"));
		// Two records of the form, through its live submit, for the workflow to run over.
		assertEquals(200, TestServer.get("/admin_localhost/batchjobs/FieldOperations!addField.action?componentLinkName=Orders&componentType=1&displayName=Item&labelName=Item&sequenceNumber=1").statusCode());
		for(String item : new String[] {"Bolts", "Nuts"})
		{
			assertTrue(TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/admin_localhost/batchjobs/Orders/RecordOperation!add.action"))
					.header("Content-Type", "application/x-www-form-urlencoded").header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
					.POST(HttpRequest.BodyPublishers.ofString("formLinkName=Orders&Item=" + item))).body().contains("Data added successfully."));
		}
		SimpleDateFormat at = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
		at.setTimeZone(TimeZone.getTimeZone("UTC"));
		String[] due = at.format(new Date(System.currentTimeMillis() + 20_000)).split(" ");
		// A trigger that is neither import (1) nor schedule (2) is refused, and nothing is stored.
		assertEquals("{\"ERROR\":\"Error in creating batch workflow\"}", batchWorkflow("3", "Wrong", due[0], due[1]));
		assertEquals(List.of(), TestServer.sql("SELECT 1 FROM Batch_Process WHERE DISPLAY_NAME = 'Wrong'"));

		assertTrue(batchWorkflow("2", "Nightly%20Tidy", due[0], due[1]).contains("\"batchprocessLinkName\":\"Nightly_Tidy\""));
		List<Object> stored = TestServer.sql("SELECT s.BATCH_PROCESS_ID || '_' || s.SCHEDULE_ID || '_UserSchedule' FROM Batch_Process_Schedule s JOIN Batch_Process b ON b.BATCH_PROCESS_ID = s.BATCH_PROCESS_ID"
				+ " JOIN On_Schedule_Batch_Process o ON o.BATCH_PROCESS_ID = b.BATCH_PROCESS_ID WHERE b.DISPLAY_NAME = 'Nightly Tidy' AND b.STATUS = 1 AND o.INITIAL_EVENT_DATETIME = ?", at.parse(due[0] + " " + due[1]).getTime());
		assertEquals(1, TestServer.sql("SELECT 1 FROM Schedule WHERE SCHEDULE_NAME = ?", stored.get(0)).size());
		// When due the scheduler runs the batch executor, which finds its batch workflow and submits the job; the one-time schedule then ends.
		List<LogRecord> run = new ArrayList<>();
		TestServer.logged("com.adventnet.appcreator.scheduler.execute.BatchProcessExecutor", run::add, () -> {
			for(long end = System.currentTimeMillis() + 90_000; System.currentTimeMillis() < end && !TestServer.sql("SELECT 1 FROM Schedule WHERE SCHEDULE_NAME = ?", stored.get(0)).isEmpty(); Thread.sleep(500))
			{
			}
			return null;
		});
		assertEquals(List.of(), TestServer.sql("SELECT 1 FROM Schedule WHERE SCHEDULE_NAME = ?", stored.get(0)));
		// The job is submitted against the batch job limits the sign-up wrote from the licence's plan, and its task runs it a minute later.
		String job = "SELECT j.STAGE FROM Batch_Job j JOIN User_Batch_Job u ON u.BATCH_JOB_ID = j.BATCH_JOB_ID JOIN Batch_Process_Schedule s ON s.BATCH_PROCESS_ID = u.RULE_ID WHERE s.BATCH_PROCESS_ID || '_' || s.SCHEDULE_ID || '_UserSchedule' = ?";
		for(long end = System.currentTimeMillis() + 150_000; System.currentTimeMillis() < end && List.of(1, 2, 3, 4).contains(TestServer.sql(job, stored.get(0)).get(0)); Thread.sleep(1000))
		{
		}
		// It ran over the form's records in one batch to its end (completed, 5); the workflow's blocks are scripts, which this one has none of.
		assertEquals(List.of(5), TestServer.sql(job, stored.get(0)));
		assertEquals(List.of("1 0"), TestServer.sql(job.replace("j.STAGE", "st.BATCHES_SUCCEEDED || ' ' || st.BATCHES_FAILED").replace("WHERE", "JOIN Batch_Job_Status st ON st.BATCH_JOB_ID = j.BATCH_JOB_ID WHERE"), stored.get(0)));
	}
}
