/*
 * Last install layer: it runs the non-reversible app changes and then the schedule trigger as its
 * own sub-chain, and never fails the install.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class FinalLayer extends InstallationLayer {
	
	private static final Logger LOGGER = Logger.getLogger(FinalLayer.class.getName());
	private static final String FEATURE_TAG = "_FINAL_LAYER_";

	public FinalLayer (){
	}
	
	@Override
	public boolean execute(Context inputContext) throws ADLMEngineException {
		try {
			// The sub-commands are added during execute, so each instance is meant for a single
			// run, as AppInstallerEngine builds them.
			this.addCommand(new DoNonReversibleAppChanges());
			this.addCommand(new TriggerSchedule());
			super.execute(inputContext);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC+FEATURE_TAG+":::Error in Installation FinalLayer execute:::",e);
		}
		return false;
	}
}
