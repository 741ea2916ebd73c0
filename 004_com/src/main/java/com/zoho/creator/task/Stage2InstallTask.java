/*
 * Runs a scheduled stage-2 install of packages. Task input supplies the sharing account id, the
 * login user zuid and ordered package ids, which feed a LoggerTool bound to a Stage2Target and
 * then PackageUtil.initiateStage2Install. Notification mail is addressed to the account's super
 * admin and the login user. A FAILURE status on the log console after the final notification is
 * rethrown as its underlying exception. Every Throwable is logged with the elapsed time and an S2P
 * tag, then wrapped in a RuntimeException, and the task input is deleted in both outcomes.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogGridConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.Stage2Target;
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
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL +"_";
	private static final Logger LOGGER = Logger.getLogger(Stage2InstallTask.class.getName());
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) 
	{
		// Used only for the elapsed milliseconds in the failure log, which covers everything from
		// input parsing to the point of failure.
		long startMillis = System.currentTimeMillis();
		String sharedByString = null;
		Long sharedBy = null;
		Long loginUserZuid = null;
		// Keyed by the number after PKG_, so PKG_3=11 and PKG_12=7 give [11, 7], in numeric rather
		// than string order of the keys.
		TreeMap<Integer , Long> packageIds = new TreeMap<Integer, Long>();
        String exceptionLogTag = "UNKNOWN_ERROR";
        try
        {
        	Iterator<Map<String,String>> taskInputIt = zcSystemSchedule.getTaskInput();
        	while(taskInputIt.hasNext())
        	{
        		Map<String,String> inputRow = taskInputIt.next();
        		String varName = inputRow.get("KEY");
        		String varValue = inputRow.get("VALUE");
        		// A null KEY or a non-numeric VALUE throws into the catch block; rows with unknown
        		// keys are skipped, and a repeated PKG_ index keeps its last value.
        		if(varName.equals("SHAREDBY"))
        		{
        			sharedByString= varValue;
        			sharedBy=Long.valueOf(sharedByString);
        		}
        		else if(varName.equals("LOGINUSERZUID"))
        		{
        			loginUserZuid = Long.valueOf(varValue);
        		}
        		else if(varName.startsWith("PKG_"))
        		{
        			int index = Integer.parseInt(varName.substring(4));
        			packageIds.put(index, Long.valueOf(varValue));
        		}
        	}
        	List<Long> pkgIdsList = new ArrayList<Long>(packageIds.values());
        	LOGGER.log(Level.SEVERE,"EXECUTING STAGE2 INSTALL sharedBy -- {0}, PKGIDS -- {1}",new Object[] {sharedByString,pkgIdsList});
        	Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
        	ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
            gridConfig.addGridInput(pkgIdsList);
            Set<String> mailList = new HashSet<>();
            String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
            mailList.add(superAdminEmail);
            mailList.add(AppCreatorAuthUtil.getUserEmailId(loginuserid));
            ADLMLogNotifierConfig adlmLogNotifierConfig = ADLMLogNotifierConfig.getInstance(sharedByString,loginuserid,new ArrayList<>(mailList),String.valueOf(loginUserZuid));
            Stage2Target stage2Target = Stage2Target.getInstance(sharedBy);
            LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
        			.setTargetHost(stage2Target).setGridConfig(gridConfig).setNotifierConfig(adlmLogNotifierConfig).setOperation(LoggingEngine.Operation.STAGE_2_PUBLISH).initialize();
        	ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
        	Set<Long> prodAppIds = PackageUtil.getProductionAppIds(pkgIdsList);
			// The app link name comes from the first app the set's iterator returns, plus
			// "-stage2"; an empty set makes next() throw NoSuchElementException, which lands in
			// the catch block.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(MetaManagerBeanImpl.getInstance().getApplication(prodAppIds.iterator().next()).getApplicationLinkName()+"-stage2");
        	PackageUtil.initiateStage2Install(sharedBy, stage2Target, pkgIdsList,loginUserZuid,loggerTool.getLogger());
        	console.sendFinalNotification();
        	// The tag is recorded before the actual exception is rethrown, so the catch block logs
        	// the tool's tag instead of UNKNOWN_ERROR.
        	if(console.getLoggingEngineStatus().equals(LoggingEngine.ADLMLoggingEngineStatus.FAILURE)) {
        		ADLMToolException adlmToolException = console.getADLMToolException();
        		exceptionLogTag = adlmToolException.getLogTag();
        		throw adlmToolException.getActualException();
        	}
        	LOGGER.log(Level.SEVERE,"STAGE2 INSTALL COMPLETED SUCCESSFULLY FOR sharedBy -- {0}",new Object[] {sharedByString});
        }
        catch(Throwable excp)
        {
        	LOGGER.log(Level.SEVERE,LOG_TAG+"EXCEPTION IN STAGE2 INSTALL sharedBy -- {0} :: TIME TAKEN = {1} ms",new Object[] {sharedByString,(System.currentTimeMillis() - startMillis)});
        	LOGGER.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + " # S2P"+" # "+exceptionLogTag+" # "+excp,excp);
        	throw new RuntimeException(excp);
        }
        finally
        {
        	try
        	{
        		// Runs on success and failure; a delete error is logged and swallowed so that it
        		// cannot replace an exception already leaving the method.
        		zcSystemSchedule.deleteTaskInput();
        	}
        	catch(Exception e)
        	{
        		LOGGER.log(Level.SEVERE,e.getMessage(),e);
        	}
        }
	}

}
