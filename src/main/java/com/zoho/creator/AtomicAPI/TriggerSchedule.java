/*
 * Runs as a chain step after an installation to start the schedules queued for post-processing.
 * First, for a developer-zone account whose package lacks full data, it writes a full-app data zip
 * when the target app is a stage environment. The module order comes from the first key in the
 * post-process queue's data map. The context's schedule trigger level then picks how schedules
 * start: one module in series, one module by its own config, or every module in parallel. Every
 * normal path returns false so the chain goes on, and any exception is logged and rethrown.
 */
package com.zoho.creator.AtomicAPI;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.command.ZIPCreation;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.newInstaller.ADLMPublishContext;
import com.zoho.creator.packages.v2.util.ADLMScheduleUtil;
import com.zoho.creator.platform.util.PlatformUtil;

import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class TriggerSchedule extends AAPIChain
{
	private static Logger logger = Logger.getLogger(TriggerSchedule.class.getName());
	private static final String FEATURE_TAG = "_TRIGGERSCHEDULE_LAYER_";

	@Override
	public boolean execute(Context inputContext) throws Exception {

		// The same context object is cast to both types, so callers must pass one that implements
		// both.
		AAPIBaseContext popContext = (AAPIBaseContext) inputContext;
		ADLMPublishContext publishContext = (ADLMPublishContext) inputContext;
		try {
			PostProcessQueue ppQ = popContext.getRevertHandler().getPostProcessQ();

			if (PlatformUtil.isC6DeveloperZoneAccount(popContext.getInitiatorScopeId())
					&& !publishContext.getInstallJob().getDeploymentPackage().isFullDsPresentForNewDevZone()) {
				// Only the first value of the developer-to-target app id map is used, and next()
				// throws on an empty map.
				Long targetAppId = (Long) publishContext.getInstallJob().getDeveloperAppIdVsTargetAppId()
						.values().iterator().next();
				ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppId);
				if (EnvironmentUtil.getEnvironmentType(targetApp).equals(EnvironmentUtil.EnvironmentType.STAGE)) {
					ZIPCreation.writeFullAppDsForNewDevZonePTSZip(popContext.getInitiatorScopeId(),
							publishContext, popContext.getLoginUserZUID(), targetApp);
				}
			}
			
			// The queue's first key only supplies the ordering list; with no keys there is nothing
			// to schedule and the step returns early.
			Optional<PostProcessModule> moduleSet = ppQ.getPostProcessData().keySet().stream().findFirst();
			if(!moduleSet.isPresent())
			{
				return false;
			}
			List<PostProcessModule> ppScheduleOrder = moduleSet.get().getModulesList();
			if(popContext.getScheduleTriggerLevel().equals(AAPIBaseContext.ScheduleTriggerLevel.SERIES))
			{
			// Picks the earliest module in the order that both has queued data and has schedules,
			// then starts only that module's schedules.
			Optional<PostProcessModule> firstComp = ppScheduleOrder.stream().filter(module -> (ppQ.getPostProcessData().keySet().contains(module) && ((PostProcessData) ppQ.getPostProcessData().get(module)).hasSchedules())).findFirst();
				if (firstComp.isPresent())
				{
						firstComp.get().getPostInsProcessor().triggerSchedule(ppQ.getAppIdswithSchedule(), 20000L);
				}
			}
			else if(popContext.getScheduleTriggerLevel().equals(AAPIBaseContext.ScheduleTriggerLevel.MODULELEVEL)) 
			{
				Optional<PostProcessModule> firstComp = ppScheduleOrder.stream().filter(module -> (ppQ.getPostProcessData().keySet().contains(module) && ((PostProcessData) ppQ.getPostProcessData().get(module)).hasSchedules())).findFirst();
				if (firstComp.isPresent()) 
				{
					PostProcessScheduleConfig firstCompoScheduleConfig = firstComp.get().getPostProcessScheduleConfig();
					// Under MODULELEVEL the chosen module's own config decides: SERIES starts its
					// schedules the same way as above, and anything else starts all of them and
					// then hands off to the next module.
					if (firstCompoScheduleConfig.getScheduleTriggerType().equals(PostProcessScheduleConfig.TriggerType.SERIES)) 
					{
						firstComp.get().getPostInsProcessor().triggerSchedule(ppQ.getAppIdswithSchedule(), 20000L);
					}
					else 
					{
						logger.log(Level.SEVERE,":::::::Parallel Scheduling one modules:::::::");
						firstComp.get().getPostInsProcessor().triggerAllSchedules(ppQ.getAppIdswithSchedule(), 20000L);
						ADLMScheduleUtil.triggerNextModule(firstComp.get(), ppQ.getAppIdswithSchedule());
					}
				}
			}
			else if(popContext.getScheduleTriggerLevel().equals(AAPIBaseContext.ScheduleTriggerLevel.PARALLEL))
			{
					// Unlike the other levels, every listed module is triggered, without checking
					// for queued data or schedules.
					for(PostProcessModule ppMod : ppScheduleOrder)
					{
						ppMod.getPostInsProcessor().triggerAllSchedules(ppQ.getAppIdswithSchedule(), 20000L);
					}
			}
			return false;
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + FEATURE_TAG + ":::Error in Installation FinalLayer TriggerSchedule :::",e);
			throw e;
		}
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}
}
