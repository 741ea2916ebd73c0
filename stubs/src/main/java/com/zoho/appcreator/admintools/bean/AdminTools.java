// Stand-in for the maker's admin-tools bean (looked up as bean "AdminTools"): per-user feature properties and
// package-publishing helpers.
package com.zoho.appcreator.admintools.bean;

import org.json.JSONObject;

public interface AdminTools {

	boolean updateUserProperty(String userName, int propertyId, int value) throws Exception;

	JSONObject fetchChangesHelper(String scopeId, String appLinkName, String type) throws Exception;

	void validateAndLockPTS(String superAdminZuid, long scopeId, JSONObject packageDetails) throws Exception;

	String getVersionFilePath(Long packageId, Long versionId) throws Exception;
}
