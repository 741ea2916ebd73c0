/*
 * Runs a scheduled install of a developer's service packages into the current client space. It
 * collects the developer scope id, the login user's zuid and package ids numbered by their PKG_
 * suffix. It then builds an ADLM logging tool around the target account and calls
 * ServiceADLMUtil.initiateInstall with the packages in index order. A failure reported by the
 * logging console is rethrown as its original exception. Every failure inside the try block is
 * logged with its tag and wrapped in a RuntimeException, and the finally block deletes the task
 * input rows either way.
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

    /**
     * Used only on the exception summary line: the INSTALL prefix followed by "_".
     */
    private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_";
    private static final Logger LOGGER  = Logger.getLogger(ServiceInstallTask.class.getName());

    @Override
    public void execute (SystemScheduler zcSystemSchedule) {

        String devScopeIDString = null;
        Long devScopeID = null;

        // Keyed by the numeric suffix, so packages come out in numeric order. For example, PKG_10,
        // PKG_2 and PKG_1 yield 1, 2, 10, not arrival or string order. A repeated index keeps the
        // last id.
        TreeMap<Integer, Long> packageIds = new TreeMap<Integer, Long>();
        // Passed empty to the notifier config; nothing in this method adds to it.
        List<String> emailIdList = new ArrayList<String>();

        // Stays "UNKNOWN_ERROR" unless the console reports a failure carrying its own tag.
        String exceptionLogTag = "UNKNOWN_ERROR";

        Long loginUserZuid = null;

        Long clientSpaceId = AppCreatorUtil.getZohoSpaceId();
        String clientSpaceIdStr = String.valueOf(clientSpaceId);

        try {

            Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput ();
            while (taskInputIt.hasNext()) {
                Map<String, String> inputRow = (Map<String, String>) taskInputIt.next ();
                String varName = inputRow.get ("KEY");
                String varValue = inputRow.get ("VALUE");
                if (varName.equals ("SHAREDBY")) {
                    devScopeIDString = varValue;
                    // A non-numeric SHAREDBY makes Long.valueOf throw, which ends the task in the
                    // catch.
                    devScopeID = Long.valueOf(devScopeIDString);
                } else if (varName.startsWith ("PKG_")) {
                    // Everything after "PKG_" must parse as an int, so a key like "PKG_A" throws
                    // NumberFormatException and fails the task.
                    int index = Integer.parseInt (varName.substring (4));
                    packageIds.put (index, Long.valueOf (varValue));
                } else if (varName.equals ("LOGINUSERZUID")) {
                    loginUserZuid = Long.valueOf (varValue);
                }
            }

            List<Long> pkgIdsList = new ArrayList<>(packageIds.values());

            LOGGER.log(Level.SEVERE, "EXECUTING SERVICE INSTALL clientSpaceId -- {0}, devScopeID -- {1} , PKG IDs -- {2}", new Object[]{clientSpaceIdStr, devScopeIDString, pkgIdsList});

            TargetClientAccount targetClientAccount = TargetClientAccount.getInstance(clientSpaceId);

            Long loginUserId = AppCreatorUtil.getCurrentUserId (loginUserZuid);

            ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
            gridConfig.addGridInput(pkgIdsList);

            // If LOGINUSERZUID was absent, String.valueOf on the null zuid yields the text "null".
            ADLMLogNotifierConfig adlmConfig = ADLMLogNotifierConfig.getInstance(devScopeIDString, loginUserId, emailIdList, String.valueOf(loginUserZuid));
            // The tool is wired to the target account, the grid of package ids and the notifier
            // before initialize. initiateInstall writes to the logger it returns, and the console
            // is read for the outcome afterwards.
            LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool ()
                    .setTargetHost (targetClientAccount)
                    .setGridConfig (gridConfig)
                    .setNotifierConfig (adlmConfig)
                    .setOperation (LoggingEngine.Operation.SERVICE_PUBLISH)
                    .initialize ();

            ADLMLogger adlmLogger = loggerTool.getLogger();
            ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();

            // Takes any one target link name from the account's source-to-target map. With several
            // apps, which one is picked is unspecified, and an empty map makes get throw
            // NoSuchElementException.
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(targetClientAccount.getSourceAppIdsVsTargetAppLinkNames().values().stream().findAny().get());

            ServiceADLMUtil.initiateInstall( devScopeID, targetClientAccount,  pkgIdsList, loginUserZuid, adlmLogger);

            // The final notification is sent before the status is checked, so it also goes out for
            // a failed install.
            console.sendFinalNotification();
            if (console.getLoggingEngineStatus() == LoggingEngine.ADLMLoggingEngineStatus.FAILURE) {
                ADLMToolException adlmToolException = console.getADLMToolException();
                exceptionLogTag = adlmToolException.getLogTag();
                // The underlying exception is rethrown as is, so the catch below logs it together
                // with the tag taken from the console.
                throw adlmToolException.getActualException();
            }

            LOGGER.log(Level.SEVERE, "SERVICE INSTALL COMPLETED SUCCESSFULLY FOR clientSpaceId -- {0} , devScopeID -- {1}", new Object[]{clientSpaceIdStr, devScopeIDString});

        } catch (Throwable excp) {

            LOGGER.log(Level.SEVERE, LOG_TAG + "EXCEPTION IN SERVICE INSTALL clientSpaceId -- {0} , devScopeID -- {1}", new Object[]{clientSpaceIdStr, devScopeIDString});

            LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + " # SERVICE # " + exceptionLogTag + " # " + excp, excp);
            throw new RuntimeException(excp);

        } finally {

            try {
                zcSystemSchedule.deleteTaskInput ();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }

        }
    }
}
