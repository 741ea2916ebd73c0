/*
 * Scheduled task that maps one app's details to MICS for advanced metrics. It reads APPID,
 * SHAREDBY and LOGINZUID rows from the task input and calls MICSUtil.mapAppDetailsWithMics with
 * the app id. The other two values appear only in the start and end logs. Failures are logged
 * rather than thrown, and the task input is deleted in the finally block.
 */
package com.zoho.creator.task;

import com.zoho.creator.integration.mics.util.MICSUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EnableAdvancedAppMetricsTask extends ZCSystemTask {
    private static final Logger LOGGER = Logger.getLogger(EnableAdvancedAppMetricsTask.class.getName());
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		Long appId = null;
        String sharedBy = "";
        String loginUser = "";

		try {
            Iterator<Map<String, String>> taskInputIter = zcSystemSchedule.getTaskInput();
            while (taskInputIter.hasNext()) {
                Map<String, String> inputRow = taskInputIter.next();
                String key = (String) inputRow.get("KEY");
                String value = (String) inputRow.get("VALUE");
                if (key.equals("APPID")) {
                    appId = Long.parseLong(value);
                } 
                else if(key.equals("SHAREDBY")) {
                    sharedBy = value;
                } 
                else if (key.equals("LOGINZUID")) {
                    loginUser = value;
                } 
            }
            LOGGER.log(Level.INFO, "Starting MICS mapping for schedule - AppId: {0}, SharedBy: {1}, LoginUser: {2}, ScheduleId: {3}", new Object[]{appId, sharedBy, loginUser, zcSystemSchedule.getScheduleId()});
            // A missing APPID row leaves appId null, and that null is still passed here.
            MICSUtil.mapAppDetailsWithMics(appId);
            LOGGER.log(Level.INFO, "Completed MICS mapping for schedule - AppId: {0}, SharedBy: {1}, LoginUser: {2}, ScheduleId: {3}", new Object[]{appId, sharedBy, loginUser, zcSystemSchedule.getScheduleId()});
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while enabling advanced metrics for app", ex);
        } finally {
            try {
                // Runs whether or not the mapping succeeded, and its own failure is only logged.
                zcSystemSchedule.deleteTaskInput();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception occurred while deleting schedule task input", e);
            }
        }
    }

}
