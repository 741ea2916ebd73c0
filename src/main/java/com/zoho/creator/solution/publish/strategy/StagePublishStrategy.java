/*
 * Upgrades all clients from stage using only the shared checks: it refuses while an upgrade is in
 * progress and skips versions containing a custom layout.
 */
package com.zoho.creator.solution.publish.strategy;

public class StagePublishStrategy extends PublishStrategy{

    @Override
    public void upgradeAllClients(long serviceId, long developmentAppId, String versionToPublish) throws Exception {
        validateAllClientUpgrade(serviceId);
        if(!isCustomLayoutVersion(developmentAppId, versionToPublish)) {
            initiateUpgradeAllClients(serviceId, developmentAppId, versionToPublish);
        }
    }
}
