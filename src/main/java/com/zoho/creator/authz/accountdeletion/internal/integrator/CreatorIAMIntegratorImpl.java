/*
 * Wraps identity-service calls used during account deletion: looking up a user by zuid, listing
 * personal groups, checking and closing a workspace's service org, and deleting a client portal.
 * The audit logger and the IAM integrator are fetched once in the constructor and shared by every
 * call on the single instance. Identity exceptions from user lookup and the org check are rethrown
 * as AccountDeletionException with distinct error codes, while portal deletion reports failures
 * only to the audit log.
 */
package com.zoho.creator.authz.accountdeletion.internal.integrator;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.User;
import com.google.common.base.Preconditions;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.integrator.CreatorIAMIntegrator;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.integrator.IAMIntegrator;

import java.util.Date;
import java.util.Iterator;

public class CreatorIAMIntegratorImpl implements CreatorIAMIntegrator {

	private static final SingletonEncapsulate<CreatorIAMIntegrator>
			CREATOR_IAM_INTEGRATOR_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

	private final AccountDeletionAuditLogger accountDeletionAuditLogger;
	private final IAMIntegrator iamIntegrator;

	private CreatorIAMIntegratorImpl() {
		accountDeletionAuditLogger = AccountDeletionAuditLogger.getInstance();
		iamIntegrator = IAMIntegrator.getInstance();
	}

	public static CreatorIAMIntegrator getInstance() {
		return CREATOR_IAM_INTEGRATOR_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(CreatorIAMIntegratorImpl::new);
	}

	@Override
	public CreatorUser getCreatorUser(long zuid) throws AccountDeletionException {
		try {
			// The argument check throws IllegalArgumentException, which the IAMException catch
			// below does not wrap, so a zuid of 0 or -5 reaches the caller unchanged.
			Preconditions.checkArgument(zuid > 0L, "zuid cannot be less than or equal to 0");

			User iamUser = IAMProxy.getInstance().getUserAPI().getUserFromZUID(String.valueOf(zuid));
			return CreatorUser.getIAMInstance(iamUser);
		} catch (final IAMException iamException) {
			throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.CREATOR_USER_RETRIEVAL_EXCEPTION, iamException);
		}
	}

	@Override
	public Iterator<Group> getUserPersonalGroups(long zuid) throws Exception {
		return IAMProxy.getInstance().getUserAPI().getUserPersonalGroupsIterator(zuid);
	}

	@Override
	public boolean doesServiceOrgExistAndActive(long workspaceId) throws AccountDeletionException {
		try {
			// Short-circuit: the service org is fetched and its active flag read only after the
			// existence check passes, so a missing org yields false.
			return SpaceUtil.isServiceOrgExists(workspaceId) && this.iamIntegrator.getServiceOrg(workspaceId).isActive();
		} catch (IAMException iamException) {
			throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.SERVICE_ORG_CHECK_EXCEPTION, iamException);
		}
	}

	@Override
	public void deleteServiceOrg(long workspaceId) throws Exception {
		SpaceUtil.closeServiceOrg(workspaceId);
	}

	@Override
	public void deleteClientPortal(long portalId, long workspaceId) {
		try {
			// Any failure in lookup, deletion or the success log is caught and logged below and
			// never rethrown, so callers get no signal that the deletion failed.
			ClientPortalAPI clientPortalAPI= IAMProxy.getInstance().getClientPortalAPI(String.valueOf(portalId));
			clientPortalAPI.deleteClientPortal(String.valueOf(portalId));
			// Placeholders {0}, {1} and {2} take the portal id, the current time as text and the
			// workspace id, in that order.
			this.accountDeletionAuditLogger.log("Client Portal with portal id :: {0} has been deleted as on {1} for the workspaceId :: {2}"
					, new Object[]{portalId, new Date(System.currentTimeMillis()).toString(), workspaceId});
		} catch (final Exception exception) {
			this.accountDeletionAuditLogger.logFailure("Client Portal deletion has encountered an exception for the workspaceId :: " + workspaceId
					+ " while deleting the portal :: " + portalId, exception);
		}
	}

}
