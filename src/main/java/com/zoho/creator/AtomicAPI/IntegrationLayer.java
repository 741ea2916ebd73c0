/*
 * Runs executeIntegrationLayer for each module in the shared queue, passing the context's data
 * loader, and is the first layer the engine adds after the primary chain. The first failing module
 * reverts the whole queue and ends the loop; InstallationException is rethrown unchanged and other
 * errors are wrapped in RuntimeException.
 */
package com.zoho.creator.AtomicAPI;

import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

/**
 * executes the integration layer of every post process module,
 * on failure the changes are reverted
 * 
 */
public class IntegrationLayer extends AAPIChain {

	private static Logger logger = Logger.getLogger(IntegrationLayer.class.getName());
	private static final String FEATURE_TAG = "_INTEG_LAYER_";

	@Override
	public boolean execute(Context inputContext) throws ADLMEngineException {
		AAPIBaseContext popContext = (AAPIBaseContext) inputContext;
		PostProcessQueue postProcessQ = popContext.getRevertHandler().getPostProcessQ();
		postProcessQ.getPostProcessData().forEach((comp, metaObj) -> {
			try {
				// getDataLoader creates and caches a loader on its first call, so every module
				// here and the revert path share one instance.
				comp.getPostInsProcessor().executeIntegrationLayer(metaObj, popContext.getDataLoader());
			} catch (InstallationException e) {
				popContext.getRevertHandler().revert(popContext.getDataLoader());
				logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + FEATURE_TAG + ":::" + "InstallationException in IntegrationLayer for Comptype " + comp.name() + ":::", e.getMessage());
				throw e;
			} catch (Exception e) {
				popContext.getRevertHandler().revert(popContext.getDataLoader());
				logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + FEATURE_TAG + ":::" + "Error in Installation IntegrationLayer for Comptype " + comp.name() + ":::", e.getMessage());
				throw new RuntimeException(e);
			}
		});
		// Returning false lets DataLayer run next.
		return false;
	}

}
