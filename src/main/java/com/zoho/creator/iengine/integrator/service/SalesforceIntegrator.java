/*
 * Sends record create, update, fetch and search calls for one service module to the Salesforce
 * REST API and maps each reply to a success or failure IntegResponseInfo. Every URL starts from
 * the instance_url in the current user's auth details. Create and update add the module API link
 * name, and update also adds the record link id from the query. On failure, formatResponse reads
 * the first error object of the JSON array body into the log info.
 */
package com.zoho.creator.iengine.integrator.service;

import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ServiceDetailsInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.resource.service.SalesforceAPI;
import com.zoho.creator.iengine.util.IntegrationUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesforceIntegrator extends ZCRESTIntegrator<SalesforceAPI> {

    private static final Logger LOGGER = Logger.getLogger(SalesforceIntegrator.class.getName());

    private ServiceModuleQuery moduleQuery;

    private SalesforceIntegrator(ServiceModuleQuery moduleQuery) {
        super(moduleQuery.getConnection());
        this.moduleQuery = moduleQuery;
    }

    /**
     * Builds a new integrator for each call, so request body, parameters and response state are
     * not shared between queries.
     */
    public static SalesforceIntegrator getInstance(ServiceModuleQuery moduleQuery) {
        return new SalesforceIntegrator(moduleQuery);
    }

    public IntegResponseInfo createModuleRecord(JSONObject data) throws Exception {
        setRequestBody(data.toString());
        return connectAndExecute(SalesforceAPI.CREATE, SalesforceAPI.CREATE.getUrl(getBaseDomain(), moduleQuery.getModuleApiLinkName()));
    }

    public IntegResponseInfo updateModuleRecord(JSONObject data) throws Exception {
        setRequestBody(data.toString());
        // The record id comes from moduleQuery, not from the data, so the query must carry the
        // target record's link id.
        return connectAndExecute(SalesforceAPI.UPDATE, SalesforceAPI.UPDATE.getUrl(getBaseDomain(), moduleQuery.getModuleApiLinkName(), moduleQuery.getRecordLinkId()));
    }

    public IntegResponseInfo fetchModuleRecords(String query) throws Exception {
        // The query goes out as the "q" request parameter, against a URL that holds only the
        // instance domain.
        setRequestParameter("q", query);
        return connectAndExecute(SalesforceAPI.FETCH_ALL, SalesforceAPI.FETCH_ALL.getUrl(getBaseDomain()));
    }

    public IntegResponseInfo searchModuleRecords(String query) throws Exception {
        setRequestParameter("q", query);
        return connectAndExecute(SalesforceAPI.SEARCH, SalesforceAPI.SEARCH.getUrl(getBaseDomain()));
    }

    private String getBaseDomain() throws Exception {
        // getString throws if the user's auth details lack instance_url, so the request fails
        // before it is sent.
        JSONObject authInfo = moduleQuery.getConnection().getAuthDetails(moduleQuery.getCurrentUserId());
        return authInfo.getString("instance_url");
    }

    @Override
    protected void preProcess() throws Exception {
        setDetailsInfo(new ServiceDetailsInfo(moduleQuery));
        super.preProcess();
    }

    @Override
    protected void formatResponse(HttpClientResponse httpResp) {
        super.formatResponse(httpResp);
        try {
            JSONObject logDetails = new JSONObject();
            // Read from responseInfo, which the base formatter filled on the line above.
            int statusCode = responseInfo.getStatusCode();
            boolean isSuccess = false;
            // Create succeeds only on 201 and update only on 204. Fetch and search need 200, and
            // on success they switch logging off.
            switch ((SalesforceAPI) apiResource) {
                case CREATE:
                    if (statusCode == 201) isSuccess = true;
                    break;
                case UPDATE:
                    if (statusCode == 204) isSuccess = true;
                    break;
                default:
                    if (statusCode == 200) {
                        isSuccess = true;
                        setLoggable(false);
                    }
            }
            if (isSuccess) {
                responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
            } else {
                responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
                // The parsed error text set inside populateErrorLog is replaced by the generic
                // support message on the next line, leaving it only in logDetails.
                populateErrorLog(logDetails);
                responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
            }
            responseInfo.setLogInfo(logDetails);
        } catch (Exception exp) {
            responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
            responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
            LOGGER.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp); //No I18N
        }
    }

    private void populateErrorLog(JSONObject logDetails) throws Exception {
        JSONArray errorRespArr = new JSONArray(responseInfo.getData());
        JSONObject errorRespObj = errorRespArr.getJSONObject(0);
        // remove returns the message and drops it from the object, so the loop below copies only
        // the other fields. Runs of whitespace collapse to one space, so "Required fields are
        // missing:\n  [Name]" becomes "Required fields are missing: [Name]".
        String errMsg = errorRespObj.remove("message").toString().replaceAll("\\s+", " ");
        responseInfo.setMessage(errMsg);
        logDetails.put(APIConstants.Common.ERROR_MSG.getKey(), errMsg);

        // Each remaining field of the first error object is copied into logDetails under its own
        // key.
        Iterator<String> keyItr = errorRespObj.keys();
        while (keyItr.hasNext()) {
            String key = keyItr.next();
            logDetails.put(key, errorRespObj.get(key));
        }
    }

    public BaseQuery initQuery() {
        //No-op
        return null;
    }
}
