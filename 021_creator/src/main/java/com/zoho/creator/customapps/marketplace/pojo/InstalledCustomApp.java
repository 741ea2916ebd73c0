/*
 * Builds a JSON summary of one installed custom app. getInstance picks one of two subclasses for
 * the app id, and getDetails runs the fill steps in a fixed order: the app's own metadata, then
 * install details, version history and updates supplied by the subclass. It copies the resulting
 * protected fields into a fresh JSON object, then adds developer and subscription keys that depend
 * on how the app was installed. The json field is rebuilt on every getDetails call and is written
 * by the private helpers, so those helpers only work after getDetails has created it.
 */
package com.zoho.creator.customapps.marketplace.pojo;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.api.marketplace.ExtensionConstants;
import com.zoho.creator.customapps.marketplace.util.InstalledAppsUtil;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAPIUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.util.DevZoneUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Objects;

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
	protected static final String PROGRESS_CODE = "progress_code";
	protected static final String PROGRESS_VERSION = "progress_version";
	
	public static final String INSTALLATION_SOURCE = "installation_source";
	public static final String RENEWAL_URL = "renewal_url";
	public static final String MUST_UPDATE_WITHIN = "must_update_within";
	public static final String MUST_UPDATE_VERSION_NO = "must_update_version_no";
	public static final String VERSION_TITLE = "version_title";
	public static final String IS_DEPRECATED = "is_deprecated";
	public static final String INSTALLED_ON = "installed_on";
	public static final String INSTALLED_BY = "installed_by";

	protected String developerSpaceId;
	protected long appId;
	protected String appName;
	protected String appLinkName;
	protected String versionNo;
	protected int appStatus;

	protected boolean isGalleryApp;
	protected Integer installationSource;
	protected Integer progressCode;
	protected String progressVersion;
	protected String installedBy;
	protected String installedOn;
	protected Long mustUpdateWithin;
	protected String mustUpdateVersionNo;
	protected JSONArray versionHistory = new JSONArray();
	protected JSONArray updates = new JSONArray();

	private JSONObject json;

	/**
	 * The subclass is chosen by InstalledAppsUtil.isC6CustomApp; every id that check rejects gets
	 * a C5InstalledApp.
	 */
	public static InstalledCustomApp getInstance(long appId) throws DataAccessException {
		if (InstalledAppsUtil.isC6CustomApp(appId)) {
			return new C6InstalledApp(appId);
		} else {
			return new C5InstalledApp(appId);
		}
	}

	/**
	 * fillDetails must run first because every put below reads a field it sets. With org.json, a
	 * put with a null value removes the key, so unset wrapper fields such as mustUpdateWithin or
	 * progressCode are simply absent from the output.
	 */
	public JSONObject getDetails() throws Exception {
		fillDetails();
		json = new JSONObject();
		json.put(APP_ID, String.valueOf(appId))
			.put(APP_NAME, appName)
			.put(APP_LINK_NAME, appLinkName)
			.put(STATUS, appStatus)
			.put(INSTALLED_BY, installedBy)
			.put(INSTALLED_ON, installedOn)
			.put(INSTALLATION_SOURCE, installationSource)
			.put(VERSION_NO, versionNo)
			.put(MUST_UPDATE_WITHIN, mustUpdateWithin)
			.put(MUST_UPDATE_VERSION_NO, mustUpdateVersionNo)
			.put(VERSION_HISTORY, versionHistory)
			.put(UPDATES, updates)
			.put(PROGRESS_CODE, progressCode)
			.put(PROGRESS_VERSION, progressVersion);

		// This runs after json is assigned because it adds keys to that same object.
		fillDetailsForInstallationSource();
		return json;
	}

	/**
	 * Objects.equals handles a null installationSource, which matches neither source and falls
	 * through to the gallery check. The gallery flag is considered only when the source is neither
	 * marketplace nor private share.
	 */
	private void fillDetailsForInstallationSource() throws Exception {
		if (Objects.equals(installationSource, EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal())) {
			addDetailsFromMarketplace();
		} else if (Objects.equals(installationSource, EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal())) {
			// For privately shared apps, the developer is reported as the super admin email of the
			// developer space.
			json.put(DEVELOPED_BY, AppCreatorUtil.getZohoCreatorBeanST(developerSpaceId).getSuperAdminEmail());
		} else if (isGalleryApp) {
			// Gallery apps get a fixed developer name and are always reported with the FREE
			// subscription status.
			json.put(DEVELOPED_BY, "Acme Software Ltd.")
				.put(SUBSCRIPTION, ExtensionConstants.ExtensionStatus.FREE.getIntValue());
		}
	}

	/**
	 * The base class fills name, link name and status before the three subclass hooks run.
	 */
	private void fillDetails() throws Exception {
		fillAppDetails();
		fillInstalledAppDetails();
		fillVersionHistory();
		fillUpdates();
	}

	protected void fillAppDetails() throws MetaException {
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		WebApplication webApp = zcApp.getWebApplicationEntity();
		appLinkName = webApp.getLinkName();
		appName = webApp.getApplicationName();
		appStatus = webApp.getStatus();
	}

	/**
	 * When public share is enabled for the developer space, no marketplace lookup happens. A stub
	 * holding only companyName stands in for the response, so the namespace-based URL keys below
	 * are skipped, while the subscription status and uuid are still added.
	 */
	private void addDetailsFromMarketplace() throws Exception {
		String uuid = getAppUUID();
		boolean isPublicShareEnabled = DevZoneUtil.isPublicShareEnabled(developerSpaceId);
		// Publicly shared apps are not queried from the marketplace
		JSONObject response = !isPublicShareEnabled ? MarketplaceAPIUtil.getDetailsFromMarketplace(uuid) : new JSONObject().put("companyName", "Acme Software Ltd.");
		String developedBy = response.getString("companyName");
		int subscriptionStatus = DeveloperUtil.getExtensionSubscriptionStatus(uuid).getIntValue();
		json.put(DEVELOPED_BY, developedBy)
			.put(SUBSCRIPTION, subscriptionStatus)
			.put(UUID, uuid);
			
		if (!isPublicShareEnabled) {
			// getString throws if the marketplace response has no namespace, which aborts
			// getDetails.
			String namespace = response.getString("namespace");
			String marketplaceAppURL = DataModelConstants.MARKETPLACE_CUSTOM_APPS_URL + namespace;
			json.put(MARKETPLACE_APP_URL, marketplaceAppURL);

			// An expired subscription adds a renewal link that is the marketplace URL with a
			// "#pricing" anchor.
			if (isSubscriptionExpired(subscriptionStatus)) {
				json.put(RENEWAL_URL, marketplaceAppURL + "#pricing");
			}
		}
	}

	/**
	 * Only a disabled trial or a cancelled subscription counts as expired; every other status
	 * yields no renewal URL.
	 */
	private boolean isSubscriptionExpired(int subscriptionStatus) {
		return subscriptionStatus == ExtensionConstants.ExtensionStatus.TRIAL_DISABLED.getIntValue() || subscriptionStatus == ExtensionConstants.ExtensionStatus.SUBSCRIPTION_CANCELLED.getIntValue();
	}

	/**
	 * Subclass hook that sets the installation fields such as installedBy, installedOn,
	 * installationSource, versionNo and developerSpaceId.
	 */
	protected abstract void fillInstalledAppDetails() throws Exception;

	protected abstract void fillVersionHistory() throws Exception;

	protected abstract void fillUpdates() throws Exception;

	/**
	 * Returns the UUID used both for the marketplace lookup and for the subscription status query.
	 */
	protected abstract String getAppUUID() throws Exception;

}
