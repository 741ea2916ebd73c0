/*
 * Fires the publish-status-update job after install; all other lifecycle hooks do nothing.
 * hasSchedules returns true for any app set, including an empty one.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashMap;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ADLMPostInstallProcessor implements PostInstallationProcessor {

    @Override
    public void executeIntegrationLayer(Object ppCompMeta, DataLoader dataLdr) throws Exception {
      

    }

    @Override
    public void executeDataLayer(Object ppCompMeta) throws Exception {
        

    }

    @Override
    public void executeNonReversibleLayer(Object ppCompMeta) {
        

    }

    @Override
    public void revert(Object ppCompMeta, HashMap<Long, JSONObject> stateMaintenanceData, DataLoader dataLdr) {
       

    }
    private static final Logger LOGGER = java.util.logging.Logger.getLogger(ADLMPostInstallProcessor.class.getName());

    @Override
    public boolean hasSchedules(Set<Long> appIds) {
        return true;
    }

    @Override
    public void populateSchedules(Object ppCompMeta) throws Exception {
      

    }

    @Override
    public void triggerSchedule(Set<Long> appIds, long timeForScheduleOffset) {
        try {
            // The job takes its schedule id from AppScriptUtil.adlmPublishScheduleId, read at call
            // time. The app ids are ignored, and the job runs at the current time plus the given
            // offset in milliseconds.
            SystemScheduler sysScheduler = SystemScheduler.getInstance();
            sysScheduler.setADLMScheduleTask(true);
            sysScheduler.createJob(AppScriptUtil.adlmPublishScheduleId.get(), "ADLMPublishStatusUpdateTask", "com.zoho.creator.task.ADLMPublishStatusUpdateTask", System.currentTimeMillis() + timeForScheduleOffset);
        } catch (Exception e) {
            // Any failure is logged with its exception and not rethrown, so the caller goes on
            // without the job.
            LOGGER.log(Level.SEVERE, "Error in ADLMPostInstallProcessor triggerSchedule::::", e);
        }
    }

    @Override
    public void triggerAllSchedules(Set<Long> appIds, long timeForScheduleOffset) {
      

    }

    @Override
    public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {
       

    }

}
