/*
 * Logs user access for the owning scope before letting the action run. When `AuthUtil`
 * thread-local variables are set, the scope id is taken from them; otherwise it is parsed from the
 * `sharedBy` request attribute. If that attribute is absent, null is logged.
 */
package com.zoho.creator.edit.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class UserTrackerInterceptor implements Interceptor {

	private static final long serialVersionUID = 1L;

	@Override
	public void destroy() {
	}

	@Override
	public void init() {
	}

	@Override
	public String intercept(ActionInvocation actionInvocation) throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		ServletActionContext.getResponse();

		boolean isNewLive = AuthUtil.variables.get() != null;
		Long zid=null;
		if (!isNewLive) {
			String sharedBy = (String)request.getAttribute("sharedBy");
			if(sharedBy!=null){
				zid=Long.parseLong(sharedBy);
			}
		} else {
			zid=((Variables) AuthUtil.variables.get()).getScope().getScopeId();
		}
		
		ShareSettingsUtil.logUserAccessDetails(zid);
		return actionInvocation.invoke();
	}

}
