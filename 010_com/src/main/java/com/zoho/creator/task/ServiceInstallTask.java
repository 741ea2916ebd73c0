/*
 * Runs a scheduled service install into the current client space. It reads task input rows for the
 * sharing scope ID, numbered package IDs and the logged-in user's ZUID. It then builds an ADLM
 * logging tool aimed at the client account and passes the ordered package list to
 * ServiceADLMUtil.initiateInstall. The logging console's final status decides the outcome: a
 * FAILURE status rethrows the underlying exception, which is logged and rethrown as a
 * RuntimeException. Whatever happens, the task input is deleted, and post-publish schedules are
 * triggered unless the status is FAILURE.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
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

    private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_";
    private static final Logger LOGGER = Logger.getLogger(ServiceInstallTask.class.getName());

    @Override
    public void execute(SystemScheduler zcSystemSchedule) {
        String devScopeIDString = null;
        Long devScopeID = null;
        // Keyed by the numeric suffix of PKG_ keys, so packages come out in ascending index order
        // whatever the row order; for example, rows PKG_2 then PKG_1 yield [id of PKG_1, id of
        // PKG_2]. A repeated index keeps the last value read.
        TreeMap<Integer, Long> packageIds = new TreeMap<Integer, Long>();
        List<String> emailIdList= new ArrayList<String>();
        // Stays UNKNOWN_ERROR unless the console reports FAILURE, when it takes the tool
        // exception's log tag so the catch block's log names the failure.
        String exceptionLogTag = "UNKNOWN_ERROR";
        Long loginUserZuid = null;
        Long clientSpaceId = AppCreatorUtil.getZohoSpaceId();
        // Prefixed to log lines to tell solutions clients apart from custom-app clients.
        String clientAccountType = DevZoneWorkspaceUtil.isCreatorSolutionsClient(clientSpaceId) ? "VERT_SOL_CLIENT :: " : "CUST_APP_CLIENT :: ";
        String clientSpaceIdStr = String.valueOf(clientSpaceId);
        // Declared outside the try so the finally block can read it. It stays null if something
        // throws before the console reports, and null is not FAILURE, so schedules may still be
        // triggered in that case.
        LoggingEngine.ADLMLoggingEngineStatus adlmLoggingEngineStatus = null;
        try {
            Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
            while (taskInputIt.hasNext()) {
                Map<String, String> inputRow = taskInputIt.next();
                String varName = inputRow.get("KEY");
                String varValue = inputRow.get("VALUE");

                // Unrecognised keys are ignored. A SHAREDBY or LOGINUSERZUID value that is not a
                // number makes Long.valueOf throw, which ends in the catch block.
                if (varName.equals("SHAREDBY")) {
                    devScopeIDString = varValue;
                    devScopeID = Long.valueOf(devScopeIDString);
                } else if (varName.startsWith("PKG_")) {
                    // substring(4) drops the "PKG_" prefix, so PKG_3 gives index 3; a non-numeric
                    // suffix throws NumberFormatException.
                    int index = Integer.parseInt(varName.substring(4));
                    packageIds.put(index, Long.valueOf(varValue));
                } else if (varName.equals("LOGINUSERZUID")) {
                    loginUserZuid = Long.valueOf(varValue);
                }
            }

            List<Long> pkgIdsList = new ArrayList<Long>(packageIds.values());

            LOGGER.log(Level.SEVERE, clientAccountType + "EXECUTING SERVICE INSTALL clientSpaceId -- {0}, devScopeID -- {1} , PKG IDs -- {2}", new Object[]{clientSpaceIdStr, devScopeIDString, pkgIdsList});

            TargetClientAccount targetClientAccount = TargetClientAccount.getInstance(clientSpaceId);
            Long loginUserId = AppCreatorUtil.getCurrentUserId(loginUserZuid);

            ADLMLogGridConfig gridConfig =  ADLMLogGridConfig.getInstance();
            gridConfig.addGridInput(pkgIdsList);
            ADLMLogNotifierConfig adlmConfig = ADLMLogNotifierConfig.getInstance(devScopeIDString,loginUserId ,emailIdList ,String.valueOf(loginUserZuid));

            // The tool must be built before the install, because its logger is passed into the
            // install and its console later collects the outcome.
            LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
                    .setTargetHost(targetClientAccount)
                    .setGridConfig(gridConfig)
                    .setNotifierConfig(adlmConfig)
                    .setOperation(LoggingEngine.Operation.SERVICE_PUBLISH)
                    .initialize();

            ADLMLogger adlmLogger = loggerTool.getLogger();
            ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();

            // Takes any one target app link name from the account's mapping; with several entries,
            // which one is taken is not fixed, and an empty mapping makes get() throw
            // NoSuchElementException.
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set((String) targetClientAccount.getSourceAppIdsVsTargetAppLinkNames().values().stream().findAny().get());

            ServiceADLMUtil.initiateInstall(devScopeID, targetClientAccount, pkgIdsList, loginUserZuid, adlmLogger);

            // The final notification is sent before the status is read.
            console.sendFinalNotification();

            adlmLoggingEngineStatus = console.getLoggingEngineStatus();

            // Install failures arrive as a console status rather than as an exception; this turns
            // them back into the actual exception so the catch block logs them with the tool's
            // tag.
            if (adlmLoggingEngineStatus == LoggingEngine.ADLMLoggingEngineStatus.FAILURE) {
                ADLMToolException adlmToolException = console.getADLMToolException();
                exceptionLogTag = adlmToolException.getLogTag();
                throw adlmToolException.getActualException();
            }

            LOGGER.log(Level.SEVERE, clientAccountType +"SERVICE INSTALL COMPLETED SUCCESSFULLY FOR clientSpaceId -- {0} , devScopeID -- {1}", new Object[]{clientSpaceIdStr, devScopeIDString});
        } catch (Throwable excp) {
             LOGGER.log(Level.SEVERE, clientAccountType  + LOG_TAG +" :: EXCEPTION IN SERVICE INSTALL clientSpaceId -- {0} , devScopeID -- {1}", new Object[]{clientSpaceIdStr, devScopeIDString});
            LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + " # SERVICE # "  + exceptionLogTag + " # " + excp, excp);
            // Wrapping lets any Throwable, checked ones included, leave execute, whose signature
            // declares none.
            throw new RuntimeException(excp);
        } finally {
            try {
                // Runs on success and on failure alike; a failure here is only logged, so the
                // nested finally still runs.
                zcSystemSchedule.deleteTaskInput();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(),e);
            } finally {
                // Post-publish schedules are triggered only when the install did not fail
                try {
                    Set<Long> appIdsWithPostPublishSchedule = AppScriptUtil.appIdsWithPostPublishSchedule.get();
                    if (!appIdsWithPostPublishSchedule.isEmpty() && !LoggingEngine.ADLMLoggingEngineStatus.FAILURE.equals(adlmLoggingEngineStatus)) {
                    	LOGGER.log(Level.SEVERE, "SERVICE_INSTALL :: Triggering Schedules FOR Dev Scope Id -- {0} ; Client Scope Id -- {1}", new Object[] {devScopeID, clientSpaceId});
                        ADLMScheduleUtil.triggerFirstSchedule(appIdsWithPostPublishSchedule);
                    }
                } catch (Exception e) {
                    // The exception is swallowed, so a scheduling error does not replace the
                    // outcome of the install itself.
                    LOGGER.log(Level.SEVERE, "SERVICE_INSTALL :: Exception in Triggering Schedules FOR Dev Scope Id -- {0} ; Client Scope Id -- {1}", new Object[] {devScopeID, clientSpaceId});
                }
            }
        }
    }

}
