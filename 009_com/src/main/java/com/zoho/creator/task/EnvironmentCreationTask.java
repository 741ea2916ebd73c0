/*
 * Reads the sharer, production app id, login user ZUID and id, and environment link name from the
 * task input. It asks the SandboxBean looked up for that sharer to create a development app, and
 * logs the elapsed time. On failure it logs and rethrows to the scheduler. The task input is
 * deleted in every case.
 */
package com.zoho.creator.task;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EnvironmentCreationTask extends ZCSystemTask {
    private static Logger logger = Logger.getLogger(StageCreationTask.class.getName());
    /**
     * Prefix for the error log lines below.
     */
    private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.ENVCREATION+"_DEVELOPMENT_";

    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {

        Long prodID = null;
        // Captured before input parsing, so reported times include it.
        long startMillis = System.currentTimeMillis();
        String sharedByString = null;
        try {

            Long loginUserZuid = null;
            Long loginUserId = null;
            String environmentLinkName = null;
            @SuppressWarnings("unchecked")
            Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
            while (taskInputIt.hasNext()) {
                Map<String, String> inputRow = taskInputIt.next();
                String varName = inputRow.get("KEY");
                String varValue = inputRow.get("VALUE");
                if (varName.equals("SHAREDBY")) {
                    sharedByString = varValue;
                } else if (varName.equals("PRODUCTIONID")) {
                    // Long.valueOf throws on a non-numeric value; that goes to the catch and is
                    // rethrown.
                    prodID = Long.valueOf(varValue);
                } else if (varName.equals("LOGINUSERZUID")) {
                    loginUserZuid = Long.valueOf(varValue);
                } else if (varName.equals("ENVIRONMENTLINKNAME")) {
                    environmentLinkName = varValue;
                }else if (varName.equals("LOGINUSERID")) {
                    loginUserId = Long.valueOf(varValue);
                }
            }

            logger.log(Level.SEVERE, "EXECUTING DEVELOPMENT ENVIRONMENT CREATION sharedBy -- {0}, APPID -- {1}",
                    new Object[]{sharedByString,prodID});
            // sharedByString is null here when no SHAREDBY row was given.
            SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean", sharedByString);
            sandboxBean.createDevelopmentAppOnEdit(prodID, environmentLinkName, sharedByString, loginUserZuid, loginUserId);
            logger.log(Level.SEVERE, "DEVELOPMENT ENVIRONMENT CREATION COMPLETED SUCCESSFULLY sharedBy -- {0} :: TIME TAKEN = {1} ms",
                        new Object[]{sharedByString,(System.currentTimeMillis() - startMillis)});

        } catch (Exception ex) {
            logger.log(Level.SEVERE, "EXCEPTION IN DEVELOPMENT ENVIRONMENT CREATION sharedBy -- {0} :: TIME TAKEN = {1} ms",
                    new Object[]{sharedByString,(System.currentTimeMillis() - startMillis)});
            logger.log(Level.SEVERE, LOG_TAG+" # Dev. Creation # DC # "+ex, ex);
            // Rethrown after logging; the finally block still deletes the input before the
            // exception leaves.
            throw ex;
        } finally {
            try {
                // Own try so a cleanup failure does not replace the rethrown exception.
                zcSystemSchedule.deleteTaskInput();
            } catch (Exception e1) {
                logger.log(Level.SEVERE,LOG_TAG + e1.getMessage(), e1);
            }
        }
    }
}
