/*
 * Runs as a scheduled system task that builds a row-count summary over a set of apps and writes it
 * through RowCountSummaryApi. The scheduler supplies KEY/VALUE rows, which are parsed into the app
 * id list, the summary id and the adding user's id before RowCountSummaryUtil builds the summary.
 * Any failure is logged rather than rethrown, and the task input is deleted in every case.
 */
package com.zoho.creator.dmo.rowCountSummary.task;

import com.zoho.creator.cassandra.rowCountSummary.RowCountSummaryApi;
import com.zoho.creator.dmo.rowCountSummary.AccountRowCountSummary;
import com.zoho.creator.dmo.rowCountSummary.util.RowCountSummaryUtil;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountRowCountSummaryTask extends ZCSystemTask {
	private static final Logger LOGGER = Logger.getLogger(AccountRowCountSummaryTask.class.getName());
	@Override
	public void execute(SystemScheduler zcSystemScheduler) throws Exception {
	
		LOGGER.log(Level.SEVERE,"[AccountRowCountSummaryTask] Account Summary Task started - Schedule");
		List<Long> appIds = null;
		UUID summaryId =null;
		Long addedUserId = null;
		try {
			Iterator<Map<String, String>> taskInputIter = zcSystemScheduler.getTaskInput();

			while (taskInputIter.hasNext()) {
				Map<String, String> inputRow = taskInputIter.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				// Keys other than these three cases match nothing and are ignored, and a repeated
				// key overwrites the earlier value.
				switch (varName) {
				case "APPIDS":
					// An empty list means all apps of the account
					varValue = varValue.replace("[","");
					varValue = varValue.replace("]","");
					// The value arrives bracketed and comma-space separated: "[12, 34]" becomes
					// "12, 34", is split on ", " and parses to the list [12, 34]; any other
					// separator leaves a piece that Long.parseLong rejects, and the catch below
					// logs it.
					appIds = varValue.isEmpty() ? BackupRestoreUtil.getAllAppIds() : 
						new ArrayList<>(Arrays.asList(Arrays.stream(varValue.split(", ")).mapToLong(Long::parseLong).boxed().toArray(Long[]::new)));
					break;
				case "SUMMARYID":
					summaryId =UUID.fromString(varValue);
					break;
				case "ADDEDUSERID":
					addedUserId = Long.parseLong(varValue);
					break;
				}
			}
			AccountRowCountSummary accountRowCountSummary = RowCountSummaryUtil.constructAccountRowCountSummary(appIds);
			accountRowCountSummary.setSummaryId(summaryId);
			accountRowCountSummary.setAddedUserId(addedUserId);
			RowCountSummaryApi.getInstance().writeAccountRowCountSummary(accountRowCountSummary);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"[AccountRowCountSummaryTask] :: Exception occurred creating AccountRowCountSummary",e);
		} finally {
			try {
				// Sits in finally, so the input rows are removed whether or not the summary was
				// written, and a failure here is only logged.
				zcSystemScheduler.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"[AccountRowCountSummaryTask] :: Exception occurred while removing task input "+e.getMessage(),e);
			}
		}
	}

}
