/*
 * Logging engine for service publishes into a client account's target environment. The constructor
 * picks the production environment when the account targets PRODUCTION, and the deployable
 * environment otherwise; it also keeps the account's target scope id. Locking is a no-op. The
 * publish info and the summary file name are tagged with the chosen environment's type. Success
 * close passes the scope name and the environment id to the DB notifier, with no installation
 * source.
 */
package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.installation.TargetClientAccount;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;

import java.util.Set;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ServiceLoggingEngine extends LoggingEngine {

	private static final Logger LOGGER = Logger.getLogger(ServiceLoggingEngine.class.getName());
	
	private final Environment targetEnv;
	/**
	 * Package-private so the service DB notifier can read it in its failure handling.
	 */
	final Long targetScopeId;

	ServiceLoggingEngine(String scopeName, TargetClientAccount targetClientAccount,
											ADLMPackagesGridInput gridConfig,
											ADLMLogNotifierConfig config,
											Operation operation) throws MissingMetaObjectException {
		
		super(scopeName, targetClientAccount, gridConfig, config, operation);
		// Resolved once at construction, so later calls all use the same environment even if the
		// account changes.
		this.targetEnv = targetClientAccount.getTargetEnv().equals(EnvironmentUtil.EnvironmentType.PRODUCTION) ?
				MetaManagerBeanImpl.getInstance()
						.getEnvironments()
						.getProductionEnvironment(): 
				MetaManagerBeanImpl.getInstance()
						.getEnvironments()
						.getDeployableEnvironment();
		this.targetScopeId = targetClientAccount.getTargetScopeId();
	}

	static ServiceLoggingEngine getInstance(TargetClientAccount targetClientAccount, ADLMPackagesGridInput gridConfig,
											ADLMLogNotifierConfig config,
											Operation operation) throws Exception {
		// The scope name comes from the notifier config, not from the target account.
		return new ServiceLoggingEngine(config.getScopeName(), targetClientAccount, gridConfig, config, operation);
	}

	/**
	 * No locks are taken, so releaseLocks has nothing to undo.
	 */
	void lock() {
		// do nothing
	}

	void releaseLocks(Set<Long> liveModeLockedAppIds) {
		// do nothing
	}

	JSONObject constructPublishInfo(EnvironmentUtil.ProgressInfo progressStatus) {
		// Adds the target environment's type value and the target scope id to the base publish
		// JSON.
		return constructPublishInfo_Base(progressStatus)
				.put("targetEnvironment", targetEnv.getType().getValue())
				.put("targetScopeId", targetScopeId);
	}

	String getPublishSummaryFileName() {
		// The name is built from the environment type and the engine's start time, so each run
		// gets its own summary file.
		return ADLMFileStorageUtil.VersionFileNames.PUBLISH_SUMMARY.getFileName(targetEnv.getType().toString(),initiatedMillis);
	}

	void closeEngineWithSuccess() throws ADLMDBNotifierException {
		// A null installation source is passed; the service notifier reads each app's source from
		// storage instead.
		dbNotifier.onSuccessClose(scopeName, targetEnv.getEnvironmnetID(), null);
	}

}
