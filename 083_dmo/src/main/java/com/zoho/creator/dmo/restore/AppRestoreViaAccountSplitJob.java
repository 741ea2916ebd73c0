/*
 * Extends the account restore job settings with what a single application restore needs: the app's
 * link and display names, a zip prefix, prerequisite form names for inter-app lookups, a map from
 * old to new user ids, a platform-app flag and a task timeout. The constructor starts both
 * collections empty, and the setters store values as given.
 */
package com.zoho.creator.dmo.restore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppRestoreViaAccountSplitJob extends AccountRestoreSplitJob implements RestoreAppParams {

    private String appLinkName;
    private String appDisplayName;
    private String zipPrefix;
    private Set<String> interAppLookupPrereqForms;
    private Map<Long, Long> oldVsNewZuids;
    /**
     * False unless setPlatformApp(true) is called.
     */
    private boolean isPlatformApp = false;

    /**
     * Null until it is set; this class applies no default timeout.
     */
    private Long taskTimeOut;

    /**
     * Creating the set and the map here means a fresh job's getters return empty collections, not
     * null, so callers can add entries directly.
     */
    public AppRestoreViaAccountSplitJob() {
        this.interAppLookupPrereqForms = new HashSet<>();
        this.oldVsNewZuids = new HashMap<>();
    }

    public String getAppLinkName() {
        return appLinkName;
    }

    public void setAppLinkName(String appLinkName) {
        this.appLinkName = appLinkName;
    }

    public String getAppDisplayName() {
        return appDisplayName;
    }

    public void setAppDisplayName(String appDisplayName) {
        this.appDisplayName = appDisplayName;
    }

    public Set<String> getInterAppLookupPrereqForms() {
        return interAppLookupPrereqForms;
    }

    public void setInterAppLookupPrereqForms(Set<String> interAppLookupPrereqForms) {
        this.interAppLookupPrereqForms = interAppLookupPrereqForms;
    }

    public Map<Long, Long> getOldVsNewZuids() {
        return oldVsNewZuids;
    }

    public void setOldVsNewZuids(Map<Long, Long> oldVsNewZuids) {
        // Replaces the whole map and keeps the map passed in rather than copying it. A null
        // argument is stored as is.
        this.oldVsNewZuids = oldVsNewZuids;
    }

    public String getZipPrefix() {
        return zipPrefix;
    }

    public void setZipPrefix(String zipPrefix) {
        this.zipPrefix = zipPrefix;
    }

    public Long getTaskTimeOut() {
        return taskTimeOut;
    }

    public void setTaskTimeOut(Long taskTimeOut) {
        this.taskTimeOut = taskTimeOut;
    }

    public boolean isPlatformApp() {
        return isPlatformApp;
    }

    public void setPlatformApp(boolean platformApp) {
        isPlatformApp = platformApp;
    }

}
