/*
 * Guards the backup app-name check in edit mode. The check applies to requests whose URI ends in
 * backup/checkAppName and whose logged-in user has no ZuidVsPlanNew entry. For those, it reads the
 * permission named in the action's config and tests it against the user's account permission bits
 * or app ownership. A failed test forwards to the edit-mode no-access page and stops the chain.
 * Every other request goes on to the action, including one with no permission configured.
 */
package com.zoho.creator.edit.interceptor;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.edit.util.AdminPermission;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class AdminAccessInterceptor implements Interceptor {

	private static final long serialVersionUID = -2879111568504009096L;
	public AdminAccessInterceptor(){}

	public void destroy() {
	}

	public void init() {
	}

	public String intercept(ActionInvocation invocation) throws Exception {

		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = ServletActionContext.getResponse();
		String requestURI = request.getRequestURI();
		// The permission name comes from the action's config params, not from the request, so each
		// mapped action fixes which check applies.
		String appPermission = (String) invocation.getProxy().getConfig().getParams().get("permission");
		AdminPermission adminPermission = AdminPermission.getApplicationPermission(appPermission);
		if(requestURI.endsWith("backup/checkAppName")) {
			Long loginUserZuid = CreatorIAMUtil.getCurrentZuid();
			ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(loginUserZuid);
			// Checks run only when no plan entry is present for the user; with one present the
			// request passes unchecked.
			if(!zuidVsPlanNew.isPresent()) {
				MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
				ZCAccountUsers zcAccUser = ZCAccountUsers.getInstance();
				if(adminPermission != null) {
					switch (adminPermission) {
						case CREATEAPP:
							int permission = zcAccUser.getUserPermissions(loginUserZuid);
							int mask = 1;
							// Only the lowest bit of the permission value is tested: for example 6
							// (binary 110) fails and goes to the error page, while 7 passes.
							if((permission & mask) == 0) {
								dispatchToErrorPage(request,response);
								return null;
							}
							break;
						case DELETEAPP:
							Long loginUserId = zcAccUser.getUserIdFromZuid(loginUserZuid);
							// The applicationId request parameter is parsed as a long, and the app
							// owner's user id is compared with the caller's user id looked up from
							// the same zuid.
							Long applicationId = Long.parseLong(request.getParameter("applicationId"));
							ZCAppResource resource = mmbi.getResource(applicationId);
							Long appUserId = resource.getApplicationOwner().getUserId();
							if(!appUserId.equals(loginUserId)) {
								dispatchToErrorPage(request,response);
								return null;
							}
							break;
						case DUPLICATEAPP:
							permission = zcAccUser.getUserPermissions(loginUserZuid);
							mask = 1;
							loginUserId = zcAccUser.getUserIdFromZuid(loginUserZuid);
							applicationId = Long.parseLong(request.getParameter("applicationId"));
							resource = mmbi.getResource(applicationId);
							appUserId = resource.getApplicationOwner().getUserId();
							// Duplication needs both conditions: the caller owns the app and has
							// the lowest permission bit set; failing either one denies access.
							if(!appUserId.equals(loginUserId) || (permission & mask) == 0) {
								dispatchToErrorPage(request,response);
								return null;
							}
							break;
					}

				}
			}
		}

			return invocation.invoke();
		}
	/**
	 * Forwards through the servlet context's dispatcher to the no-access page; callers return null
	 * afterwards so the action itself never runs.
	 */
	private void dispatchToErrorPage(HttpServletRequest request,HttpServletResponse response)
		throws  ServletException, IOException {
		RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
		disp.forward(request, response);
	}

}
