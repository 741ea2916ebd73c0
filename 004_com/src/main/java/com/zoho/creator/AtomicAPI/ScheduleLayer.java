/*
 * Populates each post-process module's schedules only when the context's trigger level is SERIES
 * or MODULELEVEL and the queue holds schedules. When visible schedules exist and a finisher
 * schedule is configured, it first creates one finisher task whose inputs list every app id with
 * schedules, and records that task's id in AppScriptUtil. Any failure reverts the whole queue
 * through the revert handler and is rethrown.
 */
package com.zoho.creator.AtomicAPI;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

/**
 * populates the schedules of every post process module when the schedule trigger level
 * is SERIES or MODULELEVEL, on failure the changes are reverted
 * 
 */
public class ScheduleLayer extends AAPIChain {

	private static Logger logger = Logger.getLogger(ScheduleLayer.class.getName());
	private static final String FEATURE_TAG = "_SCHEDULE_LAYER_";

	@Override
	public boolean execute(Context inputContext) throws ADLMEngineException {
		AAPIBaseContext popContext = (AAPIBaseContext) inputContext;
		PostProcessQueue ppQ = popContext.getRevertHandler().getPostProcessQ();
		try {
			if ((popContext.getScheduleTriggerLevel().equals(AAPIBaseContext.ScheduleTriggerLevel.SERIES)||popContext.getScheduleTriggerLevel().equals(AAPIBaseContext.ScheduleTriggerLevel.MODULELEVEL)) && ppQ.hasSchedules()) {
				/* finisher schedule carrying the ids of the apps with schedules */
				if (ppQ.hasVisibleSchedules() && popContext.isFinisherScheduleConfigured()) {
					FinisherScheduleConfig finisherScheduleConfig = popContext.getFinisherScheduleConfigured();
					SystemScheduler zcSystemSchedule = finisherScheduleConfig.getZcSystemSchedule();
					// Each app id becomes one LONG input named from the id; for example, app 42
					// gives input "APP_42" with value "42".
					for (Long appId : ppQ.getAppIdswithSchedule()) {
						// adding creatorApplicationId as scheduleInput
						String pkgVarName = "APP_" + appId;
						zcSystemSchedule.addScheduleInput(pkgVarName, "LONG", String.valueOf(appId));
					}
					zcSystemSchedule.setTxnTimeOut(1800);
					Long scheduleId = zcSystemSchedule.createScheduleTaskInput(finisherScheduleConfig.getTaskName(), finisherScheduleConfig.getExecTime());
					// The id is kept in AppScriptUtil rather than in the context.
					AppScriptUtil.adlmPublishScheduleId.set(scheduleId);
				}
				// A failure in one module stops the loop; it is wrapped in RuntimeException
				// because the lambda cannot throw checked exceptions, and the outer catch then
				// reverts.
				ppQ.getPostProcessData().forEach((comp, metaObj) -> {
					try {
						comp.getPostInsProcessor().populateSchedules(metaObj);
					} catch (Exception e) {
						logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + FEATURE_TAG + ":::" + "Error in Installation ScheduleLayer populateSchedules for Comptype " + comp.name() + ":::", e.getMessage());
						throw new RuntimeException(e);
					}
				});
			}
		} catch (InstallationException e) {
			// Revert runs before logging and rethrowing, so the queue's changes are undone before
			// the error leaves this layer.
			popContext.getRevertHandler().revert(popContext.getDataLoader());
			logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + FEATURE_TAG + ":::" + "InstallationException in ScheduleLayer :::", e.getMessage());
			throw e;
		} catch (Exception e) {
			popContext.getRevertHandler().revert(popContext.getDataLoader());
			logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + FEATURE_TAG + ":::" + "Error in Installation ScheduleLayer :::", e.getMessage());
			throw new RuntimeException(e);
		}
		// Returns false so the engine's chain goes on to the next command.
		return false;
	}

}
