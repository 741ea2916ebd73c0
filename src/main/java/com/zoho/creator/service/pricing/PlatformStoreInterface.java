/*
 * Methods for a store with its own payment system: it finds plans by ID, enum or name, gives the
 * free plan and lists a plan's addons.
 */
package com.zoho.creator.service.pricing;

import java.util.List;

public interface PlatformStoreInterface {
    long getServiceId();

    List<Addon> getAddons(long planId);

    long getPlanId(PlatformPlanEnumInterface planEnum);

    long getPlanIdByName(String planName);

    Plan getFreePlan();

    Plan getPlan(long planId);

    boolean hasPlan(long planId);
}
