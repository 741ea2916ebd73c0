/*
 * Reports an app in maintenance mode. Building it marks the exception user specific and, through
 * the Struts action context, tags the current request with an errorStatusCode of 455 and the
 * response with an Isadmin header. The error description links to the environments section of the
 * scope's admin dashboard.
 */
package com.zoho.creator.live.exception.app;

import com.zoho.creator.live.errorhandler.ErrorUtil.ErrorTemplate;
import com.zoho.creator.live.exception.general.AppException;
import com.zoho.creator.live.util.LiveUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class AppInMaintenanceModeException extends AppException{

	public AppInMaintenanceModeException (String appLinkName, String sharedByUsername, String loginUserName ) {
		super(appLinkName,sharedByUsername, loginUserName );
		super.setUserSpecific(true);
		HttpServletRequest req = ServletActionContext.getRequest();
		HttpServletResponse res = ServletActionContext.getResponse();
		req.setAttribute("errorStatusCode" , 455);
		// The overridden getUserRole runs here. A role of 2 gives the header "true", while 4, or 0
		// when the Variables lookup throws, gives "false".
		res.setHeader("Isadmin", "2".equals( this.getUserRole()+"" ) +"");

	}
	public Integer getUserRole(){
		try{
			// 2 for developers and administrators, 4 for other users
			if(getVariables().isDeveloper() || getVariables().isAdministrator() || getVariables().isAdmin()){
				return Integer.parseInt("2");
			}else{
				return Integer.parseInt("4");
			}
		}catch(Exception e){
			return 0 ;
		}
	}
	
	@Override
	public ErrorTemplate getErrorTemplate() {
		return ErrorTemplate.TEMPLATE_TYPE_NOESCAPE;
	}
	
	
	@Override
	public String[] getErrorDescriptionArgs() {
		return new String[] {LiveUtil.getServerPrefix(getCurrentRequest()) +"/userhome/"+ getVariables().getScope().getScopeName()+"/admindashboard#/environments"};
	}
	
	@Override
	public String getImageClass() {
		return "zc-environment-maintenance-mode";
	}
}
