/*
 * A Commons Chain step that runs late in a package installation. For developer-zone accounts whose
 * deployment package lacks a full data source, it exports the full app data source for the first
 * target app, but only when that app is a stage environment. It then copies the app ids with
 * schedules from the revert handler's post-process queue into
 * AppScriptUtil.appIdsWithPostPublishSchedule. It does this only when the queue holds at least one
 * module. Every normal path returns false, and a failure outside the export is recorded against
 * the queue and rethrown.
 */
package com.zoho.creator.AtomicAPI;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.command.ZIPCreation;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.newInstaller.ADLMPublishContext;
import com.zoho.creator.service.util.PlatformUtil;

import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class TriggerSchedule extends AAPIChain {
	private static Logger logger = Logger.getLogger(TriggerSchedule.class.getName());
	private static final String FEATURE_TAG = "_TRIGGERSCHEDULE_LAYER_";

	@Override
	public boolean execute(Context inputContext) throws Exception {

		// The same context object is cast to two types, so callers must pass an ADLMPublishContext
		// that is also an AAPIBaseContext; a mismatch throws ClassCastException before the try
		// block, so no failure status is recorded.
		AAPIBaseContext popContext = (AAPIBaseContext) inputContext;
		ADLMPublishContext publishContext = (ADLMPublishContext) inputContext;
		// The queue is read before the try so the catch block can hand it to
		// updateMigrationFailure.
		PostProcessQueue ppQ = popContext.getRevertHandler().getPostProcessQ();

		try {
			// Developer zone stage apps without a full data source in the package get one exported here
			if (PlatformUtil.isC6DeveloperZoneAccount(popContext.getInitiatorScopeId())
					&& !publishContext.getInstallJob().getDeploymentPackage().isFullDsPresentForNewDevZone()) {
				// Only the first value in the developer-to-target map's iteration order is used;
				// an empty map throws NoSuchElementException, which the outer catch records as a
				// migration failure.
				Long targetAppId = publishContext.getInstallJob().getDeveloperAppIdVsTargetAppId().values().iterator().next();
				ZCApplication targetApp = (ZCApplication) MetaManagerBeanImpl.getInstance()
						.getApplication(targetAppId);
				if (EnvironmentUtil.getEnvironmentType(targetApp)
						.equals(EnvironmentUtil.EnvironmentType.STAGE)) {
					// An export failure is only logged, so installation continues without the full
					// data source.
					try {
						ZIPCreation.writeFullAppDsForNewDevZonePTSZip(popContext.getInitiatorScopeId(), publishContext, popContext.getLoginUserZUID(), targetApp);
					} catch (Exception e) {
						logger.log(Level.SEVERE, "Full App DS Export Failed in TriggerSchedule Layer for Target App ID -- {0}",
								new Object[] { targetAppId });
						logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + FEATURE_TAG
								+ "::: Full App DS Export Failed in TriggerSchedule Layer :: Exception :::", e);
					}
				}
			}
			// Only whether any module key exists matters here; which key comes first is not used.
			Optional<PostProcessModule> moduleSet = ppQ.getPostProcessData().keySet().stream().findFirst();

			// Returning false in Commons Chain lets the chain go on to the next command, so an
			// empty queue just skips the schedule bookkeeping.
			if (moduleSet.isEmpty())
				return false;
			AppScriptUtil.appIdsWithPostPublishSchedule.get().addAll(ppQ.getAppIdswithSchedule());
			return false;
		} catch (Exception e) {
			logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + FEATURE_TAG
					+ ":::Error in Installation FinalLayer TriggerSchedule :::", e);
			popContext.getStatusUpdator().updateMigrationFailure(ppQ);
			throw e;
		}
	}

	/**
	 * True only when the module is a key and its post-process data reports schedules; the contains
	 * check runs first, so get is not called for an absent module.
	 */
	private static boolean hasPostProcessSchedules(PostProcessQueue ppQ, PostProcessModule module) {
		return ppQ.getPostProcessData().keySet().contains(module)
				&& ppQ.getPostProcessData().get(module).hasSchedules();
	}
	/**
	 * Performs the same test as hasPostProcessSchedules.
	 */
	private static boolean hasPostProcessSchedulesCopy(PostProcessQueue ppQ, PostProcessModule module) {
		return ppQ.getPostProcessData().keySet().contains(module)
				&& ppQ.getPostProcessData().get(module).hasSchedules();
	}

}
