/*
 * Builds one UTApp per given app id, all in one scope, and exposes that list and its size for
 * comparison.
 */
package com.zoho.creator.dmo.unittest.backuprestore.split;

import java.util.ArrayList;
import java.util.List;

public class UTAccount {

    private List<UTApp> apps;

    public UTAccount(Long scopeId, List<Long> appIds) {
        List<UTApp> utApps = new ArrayList<>();
        // List order follows appIds, and AccountDataComparator pairs apps by this position.
        for(Long appId: appIds) {
            utApps.add(new UTApp(scopeId, appId));
        }
        this.apps = utApps;
    }
    public Integer getAppCount(){
        return apps.size();
    }
    public List<UTApp> getApps(){
        return this.apps;
    }

}
