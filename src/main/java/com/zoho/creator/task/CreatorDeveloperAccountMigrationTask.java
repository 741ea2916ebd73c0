/*
 * Runs a scheduled developer-account migration for one owner space. It reads the space id and two
 * flags from the task input rows and passes them to ZohoCreatorBean.migrateDeveloperAccount. Any
 * failure is rethrown, and the input rows are deleted in every outcome.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CreatorDeveloperAccountMigrationTask extends ZCSystemTask {

    private static Logger logger = Logger.getLogger(CreatorDeveloperAccountMigrationTask.class.getName());

    @Override
    public void execute(SystemScheduler zcSystemSchedule) {
        String ownerSpaceId = null;
        // Both flags default to false; Boolean.parseBoolean returns true only for "true" in any
        // letter case, so a missing or misspelled row keeps false.
        boolean isScreenShotsIncluded = false;
        boolean publish_apps = false;
        try {
            Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
            while (taskInputIt.hasNext()) {
                Map<String, String> inputRow = taskInputIt.next();
                String varName = inputRow.get("KEY");
                String varValue = inputRow.get("VALUE");

                if (varName.equals("OWNERSPACEID")) {
                    ownerSpaceId = varValue;
                } else if(varName.equals("ISSCREENSHOTSINCLUDED")) {
                    isScreenShotsIncluded = Boolean.parseBoolean(varValue);
                } else if(varName.equals("PUBLISH_APPS")) {
                    publish_apps = Boolean.parseBoolean(varValue);
                }
            }
            // ownerSpaceId is also the second argument of the bean lookup, and it stays null if no
            // OWNERSPACEID row was sent.
            ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", ownerSpaceId);
            zcBean.migrateDeveloperAccount(ownerSpaceId, isScreenShotsIncluded, publish_apps);

        } catch (Throwable excp) {
            logger.log(Level.SEVERE, "Error occured while migrating to creator developer account", excp);
            // Any failure, Errors included, is logged and rethrown as a RuntimeException; the
            // finally block still clears the task input.
            throw new RuntimeException(excp);
        } finally {
            try {
                zcSystemSchedule.deleteTaskInput();
            } catch (Exception e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }
}
