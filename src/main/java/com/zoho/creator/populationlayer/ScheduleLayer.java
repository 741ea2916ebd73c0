/*
 * Populates component schedules after the data layer, but only when the context's trigger level is
 * SERIES or MODULELEVEL and the queue reports schedules; under the default PARALLEL it does
 * nothing. When visible schedules exist and a finisher config is set, it first creates one
 * finisher task whose inputs list every app with schedules. Any failure rolls back the
 * installation, is logged and propagates.
 */
package com.zoho.creator.populationlayer;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class ScheduleLayer extends PopulatorChain{
	private static Logger logger = Logger.getLogger(ScheduleLayer.class.getName());
	private static final String FEATURE_TAG = "_SCHEDULE_LAYER_";

	@Override
	public boolean execute(Context inputContext) throws ADLMEngineException{
		PopulationContext popContext = (PopulationContext) inputContext;
		PostProcessQueue ppQ = popContext.getRevertHandler().getPostProcessQ();
		try{
			if((popContext.getScheduleTriggerLevel().equals(PopulationContext.ScheduleTriggerLevel.SERIES)||popContext.getScheduleTriggerLevel().equals(PopulationContext.ScheduleTriggerLevel.MODULELEVEL))&&ppQ.hasSchedules()){
				if(ppQ.hasVisibleSchedules()&&popContext.isFinisherScheduleConfigured()){
					FinisherScheduleConfig finisherScheduleConfig = popContext.getFinisherScheduleConfigured();
					SystemScheduler zcSystemSchedule = finisherScheduleConfig.getZcSystemSchedule();
					for(Long appId:ppQ.getAppIdswithSchedule()){
						// Each app becomes one LONG input named by its id: app 42 gives input
						// APP_42 with value "42".
						String pkgVarName = "APP_"+appId;
						zcSystemSchedule.addScheduleInput(pkgVarName,"LONG",String.valueOf(appId));
					}
					zcSystemSchedule.setTxnTimeOut(1800);
					// The task is created before any component schedule is populated, so it exists
					// even if a component then fails.
					Long scheduleId = zcSystemSchedule.createScheduleTaskInput(finisherScheduleConfig.getTaskName(), finisherScheduleConfig.getExecTime());
					AppScriptUtil.adlmPublishScheduleId.set(scheduleId);
				}

				ppQ.getPostProcessData().forEach((comp,metaObj)->{
					try{
						comp.getPostInsProcessor().populateSchedules(metaObj);
					}catch(Exception e1){
						logger.log(Level.SEVERE,new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC).append(FEATURE_TAG).append(":::Error in Installation ScheduleLayer populateSchedules for Comptype ").append(comp.name()).append(":::").toString(),e1.getMessage());
						// Wrapping lets the failure leave forEach; it then lands in the generic
						// catch below, so even an InstallationException from a component reaches
						// the caller wrapped twice.
						throw new RuntimeException(e1);
					}
				});
			}
		}catch(InstallationException e){
			popContext.getRevertHandler().revert();
			logger.log(Level.SEVERE,new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC).append(FEATURE_TAG).append(":::InstallationException in ScheduleLayer :::").toString(),e.getMessage());
			throw e;
		}catch(Exception e){
			popContext.getRevertHandler().revert();
			logger.log(Level.SEVERE,new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC).append(FEATURE_TAG).append(":::Error in Installation ScheduleLayer :::").toString(),e.getMessage());
			throw new RuntimeException(e);
		}
		return false;
	}
}
