package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.zoho.creator.dmo.util.BackupRestoreUtil;

/** The applications an account backup lists, read from the program's database. */
class BackupRestoreUtilTest
{
	private static final Long APP_ID = 931101L;

	private static final Long INTERNAL_APP_ID = 931102L;

	private static final String BACKUP_FILE = "backup_list_app/931101/backup_1.zip";

	@BeforeAll
	static void start() throws Exception
	{
		TestServer.base();
		removeApplications();
		TestServer.sql("INSERT INTO WebApplication (APPLICATION_ID, APPLICATION_NAME, LINK_NAME, STATUS, APP_TYPE) VALUES (?, 'Backup List App', 'backup_list_app', 1, 1)", APP_ID);
		TestServer.sql("INSERT INTO WebApplication (APPLICATION_ID, APPLICATION_NAME, LINK_NAME, STATUS, APP_TYPE) VALUES (?, 'Backup List Internal App', 'backup_list_internal_app', 1, 6)", INTERNAL_APP_ID);
	}

	@AfterAll
	static void removeApplications() throws Exception
	{
		TestServer.sql("DELETE FROM WebApplication WHERE APPLICATION_ID IN (?, ?)", APP_ID, INTERNAL_APP_ID);
		TestServer.sql("DELETE FROM Backup_Details WHERE FILE_NAME = ?", BACKUP_FILE);
	}

	@Test
	void theChosenApplicationsLeaveOutAnInternalApplication() throws Exception
	{
		Map<Long, String> appIdVsLinkName = BackupRestoreUtil.getAppIdVsLinkNameMap(Arrays.asList(APP_ID, INTERNAL_APP_ID));
		assertEquals(Map.of(APP_ID, "backup_list_app"), appIdVsLinkName);
	}

	@Test
	void aBackupFileLeadsToItsApplication() throws Exception
	{
		TestServer.sql("INSERT INTO Backup_Details (FILE_NAME, APPLICATION_ID, EXPIRY_DATETIME) VALUES (?, ?, 0)", BACKUP_FILE, APP_ID);
		assertEquals(APP_ID, BackupRestoreUtil.getAppIdFromBackupFilePath(BACKUP_FILE));
	}
}
