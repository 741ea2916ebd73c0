/*
 * Creates an organization for the signed-in user through a signup service chosen by the caller's
 * agent type, and answers with code 3000 and the organization name. Only add does any work; every
 * other verb returns null.
 */
package com.zoho.creator.zcapi.v2;

import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.signup.implementation.OtherServiceSignupImpl;
import com.zoho.creator.signup.interfaces.OtherServiceSignupBean;
import com.zoho.creator.signup.util.Service;
import com.zoho.creator.signup.util.SignupInfo;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import org.json.JSONObject;

public class CreateOrgApi extends ApiExecutor {

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		// This check comes before the switch because switching on a null String throws
		// NullPointerException.
		if(getAgentType() == null) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_AGENT_TYPE_PASSED);
		}
		Service service = null;
		boolean isC6Signup = false;
		// Exactly two agent types are accepted, only the second marks the signup as a C6 signup,
		// and any other value is rejected with the same error as a missing type.
		switch (getAgentType()) {
			case "ZohoConnect":
				service = Service.CONNECT;
				break;
			case "SDPOD":
				service = Service.SDPOD;
				isC6Signup = true;
				break;
			default:
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_AGENT_TYPE_PASSED);
		}
		
		// The request body must be a JSON object holding organization_name and a numeric zaaid; a
		// missing key makes getString or getLong throw.
		JSONObject requestJson = (JSONObject) reqProcessor.getData();
		SignupInfo signupInfo = new SignupInfo(service);
		// The admin email is the signed-in user's primary email, not a value taken from the
		// request.
		signupInfo.setAdminEmail(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
		signupInfo.setOrganizationName(requestJson.getString("organization_name"));
		signupInfo.setC6Signup(isC6Signup);
		
		OtherServiceSignupBean osbean = new OtherServiceSignupImpl();
		// zaaid is read as a long and passed on as its decimal string, so a non-numeric value
		// fails here before doSignup is called.
		osbean.doSignup(signupInfo,""+requestJson.getLong("zaaid"));
		
		JSONObject orgDetails = new JSONObject();
		orgDetails.put("organization_name", signupInfo.getOrganizationName());
		
		JSONObject responseJson = new JSONObject();
		responseJson.put("code", 3000);
		responseJson.put("status", "success");
		responseJson.put("organization_details", orgDetails);
		
		return responseJson;
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}

}
