/*
 * Runs a scheduled system task that installs packages from uploaded zip files into a target
 * application, taking its parameters from the schedule's KEY/VALUE task input rows. Those rows
 * become ids, a temp file path, a file reading order, package ids and notification emails,
 * gathered into one JSON object that is handed to the target client account and the package grid
 * config. A logging tool built from these has its console locked before the install runs; the
 * console's final status then decides whether the task fails. Whatever the outcome, finally blocks
 * delete the temp file and task input and may trigger post-publish schedules.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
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
import com.zoho.creator.packages.v2.util.ADLMPublishUtil;
import com.zoho.creator.packages.v2.util.ADLMScheduleUtil;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.ZipInstallationUtil;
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

public class ZipInstallationTask extends ZCSystemTask {

    /**
     * Prefix for the failure log line in the catch block; the enum value is joined with an
     * underscore here.
     */
    private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+"_";

    private static Logger logger = Logger.getLogger(ZipInstallationTask.class.getName());

    /**
     * Any Throwable raised while reading input, installing or publishing is logged and rethrown
     * wrapped in a RuntimeException, so the scheduler sees the run as failed.
     */
    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws MetaException {

        long startMillis = System.currentTimeMillis();
        int totalComponentsCount = 0;

        // The sharer is kept both as the raw string, used in log lines, the notifier config and
        // the stage publish, and as a Long for the account and install calls.
        String sharedByString = null;
        Long sharedBy = null;
        Long loginuserid = null;
        Long loginUserZuid = null;
        String zipInstallTempFilePath = null;
        Long targetAppId = null;
        Long developerAppId = null;
        Integer installationMode = null;


        // JSONArray.put(index, value) pads any gap with nulls, so rows may arrive in any order:
        // FILEPATH_2 read before FILEPATH_0 gives [v0, null, v2].
        JSONArray zipFileReadingOrder = new JSONArray();
        // A TreeMap sorts package ids by their numeric suffix, so PKG_10 comes after PKG_2 rather
        // than in string order.
        TreeMap<Integer, Long> packageIds = new TreeMap<>();

        List<String> emailIdList = new ArrayList<>();

        // Stays at this default unless the console reports FAILURE, in which case the tool's own
        // tag is used in the error log.
        String exceptionLogTag = "UNKNOWN_ERROR";

        // Remains null if anything throws before the final notification; the finally block then
        // logs "null" as the status, and a null status is not counted as FAILURE when deciding
        // whether to trigger schedules.
        LoggingEngine.ADLMLoggingEngineStatus loggingEngineStatus = null;

        try {
            Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
            while(taskInputIt.hasNext()){
                Map<String, String> inputRow = taskInputIt.next();
                String varName = inputRow.get("KEY");
                String varValue = inputRow.get("VALUE");
                if(varName.equals("SHAREDBY")) {
                    sharedByString = varValue;
                    // Long.valueOf throws NumberFormatException on a non-numeric value, which the
                    // outer catch turns into a task failure; the same holds for every numeric key
                    // below.
                    sharedBy = Long.valueOf(sharedByString);
                    continue;
                }
                if(varName.equals("LOGINUSERZUID")) {
                    loginUserZuid = Long.valueOf(varValue);
                    continue;
                }
                if(varName.equals("ZIPINSTALLTEMPFILEPATH")) {
                    zipInstallTempFilePath = varValue;
                    continue;
                }
                if(varName.equals("TARGETAPPID")) {
                    targetAppId = Long.valueOf(varValue);
                    continue;
                }
                if(varName.equals("DEVELOPERAPPID")) {
                    developerAppId = Long.valueOf(varValue);
                    continue;
                }

                if(varName.equals("INSTALLATIONMODE")) {
                    installationMode = Integer.valueOf(varValue);
                    continue;
                }
                // Keys that match none of these branches are ignored.
                if(varName.startsWith("FILEPATH_")) {
                    // substring(9) drops the nine characters of "FILEPATH_", so "FILEPATH_3" gives
                    // index 3.
                    int index = Integer.parseInt(varName.substring(9));
                    zipFileReadingOrder.put(index, varValue);
                    continue;
                }
                if(varName.startsWith("PKG_")) {
                    // substring(4) drops "PKG_", so "PKG_12" is stored under key 12.
                    int index = Integer.parseInt(varName.substring(4));
                    packageIds.put(index, Long.valueOf(varValue));
                    continue;
                }
                // The suffix of USER_ keys is not used; emails are kept in the order the rows are
                // iterated.
                if(varName.startsWith("USER_")) {
                    emailIdList.add(varValue);
                    continue;
                }
            }

            // values() of the TreeMap yields package ids in ascending suffix order.
            List<Long> pkgIdsList = new ArrayList<>(packageIds.values());
            logger.log(Level.SEVERE, ( ZipInstallationUtil.ZipInstallationMode.fromIntValue(installationMode).getStringValue() ) +  " :: EXECUTING ZIP INSTALL : PKG IDs -- {0}", new Object[]{pkgIdsList}) ;

            loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);

            JSONObject zipInstallJSON = new JSONObject();

            zipInstallJSON.put("targetAppId", targetAppId);
            zipInstallJSON.put("tempFilePathForZipInstall", zipInstallTempFilePath);
            zipInstallJSON.put("developerAppId", developerAppId);
            zipInstallJSON.put("zipFileReadingOrder", zipFileReadingOrder);

            TargetClientAccount targetClientAccount = TargetClientAccount.getInstance(sharedBy);
            targetClientAccount.setZipInstallJSON(zipInstallJSON);

            ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getInstance();
            gridConfig.add(ADLMPackageData.getInstancesList(zipInstallJSON));

            // loginUserZuid.toString() needs a LOGINUSERZUID row to have been present.
            ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedByString, loginuserid,  emailIdList, loginUserZuid.toString());


            LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool();
            loggerTool.setTargetHost(targetClientAccount);
            // The host, grid and notifier are set and initialize() is called before the logger and
            // console are fetched below.
            loggerTool
                    .setGridConfig(gridConfig)
                    .setNotifierConfig(config)
                    .setOperation(LoggingEngine.Operation.PUBLISH_TO_PRODUCTION)
                    .initialize();

            ADLMLogger adlmLogger = loggerTool.getLogger();

            ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();


            // The console is locked before the install starts and stays so until the final
            // notification is sent after it.
            console.lock();

            logger.log(Level.SEVERE, "EXECUTING HYRBID INSTALL FOR sharedBy -- {0}", sharedByString);

            ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppId);

            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(targetApp.getApplicationLinkName());

            // Errors inside the install are read back from the console status below.
            ADLMPublishUtil.initiateDeploymentAppInstallToOnPremEnv(sharedBy, targetClientAccount,zipInstallJSON, pkgIdsList, loginUserZuid, adlmLogger);

            console.sendFinalNotification();

            loggingEngineStatus = console.getLoggingEngineStatus();

            // A failed run is reported through the console rather than thrown, so the original
            // exception is rethrown here to reach the catch block with the tool's log tag.
            if(loggingEngineStatus.equals(LoggingEngine.ADLMLoggingEngineStatus.FAILURE)) {
                ADLMToolException adlmToolException = console.getADLMToolException();
                exceptionLogTag = adlmToolException.getLogTag();
                throw adlmToolException.getActualException();
            }

            logger.log(Level.SEVERE, "ZIP INSTALLATION COMPLETED SUCCESSFULLY FOR sharedBy -- {0}", sharedByString);

            // Only the inter-DC sync mode goes on to publish to stage, using the production link
            // name derived from the target app's link name.
            if(installationMode == ZipInstallationUtil.ZipInstallationMode.INTER_DC_SYNC.getIntValue()) {
                ADLMPublishUtil.autoPublishToStage(sharedByString, EnvironmentUtil.getProductionAppLinkName(targetApp.getApplicationLinkName()), pkgIdsList);
                logger.log(Level.SEVERE, "INTER_DC_SYNC -- PUBLISH CHANGES TO STAGE INITIATED --  sharedBy -- {0}", sharedByString);
            }

        }
        catch (Throwable excp) {

            logger.log(Level.SEVERE,  LOG_TAG + "EXCEPTION IN ZIP INSTALLATION INSTALL sharedBy -- {0}", sharedByString);
            logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + " # Zip Installation # " + exceptionLogTag +" # " + excp, excp);
            throw new RuntimeException(excp);
        }
        finally {
            ADLMLogUtil.logComponentsCount("ZIP INSTALL- " + loggingEngineStatus, totalComponentsCount, startMillis);
            // Kept in its own try so a failed delete or input removal is only logged and does not
            // skip the schedule triggering below.
            try{
                CreatorFileAPI.getInstance().deleteFile(zipInstallTempFilePath);
                zcSystemSchedule.deleteTaskInput();
            }
            catch (Exception excp){
                logger.log(Level.SEVERE, excp.getMessage(), excp);
            }
            finally {
                try {
                    // The app ids that need a post-publish schedule are read from AppScriptUtil.
                    Set<Long> appIdsWithPostPublishSchedule = AppScriptUtil.appIdsWithPostPublishSchedule.get();
                    // Schedules fire only if some app needs one and the logging engine did not
                    // report FAILURE.
                    if(!appIdsWithPostPublishSchedule.isEmpty() && !LoggingEngine.ADLMLoggingEngineStatus.FAILURE.equals(loggingEngineStatus)) {
                        logger.log(Level.SEVERE, "HYBRID_INSTALL :: Triggering Schedules FOR sharedBy -- {0}", new Object[]{sharedByString});
                        ADLMScheduleUtil.triggerFirstSchedule(appIdsWithPostPublishSchedule);
                    }
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "HYBRID_INSTALL :: Exception Triggering Schedules FOR sharedBy -- {0}", new Object[]{sharedByString});
                }
            }
        }
    }
}
