/*
 * Runs the data step of every component in the shared post-process queue, passing each processor
 * its metadata object. A failure in any entry rolls back the installation through the revert
 * handler, is logged with the component name and propagates, so later entries and later layers do
 * not run.
 */
package com.zoho.creator.populationlayer;

import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class DataLayer extends PopulatorChain {
	private static Logger logger = Logger.getLogger(DataLayer.class.getName());
	private static final String FEATURE_TAG = "_DATA_LAYER_";

	@Override
	public boolean execute(Context inputContext) throws ADLMEngineException {
		PopulationContext popContext = (PopulationContext) inputContext;
		PostProcessQueue postProcessQ = popContext.getRevertHandler().getPostProcessQ();
		postProcessQ.getPostProcessData().forEach((comp, metaObj) -> {
			try {
				comp.getPostInsProcessor().executeDataLayer(metaObj);
			} catch (InstallationException e) {
				// Same handling as the integration layer: roll back first, then log, then rethrow
				// unchanged.
				popContext.getRevertHandler().revert();
				logger.log(Level.SEVERE,
						new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC).append(FEATURE_TAG)
								.append(":::InstallationException in DataLayer for Comptype ").append(comp.name()).append(":::").toString(),
						e.getMessage());
				throw e;
			} catch (Exception e) {
				popContext.getRevertHandler().revert();
				logger.log(Level.SEVERE,
						new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC).append(FEATURE_TAG)
								.append(":::Error in Installation DataLayer for Comptype ").append(comp.name()).append(":::").toString(),
						e.getMessage());
				// Other exceptions are wrapped in RuntimeException since the forEach callback
				// declares no checked exceptions.
				throw new RuntimeException(e);
			}
		});
		return false;
	}
}
