/*
 * Defines the steps of a post-install module: reversible integration and data work, non-reversible
 * work, revert with saved state, and schedule discovery, setup, triggering and migration. Each
 * module's data arrives as a plain Object, which implementations such as
 * PaymentWFPostInstallProcessor cast to their own data type.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public interface PostInstallationProcessor {

    public void executeIntegrationLayer(Object metaData) throws Exception;
    public void executeDataLayer(Object metaData) throws Exception;
    public void executeNonReversibleLayer(Object metaData);
    public void revert(Object metaData, HashMap<Long, JSONObject> stateMaintenanceData);
    public boolean hasSchedules(Set<Long> appIds);
    public void populateSchedules(Object metaData) throws Exception;
    public void triggerSchedule(Set<Long> appIds);
    public void getScheduleMigrationData(PublishScheduleData pubScheduleData);
}
