/*
 * Immutable value holder for one portal's application id, IAM portal id, domain id, domain string
 * and link name.
 */
package com.zoho.creator.authz.portal.info;

public class PortalDomainInfo {
    
    private final Long applicationId;
    private final Long iamPortalId;
    private final Long domainId;
    private final String portalDomain;
    private final String linkName;
    
    /**
     * Stores each argument exactly as given with no checks. Any of the five values, including the
     * boxed Long ids, may therefore be null, and the getters return them unchanged.
     */
    public PortalDomainInfo(Long applicationId, Long iamPortalId, Long domainId, String portalDomain, String linkName) {
        
        this.applicationId = applicationId;
        this.iamPortalId = iamPortalId;
        this.domainId = domainId;
        this.portalDomain = portalDomain;
        this.linkName = linkName;
    }

    public Long getApplicationId() {
        return applicationId;
    }

    public Long getIamPortalId() {
        return iamPortalId;
    }

    public Long getDomainId() {
        return domainId;
    }

    public String getPortalDomain() {
        return portalDomain;
    }

    public String getLinkName() {
        return linkName;
    }
}
