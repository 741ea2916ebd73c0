/*
 * Declares the test-facing operations for backing up, streaming, restoring and deleting apps by
 * name, for reading their access metadata (profiles, roles, sharing rules, role hierarchies, user
 * and shared details), and for loading the C4 and C5 fixture apps.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.interfaces;

import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.util.AppUserDetails;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;

import java.io.InputStream;
import java.util.List;

public interface AppBean {

	String backUpApp(String appName) throws Exception;
	
	InputStream convertPathIntoStream(String filePath) throws Exception;
	
	/**
	 * scopeId is the owner id used if an app with the new display name must be deleted first.
	 */
	public void restoreApp(RestoreAppParams restoreAppParams, Long scopeId) throws Exception;
	
	public void deleteApp(String appName, Long ownerZuid) throws Exception;
	
	void deleteFileFromZfs(String filePath) throws Exception;
	
	Long getAppId(String appName) throws Exception;
	
	List<Profile> getProfiles(Long appId, boolean isC5App) throws Exception;
	
	List<Role> getRoles(Long appId) throws Exception;
	
	/**
	 * The meta-level and data-level getters take the same arguments.
	 */
	List<SharingRule> getSharingRulesMetaLevel(List<Long> formIds, Long appId) throws Exception;
	
	List<SharingRule> getSharingRulesDataLevel(List<Long> formIds, Long appId) throws Exception;
	
	List<RoleHierarchy> getRoleHierarchy(List<Long> formIds) throws Exception;
	
	List<AppUserDetails> getAppUserDetails(Long appId) throws Exception;
	
	List<SharedDetail> getSharedDetails(List<Long> pageIds) throws Exception;
	
	/**
	 * The boolean picks the target copy of the app instead of the source; only the C4 variant
	 * returns page ids.
	 */
	List<Long> initC4App(boolean isTarget) throws Exception;
	
	void initC5App(boolean isTarget) throws Exception;
	
}
