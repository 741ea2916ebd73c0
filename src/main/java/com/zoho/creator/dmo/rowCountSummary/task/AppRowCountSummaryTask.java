/*
 * Runs as a scheduled system task that builds the row-count summary of one app and writes it
 * through RowCountSummaryApi. The scheduler's task input rows supply the app id, the summary id
 * and the adding user's id as KEY/VALUE strings. Errors are logged, not rethrown, and the input is
 * deleted afterwards either way.
 */
package com.zoho.creator.dmo.rowCountSummary.task;

import com.zoho.creator.cassandra.rowCountSummary.RowCountSummaryApi;
import com.zoho.creator.dmo.rowCountSummary.AppRowCountSummary;
import com.zoho.creator.dmo.rowCountSummary.util.RowCountSummaryUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppRowCountSummaryTask extends ZCSystemTask{

	private static final Logger LOGGER = Logger.getLogger(AppRowCountSummaryTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemScheduler) throws Exception {
		LOGGER.log(Level.SEVERE,"[AppRowCountSummaryTask] Account Summary Task started - Schedule");

		Long appId = null;
		UUID summaryId =null;
		Long addedUserId = null;
		try {
			Iterator<Map<String, String>> taskInputIter = zcSystemScheduler.getTaskInput();

			while (taskInputIter.hasNext()) {
				Map<String, String> inputRow = taskInputIter.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				// Only APPID, SUMMARYID and ADDEDUSERID are read and other keys fall through
				// unused; a malformed number or UUID throws into the catch below.
				switch (varName) {
				case "APPID":
					appId = Long.parseLong(varValue);
					break;
				case "SUMMARYID":
					summaryId =UUID.fromString(varValue);
					break;
				case "ADDEDUSERID":
					addedUserId = Long.parseLong(varValue);
					break;
				}
			}
			AppRowCountSummary appRowCountSummary = RowCountSummaryUtil.constructAppRowCountSummary(appId);
			appRowCountSummary.setSummaryId(summaryId);
			appRowCountSummary.setAddedUserId(addedUserId);
			RowCountSummaryApi.getInstance().writeAppRowCountSummary(appRowCountSummary);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"[AppRowCountSummaryTask] :: Exception occurred while creating AppRowCountSummary",e);
		} finally {
			try {
				// Placed in finally so the task input is cleared even when building or writing the
				// summary failed.
				zcSystemScheduler.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"[AppRowCountSummaryTask] :: Exception occurred while removing task input "+e.getMessage(),e);
			}
		}
	}
}
