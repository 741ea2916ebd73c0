/*
 * Collects, for each application id, the set of form ids that need approval tables;
 * ApprovalPostInstallProcessor reads this map in its data layer.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.packages.v2.util.NewPackageModelConstants;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

public class ApprovalPostProcessData extends PostProcessData{
	private 	LinkedHashMap<Long, Set<Long>> newApprovalforms;
	
	public ApprovalPostProcessData() {
		newApprovalforms = new LinkedHashMap<>();
	}
	
	public LinkedHashMap<Long, Set<Long>> getNewApprovalforms() {
		return newApprovalforms;
	}

		
		

	
	/**
	 * Creates the app's set on first use. Adding the same form twice keeps one entry because the
	 * set is a HashSet, and apps keep their first-insertion order.
	 */
	public void addNewApprovalforms(Long appId, Long formId) {
		
		if (!newApprovalforms.containsKey(appId)) {
			newApprovalforms.put(appId, new HashSet<>());
		}
		  newApprovalforms.get(appId).add(formId); 
	}
	
    /**
     * Returns null rather than an empty set, and the module name below is also null.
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
