/*
 * Closes out a successful install on the ADLM logger. It closes the logger, records progress for
 * the apps that have visible schedules, and sets the engine status from the post-process queue.
 * Any failure reverts the install and is rethrown.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLoggingEngine;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class ClosingLayer extends InstallationLayer {
	
	private static final Logger LOGGER = Logger.getLogger(ClosingLayer.class.getName());
	private static final String FEATURE_TAG = "_CLOSING_LAYER_";

	public ClosingLayer () {
		
	}

	@Override
	public boolean execute(Context inputContext) throws Exception {
		InstallerContext installerContext = (InstallerContext) inputContext;  
		PostProcessQueue ppQ = installerContext.getRevertHandler().getPostProcessQ();
		try {
			installerContext.getAdlmLogger().close();
			installerContext.getAdlmLogger().logAppProgessStatusOnSuccess(ppQ.getAppIdswithVisibleSchedules());
			// An install with visible schedules ends as HALFWAY rather than SUCCESS. For example,
			// an empty schedule list gives SUCCESS.
			if(ppQ.hasVisibleSchedules()) {
				installerContext.getAdlmLogger().setEngineStatus(ADLMLoggingEngine.ADLMLoggingEngineStatus.HALFWAY);
			}
			else {
				installerContext.getAdlmLogger().setEngineStatus(ADLMLoggingEngine.ADLMLoggingEngineStatus.SUCCESS);
			}
		} catch(InstallationException e) {
			installerContext.getRevertHandler().revert();
			LOGGER.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC+FEATURE_TAG+":::InstallationException in ClosingLayer:::",e);
			throw e;
		} catch (Exception e) {
			installerContext.getRevertHandler().revert();
			LOGGER.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC+FEATURE_TAG+":::Error in Installation ClosingLayer:::",e);
			throw new RuntimeException(e);
		}
		return false;
	}
}
