/*
 * Runs a scheduled install of shared packages into the current client space. It reads the
 * key/value task input, builds a target account, a logging grid and a notifier, then hands the
 * ordered package ids to the service install routine. The logging console's final status decides
 * the outcome: on failure the underlying exception is rethrown, logged and wrapped. In every case
 * the task input is then deleted. Post-publish schedules are triggered when their set is non-empty
 * and the status is not FAILURE.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.ADLMPackageData;
import com.zoho.creator.packages.v2.Logging.ADLMPackagesGridInput;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.TargetClientAccount;
import com.zoho.creator.packages.v2.util.ADLMScheduleUtil;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceInstallTask extends ZCSystemTask {
	private static final Logger LOGGER = Logger.getLogger(ServiceInstallTask.class.getName());

	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL  + "_";
	
 	@Override
    public void execute(SystemScheduler zcSystemSchedule) {

		String devScopeIDString = null;
		Long devScopeID = null;
		// Keyed by the numeric suffix of PKG_ keys, so ids come out in index order, not row order:
		// PKG_10=7 and PKG_2=5 give [5, 7]. A repeated index keeps the later value.
		TreeMap<Integer, Long> packageIds = new TreeMap<Integer, Long>();
		List<String> emailIdList = new ArrayList<String>();		
		// Stays UNKNOWN_ERROR unless the logging console reports failure and supplies its own tag.
		String exceptionLogTag = "UNKNOWN_ERROR";
		Long loginUserZuid = null;
		Long clientSpaceId = AppCreatorUtil.getZohoSpaceId();
		String clientAccountType = DevZoneWorkspaceUtil.isCreatorSolutionsClient(clientSpaceId) ? "VERT_SOL_CLIENT :: " : "CUST_APP_CLIENT :: ";
		String clientSpaceIdStr = String.valueOf(clientSpaceId);
		// Remains null if anything throws before the console status is read, which matters to the
		// schedule check in the finally block.
		LoggingEngine.ADLMLoggingEngineStatus adlmLoggingEngineStatus = null;
		// Default used when no TARGET_ENV row is present.
		EnvironmentUtil.EnvironmentType targetEnv = EnvironmentUtil.EnvironmentType.PRODUCTION;
		try {
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();

			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				// A row with a null KEY throws here, as do malformed numbers in the parses below;
				// each case is caught, logged and rethrown wrapped. Keys matching no branch are
				// ignored.
				if(varName.equals("SHAREDBY")) {
					devScopeIDString = varValue;
					devScopeID = Long.valueOf(devScopeIDString);
				} else if(varName.startsWith("PKG_")) {
					int index = Integer.parseInt(varName.substring(4));
					packageIds.put(index, Long.valueOf(varValue));
				} else if(varName.equals("LOGINUSERZUID")) {
					loginUserZuid = Long.valueOf(varValue);
				} else if (varName.equals("TARGET_ENV")) {
					targetEnv = EnvironmentUtil.EnvironmentType.getEnvironmentType(Integer.parseInt(varValue));
				}
			}

			List<Long> pkgIdsList = new ArrayList<>(packageIds.values());
			LOGGER.log(Level.SEVERE, clientAccountType + "EXECUTING SERVICE INSTALL clientSpaceId -- {0}, "
					+ "devScopeID -- {1} , PKG IDs -- {2}", new Object[] {clientSpaceIdStr, devScopeIDString, pkgIdsList});

			TargetClientAccount targetClientAccount = TargetClientAccount.getInstance(clientSpaceId, devScopeID, targetEnv);
			Long loginUserId = AppCreatorUtil.getCurrentUserId(loginUserZuid);

			ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getInstance();
			gridConfig.add(ADLMPackageData.getInstancesList(pkgIdsList, targetClientAccount));

			ADLMLogNotifierConfig adlmConfig = ADLMLogNotifierConfig.getInstance(devScopeIDString, loginUserId, emailIdList, String.valueOf(loginUserZuid));

			// Target, grid, notifier and operation are all set before initialize(); the logger and
			// console taken from the tool belong to that run.
			LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(targetClientAccount).setGridConfig(gridConfig).setNotifierConfig(adlmConfig).setOperation(LoggingEngine.Operation.SERVICE_PUBLISH).initialize();			
			ADLMLogger adlmLogger = loggerTool.getLogger();
			ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
			// Picks an arbitrary target app link name for the thread; an empty source-to-target
			// map makes get() throw NoSuchElementException before the install starts.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(targetClientAccount.getSourceAppIdsVsTargetAppLinkNames().values().stream().findAny().get());
			ServiceADLMUtil.initiateInstall(devScopeID, targetClientAccount, pkgIdsList, loginUserZuid, adlmLogger);
			// Sent before the status check, so the notification goes out on failure too.
			console.sendFinalNotification();
			adlmLoggingEngineStatus = console.getLoggingEngineStatus();
			if(adlmLoggingEngineStatus == LoggingEngine.ADLMLoggingEngineStatus.FAILURE) {
				ADLMToolException adlmToolException = console.getADLMToolException();
				exceptionLogTag = adlmToolException.getLogTag();
				// Rethrowing the original sends control to the catch below with the console's tag,
				// instead of logging success.
				throw adlmToolException.getActualException();
			}
			LOGGER.log(Level.SEVERE, clientAccountType + "SERVICE INSTALL COMPLETED SUCCESSFULLY FOR clientSpaceId -- {0} , "
					+ "devScopeID -- {1}", new Object[] {clientSpaceIdStr, devScopeIDString});
		}
		catch(Throwable excp) {
			LOGGER.log(Level.SEVERE, clientAccountType + LOG_TAG + " :: EXCEPTION IN SERVICE INSTALL clientSpaceId -- {0} , devScopeID -- {1}", new Object[] {clientSpaceIdStr, devScopeIDString});
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + " # SERVICE # " + exceptionLogTag + " # " + excp, excp);
			throw new RuntimeException(excp);
		}
		finally {
			try {
				// Runs on success and failure; a deletion error is only logged, so it cannot mask
				// the install's own exception.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
			finally {
				try {
					Set<Long> appIdsWithPostPublishSchedule = AppScriptUtil.appIdsWithPostPublishSchedule.get();
					// A null status, from an exception thrown before the console was read, does
					// not block triggering; only an explicit FAILURE does.
					if ( ! (appIdsWithPostPublishSchedule.isEmpty() || LoggingEngine.ADLMLoggingEngineStatus.FAILURE.equals(adlmLoggingEngineStatus)) ) {
						LOGGER.log(Level.SEVERE, "SERVICE_INSTALL :: Triggering Schedules FOR Dev Scope Id -- {0} ; Client Scope Id -- {1}", new Object[] {devScopeID, clientSpaceId});
						ADLMScheduleUtil.triggerFirstSchedule(appIdsWithPostPublishSchedule);
					}
				}
				catch(Exception e) {
					// Not rethrown, so a scheduling error never replaces the install outcome.
					LOGGER.log(Level.SEVERE, "SERVICE_INSTALL :: Exception in Triggering Schedules FOR Dev Scope Id -- {0} ; Client Scope Id -- {1}", new Object[] {devScopeID, clientSpaceId});
				}
			}
		}
    }

}
