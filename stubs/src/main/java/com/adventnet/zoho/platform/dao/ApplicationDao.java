// Stand-in for the maker's app-marketplace directory (listings, installations, licences of installed apps).
// Plain stand-in: no marketplace is reachable from here, so no application is listed or installed from it;
// licence questions answer "not licensed" and restriction questions "not a marketplace install".
// The two home-page questions are answered from the project's own tables in the current data space.
package com.adventnet.zoho.platform.dao;

import java.util.HashMap;
import java.util.Map;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

public class ApplicationDao {

	/** Status of an application that was not installed from the marketplace: no source restriction. */
	public static final int NOT_RESTRICTED = -1;

	private static final ApplicationDao INSTANCE = new ApplicationDao();

	protected ApplicationDao() {
	}

	public static ApplicationDao getInstance() {
		return INSTANCE;
	}

	public ApplicationInfo getAppInfoFromDB(String ownerZuid, String appLinkName, boolean withDetails) {
		return null;
	}

	public ApplicationInfo getAppInfoFromDB(Long ownerZuid, String callbackUrl, String appName, String status, boolean a, boolean b, boolean c, boolean d, boolean e) {
		return null;
	}

	public ApplicationInfo getDemoAppInfo(Long ownerZuid, String appLinkName, long version) {
		return null;
	}

	public DataObject getInstallationRequest(Long appId, Long zuid, int type) throws DataAccessException {
		return DataAccess.constructDataObject();
	}

	/** Sends an install request to the app's owner through the marketplace: not reachable from here. */
	public void requestApp(ApplicationInfo info, Long zuid, String ticket, String serverPrefix) {
		throw new UnsupportedOperationException("No app marketplace: cannot request " + (info == null ? null : info.getAppName()));
	}

	public Map<String, Object> getEvaluationAppProperties(String owner, String appLinkName) {
		return new HashMap<>();
	}

	public String[] getOwnerNameAndCallbackUrl(String owner, String appLinkName) {
		return null;
	}

	public String getInstalledAppCallbackUrl(Long taskId) {
		return null;
	}

	public String getInstalledAppCallbackUrl(Long taskId, String owner) {
		return null;
	}

	public void removeDefaultTaskInput(Long taskId) {
		// no marketplace install task is kept here
	}

	public int getInstalledAppSourceRestrictionStatus(String owner, String loginUser, String appLinkName) {
		return NOT_RESTRICTED;
	}

	public boolean isInstalledAppIsPremiumLicensed(String appLinkName, String owner) {
		return false;
	}

	public boolean isInstalledAppIsSourceRestricted(String owner, String appLinkName) {
		return false;
	}

	/** The paired development / production application of a marketplace-managed app: none here. */
	public Row getDevelopmentOrProdcutionAppRow(Long appId, long ownerZuid, boolean production) {
		return null;
	}

	/** Moves the installation record of a renamed app; there is none outside the marketplace. */
	public void checkAndAddInstallationInfo(String oldLinkName, String newLinkName, String owner) {
		// nothing installed from the marketplace to move
	}

	/** True when the current data space has no application. */
	public boolean isWebAppsEmpty() throws DataAccessException {
		return DataAccess.get("WebApplication", (Criteria) null).isEmpty();
	}

	/** True when nothing in the current data space is shared. */
	public boolean isNoSharedAppsFound() throws DataAccessException {
		return DataAccess.get("My_Shared_Pages", (Criteria) null).isEmpty();
	}
}
