/*
 * Holds one target app's components to delete, grouped by component type; instances come only from
 * getInstance.
 */
package com.zoho.creator.CRUDOperations.DeletionModule;

import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppLevelDeletionData {

	/**
	 * Fixed at construction, since no setter exists.
	 */
	private Long targetAppId;
	
	protected HashMap<PackageConstants.CreatorComponentType, List<DeletedComponent>> inputComponents = new HashMap<>();

	private AppLevelDeletionData(Long targetAppId) {
		
		this.targetAppId = targetAppId;
	}
	
	
	public static AppLevelDeletionData getInstance(Long targetAppId) {
		
		return new AppLevelDeletionData(targetAppId);
		
	}


	public HashMap<PackageConstants.CreatorComponentType, List<DeletedComponent>> getInputComponents() {
		return inputComponents;
	}


	/**
	 * Replaces the whole map, dropping anything added earlier through addDeletionInputComponent.
	 */
	public void setInputComponents(HashMap<PackageConstants.CreatorComponentType, List<DeletedComponent>> inputComponents) {
		this.inputComponents = inputComponents;
	}
	
	public void addDeletionInputComponent(DeletedComponent delComp) {
		// Creates the type's list on first use, so each list keeps adding order and duplicates are
		// kept.
		inputComponents.putIfAbsent(delComp.getType(), new ArrayList<>());
		inputComponents.get(delComp.getType()).add(delComp);
	}


	public Long getTargetAppId() {
		return targetAppId;
	}
	
}
