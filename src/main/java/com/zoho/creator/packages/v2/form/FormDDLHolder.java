/*
 * Top of the DDL structure: app id to FormAppDetailsHolder in insertion order, plus an optional
 * map from a Long key to a set of Long ids.
 */
package com.zoho.creator.packages.v2.form;

import java.util.LinkedHashMap;
import java.util.Set;

public class FormDDLHolder {

	LinkedHashMap<Long,FormAppDetailsHolder> appDetailsHolderMap = new LinkedHashMap<Long,FormAppDetailsHolder>();
	LinkedHashMap<Long, Set<Long>> formNViews;

	public LinkedHashMap<Long,FormAppDetailsHolder> getAppDetailsHolderMap(){
		return appDetailsHolderMap;
	}
	
	public FormAppDetailsHolder getAppDetailsHolder(Long appId) {
		return appDetailsHolderMap.containsKey(appId) ? appDetailsHolderMap.get(appId) : null;
	}
	
	public void setAppDetailsHolder(Long appId, FormAppDetailsHolder appDetailsHolder) {
		appDetailsHolderMap.put(appId, appDetailsHolder);
	}
	
	/**
	 * Null until the first call with createIfAbsent true; after that, the same map is returned
	 * whatever the flag is.
	 */
	public LinkedHashMap<Long, Set<Long>> getNViewHolder(boolean createIfAbsent) {
		if(formNViews == null && createIfAbsent){
			formNViews = new LinkedHashMap<Long, Set<Long>>();
		}
		return formNViews;
	}
}
