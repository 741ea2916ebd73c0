package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.scheduler.system.SystemScheduler;

/** The backup and restore tasks and the tasks of com.zoho.creator.task, run by the program's scheduler. */
class BackupAndTaskJobsTest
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

	@Test
	void theBackupDeleteTaskRunsWithTheScopeAndPathOfItsInput() throws Exception
	{
		TestServer.base();
		// As AppSingleBackupStream schedules it at the end of a backup's retention period; the backup is in the scope's files.
		String path = "/backups/t" + System.nanoTime() + ".bak";
		com.zoho.creator.file.CreatorFileAPI store = com.zoho.creator.file.CreatorFileAPI.getInstance("1");
		assertTrue(store.addFile(path, "backup".getBytes(StandardCharsets.UTF_8)));
		List<LogRecord> records = new CopyOnWriteArrayList<>();
		TestServer.logged("com.zoho.creator.dmo.task.AccountBackupTask", records::add, () ->
		{
			SystemScheduler schedule = SystemScheduler.getInstance();
			schedule.addScheduleInput("SCOPEID", "LONG", "1");
			schedule.addScheduleInput("APP_ZFS_PATH", "STRING", path);
			Long scheduleId = schedule.create("AppBackupDeleteTask", "com.zoho.creator.dmo.task.AppBackupDeleteTask", System.currentTimeMillis() + 500);
			assertTrue(within(30, () -> TestServer.sql("SELECT COUNT(*) FROM Scheduler_Task_Input WHERE SCHEDULE_ID = ?", scheduleId).equals(List.of(0L))), "the task removes its input");
			return null;
		});
		LogRecord started = TestServer.record(records, "v3appmigration AppBackupDeleteTask Started and scope id:{0} and zfsPath:{1}");
		assertArrayEquals(new Object[] {"1", path}, started.getParameters());
		assertEquals(false, store.isFileExist(path), "the backup is deleted");
	}

	@Test
	void theOnboardingInstallFindsNoAppFileWhereTheInstallationStoresNone() throws Exception
	{
		TestServer.base();
		// As OnboardAppResource schedules it; this installation's public storage holds no onboarding apps.
		List<LogRecord> records = new CopyOnWriteArrayList<>();
		TestServer.logged("com.zoho.creator.task.OnboardAppInstall", records::add, () ->
		{
			SystemScheduler schedule = SystemScheduler.getInstance();
			schedule.addScheduleInput("SHAREDBY", "STRING", "1");
			schedule.addScheduleInput("NEWAPPNAME", "STRING", "Real Estate");
			schedule.addScheduleInput("INSTALLAPP_ID", "STRING", "real_estate");
			schedule.addScheduleInput("APPMETA", "STRING", "{}");
			Long scheduleId = schedule.create("OnboardAppInstallTask", "com.zoho.creator.task.OnboardAppInstall", System.currentTimeMillis() + 500);
			assertTrue(within(30, () -> TestServer.sql("SELECT COUNT(*) FROM Scheduler_Task_Input WHERE SCHEDULE_ID = ?", scheduleId).equals(List.of(0L))), "the task removes its input");
			return null;
		});
		assertArrayEquals(new Object[] {"real_estate", "Real Estate", "1"}, TestServer.record(records, "ONBOARDING Restore App Started!! {0} {1} {2}").getParameters());
		TestServer.record(records, "ONBOARDING Warning File Path Empty!");
	}

	@Test
	void theAccountRowCountSummaryRunsAndStopsAtTheAccountsSpace() throws Exception
	{
		TestServer.base();
		// Scheduled through the backup bean (ten seconds on). The summary is of the account's space, which only the
		// on-premise sign-up makes; the licence stand-in refuses it, so the task stops there (the summary store, Cassandra,
		// is not on this machine either).
		List<LogRecord> records = new CopyOnWriteArrayList<>();
		TestServer.logged("com.zoho.creator.dmo.rowCountSummary.task.AccountRowCountSummaryTask", records::add, () ->
		{
			UUID summaryId = BackupRestoreBean.getBean("BackupRestoreBean-RT").scheduleAccountRowCountSummary(1L, List.of());
			assertEquals(List.of(1L), TestServer.sql("SELECT COUNT(*) FROM Scheduler_Def_Task_Input WHERE VARIABLE_VALUE = ?", summaryId.toString()));
			return within(40, () -> records.stream().anyMatch(record -> record.getThrown() != null));
		});
		Throwable thrown = TestServer.record(records, "[AccountRowCountSummaryTask] :: Exception occurred creating AccountRowCountSummary").getThrown();
		assertEquals("Creator Space Id is null", thrown.getMessage());
		assertTrue(Arrays.stream(thrown.getStackTrace()).anyMatch(frame -> frame.getMethodName().equals("writeAccountRowCountSummary")));
	}

	@Test
	void theAccountRestoreFetchesOnlyFromTheDataMigrationHostsAndNotifiesTheOutcome() throws Exception
	{
		TestServer.base();
		// The data-migration service schedules a restore with the URLs of the account's archive and user mapping and the
		// URL to call back; files are read only from its own hosts and the call back goes only to them or to the
		// server's own test listener, so the files on this machine are refused and the listener is told so.
		List<String> requests = new CopyOnWriteArrayList<>();
		HttpServer service = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		service.createContext("/", exchange ->
		{
			requests.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		service.start();
		try
		{
			String at = "http://localhost:" + service.getAddress().getPort();
			BackupRestoreBean.getBean("BackupRestoreBean-RT").scheduleAccountRestore(at + "/account.zip", at + "/mapping.json", at + "/ediscovery/test/restoreFinished");
			assertTrue(within(40, () -> !requests.isEmpty()), "the callback");
			String callback = URLDecoder.decode(requests.get(0), StandardCharsets.UTF_8);
			assertTrue(callback.startsWith("/ediscovery/test/restoreFinished?status=" + AccountBackupRestoreEnums.Status.FAILURE + "&err="), callback);
			assertTrue(callback.contains("Invalid FileURL was specified"), callback);
			assertEquals(1, requests.size(), "neither file was fetched");
		}
		finally
		{
			service.stop(0);
		}
	}
	@Test
	void theDevelopmentCreationReachesTheSandboxBeanWithTheProductionAppOfItsInput() throws Exception
	{
		TestServer.base();
		// As CreateEnvAppUtil schedules it (the task writes under StageCreationTask's logger). No production app has an
		// environment here: the licence stand-in refuses the sign-up, so none is made, and the creation stops at the
		// app's development environment.
		List<LogRecord> records = new CopyOnWriteArrayList<>();
		TestServer.logged("com.zoho.creator.task.StageCreationTask", records::add, () ->
		{
			SystemScheduler schedule = SystemScheduler.getInstance();
			schedule.addScheduleInput("SHAREDBY", "STRING", "1");
			schedule.addScheduleInput("PRODUCTIONID", "STRING", "424242");
			schedule.addScheduleInput("ENVIRONMENTLINKNAME", "STRING", "development");
			schedule.addScheduleInput("LOGINUSERZUID", "STRING", "1");
			schedule.addScheduleInput("LOGINUSERID", "STRING", "1");
			Long scheduleId = schedule.create("EnvironmentCreationTask", "com.zoho.creator.task.EnvironmentCreationTask", System.currentTimeMillis() + 500);
			assertTrue(within(30, () -> TestServer.sql("SELECT COUNT(*) FROM Scheduler_Task_Input WHERE SCHEDULE_ID = ?", scheduleId).equals(List.of(0L))), "the task removes its input");
			return null;
		});
		assertArrayEquals(new Object[] {"1", 424242L}, TestServer.record(records, "EXECUTING DEVELOPMENT ENVIRONMENT CREATION sharedBy -- {0}, APPID -- {1}").getParameters());
		Throwable thrown = records.stream().filter(record -> record.getThrown() != null).findFirst().get().getThrown();
		assertTrue(Arrays.stream(thrown.getStackTrace()).anyMatch(frame -> frame.getClassName().endsWith(".Sandbox") && frame.getMethodName().equals("createDevelopmentAppOnEdit")), thrown.toString());
		assertTrue(Arrays.stream(thrown.getStackTrace()).anyMatch(frame -> frame.getMethodName().equals("getDevelopmentAppID")));
	}

	@Test
	void theStageCreationTaskStopsAtTheMissingDevelopmentApp() throws Exception
	{
		TestServer.base();
		// As PackageUtil and ADLMPublishUtil schedule it. No application can be made (the sign-up stops at the licence's
		// plan), so the task stops at the development application it is given.
		List<LogRecord> records = new CopyOnWriteArrayList<>();
		TestServer.logged("com.adventnet.taskengine.Scheduler", records::add, () ->
		{
			SystemScheduler schedule = SystemScheduler.getInstance();
			schedule.addScheduleInput("SHAREDBY", "STRING", "1");
			schedule.addScheduleInput("DEVAPPLINKNAME", "STRING", "crm_development");
			schedule.addScheduleInput("LOGINUSERZUID", "LONG", "1");
			schedule.create("StageCreationTask", "com.zoho.creator.task.StageCreationTask", System.currentTimeMillis() + 500);
			return within(30, () -> records.stream().anyMatch(record -> record.getMessage().startsWith("Task com.zoho.creator.task.StageCreationTask ")));
		});
		Throwable thrown = records.stream().filter(record -> record.getMessage().startsWith("Task com.zoho.creator.task.StageCreationTask ")).findFirst().get().getThrown().getCause();
		assertTrue(thrown.getMessage().contains("Application does not exist for appLinkName - crm_development"), thrown.toString());
		assertTrue(Arrays.stream(thrown.getStackTrace()).anyMatch(frame -> frame.getClassName().equals("com.zoho.creator.task.StageCreationTask")));
	}
}
