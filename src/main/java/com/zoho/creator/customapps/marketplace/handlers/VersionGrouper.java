/*
 * Base for version grouping: getInstance picks a subclass by installation source, fluent setters
 * supply context, and the fill methods append rows to the updates and versionHistory arrays that
 * callers read through getters. setUpdateStatus must run before fillUpdates for
 * mustUpdateVersionNo to be set. Rows land in updates in the order the fill methods are called.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants;
import com.zoho.creator.edit.util.EnvironmentUtil;

import java.util.Objects;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class VersionGrouper {

	protected static final Logger LOGGER = Logger.getLogger(VersionGrouper.class.getName());

	protected static final String GROUP_TITLE = "group_title";

	protected String developerSpaceId;
	protected DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus updateStatus;
	protected String mustUpdateVersionNo;
	protected String installedVersionNo;
	protected EnvironmentUtil.ProgressInfo progressInfo;
	/**
	 * Both arrays start empty and are only appended to, so calling a fill method twice on one
	 * instance adds duplicate rows.
	 */
	protected JSONArray updates = new JSONArray();
	protected JSONArray versionHistory = new JSONArray();
	protected boolean isEnvApp;
	protected String stageVersionNo;
	protected boolean isStageAppCreated;

	/**
	 * These int values go into each update row's "status" field.
	 */
	protected enum VersionUpdateStatus {
		YET_TO_UPDATE_IN_STAGE(0),
		YET_TO_UPDATE_IN_PRODUCTION(1);

		private final int intVal;

		private VersionUpdateStatus(int intVal) {
			this.intVal = intVal;
		}

		public int getIntVal() {
			return intVal;
		}
	}

	/**
	 * Any source other than the two handled ones throws a RuntimeException.
	 */
	public static VersionGrouper getInstance(int installationSource, String developerSpaceId, boolean isEnvApp) {
		if (installationSource == EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal()) {
			return new MarketplaceVersionGrouper(developerSpaceId, isEnvApp);
		} else if (installationSource == EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal()) {
			return new PrivateshareVersionGrouper(developerSpaceId, isEnvApp);
		} else {
			throw new RuntimeException("Invalid installation source");
		}
	}

	public VersionGrouper setUpdateStatus(DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus updateStatus) {
		this.updateStatus = updateStatus;
		return this;
	}

	public VersionGrouper setInstalledVersionNo(String installedVersionNo) {
		this.installedVersionNo = installedVersionNo;
		return this;
	}

	public VersionGrouper setProgressInfo(EnvironmentUtil.ProgressInfo progressInfo) {
		this.progressInfo = progressInfo;
		return this;
	}

	public abstract VersionGrouper fillUpdates(long developerAppId, long installedDepPkgId, long appId) throws Exception;

	public abstract VersionGrouper fillVersionHistory(long developerAppId, long installedDepPkgId, long installedApplicationId) throws Exception;

	public JSONArray getVersionHistory() {
		return versionHistory;
	}

	public JSONArray getUpdates() {
		return updates;
	}

	public String getMustUpdateVersionNo() {
		return mustUpdateVersionNo;
	}

	/**
	 * Only the three migration states add a row, a placeholder with id "-1" titled by the
	 * installed version; a null progressInfo or any other state adds nothing.
	 */
	public void fillDataMigrationUpdates() {
		if (Objects.nonNull(progressInfo)) {
			switch (progressInfo) {
				case MIGRATIONINPROGRESS:
				case MIGRATIONERROR:
				case MIGRATIONSUCCESS:
					JSONObject row = new JSONObject();
					row.put(GROUP_TITLE, installedVersionNo);
					row.put("version_no", installedVersionNo);
					row.put("deployment_app_version_id", "-1");
					updates.put(row);
					break;
				default:
					break;
			}
		}
	}

}
