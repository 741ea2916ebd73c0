/*
 * Entry point for the identity-service wrappers. The static getInstance delegates to
 * IAMIntegratorImpl. The instance methods find or create service organisations, client portals and
 * app accounts, returning the interfaces from the iam package. A static helper exposes the proxy's
 * profile server URL.
 */
package com.zoho.creator.authz.integrator;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.zoho.creator.authz.iam.IAMAppAccount;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.internal.integrator.iam.IAMIntegratorImpl;

public abstract interface IAMIntegrator
{
  public static IAMIntegrator getInstance()
  {
    return IAMIntegratorImpl.getInstance();
  }
  
  /**
   * This lookup and the portal methods also declare IllegalAccessException; the id-based overload
   * below is deprecated.
   */
  public abstract IAMServiceOrg getServiceOrg()
    throws IAMException, IllegalAccessException;
  
  @Deprecated
  public abstract IAMServiceOrg getServiceOrg(long serviceOrgId)
    throws IAMException;
  
  public abstract IAMServiceOrg getServiceOrgByDomainName(String domainName)
    throws IAMException;
  
  /**
   * The disabled variant takes no user id or name.
   */
  public abstract IAMServiceOrg createServiceOrg(long zuid, String orgName)
    throws IAMException;
  
  public abstract IAMServiceOrg createDisabledServiceOrg()
    throws IAMException;
  
  public abstract IAMClientPortal getClientPortal(long serviceOrgId, long portalId)
    throws IAMException, IllegalAccessException;
  
  public abstract IAMClientPortal createClientPortal(long serviceOrgId, String portalName, String domain)
    throws IAMException, IllegalAccessException;
  
  public abstract IAMClientPortal createClientPortal(long serviceOrgId, String portalName, String domain, String description)
    throws IAMException, IllegalAccessException;
  
  /**
   * The only instance method here that declares no checked exception.
   */
  public abstract IAMAppAccount getIAMAppAccount(Long zaid);
  
  /**
   * Presence can be tested either by domain name or by numeric id.
   */
  public abstract boolean isServiceOrgPresent(String domainName)
    throws IAMException;
  
  public abstract boolean isServiceOrgPresent(long serviceOrgId)
    throws IAMException;
  
  public static String getProfileServerURL()
  {
    return IAMProxy.getProfileServerURL();
  }
}
