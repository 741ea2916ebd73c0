package com.zoho.creator.service.pricing;

/**
 * Implemented by plan enums that map version numbers to plan names.
 */
public interface PlatformPlanEnumInterface {
    int getActiveVersion();
    /**
     * Returns the name for the given version.
     */
    public String getNameForVersion(int version) throws Exception;
    public String getName();
}
