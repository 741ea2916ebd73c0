/*
 * Runs as a scheduled user task that asks BulkReadManager for the expired bulk-read file ids and
 * deletes them through CreatorFileAPI. Any failure is logged and swallowed, so the scheduled run
 * still ends normally.
 */
package com.zoho.creator.task;

import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.live.report.bulkread.BulkReadManager;
import com.zoho.creator.scheduler.common.ZCScheduler;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BulkReadFileDeletionTask extends ZCUserTask {

  private static final Logger LOGGER = Logger.getLogger(BulkReadFileDeletionTask.class.getName());

  @Override
  public void execute(ZCScheduler zcUserSchedule) {
    dropBulkReadReportFiles();
  }

  private void dropBulkReadReportFiles() {
    try {
      BulkReadManager bulkReadManager = new BulkReadManager();
      List<Long> expiredFileList = bulkReadManager.getExpiredFileList();
      // The whole expired list goes to one deleteFiles call, so the success line is logged only
      // when that call returns without throwing.
      CreatorFileAPI.getInstance().deleteFiles(expiredFileList);
      LOGGER.log(Level.INFO, "Bulk_Read_Job files dropped successfully");
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, " Error occured when dropping expired files", e);
    }
  }

}
