/*
 * Holds per-application state for one patch-processing run in a Commons Chain context: the
 * application, its id, the developer space id, a feature set, and several collections of Patch
 * objects. addToTrackedPatch keeps tracked patches in two places, a list in insertion order and a
 * map keyed by patch key. The other maps group patches by component type, either in lists or keyed
 * by old link name. Getters hand out the live collections, so any caller that mutates them changes
 * what every other holder of this context sees.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.packageOperations.FeatureSet;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.chain.impl.ContextBase;
import org.json.JSONArray;
import org.json.JSONObject;

public class PatchObjectContext extends ContextBase {

    private ZCApplication app;
    /**
     * appId starts null and is filled lazily by getApplicationId unless setApplicationId supplies
     * it first.
     */
    private Long appId, spaceId;
    private FeatureSet featureSet;
    public int modelType;
    private JSONArray modifiedApps = new JSONArray();
    private List<Patch> trackedPatches = new ArrayList<>();
    public List<String> listData = new ArrayList<>();
    public int count;
    public JSONObject patchData = new JSONObject();
    public JSONArray trackedData = new JSONArray();
    private Map<String,Patch> patchesMap = new HashMap<>();
    private HashMap< PackageConstants.PackageComponentTypes ,List<Patch> > linkNameChangedPatches=new HashMap<>();
    private HashMap< PackageConstants.PackageComponentTypes ,Map<String,Patch>> targetAppCompLinkNames=new HashMap<>();
    public HashMap< PackageConstants.PackageComponentTypes ,List<Patch>> componentWisePatches=new HashMap<>();
    
    
    public void setZCApplication(ZCApplication app){
        this.app = app;
    }

    public ZCApplication getZCApplication(){
        return this.app;
    }

    public Long getApplicationId(){
        // Without a prior setApplicationId, app must already be set here, because dereferencing a
        // null app throws a NullPointerException. Once cached, appId is returned even if
        // setZCApplication later installs a different application.
        if(appId == null){
            appId = app.getApplicationId();
        }
        return appId;
    }

    public void setApplicationId(Long appId){
        this.appId = appId;
    }

    public void setDeveloperSpaceId(Long spaceId){
        this.spaceId = spaceId;
    }

    public Long getDeveloperSpaceId(){
        return spaceId;
    }
    
    public void setFeatureSet(FeatureSet featureSet){
        this.featureSet = featureSet;
    }
    
    public FeatureSet getFeatureSet(){
        return featureSet;
    }

    public void setModifiedApps(JSONArray modifiedApps){
        this.modifiedApps = modifiedApps;
    }

    public JSONArray getModifiedApps(){
        return this.modifiedApps;
    }

    public void addToTrackedPatch(Patch patch){
        // The list and the map are written together. Adding two patches with the same key leaves
        // both in the list but only the second in the map, so their sizes can differ.
        this.trackedPatches.add(patch);
        patchesMap.put(patch.getPatchKey(), patch);
    }

    public List<Patch> getTrackedPatches(){
        return this.trackedPatches;
    }

    /**
     * This replaces only the list. patchesMap keeps its old entries, so the two views can drift
     * apart.
     */
    public void setTrackedPatches (List<Patch> patches) {
        this.trackedPatches = patches;
    }

    public void addToComponentWisePatches(PackageConstants.PackageComponentTypes type,Patch patch) {
        // getOrDefault does not store the new empty list, so the put afterwards is what registers
        // a first list for the type. For an existing type it re-puts the same list.
        List<Patch> patchList=this.componentWisePatches.getOrDefault(type,new ArrayList<>());
        patchList.add(patch);
        componentWisePatches.put(type,patchList);
    }

    public  HashMap< PackageConstants.PackageComponentTypes ,List<Patch> > getComponentWisePatches() {
        return componentWisePatches;
    }

    public void addToTargetAppCompLinkNames(Patch patch) throws Exception {
        // Patches are indexed by component type and then by old link name. A later patch with the
        // same type and old link name replaces the earlier one.
        Map<String,Patch> patchList=this.targetAppCompLinkNames.computeIfAbsent(patch.packageComponentTypes,__->new HashMap<>());
        patchList.put(patch.getOldLinkName(),patch);
    }


    public HashMap<PackageConstants.PackageComponentTypes,Map<String,Patch>> getTargetAppCompLinkNames() {
        return targetAppCompLinkNames;
    }

    
    public void addToLinkNameChangedPatches(Patch patch){
            // computeIfAbsent stores the new list on first use, so adding to the returned list is
            // enough and no put is needed.
            List<Patch> patchList=this.linkNameChangedPatches.computeIfAbsent(patch.packageComponentTypes,__->new ArrayList<>());
            patchList.add(patch);
    }


    public HashMap<PackageConstants.PackageComponentTypes, List<Patch>> getLinkNameChangedPatches() {
        return linkNameChangedPatches;
    }

    public Map<String,Patch> getPatchesMap(){
        return patchesMap;
    }

    public void setPatchesMap(Map<String,Patch> map){
        // This replaces only the map. trackedPatches is left as it was.
        this.patchesMap = map;
    }
}
