/*
 * Holds the widget files to publish for each app and records which widgets were actually
 * published, so that revert touches only those. Its schedule-related overrides return null or
 * false.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.packages.v2.util.NewPackageModelConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WidgetData extends PostProcessData {
	/**
	 * Maps each app id to an ordered map from widget id to the file reference passed to
	 * DataLoader.loadFile, so widgets are published in insertion order.
	 */
	private LinkedHashMap<Long, LinkedHashMap<Long, String>> allWidgets = new LinkedHashMap<Long, LinkedHashMap<Long, String>>();
	private Map<Long, List<Long>> publishedWidgets = new HashMap<>();

	public LinkedHashMap<Long, LinkedHashMap<Long, String>> getAllWidgets() {
		return allWidgets;
	}
	public void setAllWidgets(LinkedHashMap<Long, LinkedHashMap<Long, String>> allWidgets) {
		this.allWidgets = allWidgets;
	}
	public Map<Long, List<Long>> getPublishedWidgets() {
		return publishedWidgets;
	}
	/**
	 * Appends to the app's list and creates a mutable list on first use. A repeated widget id is
	 * added again.
	 */
	public void addToPublishedWidgets(Long appId, Long widgetId) {
		if(publishedWidgets.containsKey(appId)) {
			publishedWidgets.get(appId).add(widgetId);
		}
		else {
			publishedWidgets.put(appId, new ArrayList<>(Arrays.asList(widgetId)));
		}
	}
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
