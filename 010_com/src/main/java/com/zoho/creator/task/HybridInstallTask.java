/*
 * Runs a scheduled hybrid install to an on-prem target app from the task's key/value input rows,
 * which supply the sharing account, login user, target and developer app ids, zip file paths,
 * package ids and email ids to notify. These values configure a logging tool, whose console is
 * locked before ADLMPublishUtil.initiateDeploymentAppInstallToOnPremEnv runs the install, and
 * which then sends its final notification. A FAILURE status from the console is rethrown as its
 * underlying exception. On success the temp file is deleted when the target is an on-prem hybrid
 * app. The finally block logs the count, deletes the task input and, unless the status is FAILURE,
 * triggers post-publish schedules.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogGridConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.TargetClientAccount;
import com.zoho.creator.packages.v2.util.ADLMPublishUtil;
import com.zoho.creator.packages.v2.util.ADLMScheduleUtil;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.HybridUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class HybridInstallTask extends ZCSystemTask {
    
    /**
     * Prefix added to the exception log message in the catch block.
     */
    private static final String  LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_";
    
    private static Logger logger = Logger.getLogger(HybridInstallTask.class.getName());
    @Override
	public void execute(SystemScheduler zcSystemSchedule) throws MetaException {

        long startTime = System.currentTimeMillis();
        int totalComponentsCount = 0;
        String sharedByString = null;
        Long sharedBy = null;
        Long loginuserid = null;
        Long loginuserzuid = null;
        String onPremTempFilePath = null;
        Long onPremTargetAppId = null;
        Long developerAppId = null;
        // Filled by position: FILEPATH_2 lands in slot 2, and org.json pads any skipped slots with
        // null, so the array keeps the numbered reading order whatever order the rows arrive in.
        JSONArray zipFileReadingOrder = new JSONArray();
        // A TreeMap keeps package ids sorted by their numeric suffix, so PKG_10 and PKG_2 give a
        // list ordered 2 then 10, not string order.
        TreeMap<Integer, Long> packageIds = new TreeMap<>();
        List<String> emailIdList = new ArrayList<>();

        Iterator<Map<String, String>> taskInputIt;
        // Stays UNKNOWN_ERROR unless the console reports a failure carrying its own log tag.
        String exceptionLogTag = "UNKNOWN_ERROR";
        // Remains null until the console reports a status after the install, so the finally block
        // sees null if anything earlier throws.
        com.zoho.creator.packages.v2.Logging.LoggingEngine.ADLMLoggingEngineStatus loggingEngineStatus = null;
		try {
            taskInputIt = zcSystemSchedule.getTaskInput();
            while (taskInputIt.hasNext()) {
                Map<String, String> inputRow = taskInputIt.next();
                String varName = inputRow.get("KEY");
                String varValue = inputRow.get("VALUE"); // No I18N
                if (varName.equals("SHAREDBY")) {
                    sharedByString = varValue;
                    sharedBy = Long.valueOf(sharedByString);
                } else if (varName.equals("LOGINUSERZUID")) {
                    loginuserzuid = Long.valueOf(varValue);
                } else if (varName.equals("OPINSTALLTEMPFILEPATH")) {
                    onPremTempFilePath = varValue;
                } else if (varName.equals("OPTARGETAPPID")) {
                    onPremTargetAppId = Long.valueOf(varValue);
                }else if (varName.equals("DEVELOPERAPPIDOP")) {                	
                    developerAppId = Long.valueOf(varValue);
                } else if (varName.startsWith("FILEPATH_")) {
                    // Drops the nine characters of "FILEPATH_", so FILEPATH_3 gives index 3.
                    int index = Integer.parseInt(varName.substring(9));
                    zipFileReadingOrder.put(index, varValue);
                } else if (varName.startsWith("PKG_")) {
                    // Drops the four characters of "PKG_", so PKG_7 gives key 7.
                    int index = Integer.parseInt(varName.substring(4));
                    packageIds.put(index, Long.valueOf(varValue));
                } else if (varName.startsWith("USER_")) {
                    // The suffix after USER_ is ignored; addresses are kept in the order the rows
                    // are read.
                    emailIdList.add(varValue);
                }
            }

            List<Long> pkgIdsList = new ArrayList<>(packageIds.values());
            loginuserid = AppCreatorUtil.getCurrentUserId(loginuserzuid);
            
            LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool();
            JSONObject onPremInstallJSON = new JSONObject();
            onPremInstallJSON.put("targetAppId", onPremTargetAppId);
            onPremInstallJSON.put("tempFilePathForOnPremInstall", onPremTempFilePath);	
            onPremInstallJSON.put("developerAppId", developerAppId);  
            onPremInstallJSON.put("zipFileReadingOrder", zipFileReadingOrder);
            // The target account carries the on-prem install details and is also the logger tool's
            // target host.
            TargetClientAccount targetClientAccount = TargetClientAccount.getInstance(sharedBy);
            targetClientAccount.setOnPremInstallJSON(onPremInstallJSON);
            loggerTool.setTargetHost(targetClientAccount);
            ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
            gridConfig.addGridInput(pkgIdsList);
            ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedByString, loginuserid, emailIdList, loginuserzuid.toString());
            // Grid, notifier and operation are set before initialize, and the logger and console
            // are read only after it.
            loggerTool.setGridConfig(gridConfig).setNotifierConfig(config).setOperation(LoggingEngine.Operation.PUBLISH_TO_PRODUCTION).initialize();
			ADLMLogger adlmLogger = loggerTool.getLogger();
            ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
            console.lock();
			logger.log(Level.SEVERE, "EXECUTING HYRBID INSTALL FOR sharedBy -- {0}", new Object[] { sharedByString });
            
            // The target app's link name is set in CURRENT_APP_LINK_NAME before the install runs.
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(MetaManagerBeanImpl.getInstance().getApplication(onPremTargetAppId).getApplicationLinkName());
			ADLMPublishUtil.initiateDeploymentAppInstallToOnPremEnv(sharedBy, targetClientAccount, pkgIdsList, loginuserzuid, adlmLogger);
            
            // The final notification is sent before the status check, so it goes out whether or
            // not the install failed.
            console.sendFinalNotification();
            
            loggingEngineStatus = console.getLoggingEngineStatus();

            if(loggingEngineStatus.equals(LoggingEngine.ADLMLoggingEngineStatus.FAILURE)) {
                ADLMToolException adlmToolException = console.getADLMToolException();
                exceptionLogTag = adlmToolException.getLogTag();
                // Rethrows the exception the console recorded; the catch below logs it with the
                // console's tag and wraps it.
                throw adlmToolException.getActualException();
            }
            
			// The temp file is removed only after a successful install and only for an on-prem
			// hybrid target app.
			if(HybridUtil.isOPHybridApp(MetaManagerBeanImpl.getInstance().getApplication(onPremTargetAppId))) {
				CreatorFileAPI.getInstance().deleteFile(onPremTempFilePath);	
			}
            logger.log(Level.SEVERE, "HYBRID INSTALL COMPLETED SUCCESSFULLY FOR sharedBy -- {0}",
                    new Object[] { sharedByString });
        } catch(Throwable excp) {
            logger.log(Level.SEVERE, LOG_TAG + "EXCEPTION IN HYBRID INSTALL sharedBy -- {0}",
            new Object[] { sharedByString });
            logger.log(Level.SEVERE,
            ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + " # Hybrid # " + exceptionLogTag + " # " + excp, excp);
                // Wrapping in RuntimeException lets any Throwable leave execute, which declares
                // only MetaException.
                throw new RuntimeException(excp);
        } finally {
            ADLMLogUtil.logComponentsCount("HYBRID - " + loggingEngineStatus, totalComponentsCount, startTime);
            // The outer try/finally means schedule triggering still runs if deleting the task
            // input throws something the inner catch does not handle.
            try {
                try {
                    zcSystemSchedule.deleteTaskInput();
                } catch (Exception exp) {
                    logger.log(Level.SEVERE, exp.getMessage(), exp);
                }
            } finally {
                try {
                    Set<Long> appIdsWithPostPublishSchedule = AppScriptUtil.appIdsWithPostPublishSchedule.get();
                    // Schedules start only when some app needs one and the install did not end in
                    // FAILURE.
                    if(!appIdsWithPostPublishSchedule.isEmpty() && !LoggingEngine.ADLMLoggingEngineStatus.FAILURE.equals(loggingEngineStatus)) {
                        logger.log(Level.SEVERE, "HYBRID_INSTALL :: Triggering Schedules FOR sharedBy -- {0}",
                                    new Object[] { sharedByString });
                        ADLMScheduleUtil.triggerFirstSchedule(appIdsWithPostPublishSchedule);
                    }
                } catch(Exception exp) {
                    // A failure here is logged without its stack trace and is not rethrown.
                    logger.log(Level.SEVERE, "HYBRID_INSTALL :: Exception Triggering Schedules FOR sharedBy -- {0}",
                    new Object[] { sharedByString });
                }
            }
        }
    }
}
