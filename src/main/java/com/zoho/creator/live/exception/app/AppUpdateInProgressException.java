/*
 * Reports that an installed application is locked while it is being updated. The exception
 * supplies a link to the update page, whose target depends on the account type, and builds the
 * JSON body that the inherited handleAjaxError sends with status 423.
 */
package com.zoho.creator.live.exception.app;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.live.errorhandler.AjaxErrorHandler;

import org.json.JSONObject;

public class AppUpdateInProgressException extends AppLockException {
	public AppUpdateInProgressException(String appLinkName,String sharedByUsername,String loginUserName) {
		super(appLinkName, sharedByUsername, loginUserName);
	}

	@Override
	public String[] getErrorDescriptionArgs() {
		String linkText = "Application Setup";	// NO I18N
		String externalLinkUrl;
		Long appId = getVariables().getApplication().getAppId();
		Long spaceId = getVariables().getScope().getScopeId(); 
		// On accounts where isC6Account is true, the link points to the space-scoped
		// installed-apps page and its text changes; otherwise only the app id builds the URL.
		if (SpaceUtil.isC6Account()) {
			linkText = "Installed Applications";		// NO I18N
			externalLinkUrl = DevZoneWebAppUtil.getInstalledAppUpdatePageURI(spaceId, appId);
		}
		else {
			externalLinkUrl = DeveloperUtil.getInstalledAppUpdatePageURI(appId);
		}
		// URL first, then link text; these become the arguments of the ".admin_desc" message.
		return new String[] {externalLinkUrl, linkText};
	}
	
	@Override
	public JSONObject getErrorJson() {
		JSONObject responseJSON = new JSONObject();
		responseJSON.put("status",AjaxErrorHandler.AjaxErrors.LIVE_APP_LOCKED);
		responseJSON.put("error-code", AjaxErrorHandler.ErrorCode.C6_MANAGED_APP_IN_UPDATE);
		// Reuses the inherited getErrorMessage, so the message in the JSON matches the admin or
		// user text of the error page.
		responseJSON.put("error-message", this.getErrorMessage());
		return responseJSON;
	}
	
}
