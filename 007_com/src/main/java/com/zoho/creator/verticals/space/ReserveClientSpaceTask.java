/*
 * Scheduled job that carries out one space reservation queued by DataSpaceFactory. execute
 * rebuilds the developer app id, link name and service type from the schedule's key/value input
 * rows, runs ReserveClientSpace.reserveSpace, and in a finally block deletes those input rows
 * whether or not the reservation succeeded.
 */
package com.zoho.creator.verticals.space;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReserveClientSpaceTask extends ZCSystemTask {

    private static final Logger LOGGER = Logger.getLogger(ReserveClientSpaceTask.class.getName());
    /**
     * Defaults kept when an input row is absent: id 0, an empty link name, and a null serviceType.
     */
    long devAppId = 0;
    String prodAppLinkName = "";
    ServiceCreatorUtils.ServiceType serviceType;

    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
        try {
            initDataSpaceInfo(zcSystemSchedule);
            ReserveClientSpace reserveClientSpace = new ReserveClientSpace(devAppId, prodAppLinkName, serviceType);
            Long clientScopeId = reserveClientSpace.reserveSpace();
            LOGGER.log(Level.SEVERE, "[ZCP][SPACE] Add Dataspace Schedule completed sucessfully - Space Id: {0}", clientScopeId);
        } finally {
            // Runs after success or failure; an exception from the reservation still propagates
            // once the rows are deleted.
            deleteScheduleEntry(zcSystemSchedule.getScheduleId());
        }
    }

    private void initDataSpaceInfo(SystemScheduler zcSystemSchedule) throws Exception {
        Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
        while (taskInputIt.hasNext()){
            Map<String, String> inputRow = taskInputIt.next();
            String varName = inputRow.get("KEY"), varValue = inputRow.get("VALUE");
            if (varName.equals("DEVAPPID")) {
                devAppId = Long.parseLong(varValue);
            }
            if (varName.equals("SERVICETYPE")) {
                // Any value other than "PRODUCTION" becomes STAGE, mirroring the encoding in
                // DataSpaceFactory.initSpaceCreation.
                serviceType = varValue.equals("PRODUCTION") ? ServiceCreatorUtils.ServiceType.PRODUCTION : ServiceCreatorUtils.ServiceType.STAGE;
            }
            if (varName.equals("DEVAPPLINKNAME")) {
                prodAppLinkName = varValue;
            }
        }
    }

    /**
     * Removes every Scheduler_Task_Input row whose SCHEDULE_ID matches; failures are logged and
     * swallowed so that, when called from execute's finally block, they never replace the
     * reservation's own exception.
     */
    public void deleteScheduleEntry(Long scheduleID) {
        try {
            String tableName = "Scheduler_Task_Input";
            String columnName = "SCHEDULE_ID";
            Column col = new Column(tableName, columnName);
            Criteria cri = ZCCriteria.get(col, scheduleID, 0);
            AppCreatorUtil.getNoTransactionPersistence().delete(cri);
            LOGGER.log(Level.INFO, "[ZCP][INFO] schedule entry deleted for scheduleId - {0}", scheduleID);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP] DELETE SCHEDULE ENTRY - ERROR :: Problem while deleting the schedule entry", e);
        }
    }
}
