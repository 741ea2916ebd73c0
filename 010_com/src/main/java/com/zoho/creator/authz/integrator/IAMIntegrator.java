/*
 * Entry point for getting IAM-backed handles on service orgs, client portals and app accounts, and
 * for checking whether an org exists. getInstance delegates to IAMIntegratorImpl, so callers
 * depend only on this interface.
 */
package com.zoho.creator.authz.integrator;

import com.adventnet.iam.IAMException;
import com.zoho.creator.authz.iam.IAMAppAccount;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.internal.integrator.iam.IAMIntegratorImpl;

public interface IAMIntegrator {
  /**
   * Static factory that returns whatever IAMIntegratorImpl.getInstance returns.
   */
  public static IAMIntegrator getInstance(){
    return IAMIntegratorImpl.getInstance();
  }
  public IAMServiceOrg getServiceOrg() throws IAMException, IllegalAccessException;
  
  @Deprecated
  public IAMServiceOrg getServiceOrg(long orgId) throws IAMException;

  public IAMServiceOrg createServiceOrg(long zuid,String orgName) throws IAMException;
  
  public IAMClientPortal getClientPortal(long zuid,long portalId) throws IAMException, IllegalAccessException;
  
  public IAMClientPortal createClientPortal(long userZuid, String clientPortalName, String portalDomain)
  	 throws IAMException, IllegalAccessException;
  
  /**
   * Same as the three-argument overload, with an extra prefix argument.
   */
  public IAMClientPortal createClientPortal(long zuid,String clientPortalName,String portalDomain,String prefix)
    	 throws IAMException, IllegalAccessException;
  
  public IAMAppAccount getIAMAppAccount(Long appZAAId);

  /**
   * An org's presence can be checked either by domain name or by org id.
   */
  public boolean isServiceOrgPresent(String domainName)throws IAMException;
  public boolean isServiceOrgPresent(long orgId) throws IAMException;
}
