/*
 * Chain step that runs each queued component's non-reversible post-install layer, using the
 * post-process queue held by the installer context's revert handler; failures are logged, never
 * rethrown.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class DoNonReversibleAppChanges implements Filter {

	private static final Logger LOGGER = Logger.getLogger(DoNonReversibleAppChanges.class.getName());
	private static final String FEATURE_TAG = "_NONREVERSIBLE_LAYER_";
	public DoNonReversibleAppChanges () {
		
	}	

	@Override
	public boolean execute(Context inputContext) throws Exception {
		InstallerContext installerContext = (InstallerContext) inputContext;
		// The outer catch covers failures while reading the queue or iterating it; the cast above
		// stays outside it.
		try {
			PostProcessQueue ppQ = installerContext.getRevertHandler().getPostProcessQ();
			ppQ.getPostProcessData().forEach( (comp, metaObj) -> {
				// The per-entry catch logs the failing component by name so the remaining
				// components still run.
				try {
					comp.getPostInsProcessor().executeNonReversibleLayer(metaObj);
				} catch(Exception e1) {
					LOGGER.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC+FEATURE_TAG+":::Error in Installation FinalLayer DoNonReversibleAppChanges for Comp " + comp.name(),e1);
				}
			});
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC+FEATURE_TAG+":::Error in Installation FinalLayer DoNonReversibleAppChanges :::",e);
		}
		// Returning false lets the chain continue to its next command.
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		// False leaves any passed exception unhandled.
		return false;
	}

}
