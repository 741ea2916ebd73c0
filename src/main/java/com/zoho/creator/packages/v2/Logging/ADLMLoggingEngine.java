/*
 * Logging engine for a TargetEnvironment target that also takes and releases the locks around an
 * ADLM operation. The constructor resolves the Environment once, and every later step reads it.
 * lock() takes edit-mode locks on development apps when the target is a stage, then the
 * environment lock, then live-mode locks on the target apps. It then marks the grid STARTED and
 * pushes a WMS progress message. releaseLocks undoes these in the same order, taking the
 * live-locked app ids from its caller.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.DependentAppsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;

import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ADLMLoggingEngine extends LoggingEngine{
    private static final Logger LOGGER = Logger.getLogger(ADLMLoggingEngine.class.getName());

    private final Environment targetEnvironment;

    /**
     * Filled by lock() with what lockAppLiveMode returns for the target app ids; it is null until
     * lock() runs.
     */
    Map<Long,Integer> appId_vs_prevStatus;

    /**
     * Set only when lock() runs against a stage target; releaseLocks uses it to pick the edit-mode
     * unlock call.
     */
    private DependentAppsMeta dependentAppsMeta = null;

    ADLMLoggingEngine(String scopeName, TargetEnvironment targetEnvironmentHost, ADLMPackagesGridInput gridConfig, ADLMLogNotifierConfig config, Operation operation) {
        super(scopeName, targetEnvironmentHost, gridConfig, config, operation);
        try{
            this.targetEnvironment = targetEnvironmentHost.getEnvironment();
        }
        catch(MissingMetaObjectException ex){
            // The failure is logged with its cause and rethrown as an unchecked RuntimeException
            // without the cause, so construction fails and no engine is made.
            LOGGER.log(Level.SEVERE, "ADLM ALERT :: Error fetching environment from TargetHost", ex);
            throw new RuntimeException("ADLM ALERT :: Error fetching environment from TargetHost");
        }
    }

    static ADLMLoggingEngine getInstance (TargetEnvironment targetEnvironment, ADLMPackagesGridInput gridConfig,
                                          ADLMLogNotifierConfig config, LoggingEngine.Operation operation) throws Exception {
        return new ADLMLoggingEngine(config.getScopeName(), targetEnvironment, gridConfig, config, operation);
    }

    @Override
    void lock() throws MissingMetaObjectException, DataAccessException {
        //Lock in developement environment (only if target is Stage)
        if(targetEnvironment.isStageEnvironment()){
            dependentAppsMeta=MetaManagerBeanImpl.getInstance().getDependentAppsMeta();
            //Lock edit app
            EnvironmentLockAPI.lockAppEditMode(Long.valueOf(Long.parseLong(scopeName)), datagrid.getDevAppIds(), initiatedByZUID,30*60,dependentAppsMeta); // 30*60 => 30 minutes
        }
        //Lock target environment
        EnvironmentLockAPI.getInstance(String.valueOf(initiatedByZUID), Long.parseLong(scopeName), targetEnvironment).blindlyLockEnvironment(30*60); // 30*60 => 30 minutes
        //Lock live apps
        appId_vs_prevStatus=EnvironmentLockAPI.lockAppLiveMode(datagrid.getTargetAppIds());
        //set initial installation status
        datagrid.setInstallationStatus(ADLMLogUtil.InstallationStatus.STARTED);
        // Progress is sent only after all locks are held and the status is set, so a lock failure
        // throws before any progress message goes out.
        wmsNotifier.updateProgress(getWMSMessageJSON());
    }

    @Override
    void releaseLocks(java.util.Set<Long> liveModeLockedAppIds) {
        try
        {
            // Creation operations return before any unlock. Every step sits inside this try, so an
            // exception in one unlock skips the ones after it and is only logged.
            if (this.operation == LoggingEngine.Operation.DEV_CREATION || this.operation == LoggingEngine.Operation.STAGE_CREATION)
            {
                return;
            }

            //Release environment lock
            EnvironmentLockAPI.getInstance(String.valueOf(initiatedByZUID),Long.parseLong(scopeName),targetEnvironment).unlockEnvironment();

            if(targetEnvironment.isStageEnvironment()){
                // With dependent meta present, the unlock passes null and the meta; otherwise it
                // passes true and null.
                if(dependentAppsMeta!=null){
                    //If dependents are available unlock dependent apps
                    EnvironmentLockAPI.unlockAppEditMode(Long.valueOf(scopeName), datagrid.getDevAppIds(),null,dependentAppsMeta);
                }
                else{
                    EnvironmentLockAPI.unlockAppEditMode(Long.valueOf(scopeName), datagrid.getDevAppIds(), true, null);
                }
            }
            //Release locks in live apps
            EnvironmentLockAPI.unlockAppLiveMode(liveModeLockedAppIds);

        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE,"ADLM ALERT ::: Exception in releasing locks" ,e);
        }
    }

    @Override
    void closeEngineWithSuccess() throws ADLMDBNotifierException {
        dbNotifier.onSuccessClose(scopeName, targetEnvironment.getEnvironmnetID(), EnvironmentUtil.InstallationSource.ADLM);
    }

    @Override
    JSONObject constructPublishInfo(EnvironmentUtil.ProgressInfo progressStatus) {
        // JSONObject.put returns the same object, so the base publish info is returned with
        // targetEnvironment added as the type's value.
        return constructPublishInfo_Base(progressStatus)
                .put("targetEnvironment", targetEnvironment.getType().getValue());
    }

    @Override
    String getPublishSummaryFileName() {
        // The file name is built from the environment type's string form and the engine's
        // initiatedMillis.
        return ADLMFileStorageUtil.VersionFileNames.PUBLISH_SUMMARY.getFileName(targetEnvironment.getType().toString(), initiatedMillis);
    }

}
