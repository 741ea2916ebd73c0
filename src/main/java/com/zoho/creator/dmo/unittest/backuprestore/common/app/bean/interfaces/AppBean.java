/*
 * Declares the backup and restore operations for tests: backing up an app by name, opening a
 * stored backup file as a stream, restoring and deleting apps, and reading the profiles, roles,
 * sharing rules, role hierarchies, users and shared details of an app.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.interfaces;

import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.util.AppUserDetail;
import com.zoho.creator.dmo.util.DMOAppUser;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;

import java.io.InputStream;
import java.util.List;

public interface AppBean {
	String backUpApp(String appName) 								throws Exception;

	InputStream convertPathIntoStream(String filePath)				throws Exception;

	/**
	 * In the shown implementation, any app already holding the new display name is deleted first,
	 * with this id passed to deleteApp, and user-detail inclusions are enabled.
	 */
	void restoreApp(RestoreAppParams restoreAppParams, Long ownerZUID) 	throws Exception;

	void deleteApp(String appName, Long ownerZuid)					throws Exception;

	void deleteFileFromZfs(String path)								throws Exception;

	Long getAppId(String appName)									throws Exception;

	List<Profile> getProfiles(Long appId, boolean isC5App)			throws Exception;

	List<Role> getRoles(Long appId)									throws Exception;

	List<SharingRule> getSharingRulesMetaLevel(List<Long> pageIds, Long appId) 	throws Exception;
	List<SharingRule> getSharingRulesDataLevel(List<Long> pageIds, Long appId) 	throws Exception;

	List<RoleHierarchy> getRoleHierarchy(List<Long> pageIds) 		 throws Exception;

	List<AppUserDetail> getAppUserDetails(Long appId)				 throws Exception;

	List<DMOAppUser> getAppUsers(Long appId)						 throws Exception;

	List<SharedDetail> getSharedDetails(List<Long> pageids)			 throws Exception;

	/**
	 * Initialises the C4App source or target forms and returns that app's page ids.
	 */
	List<Long> initC4App(boolean isTarget)							 throws Exception;

	void initC5App(boolean isTarget)								 throws Exception;
}
