/*
 * Checks and then carries out a transfer of organization ownership to a proposed user through two
 * Directory endpoints, both addressed by the bundle org id held in one OrgOwnerTransferInfo.
 * validateProposedOrgOwner sends the proposed owner's user id and the account ids of the
 * associated Flow, Creator and Analytics apps as request params. On an "errors" reply it writes
 * per-app error arrays back onto the info object and returns false. transferOrgOwnership posts a
 * JSON body naming the new owner for the bundle and for each associated app. Both parse the reply
 * into responseJson and throw ResourceException on a non-success status or on any failure during
 * the call.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.directory.DirectoryAPIConstants;
import com.zoho.creator.iengine.dto.directory.OrgOwnerTransferInfo;
import com.zoho.creator.iengine.exception.ResourceException;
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

  private static final String OWNER = "owner";
  private static final String OWNER_USER_ID = "filter_owner_id";
  private static final String APP_ID = "filter_app_id";
  private static final String APPS_LIST = "apps_list";
  private static final String ZUID = "zuid";
  private static final String ZAAID = "zaaid";
  private static final String ERROR = "errors";

  private static final String COMMA = ",";
  private static final String EMPTY = "";

  private final OrgOwnerTransferInfo orgOwnerTransferInfo;
  /**
   * Reply of the most recent call by either public method; each call overwrites it.
   */
  private JSONObject responseJson;

  public static OrgOwnerTransferIntegrator newInstance(OrgOwnerTransferInfo orgOwnerTransferInfo) {
    return new OrgOwnerTransferIntegrator(orgOwnerTransferInfo);
  }

  private OrgOwnerTransferIntegrator(OrgOwnerTransferInfo orgOwnerTransferInfo) {
    this.orgOwnerTransferInfo = orgOwnerTransferInfo;
  }

  /**
   * Returns true when the Directory answers with the success status and no "errors" key. Returns
   * false when it answers success but lists errors, after storing them via setErrorCodes. Throws
   * otherwise.
   */
  public boolean validateProposedOrgOwner() throws ResourceException {
    Map<String, String> requestParams = constructRequestParams(orgOwnerTransferInfo);
    setRequestParams(requestParams);
    try {
      LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] - Validate Org Owner - Directory Request Payload :: {0,e}",requestParams);
      // The bundle org id fills the endpoint's path, while the params set above carry the owner
      // and app filters.
      responseInfo = connectAndExecute(OrgOwnerTransferAPI.VALIDATE_ORG_OWNER, OrgOwnerTransferAPI.VALIDATE_ORG_OWNER.get(new String[]{String.valueOf(orgOwnerTransferInfo.getBundleOrgId())}));
      responseJson = new JSONObject(responseInfo.getData());
      LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] - Validate Org Owner - Directory Response :: {0,e}", responseJson);
      // A non-success status falls out of the try and reaches the GENERAL_ERROR exception below,
      // so it is not wrapped like the caught exceptions.
      if (responseInfo.getStatusCode() == DirectoryAPIConstants.StatusCode.FETCH_SUCCESS.getKey()) {
        if (!responseJson.has(ERROR)) {
          return true;
        } else {
          LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] - Validate Org Owner - Response has error :: {0,e}", responseJson);
          // errors is read as an object keyed by app account id, and constructErrorCodes renames
          // those keys to flow, creator and reports.
          orgOwnerTransferInfo.setErrorCodes(constructErrorCodes(orgOwnerTransferInfo,responseJson.getJSONObject(ERROR)));
          return false;
        }
      }
    } catch (Exception exception) {
      // Any failure in the try surfaces as a ResourceException carrying the original cause. That
      // includes a reply body that is not JSON or an errors value that is not an object.
      throw new ResourceException(exception.getMessage(), exception);
    }
    ResourceException resourceException = new ResourceException();
    resourceException.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
    throw resourceException;
  }

  /**
   * Unlike validation, an "errors" key here is not turned into error codes. It is logged and ends
   * in the same GENERAL_ERROR exception as a non-success status.
   */
  public boolean transferOrgOwnership() throws ResourceException {
    JSONObject requestPayload = constructRequestPayload(orgOwnerTransferInfo);
    setRequestBody(requestPayload.toString());
    try {
      LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] - Transfer Ownership - Directory Request Payload :: {0,e}", requestPayload);
      responseInfo = connectAndExecute(OrgOwnerTransferAPI.TRANSFER_ORG_OWNERSHIP, OrgOwnerTransferAPI.TRANSFER_ORG_OWNERSHIP.get(new String[]{String.valueOf(orgOwnerTransferInfo.getBundleOrgId())}));
      responseJson = new JSONObject(responseInfo.getData());
      LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] - Transfer Ownership - Directory Response :: {0,e}", responseJson);
      if (responseInfo.getStatusCode() == DirectoryAPIConstants.StatusCode.FETCH_SUCCESS.getKey() && !responseJson.has(ERROR)) {
        return true;
      }
      LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] - Transfer Ownership - Response has error :: {0,e}", responseJson);
    } catch (Exception exception) {
      // responseJson may still hold an earlier call's reply, or null, when the failure happens
      // before this call's reply is parsed.
      LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] - Transfer Ownership - Response has error :: {0,e}", responseJson);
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

  /**
   * Map.of gives a fixed two-entry map, and both values are non-null because String.valueOf and
   * the builder below always return a string.
   */
  private static Map<String, String> constructRequestParams(OrgOwnerTransferInfo orgOwnerTransferInfo) {
    return Map.of(OWNER_USER_ID, String.valueOf(orgOwnerTransferInfo.getProposedOrgOwnerBundleUserId()), APP_ID, getChildAppsAppAccountIds(orgOwnerTransferInfo));
  }

  /**
   * Joins the account ids of associated apps in Flow, Creator, Analytics order, adding a comma
   * only once something is already written. With Flow "F1" and Analytics "A1" associated and
   * Creator not, the result is "F1,A1"; with none associated it is "".
   */
  private static String getChildAppsAppAccountIds(OrgOwnerTransferInfo orgOwnerTransferInfo) {
    StringBuilder childAppsAppAccountIds = new StringBuilder();
    if (orgOwnerTransferInfo.isFlowAssociatedWithBundle()) {
      childAppsAppAccountIds.append(orgOwnerTransferInfo.getFlowAppAccountId());
    }
    if (orgOwnerTransferInfo.isCreatorAssociatedWithBundle()) {
      childAppsAppAccountIds.append(childAppsAppAccountIds.length() > 0 ? COMMA : EMPTY);
      childAppsAppAccountIds.append(orgOwnerTransferInfo.getCreatorAppAccountId());
    }
    if (orgOwnerTransferInfo.isAnalyticsAssociatedWithBundle()) {
      childAppsAppAccountIds.append(childAppsAppAccountIds.length() > 0 ? COMMA : EMPTY);
      childAppsAppAccountIds.append(orgOwnerTransferInfo.getAnalyticsAppAccountId());
    }
    return childAppsAppAccountIds.toString();
  }

  /**
   * Constructs a JSONObject containing error codes for different service types such as Flow, Creator and Reports.
   * @param orgOwnerTransferInfo - An instance of {@link OrgOwnerTransferInfo} containing bundle organization information.
   * @param errors - Error response JSONObject from Directory API response.
   * @return A JSONObject containing error codes from Directory API for different service types (Flow, Creator and Reports).
   */
  private static JSONObject constructErrorCodes(OrgOwnerTransferInfo orgOwnerTransferInfo, JSONObject errors) {
    // Only associated apps whose account id appears in errors get an entry, so an error keyed by
    // any other id is dropped. A value there that is not an array makes getJSONArray throw.
    JSONObject errorCodes = new JSONObject();
    if (orgOwnerTransferInfo.isFlowAssociatedWithBundle() && errors.has(orgOwnerTransferInfo.getFlowAppAccountId())) {
      errorCodes.put("flow", errors.getJSONArray(orgOwnerTransferInfo.getFlowAppAccountId()));
    }
    if (orgOwnerTransferInfo.isCreatorAssociatedWithBundle() && errors.has(orgOwnerTransferInfo.getCreatorAppAccountId())) {
      errorCodes.put("creator", errors.getJSONArray(orgOwnerTransferInfo.getCreatorAppAccountId()));
    }
    if (orgOwnerTransferInfo.isAnalyticsAssociatedWithBundle() && errors.has(orgOwnerTransferInfo.getAnalyticsAppAccountId())) {
      errorCodes.put("reports", errors.getJSONArray(orgOwnerTransferInfo.getAnalyticsAppAccountId()));
    }
    return errorCodes;
  }

  /**
   * Constructs a JSONObject containing Apps organization transfer information.
   *
   * @param orgOwnerTransferInfo - An instance of {@link OrgOwnerTransferInfo} containing bundle organization information.
   * @return A JSONObject containing Apps organization transfer information.
   */
  private static JSONObject constructRequestPayload(OrgOwnerTransferInfo orgOwnerTransferInfo) {
    // Builds {"owner": {"zuid": newOwner, "apps_list": [{"zuid": newOwner, "zaaid": appAccountId},
    // ...]}} with one list entry per associated app, in Flow, Creator, Analytics order. apps_list
    // is an empty array when no app is associated.
    JSONArray appsOrgInfo = new JSONArray();
    if (orgOwnerTransferInfo.isFlowAssociatedWithBundle()) {
      JSONObject flowOrgInfo = new JSONObject();
      flowOrgInfo.put(ZUID, orgOwnerTransferInfo.getProposedOrgOwnerBundleUserId());
      flowOrgInfo.put(ZAAID, orgOwnerTransferInfo.getFlowAppAccountId());
      appsOrgInfo.put(flowOrgInfo);
    }
    if (orgOwnerTransferInfo.isCreatorAssociatedWithBundle()) {
      JSONObject creatorOrgInfo = new JSONObject();
      creatorOrgInfo.put(ZUID, orgOwnerTransferInfo.getProposedOrgOwnerBundleUserId());
      creatorOrgInfo.put(ZAAID, orgOwnerTransferInfo.getCreatorAppAccountId());
      appsOrgInfo.put(creatorOrgInfo);
    }
    if (orgOwnerTransferInfo.isAnalyticsAssociatedWithBundle()) {
      JSONObject analyticsOrgInfo = new JSONObject();
      analyticsOrgInfo.put(ZUID, orgOwnerTransferInfo.getProposedOrgOwnerBundleUserId());
      analyticsOrgInfo.put(ZAAID, orgOwnerTransferInfo.getAnalyticsAppAccountId());
      appsOrgInfo.put(analyticsOrgInfo);
    }

    JSONObject bundleOrgInfo = new JSONObject();
    bundleOrgInfo.put(ZUID, orgOwnerTransferInfo.getProposedOrgOwnerBundleUserId());
    bundleOrgInfo.put(APPS_LIST, appsOrgInfo);

    JSONObject requestPayload = new JSONObject();
    requestPayload.put(OWNER, bundleOrgInfo);
    LOGGER.log(Level.SEVERE, "requestPayload : {0}", requestPayload);
    return requestPayload;
  }
}
