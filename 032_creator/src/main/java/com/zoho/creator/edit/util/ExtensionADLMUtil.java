/*
 * Tracks, versions and installs extension packages for an application through the package
 * tooling's extension feature set. generateNewVersion first calls getTrackingData, which runs the
 * tracker on a patch context built for the application and gathers the context's count, patch data
 * and tracked patches, plus the tracker's listing, into one JSON object. That object, tagged with
 * the predicted next major version, is the only entry in the app-versions array given to the
 * generator. getTrackedStatus reports whether changes exist without running the tracker, and
 * install deploys one extension version into a target widget and returns the widget id.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.extension.install.bean.ExtensionInstallBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.installation.ExtensionInstaller;
import com.zoho.creator.packages.v2.installation.Installer;
import com.zoho.creator.packages.v2.installation.TargetExtensionClient;
import com.zoho.creator.packages.v2.packageOperations.ADLMTracker;
import com.zoho.creator.packages.v2.packageOperations.ExtensionGenerator;
import com.zoho.creator.packages.v2.packageOperations.FeatureSet;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtensionADLMUtil {

	private static final Logger LOGGER = Logger.getLogger(ExtensionADLMUtil.class.getName());
	
	public static final String IS_EXTENSION = "isExtension";

	/**
	 * Three outcomes of change tracking, each tied to an integer code from 0 to 2.
	 */
	public enum TrackedStatus {

		NO_COMPONENTS_AVAILABLE(0),
		NO_CHANGES_AVAILABLE(1),
		CHANGES_AVAILABLE(2);

		private final int status;

		TrackedStatus(int status) {
			this.status = status;
		}

		public int getStatus() {
			return status;
		}

		/**
		 * Scans every constant for a matching code, so only 0, 1 and 2 resolve; fromStatus(3), for
		 * example, throws IllegalArgumentException.
		 */
		public static TrackedStatus fromStatus(int status) {
			for (TrackedStatus trackedStatus : values()) {
				if (trackedStatus.getStatus() == status) {
					return trackedStatus;
				}
			}
			throw new IllegalArgumentException("TrackedStatus does not exist for the status : " + status);
		}
	}
	/**
	 * The context's count, patchData and trackedPatchesWithStatusAndIsVisible fields are read only
	 * after track() has run, so the feature-set type and patch context must be set on the tracker
	 * before that call.
	 */
	private static JSONObject getTrackingData(long appId) throws Exception {
		MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
		ZCApplication zcapp = MMB.getApplication(appId);
		PatchObjectContext patchContext = new PatchObjectContext(zcapp);
		patchContext.setZCApplication(zcapp);
		ADLMTracker adlmTracker = ADLMTracker.getInstance();
		adlmTracker.setFeatureSetType(PackageConstants.FeatureSetType.EXTENSIONFEATURESET);
		adlmTracker.setPatchObjectContext(patchContext);
		adlmTracker.track();
		JSONObject json = adlmTracker.ListFormat(appId);
		JSONObject result = new JSONObject();
		result.put("applinkname", zcapp.getApplicationLinkName());
		result.put("count", patchContext.count);
		result.put("listing", json);
		result.put("data", patchContext.patchData);
		result.put("patchlist", patchContext.trackedPatchesWithStatusAndIsVisible);
		return result;
	}

	/**
	 * Answers from PackageComponentTracker with the extension feature set directly, so it neither
	 * runs the tracker nor depends on getTrackingData.
	 */
	public static TrackedStatus getTrackedStatus(long appId) throws Exception {

		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		FeatureSet extFeatureSet = FeatureSet.getInstance(PackageConstants.FeatureSetType.EXTENSIONFEATURESET);
		
		return PackageComponentTracker.isChangeAvailableForFeatureSet(zcApp, extFeatureSet);
	}
	
	public static String generateNewVersion(long appId, String packageTitle, String packageDescription)
	        throws Exception {

		JSONObject trackedData = getTrackingData(appId);
		// The version is predicted for a MAJOR package, matching the package type set on the
		// generator below; the same string is stored in the tracked data and returned to the
		// caller.
		String nextVersion = PackageUtil.predictNextDeploymentAppVersion(appId,
		        PackageConstants.DeploymentPackageType.MAJOR);
		trackedData.put("versionNo", nextVersion);
		JSONArray appVersions = new JSONArray();
		appVersions.put(trackedData);
		// The developer scope is the current space id, and the login user is resolved from the
		// logged-in user's zuid.
		ExtensionGenerator extGenerator = (ExtensionGenerator) ExtensionGenerator.getInstance()
		        .setDeveloperScope(AppCreatorUtil.getZohoSpaceId())
		        .setLoginUserId(AppCreatorUtil.getCurrentUserId(AppCreatorUtil.getLoginUserZuid())).setPackageName(
		                packageTitle)
		        .setPackageDescription(packageDescription).setPackageType(PackageConstants.DeploymentPackageType.MAJOR)
		        .setAppVersions(appVersions);
		extGenerator.generate();

		return nextVersion;
	}

	/**
	 * The target host is built from the current space id together with clientWidgetId, and
	 * install() runs before getInstalledWidgetId is read, so the returned id is the one from this
	 * install.
	 */
	public static long install(ExtensionInstallBean extensionInstallBean, Long clientWidgetId) throws Exception {

		// The cast expects the factory to return an ExtensionInstaller for EXTENSION mode; any
		// other type would throw ClassCastException.
		ExtensionInstaller installer = (ExtensionInstaller) ADLMToolsFactory
		        .getInstaller(Installer.InstallMode.EXTENSION);
		installer
		        .setDevScopeId(extensionInstallBean.getPortalId())
		        .setPackageSource(extensionInstallBean.getExtensionHiddenAppId(), extensionInstallBean.getVersion())
		        .setTargetHost(TargetExtensionClient.getInstance(AppCreatorUtil.getZohoSpaceId(), clientWidgetId))
		        .setExtensionInstallBean(extensionInstallBean)
		        .install();

		return installer.getInstalledWidgetId();
	}
}
