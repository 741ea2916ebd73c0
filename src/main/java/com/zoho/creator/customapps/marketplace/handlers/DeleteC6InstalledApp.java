/*
 * Abstract base for removing records of an installed C6 app from the client and developer spaces.
 * getInstance resolves the production app, reads how it was installed and returns the marketplace
 * or private-share subclass. The constructor records the app, the current space as the client and
 * the developer app and scope from the package data. deleteReferences deletes client references
 * first, then developer references; subclasses implement both. They can use the shared helpers for
 * installed package entries and scheduled tasks.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.devzone.util.DevZoneScheduleUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.Set;
import java.util.logging.Logger;

import zoho.duk.tuple.Pair;

public abstract class DeleteC6InstalledApp
{
    protected long applicationId;
    protected Long clientSpaceId;
    protected long developerAppId;
    protected Long developerScopeId;

    protected static final Logger LOGGER = Logger.getLogger(DeleteC6InstalledApp.class.getName());

    public static DeleteC6InstalledApp getInstance(long applicationId) throws Exception
    {
        // For an app with environments enabled, the production app id is used, so every later
        // lookup runs against the production app.
        long productionAppId = EnvironmentUtil.isEnvironmentEnabledForApp(applicationId) ? EnvironmentUtil.getProductionAppID(applicationId) : applicationId;

        Integer installationSource = PackageUtil.getInstallationSource(productionAppId);

        // A null source, or one other than marketplace or private share, falls through to the
        // exception. The Integer is unboxed for each comparison.
        if (installationSource != null) {
          if(installationSource == EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal()) {
            return new DeleteMarketplaceApp(productionAppId);
          }
          else if(installationSource == EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal()) {
            return new DeletePrivateShareApp(productionAppId);
          }
        }
        throw new RuntimeException("Unsupported installation source");
    }

    protected DeleteC6InstalledApp(long applicationId) throws DataAccessException
    {
        this.applicationId = applicationId;
        // The client space is the current request's space, not one derived from the app.
        clientSpaceId = AppCreatorUtil.getZohoSpaceId();

        // Runs from the constructor, so an override in a subclass runs before that subclass's own
        // field initializers.
        fillDeveloperInfo();
    }


    protected void fillDeveloperInfo() throws DataAccessException
    {
        // Left is the developer's app id and right is the developer's space id, stored as
        // developerScopeId.
        Pair<Long, Long> devAppIdVsSpaceId = PackageUtil.getDeveloperAppIdVsSpaceId(applicationId);

        developerAppId = devAppIdVsSpaceId.getLeft();
        developerScopeId = devAppIdVsSpaceId.getRight();
    }

    public void deleteReferences() throws Exception
    {
        // Client references are deleted before developer references; a failure in the first leaves
        // the developer side untouched.
        deleteClientReferences();

        deleteDeveloperReferences();
    }

    protected void deleteInstalledPackage() throws Exception 
    {
        // The bean is opened on the developer's space; the deployment package ids belong to the
        // developer app, not the installed copy.
        ZohoCreatorBean devZCBean = AppCreatorUtil.getZohoCreatorBeanST(developerScopeId.toString());

        Set<Long> devDeploymentPkgIds = devZCBean.getDeveloperAppDeploymentPackageIds(developerAppId);

        // Installed package entries are deleted for every deployment package of the developer app.
        CreateEnvAppUtil.delete_Installed_Package_entries(devDeploymentPkgIds);
    }

    protected void deleteInstalledAppSchedules() throws Exception 
    {
        // Both task kinds are keyed by the client-side applicationId (the production id from
        // getInstance).
        DevZoneScheduleUtil.deleteInstalledAppChangeStatusTasks(applicationId);

        DevZoneScheduleUtil.deleteDevZoneSendMailTasks(applicationId);
    }

    protected abstract void deleteClientReferences() throws Exception;

    protected abstract void deleteDeveloperReferences() throws Exception;

}
