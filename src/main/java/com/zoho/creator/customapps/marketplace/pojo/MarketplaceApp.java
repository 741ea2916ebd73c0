/*
 * Holds one developer app's marketplace state, meaning its released and submitted versions, and
 * turns it into JSON. The setters record each version, and together they decide which version
 * counts as latest. toJSONObject compares that version with the version installed in the next
 * environment's app, and when the two differ it adds the current version and the release due to be
 * deprecated.
 */
package com.zoho.creator.customapps.marketplace.pojo;

import com.zoho.creator.customapps.marketplace.constants.CustomAppConstants;
import com.zoho.creator.customapps.marketplace.handlers.DeprecationProcessor;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;

import org.json.JSONObject;

public class MarketplaceApp {
	private long appId;
	private String appName;
	private JSONObject released;
	private JSONObject submitted;
	/**
	 * The submitted version wins over the released one whatever order the setters are called in,
	 * because setSubmitted always overwrites it and setReleased only fills it when it is empty.
	 */
	private String latestVersion;
	private boolean hasPendingVersion;
	
	public static final String APP_ID = "app_id";
	public static final String APP_NAME = "app_name";
	public static final String HAS_UPDATE = "has_update";
	public static final String CURRENT_VERSION = "current_version";
	public static final String RELEASED = "released";
	public static final String APP_VERSION = "app_version";
	public static final String MP_VERSION = "mp_version";
	public static final String RELEASED_ON = "released_on";
	public static final String SUBMITTED = "submitted";
	public static final String SUBMITTED_ON = "submitted_on";
	public static final String STATUS = "status";
	public static final String RELEASE_TO_BE_DEPRECATED = "release_to_be_deprecated";
	public static final String IS_FIRST_SUBMISSION = "is_first_submission";
	
	public MarketplaceApp(long appId, String appName) {
		this.appId = appId;
		this.appName = appName;
	}

	/**
	 * Status is stored as its integer code, and the object is built again on each call.
	 */
	public void setSubmitted(String appVersion, CustomAppConstants.ReviewStatus status, String submittedOn)  {
		submitted = new JSONObject()
						.put(APP_VERSION, appVersion)
						.put(STATUS, status.getInt())
						.put(SUBMITTED_ON, submittedOn);
		latestVersion = appVersion;
	}

	/**
	 * releaseNo is kept under MP_VERSION beside the app version, so the two labels can differ.
	 */
	public void setReleased(String appVersion, String releaseNo, String releasedOn) {
		released = new JSONObject()
						.put(APP_VERSION, appVersion)
						.put(MP_VERSION, releaseNo)
						.put(RELEASED_ON, releasedOn);
		if(latestVersion == null) {
			latestVersion = appVersion;
		}
	}
	
	public long getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public JSONObject toJSONObject() throws Exception {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(APP_ID, String.valueOf(appId));
		jsonObject.put(APP_NAME, appName);
		if(released != null) {
			jsonObject.put(RELEASED, released);
		}
		if(submitted != null) {
			jsonObject.put(SUBMITTED, submitted);
		}
		// The compared version comes from the app in the next environment, not from appId itself.
		long stageAppId = EnvironmentUtil.getNextEnvironmentApp(appId);
		String currentStageVersion = PackageUtil.getInstalledVersionNo(stageAppId);
		// For example, with submitted "1.2", released "1.1" and "1.1" installed in the next
		// environment, hasUpdate is true. When neither setter was called, latestVersion is null
		// and the comparison is also true.
		boolean hasUpdate = !currentStageVersion.equals(latestVersion);
		if (hasUpdate) {
			String toBeDeprecatedReleaseNo = DeprecationProcessor.getInstance(appId).getToBeDeprecatedReleaseNo();
			jsonObject.put(CURRENT_VERSION, currentStageVersion);
			jsonObject.put(RELEASE_TO_BE_DEPRECATED, toBeDeprecatedReleaseNo);
		}
		
		// Added whether or not there is an update, taken from MarketplaceAppsUtil for this appId.
		jsonObject.put(IS_FIRST_SUBMISSION, MarketplaceAppsUtil.isNewAppSubmissionIncomplete(appId));
		
		jsonObject.put(HAS_UPDATE, hasUpdate);
		return jsonObject;
	}
}
