package com.zoho.creator.authz.integrator;

import com.adventnet.iam.IAMException;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.internal.integrator.iam.IAMIntegratorImpl;

/**
 * Contract for IAM integration operations.
 */
public interface IAMIntegrator {

    /**
     * Retrieves the singleton instance of {@link IAMIntegrator}.
     *
     * @return the singleton instance
     */
    static IAMIntegrator getInstance() {
        // Returns whatever IAMIntegratorImpl.getInstance() supplies, so callers reach IAM through
        // this contract without naming the internal class. The checked exceptions differ per
        // method. The no-argument getServiceOrg, getClientPortal and createClientPortal also
        // declare IllegalAccessException. The deprecated orgId lookup and createServiceOrg declare
        // only IAMException. Callers must handle each set separately.
        return IAMIntegratorImpl.getInstance();
    }

    /**
     * Retrieves the default service organization.
     *
     * @return the service organization
     */
    IAMServiceOrg getServiceOrg() throws IAMException, IllegalAccessException;

    /**
     * Retrieves the service organization associated with the specified organization ID.
     *
     * @param orgId the organization ID
     * @return the service organization
     */
    @Deprecated
    IAMServiceOrg getServiceOrg(long orgId) throws IAMException;

    /**
     * Creates a new service organization with the specified Zoho Account ID (zaaid) and organization name (orgName).
     *
     * @param zaaid the Zoho Account ID
     * @param orgName the organization name
     * @return the created service organization
     */
    IAMServiceOrg createServiceOrg(long zaaid, String orgName) throws IAMException;

    /**
     * Retrieves the client portal associated with the specified Zoho Account ID (zaaid) and Service Organization ID (serviceOrgId).
     *
     * @param zaaid the Zoho Account ID
     * @param serviceOrgId the Service Organization ID
     * @return The {@link IAMClientPortal} associated with the specified Zoho account ID and service organization ID
     */
    IAMClientPortal getClientPortal(long zaaid, long serviceOrgId) throws IAMException, IllegalAccessException;

    /**
     * Creates a new client portal with the specified portal name (clientPortalName), Zoho Account ID (zaaid), and Service Organization key (serviceSOKey).
     *
     * @param clientPortalName the client portal name
     * @param zaaid the Zoho Account ID
     * @param serviceSOKey the Service Organization key
     * @return the created client portal
     */
    IAMClientPortal createClientPortal(String clientPortalName, long zaaid, String serviceSOKey) throws IAMException, IllegalAccessException;

}
