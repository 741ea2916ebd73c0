/*
 * Upgrades all clients of a service from the production environment. It first resolves the
 * production app from the development app id and refuses while that app has a publish pending. It
 * then applies the shared in-progress check and publishes only when the version has no custom
 * layout.
 */
package com.zoho.creator.solution.publish.strategy;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.service.exception.ServiceCreatorException;

public class ProductionPublishStrategy extends PublishStrategy {

    @Override
    public void upgradeAllClients(long serviceId, long developmentAppId, String versionToPublish) throws Exception {
        long productionAppId = EnvironmentUtil.getBaseAppID(developmentAppId);
        validateProductionUpgrade(productionAppId);
        validateAllClientUpgrade(serviceId);
        if(!isCustomLayoutVersion(developmentAppId, versionToPublish)) {
            initiateUpgradeAllClients(serviceId, developmentAppId, versionToPublish);
        }
    }

    /**
     * Throws PRODUCTION_UPGRADE_IN_PROGRESS while the production app is still pending publish.
     */
    private void validateProductionUpgrade(long productionAppId) throws Exception {
        if (PackageUtil.isAppInPendingPublishStatus(productionAppId)) {
            throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.PRODUCTION_UPGRADE_IN_PROGRESS);
        }
    }
}
