/*
 * The final layer of an installation. It applies the non-reversible app changes, optionally
 * exports the full app data structure, triggers schedules, and then runs any caller-supplied
 * chain, in that order. Its execute logs any Exception and returns false instead of rethrowing it.
 */
package com.zoho.creator.AtomicAPI;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.newInstaller.ADLMPublishContext;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class NonReversibleLayer extends AAPIChain {

	private static final Logger LOGGER = Logger.getLogger(NonReversibleLayer.class.getName());
	private static final String FEATURE_TAG = "_FINAL_LAYER_";

	private NonReversibleLayer(AAPIBaseContext popContext, AAPIChain popChain) {
		// Delegating first places the built-in steps ahead of popChain.
		this(popContext);
		this.addCommand(popChain);
	}

	private NonReversibleLayer(AAPIBaseContext popContext) {
		this.addCommand(new DoNonReversibleAppChanges());
		// The export step is added only for publish contexts; the instanceof check also guards the
		// cast inside isFullAppDSExportNeeded.
		if(popContext instanceof ADLMPublishContext && isFullAppDSExportNeeded(popContext)){
		    this.addCommand(new ExportFullAppDS());
        }
		this.addCommand(new TriggerSchedule());
	}

	public static NonReversibleLayer getDefaultInstance(AAPIBaseContext popContext) {
		NonReversibleLayer finalLayer = new NonReversibleLayer(popContext);
		return finalLayer;
	}

	public static NonReversibleLayer getInstance(AAPIBaseContext popContext, AAPIChain popChain) {
		NonReversibleLayer finalLayer = new NonReversibleLayer(popContext, popChain);
		return finalLayer;
	}

	@Override
	public boolean execute(Context inputContext) throws ADLMEngineException {
		try {
			return executeChain(inputContext);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + FEATURE_TAG + ":::" + "Error in Installation FinalLayer execute:::", e);
			// The error is logged and not rethrown, so the caller sees false instead of an
			// exception.
			return false;
		}
	}

	private boolean isFullAppDSExportNeeded(AAPIBaseContext aapiBaseContext) {
		boolean isFullDSExportNeeded = false;
		if(DevZoneWorkspaceUtil.isC6DevZoneAccount()){
			InstallJob installJob = (InstallJob) ((ADLMPublishContext) aapiBaseContext).getInstallBatch().getInstallJobsList().get(0);
			// Reads only the first install job and its first developer app id; both the job list
			// and the map must be non-empty.
			long developerAppId = (Long) installJob.getDeveloperAppIdVsTargetAppId().keySet().iterator().next();
			// 1650: app property that allows skipping the DS export during installation
			boolean skipExportDS = Boolean.parseBoolean(ApplicationProperties.getAppProperty(developerAppId, 1650));
			// The export is needed only on C6 dev zone accounts, when the package lacks a full
			// data structure for the new dev zone and skipping is not requested.
			isFullDSExportNeeded = !installJob.getDeploymentPackage().isFullDsPresentForNewDevZone() && !skipExportDS;
		}
		return isFullDSExportNeeded;
	}
}
