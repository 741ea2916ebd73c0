/*
 * Declares lookups, keyed by account id, that fetch bundle or directory organisation objects and
 * test an account's bundle associations; every method declares Exception.
 */
package com.zoho.creator.authz.integrator;

import com.zoho.zohoone.vo.ZohoOneOrg;

public abstract interface BundleIntegrator
{
  public abstract ZohoOneOrg getZohoOneOrg(Long zaid)
    throws Exception;
  
  public abstract ZohoOneOrg getZohoDirectoryOrg(Long zaid)
    throws Exception;
  
  public abstract boolean isBundleAssociatedAccount(Long zaid)
    throws Exception;
  
  public abstract boolean isZohoOneAssociatedAccount(Long zaid)
    throws Exception;
  
  /**
   * Takes a primitive long, while the other methods take a boxed Long.
   */
  public abstract boolean isDirectoryAssociated(long zaid)
    throws Exception;
  
  public abstract boolean isCreatorPlusAssociatedAccount(Long zaid)
    throws Exception;
}
