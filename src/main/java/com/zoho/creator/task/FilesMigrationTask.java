/*
 * Scheduled task that moves an application's files between scopes: APPID, FROM_SCOPE and TO_SCOPE
 * are read from the task inputs and handed to FilesMigrator, whose migrate call does the work, and
 * any error is logged with all three values.
 */
package com.zoho.creator.task;

import com.zoho.creator.account.migration.FilesMigrator;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FilesMigrationTask extends ZCSystemTask {
    private static final Logger LOGGER = Logger.getLogger(FilesMigrationTask.class.getName()); 

    @Override
    public void execute(SystemScheduler zcSystemSchedule) {
        // Declared outside the try so the catch can log whatever was parsed; a key absent from the
        // inputs leaves its value null.
        Long appId = null;
        Long fromScope = null;
        Long toScope = null;
        try {
            for (Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput(); taskInputIt.hasNext();) {
                Map<String, String> inputRow = taskInputIt.next();
                String varName = inputRow.get("KEY");
                String varValue = inputRow.get("VALUE");
                if ("APPID".equals(varName)) {
                    appId = Long.parseLong(varValue);
                } else if ("FROM_SCOPE".equals(varName)) {
                    fromScope = Long.parseLong(varValue);
                } else if ("TO_SCOPE".equals(varName)) {
                    toScope = Long.parseLong(varValue);
                }
            }

            // getInstance takes the destination scope before the source scope.
            FilesMigrator fileMigrator = FilesMigrator.getInstance(appId, toScope, fromScope);
            fileMigrator.migrate();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "FILES MIGRATION ---Exception in scheduled files migration--- APPID:" + appId
                    + " FROM_SCOPE:" + fromScope + " TO_SCOPE:"+ toScope, e);
        }
    }
}
