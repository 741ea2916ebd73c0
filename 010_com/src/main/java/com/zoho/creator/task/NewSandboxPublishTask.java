/*
 * Runs a scheduled publish of a package version to the deployable (stage) environment. It reads
 * KEY/VALUE task input rows, loads the package details from the stored zip, and builds grid,
 * notifier and target settings for a logging tool before calling ADLMPublishUtil.initiateDeploy.
 * After the deploy it reads the logging engine status and rethrows the recorded exception on
 * failure. The finally blocks log counts and timing, delete the task input and the zip, and then
 * trigger the first schedule for apps collected in AppScriptUtil.appIdsWithPostPublishSchedule.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogGridConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.packages.v2.util.ADLMPublishUtil;
import com.zoho.creator.packages.v2.util.ADLMScheduleUtil;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.AppVersionUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Task used for the new sandbox publish.
 */
public class NewSandboxPublishTask extends ZCSystemTask {

	private static Logger logger = Logger.getLogger(NewSandboxPublishTask.class.getName());
	/**
	 * Install error prefix plus an underscore, placed in error log lines after accountType.
	 */
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_";

	/**
	 * Chosen once per task instance from whether the current space is a dev-zone account;
	 * prepended to most log messages.
	 */
	private String accountType = DevZoneWorkspaceUtil.isC6DevZoneAccount(AppCreatorUtil.getZohoSpaceId())
			? "DEV_CONSOLE_C6 :: "
			: "CREATOR_C6 :: ";

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {

		// Read in the outer finally so timing is logged on success and on failure.
		long startMillis = System.currentTimeMillis();
		String sharedBy = null;
		Long sharedByLong = null;
		Long loginuserid = null;
		Set<Long> devAppIds = new HashSet<>();
		Set<Long> stageAppIds = new HashSet<>();
		String loginUserZuidString = null;
		Long loginUserZuidLong = null;
		String packageVersionZipFilePath = null;
		// Stays "UNKNOWN_ERROR" unless the logging engine reports FAILURE and supplies its own
		// tag.
		String exceptionLogTag = "UNKNOWN_ERROR";
		Boolean isMockPublish = false;
		LoggingEngine.ADLMLoggingEngineStatus loggingEngineStatus = null;
		// Stays 0 if the task fails before the package details are read.
		int selectedPatchesCount = 0;

		try {

			Map<Long, String> targetappId_Vs_Version = new HashMap<>();
			List<String> emailList = new ArrayList<>();

			EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
			Environment deployableEnvironment = envMeta.getDeployableEnvironment();

			// Keys not listed below are ignored, and a repeated scalar key overwrites the earlier
			// value; every key starting with USER_ adds a recipient, so USER_1 and USER_2 give two
			// emails.
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {

				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");

				if (varName.equals("SHAREDBY")) {
					sharedBy = varValue;
					// A non-numeric value makes Long.valueOf throw, which the Throwable catch logs
					// and rethrows wrapped.
					sharedByLong = Long.valueOf(sharedBy);
				} else if (varName.equals("PACKAGEVERSIONFILEPATH")) {
					packageVersionZipFilePath = varValue;
				} else if (varName.equals("LOGINUSERZUID")) {
					loginUserZuidString = varValue;
					loginUserZuidLong = Long.valueOf(loginUserZuidString);
				} else if (varName.startsWith(("USER_"))) {
					emailList.add(varValue);
				} else if (varName.equals("ISMOCKPUBLISH")) {
					// parseBoolean yields true only for "true" in any case; any other value,
					// including null, gives false.
					isMockPublish = Boolean.parseBoolean(varValue);
				}

			}

			loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuidLong);
			JSONObject packageDetails = AppVersionUtil.readSandboxPublishContent(packageVersionZipFilePath);
			String versionName = packageDetails.getString("title");
			String versionDesc = packageDetails.getString("description");
			PackageConstants.DeploymentPackageType versionType = PackageConstants.DeploymentPackageType
					.fromValue(packageDetails.getString("type"));
			selectedPatchesCount = AppVersionUtil.getSelectedPatchesCount(packageDetails);
			
			JSONArray appVersions = packageDetails.getJSONArray("appversions");
			// Maps each target (stage) app id to its version number for the log grid and collects
			// the matching development app id; a repeated target id keeps the last version number.
			for (int i = 0; i < appVersions.length(); i++) {
				JSONObject eachVersion = (JSONObject) appVersions.get(i);
				long targetAppId = eachVersion.getLong("targetAppId");
				targetappId_Vs_Version.put(targetAppId, eachVersion.getString("versionNo"));
				devAppIds.add(EnvironmentUtil.getDevelopmentAppID(targetAppId));
				stageAppIds.add(targetAppId);
			}

			ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
			gridConfig.addGridInput(versionName, versionDesc, versionType,
					targetappId_Vs_Version);
			ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedBy,
					loginuserid, emailList, loginUserZuidString);
			TargetEnvironment targetEnvironment = TargetEnvironment.getInstance(sharedByLong, deployableEnvironment);
			// Logging is disabled for a mock publish, while the deploy itself still runs with the
			// mock flag.
			LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(targetEnvironment)
					.setGridConfig(gridConfig).setNotifierConfig(config)
					.setOperation(LoggingEngine.Operation.PUBLISH_TO_STAGE).disableLogging(isMockPublish).initialize();
			ADLMLogger adlmLogger = loggerTool.getLogger();
			ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
			console.lock();

			logger.log(Level.SEVERE, accountType + "EXECUTING NEW SANDBOX PUBLISH sharedBy -- {0}, APPIDS -- {1}, ISMOCKPUBLISH -- {2}",
					new Object[] { sharedBy, packageDetails, isMockPublish });

			// Uses the first id from a HashSet, so with several apps which link name is chosen is
			// not defined; an empty appversions array makes next() throw NoSuchElementException.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(MetaManagerBeanImpl.getInstance()
					.getApplication(stageAppIds.iterator().next()).getApplicationLinkName());
			ADLMPublishUtil.initiateDeploy(sharedByLong, targetEnvironment, packageDetails,
					loginUserZuidLong, adlmLogger, isMockPublish);

			// The final notification is sent before the status is read; on FAILURE the engine's
			// tag is kept for the catch log, and the underlying exception is rethrown.
			console.sendFinalNotification();
			loggingEngineStatus = console.getLoggingEngineStatus();
			if (loggingEngineStatus.equals(LoggingEngine.ADLMLoggingEngineStatus.FAILURE)) {
				ADLMToolException adlmToolException = console.getADLMToolException();
				exceptionLogTag = adlmToolException.getLogTag();
				throw adlmToolException.getActualException();
			}
			logger.log(Level.SEVERE, accountType + "NEW SANDBOX PUBLISH COMPLETED SUCCESSFULLY FOR sharedBy -- {0}", sharedBy);
			// Even a successful mock publish ends by throwing, so the task always finishes with an
			// exception in mock mode.
			if (isMockPublish) {
				throw new RuntimeException("Mock Publish Success");
			}
		} catch (Throwable excp) {
			logger.log(Level.SEVERE, accountType + LOG_TAG + " :: EXCEPTION IN NEW SANDBOX PUBLISH sharedBy -- {0}", sharedBy);
			logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + " # PTS # " + exceptionLogTag + " # " + excp, excp);
			// Every failure, including mock success, leaves the task wrapped in a
			// RuntimeException.
			throw new RuntimeException(excp);
		} finally {
			// The status appears in the label as "null" when the task fails before the console
			// reports it.
			ADLMLogUtil.logComponentsCount("PTS - " + loggingEngineStatus, selectedPatchesCount, startMillis);
			try {
				// Cleanup errors are only logged, so they never replace the outcome already thrown
				// or returned.
				zcSystemSchedule.deleteTaskInput();
				if(packageVersionZipFilePath != null) {
					ADLMFileStorageUtil.deleteFromZFS(packageVersionZipFilePath);
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, accountType + LOG_TAG + e.getMessage(), e);
			} finally {
				try {
					// The nested finally lets schedule triggering run even if cleanup throws; it
					// triggers only when apps were recorded, the status is not FAILURE, and this
					// is not a mock publish.
					Set<Long> appIdsWithPostPublishSchedule = AppScriptUtil.appIdsWithPostPublishSchedule.get();
					if (!appIdsWithPostPublishSchedule.isEmpty()
							&& !loggingEngineStatus.equals(LoggingEngine.ADLMLoggingEngineStatus.FAILURE)
							&& isMockPublish.equals(false)) {
						logger.log(Level.SEVERE, "NEW_SANDBOX_PUBLISH :: Triggering Schedules FOR sharedBy -- {0}",
								new Object[] { sharedBy });
						ADLMScheduleUtil.triggerFirstSchedule(appIdsWithPostPublishSchedule);
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE, "NEW_SANDBOX_PUBLISH :: Exception in Triggering Schedules FOR sharedBy -- " + sharedBy, e);
				}
			}
		}
	}
}
