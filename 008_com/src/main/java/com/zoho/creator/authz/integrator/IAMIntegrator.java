/*
 * Declares IAM operations on service orgs and their client portals, plus a user-role lookup and
 * service-org property updates; callers get the implementation through getInstance.
 */
package com.zoho.creator.authz.integrator;

import com.adventnet.iam.IAMException;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.internal.integrator.iam.IAMIntegratorImpl;

public interface IAMIntegrator {

	/**
	 * Returns whatever IAMIntegratorImpl.getInstance() gives, so callers depend only on this
	 * interface.
	 */
	public static IAMIntegrator getInstance () {
		return IAMIntegratorImpl.getInstance();		
	}
	
	IAMServiceOrg getServiceOrg() throws IAMException, IllegalAccessException;

	@Deprecated
	IAMServiceOrg getServiceOrg(long serviceOrgId) throws IAMException ;

	/**
	 * Takes the owning org id and a domain name; unlike the no-argument getServiceOrg, it declares
	 * no IllegalAccessException.
	 */
	IAMServiceOrg createServiceOrg(long zohoOneOrgId, String domainName) throws IAMException ;

	IAMClientPortal getClientPortal( long serviceOrgId, long clientPortalId ) throws IAMException, IllegalAccessException;

	IAMClientPortal createClientPortal( long serviceOrgId, String name, String baseUrl ) throws IAMException, IllegalAccessException;

	int getUserRole(long longerSid, long userId) throws IAMException ;
	
	void updateServiceOrgProperty ( long serviceOrgId, String propertyName, String propertyValue ) throws IAMException ; 
}
