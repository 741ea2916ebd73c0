/*
 * Signals that an app has been blocked and shapes the error shown to the viewer, always marked
 * user-specific. Whether the viewer is a developer or administrator decides both the role value
 * reported and the description arguments.
 */
package com.zoho.creator.live.exception.app;

import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.exception.general.AppException;
import com.zoho.creator.live.util.LiveUtil;

public class DeveloperBlockedAppException extends AppException {
	
	/**
	 * Field initializers run after the superclass constructor returns, so this role check is made
	 * once per instance, as it is built.
	 */
	private boolean isAdmin = getVariables().isDeveloper() || getVariables().isAdministrator() || getVariables().isAdmin();
	private String expiredDate = "";
	private String developerEmail = "";
	public DeveloperBlockedAppException(String appLinkName, String sharedByUsername, String loginUsername) {
		super(appLinkName,sharedByUsername,loginUsername);
		super.setUserSpecific(true);
	}
	
	public DeveloperBlockedAppException(String appLinkName, String sharedByUsername, String loginUsername, String expiredDate, String developerEmail) {
		super(appLinkName,sharedByUsername,loginUsername);
		super.setUserSpecific(true);
		this.expiredDate = expiredDate;
		this.developerEmail = developerEmail;
	}
	
	@Override
	public Integer getUserRole(){
		try{
			if(isAdmin)
				return Integer.parseInt("2");
			else
				return Integer.parseInt("4");
		}
		catch(Exception e){
			
		}
		return 0;
	}

	@Override
	public String[] getErrorDescriptionArgs() {
		// Administrators get four arguments: app name, expiry date, a backup operations link under
		// the scope's admin dashboard, and developer email. Others get only the app name. Date and
		// email stay empty unless the five-argument constructor was used.
		if(isAdmin)
    		return new String[] {appLinkName,expiredDate,LiveUtil.getServerPrefix(getCurrentRequest())+"/userhome/"+getVariables().getScope().getScopeName()+"/admindashboard#/operations/backup",developerEmail};
    	else
    		return new String[] {appLinkName};
	}

	@Override
	public String getImageClass() {
		return "fa-ban";
	}

	@Override
	public ErrorUtil.ErrorTemplate getErrorTemplate() {
		return ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_NOESCAPE;
	}
}
