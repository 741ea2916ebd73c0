package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

/**
 * Interface to perform various operations after ADLM package is installed <br>
 * This interface should be implemented by the Package Components(ADLM) to perform their own post installation operations
 */
public interface PostInstallationProcessor {
    
    /**
     * Execute the Integration layer operations of this module
     * @param ppCompMeta PostProcessData specific to the implementation of this interface
     * @param dataLdr DataLoader instance loaded with the files from the package archive file
     * @throws Exception Exception thrown from underlying modules
     */
    public void executeIntegrationLayer(Object ppCompMeta, DataLoader dataLdr) throws Exception;
    
    /**
     * Execute the Data layer operations of this module
     * @param ppCompMeta PostProcessData specific to the implementation of this interface
     * @throws Exception Exception thrown from underlying modules
     */
    public void executeDataLayer(Object ppCompMeta) throws Exception;

    /**
     * Perform required operations to revert the operations of this module
     * @param ppCompMeta PostProcessData specific to the implementation of this interface
     * @param stateMaintenanceData Data containing state information about the comp
     * @param dataLdr DataLoader instance loaded with the files from the package archive file
     */
    public void revert(Object ppCompMeta, HashMap<Long, JSONObject> stateMaintenanceData, DataLoader dataLdr);
    
    /**
     * Checks whether this module has any schedules related to the passed app ids
     * @param appIds The app ids for which we need to check the schedules
     * @return True if there are schedules related to the passed app ids. False otherwise.
     */
    public boolean hasSchedules(Set<Long> appIds);
    
    /**
     * Adds the schedules related to this module
     * @param ppCompMeta PostProcessData specific to the implementation of this interface
     * @throws Exception Exception thrown from underlying modules
     */
    public void populateSchedules(Object ppCompMeta) throws Exception;
    
    /**
     * Execute the non-reversible layer operations of this module
     * @param ppCompMeta PostProcessData specific to the implementation of this interface
     */
    public void executeNonReversibleLayer(Object ppCompMeta);

    /**
     * Trigger/Execute the schedules related to the passed app ids
     * @param appIds The set of apps for which the schedules should be executed
     * @param timeForScheduleOffset Offset from the current time at which the schedules should run
     * @throws Exception Exception thrown from underlying modules
     */
    public void triggerSchedule(Set<Long> appIds, long timeForScheduleOffset) throws Exception;

    /**
     * Trigger/Execute all the schedules related to the passed app ids
     * @param appIds The set of apps for which the schedules should be executed
     * @param timeForScheduleOffset Offset from the current time at which the schedules should run
     * @throws Exception Exception thrown from underlying modules
     */
    public void triggerAllSchedules(Set<Long> appIds, long timeForScheduleOffset) throws Exception;

    /**
     * Fetch the schedules related to the passed app ids and populate them in the PublishScheduleData object
     * @param pubScheduleData The PublishScheduleData object for which we need to fetch the schedules
     */
    public void getScheduleMigrationData(PublishScheduleData pubScheduleData);
}
