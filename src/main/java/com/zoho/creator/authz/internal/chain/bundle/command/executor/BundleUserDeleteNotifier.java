/*
 * Removes one or several users from a bundle org. A user whose type is "pending" is removed by
 * deleting the invitation for their email, and any other user is deleted by zuid. The context is
 * not read.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.iengine.dto.directory.UserBean;

import java.util.List;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class BundleUserDeleteNotifier implements Command
{
	private final BundleOrgIntegrator bundleOrgIntegrator;
	private UserBean bundleUser;
	private List<UserBean> bundleUsers;

	public BundleUserDeleteNotifier(Long bundleOrgId, UserBean bundleUser) 
	{
		bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
		this.bundleUser = bundleUser;
	}

	public BundleUserDeleteNotifier(Long bundleOrgId, List<UserBean> bundleUsers) 
	{
		bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
		this.bundleUsers = bundleUsers;
	}
	
	@Override
	public boolean execute(Context context) throws Exception 
	{
		// A non-null single user takes precedence; otherwise the list given to the other
		// constructor is processed.
		if (bundleUser != null ) {
			deleteUser();
		} else {
			deleteUsers();
		}
		
		return false;
	}

	private void deleteUser() throws UserException 
	{
		deleteUser(bundleUser);
	}

	private void deleteUsers() throws UserException 
	{
		// Users are deleted one call at a time in list order; a UserException stops the loop and
		// leaves the later users in place.
		for ( UserBean userBean : bundleUsers ) {
			deleteUser(userBean);
		}
	}

	/**
	 * The boolean result of either integrator call is returned here but ignored by both callers.
	 */
	private boolean deleteUser(UserBean user) throws UserException {
		String userType = user.getUserType();
		if (userType.equals(("pending"))){
			String emailId = user.getEmailId();
			return bundleOrgIntegrator.deleteInvitation(emailId);
		} else {
			String zuid = user.getZuid();
			return bundleOrgIntegrator.deleteUser(zuid);
		}
	}
}
