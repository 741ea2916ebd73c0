/*
 * Runs a scheduled service install for the current client space. It reads the package ids,
 * developer scope, login user, target version and developer app id from the schedule's KEY/VALUE
 * task input rows. It then builds an ADLM logging tool, runs the install through ServiceADLMUtil,
 * and sends the final notification. A failed logging-engine status is turned back into the
 * original exception. On success it records the new marketplace version against the installed app
 * when the app came from the marketplace. Task input is deleted in every case, including failure.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.customapps.bean.CustomAppBean;
import com.zoho.creator.customapps.marketplace.util.InstalledAppsUtil;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.developer.v2.util.CustomAppUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Marketplace_Published_App_Version;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogGridConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.TargetClientAccount;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

@SuppressWarnings("deprecation")
public class ServiceInstallTask extends ZCSystemTask {
	
	/**
	 * Prefix added to the failure log line so install errors share the INSTALL error tag.
	 */
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+"_";
	private static final Logger LOGGER = Logger.getLogger(ServiceInstallTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		// These locals are declared before the try so the catch and finally blocks can log them;
		// they stay null when their key is absent from the input.
		String devScopeIDString = null;
		Long devScopeID = null;
		Long targetVersionId = null, developerAppId = null;
		// Keyed by the numeric suffix of PKG_<n>, so package ids come out in numeric index order:
		// PKG_2 sorts before PKG_10, which plain string order would not do.
		TreeMap<Integer,Long> packageIds = new TreeMap<>();
		List<String> emailIdList = new ArrayList<String>();
		// Stays UNKNOWN_ERROR unless the logging engine reports a failure, in which case it takes
		// that exception's log tag for the catch-block log line.
		String exceptionLogTag="UNKNOWN_ERROR";
		Long loginUserZuid = null;
		// Read outside the try, so a failure here is not logged or wrapped by the catch below.
		Long clientSpaceId = AppCreatorUtil.getZohoSpaceId();
		String clientSpaceIdStr = String.valueOf(clientSpaceId);
		try {
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while(taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String  varValue = inputRow.get("VALUE");
				// Each row sets at most one variable, and unrecognised keys are ignored; a
				// non-numeric value makes Long.valueOf or Integer.parseInt throw, which the catch
				// wraps.
				if(varName.equals("SHAREDBY")) {
					devScopeIDString = varValue;
					devScopeID = Long.valueOf(devScopeIDString);
					continue;
				}
				if(varName.startsWith("PKG_")) {
					int index = Integer.parseInt(varName.substring(4));
					packageIds.put(index,Long.valueOf(varValue));
					continue;
				}
				if(varName.equals("LOGINUSERZUID")) {
					loginUserZuid = Long.valueOf(varValue);
					continue;
				}
				if(varName.equals("TARGETVERSIONID")) {
					targetVersionId = Long.valueOf(varValue);
					continue;
				}
				if(varName.equals("DEVELOPERAPPID")) {
					developerAppId = Long.valueOf(varValue);
					continue;
				}
			}
			// Snapshot of the TreeMap values in ascending index order; this order is what the grid
			// config and the install call receive.
			List<Long> pkgIdsList = new ArrayList(packageIds.values());
			LOGGER.log(Level.SEVERE, "EXECUTING SERVICE INSTALL clientSpaceId -- {0}, devScopeID -- {1} , PKG IDs -- {2}",new Object[] {clientSpaceIdStr,devScopeIDString,pkgIdsList});
			TargetClientAccount targetClientAccount = TargetClientAccount.getInstance(clientSpaceId);
			Long loginUserId = AppCreatorUtil.getCurrentUserId(loginUserZuid);
			ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
			
			//Install Params -- Start
			gridConfig.addGridInput(pkgIdsList);
			//Install Params -- End
			
			if(CustomAppUtil.isC6CustomAppEnabledAccount(devScopeID)) {
				// The login user's email is collected only for C6 custom-app-enabled developer
				// accounts; otherwise the notifier gets an empty list.
				emailIdList.add(AppCreatorUtil.getEmailFromZuid(loginUserZuid));
			}
			ADLMLogNotifierConfig adlmConfig = ADLMLogNotifierConfig.getInstance (devScopeIDString, loginUserId, emailIdList, String.valueOf(loginUserZuid));
			LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
										.setTargetHost (targetClientAccount)
										.setGridConfig (gridConfig)
										.setNotifierConfig (adlmConfig)
										.setOperation (LoggingEngine.Operation.SERVICE_PUBLISH)
										.initialize();
			ADLMLogger adlmLogger = loggerTool.getLogger();
			ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
			
			// Make a target app link name available to functions run during the install
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set((String) targetClientAccount.getSourceAppIdsVsTargetAppLinkNames().values().stream().findAny().get());
			
			// Must run before sendFinalNotification and the status check, because the outcome is
			// read back from the console rather than from an exception thrown here.
			ServiceADLMUtil.initiateInstall(devScopeID,targetClientAccount,pkgIdsList,loginUserZuid,adlmLogger);
			console.sendFinalNotification();
			
			// A failure recorded by the engine is rethrown as its underlying exception, so the
			// caller still sees the install as failed.
			if (console.getLoggingEngineStatus() == LoggingEngine.ADLMLoggingEngineStatus.FAILURE) {
				ADLMToolException adlmToolException = console.getADLMToolException();
				exceptionLogTag=adlmToolException.getLogTag();
				throw adlmToolException.getActualException();
			} else {
				Row row = PackageUtil.getInstalledAppRowFromDeveloperAppId(developerAppId);
				Long clientAppId = row.getLong("APPLICATION_ID");
				int installationSource = row.getInt("INSTALLATION_SOURCE");
				// Version bookkeeping only applies to marketplace installs; other installation
				// sources finish with just the success log.
				if (installationSource == EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal()) {
					CustomAppBean devCustomAppBean = CustomAppBeanUtil.getCustomAppBean(devScopeIDString);
					Marketplace_Published_App_Version currentVersion = devCustomAppBean.getMarketplacePublishedAppVersion(targetVersionId);
					Marketplace_Published_App_Version liveVersion = devCustomAppBean.getLiveMarketplacePublishedAppVersion(developerAppId);
					// The installed app is flagged as latest only when the live marketplace
					// version's deployment id equals the version just installed.
					boolean isLatestVersion = (liveVersion.getDeploymentAppVersionId().equals(targetVersionId)) ? true : false;
					InstalledAppsUtil.updateInstalledMarketplaceApp(clientAppId, currentVersion.getReleaseNo(), isLatestVersion);
					devCustomAppBean.updateMarketplaceAppInstalledClients(developerAppId, AppCreatorUtil.getZohoSpaceId(), targetVersionId);
				}
			}
			LOGGER.log(Level.SEVERE, "SERVICE INSTALL COMPLETED SUCCESSFULLY FOR clientSpaceId -- {0} , devScopeID -- {1}", new Object[] {clientSpaceIdStr,devScopeIDString});
		}catch (Throwable excp) {
			LOGGER.log(Level.SEVERE,LOG_TAG+"EXCEPTION IN SERVICE INSTALL clientSpaceId -- {0} , devScopeID -- {1}",new Object[] {clientSpaceIdStr,devScopeIDString});
			LOGGER.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+" # SERVICE # "+exceptionLogTag+" # "+excp,excp);
			throw new RuntimeException(excp);
		}finally {
			// Task input is deleted on success and on failure; a delete error is only logged so it
			// cannot hide the original exception.
			try {
				zcSystemSchedule.deleteTaskInput();
			}catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}
}
