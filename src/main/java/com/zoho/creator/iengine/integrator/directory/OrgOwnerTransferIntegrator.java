/*
 * Checks and then carries out a change of owner for a bundle org whose child service orgs may be
 * flow, creator and analytics. validateProposedOrgOwner sends query parameters and
 * transferOrgOwnership sends a JSON body, both to an endpoint built from the bundle org id.
 * formatResponse parses each reply into responseJson and responseInfo, and judges success by the
 * success code of whichever resource was called. The OrgOwnerTransferInfo given at construction
 * supplies every id and flag, and validation writes per-service error codes back into it.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.directory.DirectoryAPIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.directory.OrgOwnerTransferInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.directory.OrgOwnerTransferAPI;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrgOwnerTransferIntegrator extends ZCRESTIntegrator<OrgOwnerTransferAPI> {

	private static final Logger LOGGER = Logger.getLogger(OrgOwnerTransferIntegrator.class.getName());

	/**
	 * Supplies the inputs for both calls. On a rejected validation it also receives the error
	 * codes.
	 */
	private final OrgOwnerTransferInfo orgOwnerTransferInfo;
	/**
	 * Written by formatResponse and read by both public methods after connectAndExecute returns.
	 */
	private JSONObject responseJson;
	private static final String OWNER = "owner";
	private static final String OWNER_USER_ID = "filter_owner_zuid";
	/**
	 * Used both as the query parameter name for validation and as the org id key inside each
	 * apps_list entry of the transfer body.
	 */
	private static final String ZAAID = "filter_zaaid";
	private static final String APPS_LIST = "apps_list";
	private static final String USER_ID = "user_id";
	private static final String ERROR = "error";
	private static final String COMMA = ",";
	private static final String EMPTY = "";

	public static OrgOwnerTransferIntegrator newInstance(OrgOwnerTransferInfo orgOwnerTransferInfo) {
		return new OrgOwnerTransferIntegrator(orgOwnerTransferInfo);
	}

	private OrgOwnerTransferIntegrator(OrgOwnerTransferInfo orgOwnerTransferInfo) {
		this.orgOwnerTransferInfo = orgOwnerTransferInfo;
	} 

	public boolean validateProposedOrgOwner() throws ResourceException {
		Map<String, String> requestParams = constructRequestParams(orgOwnerTransferInfo);
		setRequestParams(requestParams);
		try {
			LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] - Directory Request Parameters :: {0,e}", requestParams);
			responseInfo = connectAndExecute(OrgOwnerTransferAPI.VALIDATE_ORG_OWNER, OrgOwnerTransferAPI.VALIDATE_ORG_OWNER.get(String.valueOf(orgOwnerTransferInfo.getBundleOrgId())));
			LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] - Directory Response :: {0,e}", responseJson);
			if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				// A FETCH_SUCCESS reply can still reject the owner. In that case it carries an
				// error object keyed by service org id, and those entries are turned into error
				// codes.
				if(!responseJson.has(ERROR)) {	
					return true;
				}
				else {
					orgOwnerTransferInfo.setErrorCodes(constructErrorCodes(orgOwnerTransferInfo, responseJson.getJSONObject(ERROR)));
					return false;
				}
			} 
		} catch (Exception exception) {
			// Any failure inside the call, including JSON lookup errors, is rethrown as a
			// ResourceException that keeps the cause.
			throw new ResourceException(exception.getMessage(), exception);
		}
		// Reached only when the reply status was not the success code. The GENERAL_ERROR code is
		// then thrown outside the try, so it is not wrapped again.
		ResourceException resourceException = new ResourceException();
		resourceException.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
		throw resourceException;

	}

	public boolean transferOrgOwnership() throws ResourceException {
		JSONObject requestPayload = constructRequestPayload(orgOwnerTransferInfo);
		setRequestBody(requestPayload.toString());
		try {
			LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] - Directory Request Payload :: {0,e}", requestPayload);
			responseInfo = connectAndExecute(OrgOwnerTransferAPI.TRANSFER_ORG_OWNERSHIP, OrgOwnerTransferAPI.TRANSFER_ORG_OWNERSHIP.get(String.valueOf(orgOwnerTransferInfo.getBundleOrgId())));
			LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] - Directory Response :: {0,e}", responseJson);
			if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				return true;
			}
		} catch (Exception exception) {
			throw new ResourceException(exception.getMessage(), exception);
		}
		ResourceException resourceException = new ResourceException();
		resourceException.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
		throw resourceException;
	}

	@Override
	public BaseQuery initQuery() {
		return null;
	}

	@Override
	protected void formatResponse(HttpClientResponse httpClientResponse) {
		try {
			responseInfo = new IntegResponseInfo();
			responseJson = new JSONObject(httpClientResponse.getResponse());
			int statusCode = responseJson.getInt(DirectoryAPIConstants.DirectoryAPICommon.STATUS_CODE.getKey());
			// Validation succeeds only on FETCH_SUCCESS and transfer only on PUT_SUCCESS. Any
			// other resource throws an IllegalArgumentException, which the catch below does not
			// handle.
			switch (apiResource) {

			case VALIDATE_ORG_OWNER:
				if (statusCode == DirectoryAPIConstants.StatusCode.FETCH_SUCCESS.getKey()) {
					responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
				}
			break;

			case TRANSFER_ORG_OWNERSHIP:
				if (statusCode == DirectoryAPIConstants.StatusCode.PUT_SUCCESS.getKey()) {
					responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
				}
			break;

			default: throw new IllegalArgumentException("Invalid Api Resource : " + apiResource.name());

			}
			// The status code and raw body are recorded whether or not the call succeeded.
			responseInfo.setStatusCode(statusCode);	
			responseInfo.setData(httpClientResponse.getResponse());
		} catch (HttpClientException exception) {
			LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : formatResponse - exception occurred while formatting response :: {0,e}", exception);
			// HttpClientException is rethrown unchecked because this override has no throws
			// clause.
			throw new RuntimeException(exception);
		}
	}

	private static Map<String, String> constructRequestParams(OrgOwnerTransferInfo orgOwnerTransferInfo) {
		// With proposed user id 42 and flow org "f1" plus creator org "c1", the map is
		// filter_owner_zuid=42 and filter_zaaid=f1,c1.
		return Map.of(
				OWNER_USER_ID, String.valueOf(orgOwnerTransferInfo.getProposedOrgOwnerBundleUserId()),
				ZAAID, getChildAppsServiceOrgIds(orgOwnerTransferInfo)
				);
	}
	
	/**
	 * Ids are appended in the order flow, creator, analytics. A comma is added only when something
	 * precedes, so with only creator "c1" and analytics "a1" the result is "c1,a1". With no
	 * associated service the result is an empty string.
	 */
	private static String getChildAppsServiceOrgIds(OrgOwnerTransferInfo orgOwnerTransferInfo) {
		StringBuilder childAppsServiceOrgIds = new StringBuilder();

		if (orgOwnerTransferInfo.isFlowAssociatedWithBundle()) {
			childAppsServiceOrgIds.append(orgOwnerTransferInfo.getFlowServiceOrgId());
		}
		if (orgOwnerTransferInfo.isCreatorAssociatedWithBundle()) {
			childAppsServiceOrgIds.append((childAppsServiceOrgIds.length() > 0) ? COMMA : EMPTY);
			childAppsServiceOrgIds.append(orgOwnerTransferInfo.getCreatorServiceOrgId());
		}
		if (orgOwnerTransferInfo.isAnalyticsAssociatedWithBundle()) {
			childAppsServiceOrgIds.append((childAppsServiceOrgIds.length() > 0) ? COMMA : EMPTY);
			childAppsServiceOrgIds.append(orgOwnerTransferInfo.getAnalyticsServiceOrgId());
		}
		return childAppsServiceOrgIds.toString();
	}

	/**
	 * Renames error entries from service org ids to the fixed names flow, creator and reports. An
	 * id is skipped if its service is not associated or the errors object lacks it. getJSONArray
	 * throws if an entry is not an array.
	 */
	private static JSONObject constructErrorCodes(OrgOwnerTransferInfo orgOwnerTransferInfo, JSONObject errors) {
		JSONObject errorCodes = new JSONObject();
		if (orgOwnerTransferInfo.isFlowAssociatedWithBundle() && errors.has(orgOwnerTransferInfo.getFlowServiceOrgId())) {
			errorCodes.put("flow", errors.getJSONArray(orgOwnerTransferInfo.getFlowServiceOrgId()));
		}
		if (orgOwnerTransferInfo.isCreatorAssociatedWithBundle() && errors.has(orgOwnerTransferInfo.getCreatorServiceOrgId())) {
			errorCodes.put("creator", errors.getJSONArray(orgOwnerTransferInfo.getCreatorServiceOrgId()));
		}
		if (orgOwnerTransferInfo.isAnalyticsAssociatedWithBundle() && errors.has(orgOwnerTransferInfo.getAnalyticsServiceOrgId())) {
			errorCodes.put("reports", errors.getJSONArray(orgOwnerTransferInfo.getAnalyticsServiceOrgId()));
		}
		
		return errorCodes;
	}

	/**
	 * The proposed user id is repeated in each app entry and at the owner level. With flow org
	 * "f1" and user 42 the result is
	 * {"owner":{"user_id":42,"apps_list":[{"user_id":42,"filter_zaaid":"f1"}]}}. If no service is
	 * associated, apps_list is an empty array.
	 */
	private static JSONObject constructRequestPayload(OrgOwnerTransferInfo orgOwnerTransferInfo) {
		JSONObject orgAsOwner;
		JSONArray appsOrgInfo = new JSONArray();

		if (orgOwnerTransferInfo.isFlowAssociatedWithBundle()) {
			JSONObject flowOrgInfo = new JSONObject();
			flowOrgInfo.put(USER_ID, orgOwnerTransferInfo.getProposedOrgOwnerBundleUserId());
			flowOrgInfo.put(ZAAID, orgOwnerTransferInfo.getFlowServiceOrgId());
			appsOrgInfo.put(flowOrgInfo);
		}
		if (orgOwnerTransferInfo.isCreatorAssociatedWithBundle()) {
			JSONObject creatorOrgInfo = new JSONObject();
			creatorOrgInfo.put(USER_ID, orgOwnerTransferInfo.getProposedOrgOwnerBundleUserId());
			creatorOrgInfo.put(ZAAID, orgOwnerTransferInfo.getCreatorServiceOrgId());
			appsOrgInfo.put(creatorOrgInfo);
		}
		if (orgOwnerTransferInfo.isAnalyticsAssociatedWithBundle()) {
			JSONObject analyticsOrgInfo = new JSONObject();
			analyticsOrgInfo.put(USER_ID, orgOwnerTransferInfo.getProposedOrgOwnerBundleUserId());
			analyticsOrgInfo.put(ZAAID, orgOwnerTransferInfo.getAnalyticsServiceOrgId());
			appsOrgInfo.put(analyticsOrgInfo);		
		}
		orgAsOwner = new JSONObject();
		orgAsOwner.put(USER_ID, orgOwnerTransferInfo.getProposedOrgOwnerBundleUserId());
		orgAsOwner.put(APPS_LIST, appsOrgInfo);
		
		JSONObject requestPayload = new JSONObject();
		requestPayload.put(OWNER, orgAsOwner);
		
		return requestPayload;
	}
}
