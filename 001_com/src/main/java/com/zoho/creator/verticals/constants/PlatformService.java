/*
 * Maps host names to platform services. Each constant binds a service name, a ZCPServiceType, a
 * host-name regex, a space type number, a payment service and an org type int. fromDomain tries
 * the constants' patterns in a fixed order and returns the first full match.
 * getInitialSpacePoolCount reads the per-service stage or non-stage pool sizes from
 * SolutionConstants. The patterns come from SolutionConstants, so loading this enum also
 * initializes that class.
 */
package com.zoho.creator.verticals.constants;

import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.zcpi.pricing.constants.PricingConstants;

import java.util.regex.Pattern;

public enum PlatformService {
    BOOKINGS(
        SolutionConstants.ZOHO_SERVICE_NAME_BOOKINGS,
        ZCPServiceType.ZOHO_SERVICE,
        SolutionConstants.BOOKINGS_DOMAIN_PATTERN,
        12,
        PricingConstants.Service.BOOKINGS,
        AccountsConstants.OrgType.BOOKINGS.getType()
    ),
    JEEVES(
        SolutionConstants.ZOHO_SERVICE_NAME_JEEVES,
        ZCPServiceType.ZOHO_SERVICE,
        SolutionConstants.JEEVES_DOMAIN_PATTERN,
        11,
        null,
        AccountsConstants.OrgType.CREATOR.getType()
    ),
    PAYROLL(
        SolutionConstants.ZOHO_SERVICE_NAME_PAYROLL,
        ZCPServiceType.CREATORONE_ZOHO_SERVICE,
        SolutionConstants.PAYROLL_DOMAIN_PATTERN,
        15,
        PricingConstants.Service.PLATFORM,
        AccountsConstants.OrgType.KEPTO.getType()
    ),
    PROCUREMENT(
        SolutionConstants.ZOHO_SERVICE_NAME_PROCUREMENT,
        ZCPServiceType.CREATORONE_ZOHO_SERVICE,
        SolutionConstants.PROCUREMENT_DOMAIN_PATTERN,
        16,
        PricingConstants.Service.PLATFORM,
        AccountsConstants.OrgType.KEPTO.getType()
    ),
    /**
     * The only constant with a null name. JEEVES is the only one with a null payment service, so
     * callers of getName or getPaymentService must allow null.
     */
    NON_ZOHO(
        null,
        ZCPServiceType.NON_ZOHO_SERVICE,
        SolutionConstants.NON_ZOHO_SERVICE_DOMAIN_PATTERN,
        10,
        PricingConstants.Service.PLATFORM,
        AccountsConstants.OrgType.CREATOR.getType()
    );

    private String name;
    private ZCPServiceType zcpServiceType;
    private Pattern domainPattern;
    private int spaceType;
    private PricingConstants.Service paymentService;
    private int serviceOrgTypeInt;

    private PlatformService(
        String name,
        ZCPServiceType zcpServiceType,
        Pattern domainPattern,
        int spaceType,
        PricingConstants.Service paymentService,
        int serviceOrgTypeInt
    ) {
        this.name = name;
        this.zcpServiceType = zcpServiceType;
        this.domainPattern = domainPattern;
        this.spaceType = spaceType;
        this.paymentService = paymentService;
        this.serviceOrgTypeInt = serviceOrgTypeInt;
    }

    public String getName() {
        return name;
    }

    public Pattern getDomainPattern() {
        return domainPattern;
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
     * True for every constant except NON_ZOHO, the only one typed NON_ZOHO_SERVICE.
     */
    public boolean isZohoService() {
        return zcpServiceType != ZCPServiceType.NON_ZOHO_SERVICE;
    }
    
    public int getServiceOrgTypeInt() {
    	return this.serviceOrgTypeInt;
    }
    
    /**
     * STAGE selects the stage count; every other service type gets the regular count. All counts
     * are currently 3.
     */
    public int getInitialSpacePoolCount(ServiceCreatorUtils.ServiceType serviceType) {
        switch(this) {
            case BOOKINGS:
                return serviceType == ServiceCreatorUtils.ServiceType.STAGE
                        ? SolutionConstants.BOOKINGS_STAGE_INITIAL_SPACE_POOL_COUNT : SolutionConstants.BOOKINGS_INITIAL_SPACE_POOL_COUNT;
            case JEEVES:
                return serviceType == ServiceCreatorUtils.ServiceType.STAGE
                        ? SolutionConstants.JEEVES_STAGE_INITIAL_SPACE_POOL_COUNT : SolutionConstants.JEEVES_INITIAL_SPACE_POOL_COUNT;
            case PAYROLL:
                return serviceType == ServiceCreatorUtils.ServiceType.STAGE
                        ? SolutionConstants.PAYROLL_STAGE_INITIAL_SPACE_POOL_COUNT : SolutionConstants.PAYROLL_INITIAL_SPACE_POOL_COUNT;
            case PROCUREMENT:
                return serviceType == ServiceCreatorUtils.ServiceType.STAGE
                        ? SolutionConstants.PROCUREMENT_STAGE_INITIAL_SPACE_POOL_COUNT : SolutionConstants.PROCUREMENT_INITIAL_SPACE_POOL_COUNT;
            case NON_ZOHO:
                return serviceType == ServiceCreatorUtils.ServiceType.STAGE ?
                    SolutionConstants.NON_ZOHO_STAGE_INITIAL_SPACE_POOL_COUNT : SolutionConstants.NON_ZOHO_INITIAL_SPACE_POOL_COUNT;
        }
        // Every constant has a case above, so this return is never reached. It is needed because a
        // switch on an enum without a default does not satisfy the compiler's return check.
        return 0;
    }

    /**
     * Each check uses matches(), so the whole string must fit the pattern; partial matches do not
     * count. The check order decides the result when more than one pattern fits. Returns null when
     * nothing matches. A null domain throws from matcher().
     */
    public static PlatformService fromDomain(String domain) {
        if (BOOKINGS.domainPattern.matcher(domain).matches()) {
            return BOOKINGS;
        }
        if (JEEVES.domainPattern.matcher(domain).matches()) {
            return JEEVES;
        }
        if (PAYROLL.domainPattern.matcher(domain).matches()) {
            return PAYROLL;
        }
        if (PROCUREMENT.domainPattern.matcher(domain).matches()) {
            return PROCUREMENT;
        }
        if (NON_ZOHO.domainPattern.matcher(domain).matches()) {
            return NON_ZOHO;
        }
        return null;
    }
}
