/*
 * Hands the shared post-process queue to the context's status updator; the engine adds this step
 * only when an updator is set, after ScheduleLayer and before NonReversibleLayer. A failing update
 * reverts the queue and rethrows, InstallationException as it is and anything else wrapped in
 * RuntimeException.
 */
package com.zoho.creator.AtomicAPI;

import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class PopulationStatusUpdation extends AAPIChain {

	private static final Logger LOGGER = Logger.getLogger(PopulationStatusUpdation.class.getName());
	private static final String FEATURE_TAG = "_CLOSING_LAYER_";

	@Override
	public boolean execute(Context inputContext) throws Exception {

		AAPIBaseContext popContext = (AAPIBaseContext) inputContext;
		PostProcessQueue ppQ = popContext.getRevertHandler().getPostProcessQ();
		try {
			// Without an updator this call throws NullPointerException, which the second catch
			// turns into a revert and a RuntimeException.
			popContext.getStatusUpdator().update(ppQ);
		} catch (InstallationException e) {
			popContext.getRevertHandler().revert(popContext.getDataLoader());
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + FEATURE_TAG + ":::" + "InstallationException in ClosingLayer:::", e.getMessage());
			throw e;
		} catch (Exception e) {
			popContext.getRevertHandler().revert(popContext.getDataLoader());
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + FEATURE_TAG + ":::" + "Error in Installation ClosingLayer:::", e.getMessage());
			throw new RuntimeException(e);
		}
		return false;

	}

}
