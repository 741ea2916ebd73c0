/*
 * Converts between HTTP requests, stored connector and connection entities, and the JSON payloads
 * of a connector/connection API. Public entry points get the current IEClientInfo from
 * IEClientFactory and return null when it reports no permission. They then parse request
 * parameters and attributes into ConnectorInfo or ConnectionInfo DTOs, run duplicate checks in the
 * connector flows, and pass the DTO to ConnectorProcessor, ZCUserConnectionProcessor or an
 * authorization provider. Results are re-read from the user meta store by getConnectorResponse or
 * getConnectionResponse, so the JSON shows stored state rather than echoing the request.
 * Validation failures travel as DREException and become a nested failure object: an outer
 * operation code and message, the inner error under "error", and status "failure".
 */
package com.zoho.creator.ipaas.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connection_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connector_Config_Permission;
import com.zoho.creator.entitymodel.appcreator.Connector_Configuration;
import com.zoho.creator.entitymodel.appcreator.User_Connector;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Auth_Param;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Dynamic_OAuth_Configuration;
import com.zoho.creator.entitymodel.appcreator.User_Connector_OAuth_Configuration;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Scope;
import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.OAuthConfigConstants;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorDynamicOAuthConfigInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorOAuthConfigInfo;
import com.zoho.creator.iengine.dto.service.ConnectorParameter;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.facade.IntegrationWriteHandler;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMeta;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMeta;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMeta;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMetaImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static-only helper with no instance or shared mutable state; every method fetches client info
 * itself, so the methods can be called in any order.
 */
public class DREUtil
{	
	/**
	 * These strings serve both as request parameter/attribute names and as JSON keys, so parsing
	 * and response building must agree on them. TYPE and AUTH_TYPE share the value "type": in a
	 * connector object it holds CONNECTOR_TYPE, while inside authenticationData it holds the auth
	 * type string.
	 */
	public static final String ID = "id";
	public static final String CONNECTOR_NAME = "connectorName";
	public static final String DISPLAY_NAME = "displayName";
	public static final String LINK_NAME = "name";
	public static final String AUTH_DATA = "authenticationData";
	public static final String AUTHPARAM = "userParams";
	public static final String DESCRIPTION = "description";
	public static final String TYPE = "type";
	/**
	 * Written as the "type" of every connector JSON object; connection objects write the literal 0
	 * under the same key instead.
	 */
	public static final int CONNECTOR_TYPE = 1;
	public static final int CONNECTION_TYPE = 1;
	public static final String LOGO = "logo";
	public static final String AUTH_TYPE = "type";
	public static final String AUTHTYPE = "authType";
	public static final String CREATED_BY = "createdBy";
	/**
	 * Keys inside the authenticationData JSON. populateOAuthConfig reads them from a request and
	 * getConnectorResponse writes them back, so a fetched connector comes back with the same keys
	 * it was created with.
	 */
	public static final String AUTHORIZE_URL = "authorize_url";
	public static final String ALGORITHM = "algorithm";
	public static final String SCOPE_DELIMITER = "scope_demiliter";
	public static final String ACCESS_TOKEN_URL = "access_token_url";
	public static final String REFRESH_TOKEN_URL = "refresh_token_url";
	public static final String REQUEST_TOKEN_URL = "request_token_url";
	public static final String CLIENT_SECRET = "consumer_secret";
	public static final String CLIENT_ID = "consumer_key";
	public static final String SCOPE = "scopes";
	public static final String ADMIN_ZUID = "adminZuId";
	public static final String CATEGORY = "category";
	public static final String IS_ADMIN = "isAdmin";
	public static final String GRANT_TYPE = "grant_type";
	/**
	 * Key whose value must be one of QUERY_STRING, HEADER or FORM_DATA; the parse switches map
	 * these to ConnectorParameter.ParamLocation ints, and getParamLocation maps them back.
	 */
	public static final String PARAM_LOCATION = "sendAs";
	public static final String BASIC = "basic";
	public static final String OAUTH1 = "oauth1";
	public static final String OAUTH2 = "oauth2";
	public static final String APIKEY = "apikey";
	public static final String QUERY_STRING = "querystring";
	public static final String HEADER = "header";
	public static final String FORM_DATA = "formdata";
	public static final String CONNECTOR = "connector";
	public static final String IS_CONNECTED = "isConnected";
	public static final String IS_EXTENSION = "isExtension";
	public static final String IS_HIDDEN = "isHidden";
	public static final String IS_INTERNAL = "isInternal";
	public static final String IS_EXTERNAL_CLIENT_ENABLED = "isExternalClientEnabled";
	public static final String USER_ACCESS = "userAccess";
	public static final String DYNAMIC_VALUES = "dynamicValues";
	public static final String DYNAMIC_DATAS = "dynamicDatas";
	public static final String DYNAMIC_DATA = "dynamicData";
	public static final String AUTH_DETAILS = "authDetails";
	/**
	 * Link name of the synthetic "Auth name" entry that getAuthParams puts first in its parameter
	 * list.
	 */
	public static final String AUTH_NAME = "uds_auth_name";
	public static final String MESSAGE = "message";
	public static final String CONNECTIONS = "connections";
	public static final String CODE = "code";
	public static final String ERROR = "error";
	public static final String STATUS = "status";
	public static final String FAILURE = "failure";
	
	/**
	 * Checks permission before parsing, so a denied caller gets null even for a malformed request.
	 * On a duplicate it returns a failure object with outer code 1781; otherwise it creates the
	 * connector and returns the stored connector's JSON.
	 */
	public static JSONObject createConnector(HttpServletRequest request) throws Exception 
	{
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		if(!clientInfo.hasCreateConnectorPermission())
		{
			return null;
		}
		ConnectorInfo connectorInfo = populateConnectorDTO(request);
		try
		{
			// Scopes are checked before auth params, and the first duplicate found ends
			// validation. Only DREException is turned into a failure object; any other exception
			// from parsing or validation propagates to the caller.
			validateScopes(connectorInfo);
			validateAuthParams(connectorInfo);
		}
		catch (DREException exception)
		{
			JSONObject errorResponse = new JSONObject();
			errorResponse.put(MESSAGE,exception.getMessage());
			errorResponse.put(CODE, exception.code);
			JSONObject actualError= new JSONObject();
			actualError.put(CODE,1781); 
			actualError.put(MESSAGE,"Connector addition failed");
			actualError.put(ERROR,errorResponse);
			actualError.put(STATUS,FAILURE);
			return actualError;
		}
		// The clash check runs only when a link name was given. A request without the "name"
		// parameter skips it and goes straight to creation.
		if(connectorInfo.getLinkName() != null && ConnectorUtil.isConnectorAvailableForLinkName(connectorInfo.getLinkName()))
		{
			// The inner error carries code 2027 and names the clashing link name, nested under the
			// outer 1781 "Connector addition failed".
			JSONObject errorJson = new JSONObject();
			errorJson.put(CODE,2027);
			errorJson.put(MESSAGE,"Service LinkName "+connectorInfo.getLinkName()+" already exists");
			JSONObject errorResponse = new JSONObject();
			errorResponse.put(CODE,1781);
			errorResponse.put(MESSAGE,"Connector addition failed");
			errorResponse.put(ERROR,errorJson);
			errorResponse.put(STATUS,FAILURE);
			return errorResponse;
		}	
		ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PRIVATE).createConnector(connectorInfo);
		// The response is built from the id that connectorInfo carries once createConnector
		// returns, and getConnectorResponse then re-reads the connector from the meta store.
		return getConnectorResponse(connectorInfo.getConnectorId());
	}
	
	/**
	 * Unlike the connector flows, parsing happens first here because the create-permission check
	 * takes the populated DTO. Since connectionId is null, the DTO gets its connector from the
	 * "connector" parameter and its user access flag from "userAccess".
	 */
	public static JSONObject createConnection (HttpServletRequest request) throws Exception
	{
		ConnectionInfo connectionInfo = populateConnectionDTO(request,null);
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		if(!clientInfo.hasCreateConnectionPermission(connectionInfo))
		{
			return null;
		}
		// A taken link name yields inner code 2035 under outer code 1721 "Connection Addition
		// failed", and no connection is created.
		if(ConnectionUtil.isConnectionAvailable(connectionInfo.getLinkName()))
		{
			JSONObject errorJson = new JSONObject();
			errorJson.put(CODE,2035);
			errorJson.put(MESSAGE,"A connection with the name "+connectionInfo.getLinkName()+" already exists. Provide a different link name and try again.");
			JSONObject errorResponse = new JSONObject();
			errorResponse.put(CODE,1721);
			errorResponse.put(MESSAGE,"Connection Addition failed");
			errorResponse.put(ERROR,errorJson);
			errorResponse.put(STATUS,FAILURE);
			return errorResponse;
		}
		// The value returned by the processor's create call is passed straight to
		// getConnectionResponse, which validates it again and builds the JSON from stored
		// entities.
		return getConnectionResponse(ZCUserConnectionProcessor.getInstance().create(connectionInfo));
	}
	
	/**
	 * Passing connectionId makes populateConnectionDTO take the connector from the existing
	 * connection and leave the user-based flag unset. Only name, display name and scopes come from
	 * the request.
	 */
	public static JSONObject editConnection (HttpServletRequest request, Long connectionId) throws Exception
	{
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		ConnectionInfo connectionInfo = populateConnectionDTO(request, connectionId);
		if(!clientInfo.hasEditConnectionPermission(connectionInfo))
		{
			return null;
		}
		// The edit-permission check above runs on the parsed DTO, so the update happens only after
		// that check passes. The response is then re-read by the same id.
		ZCUserConnectionProcessor.getInstance().updateConnectionInfo(connectionInfo);
		return getConnectionResponse(connectionId);
	}
	
	/**
	 * Permission is checked on the bare id before any request data is read. The authorization is
	 * then created by the provider that IntegrationWriteHandler picks for the populated
	 * ConnectionInfo.
	 */
	public static JSONObject authorizeConnection (HttpServletRequest request, Long connectionId) throws Exception
	{
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		if(!clientInfo.hasAuthorizeConnectionPermission(connectionId))
		{
			return null;
		}
		ConnectionInfo connectionInfo = populateAuthorizeInfo(request,connectionId);
		IntegrationWriteHandler.getAuthorizationProvider(connectionInfo).create();
		return getConnectionResponse(connectionId);
	}
	
	/**
	 * Follows the same validation as createConnector but reads names from request attributes and
	 * reports failures under outer code 1721 "Connector updation failed". No link-name clash check
	 * is made here.
	 */
	public static JSONObject updateConnector (HttpServletRequest request, Long connectorId) throws Exception
	{
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		if(!clientInfo.hasEditConnectorPermission(connectorId))
		{
			return null;
		}
		ConnectorInfo connectorInfo = populateConnectorUpdateDTO(request);
		try
		{
			validateScopes(connectorInfo);
			validateAuthParams(connectorInfo);
		}
		catch (DREException exception)
		{
			JSONObject errorResponse = new JSONObject();
			errorResponse.put(MESSAGE,exception.getMessage());
			errorResponse.put(CODE, exception.code);
			JSONObject actualError= new JSONObject();
			actualError.put(CODE,1721); 
			actualError.put(MESSAGE,"Connector updation failed");
			actualError.put(ERROR,errorResponse);
			actualError.put(STATUS,FAILURE);
			return actualError;
		}
		
		// The path id is set after validation, so the DTO sent to the processor always carries the
		// id from the URL, whatever the payload holds.
		connectorInfo.setConnectorId(connectorId);
		SelectQuery connectorQry = new SelectQueryImpl(new Table("User_Connector"));
		connectorQry.addSelectColumn(new Column("User_Connector","CONNECTOR_ID"));
		connectorQry.addSelectColumn(new Column("User_Connector","LINK_NAME"));
		Criteria connectorCri = ZCCriteria.get(new Column("User_Connector","CONNECTOR_ID"),connectorInfo.getConnectorId(),0);
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = DataAccessUtil.getDataObject(connectorQry);
		// The stored link name is passed to updateCompleteConnector alongside the new DTO. When no
		// row exists, the update is skipped, and getConnectorResponse then fails validateConnector
		// and returns a 1725 failure with inner code 2029.
		Row connectorRow = connectorDObj.getFirstRow("User_Connector");
		if(connectorRow!=null)
		{
			ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PRIVATE).updateCompleteConnector(connectorInfo,connectorRow.getString("LINK_NAME"),connectorInfo.getConnectorId());
		}	
		return getConnectorResponse(connectorInfo.getConnectorId());
	}
	
	/**
	 * Resolves a connector link name to its id. When several rows match, the first one is used.
	 * When none match, containsTable is false and DREException 2029 is thrown;
	 * getConnector(String) catches that and turns it into JSON.
	 */
	public static Long getConnectorId(String connectorLinkName) throws Exception
	{
		SelectQuery connectorQry = new SelectQueryImpl(new Table("User_Connector"));
		connectorQry.addSelectColumn(new Column("User_Connector","CONNECTOR_ID"));
		connectorQry.addSelectColumn(new Column("User_Connector","LINK_NAME"));
		Criteria connectorCri = ZCCriteria.get(new Column("User_Connector","LINK_NAME"),connectorLinkName,0);
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = DataAccessUtil.getDataObject(connectorQry);
		if(connectorDObj.containsTable("User_Connector"))
		{
			return connectorDObj.getFirstRow("User_Connector").getLong("CONNECTOR_ID");
		}
		throw new DREException("Invalid connectorName",2029);
	}
	
	/**
	 * Builds the DTO for a new authorization on an existing connection. The login user becomes
	 * owner, modifier and user; the environment is always production; and the user-based flag is
	 * copied from the connection's live user access.
	 */
	private static ConnectionInfo populateAuthorizeInfo(HttpServletRequest request, Long connectionId) throws Exception
	{
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		Long loginUserId = clientInfo.getLoginUserId();
		ZCConnection connection = ZCConnection.getInstance(connectionId);
		ZCConnector connector = connection.getConnector();
		
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
		connectionInfo.setConnectionId(connectionId);
		connectionInfo.setModifiedBy(loginUserId);
		connectionInfo.setOwner(loginUserId);
		connectionInfo.setUserId(loginUserId);
		connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
		connectionInfo.setSharedBy(clientInfo.getScopeInfo());
		connectionInfo.setConnector(connector);
		connectionInfo.setUserBased(connection.isLiveUserAccess());
		// "dynamicValues" is a request attribute holding a JSON string of the values the user
		// entered. When it is absent, an empty object is used, so every parameter below looks up
		// as missing.
		JSONObject authInfo = (request.getAttribute(DYNAMIC_VALUES)!= null) ? new JSONObject(request.getAttribute(DYNAMIC_VALUES).toString()) : new JSONObject();
		JSONObject updatedAuthInfo = new JSONObject();
		
		// Request values are keyed by link name; the authorization stores them by API link name
		List<ConnectorParameter> authParams = ConnectorUtil.getCompleteAuthParams(connector);
		for(ConnectorParameter authParam : authParams)
		{
			// For example, with a parameter whose link name is "token" and API link name
			// "api_token", and input {"token":"abc"}, the stored info is {"api_token":"abc"}. A
			// missing value gives null, and org.json's put drops the key instead of storing null.
			updatedAuthInfo.put(authParam.getApiLinkName(), authInfo.optString(authParam.getLinkName(), null));
		}
		ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
		// The authorization name is produced by ConnectionUtil from the connector's display name
		// and this DTO, so the DTO fields set above must be in place before this call.
		String authName = ConnectionUtil.getAuthName(connector.getDisplayName(), connectionInfo);
		
		connectionAuthInfo.setAuthName(authName);
		connectionAuthInfo.setAuthInfo(updatedAuthInfo);
		connectionAuthInfo.setCreatedBy(loginUserId);
		connectionAuthInfo.setModifiedBy(loginUserId);
		// The authorization is tied to the connection's existing connector configuration rather
		// than to anything in the request.
		connectionAuthInfo.setConnectorConfigId(connection.getConnectorConfigId());
		connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
		return connectionInfo;
	}
	
	/**
	 * Has two modes. With an id (edit), the connector comes from the stored connection and the
	 * user-based flag is left untouched. Without one (create), "userAccess" is parsed with false
	 * as default, and the connector is looked up among private services by the "name" field of the
	 * "connector" parameter's JSON.
	 */
	private static ConnectionInfo populateConnectionDTO(HttpServletRequest request,Long connectionId) throws Exception
	{
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
		connectionInfo.setLinkName(request.getParameter(LINK_NAME));
		connectionInfo.setDisplayName(request.getParameter(DISPLAY_NAME));
		ZCConnector connector = null;
		if(connectionId != null)
		{
			connector = ZCConnection.getInstance(connectionId).getConnector();
			connectionInfo.setConnectionId(connectionId);
		}
		else
		{
			connectionInfo.setUserBased((request.getParameter(USER_ACCESS) != null) ? Boolean.parseBoolean(request.getParameter(USER_ACCESS)) : false);
			connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, new JSONObject(request.getParameter(CONNECTOR)).optString(LINK_NAME));
		}
		connectionInfo.setConnector(connector);
		// "scopes" is a JSON array of scope strings. Each string is resolved through the
		// connector's ScopeBasedPermission, so the connector must be set first. An empty array
		// sets an empty list; an absent parameter leaves connected scopes unset.
		JSONArray scopes = request.getParameter("scopes") != null ? new JSONArray(request.getParameter("scopes")):null;
		List<ServiceScopeInfo> serviceScopeInfoList = new ArrayList<ServiceScopeInfo>();
		if(scopes != null)
		{
			ScopeBasedPermission scopPermission = connector.getScopePermissions();
			for(Object scope :scopes)
			{
				// Elements are cast to String, so a non-string entry in the array fails with a
				// ClassCastException.
				serviceScopeInfoList.add(scopPermission.getServiceScopeInfo(((String)scope)));	
			}
			connectionInfo.setConnectedScopes(serviceScopeInfoList);
		}
		return connectionInfo;
	}
	
	/**
	 * Reads the auth configuration from the "authenticationData" request attribute, which holds a
	 * JSON string, and reads the names from request parameters. getString on "type" and "sendAs"
	 * throws if either key is missing, and an unrecognised type leaves the auth type unset.
	 */
	private static ConnectorInfo populateConnectorDTO(HttpServletRequest request)
	{
		JSONObject authData = new JSONObject(request.getAttribute(AUTH_DATA).toString());	
		JSONArray scopes = authData.has(SCOPE) ?  authData.getJSONArray(SCOPE) : null;
		JSONArray authParams = authData.has(AUTHPARAM) ? authData.getJSONArray(AUTHPARAM) : null;
		JSONArray dynamicData = authData.has(DYNAMIC_DATA) ? authData.getJSONArray(DYNAMIC_DATA) : null;
		// Header is the default location and stays in place when "sendAs" matches none of the
		// three known values.
		int paramLocation = ConnectorParameter.ParamLocation.HEADER.getIntValue();

		ConnectorInfo connectorInfo = new ConnectorInfo();
		connectorInfo.setDisplayName(request.getParameter(DISPLAY_NAME));
		connectorInfo.setLinkName(request.getParameter(LINK_NAME));
		// Only basic auth gets built-in parameters, and only the two OAuth variants get an OAuth
		// configuration; API key relies entirely on the userParams and dynamicData arrays below.
		switch(authData.getString(AUTH_TYPE))
		{
			case BASIC:
			{
				addBasicAuthParams(connectorInfo,paramLocation);
				connectorInfo.setAuthType(AuthType.External.BASIC_AUTH);
				break;
			}

			case OAUTH2:
			{
				connectorInfo.setAuthType(AuthType.External.OAUTH_2);
				populateOAuthConfig(connectorInfo, authData, AuthType.External.OAUTH_2);
				break;
			}

			case OAUTH1:
			{
				connectorInfo.setAuthType(AuthType.External.OAUTH_1);
				populateOAuthConfig(connectorInfo, authData, AuthType.External.OAUTH_1);
				break;
			}

			case APIKEY:
			{
				connectorInfo.setAuthType(AuthType.External.API_KEY);
				break;
			}
		}
		switch(authData.getString(PARAM_LOCATION))
		{
			case QUERY_STRING:
				paramLocation = ConnectorParameter.ParamLocation.QUERY_STRING.getIntValue();
				break;
			case HEADER:
				paramLocation = ConnectorParameter.ParamLocation.HEADER.getIntValue();
				break;
			case FORM_DATA:
				paramLocation = ConnectorParameter.ParamLocation.FORM_DATA.getIntValue();
				break;
		}
		// Each scope entry is a JSON object with "displayName" and "name"; an empty array leaves
		// the connector's scopes unset, just as a missing key does.
		if(scopes != null && scopes.length() > 0)
		{
			List<ServiceScopeInfo> scopeInfoList = new ArrayList<ServiceScopeInfo>();
			for(Object scope : scopes)
			{
				scopeInfoList.add(populateScopeDto(((JSONObject)scope)));
			}
			connectorInfo.setScopes(scopeInfoList);
		}
		// userParams become non-primary parameters, and setAuthParams replaces whatever list the
		// auth-type switch set earlier.
		if(authParams != null && authParams.length() > 0)
		{
			List<ConnectorParameter> authparamList = new ArrayList<ConnectorParameter>();
			for(Object authparam : authParams)
			{
				authparamList.add(populateAuthParamDto(((JSONObject)authparam),paramLocation,false));
			}
			connectorInfo.setAuthParams(authparamList);
		}
		// dynamicData entries are appended as primary parameters to the existing list when there
		// is one. For example, userParams [a, b] plus dynamicData [c] gives [a, b, c], with only c
		// marked primary.
		if(dynamicData != null && dynamicData.length() > 0)
		{
			List<ConnectorParameter> dynamicDataList = ((connectorInfo.getAuthParams() != null) ? connectorInfo.getAuthParams() : new ArrayList <ConnectorParameter>());
			for(Object authparam : dynamicData)
			{
				dynamicDataList.add(populateAuthParamDto(((JSONObject)authparam),paramLocation,true));
			}
			connectorInfo.setAuthParams(dynamicDataList);	
		}	
		return connectorInfo;
	}
	
	/**
	 * Same as populateConnectorDTO except that displayName and name are read from request
	 * attributes; keep the two in step.
	 */
	private static ConnectorInfo populateConnectorUpdateDTO(HttpServletRequest request)
	{
		JSONObject authData = new JSONObject(request.getAttribute(AUTH_DATA).toString());	
		JSONArray scopes = authData.has(SCOPE) ? authData.getJSONArray(SCOPE) :null;
		JSONArray authParams = authData.has(AUTHPARAM) ? authData.getJSONArray(AUTHPARAM): null;
		JSONArray dynamicData = authData.has(DYNAMIC_DATA) ? authData.getJSONArray(DYNAMIC_DATA) : null;
		int paramLocation = ConnectorParameter.ParamLocation.HEADER.getIntValue();
		ConnectorInfo connectorInfo = new ConnectorInfo();
		// Names are cast from attributes, so the update path expects String attributes; a missing
		// attribute just leaves the name null.
		connectorInfo.setDisplayName((String) request.getAttribute(DISPLAY_NAME));
		connectorInfo.setLinkName((String) request.getAttribute(LINK_NAME));
		switch(authData.getString(AUTH_TYPE))
		{
			case BASIC:
			{
				addBasicAuthParams(connectorInfo,paramLocation);
				connectorInfo.setAuthType(AuthType.External.BASIC_AUTH);
				break;
			}
			case OAUTH2:
			{
				connectorInfo.setAuthType(AuthType.External.OAUTH_2);
				populateOAuthConfig(connectorInfo, authData, AuthType.External.OAUTH_2);
				break;
			}
			case OAUTH1:
			{
				connectorInfo.setAuthType(AuthType.External.OAUTH_1);
				populateOAuthConfig(connectorInfo, authData, AuthType.External.OAUTH_1);
				break;
			}
			case APIKEY:
			{
				connectorInfo.setAuthType(AuthType.External.API_KEY);
				break;
			}
		}
		switch(authData.getString(PARAM_LOCATION))
		{
			case QUERY_STRING:
				paramLocation = ConnectorParameter.ParamLocation.QUERY_STRING.getIntValue();
				break;
			case HEADER:
				paramLocation = ConnectorParameter.ParamLocation.HEADER.getIntValue();
				break;
			case FORM_DATA:
				paramLocation = ConnectorParameter.ParamLocation.FORM_DATA.getIntValue();
				break;
		}
		if(scopes != null && scopes.length() > 0)
		{
			List<ServiceScopeInfo> scopeInfoList = new ArrayList<ServiceScopeInfo>();
			for(Object scope : scopes)
			{
				scopeInfoList.add(populateScopeDto(((JSONObject)scope)));
			}
			connectorInfo.setScopes(scopeInfoList);
		}
		if(authParams != null && authParams.length() > 0)
		{
			List<ConnectorParameter> authparamList = new ArrayList<ConnectorParameter>();
			for(Object authparam : authParams)
			{
				authparamList.add(populateAuthParamDto(((JSONObject)authparam),paramLocation,false));
			}
			connectorInfo.setAuthParams(authparamList);
		}	
		if(dynamicData != null && dynamicData.length() > 0)
		{
			List<ConnectorParameter> dynamicDataList = ((connectorInfo.getAuthParams() != null) ? connectorInfo.getAuthParams() : new ArrayList <ConnectorParameter>());
			for(Object authparam : dynamicData)
			{
				dynamicDataList.add(populateAuthParamDto(((JSONObject)authparam),paramLocation,true));
			}
			connectorInfo.setAuthParams(dynamicDataList);	
		}	
		return connectorInfo;
	}
	
	/**
	 * Resolves a connection link name to its id, taking the first matching row. It throws
	 * DREException 2034 when there is no match, which getConnectionResponse(String) turns into a
	 * 1809 failure.
	 */
	private static Long getConnectionId(String connectionLinkName) throws Exception
	{
		SelectQuery connectionQry = new SelectQueryImpl(new Table("Connection_Details"));
		connectionQry.addSelectColumn(new Column("Connection_Details","CONNECTION_ID"));
		connectionQry.addSelectColumn(new Column("Connection_Details","LINK_NAME"));
		Criteria connectionCri = ZCCriteria.get(new Column("Connection_Details","LINK_NAME"),connectionLinkName,0);	
		connectionQry.setCriteria(connectionCri);
		DataObject connectionDObj = DataAccessUtil.getDataObject(connectionQry);
		if(connectionDObj.containsTable("Connection_Details"))
		{
			return connectionDObj.getFirstRow("Connection_Details").getLong("CONNECTION_ID");
		}
		throw new DREException("Invalid connectionName or Id",2034);
	}
	
	/**
	 * Rejects duplicates among scope display names and, separately, among scope values, ignoring
	 * case through CASE_INSENSITIVE_ORDER. For example, scopes named "Read" and "read" clash with
	 * code 2031. A display name equal to another scope's value does not clash, because the two
	 * sets are kept apart.
	 */
	private static void validateScopes(ConnectorInfo connectorInfo) throws Exception
	{
		Set<String> scopeDisplayNameSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		Set<String> scopeValueSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		List<ServiceScopeInfo> scopeInfoList = connectorInfo.getScopes();
		if(scopeInfoList != null && scopeInfoList.size() > 0)
		{
			for(ServiceScopeInfo scopeInfo : scopeInfoList)
			{
				String scopeName = scopeInfo.getDisplayName();
				String scopeValue = scopeInfo.getValue();
				if(!scopeDisplayNameSet.add(scopeName))
				{
					throw new DREException(scopeName+" already exists",2031);
				}
				if(!scopeValueSet.add(scopeValue))
				{
					throw new DREException(scopeValue+" already exists",2031);
				}
			}
		}
	}
	
	/**
	 * Applies the same case-insensitive uniqueness to auth parameter display names and API link
	 * names, with code 2147. The list checked includes the dynamicData entries appended during
	 * parsing, so a userParam and a dynamicData entry both called "key" clash.
	 */
	private static void validateAuthParams(ConnectorInfo connectorInfo) throws Exception
	{
		Set<String> paramDisplayNameSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		Set<String> paramValueSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		List<ConnectorParameter> authParams = connectorInfo.getAuthParams();
		if(authParams != null && authParams.size() > 0)
		{
			for(ConnectorParameter authParam : authParams)
			{
				String authParamName = authParam.getDisplayName();
				String authParamValue = authParam.getApiLinkName();
				if(!paramDisplayNameSet.add(authParamName))
				{
					throw new DREException("The paramter "+authParamName+" already exists in the "+ connectorInfo.getDisplayName()+" connector.",2147);
				}
				if(!paramValueSet.add(authParamValue))
				{
					throw new DREException("The paramter "+authParamValue+" already exists in the "+ connectorInfo.getDisplayName()+" connector.",2147);
				}
			}
		}
	}
	
	/**
	 * Existence check by id. A missing row throws DREException 2034, the same code used for an
	 * unknown link name.
	 */
	private static void validateConnection(Long connectionId) throws Exception
	{
		SelectQuery connectionQry = new SelectQueryImpl(new Table("Connection_Details"));
		connectionQry.addSelectColumn(new Column("Connection_Details","CONNECTION_ID"));
		connectionQry.addSelectColumn(new Column("Connection_Details","LINK_NAME"));
		Criteria connectionCri = ZCCriteria.get(new Column("Connection_Details","CONNECTION_ID"),connectionId,0);
		connectionQry.setCriteria(connectionCri);
		DataObject connectionDObj = DataAccessUtil.getDataObject(connectionQry);
		Row connectionRow = connectionDObj.getFirstRow("Connection_Details");
		if(connectionRow == null )
		{
			throw new DREException("Invalid connectionName or Id",2034);
		}
	}
	
	/**
	 * Existence check by id. A missing row throws 2029, the same code getConnectorId uses for an
	 * unknown link name.
	 */
	private static void validateConnector(Long connectorId) throws Exception
	{
		SelectQuery connectorQry = new SelectQueryImpl(new Table("User_Connector"));
		connectorQry.addSelectColumn(new Column("User_Connector","CONNECTOR_ID"));
		connectorQry.addSelectColumn(new Column("User_Connector","LINK_NAME"));
		Criteria connectorCri = ZCCriteria.get(new Column("User_Connector","CONNECTOR_ID"),connectorId,0);
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = DataAccessUtil.getDataObject(connectorQry);
		Row connectorRow = connectorDObj.getFirstRow("User_Connector");
		if(connectorRow == null )
		{
			throw new DREException("Invalid connectorName",2029);
		}
	}
	
	/**
	 * Looks up the id by link name, then delegates. An unknown link name becomes a 1809
	 * "Connection fetch failed" object rather than an exception.
	 */
	public static JSONObject getConnectionResponse(String connectionLinkName) throws Exception
	{
		try
		{
			return getConnectionResponse(getConnectionId(connectionLinkName));
		}
		catch(DREException exception)
		{
			JSONObject errorResponse = new JSONObject();
			errorResponse.put(MESSAGE,exception.getMessage());
			errorResponse.put(CODE, exception.getCode());
			JSONObject actualError= new JSONObject();
			actualError.put(CODE,1809); 
			actualError.put(MESSAGE,"Connection fetch failed");
			actualError.put(ERROR,errorResponse);
			actualError.put(STATUS,FAILURE);
			return actualError;
		}
	}	
	/**
	 * Walks from the connection to its connector configuration, then to the user connected
	 * service, and finally to the user connector to get the connector's names. No permission check
	 * is made here; callers that need one do it before calling.
	 */
	public static JSONObject getConnectionResponse(Long connectionId) throws Exception
	{
		try
		{
			IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
			validateConnection(connectionId);
			JSONObject connectionJson = new JSONObject();
			IEClientUserMetaInfo metaInfo = Util.getUserMetaInstance();
		
			UserConnectionMeta connectionMeta = metaInfo.getConnection(connectionId);
			Connection_Details connection = connectionMeta.getConnectionDetailsEntity();
			
			Connector_Configuration connectorConfiguration = connection.getConnectorConfigIdBean();
			ConnectorConfigMeta connectorConfigMeta = metaInfo.getConnector(connectorConfiguration.getConnectorConfigId());
			
			Long userConnectorId = connectorConfigMeta.getUserConnectedServiceEntity().getUserConnectorId();
			UserConnectorMeta userConnectorMeta = metaInfo.getUserConnector(userConnectorId);
			User_Connector userConnector = userConnectorMeta.getUserConnectorEntity();
			
			// The "scopes" key is written only when the configuration returns an iterator;
			// getAllConnections always writes an array, even an empty one.
			Iterator <Connector_Config_Permission> permissionItr = connectorConfigMeta.getConnectorConfigurations();
			if(permissionItr != null)
			{
				JSONArray scopeArray = new JSONArray();
				while(permissionItr.hasNext())
				{
					scopeArray.put(permissionItr.next().getPermissionValue());
				}
				connectionJson.put(SCOPE, scopeArray);
			}
			// Only the production environment is inspected, and only its first authorization
			// decides the flag. A connection without a production environment entry or without an
			// authorization reports false.
			boolean isConnected = false;
			Connection_Environment connectionEnvironmentEntity = connectionMeta.getConnectionEnvironmentEntity(EnvironmentUtil.getProductionEnvironmentId());
			if(connectionEnvironmentEntity != null)
			{
				ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
				Iterator<Connection_Environment_Authorization> environmentAuthorization = authMeta.getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
				if(environmentAuthorization.hasNext())
				{
					Long authorizationId = environmentAuthorization.next().getAuthorizationId();
					Connection_Authorization connectionAuthorization = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authorizationId);
					isConnected = connectionAuthorization.getIsConnected();
				}
			}
			JSONObject connector = new JSONObject();
			connector.put(DISPLAY_NAME,userConnector.getDisplayName());
			connector.put(LINK_NAME,userConnector.getLinkName());
			connector.put(TYPE,CONNECTOR_TYPE);
			// Connection type, logo and extension flag are fixed values, not read from storage.
			connectionJson.put(TYPE,0);
			connectionJson.put(LOGO,"");
			// isAdmin is true only when the connection's creator is the logged-in user.
			connectionJson.put(IS_ADMIN, isAdmin(connection.getCreatedBy()));
			connectionJson.put(IS_EXTENSION,false);
			connectionJson.put(USER_ACCESS, connection.getUserAccess());
			connectionJson.put(CONNECTOR,connector);
			connectionJson.put(IS_CONNECTED,isConnected);
			connectionJson.put(CREATED_BY,clientInfo.getFullNameFromUserId(connection.getCreatedBy()));
			connectionJson.put(DISPLAY_NAME,connection.getConnectionName());
			connectionJson.put(LINK_NAME, connection.getLinkName());
			// Ids are written as strings.
			connectionJson.put(ID, connection.getConnectionId().toString());
			return connectionJson;
		}
		catch(DREException exception)
		{
			JSONObject errorResponse = new JSONObject();
			errorResponse.put(MESSAGE,exception.getMessage());
			errorResponse.put(CODE, exception.getCode());
			JSONObject actualError= new JSONObject();
			actualError.put(CODE,1809); 
			actualError.put(MESSAGE,"Connection fetch failed");
			actualError.put(ERROR,errorResponse);
			actualError.put(STATUS,FAILURE);
			return actualError;
		}
	}
	
	/**
	 * Builds the full connector JSON, including an authenticationData block shaped by auth type,
	 * from the meta store. The only DREException expected is from validateConnector, which yields
	 * a 1725 failure; other exceptions propagate.
	 */
	private static JSONObject getConnectorResponse(Long connectorId) throws Exception
	{
		try
		{
			validateConnector(connectorId);
			IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
			JSONObject connector = new JSONObject();
		   	UserConnectorMeta connectorMeta = Util.getUserMetaInstance().getUserConnector(connectorId);
			User_Connector userConnector = connectorMeta.getUserConnectorEntity();
			connector.put(TYPE, CONNECTOR_TYPE);
			connector.put(LOGO, "");
			connector.put(ADMIN_ZUID, 0);
			connector.put(IS_ADMIN, isAdmin(userConnector.getCreatedBy()));
			connector.put(ID,userConnector.getConnectorId().toString());
			connector.put(DISPLAY_NAME, userConnector.getDisplayName());
			connector.put(LINK_NAME, userConnector.getLinkName());
			connector.put(CREATED_BY,clientInfo.getFullNameFromUserId(userConnector.getCreatedBy()));
			connector.put(DESCRIPTION, userConnector.getDescription());
			AuthType.AuthTypeVariant authTypeVariant = AuthType.fromValue(userConnector.getAuthenticationType());
			JSONObject authData = new JSONObject();
			Iterator<User_Connector_Auth_Param> authParams = connectorMeta.getAuthParamEntities();
			int paramLocation = ConnectorParameter.ParamLocation.HEADER.getIntValue();
			JSONArray authParamArray = new JSONArray();
			JSONArray dynamicDataArray = null;
			
			// Primary params are reported as dynamic data, the rest as user params
			if(authParams != null && authParams.hasNext())
			{
				while(authParams.hasNext())
				{
					User_Connector_Auth_Param authParam = authParams.next();
					JSONObject authParamJson = new JSONObject();
					// The location is overwritten on each iteration, so the last parameter's
					// location is the one reported; with no parameters, the header default is
					// kept.
					paramLocation = authParam.getParamLocation();
					authParamJson.put(DISPLAY_NAME, authParam.getDisplayName());
					authParamJson.put(LINK_NAME, authParam.getApiLinkName());
					if(authParam.getIsPrimary())
					{
						// dynamicDataArray stays null when no parameter is primary, and org.json's
						// put with null then leaves "dynamicData" out of authData.
						dynamicDataArray = dynamicDataArray != null ? dynamicDataArray : new JSONArray();
						dynamicDataArray.put(authParamJson);
					}
					else
					{
						authParamArray.put(authParamJson);
					}
				}
			}
			Iterator<User_Connector_Dynamic_OAuth_Configuration> dynamicOAuthConfigItr = null;
			// The OAuth configuration is absent for non-OAuth connectors, so its dynamic child
			// entries are fetched only when it exists. The OAuth branches below read it without a
			// null check.
			User_Connector_OAuth_Configuration oAuthConfig = connectorMeta.getOAuthConfigurationEntity();
			if(oAuthConfig != null)
			{
				dynamicOAuthConfigItr = oAuthConfig.getChildEntities("User_Connector_Dynamic_OAuth_Configuration",new String [] { "CONNECTOR_ID" });
			}
			
			// The stored auth type int is cast to AuthType.External. BASIC_AUTH reports location,
			// dynamicData and type but leaves userParams out, while API_KEY includes both
			// parameter arrays.
			switch((AuthType.External)authTypeVariant)
			{
				case BASIC_AUTH:
				{
					authData.put(PARAM_LOCATION,getParamLocation(paramLocation));
					authData.put(DYNAMIC_DATA,dynamicDataArray);
					authData.put(AUTH_TYPE,getAuthType(userConnector.getAuthenticationType().intValue()));
					connector.put(AUTH_DATA,authData);
					break;
				}
				case API_KEY:
				{
					authData.put(AUTHPARAM,authParamArray);
					authData.put(DYNAMIC_DATA,dynamicDataArray);
					authData.put(AUTH_TYPE,getAuthType(userConnector.getAuthenticationType().intValue()));
					authData.put(PARAM_LOCATION,getParamLocation(paramLocation));
					connector.put(AUTH_DATA,authData);
					
					break;
				}
				case OAUTH_2:
				{
					// Client id and secret come from ConnectorUtil, not from the configuration
					// entity. "sendAs" is always reported as header for OAuth, whatever locations
					// the stored parameters have.
					authData.put(CLIENT_ID, ConnectorUtil.getConnectorClientId(connectorId));
					authData.put(CLIENT_SECRET, ConnectorUtil.getConnectorClientSecret(connectorId));
					authData.put(ACCESS_TOKEN_URL, oAuthConfig.getAccessTokenUrl());
					authData.put(REFRESH_TOKEN_URL, oAuthConfig.getRefreshTokenUrl());
					authData.put(PARAM_LOCATION, HEADER);
					authData.put(AUTH_TYPE,getAuthType(userConnector.getAuthenticationType().intValue()));
					authData.put(AUTHORIZE_URL, oAuthConfig.getAuthorizeUrl());
					authData.put(DYNAMIC_DATA,dynamicDataArray);
					
					if( dynamicOAuthConfigItr != null && dynamicOAuthConfigItr.hasNext())
					{
						while(dynamicOAuthConfigItr.hasNext())
						{
							User_Connector_Dynamic_OAuth_Configuration dynamicOAuthConfig = dynamicOAuthConfigItr.next();
							// Entries recognised as advanced are written only when they are scope
							// delimiter or grant type, under fixed keys; any other advanced entry
							// adds nothing. Entries that are not advanced are written under their
							// display name.
							OAuthConfigConstants.OAuthConfig configType = OAuthConfigConstants.fromValue(dynamicOAuthConfig.getApiLinkName());
							if(configType != null && configType.isAdvanced())
							{
								switch(((OAuthConfigConstants.Advanced)configType))
								{
									case SCOPE_DELIMITER :
									{
										authData.put(SCOPE_DELIMITER, dynamicOAuthConfig.getValue());
										break;
									}
									case GRANT_TYPE :
									{
										authData.put(GRANT_TYPE, dynamicOAuthConfig.getValue());
										break;
									}
								}
							}
							else
							{
								authData.put(dynamicOAuthConfig.getDisplayName(), dynamicOAuthConfig.getValue());
							}
						}
					}
					// Each stored scope is listed with its display name, its value under "name",
					// its id as a string, and isHidden always false.
					JSONArray scopes = new JSONArray();
					Iterator<User_Connector_Scope> scopeItr = connectorMeta.getScopeEntities();
					while(scopeItr.hasNext())
					{
						JSONObject scope = new JSONObject();
						User_Connector_Scope scopeEntity = scopeItr.next();
						scope.put(DISPLAY_NAME, scopeEntity.getDisplayName());
						scope.put(LINK_NAME, scopeEntity.getValue());
						scope.put(ID, scopeEntity.getScopeId().toString());
						scope.put(IS_HIDDEN, false);
						scopes.put(scope);
					}
					authData.put(SCOPE,scopes);
					connector.put(AUTH_DATA,authData);
					break;
				}
				case OAUTH_1:
				{
					authData.put(CLIENT_ID, ConnectorUtil.getConnectorClientId(connectorId));
					authData.put(CLIENT_SECRET, ConnectorUtil.getConnectorClientSecret(connectorId));
					authData.put(ACCESS_TOKEN_URL, oAuthConfig.getAccessTokenUrl());
					// OAuth1 keeps its request token URL in the refresh token URL field
					authData.put(REQUEST_TOKEN_URL, oAuthConfig.getRefreshTokenUrl());
					authData.put(PARAM_LOCATION, HEADER);
					authData.put(AUTH_TYPE,getAuthType(userConnector.getAuthenticationType().intValue()));
					authData.put(AUTHORIZE_URL, oAuthConfig.getAuthorizeUrl());
					authData.put(DYNAMIC_DATA,dynamicDataArray);
					
					if( dynamicOAuthConfigItr != null && dynamicOAuthConfigItr.hasNext())
					{
						while(dynamicOAuthConfigItr.hasNext())
						{
							User_Connector_Dynamic_OAuth_Configuration dynamicOAuthConfig = dynamicOAuthConfigItr.next();
							// For OAuth1, the only advanced entry written is the signing
							// algorithm. Entries that are not advanced are written under their
							// display name, as in the OAuth2 branch.
							OAuthConfigConstants.OAuthConfig configType = OAuthConfigConstants.fromValue(dynamicOAuthConfig.getApiLinkName());
							if(configType != null && configType.isAdvanced())
							{
								switch(((OAuthConfigConstants.Advanced)configType))
								{
									case ALGORITHM :
									{
										authData.put(ALGORITHM, dynamicOAuthConfig.getValue());
										break;
									}
								}
							}
							else
							{
								authData.put(dynamicOAuthConfig.getDisplayName(), dynamicOAuthConfig.getValue());
							}
						}
					}
					connector.put(AUTH_DATA,authData);
					break;
				}
			}
			return connector;
		}
		catch(DREException exception)
		{
			JSONObject errorResponse = new JSONObject();
			errorResponse.put(MESSAGE,exception.getMessage());
			errorResponse.put(CODE, exception.getCode());
			JSONObject actualError= new JSONObject();
			actualError.put(CODE,1725); 
			actualError.put(MESSAGE,"Connector fetch failed");
			actualError.put(ERROR,errorResponse);
			actualError.put(STATUS,FAILURE);
			return actualError;
		}
	}

	/**
	 * Copies the OAuth fields from authenticationData; getString throws when any required key is
	 * missing. OAuth1 stores its request token URL in the refresh token field, which
	 * getConnectorResponse reads back as "request_token_url", and the revoke URL is always null.
	 */
	private static void populateOAuthConfig(ConnectorInfo connectorInfo, JSONObject oauthConfigJson, AuthType.External oauth)
	{
		ConnectorOAuthConfigInfo connectorOAuthConfigInfo = new ConnectorOAuthConfigInfo();
		connectorOAuthConfigInfo.setClientId(oauthConfigJson.getString(CLIENT_ID));
		connectorOAuthConfigInfo.setClientSecret(oauthConfigJson.getString(CLIENT_SECRET));
		connectorOAuthConfigInfo.setAuthorizeUrl(oauthConfigJson.getString(AUTHORIZE_URL));
		connectorOAuthConfigInfo.setAccessTokenUrl(oauthConfigJson.getString(ACCESS_TOKEN_URL));
		connectorOAuthConfigInfo.setRefreshTokenUrl(oauth == AuthType.External.OAUTH_1 ? oauthConfigJson.getString(REQUEST_TOKEN_URL) : oauthConfigJson.getString(REFRESH_TOKEN_URL));
		connectorOAuthConfigInfo.setRevokeTokenUrl(null);
		List<ConnectorDynamicOAuthConfigInfo> dynamicOAuthConfigList = new ArrayList<ConnectorDynamicOAuthConfigInfo>();
		
		// OAuth1 gets the fixed algorithm "HMAC-SHA1", and OAuth2 gets the scope delimiter and
		// grant type from the request. Both also get a callback URL, so the list has two entries
		// for OAuth1 and three for OAuth2.
		if(oauth == AuthType.External.OAUTH_1)
		{
			dynamicOAuthConfigList.add(addAdvancedOauthConfig(ALGORITHM,"HMAC-SHA1"));
		}
		else
		{
			dynamicOAuthConfigList.add(addAdvancedOauthConfig(SCOPE_DELIMITER, oauthConfigJson.getString(SCOPE_DELIMITER)));
			dynamicOAuthConfigList.add(addAdvancedOauthConfig(GRANT_TYPE, oauthConfigJson.getString(GRANT_TYPE)));
		}
		
		dynamicOAuthConfigList.add(ConnectorUtil.addAdvancedOauthConfig(OAuthConfigConstants.Advanced.CALLBACK_URL, "/integration/oauth/callback"));
		connectorOAuthConfigInfo.setConnectorDynamicOAuthConfigInfoList(dynamicOAuthConfigList);
		connectorInfo.setConnectorOAuthConfigInfo(connectorOAuthConfigInfo);
	}
	
	/**
	 * The display name is always the key. The API link name is taken from OAuthConfigConstants for
	 * the scope delimiter and algorithm keys, and any other key, such as grant type, is used as
	 * its own API link name. Every entry is typed ACCESS_META.
	 */
	private static ConnectorDynamicOAuthConfigInfo addAdvancedOauthConfig(String keyName, String value) 
	{
		ConnectorDynamicOAuthConfigInfo dynamicOAuthConfig = new ConnectorDynamicOAuthConfigInfo();
		dynamicOAuthConfig.setDisplayName(keyName);
		
		switch(keyName)
		{
			case SCOPE_DELIMITER:
				dynamicOAuthConfig.setApiLinkName(OAuthConfigConstants.Advanced.SCOPE_DELIMITER.getValue());
				break;
			case ALGORITHM:
				dynamicOAuthConfig.setApiLinkName(OAuthConfigConstants.Advanced.ALGORITHM.getValue());
				break;
			default:
				dynamicOAuthConfig.setApiLinkName(keyName);
		}
		dynamicOAuthConfig.setType(ZCConnector.OAuthConfigType.ACCESS_META.getValue());
		dynamicOAuthConfig.setValue(value);
		return dynamicOAuthConfig;
	}
	
	/**
	 * The scope's "name" becomes its value, the string that validateScopes compares and
	 * getConnectorResponse reports back under "name".
	 */
	private static ServiceScopeInfo populateScopeDto(JSONObject scope)
	{
		ServiceScopeInfo scopeInfo = new ServiceScopeInfo();
		scopeInfo.setDisplayName(scope.getString(DISPLAY_NAME));
		scopeInfo.setValue(scope.getString(LINK_NAME));
		return scopeInfo;
	}
	
	/**
	 * The single "name" field is used as both the link name and the API link name. Every parsed
	 * parameter is mandatory, visible and of string type, and isPrimary separates dynamicData
	 * entries from userParams.
	 */
	private static ConnectorParameter populateAuthParamDto(JSONObject resourceObject, int paramLocation, boolean isPrimary)
	{
		ConnectorParameter authParam = new ConnectorParameter();
		authParam.setDisplayName(resourceObject.getString(DISPLAY_NAME));
		authParam.setLinkName(resourceObject.getString(LINK_NAME));
		authParam.setApiLinkName(resourceObject.getString(LINK_NAME));
		authParam.setMandatory(true);
		authParam.setVisible(true);
		authParam.setIsPrimary(isPrimary);
		authParam.setParamType(paramLocation);
		authParam.setDataType(ConnectorParameter.ParamDataType.STRING);
		return authParam;
	}
	
	/**
	 * Basic auth always gets the same two non-primary parameters, with link names "username" and
	 * "password", at the location passed in; only the password is typed PASSWORD.
	 */
	private static void addBasicAuthParams(ConnectorInfo connectorInfo,int paramLocation)
	{
		List<ConnectorParameter> authParams = new ArrayList<ConnectorParameter>();
		ConnectorParameter userName = new ConnectorParameter();
		userName.setDisplayName("Enter your username");
		userName.setLinkName("username");
		userName.setApiLinkName("username");
		userName.setMandatory(true);
		userName.setVisible(true);
		userName.setIsPrimary(false);
		userName.setParamType(paramLocation);
		userName.setDataType(ConnectorParameter.ParamDataType.STRING);
		authParams.add(userName);
		
		ConnectorParameter password = new ConnectorParameter();
		password.setDisplayName("Enter your password");
		password.setLinkName("password");
		password.setApiLinkName("password");
		password.setMandatory(true);
		password.setVisible(true);
		password.setIsPrimary(false);
		password.setParamType(paramLocation);
		password.setDataType(ConnectorParameter.ParamDataType.PASSWORD);
		authParams.add(password);
		connectorInfo.setAuthParams(authParams);
	}
	
	/**
	 * Reverse of the parse switch: maps a stored auth type int to the string written under
	 * authenticationData "type". It returns null when none of the four cases match.
	 */
	private static String getAuthType(int authType)
	{
		AuthType.AuthTypeVariant authTypeVariant = AuthType.fromValue(authType);
		switch((AuthType.External)authTypeVariant)
		{
			case BASIC_AUTH:
				return BASIC;
			case API_KEY:
				return APIKEY;
			case OAUTH_2:
				return OAUTH2;
			case OAUTH_1:
				return OAUTH1;
		}
		return null;
	}
	
	/**
	 * Reverse of the "sendAs" parse switch: maps a stored location int back to its JSON string, or
	 * null when none of the three cases match.
	 */
	private static String getParamLocation(int paramLocationValue)
	{
		ConnectorParameter.ParamLocation paramLocation = ConnectorParameter.ParamLocation.fromIntValue(paramLocationValue);
		switch(paramLocation)
		{
			case FORM_DATA:
				return FORM_DATA;
			case HEADER:
				return HEADER;
			case QUERY_STRING:
				return QUERY_STRING;
		}
		return null;
	}
	
	/**
	 * A null creator is never treated as admin; otherwise the creator must equal the logged-in
	 * user's id.
	 */
	private static boolean isAdmin(Long userId)
	{
		return (userId != null && userId.equals(IEClientFactory.getInstance().getClientInfo().getLoginUserId()));
	}
	
	/**
	 * Returns null both when permission is denied and when there are no connectors, never an empty
	 * array. Each entry is a summary with an empty category list and no authenticationData.
	 */
	public static JSONArray getAllConnectors() throws Exception
	{
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		if(!clientInfo.hasViewAllConnectorPermission())
		{
			return null;
		}
		IEClientUserMetaInfo mmb = Util.getUserMetaInstance();
		Iterator<UserConnectorMeta> userConnectorItr = mmb.getAllUserConnectors(); 
		if(userConnectorItr != null && userConnectorItr.hasNext())
		{
			JSONArray connectors = new JSONArray();
			while(userConnectorItr.hasNext())
			{
				JSONObject connector = new JSONObject();
				User_Connector connectorMeta =  userConnectorItr.next().getUserConnectorEntity();
				connector.put(TYPE, CONNECTOR_TYPE);
				connector.put(LOGO, "");
				connector.put(ADMIN_ZUID, 0);
				connector.put(IS_ADMIN, isAdmin(connectorMeta.getCreatedBy()));
				connector.put(CATEGORY, new JSONArray());
				connector.put(DISPLAY_NAME, connectorMeta.getDisplayName());
				connector.put(LINK_NAME, connectorMeta.getLinkName());
				connector.put(CREATED_BY,clientInfo.getFullNameFromUserId(connectorMeta.getCreatedBy()));
				connector.put(ID,connectorMeta.getConnectorId().toString());
				connectors.put(connector);
			}
			return connectors;
		}
		else
		{
			return null;
		}
	}
	
	public static JSONObject getConnector(String connectorLinkName) throws Exception
	{
		try
		{
			// The id lookup runs before the permission check in getConnector(Long), so an unknown
			// link name reports failure 1725 with inner code 2029 even to a caller who lacks view
			// permission.
			return getConnector(getConnectorId(connectorLinkName));
		}
		catch(DREException exception)
		{
			JSONObject errorResponse = new JSONObject();
			errorResponse.put(MESSAGE,exception.getMessage());
			errorResponse.put(CODE, exception.getCode());
			JSONObject actualError= new JSONObject();
			actualError.put(CODE,1725); 
			actualError.put(MESSAGE,"Connector fetch failed");
			actualError.put(ERROR,errorResponse);
			actualError.put(STATUS,FAILURE);
			return actualError;
		}
	}
	
	/**
	 * Returns null when view permission is denied, otherwise the full connector JSON.
	 */
	public static JSONObject getConnector(Long connectorId) throws Exception
	{
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		if(!clientInfo.hasViewConnectorPermission(connectorId))
		{
			return null;
		}	
		return getConnectorResponse(connectorId);
	}
	
	public static JSONArray getAllConnections() throws Exception
	{
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		if(!clientInfo.hasViewAllConnectionPermission())
		{
			return null;
		}
		// A null connectorId means no filtering, so every connection is listed.
		return getAllConnections(null);	
	}
	
	/**
	 * Lists connections, optionally keeping only those of one user connector, and returns null
	 * instead of an empty array when there are none. deleteCustomConnector uses the filtered form
	 * to report which connections still use a connector.
	 */
	private static JSONArray getAllConnections(Long connectorId) throws Exception
	{
		IEClientUserMetaInfo mmb = Util.getUserMetaInstance();
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		Iterator<UserConnectionMeta> userConnectionItr = mmb.getAllConnections();
		LinkedHashMap<Long,UserConnectorMeta> connectorMap = UserConnectorMetaImpl.getInstances();
		if(userConnectionItr != null && userConnectionItr.hasNext())
		{
			JSONArray connections = new JSONArray();
			while(userConnectionItr.hasNext())
			{
				UserConnectionMeta connectionMeta = userConnectionItr.next();
				Connection_Details connectionEntity = connectionMeta.getConnectionDetailsEntity();
				JSONObject connection = new JSONObject();
				ConnectorConfigMeta connectorMetaImpl = mmb.getConnector(connectionMeta.getConnectorConfigurationEntity().getConnectorConfigId());
				Connected_Service connectedServiceEntity = connectorMetaImpl.getConnectedServiceEntity();
				// Only custom (non-public) connectors are tied to a user connector
				if(!connectedServiceEntity.getIsPublic())
				{
					// Connections on public services skip this block, so they carry no connector
					// object and are not checked against connectorId.
					Long currentConnectorId = connectorMetaImpl.getUserConnectedServiceEntity().getUserConnectorId();
					if(connectorId != null && !connectorId.equals(currentConnectorId))
					{
						continue;
					}
					// The connector entity comes from the map of user connector instances keyed by
					// connector id, not from a fresh lookup.
					User_Connector userConnectorEntity = connectorMap.get(currentConnectorId).getUserConnectorEntity();
					JSONObject connector = new JSONObject();
					connector.put(TYPE, CONNECTOR_TYPE);
					connector.put(LOGO, "");
					connector.put(LINK_NAME, userConnectorEntity.getLinkName());
					connector.put(DISPLAY_NAME, userConnectorEntity.getDisplayName());
					connection.put(CONNECTOR, connector);
				}
				connection.put(TYPE, 0);
				connection.put(IS_ADMIN, isAdmin(connectionEntity.getCreatedBy()));
				connection.put(IS_EXTENSION, false);
				connection.put(IS_EXTERNAL_CLIENT_ENABLED, false);
				boolean isConnected = false;
				// Same rule as getConnectionResponse: only the first authorization of the
				// production environment decides isConnected.
				Connection_Environment connectionEnvironmentEntity = connectionMeta.getConnectionEnvironmentEntity(EnvironmentUtil.getProductionEnvironmentId());
				if(connectionEnvironmentEntity != null)
				{
					ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
					Iterator<Connection_Environment_Authorization> environmentAuthorization = authMeta.getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
					if(environmentAuthorization.hasNext())
					{
						Long authorizationId = environmentAuthorization.next().getAuthorizationId();
						Connection_Authorization connectionAuthorization = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authorizationId);
						isConnected = connectionAuthorization.getIsConnected();
					}
				}
				connection.put(IS_CONNECTED, isConnected);
				connection.put(DISPLAY_NAME, connectionEntity.getConnectionName());
				connection.put(LINK_NAME,connectionEntity.getLinkName());
				connection.put(CREATED_BY,clientInfo.getFullNameFromUserId(connectionEntity.getCreatedBy()));
				connection.put(ID, connectionEntity.getConnectionId().toString());
				connection.put(USER_ACCESS,connectionEntity.getUserAccess());
				JSONArray scopes = new JSONArray();
				// Unlike getConnectionResponse, "scopes" is always present here, as an empty array
				// when the configuration has no permissions.
				Iterator<Connector_Config_Permission> permissionItr = connectorMetaImpl.getConnectorConfigurations();
				if( permissionItr != null && permissionItr.hasNext() )
				{
					while(permissionItr.hasNext())
					{
						scopes.put(permissionItr.next().getPermissionValue());
					}
				}
				connection.put(SCOPE,scopes);
				connections.put(connection);
			}
			return connections;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Returns null when permission is denied or when deleteConnector reports false. A connector
	 * still used by connections is not deleted; the call returns failure 1727 with inner code 2036
	 * and the list of those connections.
	 */
	public static JSONObject deleteCustomConnector(Long connectorId) throws Exception 
	{
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		if(!clientInfo.hasDeleteConnectorPermission(connectorId))
		{
			return null;
		}	
		JSONObject connector = new JSONObject();
		UserConnectorMeta connectorMeta = Util.getUserMetaInstance().getUserConnector(connectorId);
		User_Connector userConnector = connectorMeta.getUserConnectorEntity();
		// The reference check runs before any delete, so the processor is only asked to delete
		// connectors with no User_Connected_Service row.
		if(hasConnectionReference(connectorId))
		{
			connector.put(CONNECTIONS,getAllConnections(connectorId));
			connector.put(MESSAGE, "Connection exists for the given connector name");
			connector.put(CODE,2036); 
			JSONObject actualError= new JSONObject();
			actualError.put(CODE,1727); 
			actualError.put(MESSAGE,"Connector deletion failed");
			actualError.put(ERROR,connector);
			actualError.put(STATUS,FAILURE);
			return actualError;
		}	

		connector.put(TYPE,CONNECTOR_TYPE);
		connector.put(ADMIN_ZUID,0);
		connector.put(ID,userConnector.getConnectorId().toString());
		connector.put(DISPLAY_NAME, userConnector.getDisplayName());
		connector.put(LINK_NAME, userConnector.getLinkName());
		connector.put(CREATED_BY,clientInfo.getFullNameFromUserId(userConnector.getCreatedBy()));
		// The summary JSON is built before deletion from the already-loaded entity, because the
		// connector can no longer be read once it is deleted.
		return ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PRIVATE).deleteConnector(connectorId)?connector:null;
	}
	
	/**
	 * True when at least one User_Connected_Service row points at this user connector id;
	 * containsTable is false for an empty result.
	 */
	public static boolean hasConnectionReference(Long userConnectorId) throws Exception
	{
		SelectQuery connectedServiceQry = new SelectQueryImpl(new Table("User_Connected_Service"));
		connectedServiceQry.addSelectColumn(new Column("User_Connected_Service","CONNECTED_SERVICE_ID"));
		Criteria connectedServiceCri = ZCCriteria.get(new Column("User_Connected_Service","USER_CONNECTOR_ID"),userConnectorId,0);
		connectedServiceQry.setCriteria(connectedServiceCri);
		return (DataAccessUtil.getDataObject(connectedServiceQry).containsTable("User_Connected_Service"));
	}	
	
	/**
	 * Returns nothing, so a missing connection and a denied permission both end silently without
	 * deleting. The permission check takes the DTO, which is why the DTO is built first.
	 */
	public static void deleteConnection(Long connectionId) throws Exception
	{
		ZCConnection connection = ZCConnection.getInstance(connectionId);
		if(connection != null)
		{
			IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setConnectionId(connectionId);
			connectionInfo.setConnectionType(connection.getType());
			connectionInfo.setCreatedBy(clientInfo.getLoginUserId());
			connectionInfo.setUserAccess(connection.isLiveUserAccess());
			connectionInfo.setConnector(connection.getConnector());
			if(clientInfo.hasDeleteConnectionPermission(connectionInfo))
			{
				ZCUserConnectionProcessor.getInstance().delete(connectionInfo);
			}
		}
	}
	
	/**
	 * Lack of permission yields inner code 2083 and an already-revoked connection yields 2064,
	 * both under outer code 1793. A successful revoke returns null.
	 */
	public static JSONObject revokeConnection(Long connectionId) throws Exception
	{
		JSONObject errorResponse = new JSONObject();
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		if(!clientInfo.hasRevokeConnectionPermission(connectionId))
		{
			errorResponse.put(MESSAGE,"You are not allowed to revoke this connection.");
			errorResponse.put(CODE, 2083);
			JSONObject actualError= new JSONObject();
			actualError.put(CODE,1793); 
			actualError.put(MESSAGE,"Connection revoke failed");
			actualError.put(ERROR,errorResponse);
			actualError.put(STATUS,FAILURE);
			return actualError;
		}
		ZCConnection zcConnection = ZCConnection.getInstance(connectionId);
		if(!zcConnection.isConnected())
		{
			errorResponse.put(MESSAGE,"This connection has been already revoked.");
			errorResponse.put(CODE, 2064);
			JSONObject actualError= new JSONObject();
			actualError.put(CODE,1793); 
			actualError.put(MESSAGE,"Connection revoke failed");
			actualError.put(ERROR,errorResponse);
			actualError.put(STATUS,FAILURE);
			return actualError;
		}
		// For a live user access connection, the logged-in user's authorization is revoked.
		// Otherwise, the creator of the primary connected authorization is used, which is null
		// when there is no such authorization.
		Long authOwnerId = zcConnection.getPrimaryConnectedAuthorization() != null ? zcConnection.getPrimaryConnectedAuthorization().getCreatedBy() : null;
		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setConnectionId(connectionId);
		connectionInfo.setConnector(zcConnection.getConnector());
		connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
		connectionInfo.setUserId(zcConnection.isLiveUserAccess()? clientInfo.getLoginUserId():authOwnerId);
		connectionInfo.setUserBased(zcConnection.isLiveUserAccess());
		
		IntegrationWriteHandler.getAuthorizationProvider(connectionInfo).delete();
		return null;
	}
	
	public static String getAuthUrl(Long connectionId) throws Exception
	{
		// Delegates URL building to AuthorizationUtil, which needs the connection id only.
		return AuthorizationUtil.getAuthUrl(connectionId);
	}
	
	/**
	 * Describes the fields a user must fill in to authorize a connection. The list always starts
	 * with the "Auth name" entry, followed by the connector's parameters, listed by link name,
	 * which is the key populateAuthorizeInfo looks for in "dynamicValues".
	 */
	public static JSONObject getAuthParams(Long connectionId) throws Exception
	{   
		ZCConnection connection = ZCConnection.getInstance(connectionId);
		JSONObject connector = new JSONObject();
		JSONArray authParams = new JSONArray();
		ZCConnector connectorDao = connection.getConnector();
		List<ConnectorParameter> authParamList = ConnectorUtil.getCompleteAuthParams(connectorDao);
		JSONObject param = new JSONObject();
		param.put(DISPLAY_NAME, "Auth name");
		param.put(LINK_NAME, AUTH_NAME);
		authParams.put(param);
		if(authParamList != null && authParamList.size() > 0)
		{
			for(ConnectorParameter authParam : authParamList)
			{
				JSONObject authparamJson = new JSONObject();
				authparamJson.put(DISPLAY_NAME, authParam.getDisplayName());
				authparamJson.put(LINK_NAME, authParam.getLinkName());
				authParams.put(authparamJson);
			}
		}
		// The list goes under "dynamicDatas" for OAuth2 and under "authDetails" for every other
		// type. For example, an API key connector with one parameter "token" gives authDetails
		// [{Auth name, uds_auth_name}, {token}].
		connector.put(((connectorDao.getAuthentication().getValue() == AuthType.External.OAUTH_2.getValue()) ? DYNAMIC_DATAS : AUTH_DETAILS), authParams);
		connector.put(IS_INTERNAL,false);
		connector.put(IS_EXTERNAL_CLIENT_ENABLED,false);
		connector.put(CONNECTOR_NAME,connectorDao.getDisplayName());
		connector.put(LOGO,"");
		// These authType strings are separate from the authenticationData type strings: API key is
		// written "api-key" here but "apikey" by getAuthType.
		switch(((AuthType.External)connectorDao.getAuthentication()))
		{
			case BASIC_AUTH:
				connector.put(AUTHTYPE,BASIC);
				break;
			case API_KEY:
				connector.put(AUTHTYPE,"api-key");
				break;
			case OAUTH_2:
				connector.put(AUTHTYPE,"oauth2");
				break;
			case OAUTH_1:
				connector.put(AUTHTYPE,"oauth1");
				break;
		}
		return connector;
	}

	/**
	 * A validation failure of a script (DRE) connector or connection request, with the error code
	 * reported back to the caller.
	 */
	public static class DREException extends Exception
	{
		/**
		 * Package-visible, so the create and update paths read it directly while the other callers
		 * use getCode.
		 */
		final int code;

		public DREException(String message, int code)
		{
			super(message);
			this.code = code;
		}

		public int getCode()
		{
			return code;
		}
	}
}
