/*
 * Runs a scheduled stage-2 install of shared packages. It reads the key/value task input and
 * builds a stage-2 target, a logging grid and a notifier that mails the super admin and the
 * requesting user. It then starts the stage-2 install with the ordered package ids. The console's
 * final status decides the outcome; on failure the original exception is rethrown, logged with the
 * elapsed time and wrapped in a RuntimeException. Task input is deleted in every case.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMPackageData;
import com.zoho.creator.packages.v2.Logging.ADLMPackagesGridInput;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.Stage2Target;
import com.zoho.creator.packages.v2.util.ADLMPublishUtil;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Stage2InstallTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(Stage2InstallTask.class.getName());
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL  + "_";

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {

		// Start time for the elapsed milliseconds reported only in the failure log.
		long startMillis = System.currentTimeMillis();
		String sharedByString = null;
		Long sharedBy = null;
		Long loginUserZuid = null;
		// TreeMap orders package ids by the numeric PKG_ suffix, so PKG_3 precedes PKG_12 whatever
		// the row order.
		TreeMap<Integer, Long> packageIds = new TreeMap<Integer, Long>();		
		String exceptionLogTag = "UNKNOWN_ERROR";
		try {
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();

			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				// Unrecognised keys are skipped; a malformed number or a null KEY throws into the
				// catch below.
				if(varName.equals("SHAREDBY")) {
					sharedByString = varValue;
					sharedBy = Long.valueOf(sharedByString);
				}
				else if(varName.equals("LOGINUSERZUID")) {
					loginUserZuid = Long.valueOf(varValue);
				}
				
				else if(varName.startsWith("PKG_")) {
					int index = Integer.parseInt(varName.substring(4));
					packageIds.put(index, Long.valueOf(varValue));
				}
			}

			List<Long> pkgIdsList = new ArrayList<>(packageIds.values());
			LOGGER.log(Level.SEVERE, "EXECUTING STAGE2 INSTALL sharedBy -- {0}, PKGIDS -- {1}", new Object[] {sharedByString, pkgIdsList});

			Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
			Stage2Target stage2Target = Stage2Target.getInstance(sharedBy);

			ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getInstance();
			gridConfig.add(ADLMPackageData.getInstancesList(pkgIdsList, stage2Target));

			// A set, so the login user's address is kept once when it equals the super admin's.
			Set<String> mailList = new HashSet<String>();
			String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
			mailList.add(superAdminEmail);
			mailList.add(AppCreatorAuthUtil.getUserEmailId(loginuserid));

			ADLMLogNotifierConfig adlmLogNotifierConfig = ADLMLogNotifierConfig.getInstance(sharedByString, loginuserid, new ArrayList<>(mailList), String.valueOf(loginUserZuid));

			// Target, grid, notifier and operation are configured before initialize(), which
			// yields the logger and console for this run.
			LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(stage2Target).setGridConfig(gridConfig).setNotifierConfig(adlmLogNotifierConfig).setOperation(LoggingEngine.Operation.STAGE_2_PUBLISH).initialize();			
			ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
			
			Set<Long> prodAppIds = PackageUtil.getProductionAppIds(pkgIdsList);
			// Sets the thread's app link name from the first production app id the set yields,
			// plus a -stage2 suffix. An empty set makes next() throw NoSuchElementException before
			// the install starts.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(MetaManagerBeanImpl.getInstance().getApplication(prodAppIds.iterator().next()).getApplicationLinkName() + "-stage2");
			ADLMPublishUtil.initiateStage2Install(sharedBy, stage2Target, pkgIdsList, loginUserZuid, loggerTool.getLogger());
			
			// Sent before the status check, so recipients are notified on failure as well.
			console.sendFinalNotification();
			if(console.getLoggingEngineStatus().equals(LoggingEngine.ADLMLoggingEngineStatus.FAILURE)){
				ADLMToolException adlmToolException = console.getADLMToolException();
				exceptionLogTag = adlmToolException.getLogTag();
				// Rethrowing the original exception moves control to the catch with the console's
				// log tag.
				throw adlmToolException.getActualException();
			}
			LOGGER.log(Level.SEVERE, "STAGE2 INSTALL COMPLETED SUCCESSFULLY FOR sharedBy -- {0}", sharedByString);
		}
		catch(Throwable excp) {
			LOGGER.log(Level.SEVERE, LOG_TAG + "EXCEPTION IN STAGE2 INSTALL sharedBy -- {0} :: TIME TAKEN = {1} ms", new Object[] {sharedByString, (System.currentTimeMillis() - startMillis)});			
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + " # S2P # " + exceptionLogTag + " # " + excp, excp);
			throw new RuntimeException(excp);
		}
		finally {
			try {
				// Deletes the consumed input whether the install succeeded or failed; a deletion
				// error is logged and does not hide the install outcome.
				zcSystemSchedule.deleteTaskInput();
			} 
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

}
