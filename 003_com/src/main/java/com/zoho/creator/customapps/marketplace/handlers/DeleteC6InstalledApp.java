/*
 * Base for removing an installed app's records. getInstance picks the marketplace or private share
 * subclass from the app's installation source, and throws for any other source. The constructor
 * records the client space and finds the developer app and its scope, and deleteReferences then
 * runs the subclass's client cleanup before its developer cleanup.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.customapps.marketplace.util.InstalledAppsUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.Set;
import java.util.logging.Logger;

public abstract class DeleteC6InstalledApp {
	protected static final Logger LOGGER = Logger.getLogger(DeleteC6InstalledApp.class.getName());
	protected long applicationId;
	protected Long clientSpaceId;
	protected long developerAppId;
	protected Long developerScopeId;

	public static DeleteC6InstalledApp getInstance(long applicationId) throws Exception {
		EnvironmentUtil.InstallationSource installationSource = InstalledAppsUtil.getInstallationSource(applicationId);
		if (installationSource == EnvironmentUtil.InstallationSource.MARKETPLACE) {
			return new DeleteMarketplaceApp(applicationId);
		} else if (installationSource == EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP) {
			return new DeletePrivateShareApp(applicationId);
		} else {
			throw new RuntimeException("Unsupported installation source");
		}
	}

	/**
	 * fillDeveloperInfo runs here, so developerAppId and developerScopeId are set once super
	 * returns, and subclass constructors can use them.
	 */
	protected DeleteC6InstalledApp(long applicationId) throws DataAccessException {
		this.applicationId = applicationId;
		clientSpaceId = AppCreatorUtil.getZohoSpaceId();
		fillDeveloperInfo();
	}

	/**
	 * Maps the installed app to its developer app, then that developer app to the developer's
	 * scope id.
	 */
	protected void fillDeveloperInfo() throws DataAccessException {
		developerAppId = PackageUtil.getDeveloperAppId(applicationId);
		developerScopeId = PackageUtil.getDeveloperScopeId(developerAppId);
	}

	/**
	 * Client records are removed first and developer records second, and an exception in the first
	 * step skips the second.
	 */
	public void deleteReferences() throws Exception {
		deleteClientReferences();
		deleteDeveloperReferences();
	}

	/**
	 * Deletes the installed-package entries for every deployment package id the developer's space
	 * holds for the developer app.
	 */
	protected void deleteInstalledPackage() throws Exception {
		ZohoCreatorBean devZCBean = AppCreatorUtil.getZohoCreatorBeanST(developerScopeId.toString());
		Set<Long> devDeploymentPkgIds = devZCBean.getDeveloperAppDeploymentPackageIds(developerAppId);
		CreateEnvAppUtil.delete_Installed_Package_entries(devDeploymentPkgIds);
	}

	protected abstract void deleteClientReferences() throws Exception;

	protected abstract void deleteDeveloperReferences() throws Exception;
}
