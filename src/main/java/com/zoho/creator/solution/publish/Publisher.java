/*
 * Hands client upgrades to the PublishStrategy given at construction, so the strategy passed in
 * decides the environment-specific checks and publishing steps.
 */
package com.zoho.creator.solution.publish;

import com.zoho.creator.solution.publish.strategy.PublishStrategy;

public class Publisher {

    private final PublishStrategy publishStrategy;

    public Publisher(PublishStrategy publishStrategy) {
        this.publishStrategy = publishStrategy;
    }

    public void upgradeAllClients(long serviceId, long developmentAppId, String versionToPublish) throws Exception {
        publishStrategy.upgradeAllClients(serviceId, developmentAppId, versionToPublish);
    }
    
}
