/*
 * A scheduled system task that prepares a group of cyclically dependent apps for environment
 * creation. It reads the sharing account and app ids from the task input and sets up an ADLM
 * logging tool for the first app's development app. It then works out the prerequisite apps,
 * installs empty DS for them, and schedules development and stage environment creation. On failure
 * it logs, reports the failure through the ADLM console once that exists, and rethrows. The task
 * input is deleted on every exit.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.dmo.interAppDependency.InterAppDependencies;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Exception.EnvironmentCreationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.ADLMPackageData;
import com.zoho.creator.packages.v2.Logging.ADLMPackagesGridInput;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.creator.packages.v2.util.CyclicAppAddToEnv;
import com.zoho.creator.packages.v2.util.CyclicAppPreReqCompHolder;
import com.zoho.creator.packages.v2.util.PublishStatusResponseUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AddCyclicDepAppToEnvTask extends ZCSystemTask {

    private static Logger logger = Logger.getLogger(AddCyclicDepAppToEnvTask.class.getName());

    private static final String LOG_TAG =
            ADLMLogUtil.ADLMLoggerErrPrefix.ENVCREATION + "_ADD_CYCLIC_APP_TO_ENV_";

    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
        long startMillis = System.currentTimeMillis();
        String sharedByString = null;
        ADLMLogEngineConsole adlmLogEngineConsole = null;
        ADLMLogger adlmLogger = null;
        String errSectionName = null;
        // These are declared outside the try so the catch block can report with whatever had been
        // set before the failure.
        Long participatingDevApp = null;

        try {
            List<Long> cyclicallyDependentAppIds = new ArrayList<>();
            // Only SHAREDBY and keys starting with APP_ are read; other keys are skipped.
            // Iteration order decides which app id comes first in the list.
            Iterator<Map<String, String>> keyValueIterator = zcSystemSchedule.getTaskInput();
            while (keyValueIterator.hasNext()) {
                Map<String, String> keyVal = keyValueIterator.next();
                String textKey = keyVal.get("KEY");
                String textValue = keyVal.get("VALUE");
                if (textKey.equals("SHAREDBY")) {
                    sharedByString = textValue;
                } else if (textKey.startsWith("APP_")) {
                    cyclicallyDependentAppIds.add(Long.valueOf(textValue));
                }
            }
            logger.log(Level.SEVERE,
                    "EXECUTING CYCLIC DEPENDENCY APP EMPTY DS GEN AND INSTALL :: sharedBy -- {0}, APPIDS -- {1}",
                    new Object[] { sharedByString, cyclicallyDependentAppIds });

            // The first listed app stands for the whole group. An input with no APP_ entry makes
            // get(0) throw, which goes straight to the catch path with no ADLM console yet.
            Long participatingAppId = cyclicallyDependentAppIds.get(0);
            participatingDevApp = EnvironmentUtil.getDevelopmentAppID(participatingAppId);
            Long loginUserZuid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
            Long loginUserId = AppCreatorUtil.getCurrentUserId(loginUserZuid);
            JSONObject infoFileJson = PublishStatusResponseUtil
                    .getInstallationErrorInfoFileJson(participatingDevApp);
            List<ADLMPackageData> instancesList = ADLMPackageData
                    .getInstancesList(infoFileJson.getJSONArray("packages"));
            ADLMPackagesGridInput gridInput = ADLMPackagesGridInput.getInstance();
            gridInput.add(instancesList);
            Environment depEnv = MetaManagerBeanImpl.getInstance().getEnvironments()
                    .getDevelopmentEnvironment();
            // A missing SHAREDBY value leaves sharedByString null, and Long.valueOf then throws
            // NumberFormatException.
            TargetEnvironment targetEnv = TargetEnvironment.getInstance(
                    Long.valueOf(sharedByString), depEnv);
            // The error section key pairs the development app with the fixed version "1.0", and
            // failures reported in the catch block are filed under it.
            errSectionName = ADLMPackageData.generateKey(Map
                    .of(participatingDevApp, "1.0"));
            ADLMLogNotifierConfig notifierConfig = ADLMLogNotifierConfig.getInstance(sharedByString,
                    loginUserId, new ArrayList(), loginUserZuid.toString());
            // The builder calls supply the target, grid, notifier and operation before initialize,
            // and the logger and console are taken from the initialized tool.
            LoggerTool loggerTool = ADLMToolsFactory
                    .getLoggingTool().setTargetHost(targetEnv).setGridConfig(gridInput)
                    .setNotifierConfig(notifierConfig)
                    .setOperation(LoggingEngine.Operation.DEV_CREATION).initialize();
            adlmLogger = loggerTool.getLogger();
            adlmLogEngineConsole = loggerTool.getLogEngineConsole();

            InterAppDependencies interAppDependencies = new InterAppDependencies(
                    cyclicallyDependentAppIds, BackupRestoreUtil.getAccountPopulationType());
            // Dependencies must be filled before the CyclicAppAddToEnv helper is built and asked
            // to fill its holders, because the getters below read what that step produced.
            interAppDependencies.fillDependencies();
            CyclicAppAddToEnv cyclicAppAddToEnv = new CyclicAppAddToEnv(interAppDependencies);
            cyclicAppAddToEnv.fillCyclicAppPreReqHolders();

            Map<Long, CyclicAppPreReqCompHolder> appIdsVsCyclicAppPreCompHolder = cyclicAppAddToEnv
                    .getAppIdsVsCyclicAppPreReqCompHolder();
            Set<Long> preReqAppsForWhichEmptyDSInstallNeeded = cyclicAppAddToEnv
                    .getEmptyDSInstallNeededAppIds();
            Set<Long> producerOnlyPreReqApps = cyclicAppAddToEnv.getAppIdsWithoutPreRequisites();
            // This list can hold an app twice if it is both producer-only and needs an empty DS
            // install. Using the key set of the link-name map below collapses such repeats.
            List<Long> devAndStageAppCreationRequiredApps = new ArrayList<Long>();
            devAndStageAppCreationRequiredApps.addAll(producerOnlyPreReqApps);
            devAndStageAppCreationRequiredApps.addAll(preReqAppsForWhichEmptyDSInstallNeeded);
            Map<Long, String> appIdsVsLinkNamesOfEmptyDSInstalledPreReqApps = AppCreatorUtil
                    .getAppLinkNames(devAndStageAppCreationRequiredApps);
            // Empty DS installation runs first, and environment creation is scheduled only after
            // it returns without throwing.
            CreateEnvAppUtil.installEmptyDS(appIdsVsCyclicAppPreCompHolder, sharedByString);
            CreateEnvAppUtil.scheduleEnvironmentCreation(
                    new ArrayList<Long>(appIdsVsLinkNamesOfEmptyDSInstalledPreReqApps.keySet()),
                    Set.of(EnvironmentUtil.EnvironmentType.DEVELOPMENT,
                            EnvironmentUtil.EnvironmentType.STAGE),
                    1800, true);
            logger.log(Level.SEVERE,
                    "CYCLIC DEPENDENCY APP EMPTY DS GEN AND INSTALL :: COMPLETED SUCCESSFULLY sharedBy -- {0} :: TIME TAKEN = {1} ms",
                    new Object[] { sharedByString, (System.currentTimeMillis() - startMillis) });
        } catch (Exception e) {
            logger.log(Level.SEVERE,
                    "EXCEPTION IN :: CYCLIC DEPENDENCY APP EMPTY DS GEN AND INSTALL sharedBy -- {0} :: TIME TAKEN = {1} ms",
                    new Object[] { sharedByString, (System.currentTimeMillis() - startMillis) });
            logger.log(Level.SEVERE, LOG_TAG + " # Cyclic Dep App Empty DS task # DC # " + e, e);
            // The console is non-null only after the logging tool initialized, and by then
            // errSectionName and participatingDevApp are both already assigned. Earlier failures
            // are recorded only in the Java logger.
            if (adlmLogEngineConsole != null) {
                ADLMEngineException engine = ADLMEngineException.getInstance(errSectionName,
                        EnvironmentCreationException.getInstance(e, participatingDevApp));
                ADLMToolException adlmException = ADLMToolException.getInstance(engine);
                adlmLogEngineConsole
                        .setStatus(LoggingEngine.ADLMLoggingEngineStatus.FAILURE);
                adlmLogger.logFailure(adlmException);
                adlmLogEngineConsole.sendFinalNotification();
            }
            // The caught exception is rethrown unchanged after reporting, so the scheduler still
            // sees the failure.
            throw e;
        } finally {
            // Errors from deleting the input are logged and swallowed. Otherwise an exception
            // thrown here would replace the one being rethrown.
            try {
                zcSystemSchedule.deleteTaskInput();
            } catch(Exception exe) {
                logger.log(Level.SEVERE, LOG_TAG + exe.getMessage(),exe);
            }
        }
    }
}
