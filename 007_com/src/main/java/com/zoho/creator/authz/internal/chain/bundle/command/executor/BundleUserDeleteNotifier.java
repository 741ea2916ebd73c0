/*
 * Removes one or several users from a bundle org, choosing per user between cancelling a pending
 * invitation by email and deleting an accepted user by zuid. The constructor used decides whether
 * a single user or a list is processed, and execute picks the path by whether the single user was
 * set. It returns false so the chain continues.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.User;

import java.util.List;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class BundleUserDeleteNotifier implements Command {
	
	private final BundleOrgIntegrator bundleOrgIntegrator;
	
	/**
	 * Each constructor sets only one of these two fields. The other stays null.
	 */
	private MyUsersProcessor.UserBean bundleUser;
	private List<MyUsersProcessor.UserBean> bundleUsers;
	
	public BundleUserDeleteNotifier(Long bundleOrgId, MyUsersProcessor.UserBean bundleUser) {
		this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
		this.bundleUser = bundleUser;
	}
	
	public BundleUserDeleteNotifier(Long bundleOrgId, List<MyUsersProcessor.UserBean> bundleUsers) {
		this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
		this.bundleUsers = bundleUsers;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		
		if (bundleUser != null) {
			deleteUser();
		} else {
			deleteUsers();
		}
		return false;
	}

	private void deleteUser() throws UserException {
		deleteUser(bundleUser);
	}

	private void deleteUsers() throws UserException{
		// Users are deleted in list order, and an exception from one stops the remaining
		// deletions.
		for (MyUsersProcessor.UserBean userBean : bundleUsers) {
			deleteUser(userBean);
		}
	}

	private void deleteUser(MyUsersProcessor.UserBean user) throws UserException {
		
		User.InvitationStatus invitationStatus = User.InvitationStatus.fromStringValue(user.getInvitationStatus());
		// Any status other than INVITED or ACCEPTED raises IllegalArgumentException and nothing is
		// deleted for that user.
		switch(invitationStatus) {
		case INVITED:
			bundleOrgIntegrator.deleteInvitation(user.getEmailId());
			break;
		case ACCEPTED:
			// Accepted users are removed by their zuid as a string, not by email.
			bundleOrgIntegrator.deleteUser(String.valueOf(user.getZuid()));
			break;
	   default:
	       throw new IllegalArgumentException(" Invalid status: " + invitationStatus);
		}
	}
}
