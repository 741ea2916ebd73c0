package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

/**
 * Post-install processor of the app variables module. Variable adds, renames and deletes are
 * applied by the variable operations during install; the module's data (AppVariablesHolder) only
 * tells script validation which variables a publish deletes. So no layer has work left here, and
 * app variables have no schedules.
 */
public class AppVariablesPostInstallProcessor implements PostInstallationProcessor {

	@Override
	public void executeIntegrationLayer(Object metaData, DataLoader dataLdr) throws Exception {
	}

	@Override
	public void executeDataLayer(Object metaData) throws Exception {
	}

	@Override
	public void executeNonReversibleLayer(Object metaData) {
	}

	@Override
	public void revert(Object metaData, HashMap<Long, JSONObject> stateMaintenanceData, DataLoader dataLdr) {
	}

	@Override
	public boolean hasSchedules(Set<Long> appIds) {
		return false;
	}

	@Override
	public void populateSchedules(Object metaData) throws Exception {
	}

	@Override
	public void triggerSchedule(Set<Long> appIds, long timeForScheduleOffset) {
	}

	@Override
	public void triggerAllSchedules(Set<Long> appIds, long timeForScheduleOffset) {
	}

	@Override
	public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {
	}
}
