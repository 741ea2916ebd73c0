/*
 * Creates a service-integration organization of account type creatorplus and returns its org id.
 * create builds the nested JSON payload from a ServiceIntegOrgBean, sets it as the request body
 * with one query parameter, and calls connectAndExecute. formatResponse parses the HTTP body into
 * respObj and classifies the status into responseInfo. create then reads respObj only on success
 * and otherwise throws a ResourceException carrying the message code.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.directory.DirectoryAPIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.directory.ServiceIntegOrgBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.directory.ServiceIntegOrgAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceIntegOrgIntegrator extends ZCRESTIntegrator<ServiceIntegOrgAPI> {

    private static Logger logger = Logger.getLogger(ServiceIntegOrgIntegrator.class.getName());

    private static final String ACCOUNT_TYPE = "account_type";
    private static final String CREATORPLUS = "creatorplus";
    private static final String DISPLAY_NAME = "display_name";
    private static final String PLAN_ID = "plan_id";
    private static final String OFFER_INFO = "offer_info";
    private static final String TRIAL_DAYS = "trial_days";
    private static final String USERS = "users";
    private static final String PROP_NAME = "prop_name";
    private static final String PROP_VALUE = "prop_value";
    private static final String CREATOR_VERSION = "creator_version";
    private static final String VERSION = "c6";
    private static final String PROPERTIES = "properties";
    private static final String PHONE = "phone";
    private static final String SERVICE_INTEG_ORGS = "serviceintegorgs";
    private static final String MARKETING_INFO = "marketing_info";
    private static final String PORTAL = "portal";
    private static final String ORG_ID = "org_id";
    private static final String FILTER_EXCLUDE_SERVICES = "filter_exclude_services";
    private static final String SIGNUP_TYPE = "signup";
    private static final String RESTRICTED_SIGNUP = "restrict";

    /**
     * Parsed body of the latest response, written only by formatResponse and read by create after
     * connectAndExecute returns, so the two methods share it per instance.
     */
    private JSONObject respObj;

    private ServiceIntegOrgIntegrator() {
    }

    /**
     * Each call returns a new object, so respObj and responseInfo from one request are never seen
     * by another instance.
     */
    public static ServiceIntegOrgIntegrator getInstance() {
        return new ServiceIntegOrgIntegrator();
    }

    public String create(ServiceIntegOrgBean orgBean) throws Exception {
        // The properties array is always sent, and stays empty unless restricted signup is set.
        JSONArray propertiesArray = new JSONArray();
        JSONObject portalJson = new JSONObject();
        portalJson.put(PORTAL, orgBean.getPortalName());

        JSONObject orgsJSONValue = new JSONObject();
        orgsJSONValue.put(ACCOUNT_TYPE, CREATORPLUS);
        orgsJSONValue.put(DISPLAY_NAME, orgBean.getDisplayName());

        if (orgBean.getPlanId() != null) {
            orgsJSONValue.put(PLAN_ID, orgBean.getPlanId());
        }

        // Either value alone adds offer_info, and putOpt skips nulls: trial days 30 with null
        // users yields {"trial_days":30} and no users key.
        if (orgBean.getNoOfTrialDays() != null || orgBean.getNoOfTrialUsers() != null) {
            JSONObject offerInfo = new JSONObject();
            offerInfo.putOpt(TRIAL_DAYS, orgBean.getNoOfTrialDays());
            offerInfo.putOpt(USERS, orgBean.getNoOfTrialUsers());
            orgsJSONValue.put(OFFER_INFO, offerInfo);
        }

        if (orgBean.isRestrictedSignup()) {
            JSONObject propertiesJSON = new JSONObject();
            propertiesJSON.put(PROP_NAME, SIGNUP_TYPE);
            propertiesJSON.put(PROP_VALUE, RESTRICTED_SIGNUP);
            propertiesArray.put(propertiesJSON);
        }

        if (orgBean.getMarketingInfoJSON() != null) {
            orgsJSONValue.put(MARKETING_INFO, orgBean.getMarketingInfoJSON());
        }

        if (orgBean.getPhone() != null) {
            orgsJSONValue.put(PHONE, orgBean.getPhone());
        }

        // The portal is nested as its own object, e.g. "portal":{"portal":"<portalName>"}, not a
        // bare string.
        orgsJSONValue.put(PORTAL, portalJson);
        orgsJSONValue.put(PROPERTIES, propertiesArray);

        JSONObject orgsJSON = new JSONObject();
        orgsJSON.put(SERVICE_INTEG_ORGS, orgsJSONValue);
        logger.log(Level.SEVERE, "Org Creation Directory Request PayLoad {0,e}", orgsJSON);
        setRequestBody(orgsJSON.toString());
        Map<String, String> params = new HashMap<>();
        // This query map replaces the query params for this request and holds the single entry
        // filter_exclude_services=creator.
        params.put(FILTER_EXCLUDE_SERVICES, "creator");
        setQueryParams(params);
        logger.log(Level.SEVERE, "Org Creation Directory Request Param {0,e}", getQueryParams());
        responseInfo = connectAndExecute(ServiceIntegOrgAPI.CREATE, ServiceIntegOrgAPI.CREATE.get());
        logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);
        // The org id is read from serviceintegorgs.org_id; if either key is missing, getJSONObject
        // or getString throws JSONException out of create instead of a ResourceException.
        if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
            return respObj.getJSONObject(SERVICE_INTEG_ORGS).getString(ORG_ID);
        } else {
            // The error code is whatever formatResponse stored: the numeric status as text for
            // resource-not-found, or the general error key string for any other failure.
            ResourceException exception = new ResourceException();
            exception.setErrorCode(responseInfo.getMessage());
            throw exception;
        }

    }

    /**
     * No query object is built, so this returns null for every request.
     */
    public BaseQuery initQuery() {
        return null;
    }

    @Override
    public void formatResponse(HttpClientResponse httpResp) {
        try {
            // A fresh responseInfo is created before parsing, so a failed parse can never leave a
            // success status from an earlier response.
            responseInfo = new IntegResponseInfo();
            String httpRespStr = httpResp.getResponse();
            respObj = new JSONObject(httpRespStr);
            int status = respObj.getInt(DirectoryAPIConstants.DirectoryAPICommon.STATUS_CODE.getKey());
            // Only the create-success status code marks success; every other code leaves the
            // status unset and sets only a message.
            if (status == DirectoryAPIConstants.StatusCode.CREATE_SUCCESS.getKey()) {
                responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
            } else if (status == DirectoryAPIConstants.StatusCode.RESOURCE_NOT_FOUND.getKey()) {
                responseInfo.setMessage(String.valueOf(status));
            } else {
                responseInfo.setMessage(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
            }
            // The raw body is kept as data for both success and failure statuses, but not when
            // parsing throws.
            responseInfo.setData(httpRespStr);
        } catch (Exception exp) {
            logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
            responseInfo.setMessage(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
        }
    }

}
