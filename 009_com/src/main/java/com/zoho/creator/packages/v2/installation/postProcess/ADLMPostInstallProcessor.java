/*
 * Post-install processor whose only active step is scheduling. Every layer and revert method does
 * nothing, and hasSchedules reports true for any app set. triggerSchedule queues one
 * publish-status update job on the shared system scheduler, using the schedule id held in
 * AppScriptUtil.adlmPublishScheduleId rather than anything derived from appIds.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashMap;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ADLMPostInstallProcessor implements PostInstallationProcessor {
    private static final Logger LOGGER = Logger.getLogger(ADLMPostInstallProcessor.class.getName());

    @Override
    public void executeIntegrationLayer(Object ppCompMeta) throws Exception {
        return;
    }

    @Override
    public void executeDataLayer(Object ppCompMeta) throws Exception {
        return;
    }

    @Override
    public void revert(Object ppCompMeta, HashMap<Long, JSONObject> stateMaintenanceData) {
    }

    @Override
    public boolean hasSchedules(Set<Long> appIds) {
        // Returns true whatever appIds holds, including an empty set, so a caller that checks this
        // before triggering will always go on to triggerSchedule.
        return true ;
    }

    @Override
    public void populateSchedules(Object ppCompMeta) throws Exception {

    }

    @Override
    public void triggerSchedule(Set<Long> appIds) {
        try {
            SystemScheduler sysScheduler = SystemScheduler.getInstance();
            // The ADLM flag is set on the singleton before createJob, so it is already in effect
            // when the job is created; the job is set to run about one second after now.
            sysScheduler.setADLMScheduleTask(true);
            sysScheduler.createJob(AppScriptUtil.adlmPublishScheduleId.get(),"ADLMPublishStatusUpdateTask","com.zoho.creator.task.ADLMPublishStatusUpdateTask",System.currentTimeMillis() + 1000L);    
        } catch (Exception e) {
            // Failures are logged and swallowed, so the caller gets no signal that the job was not
            // created.
            LOGGER.log(Level.SEVERE, "Error in ADLMPostInstallProcessor triggerSchedule::::", e);
        }
        
    }

    @Override
    public void executeNonReversibleLayer(Object ppCompMeta){

    }

    @Override
    public void getScheduleMigrationData(PublishScheduleData pubScheduleData){

    }
}
