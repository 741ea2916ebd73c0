/*
 * Wraps the remote flow service's connection endpoints: each operation needs a non-empty
 * proxyServiceOrgId, sends it as the "scope" header, runs one ConnectionAPI resource through
 * connectAndExecute and reads the JSON reply. Create and edit build their form parameters with
 * getConnectionMap and copy the reply back onto the caller's ConnectionInfo with
 * populateConnectionInfo, so one object is both input and result. getConnectionAuthInfo builds on
 * getConnectionAuthorizationDetails, splitting that reply into headers, request parameters and
 * leftover fields. Headers and parameters are set on the instance before each call, and most calls
 * overwrite the shared responseInfo field, so results must be read before the next call on the
 * same instance.
 */
package com.zoho.creator.iengine.integrator.zohoflow;

import com.zoho.creator.iengine.adapter.ZohoFlowProxy;
import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.constants.APIConstants.Common;
import com.zoho.creator.iengine.constants.APIConstants.Connection;
import com.zoho.creator.iengine.constants.APIConstants.ConnectionAuthorization;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.ConnectionConstants.MandatoryParam;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion.DeploymentType;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.AuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.ConnectionAPI;
import com.zoho.creator.iengine.resource.Resource;
import com.zoho.creator.iengine.util.ConnectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each ConnectionAPI constant names an endpoint, and its get(...) call, given an id where the path
 * needs one, supplies the second argument to connectAndExecute.
 */
public class ConnectionIntegrator extends ZohoFlowProxy<ConnectionAPI> {
	private static Logger logger = Logger.getLogger(ConnectionIntegrator.class.getName());
	private IEClientAccountsInfo clientAccountInfo = clientService.getClientAccountsInfo();
	
	/**
	 * Builds a new instance on every call, so each caller gets its own header and parameter state
	 * and reruns the constructor's obtainProxyOrgId call.
	 */
	public static ConnectionIntegrator getInstance() throws Exception {
		return new ConnectionIntegrator();
	}
	
	public ConnectionIntegrator() throws Exception {
		// The returned id is discarded here; the operations below check proxyServiceOrgId, not
		// this value, and return null or false when it is empty.
		obtainProxyOrgId();
	}
	
	public String obtainProxyOrgId() throws Exception {
		return obtainOrgId();
	}
	
	public String getProxyDomain() throws Exception {
		return ConnectionAPI.FLOW_API_BASE_URL;
	}

	public ConnectionInfo createConnection(ConnectionInfo connectionInfo) throws Exception {
        // Without an org id nothing is sent and null is returned.
        if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
            Map<String, String> headerParams = new HashMap<String, String>();
            headerParams.put("scope", proxyServiceOrgId);
            setAdditionalHeaders(headerParams);
            // isEdit false makes the map also carry the service name and the public flag.
            setRequestParams(getConnectionMap(connectionInfo, false));
            responseInfo = connectAndExecute(ConnectionAPI.ADD_ONE, ConnectionAPI.ADD_ONE.get());
            String httpRespStr = responseInfo.getData();
    		// Null reply data yields null, so callers can tell a failed create from a filled
    		// ConnectionInfo.
    		if(httpRespStr != null)
    		{
    			// Fills the caller's own object, which is returned as it is.
    			populateConnectionInfo(httpRespStr, connectionInfo);
    			return connectionInfo;
    		}
        }
		return null;
	}
	
	@Resource(method=HttpMethod.POST)
	public boolean reuseConnection(String newConnectionId, String reuseConnectionId) throws Exception {
		if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
            Map<String, String> headerParams = new HashMap<String, String>();
            headerParams.put("scope", proxyServiceOrgId);
            setAdditionalHeaders(headerParams);
            // The connection being reused goes as a request parameter, while the new connection's
            // id goes into the path.
            setRequestParameter(Connection.REUSE_CONNECTION_ID.getKey(), reuseConnectionId);
            responseInfo = connectAndExecute(ConnectionAPI.REUSE_CONNECTION, ConnectionAPI.REUSE_CONNECTION.get(newConnectionId));
            String httpRespStr = responseInfo.getData();
            if(httpRespStr != null) {
            	JSONObject response = new JSONObject(httpRespStr);
            	if(response.has(Common.STATUS.getKey()))
            	{
            		// Any status other than the error key counts as success, so a status of
            		// "success" gives true and the error key gives false; a reply without a status
            		// falls through to false.
            		return !response.getString(Common.STATUS.getKey()).equals(Common.ERROR.getKey());
            	}
            }
    	}
		return false;
	}
	
	@Resource(method=HttpMethod.POST)
	public ConnectionInfo editConnection(ConnectionInfo connectionInfo) throws Exception {
		if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
            Map<String, String> headerParams = new HashMap<String, String>();
            headerParams.put("scope", proxyServiceOrgId);
            setAdditionalHeaders(headerParams);
            // isEdit true leaves out the service name and public flag, which only a create sends.
            setRequestParams(getConnectionMap(connectionInfo, true));
            // The path uses connectionRefId, so it must already be set, for example by an earlier
            // createConnection that filled it.
            responseInfo = connectAndExecute(ConnectionAPI.EDIT_ONE, ConnectionAPI.EDIT_ONE.get(connectionInfo.getConnectionRefId()));
            String httpRespStr = responseInfo.getData();
    		if(httpRespStr != null)
    		{
    			populateConnectionInfo(httpRespStr, connectionInfo);
    			return connectionInfo;
    		}
        }
		return null;
	}
	
	@Resource(method=HttpMethod.DELETE)
	public boolean deleteConnection(String connID) throws Exception {
		if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
            Map<String, String> headerParams = new HashMap<String, String>();
            headerParams.put("scope", proxyServiceOrgId);
            setAdditionalHeaders(headerParams);
            responseInfo = connectAndExecute(ConnectionAPI.DELETE_ONE, ConnectionAPI.DELETE_ONE.get(connID));
            String httpRespStr = responseInfo.getData();
            if(httpRespStr != null){
            	JSONObject respObj = new JSONObject(httpRespStr);
        		// optString yields an empty string for a missing status, so that case returns
        		// false instead of throwing.
        		String status = respObj.optString(Connection.STATUS.getKey());
        		return status.equals(Connection.SUCCESS.getKey());
            }
        }
		return false;
	}
	
	@Resource(method=HttpMethod.GET)
	public ConnectionInfo getConnectionMeta(ConnectionInfo connectionInfo) throws Exception {
		if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
            Map<String, String> headerParams = new HashMap<String, String>();
            headerParams.put("scope", proxyServiceOrgId);
            setAdditionalHeaders(headerParams);
            responseInfo = connectAndExecute(ConnectionAPI.FETCH_ONE, ConnectionAPI.FETCH_ONE.get(connectionInfo.getConnectionRefId()));
            String httpRespStr = responseInfo.getData();
    		// Unlike create and edit, the passed object is returned even when the reply has no
    		// data, so a non-null result does not prove the fetch filled anything.
    		if(httpRespStr != null) {
    			populateConnectionInfo(httpRespStr, connectionInfo);
    		}
    		return connectionInfo;
        }
		return null;
	}
	
	@Resource(method=HttpMethod.GET)
	public IntegResponseInfo getConnectionAuthorizationDetails(String flowConnectionId) throws Exception {
		if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
            Map<String, String> headerParams = new HashMap<String, String>();
            headerParams.put("scope", proxyServiceOrgId);
            setAdditionalHeaders(headerParams);
            // The raw response is returned without parsing and without being stored in
            // responseInfo; getConnectionAuthInfo does the parsing.
            return connectAndExecute(ConnectionAPI.GET_CONNECTION_AUTHORIZATION_DETAILS, ConnectionAPI.GET_CONNECTION_AUTHORIZATION_DETAILS.get(flowConnectionId));
        }
		return null;
	}

	@Resource(method=HttpMethod.POST)
	public boolean testConnection(String connectionId) throws Exception {
		// A null id returns false before any request is made.
		if (StringUtils.isNotEmpty(proxyServiceOrgId) && connectionId != null) {
            Map<String, String> headerParams = new HashMap<String, String>();
            headerParams.put("scope", proxyServiceOrgId);
            setAdditionalHeaders(headerParams);
            responseInfo = connectAndExecute(ConnectionAPI.TEST_CONNECTION, ConnectionAPI.TEST_CONNECTION.get(connectionId));
            String httpRespStr = responseInfo.getData();
            if(httpRespStr != null){
            	JSONObject response = new JSONObject(httpRespStr);
        		if(response.has(Common.CODE.getKey())) {
        			// Success is judged only by the numeric code; a reply with a code other than
        			// SUCCESS_CODE returns false without logging.
        			return response.getInt(Common.CODE.getKey()) == ConnectionConstants.SUCCESS_CODE;
        		}
        		// error message
        		else if(response.has(Common.MESSAGE.getKey())) {
        			// A reply with a message but no code is logged and then falls through to
        			// false.
        			logger.log(Level.SEVERE, "#ConnectionIntegrator :: Test connection failure error message :: {0}", response.optString(Common.MESSAGE.getKey()));
        		}
            }
        }
		return false;
	}

	@Override
	public BaseQuery initQuery() {
		return null;
	}
	
	/**
	 * Obtain connection map with parameter population.
	 * @param connectionInfo
	 * @param isEdit
	 * @return connectionMap
	 */
	private Map<String, String> getConnectionMap(ConnectionInfo connectionInfo, boolean isEdit)
	{
		Map<String, String> connectionMap = new HashMap<String, String>();
		connectionMap.put(Connection.DISPLAY_NAME.getKey(), connectionInfo.getDisplayName());
		// The map holds only strings, so the flag is sent as "true" or "false".
		connectionMap.put(Connection.IS_USERBASED.getKey(), Boolean.toString(connectionInfo.isUserBased()));
		ZCConnector connectedService = connectionInfo.getConnector();
		
		// populate connected actions
		if (connectedService.getHasActions() && connectionInfo.getConnectedActions() != null && connectionInfo.getConnectedActions().size() > 0) 
		{
			// Action link names go out as one JSON array string, so two actions a and b become
			// ["a","b"]; the key is left out when the connector has no actions or the list is null
			// or empty.
			JSONArray actions = new JSONArray();
			Iterator<ServiceActionInfo> serviceActionItr = connectionInfo.getConnectedActions().iterator();
			while(serviceActionItr.hasNext()) {
                actions.put(serviceActionItr.next().getLinkName());
            }
			connectionMap.put(Connection.ACTIONS.getKey(), actions.toString());
		}
		
		// Failures while resolving the user or the auth params are logged and swallowed, so the
		// map is still returned with whatever entries were added before the failure.
		try
		{
			// populate user zuid
			ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo()!=null?connectionInfo.getConnectionAuthInfo():new ConnectionAuthInfo();
			// The creator comes from the auth info when it has one, otherwise from the connection
			// itself, and is turned into a zuid through the client user info.
			String userZuid = IEClientFactory.getInstance().getClientUserInfo().getZuid(connectionAuthInfo!=null && connectionAuthInfo.getCreatedBy()!=null?connectionAuthInfo.getCreatedBy():connectionInfo.getCreatedBy());		
			connectionMap.put(Connection.USER_ZUID.getKey(), userZuid);
			
			// populate auth info
			List<ServiceAuthParam> authParams = connectedService.getCompleteAuthParams();
			// Stored auth info wins when it is non-empty; otherwise the raw connection details are
			// used.
			JSONObject authInfo = (connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo() : connectionInfo.getConnectionDetails();
			if (authParams != null && authInfo != null)
			{
				JSONObject authParamJson = new JSONObject();
				// Only keys that match one of the connector's declared auth params are copied, as
				// strings; any other keys in authInfo are dropped.
				for(ServiceAuthParam authParam : authParams)
				{
					if (authInfo.has(authParam.getLinkName())) {
						authParamJson.put(authParam.getLinkName(), authInfo.optString(authParam.getLinkName()));
					}
				}
				// If no declared param matched, the auth params key is left out entirely rather
				// than sent as an empty object.
				if (authParamJson.length() > 0) {
					connectionMap.put(Connection.AUTH_PARAMS.getKey(), authParamJson.toString());
				}
				
				// populate agent_id for on-premise services
				if (connectedService.getDeploymentType() == ZCConnector.DeploymentType.ON_PREMISE && authInfo.has("agent_id")) {
					connectionMap.put("agent_id", authInfo.optString("agent_id"));
				}
			}
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "#ConnectionIntegrator :: Exception in AuthParam population {0}", e.getMessage());
		}
		// Not for edit operation
		if(!isEdit) {
			connectionMap.put(Connection.SERVICE_NAME.getKey(), connectedService.getApiLinkName());
			// A create always marks the connection public with the literal "true".
			connectionMap.put(Connection.IS_PUBLIC.getKey(), "true");
		}
		return connectionMap;
	}
	
	/**
	 * Populate connectionInfo with response
	 * @param httpRespStr
	 * @param connectionInfo
	 * @throws Exception
	 */
	private void populateConnectionInfo(String httpRespStr, ConnectionInfo connectionInfo) throws Exception
	{
		JSONObject connectionObj = new JSONObject(httpRespStr).optJSONObject(Connection.CONNECTION.getKey());
		// An empty connection object leaves connectionInfo untouched.
		if(connectionObj.length() > 0) {
			connectionInfo.setConnected(connectionObj.optBoolean(Connection.CONNECTED.getKey()));
			
			//Authorize Url should have reuse as false, skip_consent, skip_input_fields as true
			String authorizeUrl = ConnectionAPI.FLOW_BASE_URL +connectionObj.optString(Connection.AUTHORIZE_URL.getKey()) + "?";
			authorizeUrl = authorizeUrl + Connection.REUSE.getKey() + "=false&";
			authorizeUrl = authorizeUrl + Connection.SKIP_CONSENT.getKey() + "=true&";
			authorizeUrl =authorizeUrl + Connection.SKIP_INPUT_FIELDS.getKey() + "=true";
			connectionInfo.setAuthorizeUrl(authorizeUrl);
			connectionInfo.setRevokeUrl(ConnectionAPI.FLOW_API_BASE_URL + connectionObj.optString(Connection.REVOKE_URL.getKey()));
			// The null default makes a missing id clear connectionRefId rather than set it to an
			// empty string.
			String connectionRefId = connectionObj.optString(Connection.CONNECTION_ID.getKey(), null);
			connectionInfo.setConnectionRefId(connectionRefId);
            // populate mandatory params with connection_ref_id
            JSONObject mandatoryParams = connectionInfo.getMandatoryParams()!=null ? connectionInfo.getMandatoryParams() : new JSONObject();
            mandatoryParams.put(MandatoryParam.CONNECTION_REF_ID.getKey(),connectionRefId);
            connectionInfo.setMandatoryParams(mandatoryParams);
			
			// populate proxy auth info
			if(connectionObj.has(Connection.CREDENTIAL_ID.getKey())) {
				ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo()!=null?connectionInfo.getConnectionAuthInfo():new ConnectionAuthInfo();		
				connectionAuthInfo.setProxiedAuthId(connectionObj.optString(Connection.CREDENTIAL_ID.getKey()));
				connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
			}
		}
	}
		
	/**
	 * Get connection auth information
	 * @param connectionId
	 * @return authInfo
	 * @throws Exception
	 */
	public AuthInfo getConnectionAuthInfo(String connectionId) throws Exception
	{
		// A non-null AuthInfo is always returned; a null id, an empty org id or no reply data
		// gives an empty one.
		AuthInfo authInfo = new AuthInfo();
		if(connectionId != null){
			IntegResponseInfo responseInfo = getConnectionAuthorizationDetails(connectionId);
			if(responseInfo == null || responseInfo.getData() == null){
				return authInfo;
			}
			JSONObject connectionAuthDetails = new JSONObject(responseInfo.getData());
			if(connectionAuthDetails.has(ConnectionAuthorization.HEADERS.getKey()))
			{
				// Headers and request parameters are each copied into a map only when the reply
				// has them.
				authInfo.setHeaderMap(ConnectionUtil.toMap(connectionAuthDetails.getJSONObject(ConnectionAuthorization.HEADERS.getKey())));
			}
			if(connectionAuthDetails.has(ConnectionAuthorization.PARAMETERS.getKey()))
			{
				authInfo.setRequestParams(ConnectionUtil.toMap(connectionAuthDetails.getJSONObject(ConnectionAuthorization.PARAMETERS.getKey())));
			}
			// Every ConnectionAuthorization key, headers and parameters included, is removed
			// before the rest become extra params, so a reply with headers, parameters and one
			// other field ends with only that field in extraParams.
			for (ConnectionAuthorization entry : ConnectionAuthorization.values()) {
				if(connectionAuthDetails.has(entry.getKey())){
					connectionAuthDetails.remove(entry.getKey());		
				}
			}
			authInfo.setExtraParams(ConnectionUtil.toMap(connectionAuthDetails));
	
		}
		return authInfo;
	}
	
	/**
	 * Obtain authorization fields with values
	 * @param flowConnectionId
	 * @return authParams
	 * @throws Exception 
	 */
	public JSONObject getAuthParamValues(String flowConnectionId) throws Exception
	{
		// Both a null id and an empty org id return null without a request.
		if (flowConnectionId != null && StringUtils.isNotEmpty(proxyServiceOrgId)) {
            Map<String, String> headerParams = new HashMap<String, String>();
            headerParams.put("scope", proxyServiceOrgId);
            setAdditionalHeaders(headerParams);
            responseInfo = connectAndExecute(ConnectionAPI.GET_CONNECTION_AUTH_FIELDS, ConnectionAPI.GET_CONNECTION_AUTH_FIELDS.get(flowConnectionId));
            String httpRespStr = responseInfo.getData();
            if(httpRespStr != null){
            	JSONObject responseObj = new JSONObject(httpRespStr);
        		// A reply without the auth params key also returns null, the same as no reply
        		// data.
        		if(responseObj.has(Connection.AUTH_PARAMS.getKey())) {
        			return responseObj.optJSONObject(Connection.AUTH_PARAMS.getKey());
        		}
            }
        }
		return null;
	}
	
	@Resource(method=HttpMethod.POST)
	public boolean addUser(String zuid) throws Exception {
		return false;
	}
	
	@Resource(method=HttpMethod.DELETE)
	public boolean removeUser(String zuid) throws Exception {
		// A blank zuid or missing org id returns false without delegating; otherwise the single
		// zuid is wrapped in a one-element list and handed to removeUsers, whose result is
		// returned.
		if (StringUtils.isNotEmpty(proxyServiceOrgId) && StringUtils.isNotEmpty(zuid)) {
			List<String> zuids = new ArrayList<String>();
			zuids.add(zuid);
			return removeUsers(zuids);
		}
		return false;
	}
	
	@Resource(method=HttpMethod.POST)
	public boolean addUsers(List<String> zuids) throws Exception {
		return false;
	}
	
	@Resource(method=HttpMethod.DELETE)
	public boolean removeUsers(List<String> zuids) throws Exception {
		return false;
	}
}
