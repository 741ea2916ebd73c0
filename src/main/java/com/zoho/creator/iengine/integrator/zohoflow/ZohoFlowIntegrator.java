/*
 * Wraps a flow service's REST API so that flows can be listed, deleted, duplicated, enabled or
 * disabled, and created, turning each JSON reply into FlowActionInfo objects. Each instance holds
 * the FlowActionInfo given to its constructor, which supplies the scope id, the login user id and
 * the request inputs. Delete, duplicate, status update and create write their results back into
 * that same object and return it. Each operation sets request parameters, calls connectAndExecute
 * with a FlowAPI constant and then reads the shared responseInfo field, which formatResponse fills
 * from the raw HTTP body. Failures in the four mutating calls raise ResourceException carrying the
 * parsed message, while fetchFlows logs and returns what it collected.
 */
package com.zoho.creator.iengine.integrator.zohoflow;

import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.FlowActionInfo;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.service.zohoflow.FlowAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZohoFlowIntegrator extends ZCRESTIntegrator<FlowAPI> {

    private static Logger logger = Logger.getLogger(ZohoFlowIntegrator.class.getName());
    /**
     * Holds the request inputs and, for the four mutating calls, is the object returned with
     * results written in, so one instance's calls all update this same object.
     */
    private FlowActionInfo flowInfo = null;

    private static final String FLOWS = "flows";
    private static final String LINK_NAME = "link_name";
    private static final String DISPLAY_NAME = "display_name";
    private static final String IS_DISABLED = "is_disabled";
    private static final String FLOW_STATUS = "flow_status";
    private static final String OWNER_ZUID = "owner_zuid";
    private static final String DESCRITPION = "description";
    private static final String CREATED_ON = "created_on";
    private static final String MODIFIED_ON = "modified_on";
    private static final String SOURCE = "source";
    private static final String LIVE_FLOW = "Live";
    private static final String DRAFT_FLOW = "Draft";
    private static final String PAUSED_FLOW = "Paused";
    private static final String FLOW_NAME = "name";
    private static final String FLOW_LINK_NAME ="flow_link_name";
    private static final String IS_TRIGGER_EDITABLE ="is_trigger_editable";
    private static final String FLOW_SERVICES = "services";
    private static final String LOGO_URL = "logo_url";
    /**
     * The numeric flow_status codes that fetchFlows maps to the Draft, Live and Paused labels
     * above; the other methods derive the label from flags instead.
     */
    private static final int DRAFT_FLOW_VALUE = 0;
    private static final int LIVE_FLOW_VALUE = 1;
    private static final int PAUSED_FLOW_VALUE = 2;
    private static final String FLOW = "flow";
    private static final String USER_CONFIG_JSON = "user_config";
    private static final String DISABLED = "disabled";
    private static final String FLOW_DETAILS = "flow_details";

    public ZohoFlowIntegrator(FlowActionInfo flowInfo){
        this.flowInfo = flowInfo;
    }

    @Override
    protected void preProcess() throws Exception {

        // Adds the SCOPE header from the held flowInfo's scope id; flowInfo must be non-null here
        // or this throws NullPointerException.
        setAdditionalHeader("SCOPE",flowInfo.getScopeId());
        setInternalServiceHeaders();
    }

    /**
     * No query object is built; null is returned.
     */
    public BaseQuery initQuery() {
        return null;
    }

    /**
     * Returns an empty list when the status is not SUCCESS; any exception (a missing key, a wrong
     * type, a failed call) is logged, and the flows parsed before it are still returned, so the
     * list can be partial.
     */
    public List<FlowActionInfo> fetchFlows(){

        List<FlowActionInfo> allFlowsList = new ArrayList<FlowActionInfo>();
        try {

            // The result goes into the inherited responseInfo field, which formatResponse also
            // assigns.
            responseInfo = connectAndExecute(FlowAPI.FETCH_ALL_FLOWS, FlowAPI.FETCH_ALL_FLOWS.get());
            // Parsed before the status check, so a body that is not a JSON object throws here and
            // ends in the catch below.
            JSONObject responseJson = new JSONObject(responseInfo.getData());
            logger.log(Level.SEVERE, "FETCH_FLOW_RESPONSE :: {0}",responseJson);
            if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS){

                JSONArray sharedFlows = responseJson.getJSONArray(FLOWS);
                for (int i=0;i<sharedFlows.length();i++){

                    JSONObject jsonObject = (JSONObject) sharedFlows.get(i);
                    String[] requiredKeys = {LINK_NAME,DISPLAY_NAME,IS_DISABLED,FLOW_STATUS,OWNER_ZUID,SOURCE,FLOW_SERVICES,CREATED_ON,MODIFIED_ON};
                    // This constructor copies only the listed keys that are present, so a missing
                    // key surfaces later as a JSONException from the matching getX call.
                    JSONObject resultJsonObject = new JSONObject(jsonObject,requiredKeys);

                    FlowActionInfo eachFlowInfo = new FlowActionInfo();
                    eachFlowInfo.setFlowLinkName(resultJsonObject.getString(LINK_NAME));
                    eachFlowInfo.setFlowDisplayName(resultJsonObject.getString(DISPLAY_NAME));

                    boolean isDisabled = resultJsonObject.getBoolean(IS_DISABLED);
                    eachFlowInfo.setIsDisabled(isDisabled);

                    int flowStatus = resultJsonObject.getInt(FLOW_STATUS);
                    // For example, flow_status 2 gives Paused; any value other than 0, 1 or 2
                    // leaves the label as an empty string.
                    String flowType = "";
                    if (flowStatus == DRAFT_FLOW_VALUE) {
                        flowType = DRAFT_FLOW;
                    } else if (flowStatus == LIVE_FLOW_VALUE) {
                        flowType = LIVE_FLOW;
                    } else if(flowStatus == PAUSED_FLOW_VALUE){
                        flowType = PAUSED_FLOW;
                    }
                    eachFlowInfo.setFlowType(flowType);

                    Object servicesResp=resultJsonObject.get(FLOW_SERVICES);
                    // Re-parsed from its string form, so the services value must be a JSON array;
                    // every element needs a logo_url string or getString throws.
                    JSONArray flowServicesArray = new JSONArray(servicesResp.toString());
                    for(int j=0;j<flowServicesArray.length();j++){
                        JSONObject eachServiceJson = flowServicesArray.getJSONObject(j);
                        eachFlowInfo.addServicesImgUrlList(eachServiceJson.getString(LOGO_URL));
                    }

                    // A source of 1 marks the flow as installed; any other integer means it is
                    // not.
                    boolean isInstalled = resultJsonObject.getInt(SOURCE) == 1 ? true: false;
                    eachFlowInfo.setInstalled(isInstalled);

                    Long ownerZuid = resultJsonObject.getLong(OWNER_ZUID);
                    // Compared with Long.equals, so ownership holds only when the login user id
                    // boxes to a Long of the same value.
                    eachFlowInfo.setIsOwner(ownerZuid.equals(flowInfo.getLoginUserZuid())?true:false);

                    // Dates are kept as the strings the service sent, with no parsing.
                    eachFlowInfo.setCreationDate(resultJsonObject.getString(CREATED_ON));
                    eachFlowInfo.setModificationDate(resultJsonObject.getString(MODIFIED_ON));
                    allFlowsList.add(eachFlowInfo);
                }
            }
        }catch(Exception ex){

            logger.log(Level.SEVERE,"EXCEPTION :: FETCH_FLOW_RESPONSE :: ",ex);

        }
        return allFlowsList;
    }

    /**
     * Sends flow_link_name from the held flowInfo. On success it stores the reply message there;
     * otherwise it throws ResourceException with that message.
     */
    public FlowActionInfo deleteFlow() throws Exception{

        setRequestParameter(FLOW_LINK_NAME,flowInfo.getFlowLinkName());
        responseInfo = connectAndExecute(FlowAPI.DELETE_FLOW, FlowAPI.DELETE_FLOW.get());
        // Parsed before the status is checked, so a body that is not JSON throws JSONException
        // rather than ResourceException.
        JSONObject responseJson = new JSONObject(responseInfo.getData());
        logger.log(Level.SEVERE, "DELETE_FLOW_RESPONSE :: {0}", responseJson);
        String message = responseInfo.getMessage();
        if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS){
            flowInfo.setMessage(message);
        } else {
            ResourceException exception = new ResourceException();
            exception.setErrorResponse(message);
            throw exception;
        }
        return flowInfo;
    }

    /**
     * On success the held flowInfo is overwritten with the copy's link name, name, flags and
     * dates, so afterwards it describes the new flow rather than the source flow.
     */
    public FlowActionInfo duplicateFlow() throws Exception{

        setRequestParameter(FLOW_LINK_NAME, flowInfo.getFlowLinkName());
        responseInfo = connectAndExecute(FlowAPI.DUPLICATE_FLOW, FlowAPI.DUPLICATE_FLOW.get());
        JSONObject responseJson = new JSONObject(responseInfo.getData());
        logger.log(Level.SEVERE, "DUPLICATE_FLOW_RESPONSE :: {0}",responseJson);
        if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
            JSONObject jsonObject = responseJson.getJSONObject(FLOW);

            // True only when user_config exists and is a non-empty object; if the key exists but
            // holds something else, getJSONObject throws.
            boolean hasUserConfig = jsonObject.has(USER_CONFIG_JSON)? jsonObject.getJSONObject(USER_CONFIG_JSON).length() > 0: false;
            String[] requiredKeys = {LINK_NAME,DISPLAY_NAME,IS_DISABLED,SOURCE,FLOW_SERVICES,CREATED_ON,MODIFIED_ON};
            JSONObject resultJsonObject = new JSONObject(jsonObject,requiredKeys);
            flowInfo.setFlowLinkName(resultJsonObject.getString(LINK_NAME));
            flowInfo.setFlowDisplayName(resultJsonObject.getString(DISPLAY_NAME));

            boolean isDisabled = resultJsonObject.getBoolean(IS_DISABLED);
            flowInfo.setIsDisabled(isDisabled);

            String flowType = "";
            // The status comes from two flags: enabled with config gives Live, disabled with
            // config gives Paused, and disabled without config gives Draft. Enabled without config
            // (for example is_disabled false and user_config {}) leaves an empty label.
            if (!isDisabled && hasUserConfig) {
                flowType = LIVE_FLOW;
            } else if (isDisabled && hasUserConfig) {
                flowType = PAUSED_FLOW;
            } else if(isDisabled && !hasUserConfig){
                flowType = DRAFT_FLOW;
            }

            Object servicesResp=resultJsonObject.get(FLOW_SERVICES);
            JSONArray flowServicesArray = new JSONArray(servicesResp.toString());
            for(int j=0;j<flowServicesArray.length();j++){
                JSONObject eachServiceJson = flowServicesArray.getJSONObject(j);
                // Each logo URL is passed to addServicesImgUrlList on the held object.
                flowInfo.addServicesImgUrlList(eachServiceJson.getString(LOGO_URL));
            }

            flowInfo.setFlowType(flowType);

            boolean isInstalled = resultJsonObject.getInt(SOURCE) == 1 ? true: false;
            flowInfo.setInstalled(isInstalled);
            // Ownership is set to true outright here, with no owner id comparison as in
            // fetchFlows.
            flowInfo.setIsOwner(true);
            flowInfo.setCreationDate(resultJsonObject.getString(CREATED_ON));
            flowInfo.setModificationDate(resultJsonObject.getString(MODIFIED_ON));

        }else {
            // On failure the message parsed in formatResponse is used; it is empty when the reply
            // has no message key.
            String message = responseInfo.getMessage();
            ResourceException exception = new ResourceException();
            exception.setErrorResponse(message);
            throw exception;
        }
        return flowInfo;
    }

    /**
     * Sends the link name and the disabled value from the held flowInfo; on success only the
     * message is stored and no flow fields are refreshed.
     */
    public FlowActionInfo updateFlowStatus() throws Exception{

        setRequestParameter(FLOW_LINK_NAME,flowInfo.getFlowLinkName());
        setRequestParameter(DISABLED,flowInfo.getDisabled());
        responseInfo = connectAndExecute(FlowAPI.UPDATE_FLOW_STATUS, FlowAPI.UPDATE_FLOW_STATUS.get());
        JSONObject responseJson = new JSONObject(responseInfo.getData());
        logger.log(Level.SEVERE, "UPDATE_FLOW_RESPONSE :: {0}",responseJson);
        String message = responseInfo.getMessage();
        if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS){
            flowInfo.setMessage(message);
        }else{
            ResourceException exception = new ResourceException();
            exception.setErrorResponse(message);
            throw exception;
        }
        return flowInfo;
    }

    /**
     * The request's name comes from the display name, and is_trigger_editable is always sent as
     * the string "true".
     */
    public FlowActionInfo createFlow() throws Exception{

        setRequestParameter(FLOW_NAME,flowInfo.getFlowDisplayName());
        setRequestParameter(DESCRITPION,flowInfo.getDescription());
        setRequestParameter(IS_TRIGGER_EDITABLE,"true");
        responseInfo = connectAndExecute(FlowAPI.CREATE_FLOW, FlowAPI.CREATE_FLOW.get());
        JSONObject responseJson = new JSONObject(responseInfo.getData());
        logger.log(Level.SEVERE, "CREATE_FLOW_RESPONSE :: {0}",responseJson);
        String message = responseInfo.getMessage();
        if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
            // The created flow is read from flow_details, not from the flow key that duplicateFlow
            // reads; the status, installed and service handling then mirror duplicateFlow.
            JSONObject jsonObject = responseJson.getJSONObject(FLOW_DETAILS);
            boolean hasUserConfig = jsonObject.has(USER_CONFIG_JSON)? jsonObject.getJSONObject(USER_CONFIG_JSON).length() > 0: false;
            String[] requiredKeys = {LINK_NAME,DISPLAY_NAME,IS_DISABLED,SOURCE,FLOW_SERVICES,CREATED_ON,MODIFIED_ON};
            JSONObject resultJsonObject = new JSONObject(jsonObject,requiredKeys);

            flowInfo.setFlowLinkName(resultJsonObject.getString(LINK_NAME));
            flowInfo.setFlowDisplayName(resultJsonObject.getString(DISPLAY_NAME));

            boolean isDisabled = resultJsonObject.getBoolean(IS_DISABLED);
            flowInfo.setIsDisabled(isDisabled);

            String flowType = "";
            if (!isDisabled && hasUserConfig) {
                flowType = LIVE_FLOW;
            } else if (isDisabled && hasUserConfig) {
                flowType = PAUSED_FLOW;
            } else if(isDisabled && !hasUserConfig){
                flowType = DRAFT_FLOW;
            }
            flowInfo.setFlowType(flowType);
            boolean isInstalled = resultJsonObject.getInt(SOURCE) == 1 ? true: false;
            flowInfo.setInstalled(isInstalled);
            flowInfo.setIsOwner(true);

            Object servicesResp=resultJsonObject.get(FLOW_SERVICES);
            JSONArray flowServicesArray = new JSONArray(servicesResp.toString());
            for(int j=0;j<flowServicesArray.length();j++){
                JSONObject eachServiceJson = flowServicesArray.getJSONObject(j);
                flowInfo.addServicesImgUrlList(eachServiceJson.getString(LOGO_URL));
            }

            flowInfo.setCreationDate(resultJsonObject.getString(CREATED_ON));
            flowInfo.setModificationDate(resultJsonObject.getString(MODIFIED_ON));
        }else{
            // The message was read from responseInfo before the branch, so it is the reply's
            // message text, or empty if it had none.
            ResourceException exception = new ResourceException();
            exception.setErrorResponse(message);
            throw exception;
        }

        return flowInfo;
    }

    /**
     * Builds a fresh IntegResponseInfo for every reply, replacing the previous one. The status
     * becomes SUCCESS only when the reply's status string equals the success key; otherwise it
     * keeps IntegResponseInfo's own default.
     */
    @Override
    public void formatResponse(HttpClientResponse httpResp) {

        try {
            responseInfo = new IntegResponseInfo();
            String httpRespStr = httpResp.getResponse();
            JSONObject responseJson = new JSONObject(httpRespStr);
            // A reply with no status key falls back to the string form of the FAILURE constant,
            // which is then compared with the success key.
            String status = responseJson.has(APIConstants.Common.STATUS.getKey()) ? responseJson.getString(APIConstants.Common.STATUS.getKey()) : String.valueOf(APIConstants.Common.FAILURE);
            if(status.equals(APIConstants.Connection.SUCCESS.getKey())) {
                responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
            }
            // optString yields an empty string when the message key is absent.
            responseInfo.setMessage(responseJson.optString(APIConstants.Common.MESSAGE.getKey()));
            // The data is set last, so if the body is not JSON the exception skips both message
            // and data, and callers then fail when they parse the data.
            responseInfo.setData(httpRespStr);
        }catch(Exception ex){
            logger.log(Level.SEVERE, "EXCEPTION :: FLOW_FORMAT_RESPONSE :: ", ex);
        }
    }
}
