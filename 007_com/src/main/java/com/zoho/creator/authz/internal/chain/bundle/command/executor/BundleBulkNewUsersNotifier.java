/*
 * Turns the context's new-user emails into USER-role org users, imports them in one batch through
 * the bundle org integrator, and writes the outcome back into the same context. The orgUsers field
 * is shared state: execute fills it first and then reads it to build the import request, so the
 * two steps must run in that order. Users the import reports as added are recorded as an
 * email-to-bundle-user-id mapping. Users rejected because their domain is mapped to another
 * deployment are recorded as cross-DC users and removed from the context's org users.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleBulkUsersUpdateContext;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.iengine.dto.directory.ImportUserBean;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.iengine.exception.ResourceException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class BundleBulkNewUsersNotifier implements Command {

	private final BundleOrgIntegrator bundleOrgIntegrator;
	private final Long loginUserZuid;
	private final boolean notifyUsers;

	/**
	 * Rebuilt on every execute from the context's new-user emails and read only by the import
	 * step, so it holds just the current run's users.
	 */
	private Set<OrgUser> orgUsers;

	private static final String DOMAIN_MAPPED_ANOTHER_DEPLOYMENT = "DOMAIN_MAPPED_ANOTHER_DEPLOYMENT";

	public BundleBulkNewUsersNotifier(Long bundleOrgId, Long loginUserZuid, boolean notifyUsers) {
		this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
		this.loginUserZuid = loginUserZuid;
		this.notifyUsers = notifyUsers;
	}

	public boolean execute(Context context) throws Exception {

		BundleBulkUsersUpdateContext bundleBulkUsersUpdateContext = (BundleBulkUsersUpdateContext) context;
		fetchUsersFromContext(bundleBulkUsersUpdateContext);

		importUsersByEmailAndName(bundleBulkUsersUpdateContext);

		// Returning false lets the commons-chain go on to the next command.
		return false;
	}
	
	private void fetchUsersFromContext(BundleBulkUsersUpdateContext bundleBulkUsersUpdateContext) {
		Set<String> emails = bundleBulkUsersUpdateContext.getNewUserEmails();
		Set<OrgUser> orgUsers = new HashSet<>();
		for (String email : emails) {
			// Only role and email are set, so the import bean's first and last names are whatever
			// the builder leaves for a user built this way.
			OrgUser orgUser = OrgUser.newBuilder().withRole(OrgUser.Role.USER).withEmail(email).build();
			orgUsers.add(orgUser);
		}
		this.orgUsers = orgUsers;
	}

	private void importUsersByEmailAndName(BundleBulkUsersUpdateContext bundleBulkUsersUpdateContext) throws ResourceException, UserException {

		List<ImportUserBean> importUserList = new ArrayList<>();
                
		for (User user : orgUsers) {

			ImportUserBean importUserBean = new ImportUserBean();
			importUserBean.setEmailId(user.getEmailId());
			importUserBean.setFirstName(user.getFirstName());
			importUserBean.setLastName(user.getLastName());

			importUserList.add(importUserBean);
		}
		// The context is passed through so import results can be written back into it.
		importUsers(importUserList, bundleBulkUsersUpdateContext);
	}

	private void importUsers(List<ImportUserBean> importUserList, BundleBulkUsersUpdateContext bundleBulkUsersUpdateContext)
			throws ResourceException, UserException {

		// With no new emails the integrator is never called and the context is left unchanged.
		if (importUserList.isEmpty()) {
			return;
		}
		
		// notifyUsers and loginUserZuid go to the integrator as given; this class does not read
		// them otherwise.
		List<UserBean> userBeanList = bundleOrgIntegrator.importUsers(importUserList, loginUserZuid, notifyUsers);

        for (UserBean user : userBeanList) {
    		// Added users get an email to bundle user id entry that later commands in the chain
    		// can look up.
    		if (user.isUserAdded()) {
			    bundleBulkUsersUpdateContext.addEmailVsBundleUserId(user.getEmailId(), user.getUserId());
    		} else if (user.getErrorCode().equals(DOMAIN_MAPPED_ANOTHER_DEPLOYMENT)) {
    		    
    		    // A user rejected for a domain mapped to another deployment is rebuilt here as a
    		    // plain USER-role org user carrying only its email.
    		    OrgUser.Builder orgUser = OrgUser.newBuilder();
    		    orgUser.withEmail(user.getEmailId());
    		    orgUser.withRole(OrgUser.Role.USER);
    		    
    		    bundleBulkUsersUpdateContext.setCrossDcUsers(orgUser.build());
    		    // Every context org user with the same email is dropped, so later steps see only
    		    // cross-DC entries for that address. Failures with any other error code leave the
    		    // context unchanged.
    		    bundleBulkUsersUpdateContext.getOrgUsers().removeIf(orguser -> user.getEmailId().equals(orguser.getEmailId()));
    		}
    	}
	}
}
