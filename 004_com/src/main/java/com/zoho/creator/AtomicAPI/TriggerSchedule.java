/*
 * Starts schedule processing for the modules held in the post-process queue that the context's
 * revert handler owns. The context's schedule trigger level decides how many modules fire at once.
 * The first key of the queue's data map supplies the ordered module list. Series and module-level
 * modes act only on the first listed module that has queued data with schedules, while parallel
 * mode triggers all schedules of every listed module. Both returns give false, which in Commons
 * Chain lets the chain go on.
 */
package com.zoho.creator.AtomicAPI;

import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.util.ADLMScheduleUtil;

import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class TriggerSchedule extends AAPIChain {

	private static Logger logger = Logger.getLogger(TriggerSchedule.class.getName());

	@Override
	public boolean execute(Context inputContext) throws Exception
	{
		AAPIBaseContext popContext = (AAPIBaseContext) inputContext;
		PostProcessQueue ppQ = popContext.getRevertHandler().getPostProcessQ();
		// Only the first key of the data map is read, and its getModulesList fixes the order in
		// which modules are tried; an empty map returns false before anything is triggered.
		Optional<PostProcessModule> moduleSet = ppQ.getPostProcessData().keySet().stream().findFirst();
		if(!moduleSet.isPresent())
		{
			return false;
		}
		List<PostProcessModule> ppScheduleOrder = moduleSet.get().getModulesList();
		if(popContext.getScheduleTriggerLevel().equals(AAPIBaseContext.ScheduleTriggerLevel.SERIES))
		{
			// A module qualifies only if it is a key in the queue data and its PostProcessData
			// reports schedules, so earlier modules without schedules are passed over: for the
			// order [A, B, C] where only B and C have schedules, B is triggered.
			Optional<PostProcessModule> firstComp = ppScheduleOrder.stream().filter(module -> ppQ.getPostProcessData().keySet().contains(module) && ((PostProcessData) ppQ.getPostProcessData().get(module)).hasSchedules()).findFirst();
			if(firstComp.isPresent())
			{
				firstComp.get().getPostInsProcessor().triggerSchedule(ppQ.getAppIdswithSchedule(),20000L);
			}
		}
		else if(popContext.getScheduleTriggerLevel().equals(AAPIBaseContext.ScheduleTriggerLevel.MODULELEVEL))
		{
			Optional<PostProcessModule> firstComp = ppScheduleOrder.stream().filter(module -> ppQ.getPostProcessData().keySet().contains(module) && ((PostProcessData) ppQ.getPostProcessData().get(module)).hasSchedules()).findFirst();
			if(firstComp.isPresent())
			{
				PostProcessScheduleConfig firstCompoScheduleConfig = firstComp.get().getPostProcessScheduleConfig();
				// At module level the chosen module's own config decides: a SERIES trigger type
				// behaves like the series branch, anything else fires all of that module's
				// schedules together and then calls triggerNextModule with it.
				if(firstCompoScheduleConfig.getScheduleTriggerType().equals(PostProcessScheduleConfig.TriggerType.SERIES))
				{
					firstComp.get().getPostInsProcessor().triggerSchedule(ppQ.getAppIdswithSchedule(),20000L);
				}
				else
				{
					logger.log(Level.SEVERE, ":::::::Parallel Scheduling one modules:::::::");
					firstComp.get().getPostInsProcessor().triggerAllSchedules(ppQ.getAppIdswithSchedule(),20000L);
					ADLMScheduleUtil.triggerNextModule(firstComp.get(),ppQ.getAppIdswithSchedule());
				}
			}
		}
		else if(popContext.getScheduleTriggerLevel().equals(AAPIBaseContext.ScheduleTriggerLevel.PARALLEL))
		{
			// Parallel mode does not check queue membership or schedules; every module in the
			// order list is asked to trigger all its schedules.
			for(PostProcessModule ppMod : ppScheduleOrder)
			{
				ppMod.getPostInsProcessor().triggerAllSchedules(ppQ.getAppIdswithSchedule(),20000L);
			}
		}
		return false;
	}

	/**
	 * No exception handling is done here; false is returned whatever the exception.
	 */
	@Override
	public boolean postprocess(Context arg0, Exception arg1)
	{
		return false;
	}
}
