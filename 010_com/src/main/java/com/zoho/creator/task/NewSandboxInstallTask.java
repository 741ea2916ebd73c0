/*
 * Runs a scheduled system task that installs a set of packages into a target environment, using
 * parameters read from the schedule's key/value input rows. The parsed sharer id, environment id,
 * login user zuid, ordered package ids, notification emails and publish type configure a logging
 * tool, whose console is locked before ADLMPublishUtil.initiateInstall runs. After the final
 * notification, a FAILURE status from the console is rethrown as its underlying exception. The
 * finally blocks always log component counts and delete the task input, then trigger post-publish
 * schedules if any are pending and the status is not FAILURE.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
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
import com.zoho.creator.packages.v2.util.ADLMPublishUtil;
import com.zoho.creator.packages.v2.util.ADLMScheduleUtil;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NewSandboxInstallTask extends ZCSystemTask{
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+"_";
	private static Logger logger = Logger.getLogger(NewSandboxInstallTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		long startMillis = System.currentTimeMillis();
		int totalComponentsCount=0;
		String sharedByString = null;
		Long sharedBy = null, loginuserid = null, environmentId = null, loginUserZuid = null;
		// Keyed by the numeric suffix of each PKG_ key, so values() returns ids in ascending
		// numeric index order; for example, PKG_10 sorts after PKG_2, and a repeated index keeps
		// the last value read.
		TreeMap<Integer, Long> packageIds = new TreeMap<Integer, Long>();
		List<String> emailIdList = new ArrayList<>();
		ADLMPublishUtil.PublishTime publishType = null;

		// Stays UNKNOWN_ERROR unless the console reports a failure with its own tag, so earlier
		// exceptions are logged under this default.
		String exceptionLogTag = "UNKNOWN_ERROR";
		LoggingEngine.ADLMLoggingEngineStatus adlmLoggingEngineStatus = null;
		try {

			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");

				// Rows whose KEY matches none of these branches are ignored.
				if (varName.equals("SHAREDBY")) {
					sharedByString = varValue;
					// A non-numeric value throws NumberFormatException, which the Throwable
					// handler below wraps and rethrows.
					sharedBy = Long.valueOf(sharedByString);
				} 
				else if (varName.equals("ENVIRONMENTID")) {
					environmentId = Long.valueOf(varValue);
				} 
				else if (varName.equals("LOGINUSERZUID")) {
					loginUserZuid = Long.valueOf(varValue);
				}
				else if (varName.startsWith("PKG_")) {
					// Drops the four-character "PKG_" prefix, so "PKG_3" gives index 3.
					int index = Integer.parseInt(varName.substring(4));
					packageIds.put(index, Long.valueOf(varValue));
				}
				else if(varName.startsWith("USER_")) {
					// Only the value is kept; the suffix after USER_ has no effect, and emails
					// stay in row order.
					emailIdList.add(varValue);
				}
				else if(varName.equals("PUBLISHTYPE")) {
					// An unknown name throws IllegalArgumentException; if no PUBLISHTYPE row is
					// present, publishType stays null.
					publishType = ADLMPublishUtil.PublishTime.valueOf(varValue);
				}
			}
			List <Long> pkgIdsList = new ArrayList<Long>(packageIds.values());
			totalComponentsCount = PackageUtil.getTotalComponentsCount(pkgIdsList);
			logger.log(Level.SEVERE,
					"EXECUTING NEW SANDBOX INSTALL sharedBy -- {0}, PKGIDS -- {1}, COMPONENTS -- {2}",
					new Object[] { sharedByString, pkgIdsList , totalComponentsCount});
			loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);

			EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
			Environment deployableEnvironment = envMeta.getEnvironmentwithEnvironmentID(environmentId);

			Set<Long> prodAppIds = PackageUtil.getProductionAppIds(pkgIdsList);


			ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
			gridConfig.addGridInput(pkgIdsList);

			// Requires a LOGINUSERZUID row, because toString() on a null zuid throws
			// NullPointerException.
			ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedByString, loginuserid, emailIdList, loginUserZuid.toString());

			TargetEnvironment targetEnvironment = TargetEnvironment.getInstance(sharedBy,deployableEnvironment);

			LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
					.setTargetHost(targetEnvironment)
					.setGridConfig(gridConfig)
					.setNotifierConfig(config)
					.setOperation(LoggingEngine.Operation.PUBLISH_TO_PRODUCTION)
					.initialize();

			ADLMLogger adlmLogger = loggerTool.getLogger();
			ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();

			console.lock();

			// A null publishType does not match SCHEDULED, so files are cleared only for scheduled
			// publishes.
			if(ADLMPublishUtil.PublishTime.SCHEDULED.equals(publishType)) {
				console.clearFilesFromFS();
			}
			// Uses the first id the set's iterator yields; an empty set throws
			// NoSuchElementException.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(MetaManagerBeanImpl.getInstance().getApplication(prodAppIds.iterator().next()).getApplicationLinkName());
			ADLMPublishUtil.initiateInstall(sharedBy, targetEnvironment, pkgIdsList, loginUserZuid, adlmLogger);

			console.sendFinalNotification();
			adlmLoggingEngineStatus = console.getLoggingEngineStatus();
			// Failures surface through the console status rather than as exceptions from
			// initiateInstall, so the tag is captured here before rethrowing, letting the catch
			// block log it.
			if( adlmLoggingEngineStatus.equals(LoggingEngine.ADLMLoggingEngineStatus.FAILURE)){
				ADLMToolException adlmToolException = console.getADLMToolException();
				exceptionLogTag = adlmToolException.getLogTag();
				throw adlmToolException.getActualException();
			}

			logger.log(Level.SEVERE, "NEW SANDBOX INSTALL COMPLETED SUCCESSFULLY FOR sharedBy -- {0}", sharedByString);
		}
		catch (Throwable excp) {
			// Any Throwable, including checked exceptions rethrown from the console, is logged and
			// wrapped in a RuntimeException.
			logger.log(Level.SEVERE, LOG_TAG+"EXCEPTION IN NEW SANDBOX INSTALL sharedBy -- {0}", sharedByString);
			logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+" # PTP # "+exceptionLogTag+" # "+excp, excp);
			throw new RuntimeException(excp);
		} finally {
			// The status is still null if an exception occurred before the console status was
			// read, so the log shows "PTP - null".
			ADLMLogUtil.logComponentsCount("PTP - "+adlmLoggingEngineStatus, totalComponentsCount, startMillis);
			try {
				// A failure here is only logged, so it cannot replace an exception already
				// propagating from the try block.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
			finally {
				try {
					final Set<Long> appIdsWithPostPublishSchedule = AppScriptUtil.appIdsWithPostPublishSchedule.get();
					// A null status also passes this check, so schedules can still trigger after
					// an early exception if the set is non-empty.
					if(!appIdsWithPostPublishSchedule.isEmpty() && !LoggingEngine.ADLMLoggingEngineStatus.FAILURE.equals(adlmLoggingEngineStatus)) {
						logger.log(Level.SEVERE, "NEW_SANDBOX_INSTALL :: Triggering Schedules FOR sharedBy -- {0}", new Object[] { sharedByString });
						ADLMScheduleUtil.triggerFirstSchedule(appIdsWithPostPublishSchedule);
					}
				}
				catch(Exception e) {
					// Only the sharer is logged here, not the exception, and nothing is rethrown.
					logger.log(Level.SEVERE, "NEW_SANDBOX_INSTALL :: Exception in Triggering Schedules FOR sharedBy -- {0}", new Object[] { sharedByString });
				}
			}

		}
	}
	
}
