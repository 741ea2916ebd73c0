/*
 * Holds the per-application state used while pivot reports are processed: source and target app
 * ids, scope ids, database ids and the report bookkeeping collections. Most collections start
 * empty and have no setter, so callers fill them through the live references the getters return.
 * The exceptions are tablesDeleteList and viewProcessMap, which start null and are only replaced
 * as a whole. getViewBean reads reportsMap, whose values are nested maps.
 */
package com.zoho.creator.edit.view.bean;

import com.zoho.creator.metaobject.ZCApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PivotAnalyticsApp {

	private Long sourceAppId = null;
	
	private Long appId = null;
	
	private Long fromScopeID = null;
	
	private Long toScopeID = null;
	
	private Long sourceZrDbId = null;
	
	/**
	 * Keyed by view link name; getViewBean expects each value to be a Map carrying a "viewBean"
	 * entry.
	 */
	private Map<String, Object> reportsMap = new HashMap<String, Object>();
	
	/**
	 * No setter exists, so entries are added by mutating the map returned from
	 * getReportsRenameMap.
	 */
	private Map<Long, String> reportsRenameMap = new HashMap<Long, String>();
	
	private Map<Long, String> userDeletedReportsMap = new HashMap<Long, String>();
	
	/**
	 * Starts null, unlike the maps above, so readers must handle null until setTablesDeleteList is
	 * called.
	 */
	private List<Long> tablesDeleteList = null;
	
	private Long superAdminZUID = null;
	
	/**
	 * Starts null. PivotAnalyticsData reads each value as a Map and treats a non-null "syncViewId"
	 * entry as a scheduled view.
	 */
	private Map<String, Object> viewProcessMap = null;
	
	private Long newZRDatabaseID = null;
	
	private Set<String> pivotUpdatedViewsSet = new HashSet<String>();

	/**
	 * Boxed Boolean defaulting to false; setIsPopulated(null) makes getIsPopulated return null,
	 * which throws NullPointerException if unboxed in a condition.
	 */
	private Boolean isPopulated = false;
	
	private List<Long> copyReportList = new ArrayList<Long>();
	
	private String copyDBKey = null;
	
	private ZCApplication zcApp = null;
	

	public Long getSourceAppId() {
		return sourceAppId;
	}

	public void setSourceAppId(Long sourceAppId) {
		this.sourceAppId = sourceAppId;
	}

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public Long getFromScopeID() {
		return fromScopeID;
	}

	public void setFromScopeID(Long fromScopeID) {
		this.fromScopeID = fromScopeID;
	}

	public Long getToScopeID() {
		return toScopeID;
	}

	public void setToScopeID(Long toScopeID) {
		this.toScopeID = toScopeID;
	}

	public Long getSourceZrDbId() {
		return sourceZrDbId;
	}

	public void setSourceZrDbId(Long sourceZrDbId) {
		this.sourceZrDbId = sourceZrDbId;
	}

	public Map<String, Object> getReportsMap() {
		return reportsMap;
	}

	public void setReportsMap(Map<String, Object> reportsMap) {
		this.reportsMap = reportsMap;
	}

	public Map<Long, String> getUserDeletedReportsMap() {
		return userDeletedReportsMap;
	}

	public Map<Long, String> getReportsRenameMap() {
		return reportsRenameMap;
	}

	public List<Long> getTablesDeleteList() {
		return tablesDeleteList;
	}

	public void setTablesDeleteList(List<Long> tablesDeleteList) {
		this.tablesDeleteList = tablesDeleteList;
	}

	public Long getSuperAdminZUID() {
		return superAdminZUID;
	}

	public void setSuperAdminZUID(Long superAdminZUID) {
		this.superAdminZUID = superAdminZUID;
	}

	public String getCopyDBKey() {
		return copyDBKey;
	}

	public void setCopyDBKey(String copyDBKey) {
		this.copyDBKey = copyDBKey;
	}

	public Map<String, Object> getViewProcessMap() {
		return viewProcessMap;
	}

	public void setViewProcessMap(Map<String, Object> viewProcessMap) {
		this.viewProcessMap = viewProcessMap;
	}

	public Long getNewZRDatabaseID() {
		return newZRDatabaseID;
	}

	public void setNewZRDatabaseID(Long newZRDatabaseID) {
		this.newZRDatabaseID = newZRDatabaseID;
	}

	public Set<String> getPivotUpdatedViewsSet() {
		return pivotUpdatedViewsSet;
	}
	public Boolean getIsPopulated() {
		return isPopulated;
	}
	
	public void setIsPopulated(Boolean isPopulated) {
		this.isPopulated = isPopulated;
	}
	
	public List<Long> getCopyReportList() {
		return copyReportList;
	}
	
	/**
	 * Appends without a duplicate check, so adding the same report id twice stores it twice.
	 */
	public void addToCopyReportList(Long zrReportID) {
		copyReportList.add(zrReportID);
	}

	public ZCApplication getZcApp() {
		return zcApp;
	}

	public void setZcApp(ZCApplication zcApp) {
		this.zcApp = zcApp;
	}

	/**
	 * Returns null when the link name is absent or maps to null. A value that is not a Map, or
	 * whose "viewBean" is not a ViewBean, throws ClassCastException.
	 */
	public ViewBean getViewBean(String viewLinkName){
		if(reportsMap.get(viewLinkName) != null){
			Map<String, Object> basedOnViewDetails = (Map<String, Object>)reportsMap.get(viewLinkName);
			return (ViewBean)basedOnViewDetails.get("viewBean");
		}
		return null;
	}

}
