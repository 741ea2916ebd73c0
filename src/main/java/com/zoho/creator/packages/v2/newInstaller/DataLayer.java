/*
 * Runs the data step of every component in the post-process queue held by the context's revert
 * handler. It comes after the integration layer and follows the same failure handling. The first
 * failing component triggers a revert and ends the walk. An InstallationException is rethrown
 * unchanged, and any other exception is wrapped in a RuntimeException.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class DataLayer  extends InstallationLayer { 

	private static Logger logger = Logger.getLogger(DataLayer.class.getName());
	private static final String FEATURE_TAG = "_DATA_LAYER_";

	public DataLayer() {
		super();
	}

	public boolean execute(Context inputContext) throws ADLMEngineException {
		InstallerContext installerContext = (InstallerContext) inputContext;
		PostProcessQueue postProcessQ = installerContext.getRevertHandler().getPostProcessQ();

		// Each component's own processor does the data work for its meta object; this layer only
		// drives the loop.
		postProcessQ.getPostProcessData().forEach( (comp, metaObj) -> {
			try {
				comp.getPostInsProcessor().executeDataLayer(metaObj);
			} catch(InstallationException e) {
				installerContext.getRevertHandler().revert();
				logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC+FEATURE_TAG+":::InstallationException in DataLayer for Comptype "+ (comp.name()) +":::",e);
				// Rethrowing from the lambda stops forEach, so later components get no data step.
				throw e;
			}catch(Exception e) {
				installerContext.getRevertHandler().revert();
				logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC+FEATURE_TAG+":::Error in Installation DataLayer for Comptype "+ (comp.name()) +":::",e);
				throw new RuntimeException(e);
			}

		});
		return false;
	}

}
