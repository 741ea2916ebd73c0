/*
 * Reports that an app is locked while an update runs. It gives an admin a link to the app's page
 * in the admin dashboard's marketplace operations, passed in as the arguments for the admin
 * description message. Its AJAX body pairs the shared locked status with the
 * C6_MANAGED_APP_IN_UPDATE error code.
 */
package com.zoho.creator.live.exception.app;

import com.zoho.creator.live.errorhandler.AjaxErrorHandler;
import com.zoho.creator.live.util.LiveUtil;

import org.json.JSONObject;

public class AppUpdateInProgressException extends AppLockException {

	public AppUpdateInProgressException(String appLinkName, String sharedByUsername, String loginUserName) {
		super(appLinkName, sharedByUsername, loginUserName);
	}

	@Override
	public String[] getErrorDescriptionArgs() {
		Long appId = this.getVariables().getApplication().getAppId();
		
		// With scope name acme and app id 42 this gives the server prefix plus
		// /userhome/acme/admindashboard#/operations/marketplace/app/42. getErrorMessage uses these
		// arguments only for the admin description key.
		String href = LiveUtil.getServerPrefix(getCurrentRequest()) + "/userhome/" + getVariables().getScope().getScopeName() + "/admindashboard#/operations/marketplace/app/" + appId;
		String linkText = "Installed Applications";
		
		return new String[] {
			href, linkText
		};
	}

	@Override
	public JSONObject getErrorJson() {
		JSONObject responseJSON = new JSONObject();
		responseJSON.put("status", AjaxErrorHandler.AjaxErrors.LIVE_APP_LOCKED);
		// The status matches the other lock errors, so this error code is what tells them apart.
		responseJSON.put("error-code", AjaxErrorHandler.ErrorCode.C6_MANAGED_APP_IN_UPDATE);
		responseJSON.put("error-message", this.getErrorMessage());
		return responseJSON;
	}

}
