/*
 * Interceptor that stops requests for blocked or closed accounts before the action runs. Actions
 * configured with skipFilter true pass straight through. For a request with a scope id, feature
 * 214 on the scope's bean redirects to the blocked-user page. Next, a closed admin user or a
 * closed space forwards to the no-access error page. Requests that pass call
 * removeMarkedForDeleted for the scope and continue, and requests with no scope id continue
 * unchecked.
 */
package com.zoho.creator.live.interceptor;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.config.entities.ActionConfig;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.errorhandler.ErrorUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class AccountStatus implements Interceptor {

	@Override
	public void destroy() {
	}

	@Override
	public void init() {
	}
	
	private static final Logger LOGGER = Logger.getLogger(AccountStatus.class.getName());

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = ServletActionContext.getResponse();

		ActionConfig actionConfig = invocation.getProxy().getConfig();
		boolean skipFilter = false;
		// A missing param, or any value other than "true" (case ignored), leaves the filter on.
		if (actionConfig.getParams().get("skipFilter") != null) {
			skipFilter = Boolean.parseBoolean(actionConfig.getParams().get("skipFilter"));
		}

		if(skipFilter) {
			return invocation.invoke();
		}
		
		Long scopeId = ((Variables) AuthUtil.variables.get()).getScope().getScopeId();
		
		if(scopeId!=null){
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", scopeId.toString());
			if(zohoCreatorBean.getIsFeatureEnabled(214)) {
				response.sendRedirect((request.getScheme()) + "://" + request.getServerName() + "/blockedUserPage.jsp");
				return null;
			}
			
			// No admin ZUID, or no user for it, counts as not closed here; the space-level check
			// below can still block the request.
			Long zuid=SpaceUtil.getAdminZuidForSpaceId(scopeId);
			CreatorUser user = zuid!=null?CreatorUser.getUserByZuid(zuid):null;
			boolean closed = user!=null?user.isClosed():false;
			
			// Either signal alone is enough: a closed admin user or a space that SpaceUtil reports
			// as closed.
			if(closed || SpaceUtil.isClosedAccount(scopeId)){
				LOGGER.log(Level.SEVERE, "ACCESSING_CLOSED_ACCOUNT :: Zuid - {0}, Spaceid - {1}, Closed - {2}", new Object[]{zuid,scopeId,closed});
				
				// Forwarding keeps the original URL in the browser, unlike the blocked-user
				// redirect above.
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(ErrorUtil.ErrorPage.EDITMODE_NO_ACCESS_ERROR_PAGE.getFilePath());
				disp.forward(request, response);
				return null;
			}
			SpaceUtil.removeMarkedForDeleted(scopeId);
		}
		
		return invocation.invoke();
	}

}
