/*
 * Runs one bulk-read export schedule. It reads the job id and record cursor from the schedule's
 * key/value task input, then has BulkReadReport generate the file for that job. The task input is
 * deleted in the finally block whether or not generation succeeds, so each schedule entry is
 * processed once.
 */
package com.zoho.creator.task;

import com.zoho.creator.live.report.bulkread.BulkReadReport;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BulkReadTask extends ZCSystemTask {

  private static final Logger LOGGER = Logger.getLogger(BulkReadTask.class.getName());

  @Override
  public void execute(SystemScheduler zcSystemSchedule) throws Exception {

    Long scheduleId = zcSystemSchedule.getScheduleId();
    Long jobId = null;
    String recordCursor = null;

    try {

      Iterator<Map<String, String>> taskInputItr = zcSystemSchedule.getTaskInput();
      // Keys other than ZR_JOB_ID and ZR_RECORD_CURSOR are ignored. For a repeated key, the last
      // value wins, and recordCursor stays null when no cursor entry exists.
      while (taskInputItr.hasNext()) {
        Map<String, String> inputEntry = taskInputItr.next();
        String key = inputEntry.get("KEY");
        String value = inputEntry.get("VALUE");
        switch (key) {
          case "ZR_JOB_ID":
            jobId = Long.parseLong(value);
            break;
          case "ZR_RECORD_CURSOR":
            recordCursor = value;
            break;
        }
      }

      LOGGER.log(Level.SEVERE, "Bulk Read Scheule Execution Started :::: ScheduleId :::: {0} :::: JobId :::: {1}", new Object[] { scheduleId.toString(), jobId.toString() });
      BulkReadReport reader;
      // The schedule id, job id and cursor together identify the batch, and generateFile does the
      // actual export.
      reader = new BulkReadReport(scheduleId, jobId, recordCursor);
      reader.generateFile();

    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception in executing Bulk read schedule ::::: ", e);
    } finally {
      try {
        // Deletion errors are logged separately so they cannot replace the logging of a generation
        // failure.
        zcSystemSchedule.deleteTaskInput();
      } catch (Exception e) {
        LOGGER.log(Level.SEVERE, "Exception when deleting Bulk read schedule entry ::::: ", e);
      }
    }

  }

}
