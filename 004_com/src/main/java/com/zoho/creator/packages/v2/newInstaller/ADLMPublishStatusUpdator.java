/*
 * Writes the result of a population run to the ADLM log. update closes the logger, logs success
 * progress for the queue's apps that have visible schedules, and sets the engine status to HALFWAY
 * when the queue has visible schedules or to SUCCESS when it has none. Each instance wraps the
 * logger it was created with.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.AtomicAPI.PopulationStatusUpdator;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;

public class ADLMPublishStatusUpdator implements PopulationStatusUpdator{
	
	/**
	 * Logger for the update process at a batch level
	 */
	private ADLMLogger logger;
	
	ADLMPublishStatusUpdator(ADLMLogger logger)
	{
        this.logger=logger;
    }
    
    public static ADLMPublishStatusUpdator getInstance(ADLMLogger logger)
    {
        return new ADLMPublishStatusUpdator(logger);
    }
    
	@Override
	public void update(PostProcessQueue ppQ) {
		logger.close();
        logger.logAppProgessStatusOnSuccess(ppQ.getAppIdswithVisibleSchedules());
        if(ppQ.hasVisibleSchedules())
        {
            logger.setEngineStatus(LoggingEngine.ADLMLoggingEngineStatus.HALFWAY);
        }
        else
        {
            logger.setEngineStatus(LoggingEngine.ADLMLoggingEngineStatus.SUCCESS);
        }
	}
}
