/*
 * Runs executeDataLayer for each module in the shared post-process queue, second in the engine
 * after IntegrationLayer. The first module that fails triggers a revert of the whole queue, and
 * its exception ends the loop, so later modules are not processed; InstallationException keeps its
 * type while other errors are wrapped in RuntimeException.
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
 * executes the data layer of every post process module,
 * on failure the changes are reverted
 * 
 */
public class DataLayer extends AAPIChain {

	private static Logger logger = Logger.getLogger(DataLayer.class.getName());
	private static final String FEATURE_TAG = "_DATA_LAYER_";

	@Override
	public boolean execute(Context inputContext) throws ADLMEngineException {
		AAPIBaseContext popContext = (AAPIBaseContext) inputContext;
		PostProcessQueue postProcessQ = popContext.getRevertHandler().getPostProcessQ();
		postProcessQ.getPostProcessData().forEach((comp, metaObj) -> {
			try {
				comp.getPostInsProcessor().executeDataLayer(metaObj);
			} catch (InstallationException e) {
				// Revert happens inside the lambda, before the exception escapes forEach, so the
				// chain sees the error only after the state is rolled back.
				popContext.getRevertHandler().revert(popContext.getDataLoader());
				logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + FEATURE_TAG + ":::" + "InstallationException in DataLayer for Comptype " + comp.name() + ":::", e.getMessage());
				throw e;
			} catch (Exception e) {
				popContext.getRevertHandler().revert(popContext.getDataLoader());
				logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + FEATURE_TAG + ":::" + "Error in Installation DataLayer for Comptype " + comp.name() + ":::", e.getMessage());
				throw new RuntimeException(e);
			}
		});
		return false;
	}

}
