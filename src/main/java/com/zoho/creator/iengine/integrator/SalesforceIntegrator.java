/*
 * Sends create, update, query and search requests for one Salesforce module through
 * connectAndExecute, with URLs built from the instance_url in the connection's auth details.
 * preProcess stores service details from the module query before the parent's preProcess.
 * formatResponse judges success by resource: 201 for create, 204 for update and 200 for the rest.
 * On failure the first entry of the error array fills the log details, and the user message
 * becomes the contact-support text.
 */
package com.zoho.creator.iengine.integrator;

import com.zoho.creator.deluge.services.connection.IntegrationUtil;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ServiceDetailsInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.resource.SalesforceAPI;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesforceIntegrator extends ZCRESTIntegrator<SalesforceAPI> {

    private static final Logger LOGGER = Logger.getLogger(SalesforceIntegrator.class.getName());

    /**
     * Set once in the constructor. It supplies the connection, module name and record id.
     */
    private ServiceModuleQuery moduleQuery;

    private SalesforceIntegrator(ServiceModuleQuery moduleQuery) {
        super(moduleQuery.getConnection());
        this.moduleQuery = moduleQuery;
    }

    public static SalesforceIntegrator getInstance(ServiceModuleQuery moduleQuery) {
        return new SalesforceIntegrator(moduleQuery);
    }

    public IntegResponseInfo createModuleRecord(JSONObject data) throws Exception {
        setRequestBody(data.toString());
        // The module API link name is used as given, with no case change.
        return connectAndExecute(SalesforceAPI.CREATE, SalesforceAPI.CREATE.getUrl(getBaseDomain(), moduleQuery.getModuleApiLinkName()));
    }

    public IntegResponseInfo updateModuleRecord(JSONObject data) throws Exception {
        setRequestBody(data.toString());
        // The record id comes from moduleQuery, not from data; data only becomes the body.
        return connectAndExecute(SalesforceAPI.UPDATE,
                SalesforceAPI.UPDATE.getUrl(getBaseDomain(), moduleQuery.getModuleApiLinkName(), moduleQuery.getRecordLinkId()));
    }

    public IntegResponseInfo fetchModuleRecords(String query) throws Exception {
        // The query text goes in the "q" parameter, and the URL carries only the base domain.
        setRequestParameter("q", query);
        return connectAndExecute(SalesforceAPI.FETCH_ALL, SalesforceAPI.FETCH_ALL.getUrl(getBaseDomain()));
    }

    public IntegResponseInfo searchModuleRecords(String query) throws Exception {
        setRequestParameter("q", query);
        return connectAndExecute(SalesforceAPI.SEARCH, SalesforceAPI.SEARCH.getUrl(getBaseDomain()));
    }

    /**
     * getString throws when instance_url is absent, so no request is built without it.
     */
    private String getBaseDomain() throws Exception {
        JSONObject authInfo = moduleQuery.getConnection().getAuthDetails();
        return authInfo.getString("instance_url");
    }

    @Override
    protected void preProcess() throws Exception {
        setDetailsInfo(new ServiceDetailsInfo(moduleQuery));
        super.preProcess();
    }

    @SuppressWarnings("incomplete-switch")
    @Override
    protected void formatResponse(HttpClientResponse httpResp) {
        super.formatResponse(httpResp);
        try {
            JSONObject logDetails = new JSONObject();

            // Taken from responseInfo after super.formatResponse has run.
            int statusCode = responseInfo.getStatusCode();
            boolean isSuccess = false;
            // Example: an UPDATE that returns 200 is a failure here, since only 204 counts. Reads
            // other than create or update that succeed call setLoggable(false).
            switch (apiResource) {
                case CREATE:
                    if (statusCode == 201) {
                        isSuccess = true;
                    }
                    break;
                case UPDATE:
                    if (statusCode == 204) {
                        isSuccess = true;
                    }
                    break;
                default:
                    if (statusCode == 200) {
                        isSuccess = true;
                        setLoggable(false);
                    }
                    break;
            }

            if (isSuccess) {
                responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
            } else {
                responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
                populateErrorLog(logDetails);
                // Replaces the message populateErrorLog set, so the parsed error remains only in
                // logDetails.
                responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
            }
            responseInfo.setLogInfo(logDetails);
        } catch (Exception exp) {
            responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
            responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
            LOGGER.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
        }
    }

    /**
     * Expects a JSON array body. [{"message":"Required  field\n
     * missing","errorCode":"E","fields":["Name"]}] gives "Required field missing" after whitespace
     * runs collapse to one space, plus errorCode and fields in logDetails. An empty array or no
     * message key throws into formatResponse's catch.
     */
    private void populateErrorLog(JSONObject logDetails) throws Exception {
        JSONArray errorRespArr = new JSONArray(responseInfo.getData());

        JSONObject errorRespObj = errorRespArr.getJSONObject(0);
        String errMsg = errorRespObj.remove("message").toString().replaceAll("\\s+", " ");
        responseInfo.setMessage(errMsg);
        logDetails.put(APIConstants.Common.ERROR_MSG.getKey(), errMsg);
        Iterator<String> keyItr = errorRespObj.keys();
        while (keyItr.hasNext()) {
            String key = keyItr.next();
            logDetails.put(key, errorRespObj.get(key));
        }
    }

    @Override
    public BaseQuery initQuery() {
        // Returns null; requests here are driven by the ServiceModuleQuery given to getInstance.
        return null;
    }
}
