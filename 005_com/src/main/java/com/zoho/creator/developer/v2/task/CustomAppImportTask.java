/*
 * Runs a scheduled custom app import. It reads the schedule's KEY/VALUE inputs, looks up the
 * ServiceCreatorBean for the client scope, and calls its importCustomAppForClient with the
 * developer scope, app link name, target environment and user. Failures are logged and rethrown.
 * In every case the finally block then removes the Scheduler_Task_Input rows for this schedule id.
 */
package com.zoho.creator.developer.v2.task;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomAppImportTask extends ZCSystemTask {
    private static final Logger LOGGER = Logger.getLogger(CustomAppImportTask.class.getName());
    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
        try {
            Long clientScopeId = null;
            Long devScopeId = null;
            String appLinkName = "";
            Long targetEnvId = null;
            Long loginUserZUID = null;
            // Each input is one map with a KEY and a VALUE. Unknown keys are skipped, and an
            // absent key leaves its variable null, while APP_LINK_NAME stays empty. A null KEY
            // makes the switch throw NullPointerException, and a non-numeric id value makes
            // Long.parseLong throw.
            Iterator<Map<String, String>> taskInput = zcSystemSchedule.getTaskInput();
            while (taskInput.hasNext()) {
                Map<String, String> taskInputMap = taskInput.next();
                String key = taskInputMap.get("KEY");
                String value = taskInputMap.get("VALUE");
                switch (key) {
                    case "CLIENT_SCOPE_ID":
                        clientScopeId = Long.parseLong(value);
                        break;
                    case "DEV_SCOPE_ID":
                        devScopeId = Long.parseLong(value);
                        break;
                    case "APP_LINK_NAME":
                        appLinkName = value;
                        break;
                    case "TARGET_ENV_ID":
                        targetEnvId = Long.parseLong(value);
                        break;
                    case "LOGIN_USER_ZUID":
                        loginUserZUID = Long.parseLong(value);
                        break;
                    default:
                        break;
                }
            }
            ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", String.valueOf(clientScopeId));
            clientSCBean.importCustomAppForClient(clientScopeId, devScopeId, appLinkName, targetEnvId, loginUserZUID);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in CustomAppImportTask", e);
            throw e;
        } catch (Throwable t) {
            LOGGER.log(Level.SEVERE, "Exception in CustomAppImportTask", t);
            throw new Exception(t);
        } finally {
            // Runs after success or failure, so the inputs are removed whether or not the import
            // went through.
            deleteScheduleEntry(zcSystemSchedule.getScheduleId());
        }
    }

    /**
     * Exceptions from the delete are only logged, so they do not replace the exception that
     * execute is rethrowing.
     */
    public void deleteScheduleEntry(long scheduleId) {
        try {
            Criteria cri = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, 0);
            AppCreatorUtil.getNoTransactionPersistence().delete(cri);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in CustomAppImportTask", e);
        }
    }
}
