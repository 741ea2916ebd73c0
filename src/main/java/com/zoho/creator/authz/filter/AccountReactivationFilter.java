/*
 * Reactivates an account when a request reaches a workspace whose owner is in the inactive state.
 * doFilter reads the workspace id stored on the request as an attribute. When the attribute is
 * present, it calls reactivateAccountIfAccessedAfterInactivity before passing the request on;
 * requests without it pass straight through. The static method maps the workspace id to a creator
 * user id, then to ZID details, and runs a reactivation processor only when the access status
 * equals the inactive value. It records the start of reactivation in the account-deletion audit
 * log.
 */
package com.zoho.creator.authz.filter;

import com.zoho.creator.authz.accountdeletion.db.operations.PublicDBOperations;
import com.zoho.creator.authz.accountdeletion.internal.processor.ReactivationProcessor;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Servlet filter to process account reactivation when
 * a disabled account accessed within the Inactive(Limited) 
 * period as a result of account deletion process.
 */
public class AccountReactivationFilter implements Filter {

	private static final Logger LOGGER = Logger.getLogger(AccountReactivationFilter.class.getName());

	private static final String ACCESS_ENTRY_MSG = "[AccountReactivationFilter] :: Filter Entry Logging :: workspaceId: {0}";

	private static final String ZC_WORKSPACE_ID = "zc_workspace_id";

	private static final String ACCOUNT_REACTIVATED = "accountReactivated";

	@Override
	public void doFilter(final ServletRequest servletRequest, final ServletResponse servletResponse, final FilterChain filterChain) throws IOException, ServletException {
		final HttpServletRequest request = (HttpServletRequest) servletRequest;
		// The attribute is converted through its string form, so a Long 42 or a String "42" both
		// yield 42. A non-numeric value throws NumberFormatException out of the filter.
		final Long workspaceId = Objects.nonNull(request.getAttribute(ZC_WORKSPACE_ID)) 
								? Long.parseLong(String.valueOf(request.getAttribute(ZC_WORKSPACE_ID))) : null;
		if (Objects.isNull(workspaceId)) {
			filterChain.doFilter(servletRequest, servletResponse);
			return;
		}
		LOGGER.log(Level.SEVERE, ACCESS_ENTRY_MSG, workspaceId);
		// Reactivation is started before the chain continues. If it throws, the chain call below
		// is never reached for this request.
		AccountReactivationFilter.reactivateAccountIfAccessedAfterInactivity(workspaceId);
		filterChain.doFilter(servletRequest, servletResponse);
	}

	/**
	 * This method reactivates a disabled account if it is accessed
	 * within the eligible time frame that indicates whether the account
	 * is recoverable from deletion
	 * 
	 * @param workspaceId workspace id of the accessed workspace
	 */
	public static void reactivateAccountIfAccessedAfterInactivity(final Long workspaceId) {
		final AccountDeletionAuditLogger accountDeletionAuditLogger = AccountDeletionAuditLogger.getInstance();
		try {
			final PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
			final Long creatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(workspaceId);
			// A workspace with no mapped creator user is left untouched, and the method returns
			// without logging.
			if(Objects.isNull(creatorUserId)) {
				return;
			}
			final ZIDDetails zidDetails = publicUserMetaManagerBean.getZIDDetailsByCreatorUserId(creatorUserId);
			// A user with no ZID details is also skipped without any audit entry.
			if (Objects.isNull(zidDetails)) {
				return;
			}
			
			// Only the inactive access status triggers reactivation; any other status falls
			// through with no action and no log.
			if (zidDetails.getAccessStatus() == Workspace.AccessStatus.INACTIVE.getIntValue()) {
				ReactivationProcessor.newInstance(PublicDBOperations.getInstance().getReactivationWorkspaceInfo(workspaceId), accountDeletionAuditLogger).process();
				// The audit entry is written after process() returns, so it is recorded only when
				// building and running the processor did not throw.
				accountDeletionAuditLogger.log("Reactivation Initiation for accessed account within the eligible time frame as on {0} for workspaceId :: {1}", 
																	new Object[] {new Date(System.currentTimeMillis()).toString(), workspaceId});
			} 
		} catch (final Exception e) {
			// Every exception, including those from the user and ZID lookups, is audit-logged with
			// the workspace id and then rethrown unchecked to the caller.
			accountDeletionAuditLogger.logFailure("Reactivation Initiation failed for workspaceId :: " + workspaceId, e);
			throw new RuntimeException(e);
		}
	}
	
}
