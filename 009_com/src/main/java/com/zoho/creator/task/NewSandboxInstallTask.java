/*
 * Runs a scheduled install of packages into an environment. Task input supplies the sharing id,
 * the target environment, the acting user's zuid, packages keyed PKG_<n>, notification recipients
 * keyed USER_ and an optional publish type. The production apps behind the packages are locked
 * through a logging console built from grid and notifier settings. PackageUtil.initiateInstall
 * then runs with that console's logger. After the final notification, a FAILURE status from the
 * logging engine is turned back into its underlying exception. Any Throwable is logged with
 * elapsed time and rethrown wrapped in a RuntimeException, and the task input is deleted either
 * way.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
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
import com.zoho.creator.packages.v2.Logging.ADLMLoggerTool;
import com.zoho.creator.packages.v2.Logging.ADLMLoggingEngine;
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

public class NewSandboxInstallTask extends ZCSystemTask {
    /**
     * Prefix put in front of the failure log line: the install error prefix followed by an
     * underscore.
     */
    private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_";
    private static Logger logger = Logger.getLogger(NewSandboxPublishTask.class.getName());

    @Override
    public void execute(SystemScheduler zcSystemSchedule) {
        long startMillis = System.currentTimeMillis();
        String sharedByString = null;
        Long loginuserid = null;
        Long environmentId = null;
        Long loginUserZuid = null;
        // Keyed by the numeric PKG_ suffix so values() lists package ids in numeric suffix order;
        // for example, PKG_10, PKG_2 and PKG_1 give the order 1, 2, 10, not string order.
        TreeMap<Integer, Long> packageIds = new TreeMap<>();
        List<String> emailIdList = new ArrayList<>();
        PackageUtil.PublishTime publishType = null;
        Map<Long, Integer> appID_Vs_previousStatus = null;
        // Stays "UNKNOWN_ERROR" unless the logging engine reports FAILURE with its own tag.
        String exceptionLogTag = "UNKNOWN_ERROR";
        try {
            Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
            while (taskInputIt.hasNext()) {
                Map<String, String> inputRow = taskInputIt.next();
                String varName = inputRow.get("KEY");
                String varValue = inputRow.get("VALUE");
                if (varName.equals("SHAREDBY")) {
                    sharedByString = varValue;
                } else if(varName.equals("ENVIRONMENTID")) {
                    environmentId = Long.valueOf(varValue);
                } else if (varName.equals("LOGINUSERZUID")) {
                    loginUserZuid = Long.valueOf(varValue);
                } else if (varName.startsWith("PKG_")) {
                    // substring(4) strips "PKG_"; a non-numeric suffix throws
                    // NumberFormatException, which reaches the catch below.
                    int index = Integer.parseInt(varName.substring(4));
                    packageIds.put(index, Long.valueOf(varValue));
                } else if (varName.startsWith("USER_")) {
                    emailIdList.add(varValue);
                } else if(varName.equals("PUBLISHTYPE")) {
                    // valueOf throws IllegalArgumentException for a name that is not a PublishTime
                    // constant.
                    publishType = PackageUtil.PublishTime.valueOf(varValue);
                }
            }
            List<Long> pkgIdsList = new ArrayList<>(packageIds.values());
            logger.log(Level.SEVERE, "EXECUTING NEW SANDBOX INSTALL sharedBy -- {0}, PKGIDS -- {1}", new Object[]{sharedByString, pkgIdsList});
            loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
            EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
            Environment deployableEnvironment = envMeta.getEnvironmentwithEnvironmentID(environmentId);
            Set<Long> prodAppIds = PackageUtil.getProductionAppIds(pkgIdsList);
            ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
            gridConfig.addGridInput(pkgIdsList);
            // loginUserZuid.toString() needs LOGINUSERZUID in the input; without it the
            // NullPointerException goes to the catch below.
            ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedByString, loginuserid, emailIdList, loginUserZuid.toString());
            ADLMLoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
                    .setEnvironment(deployableEnvironment)
                    .setGridConfig(gridConfig)
                    .setNotifierConfig(config)
                    .initialize();
            ADLMLogger adlmLogger = loggerTool.getLogger();
            ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
            // The production apps are locked before anything is installed into them.
            console.lock(prodAppIds);
            // Calling equals on the constant lets a missing PUBLISHTYPE simply skip clearing
            // files.
            if(PackageUtil.PublishTime.SCHEDULED.equals(publishType)) {
                console.clearFilesFromFS();
            }
            // Uses the link name of whichever app the set's iterator returns first; an empty set
            // throws NoSuchElementException.
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(MetaManagerBeanImpl.getInstance().getApplication(prodAppIds.iterator().next()).getApplicationLinkName());
            // Long.valueOf throws NumberFormatException when SHAREDBY is missing or not numeric.
            PackageUtil.initiateInstall(Long.valueOf(sharedByString), environmentId, pkgIdsList, loginUserZuid, adlmLogger);
            // The final notification goes out before the status check, so it is sent on failure
            // too.
            console.sendFinalNotification();
            if(console.getLoggingEngineStatus().equals(ADLMLoggingEngine.ADLMLoggingEngineStatus.FAILURE)) {
                ADLMToolException adlmToolException = console.getADLMToolException();
                exceptionLogTag = adlmToolException.getLogTag();
                // Rethrows the stored underlying exception; the tag saved just above goes into the
                // failure log line.
                throw adlmToolException.getActualException();
            }
            logger.log(Level.SEVERE, "NEW SANDBOX INSTALL COMPLETED SUCCESSFULLY FOR sharedBy -- {0}", sharedByString);
        } catch (Throwable excp) {
            logger.log(Level.SEVERE, LOG_TAG + "EXCEPTION IN NEW SANDBOX INSTALL sharedBy -- {0} :: TIME TAKEN = {1} ms", new Object[]{sharedByString, System.currentTimeMillis() - startMillis});
            logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + " # PTP # " + exceptionLogTag + " # " + excp, excp);
            throw new RuntimeException(excp);
        } finally {
            try {
                zcSystemSchedule.deleteTaskInput();
            } catch (Exception e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }
}
