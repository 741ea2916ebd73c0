/*
 * Maps apps from a source scope to their counterparts in a target scope and holds optional
 * on-premises and zip install details. Subclasses supply the lookups through the abstract methods.
 * getTargetAppId caches its answers in a map that the single-set lookup is expected to fill. On a
 * cache miss it asks the subclass to resolve just that one app and then reads the map again.
 */
package com.zoho.creator.packages.v2.installation;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public abstract class TargetHost{

    public enum TargetMode{
        ENVIRONMENT,
        CLIENT
    }
    private final Long targetScopeId;
    /**
     * Package-private so that subclasses in this package can record mappings from their lookups;
     * entries keep insertion order.
     */
    final LinkedHashMap<Long,Long> master_devAppId_vs_targetAppId=new LinkedHashMap<>();
    private JSONObject onPremInstallObj = null;
    private JSONObject zipInstallObj = null;
    
    /**
     * Package-private, so only classes in this package can extend TargetHost.
     */
    TargetHost(Long targetScopeID){
        this.targetScopeId = targetScopeID;
    }

    public Long getTargetScopeId(){
        return targetScopeId;
    }

    /**
     * The scope the installed package comes from. A host installs within its own scope unless a
     * subclass knows a separate source scope.
     */
    public Long getSourceScopeId(){
        return getTargetScopeId();
    }

    public Long getTargetAppId(Long sourceApp) throws Exception {
        // Only a cache miss triggers a subclass lookup; known apps are answered straight from the
        // map.
        if(!master_devAppId_vs_targetAppId.containsKey(sourceApp)) {
        	Set<Long> appId = new HashSet<Long>();
        	appId.add(sourceApp);
        	// The returned map is discarded; the answer is read from
        	// master_devAppId_vs_targetAppId, so the subclass must add its result there.
        	getSourceAppIdsVsTargetAppIds(appId);
        }
        // Returns null when the lookup did not record a mapping for this source app.
        return master_devAppId_vs_targetAppId.get(sourceApp);
    }

    abstract public  LinkedHashMap<Long,Long> getSourceAppIdsVsTargetAppIds(Set<Long> srcAppIds) throws Exception;

    abstract public Map<Long, Long> getSourceAppIdsVsTargetAppIds() throws Exception;

	abstract public Map<Long, String> getSourceAppIdsVsTargetAppLinkNames() throws Exception;

    public void setOnPremInstallJSON(JSONObject jsonBody){
    	onPremInstallObj = jsonBody;
    }
    
    public JSONObject getOnPremInstallJSON(){
    	return this.onPremInstallObj;
    }

    public void setZipInstallJSON(JSONObject zipInstallJSON){
    	zipInstallObj = zipInstallJSON;
    }

    public JSONObject getZipInstallJSON(){
    	return this.zipInstallObj;
    }
}
