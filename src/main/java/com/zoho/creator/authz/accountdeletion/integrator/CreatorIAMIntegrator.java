/*
 * Declares the IAM operations used during account deletion: loading a CreatorUser, listing
 * personal groups under a privilege ugid, checking and deleting a service org, and deleting a
 * client portal. The single instance comes from CreatorIAMIntegratorImpl.
 */
package com.zoho.creator.authz.accountdeletion.integrator;

import com.adventnet.iam.Group;
import com.zoho.commons.Singleton;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.internal.integrator.CreatorIAMIntegratorImpl;

import java.util.Iterator;

public interface CreatorIAMIntegrator extends InternalServiceIntegrator, Singleton{
	
	public static CreatorIAMIntegrator getInstance(){
		return CreatorIAMIntegratorImpl.getInstance();
	}
	
	 CreatorUser getCreatorUser(long userId) throws AccountDeletionException;
	
	Iterator<Group> getUserPersonalGroups(long privilegeUgid) throws Exception;
	
	boolean doesServiceOrgExistAndActive(long serviceOrgId) throws AccountDeletionException;
	
	void deleteServiceOrg(long serviceOrgId) throws Exception;
	
	/**
	 * Declares no checked exception, unlike deleteServiceOrg, so implementations can only fail
	 * with unchecked exceptions.
	 */
	void deleteClientPortal(long privilegeUgid, long zuid);
}
