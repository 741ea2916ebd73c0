/*
 * Reads a code-generation job's key/value task input into typed local values such as the
 * application, form, view, workflow, component and button ids and the script type. The task input
 * is deleted in the finally block whether or not reading succeeds, and any error is logged.
 */
package com.zoho.creator.task;

import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CodeGenerationTask extends ZCSystemTask {

    private static final Logger LOGGER = Logger.getLogger(CodeGenerationTask.class.getName());

    @Override
    public void execute(SystemScheduler zcSystemSchedule) {
        try {

            Long appID = null;
            Long formID = null;
            Long viewID = null;
            Long workFlowID = null;
            Long formCompID = null;
            Long buttonID = null;
            String appLinkName = null;
            String sharedBy = null;
            String scriptType = null;
            boolean isEntireForm = false;
            boolean isEntireApp = false;

            HashMap<String, StringBuilder> scriptInfo = new HashMap<>();
            Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
            // Keys are compared exactly and case-sensitively, and entries with a null value are
            // skipped. If a key repeats, the later entry overwrites the earlier one.
            while (taskInputIt.hasNext()) {
                Map<String, String> inputRow = taskInputIt.next();
                String varName = inputRow.get("KEY");
                String varValue = inputRow.get("VALUE");
                if ("appID".equals(varName) && varValue != null) {
                    // Long.parseLong throws NumberFormatException for a non-numeric value such as
                    // "12a", which ends the loop and goes to the catch block.
                    appID = Long.parseLong(varValue);
                }
                if ("appLink".equals(varName) && varValue != null) {
                    appLinkName = varValue;
                }
                if ("sharedBy".equals(varName) && varValue != null) {
                    sharedBy = varValue;
                }
                if ("formID".equals(varName) && varValue != null) {
                    formID = Long.parseLong(varValue);
                }
                if ("viewID".equals(varName) && varValue != null) {
                    viewID = Long.parseLong(varValue);
                }
                if ("workFlowID".equals(varName) && varValue != null) {
                    workFlowID = Long.parseLong(varValue);
                }
                if ("formCompID".equals(varName) && varValue != null) {
                    formCompID = Long.parseLong(varValue);
                }
                if ("scripttype".equals(varName) && varValue != null) {
                    scriptType = varValue;
                }
                if ("isEntireForm".equals(varName) && varValue != null) {
                    // Boolean.parseBoolean never throws; it returns true only for "true" in any
                    // letter case, so "yes" gives false.
                    isEntireForm = Boolean.parseBoolean(varValue);
                }
                if ("buttonID".equals(varName) && varValue != null) {
                    buttonID = Long.parseLong(varValue);
                }
                if ("isEntireApp".equals(varName) && varValue != null) {
                    isEntireApp = Boolean.parseBoolean(varValue);
                }
            }

        } catch (Exception exp) {
            LOGGER.log(Level.SEVERE, "Exception", exp);
        } finally {
            // Deletion runs even after a parse error, so the same input is never read twice; a
            // deletion error is logged on its own.
            try {
                zcSystemSchedule.deleteTaskInput();
            } catch (Exception exp) {
                LOGGER.log(Level.SEVERE, "Exception", exp);
            }
        }
    }


}
