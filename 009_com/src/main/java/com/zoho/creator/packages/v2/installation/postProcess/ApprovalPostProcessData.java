/*
 * Collects, per app id, the ids of forms that need approval tables, for
 * ApprovalPostInstallProcessor to read; it reports no schedules and no module name.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.packages.v2.util.NewPackageModelConstants;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

public class ApprovalPostProcessData extends PostProcessData {
	
	/**
	 * Keeps apps in the order they were first added; each app's form ids are a set, so adding the
	 * same form id twice leaves one entry.
	 */
	private LinkedHashMap<Long, Set<Long>> newApprovalforms = new LinkedHashMap<Long, Set<Long>>();
	
	public LinkedHashMap<Long, Set<Long>> getNewApprovalforms() {
		return newApprovalforms;
	}
	
	public void addNewApprovalforms(Long appId, Long formId) {
		if(!newApprovalforms.containsKey(appId)){
			newApprovalforms.put(appId, new HashSet<Long>());
        }
        newApprovalforms.get(appId).add(formId);
	}

    @Override
    public Set<Long> getAppIdsWithSchedule() throws Exception {
        // Returns null rather than an empty set, so callers must check for null before iterating.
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
