/*
 * Carries cloud-function state between the post-processing steps: the functions to publish with
 * their JSON details, the functions written so far, and the functions to delete with their link
 * names. Every map is insertion-ordered and keyed by app id. CloudFuncPostInstallProcessor reads
 * the first and third and fills the second, which its revert then undoes. The schedule and module
 * hooks report no schedules and no module.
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

public class CloudFunctionData extends PostProcessData {

    /**
     * Per app, maps function id to a JSON whose "filePath" names the function's file in the
     * package archive.
     */
    private LinkedHashMap<Long, LinkedHashMap<Long, JSONObject>> cloudFunctions = new LinkedHashMap<>();
    private Map<Long, LinkedHashMap<Long, String>> deletedFunctions = new LinkedHashMap<>();
    private Map<Long, List<Long>> publishedFunctions = new LinkedHashMap<>();

    public LinkedHashMap<Long, LinkedHashMap<Long, JSONObject>> getCloudFunctions() {
        return cloudFunctions;
    }

    public void setCloudFunctions(LinkedHashMap<Long, LinkedHashMap<Long, JSONObject>> cloudFunctions) {
        this.cloudFunctions = cloudFunctions;
    }

    /**
     * Appends, keeping duplicates: two calls for app 1 with function 5 give {1=[5, 5]}.
     */
    public void setPublishedFunctions(Long appID, Long functionID) {

        if (publishedFunctions.containsKey(appID)) {
            publishedFunctions.get(appID).add(functionID);
        } else {
            publishedFunctions.put(appID, new ArrayList<>(Arrays.asList(functionID)));
        }

    }

    public Map<Long, List<Long>> getPublishedFunctions() {
        return publishedFunctions;
    }

    /**
     * A second call with the same app and function replaces the stored link name rather than
     * adding another entry.
     */
    public void setDeletedFunctions(Long appID, Long functionID, String functionLinkName) {

        if(deletedFunctions.containsKey(appID)){
            (deletedFunctions.get(appID)).put(functionID, functionLinkName);
        } else {
            LinkedHashMap<Long, String> functionMap = new LinkedHashMap<>();
            functionMap.put(functionID, functionLinkName);
            deletedFunctions.put(appID, functionMap);
        }

    }

    public Map<Long, LinkedHashMap<Long, String>> getDeletedFunctions() {
        return deletedFunctions;
    }


    /**
     * Null means no schedules to PostProcessQueue.hasSchedules.
     */
    @Override
    public Set<Long> getAppIdsWithSchedule() throws Exception {
        return null;
    }

    @Override
    public NewPackageModelConstants.ADLMPostProcessModules getModuleName() {
        return null;
    }

    @Override
    public boolean hasSchedules() {
        return false;
    }
}
