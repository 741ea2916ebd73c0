/*
 * Runs a scheduled LDAP directory sync for one organisation. The task input is read as KEY/VALUE
 * maps to get the org id and whether to track the processing state. The directory is then looked
 * up and, when tracking is on, marked PROCESSING and saved. It is then synced and handed back to
 * DirectoryManager. Errors are logged and not rethrown.
 */
package com.zoho.creator.onpremise.ldap;

import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.task.ZCScheduleTask;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DirectorySync extends ZCScheduleTask {
    private static final Logger LOGGER = Logger.getLogger(DirectorySync.class.getName());

	@Override
	public void execute(ZCScheduler zcScheduler) {
		try {
			Iterator<Map<String, String>> defaultInputs = zcScheduler.getTaskInput();
            // Defaults apply when a key is absent: org 0 and state tracking on. Unknown keys are
            // skipped, and a repeated key keeps its last value.
            long orgId = 0;
            boolean toUpdateProcessState = true;
			while (defaultInputs.hasNext()) {
				Map<String, String> input = defaultInputs.next();
				String variableName = input.get("KEY");
                if ("org.id".equals(variableName)) {
                    orgId = Long.parseLong(input.get("VALUE"));
                } else if ("update.process.state".equals(variableName)) {
                    toUpdateProcessState = Boolean.parseBoolean(input.get("VALUE"));
                }
            }
            Directory directory = DirectoryManager.getInstance().get(orgId);

            // With tracking on, a directory that is already processing is left alone so runs do
            // not overlap. With tracking off, the sync runs regardless and the status is not
            // touched.
            if (directory.getIsProcessing() && toUpdateProcessState) {
                return;
            }

            if (toUpdateProcessState) {
                directory.setStatus(Directory.Status.PROCESSING);
                directory.save();
            }
            try {
                directory.sync();
                DirectoryManager.getInstance().updateDirectory(directory);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Error during LDAP sync", e);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ERROR CREATING SCHEDULER", e);
        }
    }
}
