package com.zoho.creator.authz.filter;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.live.errorhandler.ErrorUtil;

import java.io.IOException;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet filter to block access to the closed account,
 * this will come under inaccessible period according
 * to the account deletion process and the restoring
 * or reactivation of an account during inaccessible
 * period of time will be not possible
 */
public class RestrictIneligibleAccountsFilter implements Filter {

	private static final Logger LOGGER = Logger.getLogger(RestrictIneligibleAccountsFilter.class.getName());

	private static final String BLOCKED_ENTRY_MSG = "[BlockClosedAccountFilter] :: Filter Entry Logging :: workspaceId: {0}";

	private static final String ZC_WORKSPACE_ID = "zc_workspace_id";

	private static final String CLOSED_ACCOUNT_BLOCKED = "closedAccountBlocked";

	private static final String CLOSED_ACCOUNT_BLOCKED_MSG = "[BlockClosedAccountFilter] :: Account is closed. Access blocked for workspaceId: {0}";

	@Override
	public void doFilter(final ServletRequest servletRequest, final ServletResponse servletResponse, final FilterChain filterChain) throws IOException, ServletException {
		final HttpServletRequest request = (HttpServletRequest) servletRequest;
		final HttpServletResponse response = (HttpServletResponse) servletResponse;
		// The attribute is parsed through String.valueOf, so a non-numeric value throws
		// NumberFormatException before the chain runs.
		final Long workspaceId = Objects.nonNull(request.getAttribute(ZC_WORKSPACE_ID)) ? 
				Long.parseLong(String.valueOf(request.getAttribute(ZC_WORKSPACE_ID))) : null;

		if (Objects.isNull(workspaceId)) {
			filterChain.doFilter(servletRequest, servletResponse);
			return;
		}
		LOGGER.log(Level.SEVERE, BLOCKED_ENTRY_MSG, workspaceId);

		// The block decision comes back through the CLOSED_ACCOUNT_BLOCKED request attribute. Once
		// the request has been forwarded to the error page, the chain must not run.
		blockAccessIfClosedAccount(workspaceId, request, response);
		if (Boolean.TRUE.equals(request.getAttribute(CLOSED_ACCOUNT_BLOCKED))) {
			return;
		}

		filterChain.doFilter(servletRequest, servletResponse);
	}

	/**
	 * This method restricts users from logging in to the
	 * account if the account is still under the inaccessible
	 * period and the reactivation of an account is not possible
	 *
	 * @param workspaceId workspace id of the requested workspace
	 * @param request servlet request object
	 * @param response servlet response object
	 * @throws ServletException if fails to forward the request
	 * @throws IOException if fails to forward the request
	 */
	private void blockAccessIfClosedAccount(final Long workspaceId, final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {

		// Access is blocked when either the owner's account or the workspace itself is closed. The
		// owner check runs first.
		if (isWorkspaceOwnerClosed(workspaceId) || SpaceUtil.isClosedAccount(workspaceId)) {
			request.setAttribute(CLOSED_ACCOUNT_BLOCKED, true);
			LOGGER.log(Level.SEVERE, CLOSED_ACCOUNT_BLOCKED_MSG, workspaceId);
			// getSession() creates a session if the request has none.
			final RequestDispatcher dispatcher = request.getSession().getServletContext().
					getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
			dispatcher.forward(request, response);
		}
	}

	/**
	 * This method checks whether the owner of a workspace is closed
	 *
	 * @param workspaceId workspace id of the requested workspace
	 * @return true if the owner is closed else false
	 */
	private boolean isWorkspaceOwnerClosed(final Long workspaceId) {
		try {
			final Long ownerZuid = SpaceUtil.getAdminZuidForSpaceId(workspaceId);
			// A missing owner zuid, or no user found for it, counts as not closed. The decision is
			// then left to SpaceUtil.isClosedAccount.
			if (Objects.isNull(ownerZuid)) {
				return false;
			}

			final CreatorUser creatorUser  = CreatorIAMUtil.getUserByZuid(ownerZuid);
			if(Objects.isNull(creatorUser)) {
				return false;
			}

			return creatorUser.isClosed();
		} catch (final Exception e) {
			// Lookup failures propagate out of doFilter as unchecked exceptions, so the request
			// neither passes through nor reaches the error page.
			throw new RuntimeException(e);
		}
	}

}
