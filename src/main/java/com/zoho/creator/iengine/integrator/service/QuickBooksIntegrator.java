/*
 * Sends record create, update, fetch and search calls for one module to the QuickBooks REST API
 * over the connection held by a ServiceModuleQuery, and turns each HTTP reply into an
 * IntegResponseInfo. Each public call sets a body or a query parameter, builds the endpoint from
 * the connection's realm id (plus, for per-record calls, the lowercased module API link name), and
 * hands both to connectAndExecute from the parent class. preProcess sets the service details and a
 * JSON Accept header. formatResponse treats status 200 as success; otherwise it copies the first
 * QuickBooks fault error into the log details.
 */
package com.zoho.creator.iengine.integrator.service;

import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ServiceDetailsInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.resource.service.QuickBooksAPI;
import com.zoho.creator.iengine.util.IntegrationUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickBooksIntegrator extends ZCRESTIntegrator<QuickBooksAPI> {

    private static final Logger LOGGER = Logger.getLogger(QuickBooksIntegrator.class.getName());

    private ServiceModuleQuery moduleQuery;

    /**
     * Private, so getInstance is the only way to build one; the parent receives the query's
     * connection.
     */
    private QuickBooksIntegrator(ServiceModuleQuery moduleQuery) {
        super(moduleQuery.getConnection());
        this.moduleQuery = moduleQuery;
    }

    public static QuickBooksIntegrator getInstance(ServiceModuleQuery moduleQuery) {
        return new QuickBooksIntegrator(moduleQuery);
    }

    public IntegResponseInfo createModuleRecord(JSONObject data) throws Exception {
        setRequestBody(data.toString());
        // Example: realm id R and module link name "Invoice" give the endpoint
        // QuickBooksAPI.CREATE.get(R, "invoice").
        return connectAndExecute(QuickBooksAPI.CREATE, QuickBooksAPI.CREATE.get(getRealmId(), moduleQuery.getModuleApiLinkName().toLowerCase()));
    }

    public IntegResponseInfo updateModuleRecord(JSONObject data) throws Exception {
        setRequestBody(data.toString());
        return connectAndExecute(QuickBooksAPI.UPDATE, QuickBooksAPI.UPDATE.get(getRealmId(), moduleQuery.getModuleApiLinkName().toLowerCase()));
    }

    /**
     * The query text travels as the "query" request parameter, and the endpoint depends only on
     * the realm id, not on the module.
     */
    public IntegResponseInfo fetchModuleRecords(String query) throws Exception {
        setRequestParameter("query", query);
        return connectAndExecute(QuickBooksAPI.FETCH_ALL, QuickBooksAPI.FETCH_ALL.get(getRealmId()));
    }

    public IntegResponseInfo fetchModuleRecordById(String recordId) throws Exception {
        return connectAndExecute(QuickBooksAPI.FETCH_ONE, QuickBooksAPI.FETCH_ONE.get(getRealmId(), moduleQuery.getModuleApiLinkName().toLowerCase(), recordId));
    }

    public IntegResponseInfo searchModuleRecords(String query) throws Exception {
        setRequestParameter("query", query);
        return connectAndExecute(QuickBooksAPI.SEARCH, QuickBooksAPI.SEARCH.get(getRealmId()));
    }

    /**
     * optString yields an empty string for a missing key, so a missing params object, a missing
     * key and an empty value all end in this logged exception. The endpoint call then never
     * starts.
     */
    private String getRealmId() throws Exception {
        JSONObject configParams = moduleQuery.getConnection().getConfigParams();
        String realmId = configParams != null ? configParams.optString(ConnectionConstants.ConfigParam.REALMID.getKey()) : null;
        if (realmId == null || realmId.isEmpty()) {
            LOGGER.log(Level.SEVERE, "Quickbooks REALM_ID found NULL");
            throw new Exception("Quickbooks REALM_ID found NULL");
        }
        return realmId;
    }

    @Override
    protected void preProcess() throws Exception {
        setDetailsInfo(new ServiceDetailsInfo(moduleQuery));
        super.preProcess();
        setAdditionalHeader("Accept", "application/json");
    }

    @Override
    protected void formatResponse(HttpClientResponse httpResp) {
        super.formatResponse(httpResp);
        try {
            JSONObject logDetails = new JSONObject();
            int statusCode = httpResp.getStatusCode();
            boolean isSuccess = false;
            // Status 200 is the only success for every call; reads also switch logging off on
            // success, while create and update stay loggable.
            switch ((QuickBooksAPI) apiResource) {
                case CREATE:
                case UPDATE:
                    if (statusCode == 200) isSuccess = true;
                    break;
                default:
                    if (statusCode == 200) {
                        setLoggable(false);
                        isSuccess = true;
                    }
            }
            if (isSuccess) {
                responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
            } else {
                responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
                populateErrorLog(logDetails);
                // This replaces the message populateErrorLog just set, so the QuickBooks error
                // text stays only in the log details.
                responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
            }
            responseInfo.setLogInfo(logDetails);
        } catch (Exception exp) {
            responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
            responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
            LOGGER.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp); //No I18N
        }
    }

    /**
     * Parses the response data and takes the first entry of Fault.Error, accepting capitalised or
     * lowercase keys. Example: {"Fault":{"Error":[{"Message":"Bad","Detail":"x","code":"6000"}]}}
     * gives "Bad<br>x" under the error-message key, plus Detail "x" and code "6000".
     */
    private void populateErrorLog(JSONObject logDetails) throws Exception {
        JSONObject errorRespObj = new JSONObject(responseInfo.getData());
        JSONObject faultObj = errorRespObj.has("Fault") ? errorRespObj.getJSONObject("Fault") : errorRespObj.has("fault") ? errorRespObj.getJSONObject("fault") : new JSONObject();
        JSONArray errorArr = faultObj.has("Error") ? faultObj.getJSONArray("Error") : faultObj.has("error") ? faultObj.getJSONArray("error") : new JSONArray();
        // With no Fault or no Error present the array is empty, so this throws and
        // formatResponse's catch handles it.
        JSONObject errorObj = errorArr.getJSONObject(0);
        String errMsg;
        if (errorObj.has("Message") || errorObj.has("message")) {
            errMsg = errorObj.has("Message") ? errorObj.getString("Message") : errorObj.getString("message");
            errMsg = errMsg + (errorObj.has("Detail") ? ("<br>" + errorObj.getString("Detail")) : "");
        } else {
            // With no message field, the whole response JSON becomes the message.
            errMsg = errorRespObj.toString();
        }
        logDetails.put(APIConstants.Common.ERROR_MSG.getKey(), errMsg);
        responseInfo.setMessage(errMsg);

        // The message keys are removed so the remaining fields copy into the log details without
        // repeating the text.
        errorObj.remove("Message");
        errorObj.remove("message");
        Iterator<String> keyItr = errorObj.keys();
        while (keyItr.hasNext()) {
            String key = keyItr.next();
            logDetails.put(key, errorObj.get(key));
        }
    }

    /**
     * Builds no query and always returns null.
     */
    public BaseQuery initQuery() {
        //No-op
        return null;
    }
}
