/*
 * Holds the cloud functions to publish, keyed by app id and then by function id, with a JSON entry
 * for each function. It also records which app and function pairs were actually published, so
 * CloudFuncPostInstallProcessor can revert only those.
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
	private LinkedHashMap<Long, LinkedHashMap<Long,JSONObject>> cloudFunctions;
	private Map<Long, List<Long>> publishedFunctions;
	
	public CloudFunctionData() {
		cloudFunctions = new LinkedHashMap<Long, LinkedHashMap<Long,JSONObject>>();
		publishedFunctions = new LinkedHashMap<Long, List<Long>>();
	}
	
	public LinkedHashMap<Long, LinkedHashMap<Long, JSONObject>> getCloudFunctions() {
		return cloudFunctions;
	}

	public void setCloudFunctions(LinkedHashMap<Long, LinkedHashMap<Long,JSONObject>> cloudFunctions) {
		this.cloudFunctions = cloudFunctions;
	}
	
	/**
	 * Appends to the app's list, or starts a new mutable list for a new app. The list keeps
	 * duplicates and insertion order, and the map keeps app order.
	 */
	public void setPublishedFunctions(Long appID, Long functionID) {
		if(publishedFunctions.containsKey(appID)) {
			publishedFunctions.get(appID).add(functionID);
		}
		else {
			publishedFunctions.put(appID,new ArrayList<>(Arrays.asList(functionID)));
		}
	}
	public Map<Long, List<Long>> getPublishedFunctions() {
		return publishedFunctions;
	}


	/**
	 * This data carries no schedules: the app ids and module name are null, and hasSchedules
	 * returns false.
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
