/*
 * Declares what an application backup needs to read: record counts, whether widgets exist and
 * their size, the widgets themselves written into a caller-supplied zip, the app structure as
 * JSON, and its profiles, roles, role hierarchies, sharing rules, visibility restrictions, owner,
 * users, shared details, managed components as a DOM Document and a cloud data stream.
 * ZCApplication is a type parameter rather than a fixed class, so each implementation binds its
 * own application type. Every method throws Exception, so callers must handle a checked failure at
 * each step.
 */
package com.zoho.creator.dmo.adapter;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppOwnerDetails;
import com.zoho.creator.dmo.util.AppUserDetail;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.RestrictVisibility;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;

import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.w3c.dom.Document;

public interface BackupAdapter<ZCApplication> {
	public Long getAppRecordsCount(Long appId) throws Exception;
	
	/**
	 * hasWidgets and getWidgetsSize let a caller check for widgets and size them before writing
	 * them with backupWidgets.
	 */
	public boolean hasWidgets(Long appId) throws Exception;
	
	public Long getWidgetsSize(Long appId) throws Exception;
	
	public void backupWidgets(Long appId, ZipOutputStream zipOut) throws Exception;
	
	public JSONObject getAppDSJson(ZCApplication application, boolean hasProperties, AppBackupRestoreEnums.RequestSource requestSource) throws Exception;
		
	public List<Profile> getProfiles(Long applicationId,boolean hasProperties) throws Exception;
	
	public List<Role> getRoles(Long applicationId) throws Exception;
	
	/**
	 * These two methods take role ids rather than an application id, so a caller has to collect
	 * the ids first.
	 */
	public List<RoleHierarchy> getRoleHierarchies(List<Long> roleIds) throws Exception;
	
	public List<SharingRule> getSharingRules(List<Long> roleIds,Long applicationId,boolean hasProperties) throws Exception;
	
	/**
	 * Filtered by field ids together with the application id, and the same hasProperties flag the
	 * other property-aware reads take.
	 */
	public List<RestrictVisibility> getRestrictVisibilities(List<Long> fieldIds,Long applicationId,boolean hasProperties) throws Exception;
	
	public AppOwnerDetails getAppOwnerDetails(Long applicationId) throws Exception;
	
	public Document getManagedComponentsDoc(ZCApplication application) throws Exception;
	
	public InputStream getZohoCloudData(Long appId) throws Exception;
	
	public List<AppUserDetail> getAppUserDetails(Long applicationId) throws Exception;
	
	public List<SharedDetail> getSharedDetails(List<Long> componentIds) throws Exception;
	
	public void updateReportsMapping(Long applicationId,String formLinkName,Long oldReportId) throws Exception;
}
