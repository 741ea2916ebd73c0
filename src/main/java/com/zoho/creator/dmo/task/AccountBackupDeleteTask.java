/*
 * Deletes an account backup folder named in a scheduled task's input, but only when that folder
 * holds accountMeta.xml. execute reads SCOPEID and ACCOUNT_DOWNLOAD_PATH from the input rows,
 * checks for the file through CreatorFileAPI and deletes the folder through DFolderAPI, both got
 * for that scope. Any failure is logged rather than thrown, and the task input is deleted
 * afterwards in every case.
 */
package com.zoho.creator.dmo.task;

import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.cpaimpl.util.DFolderAPI;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This AccountBackupDeleteTask class is to delete the backup which are
 * created by AccountBackupTask class.
 */
public class AccountBackupDeleteTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(AccountBackupTask.class.getName());

	/**
	 * This method will get the account file path from task input
	 * and will call the deleteFolderWithoutRetention api in
	 * DFolderAPI only if the account meta data file (accountMeta.xml)
	 * is found.
	 */
	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		String scopeId = null;
		String acctDownloadPath = null;
		try {
			Map<String, String> inputRow = null;
			Iterator<Map<String, String>> taskInputIter = zcSystemSchedule.getTaskInput();
			// Later rows with the same key overwrite earlier ones, and other keys are ignored; a
			// row without KEY throws NullPointerException, which the catch below logs.
			while (taskInputIter.hasNext()) {
				inputRow = taskInputIter.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");

				if (varName.equals("SCOPEID")) {
					scopeId = varValue;
				} else if (varName.equals("ACCOUNT_DOWNLOAD_PATH")) {
					acctDownloadPath = varValue;
				}
			}
			LOGGER.log(Level.SEVERE,
					"v3accmigration AccountBackupDeleteTask Started and scope id:{0} and acctDownloadPath:{1}",
					new Object[] { scopeId, acctDownloadPath });
			String acctZfsPathPrefix = acctDownloadPath + "/";
			CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance(scopeId);
			DFolderAPI dFolderAPI = DFolderAPI.getInstance(scopeId);
			// A folder without accountMeta.xml is left untouched.
			if (creatorFileAPI.doesFileExist(acctZfsPathPrefix + "accountMeta.xml")) {
				dFolderAPI.deleteFolderWithoutRetention(acctZfsPathPrefix);
			}
		} catch (Exception exep) {
			String excepMsg = "v3accmigration error Exception occurred while deleting backup :: Scope Id :: " + scopeId
					+ " and Exception Message :: " + exep.getMessage();
			LOGGER.log(Level.SEVERE, excepMsg, exep);
		} finally {
			try {
				// Runs after both success and failure, and its own error is only logged.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "v3accmigration error " + e.getMessage(), e);
			}
		}
		LOGGER.log(Level.SEVERE, "v3accmigration AccountBackupDeleteTask Ended");
	}
}
