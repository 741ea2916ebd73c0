/*
 * Scheduled task that deletes one stored file: it reads FILENAME and SCOPEID from the task inputs,
 * deletes "/" + FILENAME through CreatorFileAPI and logs any failure.
 */
package com.zoho.creator.task;

import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileDeletionTask extends ZCSystemTask {
	private static Logger logger = Logger.getLogger(FileDeletionTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		try {
			String fileName = "";
			Long scopeId = 0L;
			for (Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput(); taskInputIt
					.hasNext();) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");

				if (varName.equals("FILENAME")) {
					fileName = varValue;
				} else if (varName.equals("SCOPEID")) {
					// A non-numeric SCOPEID throws here, so the file is not deleted.
					scopeId = Long.parseLong(varValue);
				}
			}

			CreatorFileAPI fileAPI = CreatorFileAPI.getInstance();
			fileAPI.deleteFile("/" + fileName);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		} finally {
			try {
				// Task inputs are removed in finally, whether or not the deletion succeeded.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}

	}
}
