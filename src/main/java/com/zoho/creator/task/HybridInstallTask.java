/*
 * Installs a set of packages into an on-premises target application from scheduled task input.
 * Key/value input rows are sorted into the sharer, the login user, on-prem paths and app ids,
 * ordered file paths, ordered package ids and notification recipients. These build the target
 * account and the logging engine, and the deployment then runs under a locked console. A FAILURE
 * status from the console is rethrown as the underlying exception. Every error is logged and
 * rethrown as a RuntimeException, while the component count is logged and the task input is
 * deleted in finally whatever the outcome.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMPackageData;
import com.zoho.creator.packages.v2.Logging.ADLMPackagesGridInput;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.TargetClientAccount;
import com.zoho.creator.packages.v2.util.ADLMPublishUtil;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.HybridUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class HybridInstallTask extends ZCSystemTask{

    private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_";
    private static Logger logger = Logger.getLogger(HybridInstallTask.class.getName());


    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws MetaException{
 
        long startMillis = System.currentTimeMillis();
        int totalComponentsCount = 0;
        String sharedByString = null;
        Long sharedBy = null;
        Long loginuserid = null;
        Long loginUserZuid = null;
        String onPremTempFilePath = null;
        Long onPremTargetAppId = null;
        Long developerAppId = null;
        // JSONArray.put(index, value) places each path at its numeric position and pads any gap
        // before it with null, so input rows may arrive in any order.
        JSONArray zipFileReadingOrder = new JSONArray();
        // A TreeMap keeps package ids in numeric suffix order; for example PKG_2 comes before
        // PKG_10, whereas text order would reverse them.
        TreeMap<Integer, Long> packageIds = new TreeMap<>();
        List<String> emailIdList = new ArrayList<>();
        // Replaced by the console's log tag when the logging engine reports failure; otherwise the
        // catch block logs "UNKNOWN_ERROR".
        String exceptionLogTag = "UNKNOWN_ERROR";
        LoggingEngine.ADLMLoggingEngineStatus loggingEngineStatus = null;
        try
        {
            Iterator<Map<String, String>> taskInputIt =  zcSystemSchedule.getTaskInput();
            while(taskInputIt.hasNext())
            {
                Map<String, String> inputRow = taskInputIt.next();
                String varName = inputRow.get("KEY");
                String varValue = inputRow.get("VALUE");
                // A row without a KEY throws here, and the exception is rethrown through the catch
                // block.
                if(varName.equals("SHAREDBY"))
                {
                    sharedByString = varValue;
                    sharedBy = Long.valueOf(sharedByString);
                }
                else if (varName.equals("LOGINUSERZUID"))
                {
                    loginUserZuid =  Long.valueOf(varValue);   
                }
                else if (varName.equals("OPINSTALLTEMPFILEPATH"))
                {
                    onPremTempFilePath = varValue;
                }
                else if (varName.equals("OPTARGETAPPID")){
                    onPremTargetAppId = Long.valueOf(varValue);
                }
                else if (varName.equals("DEVELOPERAPPIDOP")){
                    developerAppId = Long.valueOf(varValue);
                }
                else if (varName.startsWith("FILEPATH_"))
                {
                    // A non-numeric suffix after "FILEPATH_" throws NumberFormatException and
                    // fails the run.
                    int index = Integer.parseInt(varName.substring("FILEPATH_".length())); // obtaining the index
                    zipFileReadingOrder.put(index, varValue);
                }
                else if (varName.startsWith("PKG_"))
                {
                    int index = Integer.parseInt(varName.substring("PKG_".length())); // obtaining the index
                    packageIds.put(index, Long.valueOf(varValue));
                }
                else if (varName.startsWith("USER_"))
                {
                    // Only the value is kept; the suffix after "USER_" is ignored and recipients
                    // keep the order the rows were read.
                    emailIdList.add(varValue);
                }
            }
            List<Long> pkgIdsList = new ArrayList<>(packageIds.values());
            loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);

            LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool();

            JSONObject onPremInstallJSON = new JSONObject();
            onPremInstallJSON.put("targetAppId", onPremTargetAppId);
            onPremInstallJSON.put("tempFilePathForOnPremInstall", onPremTempFilePath);
            onPremInstallJSON.put("developerAppId", developerAppId);
            onPremInstallJSON.put("zipFileReadingOrder", zipFileReadingOrder);

            TargetClientAccount targetClientAccount = TargetClientAccount.getInstance(sharedBy);

            targetClientAccount.setOnPremInstallJSON(onPremInstallJSON);
            loggerTool.setTargetHost(targetClientAccount);

            ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getInstance();
            gridConfig.add(ADLMPackageData.getInstancesList(pkgIdsList, targetClientAccount));

            // LOGINUSERZUID must be present, since its toString() is called here.
            ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedByString, loginuserid, emailIdList, loginUserZuid.toString());
            // The grid, notifier and operation must be set before initialize(), and the target
            // host has already been set above.
            loggerTool.setGridConfig(gridConfig)
                    .setNotifierConfig(config)
                    .setOperation(LoggingEngine.Operation.PUBLISH_TO_PRODUCTION)
                    .initialize();

            ADLMLogger adlmLogger = loggerTool.getLogger();

            ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();

            // The console is locked before deployment, and the final notification is sent only
            // after the deployment call returns.
            console.lock();

            // The app link name of the target application is set before the deployment runs.
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(MetaManagerBeanImpl.getInstance().getApplication(onPremTargetAppId).getApplicationLinkName());
            ADLMPublishUtil.initiateDeploymentAppInstallToOnPremEnv(sharedBy, targetClientAccount, pkgIdsList, loginUserZuid, adlmLogger);

            console.sendFinalNotification();

            loggingEngineStatus = console.getLoggingEngineStatus();
            // The deployment reports failure through the console rather than by throwing, so its
            // original exception is rethrown here with its log tag kept for the catch block.
            if (loggingEngineStatus.equals(LoggingEngine.ADLMLoggingEngineStatus.FAILURE))
            {
                ADLMToolException adlmToolException = console.getADLMToolException();
                exceptionLogTag = adlmToolException.getLogTag();
                throw adlmToolException.getActualException();
            }
            // The temporary install file is deleted only on success and only when the target app
            // is an on-prem hybrid app.
            if (HybridUtil.isOPHybridApp(MetaManagerBeanImpl.getInstance().getApplication(onPremTargetAppId)))
            {
                CreatorFileAPI.getInstance().deleteFile(onPremTempFilePath);
            }
            logger.log(Level.SEVERE, "HYBRID INSTALL COMPLETED SUCCESSFULLY FOR sharedBy -- {0}", sharedByString);
        }
        catch(Throwable excp)
        {
            // Catching Throwable sends errors as well as exceptions through the same logging and
            // RuntimeException wrapping.
            logger.log(Level.SEVERE, LOG_TAG + "EXCEPTION IN HYBRID INSTALL sharedBy -- {0}", sharedByString);
            logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + " # Hybrid # " + exceptionLogTag + " # " + excp, excp);
            throw new RuntimeException(excp);
        }
        finally
        {
            // loggingEngineStatus is still null if the run failed before the deployment finished,
            // so the label then reads "HYBRID - null".
            ADLMLogUtil.logComponentsCount("HYBRID - " + loggingEngineStatus, totalComponentsCount, startMillis);
            try
            {
                // Task input is removed on success and on failure; a failure to delete it is only
                // logged.
                zcSystemSchedule.deleteTaskInput();
            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE, e.getMessage(),e);
            }
        }
    }

}
