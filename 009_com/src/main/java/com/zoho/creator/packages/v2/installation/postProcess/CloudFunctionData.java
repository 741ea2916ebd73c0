/*
 * Holds the cloud functions to publish, keyed by app id and then function id, each mapped to its
 * JSON. It also holds the subset that published successfully, keyed by app id, for
 * CloudFuncPostInstallProcessor. It reports no schedules and no module name.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.packages.v2.util.NewPackageModelConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class CloudFunctionData extends PostProcessData{

    private LinkedHashMap<Long,LinkedHashMap<Long,JSONObject>> cloudFunctions = new LinkedHashMap<>();
    /**
     * Filled only through setPublishedFunctions; revert reads this map, not cloudFunctions.
     */
    private Map<Long,List<Long>> publishedFunctions = new LinkedHashMap<>();

    public LinkedHashMap<Long,LinkedHashMap<Long,JSONObject>> getCloudFunctions() {
        return cloudFunctions;
    }

    public void setCloudFunctions(LinkedHashMap<Long, LinkedHashMap<Long, JSONObject>> cloudFunctions) {
        this.cloudFunctions = cloudFunctions;
    }

    public void setPublishedFunctions(Long appID, Long functionID) {
        // Function ids are appended per app in call order, so the same id added twice appears
        // twice.
        if(publishedFunctions.containsKey(appID)){
            publishedFunctions.get(appID).add(functionID);
        }else{
            // Wrapped in an ArrayList because Arrays.asList returns a fixed-size list, and later
            // add calls on it would fail.
            publishedFunctions.put(appID,new ArrayList<>(Arrays.asList(functionID)));
        }
    }

    public Map<Long,List<Long>> getPublishedFunctions(){
        return publishedFunctions;
    }
    
    @Override
    public Set<Long> getAppIdsWithSchedule() throws Exception {
        return null;
    }

    @Override
    public NewPackageModelConstants.PostProcessModules getModuleName() {
        return null;
    }

    @Override
    public boolean hasSchedules() {
        return false;
    }

    
}
