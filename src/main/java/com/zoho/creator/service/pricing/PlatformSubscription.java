/*
 * Methods for service-specific subscription handling: the free plan, limit maps and store addons
 * for a service plan, running the post-subscription handler, and adjusting limits in place.
 */
package com.zoho.creator.service.pricing;

import com.zoho.creator.entitymodel.appcreator.Service_Plan;

import java.util.List;
import java.util.Map;

public interface PlatformSubscription {
    Service_Plan getFreePlan();

    Map<String, Long> getLimitMap(Long servicePlanId);

    Map<String, String> getLimitDependsMap(Long servicePlanId);

    List<Addon> getStoreAddons(Long servicePlanId);

    void handleSubscription();

    void modifyLimitMap(Map<String, Long> limitMap);
}
