/*
 * Declares read access to an account's custom APIs. It covers listing them, resolving a link name
 * to an id, fetching each API's request, body, authorization, private authentication, function,
 * workflow, response and custom response codes by API id, and checking per-user authorization.
 */
package com.zoho.creator.metaobject.account.customapi;

import com.zoho.creator.entitymodel.appcreator.Custom_Api;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Authorization;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Custom_Response_Codes;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Function;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Private_Authentication;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Request;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Request_Body;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Response;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;

import java.util.Iterator;

public interface AccountCustomApiMeta {
	Iterator<Custom_Api> getCustomApiEntities();
	Long getCustomApiIdFromLinkName(String apiLinkName);
	Custom_Api getCustomApiEntity(Long apiId);
	Custom_Api_Request getCustomApiRequest(Long apiId);
	Custom_Api_Request_Body getCustomApiRequestBody(Long apiId);
	Custom_Api_Authorization getCustomApiAuthorization(Long apiId);
	boolean isApiAuthorizedForUser(Long apiId, Long userId);
	Custom_Api_Private_Authentication getCustomApiPrivateAuthentication(Long apiId);
	Custom_Api_Function getCustomApiFunction(Long apiId);
	Custom_Workflow getCustomWorkflow(Long apiId);
	Custom_Api_Response getCustomApiResponse(Long apiId);
	/**
	 * Overloaded: the one-argument form returns all response codes of an API, and the two-argument
	 * form returns one code by API id and code number.
	 */
	Iterator<Custom_Api_Custom_Response_Codes> getCustomApiCustomResponseCodes(Long apiId);
	Custom_Api_Custom_Response_Codes getCustomApiCustomResponseCodes(Long apiId, Integer customResponseCode);
}
