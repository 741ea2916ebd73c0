/*
 * Runs a scheduled system task that copies a production application into its development
 * counterpart and reports progress through the ADLM logging tool. execute reads key/value pairs
 * from the schedule's task input and resolves the development app from the production app ID. It
 * then builds a logging tool aimed at the development environment, copies the application, and
 * logs the start and success states. Dev apps are marked as created when no sequential schedule
 * follows, or when the next one is StageCreationTask, which also sends a stage-creation
 * notification. On failure it reports through the log console if one was initialized and rethrows,
 * and the finally block always tries to delete the task input.
 */
package com.zoho.creator.task;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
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
import com.zoho.creator.packages.v2.util.PublishStatusResponseUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections4.SetUtils;
import org.json.JSONObject;

public class EnvironmentCreationTask extends ZCSystemTask{

    public EnvironmentCreationTask(){}

    private static final Logger LOGGER = Logger.getLogger(EnvironmentCreationTask.class.getName());
    private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.ENVCREATION+"_DEVELOPMENT_";

    /**
     * Task-input key whose VALUE is parsed as the production application ID.
     */
    public static final String PRODUCTION_APP_ID = "PRODUCTIONID";

    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {

        long startedTime = System.currentTimeMillis();

        zcSystemSchedule.setADLMScheduleTask(true);

        String sharedByString = null;
        Long productionAppID = null;
        Long developmentAppID = null;
        Long zuid = null;
        Long loginUserId = null;
        // Stays false when the HASCYCLICDEPENDENCIES key is absent from the task input.
        Boolean hasCyclicDependencyValidation = false;

        // Declared outside the try so the catch block can reach them; they stay null if a failure
        // happens before the logging tool is initialized.
        ADLMLogger adlmLogger = null;
        ADLMLogEngineConsole logConsole = null;
        String pkgLogKey = null;


        try {

            String loginUserZuidString = null;

            Iterator<Map<String, String>> iterator = zcSystemSchedule.getTaskInput();

            // Each entry carries a KEY and a VALUE; unrecognized keys are ignored, and a repeated
            // key overwrites the earlier value. A non-numeric ID value makes Long.valueOf throw
            // NumberFormatException, which goes to the catch block.
            while (iterator.hasNext()){

                Map<String, String> map = iterator.next();
                String key = map.get("KEY");
                String value = map.get("VALUE");

                if(key.equals("SHAREDBY")){

                    sharedByString = value;
                } else if(key.equals(PRODUCTION_APP_ID)) {

                    productionAppID = Long.valueOf(value);
                } else if (key.equals("LOGINUSERZUID")) {
                    zuid = Long.valueOf(value);
                    loginUserZuidString = value;
                } else if (key.equals("LOGINUSERID")) {
                    loginUserId = Long.valueOf(value);
                } else if (key.equals("HASCYCLICDEPENDENCIES")) {
                    hasCyclicDependencyValidation = Boolean.valueOf(value);
                }
            }

            LOGGER.log(Level.SEVERE,"EXECUTING DEVELOPMENT ENVIRONMENT CREATION sharedBy -- {0}, APPID -- {1}", new Object[]{sharedByString, productionAppID});
            // If SHAREDBY was missing, parseLong(null) throws NumberFormatException here, before
            // any ADLM logger exists, so only the java.util.logging entries record the failure.
            long scopeId = Long.parseLong(sharedByString);
            developmentAppID = EnvironmentUtil.getDevelopmentAppID(productionAppID);

            ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppID);
            ZCApplication developmentApp = MetaManagerBeanImpl.getInstance().getApplication(developmentAppID);
            String pkgVersion = "1.0";
            // The key comes from a one-entry map of the development app ID to the fixed version
            // "1.0". The catch block reuses it, so it is still null if the failure came earlier.
            pkgLogKey = ADLMPackageData.generateKey(Map.of(developmentAppID, pkgVersion));
            JSONObject errorInfoFileJson = PublishStatusResponseUtil.getInstallationErrorInfoFileJson(developmentAppID);
            // getJSONArray throws a JSONException if the error-info JSON has no "packages" array.
            List<ADLMPackageData> packagesData = ADLMPackageData.getInstancesList(errorInfoFileJson.getJSONArray("packages"));
            EnvironmentsMeta environmentsMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
            Environment developmentEnv = environmentsMeta.getDevelopmentEnvironment();
            ADLMPackagesGridInput packagesGridInput = ADLMPackagesGridInput.getInstance();
            packagesGridInput.add(packagesData);
            String notificationMailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
            ADLMLogNotifierConfig notifierConfig = ADLMLogNotifierConfig.getInstance(sharedByString, loginUserId, notificationMailId, loginUserZuidString);
            LoggerTool loggingEngineTool = ADLMToolsFactory.getLoggingTool()
                    .setTargetHost(TargetEnvironment.getInstance(scopeId, developmentEnv))
                    .setGridConfig(packagesGridInput)
                    .setNotifierConfig(notifierConfig)
                    .setOperation(LoggingEngine.Operation.DEV_CREATION)
                    .initialize();

            // The logger and console exist only after initialize() succeeds.
            adlmLogger = loggingEngineTool.getLogger();
            logConsole = loggingEngineTool.getLogEngineConsole();

            // STARTED is logged before the copy; SUCCESS is logged only if copyApplication returns
            // without throwing.
            adlmLogger.log(ADLMLogUtil.InstallationStatus.STARTED, pkgLogKey, true);
            CreateEnvAppUtil.copyApplication(productionApp, developmentApp, sharedByString, zuid, hasCyclicDependencyValidation);
            adlmLogger.log(ADLMLogUtil.InstallationStatus.SUCCESS, pkgLogKey, Boolean.FALSE);
            logConsole.setStatus(LoggingEngine.ADLMLoggingEngineStatus.SUCCESS);
            adlmLogger.logAppProgessStatusOnSuccess(SetUtils.emptySet());
            // Flattens the keys of each package's app-data map into one list, e.g. packages with
            // {11:..} and {12:..,13:..} give [11, 12, 13].
            List<Long> devAppIdsList = packagesData.stream()
                    .map(ADLMPackageData::getAppData)
                    .map(Map::keySet)
                    .flatMap(Collection::stream)
                    .collect(Collectors.toList());

            // If no sequential schedule follows, the apps are marked created here. If the next one
            // is StageCreationTask, they are marked and the stage notification is sent. Any other
            // next task leaves their status unchanged.
            if(!zcSystemSchedule.hasNextSequentialSchedule()){
                CreateEnvAppUtil.markAppStatusAsCreated(devAppIdsList);
            } else {
                if(zcSystemSchedule.getNextSequentialScheduleData().getClassName().equals(StageCreationTask.class.getName())){
                    CreateEnvAppUtil.markAppStatusAsCreated(devAppIdsList);
                    CreateEnvAppUtil.sendStageCreationInitialNotification(devAppIdsList, packagesData);
                }
            }

            LOGGER.log(Level.SEVERE,"DEVELOPMENT ENVIRONMENT CREATION COMPLETED SUCCESSFULLY sharedBy -- {0} :: TIME TAKEN = {1} ms", new Object[]{sharedByString, (System.currentTimeMillis()-startedTime)});

        } catch (Exception e) {

            LOGGER.log(Level.SEVERE,"EXCEPTION IN DEVELOPMENT ENVIRONMENT CREATION sharedBy -- {0} :: TIME TAKEN = {1} ms", new Object[]{sharedByString, (System.currentTimeMillis() - startedTime)});
            LOGGER.log(Level.SEVERE,LOG_TAG + " # Dev. Creation # DC # "+ e, e);
            // Wraps the original exception with the development app ID, which is null if the
            // failure happened before it was resolved.
            ADLMEngineException engineException = ADLMEngineException.getInstance(pkgLogKey, EnvironmentCreationException.getInstance(e, developmentAppID));
            ADLMToolException adlmToolException = ADLMToolException.getInstance(engineException);

            // adlmLogger is assigned just before logConsole, so a non-null console implies a
            // non-null logger.
            if(logConsole != null) {
                logConsole.setStatus(LoggingEngine.ADLMLoggingEngineStatus.FAILURE);
                adlmLogger.logFailure(adlmToolException);
                logConsole.sendFinalNotification();
            }

            // Rethrows the original exception so the scheduler sees the failure.
            throw e;

        } finally {

            // A failed deletion is only logged, so it cannot replace an exception already
            // propagating from the try block.
            try {
                zcSystemSchedule.deleteTaskInput();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, LOG_TAG + e.getMessage(), e);
            }
        }
    }
}
