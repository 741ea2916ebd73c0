/*
 * Starts the post-install schedules for the modules queued for post-processing, following the
 * trigger level held in the population context. The module order is read from the key of the first
 * entry in the queue's post-process data map. SERIES and MODULELEVEL act only on the first module
 * in that order that is both queued and has schedules. PARALLEL starts every schedule of every
 * module in the order.
 */
package com.zoho.creator.populationlayer;

import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.util.ADLMScheduleUtil;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class TriggerSchedule extends PopulatorChain
{
	 private static Logger logger = Logger.getLogger(TriggerSchedule.class.getName());
		
	@Override
	public boolean execute(Context inputContext) throws Exception
	{
		PopulationContext popContext = (PopulationContext) inputContext;
		PostProcessQueue ppQ = popContext.getRevertHandler().getPostProcessQ();
		// Which entry comes first depends on the map's iteration order, and an empty post-process
		// map makes next() throw before any trigger runs.
		Module moduleSet = (Module) ((Map.Entry) ppQ.getPostProcessData().entrySet().iterator().next()).getKey();
		List<Module> ppScheduleOrder = moduleSet.getModulesList();
		
		if(popContext.getScheduleTriggerLevel().equals(PopulationContext.ScheduleTriggerLevel.SERIES)) 	//trigger all first component schedule that has schedule
		{
			// Modules in the order that are absent from the queue, or whose queued data reports no
			// schedules, are skipped, so the first module in the order may be passed over.
			Optional<Module> firstComp = ppScheduleOrder.stream().filter(module -> ppQ.getPostProcessData().keySet().contains(module) && ((PostProcessData) ppQ.getPostProcessData().get(module)).hasSchedules()).findFirst();
			if(firstComp.isPresent()) firstComp.get().getPostInsProcessor().triggerSchedule (ppQ.getAppIdswithSchedule(), 20000);
		}
		else if(popContext.getScheduleTriggerLevel().equals(PopulationContext.ScheduleTriggerLevel.MODULELEVEL)) //trigger all first component schedule that has schedule
		{
			Optional<Module> firstComp = ppScheduleOrder.stream().filter(module -> ppQ.getPostProcessData().keySet().contains(module) && ((PostProcessData) ppQ.getPostProcessData().get(module)).hasSchedules()).findFirst();
			if(firstComp.isPresent())
			{
				PostProcessScheduleConfig firstCompoScheduleConfig = firstComp.get().getPostProcessScheduleConfig();
				// The module's own schedule config decides: a SERIES config starts one schedule
				// run as in the SERIES level, while any other type starts all of this module's
				// schedules and then hands on to the next module.
				if(firstCompoScheduleConfig.getScheduleTriggerType().equals(PostProcessScheduleConfig.TriggerType.SERIES))
				{
					firstComp.get().getPostInsProcessor().triggerSchedule (ppQ.getAppIdswithSchedule(), 20000);
				}
				else
				{
					logger.log(Level.SEVERE, ":::::::Parallel Scheduling one modules:::::::");
					firstComp.get().getPostInsProcessor().triggerAllSchedules (ppQ.getAppIdswithSchedule(), 20000);
					ADLMScheduleUtil.triggerNextModule(firstComp.get(), ppQ.getAppIdswithSchedule());
				}
			}
		}
		else if(popContext.getScheduleTriggerLevel().equals(PopulationContext.ScheduleTriggerLevel.PARALLEL)) //trigger all schedule in ppMod
		{
			// No queue or has-schedules filter here, unlike the other levels: every module in the
			// order is triggered.
			for(Module ppMod : ppScheduleOrder )
			{
				ppMod.getPostInsProcessor().triggerAllSchedules (ppQ.getAppIdswithSchedule(), 20000);
			}
		}
		// Returning false tells the commons-chain caller that processing is not complete, so later
		// commands in the chain still run.
		return false;
	}
	
	@Override
	public boolean postprocess(Context context, Exception exception)
	{
		//dummy Method for Initialize
		return false;
	}

}
