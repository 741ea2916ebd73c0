/*
 * Declares lookups by zuid: whether it is a Creator user, its screen name and its workspace
 * account type.
 */
package com.zoho.creator.authz.publicuser;

import com.zoho.creator.authz.workspace.Workspace;

public interface PublicUserHelper
{
	public boolean isCreatorUser(Long zuid);
	public String getScreenName(Long zuid);
	public Workspace.AccountType getAccountType(Long zuid);
}
