/*
 * Describes an installed custom app as a JSON object. getInstance picks the subclass, and
 * getDetails runs fixed steps: base app metadata, subclass-specific install details, optional
 * version history and updates, then serialisation. Subclasses fill the protected fields, and
 * populateResultJSON reads them. The developer credit and marketplace data depend on the
 * installation source, on whether the app is a gallery app, and on whether the developer has
 * public sharing enabled.
 */
package com.zoho.creator.customapps.marketplace.pojo;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.api.marketplace.ExtensionConstants;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAPIUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.util.DevZoneUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;

import java.util.Objects;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class InstalledCustomApp {

    protected static final Logger LOGGER = Logger.getLogger(InstalledCustomApp.class.getName());
    public static final String VERSION_HISTORY = "version_history";
    public static final String UPDATES = "updates";
    public static final String INSTALLATION_SOURCE = "installation_source";
    public static final String RENEWAL_URL = "renewal_url";
    public static final String MUST_UPDATE_WITHIN = "must_update_within";
    public static final String MUST_UPDATE_VERSION_NO = "must_update_version_no";
    public static final String VERSION_TITLE = "version_title";
    public static final String IS_DEPRECATED = "is_deprecated";
    public static final String INSTALLED_ON = "installed_on";
    public static final String INSTALLED_BY = "installed_by";
    public static final String DEVELOPED_BY = "developed_by";
    public static final String LICENSE_TYPE = "license_type";
    public static final String EXPIRY_DATETIME = "expiry_datetime";
    public static final String HAS_ENVIRONMENTS = "has_environments";
    protected static final String STATUS = "status";
    protected static final String APP_ID = "app_id";
    protected static final String VERSION_NO = "version_no";
    protected static final String PRODUCTION_VERSION_NO = "production_version_no";
    protected static final String STAGE_VERSION_NO = "stage_version_no";
    protected static final String APP_NAME = "app_name";
    protected static final String APP_LINK_NAME = "app_link_name";
    protected static final String STAGE_APP_LINK_NAME = "stage_app_link_name";
    protected static final String UPDATE_PERMISSIONS = "update_permissions";
    protected static final String UPDATE_TO_STAGE = "update_to_stage";
    protected static final String UPDATE_TO_PRODUCTION = "update_to_production";
    protected static final String MARKETPLACE_APP_URL = "marketplace_app_url";
    protected static final String SUBSCRIPTION = "subscription";
    protected static final String UUID = "uuid";
    protected static final String PROGRESS_INFO = "progress_info";
    protected static final String PROGRESS_CODE = "progress_code";
    protected static final String PROGRESS_VERSION = "progress_version";

    protected String developerSpaceId;
    protected long appId;
    protected Long stageAppId;
    protected String appName;
    protected String appLinkName;
    protected String stageAppLinkName;
    protected String versionNo;
    protected String stageVersionNo;
    protected int appStatus;
    protected boolean isGalleryApp;
    /**
     * Boxed so it can be null before install details are loaded; comparisons go through
     * Objects.equals or are guarded by a prior fill.
     */
    protected Integer installationSource;
    protected JSONObject progressInfo;
    protected Integer progressCode;
    protected String progressVersion;
    protected String installedBy;
    protected String installedOn;
    /**
     * Null unless a mandatory update exists; org.json then omits the key from the result.
     */
    protected Long mustUpdateWithin;
    protected String mustUpdateVersionNo;
    /**
     * Starts empty so the result holds an empty array when version history is not requested.
     */
    protected JSONArray versionHistory = new JSONArray();
    /**
     * Starts empty so the result holds an empty array when updates are not requested.
     */
    protected JSONArray updates = new JSONArray();
    protected Integer licenseType;
    protected Long expiryDatetime;
    protected boolean hasEnvironments;
    /**
     * Filled by fetchUpdatePermissions and added to the result only for apps with environments.
     */
    protected JSONObject updatePermissions = new JSONObject();

    /**
     * One object per instance; repeated getDetails calls return the same object, so keys from an
     * earlier call stay unless overwritten.
     */
    private final JSONObject resultJSON = new JSONObject();

    /**
     * Apps that ServiceADLMUtil reports as installed custom applications use C6InstalledApp; all
     * others use C5InstalledApp.
     */
    public static InstalledCustomApp getInstance(long appId) throws Exception {
        if (ServiceADLMUtil.isInstalledCustomApplication(appId)) {
            return new C6InstalledApp(appId);
        } else {
            return new C5InstalledApp(appId);
        }
    }

    /**
     * The order matters: appLinkName from fillAppDetails is used for update permissions, and the
     * install details must exist before history and updates are grouped.
     */
    public JSONObject getDetails(boolean includeVersionHistory, boolean includeUpdates) throws Exception {
        fillAppDetails();
        fillInstalledAppDetails();
        if (includeVersionHistory) {
            fillVersionHistory();
        }
        if (includeUpdates) {
            fillUpdates();
        }
        populateResultJSON();
        return resultJSON;
    }

    protected void fillAppDetails() throws MetaException {
        ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
        WebApplication webApp = zcApp.getWebApplicationEntity();
        this.appLinkName = webApp.getLinkName();
        this.appName = webApp.getApplicationName();
        this.appStatus = webApp.getStatus();
        // Recomputed here, so it reflects the current environment setting when details are built.
        this.hasEnvironments = EnvironmentUtil.isEnvironmentEnabledForApp(appId);
    }

    private void populateResultJSON() throws Exception {
        // Null fields such as installedBy or progressInfo are dropped by org.json, and gallery
        // apps have their installation source left out.
        resultJSON
            .put(APP_ID, String.valueOf(appId))
            .put(APP_NAME, appName)
            .put(APP_LINK_NAME, appLinkName)
            .put(STATUS, appStatus)
            .put(INSTALLED_BY, installedBy)
            .put(INSTALLED_ON, installedOn)
            .put(InstalledCustomApp.INSTALLATION_SOURCE, !isGalleryApp ? this.installationSource : null)
            .put(InstalledCustomApp.MUST_UPDATE_WITHIN, mustUpdateWithin)
            .put(InstalledCustomApp.MUST_UPDATE_VERSION_NO, mustUpdateVersionNo)
            .put(InstalledCustomApp.VERSION_HISTORY, versionHistory)
            .put(InstalledCustomApp.UPDATES, updates)
            .put(PROGRESS_INFO, progressInfo)
            .put(LICENSE_TYPE, licenseType)
            .put(EXPIRY_DATETIME, expiryDatetime)
            .put(HAS_ENVIRONMENTS, hasEnvironments);
        // Apps with environments report production and stage versions and the stage link name
        // separately, plus who may update each; other apps report one version_no.
        if (hasEnvironments) {
            resultJSON.put(PRODUCTION_VERSION_NO, versionNo);
            resultJSON.put(STAGE_VERSION_NO, stageVersionNo);
            resultJSON.put(STAGE_APP_LINK_NAME, stageAppLinkName);
            resultJSON.put(UPDATE_PERMISSIONS, fetchUpdatePermissions());
        } else {
            resultJSON.put(VERSION_NO, versionNo);
        }
        boolean isPublicShareEnabledDeveloper = DevZoneUtil.isPublicShareEnabled(developerSpaceId);
        // The checks run in order: private share first, then gallery or public sharing, then
        // marketplace. Any other source gets no developer or subscription entries.
        if (Objects.equals(installationSource, EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal())) {
            resultJSON.put(InstalledCustomApp.DEVELOPED_BY, AppCreatorUtil.getZohoCreatorBeanST(developerSpaceId).getSuperAdminEmail());
        } else if (isGalleryApp || isPublicShareEnabledDeveloper) {
            resultJSON
                .put(InstalledCustomApp.DEVELOPED_BY, "Example Vendor Inc")
                .put(InstalledCustomApp.SUBSCRIPTION, ExtensionConstants.ExtensionStatus.FREE.getIntValue());
        } else if (Objects.equals(installationSource, EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal())) {
            String uuid = getAppUUID();
            // A remote marketplace call gives the company name and namespace used for the
            // developer credit and the app URL.
            JSONObject response = MarketplaceAPIUtil.getDetailsFromMarketplace(uuid);
            String developedBy = response.getString("companyName");
            // The store URL is the marketplace base plus the namespace, and the renewal URL adds
            // the "#pricing" anchor to it.
            String marketplaceAppURL = DataModelConstants.MARKETPLACE_CUSTOM_APPS_URL + response.getString("namespace");
            ExtensionConstants.ExtensionStatus subscriptionStatus = DeveloperUtil.getExtensionSubscriptionStatus(uuid);
            resultJSON
                .put(InstalledCustomApp.UUID, uuid)
                .put(InstalledCustomApp.DEVELOPED_BY, developedBy)
                .put(InstalledCustomApp.SUBSCRIPTION, subscriptionStatus.getIntValue())
                .put(MARKETPLACE_APP_URL, marketplaceAppURL)
                .put(InstalledCustomApp.RENEWAL_URL, marketplaceAppURL + "#pricing");
        }
    }

    protected abstract void fillInstalledAppDetails() throws Exception;

    protected abstract void fillVersionHistory() throws Exception;

    protected abstract void fillUpdates() throws Exception;

    public abstract String getAppUUID() throws Exception;

    public abstract boolean isAppInTrial() throws Exception;

    protected abstract JSONObject fetchUpdatePermissions() throws Exception;

}
