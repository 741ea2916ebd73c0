/*
 * Answers file-preview authorization requests with JSON. authorizePreview reads custom params from
 * the request and resolves a scope id, either given directly or looked up from a scope name. When
 * a scope id is found, it adds the owner and calls authorizePreviewDetails to set the
 * authorization and domain flags. It then sets the x-frame flag from the current user and writes
 * the JSON. Both public handlers use the request and response fields inherited from LiveContext.
 */
package com.zoho.creator.fileviewer;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.live.action.LiveContext;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FileViewerAuthorization extends LiveContext {
	
	private static final Logger LOGGER = Logger.getLogger(FileViewerAuthorization.class.getName());
	
	public void authorizePreview() throws Exception {
		
		long start = System.currentTimeMillis();
		
		// A null result is replaced with an empty object, so the has() checks below never see
		// null.
		JSONObject paramsObj = FileViewerUtil.getCustomParams(request);
		if(paramsObj == null) {
			paramsObj = new JSONObject();
		}
		
		String scopeId = ""; //No I18n
		// SCOPEID wins over SCOPENAME. A name is turned into a zid and written back into
		// paramsObj, so the isAuthorized call later gets the resolved id.
		if(paramsObj.has(FileViewerConstants.SCOPEID)) {
			scopeId = paramsObj.getString(FileViewerConstants.SCOPEID);
		}
		else if(paramsObj.has(FileViewerConstants.SCOPENAME)) {
			scopeId = SpaceUtil.getZidFromScreenName(paramsObj.getString(FileViewerConstants.SCOPENAME)).toString();
			paramsObj.put(FileViewerConstants.SCOPEID, scopeId);
		}
		
		LOGGER.log(Level.FINEST, "Authorize preview code has been reached. ScopeId : {0}.", new Object[] {scopeId}); //No I18n
		
		JSONObject responseObj = new JSONObject();
		
		// With no scope id, no owner is added and authorization is false without checking.
		if(! StringUtils.isEmpty(scopeId)) {
			paramsObj.put("fileId", request.getParameter("fileId"));  //No I18n
			responseObj.put(FileViewerConstants.OWNER, SpaceUtil.zfsToConnect(scopeId));
			authorizePreviewDetails(request,responseObj, paramsObj);
		} else {
			responseObj.put(FileViewerConstants.IS_AUTHORIZED, false);
		}
		CreatorUser curUser = CreatorIAMUtil.getCurrentUser();
		// The flag is true both when there is no current user and for the guest id.
		if(curUser != null && curUser.getZUID() != -100) {// guest user 
			responseObj.put(FileViewerConstants.DISABLE_XFRAME_OPTIONS, false);
		}
		else{
			responseObj.put(FileViewerConstants.DISABLE_XFRAME_OPTIONS , true);
		}
		response.setContentType("application/json");
		response.getWriter().print(responseObj);
		
		LOGGER.log(Level.FINEST, "Preview Auth Response JSON is {0}", new Object[] {responseObj});
		
		LOGGER.log(Level.FINEST, "Time taken for Authorization {0}", (System.currentTimeMillis()-start));
	}
	
	/**
	 * Fills IS_AUTHORIZED and IS_VALID_DOMAIN on responseObj rather than returning a value.
	 */
	public static void authorizePreviewDetails(HttpServletRequest request, JSONObject responseObj, JSONObject paramsObj) {
		try {
			boolean isAuthorized = FileViewerUtil.isAuthorized(request, paramsObj, true);
			if (! isAuthorized) {
				LOGGER.log(Level.SEVERE, "Not authorized to view the preview for loginZuid - {0} and loginuserid - {1}.", new Object[] {paramsObj.get("loginZuid"), paramsObj.get("loginuserid")});  //No I18n
			}
			responseObj.put(FileViewerConstants.IS_AUTHORIZED, isAuthorized);
			
			// Because of short-circuiting, appLinkName is read only when the host is not a creator
			// domain. If it is missing there, getString throws and the catch below runs.
			boolean isTrustedDomain  = DomainUtil.isCreatorDomain(request.getServerName()) || ClientPortalUtil.isTrustedPortalDomain(request.getServerName(), paramsObj.getString("appLinkName"));  //No I18n
			if (! isTrustedDomain) {
				LOGGER.log(Level.SEVERE, "Not a trusted domainName : {0}", new Object[] {request.getServerName()});  //No I18n
			}
			responseObj.put(FileViewerConstants.IS_VALID_DOMAIN, isTrustedDomain);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while authorizing for preview", e);  //No I18n
			try { 
				responseObj.put(FileViewerConstants.IS_AUTHORIZED, false);
			}
			catch(JSONException excep) {
				LOGGER.log(Level.SEVERE, "Exception while assigning in jsonObject", excep);  //No I18n
			}
		}
	}

	public void getKMSToken() throws IOException {
		LOGGER.log(Level.INFO,"Reached method to get KMSToken");
		JSONObject responseObj = new JSONObject();
		// Sends the constant under the key kms_token, whatever the request holds.
		responseObj.put("kms_token",FileViewerConstants.zFS_KMS_TOKEN);  // No I18n
		response.setContentType("application/json");
		response.getWriter().print(responseObj);
	}
}
