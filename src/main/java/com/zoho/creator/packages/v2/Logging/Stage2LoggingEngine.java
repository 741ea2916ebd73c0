/*
 * Logging engine for stage-2 targets. Locking, lock release, the initial notification and file
 * cleanup all do nothing, and there is no publish summary file. The final notification branches on
 * the engine status, success, halfway or failure. Each branch informs the DB notifier, the mail
 * notifier and the event-time logger in turn. Success close calls the DB notifier with no
 * environment and the ADLM installation source.
 */
package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.installation.Stage2Target;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class Stage2LoggingEngine extends LoggingEngine {

	private static final Logger LOGGER = Logger.getLogger(Stage2LoggingEngine.class.getName());
	
	Stage2LoggingEngine(String scopeName, Stage2Target targetHost, ADLMPackagesGridInput gridConfig,
			ADLMLogNotifierConfig config, Operation operation) {
		super(scopeName, targetHost, gridConfig, config, operation);
	}

	static Stage2LoggingEngine getInstance(Stage2Target targetHost, ADLMPackagesGridInput gridConfig,
			ADLMLogNotifierConfig config, Operation operation) throws Exception {
		return new Stage2LoggingEngine(config.getScopeName(), targetHost, gridConfig, config, operation);
	}

	@Override
	void lock() {

	}

	@Override
	void releaseLocks(Set<Long> liveModeLockedAppIds) {

	}

	@Override
	void sendInitialNotification() {

	}

	@Override
	void sendFinalNotification() {
		// Start and end are both logged at SEVERE, with the elapsed milliseconds in the end line.
		LOGGER.log(Level.SEVERE,"sendFinalNotification :: STARTS");
		long startTime = System.currentTimeMillis();
		if (status.equals(ADLMLoggingEngineStatus.SUCCESS)) {
			// The unlockable app ids are collected before the notifiers run; releaseLocks is a
			// no-op here, so only the notifier calls have any effect.
			Set<Long> allSuccessAppIds = datagrid.getLiveModeUnlockableAppIds();
			dbNotifier.onFinalSuccessUpdate();
			mailNotifier.onFinalSuccessUpdate(prepareSuccessMailValues(false));
			eventTimeLogger.onSuccessUpdate();
			releaseLocks(allSuccessAppIds);
		} else if (status.equals(ADLMLoggingEngineStatus.HALFWAY)) {
			// Null is passed because this engine writes no summary file; the true flag builds the
			// partial-success mail values.
			dbNotifier.onHalfWaySuccessUpdate(null);
			mailNotifier.onFinalSuccessUpdate(prepareSuccessMailValues(true));
			eventTimeLogger.onSuccessAndMigrationUpdate();
			releaseLocks(datagrid.getLiveModeUnlockableAppIds());
		} else if(status.equals(ADLMLoggingEngineStatus.FAILURE)) {
			// Any status other than these three skips all notifiers and only logs the timing.
			failureFinalNotify(null);
			eventTimeLogger.onfinalFailureUpdate();
		}
		LOGGER.log(Level.SEVERE,"sendFinalNotification :: ENDS :: {0} ms",(System.currentTimeMillis()-startTime));
	}
	
	@Override
	public void clearFilesFromFS() {
	}

	@Override
	JSONObject constructPublishInfo(EnvironmentUtil.ProgressInfo progressStatus) {
		return constructPublishInfo_Base(progressStatus);
	}

	@Override
	String getPublishSummaryFileName() {
		// Returns null because stage-2 publishes produce no summary file.
		return null;
	}
	
	@Override
	void closeEngineWithSuccess() throws ADLMDBNotifierException {
		// The environment is null and the source is fixed to ADLM; the stage-2 notifier uses
		// neither and keys its rows by target app.
		dbNotifier.onSuccessClose(scopeName,null,EnvironmentUtil.InstallationSource.ADLM);
	}
}
