/*
 * Gates edit-mode Struts actions by reading request attributes set earlier in the chain, checking
 * the account behind the space id, and deciding whether the login user may run the action. Closed
 * accounts and users who fail the role checks are forwarded to the edit-mode no-access page. An
 * enabled feature check redirects to a blocked-user page instead. Allowed requests run the action.
 * If the action flagged a write, the application's MODIFICATION_DATE is then refreshed. Each stop
 * path returns null after forwarding or redirecting, so the action is never invoked on those
 * paths.
 */
package com.zoho.creator.edit.interceptor;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.config.entities.ActionConfig;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.Roles;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.sql.Timestamp;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;

public class ServiceAccessInterceptor implements Interceptor {
	private static final long serialVersionUID = -5306043435596668321L;
	private static final Logger LOGGER = Logger.getLogger(ServiceAccessInterceptor.class.getName());

	public void init() {

	}

	public void destroy() {

	}

	public String intercept(ActionInvocation invocation) throws Exception {

		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = ServletActionContext.getResponse();

		ActionConfig actionConfig = invocation.getProxy().getConfig();
		Map<String, String> parameters = actionConfig.getParams();

		// These attributes must already be on the request, because the casts and unboxing need
		// Boolean values.
		boolean disasterOccured = ((Boolean) request.getAttribute("disasterOccured")).booleanValue();
		boolean isSharedWithEditSupport = ((Boolean) request.getAttribute("isSharedWithEditSupport")).booleanValue();
		// During a disaster, only requests shared with edit support go on. Others return null
		// without running the action or writing a response.
		if (disasterOccured) {
			if (!isSharedWithEditSupport) {
				return null;
			}
		}

		String loginUser = (String) request.getAttribute("loginUser");
		String loginUserEmail = (String) request.getAttribute("loginUserEmail");
		String appLinkName = (String) parameters.get("appLinkName");
		// On the platform server, an empty or absent appLinkName in the action config falls back
		// to the request parameter of the same name.
		appLinkName = StringUtils.isEmpty(appLinkName) && DataModelConstants.IS_PLATFORM_SERVER
				? request.getParameter("appLinkName")
				: appLinkName;

		String sharedBy = (String) request.getAttribute("sharedBy");
		// Values missing from the request attributes are taken from ZohoCreatorUtil.
		loginUser = loginUser == null ? ZohoCreatorUtil.getLoginUserZuid() : loginUser;
		loginUserEmail = loginUserEmail == null ? ZohoCreatorUtil.getLoginUserEmail() : loginUserEmail;

		/**
		 * Checking for closed account
		 */
		Long zuid = SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(sharedBy));
		// The user is looked up only when the space has an admin zuid, so closed stays false when
		// there is none.
		CreatorUser user = zuid != null ? CreatorUser.getUserByZuid(zuid) : null;
		boolean closed = user != null ? user.isClosed() : false;
		// Either the admin user's own closed flag or the space-level check is enough to block the
		// request.
		if (closed || SpaceUtil.isClosedAccount(Long.valueOf(sharedBy))) {
			LOGGER.log(Level.SEVERE, "ACCESSING_CLOSED_ACCOUNT :: Zuid - {0}, Spaceid - {1}, Closed - {2}",
					new Object[] { zuid, sharedBy, closed });
			RequestDispatcher disp = request.getSession().getServletContext()
					.getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
			disp.forward(request, response);
			return null;
		}

		/**
		 * Checking for Blocked Users
		 */
		try {
			// When the feature check passes, the request is redirected and stops here. Exceptions
			// from these calls are only logged, so the request continues to the access checks.
			if (FeatureUtil.isFeatureEnabled(214)) {
				response.sendRedirect("/blockedUserPage.jsp");
				return null;
			}
			SpaceUtil.removeMarkedForDeleted(Long.parseLong(sharedBy));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] SERVICE ACCESS INTERCEPTOR - ERROR :: ", e);
		}

		/*
		 * Exposing the CSRF param name and the CSRF cookie value to the request
		 */
		request.setAttribute("CSRF_PARAM", SecurityUtil.getCSRFParamName(request));
		// The CSRF parameter name and cookie value are exposed for the views rendered later.
		request.setAttribute("CSRF_TOKEN", SecurityUtil.getCSRFCookie(request));

		// The bean is looked up per sharedBy space, and the application by link name. ZCAPP is
		// null when no application matches.
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
		ZCApplication ZCAPP = zohoCreatorBean.getApplication(appLinkName);

		boolean isAllowed = false;
		// isOrg defaults to false when the attribute is absent.
		boolean isOrg = request.getAttribute("isOrg") == null ? false
				: ((Boolean) request.getAttribute("isOrg")).booleanValue();
		// The role checks run only for org requests whose application is found. Otherwise isAllowed
		// stays false unless the public showLogo case applies.
		if (isOrg && ZCAPP != null) {
			ZCAppResource resource = zohoCreatorBean.getResource(ZCAPP.getApplicationId());
			Application_Owner appOwner = resource.getApplicationOwner();
			Long appOwnerId = (appOwner != null) ? appOwner.getUserId() : null;
			Long loginUserId = zohoCreatorBean.getUserIdForEmailId(loginUserEmail);

			// Access is granted by any one of three routes. The edit-support email is allowed when
			// edit access is enabled. The application owner is allowed if still active. An active
			// app user is allowed when that user is an administrator or developer.
			isAllowed = (loginUserEmail.equals(Roles.EDIT_SUPPORT) && resource.isEditAccessEnabled())
					|| (appOwnerId != null && appOwnerId.equals(loginUserId)
							&& zohoCreatorBean.isUserActive(loginUserEmail))
					|| (zohoCreatorBean.isUserActive(loginUserEmail) && resource.isAppUser(loginUserId)
							&& (resource.isAdministrator(loginUserId) || resource.isDeveloper(loginUserId)));

			// When neither id is -100 and the role check passed, access by login email must also
			// pass. Otherwise the request is forwarded to the no-access page.
			if (!loginUser.equals(String.valueOf(-100L)) && !sharedBy.equals(String.valueOf(-100L)) && isAllowed
					&& ZCAPP != null) {
				if (!AuthUtil.isAppAccessibleForLoginEmail(ZCAPP.getApplicationId())) {
					RequestDispatcher disp = request.getSession().getServletContext()
							.getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
					disp.forward(request, response);
					return null;
				}
			}
		}

		// A request not already allowed can still pass when the email is the public role and the
		// URI contains showLogo.
		isAllowed = isAllowed ? isAllowed
				: (loginUserEmail.equals(Roles.PUBLIC) && request.getRequestURI().contains("showLogo"));
		if (isAllowed) {
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] ServiceAccessInterceptor loginUser {0} sharedBy {1}", new Object[] { loginUser, sharedBy });
			// The rest of the chain and the action run here, and their result is returned
			// unchanged.
			String result = invocation.invoke();

			// The thread-local writeOpertaion flag reports whether the action wrote data. When it
			// is true, the WebApplication row matching this application id gets the current time
			// as its MODIFICATION_DATE.
			if ((Boolean) AppScriptUtil.writeOpertaion.get()) {
				UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");

				Criteria criteria = new Criteria(new Column("WebApplication", "APPLICATION_ID"),
						ZCAPP.getApplicationId(), 0);
				updateQuery.setCriteria(criteria);
				updateQuery.setUpdateColumn("MODIFICATION_DATE", new Timestamp(System.currentTimeMillis()));

				ZohoCreatorUtil.getPersistenceLite(sharedBy).update(updateQuery);
			}
			return result;
		}

		// Requests that match no allowed route end on the edit-mode no-access page.
		RequestDispatcher disp = request.getSession().getServletContext()
				.getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
		disp.forward(request, response);
		return null;

	}
}
