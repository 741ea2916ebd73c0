/*
 * Runs executeNonReversibleLayer for every module in the shared queue as the first step of
 * NonReversibleLayer. Unlike the earlier layers it never reverts: a failing module is logged with
 * its name and the loop moves on to the next one.
 */
package com.zoho.creator.AtomicAPI;

import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

/**
 *
 * executes the non reversible layer of every post process module, errors are only logged
 * 
 */
public class DoNonReversibleAppChanges extends AAPIChain {

	private static final Logger LOGGER = Logger.getLogger(DoNonReversibleAppChanges.class.getName());
	private static final String FEATURE_TAG = "_NONREVERSIBLE_LAYER_";

	@Override
	public boolean execute(Context inputContext) throws Exception {
		AAPIBaseContext popContext = (AAPIBaseContext) inputContext;
		try {
			PostProcessQueue ppQ = popContext.getRevertHandler().getPostProcessQ();
			ppQ.getPostProcessData().forEach((comp, metaObj) -> {
				try {
					comp.getPostInsProcessor().executeNonReversibleLayer(metaObj);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + FEATURE_TAG + ":::" + "Error in Installation FinalLayer DoNonReversibleAppChanges for Comp " + comp.name(), e);
				}
			});
		} catch (Exception e) {
			// The outer catch covers failures in reaching or iterating the queue itself, and it
			// too only logs.
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + FEATURE_TAG + ":::" + "Error in Installation FinalLayer DoNonReversibleAppChanges :::", e);
		}
		// Returns false on every path that completes, so TriggerSchedule still runs next.
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

}
