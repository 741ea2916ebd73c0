/*
 * Holds the per-application state that PivotAnalyticsData looks up by app id: source and target
 * ids, scope ids, database ids, report maps, deletion lists, view-process details and copy
 * bookkeeping. The collections start empty, except tablesDeleteList and viewProcessMap, which stay
 * null until set, so readers of those two must check for null first. getViewBean reads a ViewBean
 * from the "viewBean" key of the nested map stored in reportsMap under a view link name.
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
	
	/**
	* Member variable
	*/
	private Long sourceAppId = null;
	private Long appId  = null;
	private Long fromScopeID = null;
	private Long toScopeID = null;
	private Long sourceZrDbId = null;
	private Map<String,Object> reportsMap = new HashMap<>();
	/**
	 * This map and userDeletedReportsMap have getters and no setters, so callers fill them through
	 * the returned live maps.
	 */
	private Map<Long,String> reportsRenameMap = new HashMap<>();
	private Map<Long,String> userDeletedReportsMap = new HashMap<>();
	private List<Long> tablesDeleteList = null;
	private Long superAdminZUID = null;
	/**
	 * Maps a view key to a nested Map. PivotAnalyticsData reads each nested map's "syncViewId" to
	 * decide whether the app has a schedule.
	 */
	private Map<String,Object> viewProcessMap = null;
	private Long newZRDatabaseID = null;
	private Set<String> pivotUpdatedViewsSet = new HashSet<String>();
	private Boolean isPopulated = false;
	
	/**
	 * Grows only through addToCopyReportList. Duplicate ids are kept, since this is a List.
	 */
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
	public void addToCopyReportList(Long zrReportID) {
		this.copyReportList.add(zrReportID);
	}

	public ZCApplication getZcApp() {
		return zcApp;
	}
	public void setZcApp(ZCApplication zcApp) {
		this.zcApp = zcApp;
	}
	/**
	 * Returns null when no entry exists for the link name. When an entry exists it must be a Map,
	 * or the cast throws ClassCastException, and a missing "viewBean" key also gives null.
	 */
	public ViewBean getViewBean(String viewLinkName)
	{
		if(this.reportsMap.get(viewLinkName) != null)
		{
			Map<String, Object> basedOnViewDetails = (Map<String, Object>) reportsMap.get(viewLinkName);
			return (ViewBean)basedOnViewDetails.get("viewBean");
		}
		return null;
	}
	
}
