/*
 * Guards edit-mode Struts2 actions by deciding whether the current user may work on the requested
 * application before the action runs. The checks run in a fixed order. First it reads request
 * attributes set earlier in the chain. Then it resolves the space from sharedBy, rejects closed
 * accounts and applies a feature check. It then sets CSRF values and works out access from the
 * user's role on the application. Refusals forward to the no-access page or redirect, and allowed
 * calls run the action, after which a write may update the application's modification date.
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
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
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

public class ServiceAccessInterceptor implements Interceptor
{
	private static final long 
					serialVersionUID = -5306043435596668321L;
	
	private static final Logger LOGGER = Logger.getLogger(ServiceAccessInterceptor.class.getName());
	
	public void init() {}
	
	/**
	 * Returning null instead of a result code ends the chain without invoking the action. Each
	 * early exit below first forwards or redirects the response, except the disaster exit, which
	 * returns null without writing a response.
	 */
	@SuppressWarnings("unchecked")
	public String intercept(ActionInvocation invocation) throws Exception 
	{
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = ServletActionContext.getResponse();
		
		ActionConfig actionConfig = invocation.getProxy().getConfig();
		Map<String, String> parameters = actionConfig.getParams();
		
		boolean disasterOccured = (boolean)request.getAttribute("disasterOccured");
		boolean isSharedWithEditSupport = (boolean)request.getAttribute("isSharedWithEditSupport");
		
		// After a disaster, only edit-support sharing may go on. Every other request stops here
		// without reaching the action.
		if (disasterOccured && !isSharedWithEditSupport)
		{
			return null;
		}
		
		String loginUser = (String)request.getAttribute("loginUser");
		String loginUserEmail = (String)request.getAttribute("loginUserEmail");
		String appLinkName = parameters.get("appLinkName");
		
		// The appLinkName from the action config wins. The request parameter is read only on a
		// platform server and only when the config value is null or empty.
		appLinkName = StringUtils.isEmpty(appLinkName) 
				&& DataModelConstants.IS_PLATFORM_SERVER 
				? request.getParameter("appLinkName") : appLinkName;
		String sharedBy = (String)request.getAttribute("sharedBy");
		// Missing request attributes fall back to the login user's zuid and email from
		// ZohoCreatorUtil.
		loginUser = loginUser == null ? ZohoCreatorUtil.getLoginUserZuid() : loginUser;
		loginUserEmail = loginUserEmail == null ? ZohoCreatorUtil.getLoginUserEmail() : loginUserEmail;
		// sharedBy is parsed as a long outside any try block, so a non-numeric value throws out of
		// intercept.
		Long zuid = SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(sharedBy));
		CreatorUser user = zuid != null ? CreatorUser.getUserByZuid(zuid) :  null;
		boolean closed = user != null ? user.isClosed() : false;
		// The account counts as closed when either the space's admin user is closed or the space
		// itself is a closed account.
		if (closed || SpaceUtil.isClosedAccount(Long.valueOf(sharedBy)))
		{
			LOGGER.log(Level.SEVERE, "ACCESSING_CLOSED_ACCOUNT :: Zuid - {0}, Spaceid - {1}, Closed - {2}", new Object[]{zuid,sharedBy,closed});
			RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
			disp.forward(request, response);
			return null;
		}
		
		// Failures in this block are only logged, and the request then goes on to the CSRF and
		// access checks.
		try
		{
			if (FeatureUtil.isFeatureEnabled(214))
			{
				response.sendRedirect("/blockedUserPage.jsp");
				return null;
			}
			else
			{
				SpaceUtil.removeMarkedForDeleted(Long.parseLong(sharedBy));
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ZCP] SERVICE ACCESS INTERCEPTOR - ERROR :: ", e);
		}
		// The CSRF parameter name and cookie token are exposed as attributes for later request
		// handling.
		request.setAttribute("CSRF_PARAM", SecurityUtil.getCSRFParamName(request));
		request.setAttribute("CSRF_TOKEN", SecurityUtil.getCSRFCookie(request));
		
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
		
		ZCApplication ZCAPP = zohoCreatorBean.getApplication(appLinkName);
		
		boolean isAllowed = false;
		boolean isOrg = request.getAttribute("isOrg") == null ? false : (boolean) request.getAttribute("isOrg");
		
		// Roles are checked only for org requests with a resolved application. Other requests can
		// pass only through the check after this block.
		if (isOrg && ZCAPP != null)
		{
			ZCResource resource = zohoCreatorBean.getResource(ZCAPP.getApplicationId());
			
			Application_Owner appOwner = resource.getApplicationOwner();
			Long appOwnerId = appOwner != null ? appOwner.getUserId() : null;
			Long loginUserId = zohoCreatorBean.getUserIdForEmailId(loginUserEmail);
			
			// Because && binds tighter than ||, access is granted in three cases. The first is the
			// edit-support email on a resource with edit access enabled. The second is the active
			// application owner. The third is an active app user who is an administrator or a
			// developer.
			isAllowed = loginUserEmail.equals(Roles.EDIT_SUPPORT) && resource.isEditAccessEnabled()
						|| appOwnerId != null && appOwnerId.equals(loginUserId) && zohoCreatorBean.isUserActive(loginUserEmail)
						|| zohoCreatorBean.isUserActive(loginUserEmail) && resource.isAppUser(loginUserId)
							&& (resource.isAdministrator(loginUserId) || resource.isDeveloper(loginUserId));
			
			// Even an allowed user is refused unless AuthUtil confirms the application is
			// accessible to the login email. This check is skipped when loginUser or sharedBy
			// equals -100.
			if ( !loginUser.equals(String.valueOf(-100L)) && !sharedBy.equals(String.valueOf(-100L)) && isAllowed && ZCAPP != null)
			{
				if ( !AuthUtil.isAppAccessibleForLoginEmail(ZCAPP.getApplicationId()) )
				{
					RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
					disp.forward(request, response);
					return null;
				}
			}
		}
		
		// When not yet allowed, the public user is let through only for a URI containing showLogo.
		isAllowed = isAllowed ? isAllowed :  loginUserEmail.equals(Roles.PUBLIC) && request.getRequestURI().contains("showLogo");
		
		if (!isAllowed)
		{
			RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
			disp.forward(request, response);
			return null;
		}
		
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] ServiceAccessInterceptor loginUser {0} sharedBy {1}", new Object[]{loginUser,sharedBy});
		
		// Runs the rest of the chain and the action itself; its result code is returned unchanged.
		String result = invocation.invoke();
		
		// When AppScriptUtil.writeOpertaion reports true after the action ran, the application's
		// WebApplication row gets MODIFICATION_DATE set to now, through the persistence for
		// sharedBy.
		if (AppScriptUtil.writeOpertaion.get())
		{
			UpdateQuery updateQuery =  new UpdateQueryImpl("WebApplication");
			Criteria criteria = new Criteria(new Column("WebApplication", "APPLICATION_ID"), ZCAPP.getApplicationId(), 0);
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("MODIFICATION_DATE", new Timestamp(System.currentTimeMillis()));
			ZohoCreatorUtil.getPersistenceLite(sharedBy).update(updateQuery);
		}
		
		return result;
	}
	
	public void destroy() {}
}
