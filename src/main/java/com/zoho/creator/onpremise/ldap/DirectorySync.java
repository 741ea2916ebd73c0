/*
 * Scheduled task that re-syncs one org's LDAP directory. Task inputs come as KEY/VALUE rows:
 * "org.id" picks the directory, and "update.process.state", true by default, decides whether the
 * run checks and sets the PROCESSING status. After a successful sync,
 * DirectoryManager.updateDirectory saves the directory and refreshes the cache.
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
      long orgId = 0;
      boolean toUpdateProcessState = true;
      // Unknown keys are ignored; a missing org.id leaves 0.
      while (defaultInputs.hasNext()) {
        Map<String, String> input = defaultInputs.next();
        String variableName = input.get("KEY");
        if("org.id".equals(variableName)) {
          orgId = Long.parseLong(input.get("VALUE"));
        } else if ("update.process.state".equals(variableName)) {
          toUpdateProcessState = Boolean.parseBoolean(input.get("VALUE"));
        }
      }
      Directory directory = DirectoryManager.getInstance().get(orgId);
      // A run that updates state is skipped while the directory is already processing; with the
      // flag false the sync runs regardless and the status is left as is. If no directory is
      // cached for the id, this line throws and the outer catch logs it.
      if(directory.getIsProcessing() && toUpdateProcessState) {
        return;
      }
      if(toUpdateProcessState) {
        directory.setStatus(Directory.Status.PROCESSING);
        directory.save();
      }
      try {
        directory.sync();
        // Reached only if sync did not throw, so a failed sync is logged and not written back.
        DirectoryManager.getInstance().updateDirectory(directory);
      }catch(Exception e) {
        LOGGER.log(Level.SEVERE, "Error during LDAP sync", e);
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "ERROR FETCHING TASK INPUT FOR DIRECTORY SYNC", e);
    }
  }
}
