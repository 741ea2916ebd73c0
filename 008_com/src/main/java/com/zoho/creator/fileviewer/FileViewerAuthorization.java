/*
 * Answers preview-authorization requests with JSON. authorizePreview decodes the request's custom
 * parameters and resolves a scope id, either given directly or looked up from a screen name. When
 * it finds one, it hands over to authorizePreviewDetails, which gets the verdict from
 * FileViewerUtil.isAuthorized and checks whether the server name is a creator domain or a trusted
 * portal domain. The fields IsAuthorized, IsValidDomain, Owner and DisableXFrameOptions are then
 * printed to the response. getKMSToken separately returns a configured token as JSON.
 */
package com.zoho.creator.fileviewer;

import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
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
		JSONObject paramsObj = FileViewerUtil.getCustomParams(request);
		String scopeId = "";
		// A supplied scopeId wins over scopename. An id looked up from the screen name is written
		// back into paramsObj, so authorizePreviewDetails works with the same value.
		if(paramsObj.has("scopeId"))
		{
			scopeId = paramsObj.getString("scopeId");
		}
		else if(paramsObj.has("scopename"))
		{
			scopeId = SpaceUtil.getZidFromScreenName(paramsObj.getString("scopename")).toString();
			paramsObj.put("scopeId", scopeId);
		}
		LOGGER.log(Level.FINEST, "Authorize preview code has been reached. ScopeId : {0}.", new Object[] { scopeId });
		JSONObject responseObj = new JSONObject();
		// With neither key present, scopeId stays empty and the request is reported as not
		// authorized without any further checks; IsValidDomain and Owner are then absent from the
		// response.
		if (!StringUtils.isEmpty(scopeId))
		{
			// fileId comes from the plain request parameter, not the encoded ones, and overwrites
			// any fileId they carried.
			paramsObj.put("fileId", request.getParameter("fileId"));
			responseObj.put("Owner", SpaceUtil.zfsToConnect(scopeId));
			authorizePreviewDetails(request, responseObj, paramsObj);
		}
		else
		{
			responseObj.put("IsAuthorized", false);
		}
		CreatorUser curUser = CreatorIAMUtil.getCurrentUser();
		// DisableXFrameOptions is true when there is no current user or when the user's zuid is
		// -100.
		responseObj.put("DisableXFrameOptions", ((curUser == null) ? true: curUser.getZuid() == -100));

		response.setContentType("application/json");
		response.getWriter().print(responseObj);
		// Denied results are logged at SEVERE; granted ones only at FINEST.
		if (responseObj.has("IsAuthorized") && responseObj.getBoolean("IsAuthorized") == true)
		{
			LOGGER.log(Level.FINEST, "Preview Auth Response JSON is {0}",new Object[] { responseObj });
		}
		else
		{
			LOGGER.log(Level.SEVERE, "Preview Auth Response JSON is {0}",new Object[] { responseObj });
		}
		LOGGER.log(Level.FINEST, "Time taken for Authorization {0}",(System.currentTimeMillis() - start));
	}

	/**
	 * Fills responseObj in place and does not throw. Any failure, including a missing appLinkName
	 * in paramsObj, is logged and becomes IsAuthorized false, even after true was already put.
	 * Because isAuthorized runs first, paramsObj carries loginZuid and loginuserid by the time a
	 * denial is logged.
	 */
	public static void authorizePreviewDetails(HttpServletRequest request, JSONObject responseObj, JSONObject paramsObj)
	{
		try {
			boolean isAuthorized = FileViewerUtil.isAuthorized(request, paramsObj, true);
			if(isAuthorized == false)
			{
				LOGGER.log(Level.SEVERE, "Not authorized to view the preview for loginZuid - {0} and loginuserid - {1}.",new Object[] { paramsObj.get("loginZuid"),paramsObj.get("loginuserid") });
			}
			responseObj.put("IsAuthorized", isAuthorized);

			// Domain trust is computed separately from the authorization verdict, so a response
			// can be authorized yet carry IsValidDomain false.
			boolean isTrustedDomain = (DomainUtil.isCreatorDomain(request.getServerName()) || ClientPortalUtil.isTrustedPortalDomain(request.getServerName(),paramsObj.getString("appLinkName")));
			if(isTrustedDomain == false)
			{
				LOGGER.log(Level.SEVERE, "Not a trusted domainName : {0}",new Object[] { request.getServerName() });
			}
			responseObj.put("IsValidDomain", isTrustedDomain);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception while authorizing for preview", e);
			try {
				responseObj.put("IsAuthorized", false);
			} catch (JSONException excep) {
				LOGGER.log(Level.SEVERE, "Exception while assigning in jsonObject", excep);
			}
		}
	}
	
	/**
	 * Writes the constant FileViewerConstants.zFS_KMS_TOKEN under kms_token as a JSON response.
	 */
	public void getKMSToken() throws IOException {
		LOGGER.log(Level.INFO, "Reached method to get KMSToken");
		JSONObject responseObj = new JSONObject();
		responseObj.put("kms_token",FileViewerConstants.zFS_KMS_TOKEN);
		response.setContentType("application/json");
		response.getWriter().print(responseObj);
	}
}
