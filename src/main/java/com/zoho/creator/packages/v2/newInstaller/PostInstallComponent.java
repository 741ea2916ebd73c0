/*
 * Holds the installed components of one component type, keyed by Long id in insertion order, along
 * with the ids that must be reverted; isRevertNeeded becomes true once that list has any entry.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class PostInstallComponent<T> {
	
	private PackageConstants.PackageComponentTypes type;
	
	public PostInstallComponent(PackageConstants.PackageComponentTypes type) {
		setType(type);
	}
	
	
	private LinkedHashMap<Long,T> componentsList = new LinkedHashMap<Long,T>();
	private List<Long> componentsToBeReverted = new ArrayList<Long>();
	
	public void putComponents(Long pkId, Object obj) {
		// The cast is unchecked, so a value of another type is stored without error and fails only
		// where a caller uses it as T; a repeated id replaces the value but keeps its first
		// position.
		this.componentsList.put(pkId, (T) obj);
	}
	
	/**
	 * Returns the live map rather than a copy, so changes made by callers show up here.
	 */
	public HashMap<Long,T> getComponentsList() {
		return componentsList;
	}
	
	public T getComponent(Long pkid) {
		return componentsList.get(pkid);
	}
	
	public void setComponentsList(LinkedHashMap<Long, T> componentsList) {
		this.componentsList = componentsList;
	}
	
	public boolean isRevertNeeded() {
		return !(componentsToBeReverted.isEmpty());
	}


	public PackageConstants.PackageComponentTypes getType() {
		return type;
	}


	public void setType(PackageConstants.PackageComponentTypes type) {
		this.type = type;
	}
	
	public List<Long> getComponentsToBeReverted() {
		return componentsToBeReverted;
	}
	
	public void setComponentsToBeReverted(List<Long> componentsToBeReverted) {
		this.componentsToBeReverted = componentsToBeReverted;
	}
	
	public void addComponentsToBeReverted (Long componentToBeReverted) {
		this.componentsToBeReverted.add(componentToBeReverted);
	}
}
