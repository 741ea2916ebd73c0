/*
 * Runs one scheduled install of a set of packages into a target environment, driven by key/value
 * rows read from the scheduler's task input. The rows give the sharing account, the environment,
 * the login user, the ordered package IDs, the notification email addresses and the publish
 * timing. These feed a logging tool whose console wraps the call to
 * ADLMPublishUtil.initiateInstall; a failure that the logging engine records is rethrown as an
 * exception. The finally block runs on success and failure: it logs the component count, deletes
 * the task input and, unless the engine reported failure, triggers first schedules for the
 * collected apps.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.ADLMPackageData;
import com.zoho.creator.packages.v2.Logging.ADLMPackagesGridInput;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.util.ADLMPublishUtil;
import com.zoho.creator.packages.v2.util.ADLMScheduleUtil;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.solution.publish.interdc.ChangesDispatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NewSandboxInstallTask extends ZCSystemTask {

	/**
	 * Prefix for the first error line logged when the install fails.
	 */
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_";
	private static Logger logger = Logger.getLogger(NewSandboxInstallTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		long startMillis = System.currentTimeMillis();
		zcSystemSchedule.setADLMScheduleTask(true);
		int totalComponentsCount = 0;
		String sharedByString = null;
		Long sharedBy = null;
		Long loginuserid = null;
		Long environmentId = null;
		Long loginUserZuid = null;
		// Keyed by the numeric suffix of each PKG_ key, so package IDs come out in index order
		// whatever the row order; PKG_2 then PKG_0 yields [id0, id2], and a repeated index keeps
		// the last value.
		TreeMap<Integer, Long> packageIds = new TreeMap<Integer, Long>();
		List<String> emailIdList = new ArrayList<String>();
		ADLMPublishUtil.PublishTime publishType = null;
		// Kept until a failure reported by the logging engine replaces it with that exception's
		// own tag.
		String exceptionLogTag = "UNKNOWN_ERROR";
		// Stays null if an exception occurs before the status is read; the finally block then logs
		// "PTP - null" and still triggers schedules.
		LoggingEngine.ADLMLoggingEngineStatus loggingEngineStatus = null;
		try {
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				// Each row must carry a KEY; keys that match no branch are ignored.
				if (varName.equals("SHAREDBY")) {
					sharedByString = varValue;
					sharedBy = Long.valueOf(sharedByString);
				} else if (varName.equals("ENVIRONMENTID")) {
					environmentId = Long.valueOf(varValue);
				} else if (varName.equals("LOGINUSERZUID")) {
					loginUserZuid = Long.valueOf(varValue);
				} else if (varName.startsWith("PKG_")) {
					// substring(4) drops "PKG_"; a non-numeric suffix throws
					// NumberFormatException, which the outer catch wraps and rethrows.
					int index = Integer.parseInt(varName.substring(4));
					packageIds.put(index, Long.valueOf(varValue));
				} else if (varName.startsWith("USER_")) {
					emailIdList.add(varValue);
				} else if (varName.equals("PUBLISHTYPE")) {
					publishType = ADLMPublishUtil.PublishTime.valueOf(varValue);
				}
			}
			List<Long> pkgIdsList = new ArrayList<Long>(packageIds.values());
			totalComponentsCount = PackageUtil.getTotalComponentsCount(pkgIdsList);
			logger.log(Level.SEVERE, "EXECUTING NEW SANDBOX INSTALL sharedBy -- {0}, PKGIDS -- {1}, COMPONENTS -- {2}", new Object[] {sharedByString, pkgIdsList, totalComponentsCount});
			loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
			EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
			Environment deployableEnvironment = envMeta.getEnvironmentwithEnvironmentID(environmentId);
			Set<Long> prodAppIds = PackageUtil.getProductionAppIds(pkgIdsList);
			TargetEnvironment targetEnvironment = TargetEnvironment.getInstance(sharedBy, deployableEnvironment);

			ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getInstance();
			gridConfig.add(ADLMPackageData.getInstancesList(pkgIdsList, targetEnvironment));

			// Needs a LOGINUSERZUID row, since toString on a null ZUID throws here.
			ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedByString, loginuserid, emailIdList, loginUserZuid.toString());

			LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(targetEnvironment).setGridConfig(gridConfig).
					setNotifierConfig(config).setOperation(LoggingEngine.Operation.PUBLISH_TO_PRODUCTION).initialize();
			ADLMLogger adlmLogger = loggerTool.getLogger();
			ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
			console.lock();
			// Comparing on the constant means a missing PUBLISHTYPE just skips the cleanup instead
			// of throwing.
			if (ADLMPublishUtil.PublishTime.SCHEDULED.equals(publishType)) {
				console.clearFilesFromFS();
			}
			// Takes the first ID in the production app set's iteration order, so at least one
			// production app is required or next() throws; the link name set here is read again in
			// the sync check below.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(MetaManagerBeanImpl.getInstance().getApplication(prodAppIds.iterator().next()).getApplicationLinkName());
			ADLMPublishUtil.initiateInstall(sharedBy, targetEnvironment, pkgIdsList, loginUserZuid, adlmLogger);
			console.sendFinalNotification();
			loggingEngineStatus = console.getLoggingEngineStatus();
			// Install errors come back as engine status rather than a thrown exception, so this
			// turns them into one and keeps the tag for the catch-block log.
			if (loggingEngineStatus.equals(LoggingEngine.ADLMLoggingEngineStatus.FAILURE)) {
				ADLMToolException adlmToolException = console.getADLMToolException();
				exceptionLogTag = adlmToolException.getLogTag();
				throw adlmToolException.getActualException();
			}
			final String currentScope = String.valueOf(DevZoneWorkspaceUtil.getCurrentSpaceId());
			if (DevZoneWorkspaceUtil.isBookingsDeveloperAccount() && PackageConstants.SyncEnabledApps.isSyncEnabled(currentScope, FunctionBeanConfig.CURRENT_APP_LINK_NAME.get())) {
				// sync the installed packages to the Bookings DC; failures here do not fail the install
				try {
					logger.log(Level.SEVERE, "NEW SANDBOX INSTALL :: SYNCING BOOKINGS DC FOR sharedBy -- {0}", sharedByString);
					ChangesDispatcher.getInstance().dispatch(pkgIdsList);
				} catch (Exception e) {
					logger.log(Level.SEVERE, "NEW SANDBOX INSTALL :: EXCEPTION IN SYNCING BOOKINGS DC ", e);
				}
			}
			logger.log(Level.SEVERE, "NEW SANDBOX INSTALL COMPLETED SUCCESSFULLY FOR sharedBy -- {0}", sharedByString);
		} catch (Throwable excp) {
			logger.log(Level.SEVERE, LOG_TAG + "EXCEPTION IN NEW SANDBOX INSTALL sharedBy -- {0}", sharedByString);
			logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + " # PTP # " + exceptionLogTag + " # " + excp, excp);
			throw new RuntimeException(excp);
		} finally {
			ADLMLogUtil.logComponentsCount("PTP - " + loggingEngineStatus, totalComponentsCount, startMillis);
			// The nested try/finally makes schedule triggering run even if deleting the task input
			// throws something that is not an Exception.
			try {
				try {
					zcSystemSchedule.deleteTaskInput();
				} catch (Exception e) {
					logger.log(Level.SEVERE, e.getMessage(), e);
				}
			} finally {
				try {
					Set<Long> appIdsWithPostPublishSchedule = AppScriptUtil.appIdsWithPostPublishSchedule.get();
					// Skipped only when the engine reported FAILURE; an exception thrown before
					// the status was read leaves it null, so schedules still fire.
					if (!appIdsWithPostPublishSchedule.isEmpty() && !LoggingEngine.ADLMLoggingEngineStatus.FAILURE.equals(loggingEngineStatus)) {
						logger.log(Level.SEVERE, "NEW_SANDBOX_INSTALL :: Triggering Schedules FOR sharedBy -- {0}", new Object[] { sharedByString });
						ADLMScheduleUtil.triggerFirstSchedule(appIdsWithPostPublishSchedule);
					}
				} catch (Exception e) {
					// Only the sharing account is logged here, not the exception itself.
					logger.log(Level.SEVERE, "NEW_SANDBOX_INSTALL :: Exception in Triggering Schedules FOR sharedBy -- {0}", new Object[] { sharedByString });
				}
			}
		}
	}
}
