/*
 * Contract for adding members to, and removing them from, an app account by ZUID.
 */
package com.zoho.creator.authz.iam;

import com.adventnet.iam.IAMException;
import com.zoho.resource.ResourceException;

public interface IAMAppAccount {
	void addMember(long zuid) throws IAMException;
	
	void deleteMember(long zuid) throws ResourceException;
}
