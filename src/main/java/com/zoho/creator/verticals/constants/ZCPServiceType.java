/*
 * PlatformService.isZohoService returns true for every value except NON_ZOHO_SERVICE.
 */
package com.zoho.creator.verticals.constants;

public enum ZCPServiceType {
    NON_ZOHO_SERVICE,
    ZOHO_SERVICE,
    CREATORONE_ZOHO_SERVICE,
    CREATOR_SOLUTIONS_ZOHO_SERVICE
}
