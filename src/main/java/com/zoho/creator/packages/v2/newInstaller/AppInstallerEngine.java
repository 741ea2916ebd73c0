/*
 * Runs an install batch through the atomic API engine. The engine is the real one unless
 * setAsMockInstall switched this instance to the mock one. execute builds a publish context with
 * the batch's scope and user, the installer's target host and ADLM logger, and a status updater
 * bound to that logger. The context also holds a finisher schedule, module-level schedule
 * triggering, VersionCleanup as the non-reversible chain and a data loader for the scope. It then
 * hands the context to the engine. Any failure surfaces as an ADLMEngineException: an
 * InstallationException keeps its own log key, and any other exception is wrapped as unhandled
 * under the placeholder key "logKey".
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.AtomicAPI.AAPIBaseContext;
import com.zoho.creator.AtomicAPI.AAPIEngine;
import com.zoho.creator.AtomicAPI.FinisherScheduleConfig;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Exception.UnHandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;
import com.zoho.creator.packages.v2.installation.InstallBatch;
import com.zoho.creator.packages.v2.installation.Installer;
import com.zoho.creator.packages.v2.installation.InstallerEngine;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AppInstallerEngine implements InstallerEngine {

    private Logger logger;
    /**
     * Supplies the target host and the ADLM logger used for each batch.
     */
    private Installer installer = null;
    /**
     * Starts as INSTALL; setAsMockInstall changes it for every later execute call on this
     * instance.
     */
    private AppInstallerEngineType engineType;

    private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_";

    public enum AppInstallerEngineType {
        INSTALL, MOCKINSTALL
    }

    public AppInstallerEngine(Installer installer) {
        this.logger = Logger.getLogger(AppInstallerEngine.class.getName());
        this.installer = installer;
        this.engineType = AppInstallerEngineType.INSTALL;
    }

    /**
     * Returns the installer's ADLM logger, which is separate from the java.util.logging field
     * above.
     */
    private ADLMLogger Logger() {
        return this.installer.getLogger();
    }

    @Override
    public void execute(InstallBatch installbatch) throws ADLMEngineException {

        try {
            AAPIEngine popEngine = null;

            // Both enum constants are handled, so the default branch never runs and popEngine is
            // always set.
            switch (engineType) {
            case INSTALL: {
                popEngine = AAPIEngine.getInstance(new MetaLayer());
                break;
            }
            case MOCKINSTALL: {
                popEngine = AAPIEngine.getMockInstance(new MetaLayer());
                break;
            }
            default:
                break;
            }

            ADLMLogger adlmlogger = Logger();

            // The same ADLM logger goes to both the context and the status updater, so the updater
            // closes and sets status on the logger this run writes to.
            AAPIBaseContext popContext = ADLMPublishContext
                    .getInstance(installbatch.getDeveloperScopeId(),
                            installbatch.getLoginUserZUID())
                    .setTargetHost(this.installer.getTargetHost())
                    .setInstallBatch(installbatch).setAdlmLogger(adlmlogger)
                    .setStatusUpdator(
                            ADLMPublishStatusUpdator.getInstance(adlmlogger))
                    .configureFinisherSchedule(
                            getFinisherSchedule(installbatch, adlmlogger))
                    .setScheduleTriggerLevel(
                            AAPIBaseContext.ScheduleTriggerLevel.MODULELEVEL)
                    .setNonReversibleChain(VersionCleanup.getInstance())
                    .setDataLoader(DataLoader
                            .getInstance(installbatch.getDeveloperScopeId()));

            adlmlogger.performEventLogging(
                    ADLMEventTimingLogHandler.EVENT_LOGGING.LOG,
                    this.getClass());
            // Runs the engine synchronously; the completion line below is logged only when it
            // returns normally.
            popEngine.execute(popContext);
            this.logger.log(Level.SEVERE, "AppInstallation Process Completed");
        } catch (InstallationException installException) {
            this.logger.log(Level.SEVERE, LOG_TAG
                    + "AppInstallation Process Failed :: InstallationException :: {0}",
                    installException.getActualException().getMessage());
            // The installation exception's log key is carried into the engine exception so the
            // failing job can be identified.
            throw ADLMEngineException.getInstance(installException.getLogKey(),
                    installException);
        } catch (Exception exception) {
            this.logger.log(Level.SEVERE,
                    LOG_TAG + "AppInstallation Process Failed :: Exception",
                    exception);
            // Unexpected exceptions have no job key, so the placeholder "logKey" is used and the
            // cause is wrapped as unhandled.
            throw ADLMEngineException.getInstance("logKey",
                    UnHandledADLMException.getInstance(exception));
        }
    }

    @Override
    public void setAsMockInstall() {

        this.engineType = AppInstallerEngineType.MOCKINSTALL;
    }

    /**
     * Builds the finisher schedule that runs the task "ADLMPublishStatusUpdateTask" one second
     * after this call and flags it as an ADLM schedule task.
     */
    private FinisherScheduleConfig getFinisherSchedule(
            InstallBatch installbatch, ADLMLogger adlmlogger) {
        // The delay is 1000 ms; with a current time of 10,000 ms the task is set for 11,000 ms.
        long execTime = System.currentTimeMillis() + 1000;
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        // These three arrays are parallel: entry i of each gives one input's name, type and value,
        // so an added input needs an entry in all three.
        String[] varName = { "SHAREDBY", "LOGINUSERZUID", "INITIATED_MILLIS" };
        String[] varType = { "STRING", "LONG", "LONG" };
        Object[] varValue = { installbatch.getDeveloperScopeId(),
                installbatch.getLoginUserZUID(),
                adlmlogger.getInitiatedTime() };
        for (int i = 0; i < varName.length; i++) {
            // Null values are skipped rather than sent as "null"; with a null login user ZUID only
            // SHAREDBY and INITIATED_MILLIS are added.
            if (varValue[i] != null) {
                zcSystemSchedule.addScheduleInput(varName[i], varType[i],
                        String.valueOf(varValue[i]));
            }
        }
        zcSystemSchedule.setADLMScheduleTask(true);
        return FinisherScheduleConfig.getInstance(zcSystemSchedule,
                "ADLMPublishStatusUpdateTask", execTime);
    }

}
