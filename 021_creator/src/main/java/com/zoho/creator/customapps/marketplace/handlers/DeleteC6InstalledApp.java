/*
 * Removes the records that tie an installed app to its developer app, choosing the cleanup by how
 * the app was installed. getInstance asks for the installation source and builds a
 * DeleteMarketplaceApp or DeletePrivateShareApp, throwing for any other source. The constructor
 * records the installed app id and the current space id. It then resolves the developer app id and
 * the developer's scope id, which the helpers and subclasses use afterwards. deleteReferences runs
 * the client-side cleanup before the developer-side one, and each subclass chooses which shared
 * helpers its steps call.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.customapps.marketplace.util.InstalledAppsUtil;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.Set;
import java.util.logging.Logger;

public abstract class DeleteC6InstalledApp {

	protected long applicationId;
    /**
     * Space id of the current account, taken as the installing client.
     */
    protected Long clientSpaceId;
	protected long developerAppId;
	protected Long developerScopeId;
	protected static final Logger LOGGER = Logger.getLogger(DeleteC6InstalledApp.class.getName());

	public static DeleteC6InstalledApp getInstance(long applicationId) throws Exception {
		EnvironmentUtil.InstallationSource installationSource = InstalledAppsUtil.getInstallationSource(applicationId);
		if(installationSource == EnvironmentUtil.InstallationSource.MARKETPLACE) {
			return new DeleteMarketplaceApp(applicationId);
		} else if(installationSource == EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP) {
			return new DeletePrivateShareApp(applicationId);
		}
		throw new RuntimeException("Unsupported installation source");
	}
	
	/**
	 * fillDeveloperInfo runs here, before any subclass field initializer, so those initializers
	 * can already read developerAppId and developerScopeId.
	 */
	protected DeleteC6InstalledApp(long applicationId) throws DataAccessException {
        this.applicationId = applicationId;
        this.clientSpaceId = AppCreatorUtil.getZohoSpaceId();
        fillDeveloperInfo();
    }
	
	protected void fillDeveloperInfo() throws DataAccessException {
		this.developerAppId = PackageUtil.getDeveloperAppId(applicationId);
		// The scope id is looked up from the developer app id, so these two lookups must stay in
		// this order.
		this.developerScopeId = PackageUtil.getDeveloperScopeId(developerAppId);
	}
	
	public void deleteReferences() throws Exception {
		deleteClientReferences();
		deleteDeveloperReferences();
	}
	
	protected void deleteInstalledPackage() throws Exception {
		// Runs against the developer's scope, not the client's, and developerScopeId must be
		// non-null here or toString throws.
		ZohoCreatorBean devZCBean = AppCreatorUtil.getZohoCreatorBeanST(developerScopeId.toString());
		Set<Long> devDeploymentPkgIds = devZCBean.getDeveloperAppDeploymentPackageIds(developerAppId);
		CreateEnvAppUtil.delete_Installed_Package_entries(devDeploymentPkgIds);
	}
	
	protected void deleteInstallAppChangeStatusTask() throws Exception {
		DevZonePersistenceUtil.getDevZoneBean().deleteInstalledAppChangeStatusTask(applicationId);
	}
	
	protected abstract void deleteClientReferences() throws Exception;
	
	protected abstract void deleteDeveloperReferences() throws Exception;
	
}
