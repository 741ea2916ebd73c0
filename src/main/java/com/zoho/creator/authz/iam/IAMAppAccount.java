/*
 * Declares a handle for one application account: read its id, and add or delete members by user
 * id.
 */
package com.zoho.creator.authz.iam;

import com.adventnet.iam.IAMException;
import com.zoho.resource.ResourceException;

public abstract interface IAMAppAccount
{
  public abstract Long getZaid()
    throws IAMException;
  
  public abstract void addMember(long zuid)
    throws IAMException;
  
  public abstract void deleteMember(long zuid)
    throws ResourceException;
}
