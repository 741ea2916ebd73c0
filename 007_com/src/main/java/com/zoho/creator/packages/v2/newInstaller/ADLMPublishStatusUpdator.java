/*
 * Reports the end of a population run to an ADLM logger. On success it logs progress for the apps
 * that have visible schedules, closes the logger, then sets the engine status. The status is
 * HALFWAY when visible schedules remain and SUCCESS otherwise. On a migration failure it only logs
 * failure progress for those apps.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.AtomicAPI.PopulationStatusUpdator;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.LoggingEngine.ADLMLoggingEngineStatus;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;

public class ADLMPublishStatusUpdator implements PopulationStatusUpdator {

	private ADLMLogger logger;

	/**
	 * Package-private; code in other packages obtains an instance through getInstance.
	 */
	ADLMPublishStatusUpdator(ADLMLogger logger) {
		this.logger = logger;
	}

	public static ADLMPublishStatusUpdator getInstance(ADLMLogger logger) {
		return new ADLMPublishStatusUpdator(logger);
	}

	@Override
	public void update(PostProcessQueue ppQ) {

		logger.logAppProgessStatusOnSuccess(ppQ.getAppIdswithVisibleSchedules());
		// The engine status is set after the logger is closed, so setEngineStatus must still work
		// on a closed logger.
		logger.close();

		if (ppQ.hasVisibleSchedules()) {
			logger.setEngineStatus(ADLMLoggingEngineStatus.HALFWAY);
		} else {
			logger.setEngineStatus(ADLMLoggingEngineStatus.SUCCESS);
		}
	}

	@Override
	public void updateMigrationFailure(PostProcessQueue postProcessQueue) {
		logger.logAppProgressStatusOnFailure(postProcessQueue.getAppIdswithVisibleSchedules());
	}

}
