/*
 * Runs as the last stage of the engine: DoNonReversibleAppChanges, then TriggerSchedule, then the
 * caller's non-reversible chain when one was set on the context. Any exception from these steps is
 * logged and swallowed, so nothing is reverted here.
 */
package com.zoho.creator.AtomicAPI;

import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

/**
 * chains DoNonReversibleAppChanges and TriggerSchedule,
 * followed by the given non-reversible chain if any
 */
public class NonReversibleLayer extends AAPIChain {
	private static final Logger LOGGER = Logger.getLogger(NonReversibleLayer.class.getName());
	private static final String FEATURE_TAG = "_FINAL_LAYER_";

	/**
	 * Commands run in insertion order, so the caller's chain runs only after the two fixed
	 * commands.
	 */
	private NonReversibleLayer(AAPIChain popChain) {
		this.addCommand(new DoNonReversibleAppChanges());
		this.addCommand(new TriggerSchedule());
		this.addCommand(popChain);
	}
	
	private NonReversibleLayer() {
		this.addCommand(new DoNonReversibleAppChanges());
		this.addCommand(new TriggerSchedule());
	}
	
	public static NonReversibleLayer getDefaultInstance() {
		return new NonReversibleLayer();
	}
	
	public static NonReversibleLayer getInstance(AAPIChain popChain) {
		return new NonReversibleLayer(popChain);
	}
	
	/** executes the chained commands, errors are only logged
	 */
	@Override
	public boolean execute(Context inputContext) throws ADLMEngineException {
		// A false result lets the enclosing chain go on, and a caught failure also ends in false.
		try {
			return super.executeChain(inputContext);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + FEATURE_TAG + ":::" + "Error in Installation FinalLayer execute:::", e);
		}
		return false;
	}

}
