/*
 * Defines the JSON view of an app installed into the current account, with subclasses that read
 * the data from different stores. getInstance picks the subclass. getDetails fills the fields by
 * calling four steps in a fixed order (app details, install details, version history, updates),
 * then writes them into a JSON object. Depending on installationSource, some of those keys are
 * then added to or overwritten.
 */
package com.zoho.creator.customapps.marketplace.pojo;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.api.marketplace.ExtensionConstants;
import com.zoho.creator.customapps.marketplace.util.InstalledAppsUtil;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAPIUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class InstalledCustomApp {
	
	protected static final String STATUS = "status";
	protected static final String APP_ID = "app_id";
	protected static final String VERSION_NO = "version_no";
	protected static final String APP_NAME = "app_name";
	protected static final String APP_LINK_NAME = "app_link_name";
	protected static final String VERSION_HISTORY = "version_history";
	protected static final String UPDATES = "updates";
	protected static final String DEVELOPED_BY = "developed_by";
	protected static final String MARKETPLACE_APP_URL = "marketplace_app_url";
	protected static final String SUBSCRIPTION = "subscription";
	protected static final String UUID = "uuid";
	protected static final String MUST_UPDATE_WITHIN = "must_update_within";
	protected static final String INSTALLATION_SOURCE = "installation_source";
	public static final String RENEWAL_URL = "renewal_url";
	public static final String VERSION_TITLE = "version_title";
	public static final String INSTALLED_ON = "installed_on";
	public static final String INSTALLED_BY = "installed_by";
	
	/**
	 * Compared directly against installationSource values, alongside the EnvironmentUtil source
	 * codes.
	 */
	protected static final int INSTALLED_FROM_GALLERY = 5;

	protected String developerSpaceId;
	protected long appId;
	protected String appName;
	protected String appLinkName;
	protected String versionNo;
	protected int appStatus;
	protected int installationSource;
	protected String installedBy;
	protected String installedOn;
	/**
	 * This is a Long and can be null. With org.json, putting a null value leaves out the key, so
	 * must_update_within only appears when a subclass sets it.
	 */
	protected Long mustUpdateWithin;
	protected JSONArray versionHistory;
	protected JSONArray updates;
	/**
	 * The JSON object is created fresh on each getDetails call and then finished by
	 * fillDetailsForInstallationSource.
	 */
	private JSONObject json;
	
	/**
	 * Chooses the C6 implementation when InstalledAppsUtil reports the app as C6, and falls back
	 * to C5 in every other case.
	 */
	public static InstalledCustomApp getInstance(long appId) throws DataAccessException {
		if(InstalledAppsUtil.isC6CustomApp(appId)) {
			return new C6InstalledApp(appId);
		}
		return new C5InstalledApp(appId);
	}

	public JSONObject getDetails() throws Exception {
		// Must run before the JSON is built, because every value put below comes from fields set
		// during this call.
		fillDetails();
		json = new JSONObject();
		json
			.put(APP_ID, String.valueOf(appId))
			.put(APP_NAME, appName)
			.put(APP_LINK_NAME, appLinkName)
			.put(STATUS, appStatus)
			.put(INSTALLED_BY, installedBy)
			.put(INSTALLED_ON, installedOn)
			.put(INSTALLATION_SOURCE, installationSource)
			.put(DEVELOPED_BY, AppCreatorUtil.getZohoCreatorBeanST(developerSpaceId).getSuperAdminEmail())
			.put(VERSION_NO, versionNo)
			.put(MUST_UPDATE_WITHIN, mustUpdateWithin)
			.put(VERSION_HISTORY, versionHistory)
			.put(UPDATES, updates);
		// Runs after the generic keys are written, so its DEVELOPED_BY value replaces the
		// super-admin email put above.
		fillDetailsForInstallationSource();
		return json;
	}

	private void fillDetailsForInstallationSource() throws Exception {
		if(installationSource == EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal()) {
			addDetailsFromMarketplace();
		} else if(installationSource == INSTALLED_FROM_GALLERY) {
			json.put(DEVELOPED_BY, "Example Corporation");
		}
	}

	/**
	 * The order matters: fillInstalledAppDetails sets the ids and installationSource that the
	 * version-history and update steps read.
	 */
	private void fillDetails() throws Exception {
		fillAppDetails();
		fillInstalledAppDetails();	
		fillVersionHistory();
		fillUpdates();
	}

	protected abstract void fillInstalledAppDetails() throws Exception;

	protected abstract void fillVersionHistory() throws Exception;

	protected abstract void fillUpdates() throws Exception;
	
	protected abstract String getAppUUID() throws Exception;

	/**
	 * Name, link name and status come from the web application record for appId. They are the same
	 * for both subclasses.
	 */
	protected void fillAppDetails() throws MetaException {
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(appId));
		WebApplication webApp = zcApp.getWebApplicationEntity();
		appLinkName = webApp.getLinkName();
		appName = webApp.getApplicationName();
		appStatus = webApp.getStatus();
	}
	
	/**
	 * Makes a remote lookup with the app's UUID, then builds the public app URL from the returned
	 * namespace. getString throws if companyName or namespace is missing.
	 */
	private void addDetailsFromMarketplace() throws Exception {
		String uuid = getAppUUID();
		JSONObject response = MarketplaceAPIUtil.getDetailsFromMarketplace(uuid);
		String developedBy = response.getString("companyName");
		String namespace = response.getString("namespace");
		String marketplaceAppURL = DataModelConstants.MARKETPLACE_CUSTOM_APPS_URL + namespace;
		int subscriptionStatus = DeveloperUtil.getExtensionSubscriptionStatus(uuid).getIntValue();
		json
			.put(DEVELOPED_BY, developedBy)
			.put(SUBSCRIPTION, subscriptionStatus)
			.put(MARKETPLACE_APP_URL, marketplaceAppURL)
			.put(UUID, uuid);
		// A renewal link pointing at the pricing anchor is added only for the two expired states:
		// trial disabled and subscription cancelled.
		if(isSubscriptionExpired(subscriptionStatus)) {
			json.put(RENEWAL_URL, marketplaceAppURL + "#pricing");
		}
	}

	private boolean isSubscriptionExpired(int subscriptionStatus) {
		return subscriptionStatus == ExtensionConstants.ExtensionStatus.TRIAL_DISABLED.getIntValue() || 
			   subscriptionStatus == ExtensionConstants.ExtensionStatus.SUBSCRIPTION_CANCELLED.getIntValue();
	}
	
}
