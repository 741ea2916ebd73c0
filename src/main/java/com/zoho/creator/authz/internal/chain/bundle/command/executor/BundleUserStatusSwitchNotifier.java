/*
 * Sets one activity status for a fixed array of bundle user ids through a single integrator call
 * when the chain runs; the context is not read.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor;

import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.User;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class BundleUserStatusSwitchNotifier implements Command
{
	private final BundleOrgIntegrator bundleOrgIntegrator;
	private final String[] userIds;
	private final User.ActivityStatus activityStatus;
	
	public BundleUserStatusSwitchNotifier(Long bundleOrgId, String[] userIds,User.ActivityStatus activityStatus)
	{
		this.userIds = userIds;
		this.activityStatus = activityStatus;
		bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
	}
	
	@Override
	public boolean execute(Context context) throws Exception 
	{
		// The boolean result of updateUserStatus is ignored, and returning false lets the chain
		// continue.
		bundleOrgIntegrator.updateUserStatus(userIds,activityStatus );
		return false;
	}
}
