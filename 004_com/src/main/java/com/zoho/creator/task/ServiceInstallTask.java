/*
 * Runs a scheduled service install. It reads the scheduler's key/value task input into a dev scope
 * id, a login user zuid and a list of package ids ordered by their PKG_ suffix. It then builds a
 * LoggerTool for the client account and passes the packages to ServiceADLMUtil.initiateInstall,
 * sending notifications before and after. A FAILURE status on the log console is rethrown as its
 * underlying exception. Every Throwable is logged with an install error tag and wrapped in a
 * RuntimeException, and the task input is deleted whether or not the install succeeds.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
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
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL +"_";
	private static final Logger LOGGER = Logger.getLogger(ServiceInstallTask.class.getName());
    @Override
    public void execute(SystemScheduler zcSystemSchedule) {
    	String devScopeIDString=null;
		Long devScopeID=null;
		Long loginUserZuid=null;
		// Keyed by the number after PKG_, so ids come out in numeric order: PKG_10=70 and PKG_2=50
		// give [50, 70], where ordering the key strings would put 10 first.
		TreeMap<Integer, Long> packageIds = new TreeMap<Integer, Long>();
		List<String> emailIdList = new ArrayList<String>();
		// Stays UNKNOWN_ERROR unless the console reports FAILURE; the tool exception's tag is
		// copied here before the rethrow so the catch block can log it.
		String exceptionLogTag = "UNKNOWN_ERROR";
		// Computed before the try so both the success and failure log lines can name the space.
		Long clientSpaceId = AppCreatorUtil.getZohoSpaceId();
		String clientSpaceIdStr = String.valueOf(clientSpaceId);
		try
		{
			Iterator<Map<String,String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while(taskInputIt.hasNext())
			{
				Map<String,String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				// A row without KEY throws a NullPointerException, and a non-numeric VALUE makes
				// Long.valueOf throw; both end in the catch block, and rows with other keys are
				// ignored.
				if(varName.equals("SHAREDBY"))
				{
					devScopeIDString=varValue;
					devScopeID = Long.valueOf(devScopeIDString);
				}
				else if(varName.equals("LOGINUSERZUID"))
				{
					loginUserZuid = Long.valueOf(varValue);
				}
				else if(varName.startsWith("PKG_"))
				{
					// substring(4) drops the PKG_ prefix, so PKG_x fails to parse; a repeated
					// index keeps the last value read.
					int index = Integer.parseInt(varName.substring(4));
					packageIds.put(index, Long.valueOf(varValue));
				}
			}
			List<Long> pkgIdsList = new ArrayList<Long>(packageIds.values());
			LOGGER.log(Level.SEVERE,"EXECUTING SERVICE INSTALL clientSpaceId -- {0}, devScopeID -- {1} , PKG IDs -- {2}",new Object[] {clientSpaceIdStr,devScopeIDString,pkgIdsList});
			TargetClientAccount targetClientAccount = TargetClientAccount.getInstance(clientSpaceId);
			Long loginUserId = AppCreatorUtil.getCurrentUserId(loginUserZuid);
			ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
            gridConfig.addGridInput(pkgIdsList);
            ADLMLogNotifierConfig adlmConfig = ADLMLogNotifierConfig.getInstance(devScopeIDString, loginUserId, emailIdList, String.valueOf(loginUserZuid));
			
            LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
					.setTargetHost(targetClientAccount).setGridConfig(gridConfig).setNotifierConfig(adlmConfig).setOperation(LoggingEngine.Operation.SERVICE_PUBLISH).initialize();
			ADLMLogger adlmLogger = loggerTool.getLogger();
			ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
			// findAny().get() throws NoSuchElementException when the account maps no target app
			// link names, before any notification is sent.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(targetClientAccount.getSourceAppIdsVsTargetAppLinkNames().values().stream().findAny().get());
			console.sendInitialNotification(true);
			ServiceADLMUtil.initiateInstall(devScopeID, targetClientAccount, pkgIdsList, loginUserZuid, adlmLogger);
			console.sendFinalNotification();
			// Turning FAILURE into the actual exception sends it through the same catch path, and
			// the same log format, as errors thrown directly.
			if(console.getLoggingEngineStatus() == LoggingEngine.ADLMLoggingEngineStatus.FAILURE) {
				ADLMToolException adlmToolException = console.getADLMToolException();
				exceptionLogTag = adlmToolException.getLogTag();
				throw adlmToolException.getActualException();
			}
			LOGGER.log(Level.SEVERE,"SERVICE INSTALL COMPLETED SUCCESSFULLY FOR clientSpaceId -- {0} , devScopeID -- {1}",new Object[] {clientSpaceIdStr,devScopeIDString});
		}
		catch(Throwable excp)
		{
			LOGGER.log(Level.SEVERE,LOG_TAG+"EXCEPTION IN SERVICE INSTALL clientSpaceId -- {0} , devScopeID -- {1}",new Object[] {clientSpaceIdStr,devScopeIDString});
			LOGGER.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + " # SERVICE"+" # "+exceptionLogTag+" # "+excp,excp);
			throw new RuntimeException(excp);
		}
		finally
		{
			try
			{
				// Its own exception is logged and swallowed so that it cannot replace an exception
				// already leaving the method.
				zcSystemSchedule.deleteTaskInput();
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE,e.getMessage(),e);
			}
		}
    }
}
