/*
 * Environment app details for a development app, adding a development status that starts as
 * CREATED and an edit-lock flag that starts false. Both can be changed through setters. The
 * progress JSON adds a dependent-app marker to the inherited progress code.
 */
package com.zoho.creator.environment.metaobject;

import com.zoho.creator.edit.util.EnvironmentUtil;
import org.json.JSONObject;

public class DevelopmentAppDetails extends EnvironmentAppDetails {

	private EnvironmentUtil.DevAppStatus adlmStatus = EnvironmentUtil.DevAppStatus.CREATED;

	private DevelopmentAppDetails(Long appID,String appName,String appLinkName) {
		super(appID, appName, appLinkName);
	}
	
	public static DevelopmentAppDetails getInstance(Long appID,String appName,String appLinkName){
		return new DevelopmentAppDetails(appID,appName,appLinkName);
	}
	
	public EnvironmentUtil.DevAppStatus getDevAppStatus() {
		return adlmStatus;
	}
	
	public void setDevAppStatus(EnvironmentUtil.DevAppStatus adlmStatus) {
		this.adlmStatus = adlmStatus;
	}
	

    public boolean isEditLocked() {
        return this.isEditLocked;
    }

    private boolean isEditLocked = false;

    public void setEditLocked(boolean isEditLocked) {
        this.isEditLocked = isEditLocked;
    }

    @Override
    public JSONObject getProgressJSON() {
        // progress_code always holds the value of the inherited progress info.
        JSONObject progressJson = new JSONObject();
        progressJson.put("progress_code", getProgressInfo().getValue());
        // The isDependentApp key is written only when it is true, so readers must treat its
        // absence as false.
        if (this.isDependentAppForCreation) {
            progressJson.put("isDependentApp", true);
        }
        return progressJson;
    }
}
