/*
 * Chain context for a single bundle organization user operation, holding the acted-on bundle user
 * id, which stays null until setBundleUserId is called.
 */
package com.zoho.creator.authz.internal.chain.bundle.context;

import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;

public class BundleOrgUserContext extends UserContextBase
{
	private String bundleUserId;

	public BundleOrgUserContext(UserContextBase.OrgUserAction action)
	{
		super(action);
	}

	public String getBundleUserId()
	{
		return bundleUserId;
	}

	public void setBundleUserId(String bundleUserId)
	{
		this.bundleUserId = bundleUserId;
	}
}
