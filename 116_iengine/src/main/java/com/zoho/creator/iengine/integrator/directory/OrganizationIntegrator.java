/*
 * Wraps the directory organization REST calls: listing organizations, fetching one by id with
 * optional location, owner email and properties, and updating either an organization's display
 * name or its location. Each public method sets request params or a body, calls connectAndExecute
 * with an OrganizationAPI resource, and then reads the outcome from responseInfo and from respObj.
 * formatResponse fills respObj by parsing the JSON reply and maps the reply's status code to a
 * ResponseStatus. Successful replies are copied into OrganizationBean objects; other outcomes
 * become exceptions carrying the status code or a general error code.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.DirectoryAPIConstants.DirectoryAPICommon;
import com.zoho.creator.iengine.constants.DirectoryAPIConstants.StatusCode;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.directory.OrganizationBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.directory.OrganizationAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrganizationIntegrator extends ZCRESTIntegrator<OrganizationAPI> {

    private static final Logger LOGGER = Logger.getLogger(OrganizationIntegrator.class.getName());

    /**
     * Construction goes only through getInstance, which returns a new object on each call, so
     * callers that take one instance per request do not share respObj or request settings.
     */
    private OrganizationIntegrator() {

    }

    public static OrganizationIntegrator getInstance() {
        return new OrganizationIntegrator();
    }

    public static final String DISPLAY_NAME = "display_name";
    public static final String PHONE = "phone";
    public static final String ORG_ID = "org_id";
    public static final String EMAIL_ID = "email_id";
    public static final String OWNER_ZUID = "owner_zuid";
    public static final String LOCATIONS = "locations";
    public static final String LOGO_EXISTS = "logo_exists";
    private static final String ORGS = "orgs";
    private static final String EMAILS = "emails";
    private static final String OWNER = "owner";
    /**
     * Sent as the include parameter when fetch needs locations, so that the reply carries the
     * locations, owner and properties blocks that fetch then reads.
     */
    private static final String ORG_INCLUDE_PARAM = "locations,owner,logo.exists,preference,portal,policy,favicon.exists,properties";
    private static final String PROPERTIES = "properties";

    /**
     * Parsed body of the last reply, assigned in formatResponse; the methods below read it after
     * connectAndExecute returns.
     */
    private JSONObject respObj;

    /**
     * Lists organizations filtered to the creatorplus account type, with their properties
     * included. A SUCCESS_NO_DATA status, which formatResponse sets for the not-found code, yields
     * an empty list rather than an error. Any other non-success status throws an Exception whose
     * message is the numeric status code.
     */
    public List<OrganizationBean> fetchAll() throws Exception {
        List<OrganizationBean> orgsList = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("filter_account_type", "creatorplus");
        params.put("include",PROPERTIES);
        setRequestParams(params);
        responseInfo = connectAndExecute(OrganizationAPI.FETCH_ALL, OrganizationAPI.FETCH_ALL.get());
        LOGGER.log(Level.SEVERE, " Directory Response {0,e}", respObj);

        if (responseInfo.getResponseStatus() == ResponseStatus.SUCCESS) {
            // Each entry must have display_name, org_id and owner_zuid, or the JSON getters throw.
            // The two ids arrive as numbers and are stored as strings, so 12345 becomes "12345".
            JSONArray allOrgs = respObj.getJSONArray(ORGS);
            for (int i = 0; i < allOrgs.length(); i++) {
                JSONObject orgsJSON = allOrgs.getJSONObject(i);
                OrganizationBean organization = new OrganizationBean();
                organization.setDisplayName(orgsJSON.getString(DISPLAY_NAME));
                organization.setOrgId(String.valueOf(orgsJSON.getLong(ORG_ID)));
                organization.setOwnerZuid(String.valueOf(orgsJSON.getLong(OWNER_ZUID)));

                // properties is optional per entry, so a missing array leaves that bean field
                // unset instead of failing the whole list.
                if(orgsJSON.has(PROPERTIES)){
                    organization.setPropertiesJSONArray(orgsJSON.getJSONArray(PROPERTIES));
                }

                orgsList.add(organization);
            }
            return orgsList;
        }
        else if (responseInfo.getResponseStatus() == ResponseStatus.SUCCESS_NO_DATA) {
            return orgsList;
        }
        throw new Exception(String.valueOf(responseInfo.getStatusCode()));
    }

    /**
     * Include params are set, and location, properties and owner email are read, only when
     * isLocationNeeded is true, because without the include list the reply need not carry those
     * blocks. Unlike fetchAll, a not-found reply is not turned into an empty result: every status
     * other than SUCCESS throws with the status code.
     */
    public OrganizationBean fetch(String orgId, boolean isLocationNeeded) throws Exception {
        if(isLocationNeeded){
            Map<String, String> params = new HashMap<>();
            params.put(DirectoryAPICommon.INCLUDE.getKey(), ORG_INCLUDE_PARAM);
            setRequestParams(params);
        }
        responseInfo = connectAndExecute(OrganizationAPI.FETCH, OrganizationAPI.FETCH.get(orgId));
        LOGGER.log(Level.SEVERE, " Directory Response {0,e}", respObj);
        if (responseInfo.getResponseStatus() == ResponseStatus.SUCCESS) {
            JSONObject orgsJSON = respObj.getJSONObject(ORGS);
            OrganizationBean organization = new OrganizationBean();
            organization.setDisplayName(orgsJSON.getString(DISPLAY_NAME));
            // The id comes from the argument, not from the reply.
            organization.setOrgId(orgId);
            organization.setOwnerZuid(orgsJSON.getString(OWNER_ZUID));
            if(isLocationNeeded) {
                JSONObject locationsObject = null;
                // Only the first location is kept. When locations is absent or empty, a
                // placeholder whose location_name is "default" is stored, so in this mode the bean
                // always gets a location object.
                if (orgsJSON.has(LOCATIONS) && orgsJSON.getJSONArray(LOCATIONS).length() > 0) {
                    locationsObject = orgsJSON.getJSONArray(LOCATIONS).getJSONObject(0);
                    organization.setLocation(locationsObject);
                } else {
                    locationsObject = new JSONObject();
                    locationsObject.put("location_name", "default");
                    organization.setLocation(locationsObject);
                }
                if(orgsJSON.has(PROPERTIES)){
                    organization.setPropertiesJSONArray(orgsJSON.getJSONArray(PROPERTIES));
                }
                // The email is the first entry of the owner's emails array; a missing owner or
                // emails field, or an empty array, throws a JSONException out of this method.
                JSONObject ownerJSON = orgsJSON.getJSONObject(OWNER);
                String emailId = (ownerJSON.getJSONArray(EMAILS)).getJSONObject(0).getString(EMAIL_ID);
                organization.setEmailId(emailId);
            }
            return organization;
        }
        throw new Exception(String.valueOf(responseInfo.getStatusCode()));
    }

    /**
     * Sends a display-name update when the bean has a display name, and otherwise a location
     * update keyed by the location name, so a bean with both only gets its name changed. Returns
     * true on SUCCESS. A non-success reply, or a bean with neither field, falls through to a
     * ResourceException with the general error code.
     */
    public boolean update(OrganizationBean organization) throws Exception {
        if (organization.hasDisplayName()) {
            JSONObject orgJSONValue = new JSONObject();
            orgJSONValue.put(DISPLAY_NAME, organization.getDisplayName());
            // The body nests the value under orgs, for example {"orgs":{"display_name":"Sales"}}.
            JSONObject orgJSON = new JSONObject();
            orgJSON.put(ORGS, orgJSONValue);
            setRequestBody(orgJSON.toString());
            responseInfo = connectAndExecute(OrganizationAPI.UPDATE, OrganizationAPI.UPDATE.get(organization.getOrgId()));
            LOGGER.log(Level.SEVERE, " Directory Response {0,e}", respObj);          
            if(responseInfo.getResponseStatus() == ResponseStatus.SUCCESS){
                return true;
            }
        } else if (organization.hasLocation()) {
            JSONObject locationJSON = new JSONObject();
            locationJSON.put(LOCATIONS,organization.getLocationJSON());
            setRequestBody(locationJSON.toString());
            responseInfo = connectAndExecute(OrganizationAPI.UPDATE_LOCATION, OrganizationAPI.UPDATE_LOCATION.get(organization.getOrgId(), organization.getLocationName()));
            // This branch re-parses the raw reply that formatResponse stored, and uses it only for
            // the log line.
            JSONObject responseJSON = new JSONObject(responseInfo.getData());
            LOGGER.log(Level.SEVERE, " Directory Response {0,e}", responseJSON);
            if(responseInfo.getResponseStatus() == ResponseStatus.SUCCESS){
                return true;
            }
        }
        ResourceException exception = new ResourceException();
        exception.setErrorCode(StatusCode.GENERAL_ERROR.getKeyString());
        throw exception;
    }

    @Override
    public BaseQuery initQuery() {
        return null;
    }

    /**
     * PUT resources count as SUCCESS only on PUT_SUCCESS. Fetches count FETCH_SUCCESS as SUCCESS
     * and RESOURCE_NOT_FOUND as SUCCESS_NO_DATA. Any other code leaves the status as the new
     * IntegResponseInfo set it.
     */
    @Override
    public void formatResponse(HttpClientResponse httpResp) {
        try {
            responseInfo = new IntegResponseInfo();
            String httpRespStr = httpResp.getResponse();
            respObj = new JSONObject(httpRespStr);

            int status = respObj.getInt(DirectoryAPICommon.STATUS_CODE.getKey());

            // default shares the fetch rules, so any other resource value is judged against
            // FETCH_SUCCESS.
            switch (apiResource) {
                case UPDATE:
                case UPDATE_LOCATION:
                    if(status == StatusCode.PUT_SUCCESS.getKey()){
                        responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
                    }
                    break;
                case FETCH_ALL:
                case FETCH:
                default:
                    if (status == StatusCode.FETCH_SUCCESS.getKey()) {
                        responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
                    } else if (status == StatusCode.RESOURCE_NOT_FOUND.getKey()) {
                        responseInfo.setResponseStatus(ResponseStatus.SUCCESS_NO_DATA);
                    }
                    break;
            }
            // The status code and raw body are stored for every parsed reply whatever its status;
            // the callers' exception messages and the location log read them.
            responseInfo.setStatusCode(status);
            responseInfo.setData(httpRespStr);
        } catch (Exception exp) {
            LOGGER.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
        }
    }
}
