/*
 * Carries out the per-service steps of moving an organisation's ownership to a new user. These
 * steps are the analytics reports org, the client portals that use Zoho auth clients, the Sigma
 * workspace and the platform AI org. Failure handling differs by step. The eligibility check and
 * the portal owner change wrap exceptions in AuthorizationRuntimeException and rethrow them. The
 * analytics and AI transfers only log exceptions, and the Sigma transfer only logs a false result.
 * So a caller sees failure only from the first two.
 */
package com.zoho.creator.authz.internal.adapter;

import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.iam.IAMProxy;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.authz.adapter.OrgOwnerTransferAdapter;
import com.zoho.creator.authz.exception.AuthorizationRuntimeException;
import com.zoho.creator.integration.internal.ZohoApps;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Default implementation for the {@link OrgOwnerTransferAdapter}
 */
public class OrgOwnerTransferAdapterImpl extends OrgOwnerTransferAdapter {

	private static final Logger LOGGER = Logger.getLogger(OrgOwnerTransferAdapterImpl.class.getName());

	public OrgOwnerTransferAdapterImpl() {
	}

	@Override
	public boolean doesPivotReportsConfiguredWithAnalyticsSystemOrgModel() {
		try {
			// Any exception from the eligibility check becomes an AuthorizationRuntimeException
			// rather than a false result.
			return ReportsUtil.isEligibleForAnalyticsOrgOwnershipChange();
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : isPivotReportsConfiguredWithAnalyticsSystemOrgModel - exception occurred :: {0}, {1}", new Object[] {exception, exception.getMessage()});
			throw new AuthorizationRuntimeException(exception.getMessage(), exception);
		}
	}

	@Override
	public void transferAnalyticsOrgOwnership(long proposedOrgOwnerZohoUserId) {
		try {
			// Exceptions are logged and not rethrown, so the caller carries on as if the transfer
			// succeeded.
			ReportsClient.transferOrgOwnership(proposedOrgOwnerZohoUserId);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : transferAnalyticsOrgOwnership - exception occurred :: {0}, {1}", new Object[] {exception, exception.getMessage()});
		}
	}

	@Override
	public void changeOwnerForZohoAuthClientEnabledPortals(long proposedOrgOwnerZohoUserId, List<String> zohoAuthClientEnabledPortalIds) {
		try {
			// rethrow lets checked exceptions from the IAM call leave the lambda. The first
			// exception ends the forEach, and portals earlier in the list keep their new owner.
			zohoAuthClientEnabledPortalIds.forEach(LuckyLambdas.rethrow(portalId -> {
				// Each portal id string is used both to look up the portal API and, parsed as a
				// long, as the portal id. A non-numeric id throws NumberFormatException, which
				// ends up in the catch below.
				boolean isOwnerUpdatedSuccessfully = IAMProxy.getInstance().getClientPortalAPI((String) portalId).changeZohoAuthClientOwner(AccountsConstants.OrgType.CREATOR.getType(), proposedOrgOwnerZohoUserId, Long.parseLong((String) portalId));
				// A false result is only logged, at SEVERE even when it is true, and is never
				// raised to the caller.
				LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : changeOwnerForZohoAuthClientEnabledPortals - portalId :: {0}, status updated :: {1}", new Object[] {portalId, isOwnerUpdatedSuccessfully});
			}));
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : changeOwnerForZohoAuthClientEnabledPortals - exception occurred :: {0}, {1}", new Object[] {exception, exception.getMessage()});
			throw new AuthorizationRuntimeException(exception.getMessage(), exception);
		}
	}

	@Override
	public void transferSigmaOrgOwnership(long currentOrgOwnerZohoUserId, long proposedOrgOwnerZohoUserId) {
		// There is no try/catch here, so a runtime exception from ZohoApps propagates, while a
		// false result is only logged.
		if (!(ZohoApps.changeSigmaWorkspaceOwner(currentOrgOwnerZohoUserId, proposedOrgOwnerZohoUserId))) {
			LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : transferSigmaOrgOwnership - failed!");
		}
	}

	@Override
	public void transferPlatformAIOrgOwnership(long proposedOrgOwnerZohoUserId) {
		try {
			// The new owner's ZUID is passed as its decimal string.
			AIConnectionUtil.updatePlatformAIOrgOwner(String.valueOf(proposedOrgOwnerZohoUserId));
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : transferPlatformAIOrgOwnership - exception occurred :: {0}, {1}", new Object[] {exception, exception.getMessage()});		
		}
	}
}
