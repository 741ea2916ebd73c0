/*
 * Builds the error for an app whose environment is in maintenance mode and marks it user-specific.
 * The constructor tags the current request with status code 455 and sets an Isadmin response
 * header from getUserRole. The description argument is a link to the environments section of the
 * scope's admin dashboard.
 */
package com.zoho.creator.live.exception.app;

import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.exception.general.AppException;
import com.zoho.creator.live.util.LiveUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class AppInMaintenanceModeException extends AppException{

	public AppInMaintenanceModeException(String appLinkName, String sharedByUsername, String loginUserName) {
		super(appLinkName, sharedByUsername, loginUserName);
		super.setUserSpecific(true);
		
		HttpServletRequest req = ServletActionContext.getRequest();
		HttpServletResponse res = ServletActionContext.getResponse();
		req.setAttribute("errorStatusCode", 455);
		// The header is "true" only for role 2; role 4 and the fallback 0 both give "false".
		res.setHeader("Isadmin", "" + "2".equals("" + getUserRole()));
	}
	
	@Override
	public Integer getUserRole() {
		try {
			if(getVariables().isDeveloper() || getVariables().isAdministrator() || getVariables().isAdmin()){
				return Integer.parseInt("2");
			}
			else{
				return Integer.parseInt("4");
			}
		} catch (Exception e) {
			// Any failure while reading the variables yields 0 rather than propagating out of the
			// getter.
			return 0;
		}
	}

	@Override
	public ErrorUtil.ErrorTemplate getErrorTemplate() {
		return ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_NOESCAPE;
	}
	
	@Override
	public String[] getErrorDescriptionArgs() {
		return new String[]{LiveUtil.getServerPrefix(getCurrentRequest())+"/userhome/"+getVariables().getScope().getScopeName()+"/admindashboard#/environments"};
	}
	
	@Override
	public String getImageClass() {
		return "zc-environment-maintenance-mode";
	}
	
}
