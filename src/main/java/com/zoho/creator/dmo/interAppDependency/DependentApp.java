/*
 * Groups the dependencies recorded against one app by prerequisite app id, creating each
 * PreRequisiteApp lazily on first request.
 */
package com.zoho.creator.dmo.interAppDependency;

import java.util.HashMap;
import java.util.Map;

public class DependentApp {

    private final Map<Long, PreRequisiteApp> appIdVsPrerequisiteApps;

    public DependentApp() {
        appIdVsPrerequisiteApps = new HashMap<>();
    }

    public Map<Long, PreRequisiteApp> getAppIdVsPrerequisiteAppsMap() {
        return appIdVsPrerequisiteApps;
    }

    /**
     * Never returns null: an unknown id gets a new empty entry stored under it, so later calls
     * with that id return the same instance.
     */
    public PreRequisiteApp getPrerequisiteApp(Long appId) {
        PreRequisiteApp prerequisiteApp = appIdVsPrerequisiteApps.get(appId);
        if(prerequisiteApp == null){
            prerequisiteApp = new PreRequisiteApp();
            appIdVsPrerequisiteApps.put(appId, prerequisiteApp);
        }
        return prerequisiteApp;
    }
}
