package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.packages.v2.util.NewPackageModelConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Post-process data of the app variables module: the ids of variables deleted by a publish, per
 * app, recorded before deletion so later steps can drop them from the variable store. App
 * variables have no schedules.
 */
public class AppVariablesHolder extends PostProcessData {

	private final Map<Long, List<Long>> deletedVariables = new LinkedHashMap<Long, List<Long>>();

	/** Adds the ids to the app's list, keeping earlier ones. */
	public void add_Deleted_Variables_Data(long appId, List<Long> variableIds) {
		deletedVariables.computeIfAbsent(appId, id -> new ArrayList<Long>()).addAll(variableIds);
	}

	/** The app's deleted variable ids; empty when none were recorded. */
	public List<Long> get_Deleted_Variables_Data(long appId) {
		List<Long> ids = deletedVariables.get(appId);
		return ids == null ? Collections.<Long>emptyList() : Collections.unmodifiableList(ids);
	}

	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getModuleName() {
		return NewPackageModelConstants.ADLMPostProcessModules.APPVARIABLES;
	}

	@Override
	public Set<Long> getAppIdsWithSchedule() {
		return Collections.emptySet();
	}

	@Override
	public boolean hasSchedules() {
		return false;
	}
}
