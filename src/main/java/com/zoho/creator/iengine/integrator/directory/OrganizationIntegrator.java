/*
 * Reads and updates organization records in the directory REST service and maps them to
 * OrganizationBean. Each public method sets request parameters or a JSON body, calls
 * connectAndExecute with an OrganizationAPI resource, then checks responseInfo and reads respObj,
 * both filled by formatResponse. formatResponse picks the success code by resource: UPDATE and
 * UPDATE_LOCATION need PUT_SUCCESS, while every other resource needs FETCH_SUCCESS, with
 * RESOURCE_NOT_FOUND mapped to SUCCESS_NO_DATA. It also stores the raw status code and body, which
 * fetchAll and fetch use as an exception message and update parses again for logging.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.directory.DirectoryAPIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.directory.OrganizationBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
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
     * Include value used by fetch when locations are requested; of these sections, only locations,
     * owner and properties are read from the reply.
     */
    private static final String ORG_INCLUDE_PARAM = "locations,owner,logo.exists,portal,policy,favicon.exists,properties";
    private static final String PROPERTIES = "properties";

    private OrganizationIntegrator() {
    }

    public static OrganizationIntegrator getInstance() {
        return new OrganizationIntegrator();
    }
    /**
     * Parsed body of the latest reply, assigned only in formatResponse.
     */
    private JSONObject respObj;

    /**
     * Fetches only the creator+ orgs, hence the account type filter.
     */
    public List<OrganizationBean> fetchAll() throws Exception {
        List<OrganizationBean> orgsList = new ArrayList<>();
        // Two fixed parameters: the account type filter and include=properties, the latter making
        // the properties array available to the loop below.
        Map<String, String> params = new HashMap<>();
        params.put("filter_account_type", "creatorplus");
        params.put("include", "properties");
        setRequestParams(params);

        responseInfo = connectAndExecute(OrganizationAPI.FETCH_ALL, OrganizationAPI.FETCH_ALL.get());
        LOGGER.log(Level.SEVERE, " Directory Response {0,e}", respObj);
        if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
            // There is no per-entry catch here, so one org missing display_name, org_id or
            // owner_zuid fails the whole call.
            JSONArray allOrgs = respObj.getJSONArray("orgs");
            for (int i = 0; i < allOrgs.length(); i++) {
                JSONObject orgsJSON = allOrgs.getJSONObject(i);
                OrganizationBean organization = new OrganizationBean();
                organization.setDisplayName(orgsJSON.getString(DISPLAY_NAME));
                // org_id and owner_zuid are read as numbers and stored as text, so 6000123 becomes
                // "6000123".
                organization.setOrgId(String.valueOf(orgsJSON.getLong(ORG_ID)));
                organization.setOwnerZuid(String.valueOf(orgsJSON.getLong(OWNER_ZUID)));
                if (orgsJSON.has("properties")) {
                    organization.setPropertiesJSONArray(orgsJSON.getJSONArray("properties"));
                }
                orgsList.add(organization);
            }
            return orgsList;
        } else if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS_NO_DATA) {
            // RESOURCE_NOT_FOUND gives an empty list rather than an exception.
            return orgsList;
        }
        // The exception message is the directory status code stored by formatResponse.
        throw new Exception(String.valueOf(responseInfo.getStatusCode()));
    }

    /**
     * Fetches one org by id. With isLocationNeeded false, only the display name, id and owner zuid
     * are filled and no include parameter is set; with true, the location, properties and owner
     * email are read as well. The org id comes from the argument, not from the reply.
     */
    public OrganizationBean fetch( String orgId, boolean isLocationNeeded) throws Exception {
        // json structure: respObj->orgs->locations

        if(isLocationNeeded){
            Map<String, String> params = new HashMap<>();
            params.put(DirectoryAPIConstants.DirectoryAPICommon.INCLUDE.getKey(), ORG_INCLUDE_PARAM);
            setRequestParams(params);
        }
        responseInfo = connectAndExecute(OrganizationAPI.FETCH, OrganizationAPI.FETCH.get(orgId));

        LOGGER.log(Level.SEVERE, " Directory Response {0,e}", respObj);
        if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
            // orgs must be a single object for this call; SUCCESS_NO_DATA is not handled and
            // reaches the exception at the end.
            JSONObject orgsJSON = respObj.getJSONObject("orgs");
            OrganizationBean organization = new OrganizationBean();
            organization.setDisplayName(orgsJSON.getString(DISPLAY_NAME));
            organization.setOrgId(orgId);
            organization.setOwnerZuid(orgsJSON.getString(OWNER_ZUID));

            if(isLocationNeeded){ // include=locations
                JSONObject locationsObject = null;
                // Only the first location is kept; with no locations key or an empty array, a
                // placeholder object whose location_name is default is set instead, so the bean
                // always gets a location on this path.
                if (orgsJSON.has(LOCATIONS) && orgsJSON.getJSONArray(LOCATIONS).length() > 0) {
                    locationsObject = orgsJSON.getJSONArray(LOCATIONS).getJSONObject(0);
                    organization.setLocation(locationsObject);
                }
                else{
                    locationsObject = new JSONObject();
                    locationsObject.put("location_name", "default");
                    organization.setLocation(locationsObject);
                }

                if (orgsJSON.has(PROPERTIES)) {
                    organization.setPropertiesJSONArray(orgsJSON.getJSONArray("properties"));
                }

                /**
                 * owner is an object inside orgsJSON; only the first entry of its
                 * `emails` array is used as the owner's email id.
                 * */

                JSONObject ownerJSON = orgsJSON.getJSONObject(OWNER);
                // Throws when owner or its emails array is missing, or when emails is empty.
                String emailId = ownerJSON.getJSONArray(EMAILS).getJSONObject(0).getString(EMAIL_ID);
                organization.setEmailId(emailId);
            }
            return organization;
        }
        throw new Exception(String.valueOf(responseInfo.getStatusCode()));
    }

    /**
     * Sends at most one kind of change, chosen in this order: display name, then location, then
     * owner zuid, so a bean with both a display name and a location only has its display name
     * updated. Returns true on SUCCESS and throws a ResourceException with GENERAL_ERROR when no
     * property is set or the call does not succeed.
     */
    public boolean update(OrganizationBean organization) throws Exception{

        if(organization.hasDisplayName()){
            JSONObject orgJSONValue = new JSONObject();
            orgJSONValue.put(DISPLAY_NAME, organization.getDisplayName());
            JSONObject orgJSON = new JSONObject();
            // Body shape: {"orgs":{"display_name":...}}.
            orgJSON.put(OrganizationIntegrator.ORGS, orgJSONValue);
            setRequestBody(orgJSON.toString());

            responseInfo = connectAndExecute(OrganizationAPI.UPDATE, OrganizationAPI.UPDATE.get(organization.getOrgId()));

            LOGGER.log(Level.SEVERE, " Directory Response {0,e}", respObj);

            if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
                return true;
            }
        }

        else if(organization.hasLocation()){
            JSONObject locationJSON = new JSONObject();
            locationJSON.put(LOCATIONS, organization.getLocationJSON());
            setRequestBody(locationJSON.toString());
            // The location name goes into the path, and the body wraps the bean's location JSON
            // under locations.
            responseInfo = connectAndExecute(OrganizationAPI.UPDATE_LOCATION, OrganizationAPI.UPDATE_LOCATION.get(organization.getOrgId(), organization.getLocationName()));

            // getData is the raw body that formatResponse stored, parsed again here only to log
            // it.
            JSONObject responseJSON = new JSONObject(responseInfo.getData());
            LOGGER.log(Level.SEVERE, " Directory Response {0,e}", responseJSON);
            
            if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
                return true;
            }
        }

        else if(organization.hasOwnerZuid()){
            String newSuperAdminZuid = organization.getOwnerZuid();

            // apps_list always gets two entries, analytics first and flow second, and an entry
            // stays an empty object when its zaaid is null. With analytics zaaid a1, flow zaaid
            // null and new owner z9, the body holds
            // {"owner":{"zuid":"z9","apps_list":[{"zuid":"z9","zaaid":"a1"},{}]}}.
            JSONArray zaaidArray = new JSONArray();
            JSONObject zaaidAppsJSON = new JSONObject();
            JSONObject zaaidAppsFinalJSON = new JSONObject();

            String analyticsZaaid = organization.getAnalyticsZaaid();
            String flowZaaid = organization.getFlowZaaid();

            if(analyticsZaaid != null)
            {
                zaaidAppsJSON.put("zuid" , newSuperAdminZuid);
                zaaidAppsJSON.put("zaaid" , analyticsZaaid);
            }
            zaaidArray.put(zaaidAppsJSON);

            zaaidAppsJSON = new JSONObject();
            if(flowZaaid != null)
            {
                zaaidAppsJSON.put("zuid" , newSuperAdminZuid);
                zaaidAppsJSON.put("zaaid" , flowZaaid);
            }
            zaaidArray.put(zaaidAppsJSON);

            zaaidAppsJSON = new JSONObject();
            zaaidAppsJSON.put("zuid" , newSuperAdminZuid);
            zaaidAppsJSON.put("apps_list", zaaidArray);

            zaaidAppsFinalJSON.put("owner",zaaidAppsJSON);

            LOGGER.log(Level.SEVERE, "Super Admin Change Params :: {0}", new Object[]{zaaidAppsFinalJSON.toString()});

            setRequestBody(zaaidAppsFinalJSON.toString());

            // UPDATE_OWNER falls under the default case in formatResponse, so success here means
            // FETCH_SUCCESS, not PUT_SUCCESS.
            responseInfo = connectAndExecute(OrganizationAPI.UPDATE_OWNER, OrganizationAPI.UPDATE_OWNER.get(organization.getOrgId()));

            JSONObject responseJSON = new JSONObject(responseInfo.getData());
            LOGGER.log(Level.SEVERE, " Directory Response For Super Admin Change :: {0,e}", responseJSON);
            
            if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
                return true;
            }

        }
        ResourceException exception = new ResourceException();
        exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
        throw exception;

    }

    public BaseQuery initQuery() {
        return null;
    }

    @Override
    public void formatResponse(HttpClientResponse httpResp) {
        try {

            // Recreated for each reply so no earlier status remains; if parsing throws, the status
            // code and data below are not stored either.
            responseInfo = new IntegResponseInfo();
            String httpRespStr = httpResp.getResponse();
            respObj = new JSONObject(httpRespStr);

            int status = respObj.getInt(DirectoryAPIConstants.DirectoryAPICommon.STATUS_CODE.getKey());

            // apiResource, cast to OrganizationAPI, decides which success code applies to this
            // reply.
            switch((OrganizationAPI) apiResource){
                case UPDATE_LOCATION:
                case UPDATE:
                    // RESOURCE_NOT_FOUND is not mapped for these update resources.
                    if (status == DirectoryAPIConstants.StatusCode.PUT_SUCCESS.getKey()) {
                        responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
                    }
                    break;
                default:
                    if (status == DirectoryAPIConstants.StatusCode.FETCH_SUCCESS.getKey()) {
                        responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
                    } else if (status == DirectoryAPIConstants.StatusCode.RESOURCE_NOT_FOUND.getKey()) {
                        responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS_NO_DATA);
                    }
            }
            // Stored for every reply that parses, whether or not it succeeded.
            responseInfo.setStatusCode(status);
            responseInfo.setData(httpRespStr);

        } catch (Exception exp) {
            LOGGER.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
        }
    }
}
