/*
 * Guards edit-mode actions as an XWork interceptor. It reads request attributes set earlier in the
 * chain and stops work against closed accounts or when a feature flag is on. It then decides
 * whether the logged-in user may edit the application named by the action's appLinkName. Allowed
 * requests go on through actionInvocation.invoke(). Denied ones are forwarded to the edit-mode
 * no-access error page and return null, so no action result is produced. After an allowed action
 * that raised a thread-local write flag, the application's MODIFICATION_DATE row in WebApplication
 * is refreshed.
 */
package com.zoho.creator.edit.interceptor;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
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
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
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

public class ServiceAccessInterceptor implements Interceptor{

	private static final long serialVersionUID = -5306043435596668321L;
	private static final Logger LOGGER = Logger.getLogger(ServiceAccessInterceptor.class.getName());
	
	/**
	 * Both lifecycle methods are empty because the interceptor keeps no state between requests.
	 */
	public void destroy() {
	}

	public void init() {
	}

	@SuppressWarnings("unchecked")
	public String intercept(ActionInvocation actionInvocation)
			throws Exception {
		String loginUser;
		String loginUserEmail;

		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = ServletActionContext.getResponse();
		
		ActionConfig actionConfig = actionInvocation.getProxy().getConfig();
		Map<String, String> parameters = actionConfig.getParams();

		// Both flags are read as Boolean request attributes. When a disaster is flagged, only
		// edit-support sharing lets the request continue; otherwise null is returned and the
		// action never runs.
		boolean disasterOccured = (Boolean)request.getAttribute("disasterOccured");
		boolean isSharedWithEditSupport = (Boolean)request.getAttribute("isSharedWithEditSupport");

		if(disasterOccured && !isSharedWithEditSupport){
			return null;
		}

		loginUser = (String) request.getAttribute("loginUser");
		loginUserEmail = (String) request.getAttribute("loginUserEmail");	
		// The link name is read first from the action mapping's static params, not from the
		// request.
		String appLinkName = parameters.get("appLinkName");
		
		// on the platform server the app link name may come as a request parameter
		if(StringUtils.isEmpty(appLinkName) && DataModelConstants.IS_PLATFORM_SERVER) {
			appLinkName = request.getParameter("appLinkName");
		}
		
		String sharedBy = (String) request.getAttribute("sharedBy");


		// Values set upstream as attributes win, and the utility lookups only fill in the ones
		// that are absent.
		loginUser = (loginUser == null ? ZohoCreatorUtil.getLoginUserZuid() : loginUser);
		loginUserEmail = (loginUserEmail == null ? ZohoCreatorUtil.getLoginUserEmail() : loginUserEmail);

		// sharedBy is parsed as a space id. Both the space admin's user account and the space
		// itself are checked, and either being closed forwards to the no-access page.
		Long zuid = SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(sharedBy));
		CreatorUser user = null;
		if(zuid != null) {
			user = CreatorIAMUtil.getUserByZuid(zuid);
		}

		boolean closed = user != null ? user.isClosed() : false;
		if((closed) || (SpaceUtil.isClosedAccount(Long.valueOf(sharedBy)))) {
			LOGGER.log(Level.SEVERE,"ACCESSING_CLOSED_ACCOUNT :: Zuid - {0}, Spaceid - {1}, Closed - {2}",new Object[] {zuid, sharedBy, closed});
			RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
			disp.forward(request, response);
			return null;
		}

		// Failures in the flag check or in clearing the deleted mark are logged and swallowed, so
		// the access checks below still run.
		try {
			if(FeatureUtil.isFeatureEnabled(214)) {	
				response.sendRedirect("/blockedUserPage.jsp");
				return null;
			} else {
				SpaceUtil.removeMarkedForDeleted(Long.parseLong(sharedBy));
			}
		}
		catch(Exception exp) {
			LOGGER.log(Level.SEVERE,"[ZCP] SERVICE ACCESS INTERCEPTOR - ERROR :: ",exp );
		}
		
		// The CSRF parameter name and cookie token are exposed as attributes for the pages
		// rendered later.
		request.setAttribute("CSRF_PARAM",SecurityUtil.getCSRFParamName(request));
		request.setAttribute("CSRF_TOKEN",SecurityUtil.getCSRFCookie(request));

		
		// The bean is looked up per sharing space, so appLinkName is resolved within that space.
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
		ZCApplication ZCAPP = zohoCreatorBean.getApplication(appLinkName);

		boolean isAllowed = false;

		boolean isOrg = request.getAttribute("isOrg") == null ? false :(Boolean) request.getAttribute("isOrg");
		// Only org requests with a resolved application get the per-user checks; every other
		// request starts out denied.
		if(isOrg && ZCAPP != null) {
			ZCAppResource resource = zohoCreatorBean.getResource(ZCAPP.getApplicationId());
			Application_Owner appOwner = resource.getApplicationOwner();
			Long appOwnerId = appOwner!=null ? appOwner.getUserId():null;
			Long loginUserId = zohoCreatorBean.getUserIdForEmailId((String) loginUserEmail);
			
			// Access is granted in three ways: the edit-support login when the resource enables
			// edit access, the active app owner, or an active app user who is an administrator or
			// developer. For example, an active developer who is not the owner passes through the
			// third branch.
			isAllowed = ((loginUserEmail.equals(Roles.EDIT_SUPPORT)) && (resource.isEditAccessEnabled())) || (((appOwnerId != null) && (appOwnerId.equals(loginUserId)) && zohoCreatorBean.isUserActive((String) loginUserEmail)) || ((zohoCreatorBean.isUserActive((String) loginUserEmail)) && (resource.isAppUser(loginUserId)) && (resource.isAdministrator(loginUserId) || resource.isDeveloper(loginUserId))));
			// Even when allowed, the request is sent to the error page if the app is not
			// accessible for the login email, unless the login user or sharedBy equals the -100
			// value.
			if(!loginUser.equals(String.valueOf(-100L)) && (!(sharedBy.equals(String.valueOf(-100L)))) && isAllowed && ZCAPP != null && !AuthUtil.isAppAccessibleForLoginEmail(ZCAPP.getApplicationId())) {
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
				disp.forward(request, response);
				return null;
			}
		}
		
		// Outside the org checks, the public login may still request a URI ending in /showLogo,
		// and a user joining an org is let through.
		isAllowed = isAllowed || (loginUserEmail.equals(Roles.PUBLIC) && request.getRequestURI().endsWith("/showLogo")) || (request.getAttribute("isUserJoiningOrg") != null && ((Boolean) request.getAttribute("isUserJoiningOrg")));
		if (isAllowed) {
			LOGGER.log(Level.SEVERE,"[ZCP][INFO] ServiceAccessInterceptor loginUser {0} sharedBy {1}",new Object[] {loginUser,sharedBy});
			String result = actionInvocation.invoke();
			// refresh the application's modification date after a write operation
			if ((Boolean) AppScriptUtil.writeOpertaion.get()) {
				UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
				Criteria criteria = new Criteria(new Column("WebApplication", "APPLICATION_ID"), ZCAPP.getApplicationId(), 0);
				updateQuery.setCriteria(criteria);
				updateQuery.setUpdateColumn("MODIFICATION_DATE", new Timestamp(System.currentTimeMillis()));
				ZohoCreatorUtil.getPersistenceLite(sharedBy).update(updateQuery);
			}
			return result;
		}

		// Every denied request ends here with a forward and a null result, so the action chain
		// stops.
		RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
		disp.forward(request, response);
		return null;
	}
	
}
