/*
 * Defines the post-install module steps with a DataLoader passed to integration and revert, and
 * with schedule triggering that takes a time offset.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public interface PostInstallationProcessor 
{	
	/**
	 * The DataLoader goes to both this step and revert, so an implementation can work with the
	 * same loader when it undoes its changes.
	 */
	public void executeIntegrationLayer(Object ppCompMeta, DataLoader dataLdr) throws Exception;
	
	public void executeDataLayer(Object ppCompMeta) throws Exception;
	
	public void executeNonReversibleLayer(Object ppCompMeta);
	
	public void revert(Object ppCompMeta, HashMap<Long, JSONObject> stateMaintenanceData, DataLoader dataLdr);
	
	public boolean hasSchedules(Set <Long> appIds);
	
	public void triggerSchedule(Set <Long> appIds, long timeForScheduleOffset) throws Exception;
	
	public void triggerAllSchedules(Set <Long> appIds, long timeForScheduleOffset) throws Exception;
	
	public void getScheduleMigrationData(PublishScheduleData pubScheduleData);

	public void populateSchedules(Object ppComps) throws Exception;
}
