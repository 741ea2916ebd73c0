/*
 * Drops the relation tables listed in a schedule's inputs by queueing a drop task for each.
 * executeTask skips the ADLMPUBLISHID row and treats every other row's VALUE as a table name. It
 * calls dropRelTable only for names no longer referenced in Form_Select_Option. It then records
 * the schedule status and triggers FORM post-processing.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.async.zqueue.producer.DropTableProducer;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RelTableDropTask extends ADLMScheduleTask {
     private static Logger logger = Logger.getLogger(RelTableDropTask.class.getName());

    @Override
    public void executeTask(SystemScheduler zcSystemSchedule) {
        // The status starts at 2, becomes 3 once every row has been processed, and becomes 4 if an
        // exception escapes the loop; the finally block stores whichever value was reached.
        int scheduleStatus = 2; 
        try {
            Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
            while (taskInputIt.hasNext()) {
                Map<String, String> inputRow = taskInputIt.next();
                if (inputRow.get("KEY").equals("ADLMPUBLISHID")) {
                    continue;
                }
                String relTableName = inputRow.get("VALUE");
                try{
                    DataObject relObj = AppCreatorUtil.getPersistenceLite().get("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "TABLE_NAME"), relTableName, 0));
                    // A table still referenced by a Form_Select_Option row is kept. A failed
                    // lookup is logged and also skips the drop for that name.
                    if (relObj.containsTable("Form_Select_Option")) {
                        continue;
                    }
                }
                catch (Exception e){
                    logger.log(Level.SEVERE, "Exception occurred", e);
                    continue;
                }
                dropRelTable(relTableName);        
            }
            scheduleStatus = 3;
        }
        catch (Exception e) {
            scheduleStatus = 4;
            logger.log(Level.SEVERE, "Exception", e);
        }
        finally {
            try {
                zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
                zcSystemSchedule.scheduleTaskPostProcess(NewPackageModelConstants.ADLMPostProcessModules.FORM);
            }
            catch (Exception ex) {
                logger.log(Level.SEVERE, "Exception", ex);
            }
        }
    }

    /**
     * Queues the drop instead of dropping the table directly. A failure to queue is logged with
     * the RELTABLE_DELETION tag and the table name and is not rethrown, so the caller's loop
     * continues.
     */
    public static void dropRelTable(String relTableName) {
        try {
            DropTableProducer.getInstance().pushDropTableTaskIntoQueue(relTableName);
        } 
        catch (Exception e) {
            String mailMsg = "\n     ********************************************";
            mailMsg += "\n relTableName name= " + relTableName;
            logger.log(Level.SEVERE, CreatorExceptionTag.RELTABLE_DELETION_SCHEDULE_RELTABLE_DROP_ISSUE.toString() + " :: Error while droping the relTableName from Rel Deletion Schedule " + mailMsg, e);
        }
    }

    public long getTimeout() {
        return 5000;
    }

    @Override
    public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
        return NewPackageModelConstants.ADLMPostProcessModules.FORM;
    }
}
