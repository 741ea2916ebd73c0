/*
 * Wraps a flow REST service so that flows can be listed, created, duplicated, deleted and enabled
 * or disabled. The constructor's FlowActionInfo supplies the scope, the login user and the flow
 * being acted on. preProcess turns the scope into a SCOPE header and adds the internal service
 * headers. Each action method sets request parameters and calls connectAndExecute with a FlowAPI
 * resource, then reads the inherited responseInfo field that formatResponse fills from the HTTP
 * body. fetchFlows builds a new list, while the other actions write into the shared flowInfo and
 * return it.
 */
package com.zoho.creator.iengine.integrator.zohoflow;

import com.zoho.creator.iengine.constants.APIConstants.Common;
import com.zoho.creator.iengine.constants.APIConstants.Connection;
import com.zoho.creator.iengine.dto.FlowActionInfo;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.FlowAPI;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZohoFlowIntegrator extends ZCRESTIntegrator<FlowAPI> {
	
	private static Logger logger = Logger.getLogger(ZohoFlowIntegrator.class.getName());
	/**
	 * Serves as both input and output: the action methods read the link name, disabled flag or
	 * name from it, and duplicateFlow and createFlow then overwrite its fields with the server's
	 * reply.
	 */
	private FlowActionInfo flowInfo = null;
	private String scopeId = null;
	
	private static final String FLOWS="flows";
	private static final String LINK_NAME="link_name";
	private static final String DISPLAY_NAME="display_name";
	private static final String IS_DISABLED="is_disabled";
	private static final String FLOW_STATUS="flow_status";
	private static final String OWNER_ZUID="owner_zuid";
	private static final String DESCRITPION="description";
	private static final String CREATED_ON="created_on";
	private static final String MODIFIED_ON="modified_on";
	private static final String SOURCE="source";
	private static final String LIVE_FLOW = "Live";
	private static final String DRAFT_FLOW = "Draft";
	private static final String PAUSED_FLOW = "Paused";
	private static final String FLOW_NAME="name";
	private static final String FLOW_LINK_NAME="flow_link_name";
	private static final String IS_TRIGGER_EDITABLE = "is_trigger_editable";
	private static final String FLOW_SERVICES = "services";
	private static final String LOGO_URL = "logo_url";
	
	/** Variables for JSON parsing to check Flow Status */
	private static final int DRAFT_FLOW_VALUE = 0;
	/**
	 * fetchFlows maps the numeric flow_status with these codes: 0 becomes Draft, 1 becomes Live
	 * and 2 becomes Paused, and any other value leaves the flow type as an empty string.
	 */
	private static final int LIVE_FLOW_VALUE = 1;
	private static final int PAUSED_FLOW_VALUE = 2;
	private static final String FLOW = "flow";
	private static final String USER_CONFIG_JSON = "user_config";
	private static final String DISABLED = "disabled";
	private static final String FLOW_DETAILS = "flow_details";
	
	
	/**
	 * flowInfo must not be null, because preProcess and every action method dereference it.
	 */
	public ZohoFlowIntegrator(FlowActionInfo flowInfo) {
		this.flowInfo= flowInfo;
	}
	
	@Override
	protected void preProcess() throws Exception {
		// The SCOPE header is taken from the FlowActionInfo, so the scope id must be set on it
		// before any request is sent.
		setAdditionalHeader("SCOPE", this.flowInfo.getScopeId());
		setInternalServiceHeaders();

	}
	
	@Override
	public BaseQuery initQuery() {
		// No query object is built here; requests are described only by request parameters and
		// FlowAPI resources.
		return null;
	}
	
	/* API TO FETCH THE FLOWS */
	public List<FlowActionInfo> fetchFlows() {
		// The list comes back empty when the status is not SUCCESS or when anything throws, since
		// the catch below only logs, so callers cannot tell a failure from having no flows.
		List<FlowActionInfo> allFlowsList = new ArrayList<>();
		
		try{
		responseInfo = connectAndExecute(FlowAPI.FETCH_ALL_FLOWS, FlowAPI.FETCH_ALL_FLOWS.get());
		JSONObject responseJson = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE, "FETCH_FLOW_RESPONSE :: {0}", responseJson);
		// Flows are read only when formatResponse marked the reply SUCCESS; any other status falls
		// through and returns the empty list.
		if(responseInfo.getResponseStatus()==ResponseStatus.SUCCESS){
			/*Retrieving Flow Links */
            JSONArray sharedFlows = responseJson.getJSONArray(FLOWS);
			for(int i=0; i<sharedFlows.length();i++){
				JSONObject jsonObject = (JSONObject) sharedFlows.get(i);
				// The JSONObject copy keeps only those of these keys that are present. A missing
				// key therefore makes a later getX call throw, which ends the whole loop, and only
				// the flows parsed before it are returned.
				String[] requiredKeys = {LINK_NAME, DISPLAY_NAME, IS_DISABLED, FLOW_STATUS, OWNER_ZUID, SOURCE, FLOW_SERVICES, CREATED_ON, MODIFIED_ON};
				
				JSONObject resultJsonObject = new JSONObject(jsonObject, requiredKeys);
				FlowActionInfo eachFlowInfo = new FlowActionInfo();
				eachFlowInfo.setFlowLinkName(resultJsonObject.getString(LINK_NAME));
				eachFlowInfo.setFlowDisplayName(resultJsonObject.getString(DISPLAY_NAME));
				boolean isDisabled = resultJsonObject.getBoolean(IS_DISABLED);
				eachFlowInfo.setIsDisabled(isDisabled);
				
				// For example, a flow_status of 2 matches PAUSED_FLOW_VALUE and yields "Paused",
				// while 5 matches no branch and stays "".
				int flowStatus = resultJsonObject.getInt(FLOW_STATUS);
				String flowType = "";
                if (flowStatus == DRAFT_FLOW_VALUE) {
                    flowType = DRAFT_FLOW;
                } else if (flowStatus == LIVE_FLOW_VALUE) {
                    flowType = LIVE_FLOW;
                } else if(flowStatus == PAUSED_FLOW_VALUE) {
                    flowType = PAUSED_FLOW;
                }
                
                eachFlowInfo.setFlowType(flowType);
                
                Object servicesResp = resultJsonObject.get(FLOW_SERVICES);
                // Going through toString lets services arrive either as a JSON array or as a
                // string holding one; both parse into the same JSONArray.
                JSONArray flowServicesArray = new JSONArray(servicesResp.toString());
                for(int j=0; j<flowServicesArray.length(); j++) {
                    JSONObject eachServiceJson = flowServicesArray.getJSONObject(j);
                    // Each service entry must carry logo_url, otherwise getString throws and the
                    // fetch stops at that flow.
                    String imgUrl = eachServiceJson.getString(LOGO_URL);
                    eachFlowInfo.addServicesImgUrlList(imgUrl);
                }
				
				// Only a source value of exactly 1 marks the flow as installed; 0 or any other
				// number gives false.
				boolean isInstalled = resultJsonObject.getInt(SOURCE) == 1;
				eachFlowInfo.setInstalled(isInstalled);
				
				Long ownerZuid = resultJsonObject.getLong(OWNER_ZUID);
				// Long.equals is true only when the login user's zuid is a Long with the same
				// value; a null or a different type yields false.
				eachFlowInfo.setIsOwner(ownerZuid.equals(flowInfo.getLoginUserZuid()));
				
				/* Convert time to date */
				ZonedDateTime createdTime = ZonedDateTime.parse(resultJsonObject.getString(CREATED_ON));
				// ZonedDateTime.parse needs ISO-8601 text with an offset. The pattern has no
				// explicit locale, so the month abbreviation follows the JVM default locale.
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM dd, yyyy");
				eachFlowInfo.setCreationDate(createdTime.format(formatter));

				ZonedDateTime modifiedTime = ZonedDateTime.parse(resultJsonObject.getString(MODIFIED_ON));
				eachFlowInfo.setModificationDate(modifiedTime.format(formatter));
				allFlowsList.add(eachFlowInfo);
			}
		}
		}catch(Exception ex) {
		    logger.log(Level.SEVERE, "EXCEPTION :: FETCH_FLOW_RESPONSE :: ", ex);
		}
		return allFlowsList;
	}

	
	public FlowActionInfo deleteFlow() throws Exception{
		// Deleting needs only the flow's link name; it must be set on flowInfo before the call.
		setRequestParameter(FLOW_LINK_NAME, flowInfo.getFlowLinkName());	
		responseInfo = connectAndExecute(FlowAPI.DELETE_FLOW, FlowAPI.DELETE_FLOW.get());
		JSONObject responseJson = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE, "DELETE_FLOW_RESPONSE :: {0}", responseJson);
		// The message comes from responseInfo, which formatResponse filled from the reply's
		// message key, or with "" when that key is absent.
		String message = responseInfo.getMessage();
		if(responseInfo.getResponseStatus()==ResponseStatus.SUCCESS) {
			flowInfo.setMessage(message);
		} else {
			// A non-SUCCESS reply becomes a ResourceException that carries the server message, so
			// callers see the failure instead of a silent return.
			ResourceException exception = new ResourceException();
			exception.setErrorResponse(message);
			throw exception;
		}
		return flowInfo;
	}
	
	public FlowActionInfo duplicateFlow() throws Exception{
		setRequestParameter(FLOW_LINK_NAME, flowInfo.getFlowLinkName());
		responseInfo = connectAndExecute(FlowAPI.DUPLICATE_FLOW, FlowAPI.DUPLICATE_FLOW.get());
		JSONObject responseJson = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE, "DUPLICATE_FLOW_RESPONSE :: {0}", responseJson);
		
		if(responseInfo.getResponseStatus()==ResponseStatus.SUCCESS) {
			// The copy is returned under the flow key. Because its link name overwrites flowInfo,
			// later calls on this integrator act on the copy and not on the source flow.
			JSONObject jsonObject = responseJson.getJSONObject(FLOW);
			
			// hasUserConfig is true only when user_config exists and is a non-empty object. An
			// empty object counts as no config, and a non-object value makes getJSONObject throw.
			boolean hasUserConfig = jsonObject.has(USER_CONFIG_JSON)?  jsonObject.getJSONObject(USER_CONFIG_JSON).length()>0 : false;
			String[] requiredKeys = {LINK_NAME, DISPLAY_NAME, IS_DISABLED, SOURCE, FLOW_SERVICES, CREATED_ON, MODIFIED_ON};
			
			JSONObject resultJsonObject = new JSONObject(jsonObject, requiredKeys);
			flowInfo.setFlowLinkName(resultJsonObject.getString(LINK_NAME));
			flowInfo.setFlowDisplayName(resultJsonObject.getString(DISPLAY_NAME));
			boolean isDisabled = resultJsonObject.getBoolean(IS_DISABLED);
			flowInfo.setIsDisabled(isDisabled);
			
			//Flow Type needs to be set 
			//Draft=> is_disabled--> true && user_config--> null
			//Paused=> is_disabled--> true && user_config--> !null
			//Live=> is_disabled--> false && user_config--> !null
			String flowType = "";
            // A flow that is enabled and has config is Live. For example, is_disabled false with
            // an empty user_config matches none of the branches and leaves the type as "".
            if(!isDisabled && hasUserConfig) {
                flowType = LIVE_FLOW;
            } else if(isDisabled && hasUserConfig) {
                flowType = PAUSED_FLOW;
            } else if(isDisabled && !hasUserConfig) {
                flowType = DRAFT_FLOW;
            }
            
            /*Retrieving Services */
            Object servicesResp = resultJsonObject.get(FLOW_SERVICES);
            JSONArray flowServicesArray = new JSONArray(servicesResp.toString());
            for(int j=0; j<flowServicesArray.length(); j++) {
                JSONObject eachServiceJson = flowServicesArray.getJSONObject(j);
                String imgUrl = eachServiceJson.getString(LOGO_URL);
                flowInfo.addServicesImgUrlList(imgUrl);
            }
            
            flowInfo.setFlowType(flowType);
			
			
			
			
			boolean isInstalled = resultJsonObject.getInt(SOURCE) == 1;
			flowInfo.setInstalled(isInstalled);
			// The caller is marked as owner without comparing zuids, since the copy was just made
			// on the caller's behalf.
			flowInfo.setIsOwner(true);
			
			/* Convert time to date */
			ZonedDateTime createdTime = ZonedDateTime.parse(resultJsonObject.getString(CREATED_ON));
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM dd, yyyy");
			flowInfo.setCreationDate(createdTime.format(formatter));

			ZonedDateTime modifiedTime = ZonedDateTime.parse(resultJsonObject.getString(MODIFIED_ON));
			flowInfo.setModificationDate(modifiedTime.format(formatter));
			
			
		} else {
			// The failure message is read straight from the JSON with getString. If the message
			// key is missing, a JSONException is thrown in place of the ResourceException.
			String message = responseJson.getString(Common.MESSAGE.getKey());
			ResourceException exception = new ResourceException();
			exception.setErrorResponse(message);
			throw exception;
		}
		return flowInfo;
	}
	
	public FlowActionInfo updateFlowStatus() throws Exception{
		setRequestParameter(FLOW_LINK_NAME, flowInfo.getFlowLinkName());
		// The disabled value sent is whatever flowInfo.getDisabled returns, which is the state the
		// caller wants the flow to end up in.
		setRequestParameter(DISABLED, flowInfo.getDisabled());
		responseInfo = connectAndExecute(FlowAPI.UPDATE_FLOW_STATUS, FlowAPI.UPDATE_FLOW_STATUS.get());
		JSONObject responseJson = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE, "UPDATE_FLOW_RESPONSE :: {0}", responseJson);
		String message = responseInfo.getMessage();
		if(responseInfo.getResponseStatus()==ResponseStatus.SUCCESS) {
			flowInfo.setMessage(message);
		} else {
			ResourceException exception = new ResourceException();
			exception.setErrorResponse(message);
			throw exception;
		}
		return flowInfo;
	}
	
	public FlowActionInfo createFlow() throws Exception{
		// The display name is sent as the flow name, and every flow created here is sent with
		// is_trigger_editable set to "true".
		setRequestParameter(FLOW_NAME, flowInfo.getFlowDisplayName());
        setRequestParameter(DESCRITPION, flowInfo.getDescription());
        setRequestParameter(IS_TRIGGER_EDITABLE, "true");
		responseInfo = connectAndExecute(FlowAPI.CREATE_FLOW, FlowAPI.CREATE_FLOW.get());
		JSONObject responseJson = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE, "CREATE_FLOW_RESPONSE :: {0}", responseJson);
		String message = responseInfo.getMessage();
		if(responseInfo.getResponseStatus()==ResponseStatus.SUCCESS) {
			// Unlike duplicateFlow, the created flow's details are read from flow_details, not
			// from flow.
			JSONObject jsonObject = responseJson.getJSONObject(FLOW_DETAILS);
			boolean hasUserConfig = jsonObject.has(USER_CONFIG_JSON)?  jsonObject.getJSONObject(USER_CONFIG_JSON).length()>0 : false;
			String[] requiredKeys = {LINK_NAME, DISPLAY_NAME, IS_DISABLED, SOURCE, FLOW_SERVICES, CREATED_ON, MODIFIED_ON};
			
			JSONObject resultJsonObject = new JSONObject(jsonObject, requiredKeys);
			flowInfo.setFlowLinkName(resultJsonObject.getString(LINK_NAME));
			flowInfo.setFlowDisplayName(resultJsonObject.getString(DISPLAY_NAME));
			boolean isDisabled = resultJsonObject.getBoolean(IS_DISABLED);
			flowInfo.setIsDisabled(isDisabled);
			
			//Flow Type needs to be set 
			//Draft=> is_disabled--> true && user_config--> null
			//Paused=> is_disabled--> true && user_config--> !null
			//Live=> is_disabled--> false && user_config--> !null
			String flowType = "";
			// This uses the same disabled and user_config table as duplicateFlow. A newly created
			// flow that is disabled with no config comes out as Draft.
			if(!isDisabled && hasUserConfig) {
				flowType = LIVE_FLOW;
			} else if(isDisabled && hasUserConfig) {
				flowType = PAUSED_FLOW;
			} else if(isDisabled && !hasUserConfig) {
				flowType = DRAFT_FLOW;
			}
			
			flowInfo.setFlowType(flowType);
			
			boolean isInstalled = resultJsonObject.getInt(SOURCE) == 1;
			flowInfo.setInstalled(isInstalled);
			// Ownership is set to true directly, because the flow was created by this request.
			flowInfo.setIsOwner(true);
			
			 /*Retrieving Services */
            Object servicesResp = resultJsonObject.get(FLOW_SERVICES);
            JSONArray flowServicesArray = new JSONArray(servicesResp.toString());
            for(int j=0; j<flowServicesArray.length(); j++) {
                JSONObject eachServiceJson = flowServicesArray.getJSONObject(j);
                String imgUrl = eachServiceJson.getString(LOGO_URL);
                flowInfo.addServicesImgUrlList(imgUrl);
            }
			
			/* Convert time to date */
			ZonedDateTime createdTime = ZonedDateTime.parse(resultJsonObject.getString(CREATED_ON));
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM dd, yyyy");
			flowInfo.setCreationDate(createdTime.format(formatter));

			ZonedDateTime modifiedTime = ZonedDateTime.parse(resultJsonObject.getString(MODIFIED_ON));
			flowInfo.setModificationDate(modifiedTime.format(formatter));
			
		} else {
			ResourceException exception = new ResourceException();
			exception.setErrorResponse(message);
			throw exception;
		}
		return flowInfo;
	}

	
	@Override
	public void formatResponse(HttpClientResponse httpResp)
	{			
		try
		{
			// A fresh IntegResponseInfo is made for every reply, so no status, message or data
			// from an earlier request carries over.
			responseInfo = new IntegResponseInfo();
			String httpRespStr = httpResp.getResponse();
			
			JSONObject responseJson = new JSONObject(httpRespStr);
			// A missing status key falls back to the FAILURE text. Only an exact match with the
			// SUCCESS key sets SUCCESS; otherwise no status is set here.
			String status = responseJson.has(Common.STATUS.getKey())?responseJson.getString(Common.STATUS.getKey()):String.valueOf(Common.FAILURE);
			if(status.equals(Connection.SUCCESS.getKey()))
			{
				responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
			}
			// optString gives "" when the message key is absent, so getMessage never returns a
			// missing value after a successful parse.
			responseInfo.setMessage(responseJson.optString(Common.MESSAGE.getKey()));
			// Any exception is logged and not rethrown. responseInfo is then left without data, and the
			// callers' JSON parse of getData fails.
			responseInfo.setData(httpRespStr);	
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "EXCEPTION :: FLOW_FORMAT_RESPONSE :: ", e);
		}
	}	

}
