/*
 * Looks up a user by the emailid request parameter and returns their display name as {"UserName":
 * ...}. When no user matches, the name is an empty string. Any failure becomes a general REST
 * error carrying the exception's message.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.logging.Logger;

import org.json.JSONObject;

public class IAMUserResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(IAMUserResource.class.getName());

	@Override
	public ResourceObject fetch (final ICRESTUri restURI,  String action) throws ICRESTException {
		try {
			String emailId = SecurityUtil.getCurrentRequest().getParameter("emailid");
			CreatorUser user = CreatorIAMUtil.getUserByEmailId(emailId);
			String iamUserName = user != null ? user.getDisplayName() : "";
			JSONObject resultJSONObject = new JSONObject();
			resultJSONObject.put("UserName", iamUserName);
			ResourceObject response = new DefaultResourceObject(resultJSONObject);
			return response;
		}
		catch (Exception e) {

			// The caught exception's message is passed to the client as the custom error message.
			// Nothing is logged on this path.
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage(e.getMessage());
			throw icrestException;
		} 
	}
}
