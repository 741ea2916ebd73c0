/*
 * When the post-process queue holds schedules, this layer creates one system schedule task,
 * ADLMPublishStatusUpdateTask, and then lets each queued component register its own schedules. The
 * task's inputs are the developer scope ID and login user ZUID when they are present, plus one
 * APP_<id> entry per application with schedules. The created schedule ID is stored in
 * AppScriptUtil.adlmPublishScheduleId, where other code can read it. Any failure reverts the
 * installation through the revert handler before the exception is rethrown. Returning false lets
 * the chain continue.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class ScheduleLayer extends InstallationLayer {
    private static Logger logger = Logger.getLogger(ScheduleLayer.class.getName());
    private static final String FEATURE_TAG = "_SCHEDULE_LAYER_";

    @Override
    public boolean execute(Context inputContext) throws ADLMEngineException {
        InstallerContext installerContext = (InstallerContext) inputContext;
        
        PostProcessQueue ppQ = installerContext.getRevertHandler().getPostProcessQ();
        
        try {
            if (ppQ.hasSchedules()) {
                // The task fires one second after creation: created at T ms, it runs at T+1000.
                long execTime = System.currentTimeMillis() + 1000;
                SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
                // These three arrays are parallel, so index i of varName, varType and varValue
                // describes one input. A null value skips that input; for example, a missing scope
                // ID means no SHAREDBY input is added.
                String[] varName = {"SHAREDBY", "LOGINUSERZUID"};
                String[] varType = {"STRING", "LONG"};
                Object[] varValue = {installerContext.getInstallBatch().getDeveloperScopeId(), installerContext.getInstallBatch().getLoginUserZUID()};

                for (int i = 0; i < varName.length; i++) {
                    if (varValue[i] != null) {
                        zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));

                    }
                }
                for (Long appId : ppQ.getAppIdswithSchedule()) {
                    // Each app gets its own key. For example, appId 42 becomes input APP_42 of
                    // type LONG with value "42".
                    String pkgVarName = "APP_" + appId;
                    zcSystemSchedule.addScheduleInput(pkgVarName, "LONG", String.valueOf(appId));
                }
                zcSystemSchedule.setTxnTimeOut(1800);
                Long scheduleId = zcSystemSchedule.createScheduleTaskInput("ADLMPublishStatusUpdateTask", execTime);
                // The task ID is published here so that code running later can find the
                // publish-status task.
                AppScriptUtil.adlmPublishScheduleId.set(scheduleId);
                // populateSchedules runs for every queued component, not only for those with
                // schedules. A failure is logged with the component name and wrapped in
                // RuntimeException, because the lambda cannot throw checked exceptions. That
                // wrapped exception reaches the generic catch below, which reverts.
                ppQ.getPostProcessData().forEach((comp, metaObj) -> {
                    try {
                        comp.getPostInsProcessor().populateSchedules(metaObj);
                    }
                    catch (Exception e1) {
                        logger.log(
                            Level.SEVERE,
                            new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC)
                                .append(FEATURE_TAG)
                                .append(":::Error in Installation ScheduleLayer populateSchedules for Comptype ")
                                .append(comp.name())
                                .append(":::")
                                .toString(),
                            e1
                        );
                        throw new RuntimeException(e1);
                    }
                });
            }

            return false; 
        } 
        catch (InstallationException e) {
			// Revert runs before logging and rethrowing, so the installation is rolled back
			// whatever the caller does next. This exception is rethrown unchanged, so callers can
			// still catch it by type.
			installerContext.getRevertHandler().revert();
            logger.log(
                Level.SEVERE,
                new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC)
                    .append(FEATURE_TAG)
                    .append(":::InstallationException in ScheduleLayer :::")
                    .toString(),
                e
            );

                throw e;
        }
        catch (Exception e) {
            // All other failures, including wrapped populateSchedules errors, are reverted and
            // rethrown inside a RuntimeException.
            installerContext.getRevertHandler().revert();
            logger.log(
                Level.SEVERE,
                new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC)
                    .append(FEATURE_TAG)
                    .append(":::Error in Installation ScheduleLayer :::")
                    .toString(),
                e
            );
            throw new RuntimeException(e);        
        }
    }

}
