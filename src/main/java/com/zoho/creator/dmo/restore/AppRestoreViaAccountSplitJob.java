/*
 * Holds the parameters of a restore run as a split job over an account backup for one app. It
 * extends AccountRestoreSplitJob with the app's link and display names, a zip prefix, inter-app
 * lookup prerequisite forms, a map of Long user ids, restore options, a task timeout and a
 * platform-app flag. The constructor runs the parent constructor first and then gives the three
 * collections empty values.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppRestoreViaAccountSplitJob extends AccountRestoreSplitJob implements AppRestoreJobParams{

    private String                               appLinkName;
    private String                               appDisplayName; 
    private String                               zipPrefix;
    private Set<String>                          interAppLookupPrereqForms;
    private Map<Long, Long>                      oldVsNewZuids;
    private Set<AccountBackupRestoreEnums.RestoreParam> restoreParams;
    /**
     * A Long with no default and no unit stated here; it stays null until setTaskTimeOut is
     * called.
     */
    private Long                                 taskTimeOut;
    /**
     * False unless setPlatformApp(true) is called; the getter is isPlatformApp, the boolean
     * accessor form.
     */
    private boolean                              isPlatformApp = false;
    
    
    public AppRestoreViaAccountSplitJob() {
        super();
        restoreParams = new HashSet<>();
        interAppLookupPrereqForms = new HashSet<>();
        oldVsNewZuids = new HashMap<>();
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
        this.oldVsNewZuids = oldVsNewZuids;
    }    

    public String getZipPrefix() {
        return zipPrefix;
    }
    
    public void setZipPrefix(String zipPrefix) {
        this.zipPrefix = zipPrefix;
    }

    @Override
    public Set<AccountBackupRestoreEnums.RestoreParam> getRestoreParams() {
        return restoreParams;
    }

    @Override
    public void setRestoreParams(Set<AccountBackupRestoreEnums.RestoreParam> restoreParams) {
        this.restoreParams = restoreParams;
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

    public void setPlatformApp(boolean isPlatformApp) {
        this.isPlatformApp = isPlatformApp;
    }
}
