/*
 * Runs the integration step of every component in the post-process queue held by the context's
 * revert handler. The first failure reverts the install and stops the loop. An
 * InstallationException is rethrown as it is; any other exception is wrapped in a
 * RuntimeException. The layer always returns false, so the main chain moves on to the data layer.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class IntegrationLayer extends InstallationLayer {
	
	private static Logger logger = Logger.getLogger(IntegrationLayer.class.getName());
	private static final String FEATURE_TAG = "_INTEG_LAYER_";
	
	
	public IntegrationLayer() {
		super();
	}

	public boolean execute(Context inputContext) throws ADLMEngineException {
		InstallerContext installerContext = (InstallerContext) inputContext;
		PostProcessQueue postProcessQ = installerContext.getRevertHandler().getPostProcessQ();

		// Throwing from the lambda ends forEach, so components after a failing one are not
		// processed.
		postProcessQ.getPostProcessData().forEach( (comp, metaObj) -> {
			try {
				comp.getPostInsProcessor().executeIntegrationLayer(metaObj);
			} catch(InstallationException e) {
				// The revert runs before the log entry and the rethrow, so the install is rolled
				// back even if logging fails.
				installerContext.getRevertHandler().revert();
				logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC+FEATURE_TAG+":::InstallationException in IntegrationLayer for Comptype "+ (comp.name()) +":::",e);
				// InstallationException can be rethrown from the lambda unwrapped, so its log key
				// reaches the engine unchanged.
				throw e;
			}catch(Exception e) {
				installerContext.getRevertHandler().revert();
				logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC+FEATURE_TAG+":::Error in Installation IntegrationLayer for Comptype "+ (comp.name()) +":::",e);
				throw new RuntimeException(e);
			}

		});
		return false;
	}
}
