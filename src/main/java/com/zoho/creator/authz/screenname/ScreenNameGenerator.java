/*
 * Declares generation of a user name from a zuid and of a space name from an account type and org
 * id.
 */
package com.zoho.creator.authz.screenname;

import com.zoho.creator.authz.workspace.Workspace;

public interface ScreenNameGenerator
{
	public String generateUserName(Long zuid);
	public String generateSpaceName(Workspace.AccountType accountType, Long orgId);
}
