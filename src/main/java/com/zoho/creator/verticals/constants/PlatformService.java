/*
 * Enumerates the platform services a developer app can belong to, each fixing a display name, a
 * service category, a domain pattern, an int space type, a pricing service and an accounts org
 * type. fromDomain picks a constant by matching a domain against the patterns,
 * DataSpaceFactory.getInstance picks a space context per constant, and getInitialSpacePoolCount
 * sizes the first batch of spaces made by DataSpaceFactory.createInitialSpacePool.
 */
package com.zoho.creator.verticals.constants;

import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.zcpi.pricing.constants.PricingConstants;

import java.util.regex.Pattern;

public enum PlatformService {

    BOOKINGS("ZohoBookings",ZCPServiceType.ZOHO_SERVICE, SolutionConstants.BOOKINGS_DOMAIN_PATTERN, 12, PricingConstants.Service.BOOKINGS, AccountsConstants.OrgType.BOOKINGS),
    JEEVES("ZohoJeeves",ZCPServiceType.ZOHO_SERVICE, SolutionConstants.JEEVES_DOMAIN_PATTERN, 11, null, AccountsConstants.OrgType.CREATOR),
    PAYROLL("Payroll", ZCPServiceType.CREATOR_SOLUTIONS_ZOHO_SERVICE, SolutionConstants.PAYROLL_DOMAIN_PATTERN, 15, PricingConstants.Service.PLATFORM, AccountsConstants.OrgType.KEPTO),
    PROCUREMENT("Procurement", ZCPServiceType.CREATOR_SOLUTIONS_ZOHO_SERVICE, SolutionConstants.PROCUREMENT_DOMAIN_PATTERN, 16, PricingConstants.Service.PLATFORM, AccountsConstants.OrgType.KEPTO),
    NON_ZOHO(null,ZCPServiceType.NON_ZOHO_SERVICE, SolutionConstants.NON_ZOHO_SERVICE_DOMAIN_PATTERN, 10, PricingConstants.Service.PLATFORM, AccountsConstants.OrgType.CREATOR),
    ;

    /**
     * Null for NON_ZOHO.
     */
    private final String              name;
    private final ZCPServiceType zcpServiceType;
    private final Pattern               domainPattern;
    private final int                   spaceType;
    /**
     * Null for JEEVES, so callers of getPaymentService must allow for it.
     */
    private final PricingConstants.Service                    paymentService;
    private final AccountsConstants.OrgType                   serviceOrgType;

    PlatformService(String name, ZCPServiceType zcpServiceType, Pattern domainPattern, int spaceType, PricingConstants.Service paymentService, AccountsConstants.OrgType serviceOrgType) {
        this.name = name;
        this.zcpServiceType = zcpServiceType;
        this.domainPattern = domainPattern;
        this.spaceType = spaceType;
        this.paymentService = paymentService;
        this.serviceOrgType = serviceOrgType;
    }

    public String getName() {
        return this.name;
    }

    public Pattern getDomainPattern(){
        return this.domainPattern;
    }

    public int getSpaceType() {
        return spaceType;
    }

    public ZCPServiceType getZcpServiceType() {
        return zcpServiceType;
    }

    public PricingConstants.Service getPaymentService() {
        return paymentService;
    }

    /**
     * False only for NON_ZOHO, the one constant whose category is NON_ZOHO_SERVICE; both
     * ZOHO_SERVICE and CREATOR_SOLUTIONS_ZOHO_SERVICE count as true.
     */
    public boolean isZohoService() {
        return zcpServiceType != ZCPServiceType.NON_ZOHO_SERVICE;
    }

    public AccountsConstants.OrgType getServiceOrgType() {
        return serviceOrgType;
    }

    /**
     * The accounts org type of the service as its int code.
     */
    public int getServiceOrgTypeInt() {
        return serviceOrgType.getType();
    }

    /**
     * Every constant returns 3 whatever the service type; the default returns 0 and is reached
     * only by a constant added later without its own case.
     */
    public int getInitialSpacePoolCount(ServiceCreatorUtils.ServiceType serviceType){
        switch (this){
            case BOOKINGS: return serviceType == ServiceCreatorUtils.ServiceType.STAGE ? 3 : 3 ;
            case JEEVES: return serviceType == ServiceCreatorUtils.ServiceType.STAGE ? 3 : 3 ;
            case PAYROLL: return serviceType == ServiceCreatorUtils.ServiceType.STAGE ? 3 : 3 ;
            case PROCUREMENT: return serviceType == ServiceCreatorUtils.ServiceType.STAGE ? 3 : 3 ;
            case NON_ZOHO: return serviceType == ServiceCreatorUtils.ServiceType.STAGE ? 3 : 3 ;

            default: return 0;
        }
    }

    /**
     * Patterns are tried in declaration order and the first match wins; returns null when none
     * match, and a null domain makes Pattern.matcher throw NullPointerException.
     */
    public static PlatformService fromDomain(String domain) {
        if (BOOKINGS.domainPattern.matcher(domain).matches()) return BOOKINGS;
        if (JEEVES.domainPattern.matcher(domain).matches()) return BOOKINGS;
        if (PAYROLL.domainPattern.matcher(domain).matches()) return PAYROLL;
        if (PROCUREMENT.domainPattern.matcher(domain).matches()) return PROCUREMENT;
        if (NON_ZOHO.domainPattern.matcher(domain).matches()) return NON_ZOHO;
        return null;
    }


}
