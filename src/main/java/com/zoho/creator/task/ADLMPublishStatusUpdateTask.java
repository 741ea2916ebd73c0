/*
 * A scheduled task that finishes a publish by clearing status entries, unlocking live mode and
 * notifying users, driven by key-value task input. It marks the schedule IN_PROGRESS, collects the
 * inputs, and branches on the requested Action and on the operation stored in the publish info. A
 * live-mode-only action takes a short path and hands the schedule to post-processing. Other
 * actions end by deleting this app group's schedules. The final status (SUCCESS or ERROR) decides
 * in the finally block whether the task input is deleted or post-processed.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogDBNotifier;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogWMSNotifier;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.Logging.ServiceLogDBNotifier;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.ADLMScheduleUtil;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * <p>
 * ADLMPublishStatusUpdateTask runs after a publish operation has completed. It clears the installation status
 * entries of the apps, unlocks their live mode where the action requires it, sends the WMS update and the
 * success mail, and removes the related schedules.
 * </p>
 */
public class ADLMPublishStatusUpdateTask extends ADLMScheduleTask {

    private static Logger logger = Logger.getLogger(ADLMPublishStatusUpdateTask.class.getName());

    /**
     * Each constant carries the integer stored under the ACTION task-input key, and getAction maps
     * that integer back to its constant.
     */
    public enum Action {
        UNLOCK_LIVE_MODE(1),
        UNLOCK_ENVIRONMENT(2),
        UNLOCK_LIVE_MODE_AND_ENVIRONMENT(3);

        private final int value;

        Action(int value) {
            this.value = value;
        }

        /**
         * <p>
         * Gets the appropriate {@linkplain Action} instance for the given <i>action value</i>
         * </p>
         *
         * @param actionValue
         *            the action identifier
         * @return the {@linkplain Action} instance based upon the <i>action identifier</i>
         */
        public static Action getAction(int actionValue) {
            for (Action action : values()) {
                if (action.value == actionValue) {
                    return action;
                }
            }
            // An unmatched value such as 4 yields null. A null action then follows the same path
            // as UNLOCK_LIVE_MODE_AND_ENVIRONMENT, since it equals neither of the other two
            // constants.
            return null;
        }

        public int getValue() {
            return value;
        }
    }

    @Override
    public void executeTask(SystemScheduler zcSystemSchedule) {

        String sharedBy = null;
        long initiatedMillis = 0l;
        Long loginuserid = null;
        Long previousAdlmScheduleId = null;
        String loginuserZUId = null;

        // This default holds when the input has no ACTION key.
        Action action = Action.UNLOCK_LIVE_MODE_AND_ENVIRONMENT;

        try {
            zcSystemSchedule.setAppScheduleStatus(AppPublishSystemSchedule.Status.IN_PROGRESS.getValue());

            // APP_ values go into the inherited app-id collection, which every later step reads. A
            // non-numeric INITIATED_MILLIS or ACTION value throws here and ends in the ERROR
            // status.
            Iterator<Map<String, String>> keyValueIterator = zcSystemSchedule.getTaskInput();
            while (keyValueIterator.hasNext()) {
                Map<String, String> keyVal = keyValueIterator.next();
                String textKey = keyVal.get("KEY");
                String textValue = keyVal.get("VALUE");
                if (textKey.equals("SHAREDBY")) {
                    sharedBy = textValue;
                } else if (textKey.equals("LOGINUSERZUID")) {
                    loginuserZUId = textValue;
                } else if (textKey.equals("INITIATED_MILLIS")){
                	initiatedMillis = Long.parseLong(textValue);
                } else if (textKey.startsWith("APP_")) {
                    getAppIds().add(Long.valueOf(textValue));
                } else if (textKey.equals("ACTION")) {
                    action = Action.getAction(Integer.parseInt(textValue));
                } else if (textKey.equals("ADLMPUBLISHID")) {
                    previousAdlmScheduleId = Long.valueOf(textValue);
                }
            }

            logger.log(Level.SEVERE, "UPDATING DATA MIGRATION STATUS :: Action = {0} - App_IDs = {1}", new Object[] { action, getAppIds() });
            // This short path resolves no user, clears no status entries and deletes no schedules.
            // Because the status is already SUCCESS, finally sends the schedule to post-processing
            // instead of deleting its input.
            if (action == Action.UNLOCK_LIVE_MODE) {
                EnvironmentLockAPI.unlockAppLiveMode(getAppIds());
                zcSystemSchedule.setAppScheduleStatus(AppPublishSystemSchedule.Status.SUCCESS.getValue());
                sendWMS(sharedBy, loginuserZUId, EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS);
                return;
            }

            // A missing LOGINUSERZUID makes Long.valueOf throw, which ends the task with ERROR.
            loginuserid = AppCreatorUtil.getCurrentUserId(Long.valueOf(loginuserZUId));
            JSONObject info = ADLMScheduleUtil.getPublishInfo(getAppIds());
            // A service publish only clears its status entries: there is no live-mode unlock, no
            // WMS update and no mail.
            if (info.has("operation") && info.getInt("operation") == LoggingEngine.Operation.SERVICE_PUBLISH.getIntValue()) {
                ServiceLogDBNotifier dbNotifier = new ServiceLogDBNotifier(loginuserid, null);
                dbNotifier.clearInstallationStatusEntries(getAppIds());
            } else {
                // The mail values are gathered while the installation status entries still exist,
                // ahead of the clear that follows.
                HashMap<String, Object> emailInputValues = ADLMScheduleUtil.loadMigrationStatusMailInitialValues(getAppIds(), sharedBy, info);
                ADLMLogDBNotifier dbNotifier = new ADLMLogDBNotifier(loginuserid);
                dbNotifier.clearInstallationStatusEntries(getAppIds());
                // UNLOCK_ENVIRONMENT keeps live mode locked; both UNLOCK_LIVE_MODE_AND_ENVIRONMENT
                // and a null action unlock it.
                if (action != Action.UNLOCK_ENVIRONMENT) {
                    EnvironmentLockAPI.unlockAppLiveMode(getAppIds());
                }
                sendWMS(sharedBy, loginuserZUId, EnvironmentUtil.ProgressInfo.PUBLISHED);
                ADLMScheduleUtil.sendSuccessMail(emailInputValues);
            }

            // The earlier publish schedule's input is deleted by its id, separately from this
            // schedule's own input, which finally handles.
            if (previousAdlmScheduleId != null) {
                SystemScheduler.deleteTaskInput(previousAdlmScheduleId);
            }

            SystemScheduler sysScheduler = SystemScheduler.getInstance();

            sysScheduler.deleteAppsSchedules(getAppIds());
            zcSystemSchedule.setAppScheduleStatus(AppPublishSystemSchedule.Status.SUCCESS.getValue());

            // If INITIATED_MILLIS was absent it stays 0, so the logged duration is the whole
            // current epoch time.
            logger.log(Level.SEVERE,"ADLM INFO :: Total Time in Maintenance Mode = {0}",ADLMLogUtil.getTimeInWords((System.currentTimeMillis() - initiatedMillis)));
        } catch (Throwable excp) {
            // Throwable is caught so that even errors record the ERROR status before being
            // rethrown wrapped in RuntimeException.
            zcSystemSchedule.setAppScheduleStatus(AppPublishSystemSchedule.Status.ERROR.getValue());
            logger.log(Level.SEVERE, "Exception occurred in ADLMPublishStatusUpdateTask Schedule", excp);
            throw new RuntimeException(excp);
        } finally {
            try {
                // Only a SUCCESS status triggers cleanup, so the input of a failed run is kept.
                // Exceptions here are logged and not rethrown.
                if (zcSystemSchedule.getAppScheduleStatus() == AppPublishSystemSchedule.Status.SUCCESS.getValue()) {
                    if (action != Action.UNLOCK_LIVE_MODE) {
                        zcSystemSchedule.deleteTaskInput();
                    } else {
                        zcSystemSchedule.scheduleTaskPostProcess(getCurrentModule());
                    }
                }
            } catch (Exception exe) {
                logger.log(Level.SEVERE, exe.getMessage(), exe);
            }
        }
    }

    @Override
    public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
        return NewPackageModelConstants.ADLMPostProcessModules.ADLMSCHEDULE;
    }

    /**
     * Notification failures are only logged, so they never change the schedule status or stop the
     * mail and schedule cleanup that follow.
     */
    private void sendWMS(String sharedBy, String loginuserZUId, EnvironmentUtil.ProgressInfo progressInfo) {
        try {
            ADLMLogWMSNotifier notifier = new ADLMLogWMSNotifier(sharedBy, loginuserZUId);
            notifier.onFinalSuccessUpdate(ADLMScheduleUtil.getMessageTemplateJSON(getAppIds()), ADLMScheduleUtil.getAppsMap(getAppIds(), progressInfo));
        } catch (Exception exception) {
            logger.log(Level.SEVERE, "Error in sending WMS update post migration", exception);
        }
    }
}
