/*
 * Runs a scheduled installation of one or more packages from a developer scope into the current
 * client space. execute collects the developer scope, the ordered package IDs and the login user
 * from the schedule inputs. It builds an ADLM logging tool bound to the target account and hands
 * the install to ServiceADLMUtil.initiateInstall. After sending the final notification it checks
 * the logging engine's status and rethrows the recorded exception on failure. The task inputs are
 * deleted in the finally block whether or not the install succeeded.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.developer.v2.util.CustomAppUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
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
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceInstallTask extends ZCSystemTask {
	
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_";
	private static final Logger LOGGER = Logger.getLogger(ServiceInstallTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		// exceptionLogTag stays UNKNOWN_ERROR unless the logging console reports a failure with
		// its own tag.
		String devScopeIDString = null, exceptionLogTag = "UNKNOWN_ERROR";;
		Long devScopeID = null;
		// A TreeMap keyed by the numeric suffix of PKG_<n> keys orders packages numerically, so
		// PKG_2 comes before PKG_10 regardless of input row order.
		TreeMap<Integer, Long> packageIds = new TreeMap<>();
		Long loginUserZuid = null;
		List<String> emailIdList = new ArrayList<>();
		Long clientSpaceId = AppCreatorUtil.getZohoSpaceId();
		String clientAccountType = DevZoneWorkspaceUtil.isCreatorSolutionsClient(clientSpaceId) ?
				"VERT_SOL_CLIENT :: " : "CUST_APP_CLIENT :: ";
		String clientSpaceIdStr = String.valueOf(clientSpaceId);
		try {
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if (varName.equals("SHAREDBY")) {
					devScopeIDString = varValue;
					devScopeID = Long.valueOf(devScopeIDString);
				} else if (varName.startsWith("PKG_")) {
					// The text after PKG_ must be an integer; otherwise parseInt throws and the
					// task fails through the catch below.
					int index = Integer.parseInt(varName.substring(4));
					packageIds.put(index, Long.valueOf(varValue));
				} else if (varName.equals("LOGINUSERZUID")) {
					loginUserZuid = Long.valueOf(varValue);
				}
			}
			List<Long> pkgIdsList = new ArrayList<>(packageIds.values());
			LOGGER.log(Level.SEVERE, clientAccountType + "EXECUTING SERVICE INSTALL clientSpaceId -- {0}, devScopeID -- {1} , PKG IDs -- {2}", new Object[]{clientSpaceIdStr,devScopeIDString,pkgIdsList});
			TargetClientAccount targetClientAccount = TargetClientAccount.getInstance(clientSpaceId);
			Long loginUserId =AppCreatorUtil.getCurrentUserId(loginUserZuid);
			ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
			gridConfig.addGridInput(pkgIdsList);
			// The login user's email is added to the notifier list only for C6 custom app
			// developer accounts; otherwise the list stays empty.
			if(CustomAppUtil.isC6CustomAppEnabledAccount(devScopeID)) {
				emailIdList.add(AppCreatorUtil.getEmailFromZuid(loginUserZuid));
			}
			ADLMLogNotifierConfig adlmConfig = ADLMLogNotifierConfig.getInstance(devScopeIDString, loginUserId, emailIdList, String.valueOf(loginUserZuid));
			LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
					.setTargetHost(targetClientAccount)
					.setGridConfig(gridConfig)
					.setNotifierConfig(adlmConfig)
					.setOperation(LoggingEngine.Operation.SERVICE_PUBLISH)
					.initialize();
			ADLMLogger adlmLogger = loggerTool.getLogger();

			ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
			// Uses an arbitrary target app link name from the map. An empty map makes get() throw
			// NoSuchElementException, which fails the task.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(targetClientAccount.getSourceAppIdsVsTargetAppLinkNames().values().stream().findAny().get());
			ServiceADLMUtil.initiateInstall(devScopeID, targetClientAccount, pkgIdsList, loginUserZuid, adlmLogger);
			console.sendFinalNotification();
			// A failure recorded by the logging engine is turned into a thrown exception here,
			// carrying its log tag into the catch below.
			if (console.getLoggingEngineStatus() == LoggingEngine.ADLMLoggingEngineStatus.FAILURE) {
				ADLMToolException adlmToolException = console.getADLMToolException();
				exceptionLogTag = adlmToolException.getLogTag();
				throw adlmToolException.getActualException();
			}
			LOGGER.log(Level.SEVERE, clientAccountType + "SERVICE INSTALL COMPLETED SUCCESSFULLY FOR clientSpaceId -- {0} , devScopeID -- {1}", new Object[]{clientSpaceIdStr,devScopeIDString});
		} catch(Throwable excp) {
			LOGGER.log(Level.SEVERE, clientAccountType + LOG_TAG + " :: EXCEPTION IN SERVICE INSTALL clientSpaceId -- {0} , devScopeID -- {1}", new Object[]{clientSpaceIdStr,devScopeIDString});
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + " # SERVICE # " + exceptionLogTag + " # " + excp, excp);
			throw new RuntimeException(excp);
		} finally {
			try {
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(),e);
			}
		}		
	}
}
