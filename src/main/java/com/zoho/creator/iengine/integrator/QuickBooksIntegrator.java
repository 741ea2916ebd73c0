/*
 * Sends create, update, fetch, fetch-by-id and search requests for one QuickBooks module through
 * the inherited connectAndExecute. Each URL is built from the realm id in the connection's
 * mandatory parameters and, for record calls, the lowercased module API link name. preProcess
 * stores service details from the module query before the parent's preProcess runs, then adds a
 * JSON Accept header. After the parent has filled responseInfo, formatResponse marks the call
 * SUCCESS only on status 200. Otherwise the first Fault error is copied into the log details and
 * the user message becomes the contact-support text.
 */
package com.zoho.creator.iengine.integrator;

import com.zoho.creator.deluge.services.connection.IntegrationUtil;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ServiceDetailsInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.resource.QuickBooksAPI;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickBooksIntegrator extends ZCRESTIntegrator<QuickBooksAPI> {
    
    private static final Logger LOGGER = Logger.getLogger(QuickBooksIntegrator.class.getName());

    /**
     * Set once in the constructor. It supplies the connection, the module name and the details
     * info for every request this instance makes.
     */
    private ServiceModuleQuery moduleQuery;

    /**
     * Private, so callers go through getInstance; the parent is given the query's own connection.
     */
    private QuickBooksIntegrator(ServiceModuleQuery moduleQuery) {
        super(moduleQuery.getConnection());
        this.moduleQuery = moduleQuery;
    }

    public static QuickBooksIntegrator getInstance(ServiceModuleQuery moduleQuery) {
        return new QuickBooksIntegrator(moduleQuery);
    }

    /**
     * The body is the JSON text of data. The path uses the module name in lower case, so
     * "Customer" becomes "customer". getRealmId throws before any request is sent if the realm id
     * is missing.
     */
    public IntegResponseInfo createModuleRecord(JSONObject data) throws Exception {
        setRequestBody(data.toString());
        return connectAndExecute(QuickBooksAPI.CREATE, QuickBooksAPI.CREATE.get(getRealmId(), moduleQuery.getModuleApiLinkName().toLowerCase()));
    }

    public IntegResponseInfo updateModuleRecord(JSONObject data) throws Exception {
        setRequestBody(data.toString());
        return connectAndExecute(QuickBooksAPI.UPDATE, QuickBooksAPI.UPDATE.get(getRealmId(), moduleQuery.getModuleApiLinkName().toLowerCase()));
    }

    /**
     * The URL carries only the realm id, so the module is chosen by the query text sent in the
     * "query" parameter, not by moduleQuery.
     */
    public IntegResponseInfo fetchModuleRecords(String query) throws Exception {
        setRequestParameter("query", query);
        return connectAndExecute(QuickBooksAPI.FETCH_ALL, QuickBooksAPI.FETCH_ALL.get(getRealmId()));
    }

    /**
     * No body or parameter is set; the record id goes straight into the path after the lowercased
     * module name.
     */
    public IntegResponseInfo fetchModuleRecordById(String recordId) throws Exception {
        return connectAndExecute(QuickBooksAPI.FETCH_ONE,
                QuickBooksAPI.FETCH_ONE.get(getRealmId(), moduleQuery.getModuleApiLinkName().toLowerCase(), recordId));
    }
    
    public IntegResponseInfo searchModuleRecords(String query) throws Exception {
        setRequestParameter("query", query);
        return connectAndExecute(QuickBooksAPI.SEARCH, QuickBooksAPI.SEARCH.get(getRealmId()));
    }
    
    /**
     * Reads the ORGANIZATION_ID key of the mandatory params. optString with a null default yields
     * null when the key is absent, so a missing key and null params both reach the throw, and no
     * request is made without a realm id.
     */
    private String getRealmId() throws Exception {
        JSONObject mandatoryParams = moduleQuery.getConnection().getMandatoryParams();
        String realmId = mandatoryParams != null
                ? mandatoryParams.optString(ConnectionConstants.MandatoryParam.ORGANIZATION_ID.getKey(), null)
                : null;
        if (realmId == null) {
            LOGGER.log(Level.SEVERE, "Quickbooks REALM_ID found NULL");
            throw new Exception("Quickbooks REALM_ID found NULL");
        }
        return realmId;
    }

    @Override
    protected void preProcess() throws Exception {
        // Set before the parent's preProcess so the details are already in place when it runs.
        setDetailsInfo(new ServiceDetailsInfo(moduleQuery));
        super.preProcess();
        setAdditionalHeader("Accept", "application/json");
    }

    @Override
    @SuppressWarnings("incomplete-switch")
    protected void formatResponse(HttpClientResponse httpResp) {
        super.formatResponse(httpResp);
        try {
            JSONObject logDetails = new JSONObject();
            int statusCode = httpResp.getStatusCode();
            boolean isSuccess = false;
            // CREATE and UPDATE succeed only on 200 and leave logging as it was. Every other
            // resource also needs 200, and then calls setLoggable(false).
            switch (apiResource) {
                case CREATE:
                case UPDATE:
                    if (statusCode == 200) {
                        isSuccess = true;
                    }
                    break;
                default:
                    if (statusCode == 200) {
                        setLoggable(false);
                        isSuccess = true;
                    }
                    break;
            }
            if (isSuccess) {
                responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
            } else {
                responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
                // Throws on a body that is not a JSON object or has an empty Error array. The
                // catch below then gives FAILURE with the support message, and setLogInfo is
                // skipped.
                populateErrorLog(logDetails);
                // This overwrites the message that populateErrorLog just set, so the parsed error
                // survives only in logDetails.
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
     * Worked example: the body {"Fault":{"Error":[{"Message":"A","Detail":"B","code":"6000"}]}}
     * gives the message "A<br>B". logDetails then holds that under the ERROR_MSG key, plus Detail
     * "B" and code "6000". Both capitalised and lower-case key spellings are accepted at each
     * level.
     */
    private void populateErrorLog(JSONObject logDetails) throws Exception {
        JSONObject errorRespObj = new JSONObject(responseInfo.getData());
        JSONObject faultObj = errorRespObj.has("Fault") ? errorRespObj.getJSONObject("Fault")
                : errorRespObj.has("fault") ? errorRespObj.getJSONObject("fault") : new JSONObject();
        JSONArray errorArr = faultObj.has("Error") ? faultObj.getJSONArray("Error")
                : faultObj.has("error") ? faultObj.getJSONArray("error") : new JSONArray();
        JSONObject errorObj = errorArr.getJSONObject(0);
        String errMsg;
        // When neither spelling of Message exists, the whole response JSON becomes the message.
        if (errorObj.has("Message") || errorObj.has("message")) {
            errMsg = errorObj.has("Message") ? errorObj.getString("Message") : errorObj.getString("message");
            errMsg += errorObj.has("Detail") ? "<br>" + errorObj.getString("Detail") : "";
        } else {
            errMsg = errorRespObj.toString();
        }
        logDetails.put(APIConstants.Common.ERROR_MSG.getKey(), errMsg);
        responseInfo.setMessage(errMsg);
        // Both spellings are removed so the message is not copied a second time by the loop.
        // Detail is kept and copied.
        errorObj.remove("Message");
        errorObj.remove("message");
        Iterator<String> keyItr = errorObj.keys();
        while (keyItr.hasNext()) {
            String key = keyItr.next();
            logDetails.put(key, errorObj.get(key));
        }
    }

    @Override
    public BaseQuery initQuery() {
        // Returns null; requests here are driven by the ServiceModuleQuery given to getInstance.
        return null;
    }
}
