/*
 * Runs a scheduled sandbox publish. It reads task input rows for the sharer, login user ZUID,
 * package file path, recipient emails and mock flag, then reads the package content from that file
 * to collect the target app versions. It builds grid and notifier configs and initializes an ADLM
 * logging tool whose console locks the development and stage apps. It then hands the package and
 * logger to PackageUtil.initiateDeploy, sends a final notification and rethrows any failure the
 * logging engine recorded. Every run except a successful non-mock publish ends in a
 * RuntimeException, and the task input is always deleted afterwards.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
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
import com.zoho.creator.packages.v2.Logging.ADLMLoggerTool;
import com.zoho.creator.packages.v2.Logging.ADLMLoggingEngine;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.AppVersionUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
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

public class NewSandboxPublishTask extends ZCSystemTask {
	private static Logger logger = Logger.getLogger(NewSandboxPublishTask.class.getName());
	/**
	 * Prefix used on the catch and cleanup log lines so they share the install error prefix.
	 */
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_";

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		long startMillis = System.currentTimeMillis();
		String sharedBy = null;
		Long loginuserid = null;
		Set<Long> devAppIds = new HashSet<>();
		Set<Long> stageAppIds = new HashSet<>();
		String loginUserZuidString = null;
		Long loginUserZuidLong = null;
		String packageVersionZipFilePath = null;
		// Stays "UNKNOWN_ERROR" unless the logging engine reports FAILURE, in which case the tool
		// exception's own tag replaces it for the PTS log line in the catch.
		String exceptionLogTag = "UNKNOWN_ERROR";
		Boolean isMockPublish = false;
		try {
			Map<Long, String> targetappId_Vs_Version = new HashMap<>();
			List<String> emailList = new ArrayList();

			EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
			Environment deployableEnvironment = envMeta.getDeployableEnvironment();

			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			// Each row must carry a KEY, since varName.equals is called on it directly. Every row
			// whose key starts with "USER_" adds one notification email. ISMOCKPUBLISH is the last
			// branch, so it needs no continue.
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if (varName.equals("SHAREDBY")) {
					sharedBy = varValue;
					continue;
				} else if (varName.equals("PACKAGEVERSIONFILEPATH")) {
					packageVersionZipFilePath = varValue;
					continue;
				} else if (varName.equals("LOGINUSERZUID")) {
					loginUserZuidString = varValue;
					// A non-numeric LOGINUSERZUID throws NumberFormatException here, which the
					// catch below logs and wraps.
					loginUserZuidLong = Long.valueOf(loginUserZuidString);
					continue;
				} else if (varName.startsWith("USER_")) {
					emailList.add(varValue);
					continue;
				} else if (varName.equals("ISMOCKPUBLISH")) {
					isMockPublish = Boolean.parseBoolean(varValue);
				}
			}
			loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuidLong);

			JSONObject packageDetails = AppVersionUtil.readSandboxPublishContent(packageVersionZipFilePath);
			String versionName = packageDetails.getString("title");
			String versionDesc = packageDetails.getString("description");
			PackageConstants.DeploymentPackageType versionType = PackageConstants.DeploymentPackageType
					.fromValue(packageDetails.getString("type"));

			JSONArray appVersions = packageDetails.getJSONArray("appversions");
			// Each entry's targetAppId is the stage app, and its development app is looked up from
			// it. Both sets ignore duplicates, while the version map keeps the last versionNo seen
			// for a repeated target.
			for (int i = 0; i < appVersions.length(); i++) {
				JSONObject eachVersion = (JSONObject) appVersions.get(i);
				long targetAppId = eachVersion.getLong("targetAppId");
				targetappId_Vs_Version.put(targetAppId, eachVersion.getString("versionNo"));
				devAppIds.add(EnvironmentUtil.getDevelopmentAppID(targetAppId));
				stageAppIds.add(targetAppId);
			}

			// Initialize ADLM Logging Starts
			ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
			gridConfig.addGridInput(versionName, versionDesc, versionType, targetappId_Vs_Version);

			ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedBy, loginuserid, emailList, loginUserZuidString);

			ADLMLoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
					.setEnvironment(deployableEnvironment)
					.setGridConfig(gridConfig)
					.setNotifierConfig(config)
					.disableLogging(isMockPublish)
					.initialize();

			ADLMLogger adlmLogger = loggerTool.getLogger();
			ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
			// Both the development and stage app sets are locked before the deploy starts, so the
			// lock covers the whole publish.
			console.lock(devAppIds, stageAppIds);
			// Initialize ADLM Logging Ends

			logger.log(Level.SEVERE, "EXECUTING NEW SANDBOX PUBLISH sharedBy -- {0}, APPIDS -- {1}, ISMOCKPUBLISH -- {2}", new Object[] { sharedBy, packageDetails, isMockPublish });

			// Takes the first stage app in HashSet iteration order, so with several targets which
			// app supplies the link name is not fixed. An empty appversions array makes next()
			// throw NoSuchElementException.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(MetaManagerBeanImpl.getInstance().getApplication(stageAppIds.iterator().next()).getApplicationLinkName());
			// sharedBy and the ZUID string are parsed here, so a missing or non-numeric value
			// fails at this point with NumberFormatException.
			PackageUtil.initiateDeploy(Long.parseLong(sharedBy), deployableEnvironment.getEnvironmnetID(), packageDetails, Long.parseLong(loginUserZuidString), adlmLogger, isMockPublish);

			console.sendFinalNotification();

			// A failure recorded by the logging engine is turned into a thrown exception here,
			// using the actual exception the tool captured.
			if (console.getLoggingEngineStatus().equals(ADLMLoggingEngine.ADLMLoggingEngineStatus.FAILURE)) {
				ADLMToolException adlmToolException = console.getADLMToolException();
				exceptionLogTag = adlmToolException.getLogTag();
				throw adlmToolException.getActualException();
			}

			logger.log(Level.SEVERE, "NEW SANDBOX PUBLISH COMPLETED SUCCESSFULLY FOR sharedBy -- {0}", sharedBy);

			// A successful mock publish is still ended with an exception
			if(isMockPublish){
				// This exception passes through the catch below, so a mock success is logged with
				// the UNKNOWN_ERROR tag.
				throw new RuntimeException("Mock Publish Success");
			}
		} catch (Throwable excp) {
			logger.log(Level.SEVERE, LOG_TAG + "EXCEPTION IN NEW SANDBOX PUBLISH sharedBy -- {0} :: TIME TAKEN = {1} ms", new Object[] { sharedBy, System.currentTimeMillis() - startMillis });
			logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + " # PTS # " + exceptionLogTag + " # " + excp, excp);
			// The Throwable is wrapped so it can leave a method that declares no checked
			// exceptions.
			throw new RuntimeException(excp);
		} finally {
			// Cleanup errors are only logged, so they never replace an exception already thrown
			// from the try or catch.
			try {
				zcSystemSchedule.deleteTaskInput();
				if (packageVersionZipFilePath != null) {
					ADLMFileStorageUtil.deleteFromZFS(packageVersionZipFilePath);
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, LOG_TAG + e.getMessage(), e);
			}
		}
	}
}
