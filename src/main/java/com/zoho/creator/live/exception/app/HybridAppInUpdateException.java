/*
 * Lock error for an app being updated. It turns off per-user messages, so admins and users all get
 * the generic message keys built from the class name. Its AJAX JSON carries the
 * HYBRID_APP_IN_UPDATE error code.
 */
package com.zoho.creator.live.exception.app;

import com.zoho.creator.live.errorhandler.AjaxErrorHandler;

import org.json.JSONObject;

public class HybridAppInUpdateException extends AppLockException {

	public HybridAppInUpdateException(String appLinkName, String sharedByUsername, String loginUserName) {
		super(appLinkName, sharedByUsername, loginUserName);
		super.setUserSpecific(false);
	}

	@Override
	public JSONObject getErrorJson() {
		JSONObject responseJSON = new JSONObject();
		responseJSON.put("status", AjaxErrorHandler.AjaxErrors.LIVE_APP_LOCKED);
		responseJSON.put("error-code", AjaxErrorHandler.ErrorCode.HYBRID_APP_IN_UPDATE);
		responseJSON.put("error-message", this.getErrorMessage());
		return responseJSON;
	}

}
