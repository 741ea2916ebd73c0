/*
 * Models a development-environment app whose status comes from its accessibility, an edit-lock
 * flag and the inherited progress info. getDevAppStatus checks accessibility first, then
 * failure-like progress states, then any other progress. getProgressJSON reports the current
 * progress code and flags dependent-app creation.
 */
package com.zoho.creator.environment.metaobject;

import com.zoho.creator.edit.util.EnvironmentUtil;

import org.json.JSONObject;

public class DevelopmentAppDetails extends EnvironmentAppDetails {

    private boolean isEditLocked = false;


    /**
     * Private so that instances are made only through getInstance.
     */
    private DevelopmentAppDetails(Long appID, String appName, String appLinkName) {
        super(appID, appName, appLinkName);
    }


    public static DevelopmentAppDetails getInstance(Long appID, String appName, String appLinkName) {
        return new DevelopmentAppDetails(appID, appName, appLinkName);
    }


    /**
     * For example, accessible and locked gives LOCKED_FOR_PUBLISH_IN_PROGRESS; not accessible with
     * REVERTED gives ERROR; not accessible with some other non-null progress gives
     * CREATION_IN_PROGRESS; not accessible with null progress gives NOT_CREATED.
     */
    public EnvironmentUtil.DevAppStatus getDevAppStatus() {
        // Accessibility wins over progress info, so an accessible app never reports ERROR or
        // CREATION_IN_PROGRESS, even while a progress state is still set.
        if (isAccessible()) {
            if (this.isEditLocked) {
                return EnvironmentUtil.DevAppStatus.LOCKED_FOR_PUBLISH_IN_PROGRESS;
            }
            return EnvironmentUtil.DevAppStatus.CREATED;
        }

        if (getProgressInfo() == EnvironmentUtil.ProgressInfo.ABORTED ||
                getProgressInfo() == EnvironmentUtil.ProgressInfo.REVERTED ||
                getProgressInfo() == EnvironmentUtil.ProgressInfo.CANCELLED ||
                getProgressInfo() == EnvironmentUtil.ProgressInfo.ERROR) {
            return EnvironmentUtil.DevAppStatus.ERROR;
        }

        if (getProgressInfo() != null) {
            return EnvironmentUtil.DevAppStatus.CREATION_IN_PROGRESS;
        }

        return EnvironmentUtil.DevAppStatus.NOT_CREATED;
    }


    public void setEditLocked(boolean isEditLocked) {
        this.isEditLocked = isEditLocked;
    }


    public boolean isEditLocked() {
        return this.isEditLocked;
    }


    @Override
    public JSONObject getProgressJSON() {
        JSONObject progressJson = new JSONObject();
        progressJson.put("progress_code", getProgressInfo().getValue());
        if (this.isDependentAppForCreation) {//should be set only if true ( not to be set false )
            progressJson.put("isDependentApp", true);
        }
        return progressJson;
    }

}
