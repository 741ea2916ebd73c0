/*
 * Reports the result of a population run to the ADLM logger: success sets the engine status from
 * whether the post-process queue still holds visible schedules, and failure only logs per-app
 * progress.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.AtomicAPI.PopulationStatusUpdator;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;

public class ADLMPublishStatusUpdator implements PopulationStatusUpdator {

	private ADLMLogger logger;


	ADLMPublishStatusUpdator (ADLMLogger logger){
		this.logger = logger;
	}

	public static ADLMPublishStatusUpdator getInstance(ADLMLogger logger) {
		return new ADLMPublishStatusUpdator(logger);
	}

	/**
	 * The logger is closed before the per-app success status is logged. The status is HALFWAY when
	 * visible schedules remain and SUCCESS otherwise.
	 */
	@Override
	public void update(PostProcessQueue ppQ) {

		logger.close();
		logger.logAppProgessStatusOnSuccess(ppQ.getAppIdswithVisibleSchedules());

		if (ppQ.hasVisibleSchedules()) {
			logger.setEngineStatus(LoggingEngine.ADLMLoggingEngineStatus.HALFWAY);
		} else {
			logger.setEngineStatus(LoggingEngine.ADLMLoggingEngineStatus.SUCCESS);
		}
	}

	/**
	 * On failure the engine status is left unchanged; only the apps with visible schedules get a
	 * failure progress entry.
	 */
	@Override
	public void updateMigrationFailure(PostProcessQueue postProcessQueue) {
		logger.logAppProgressStatusOnFailure(postProcessQueue.getAppIdswithVisibleSchedules());
	}
}
