/*
 * Turns HTTP request parameters into connector and connection DTOs, hands them to the processor
 * singletons, and builds JSON replies from the stored entities read back through the user meta
 * instance. Connectors carry an authentication type (basic, API key or OAuth 2) with its
 * parameters, scopes and OAuth settings; connections tie a connector to chosen scopes and to an
 * authorization per environment. The create, edit, authorize and update methods run in the order
 * populate, process, respond, so their replies show what was saved rather than what was sent.
 * Authorizing, revoking and the connected flag all use the production environment id from
 * EnvironmentUtil. The string constants serve as keys for both request parameters and response
 * JSON.
 */
package com.zoho.creator.ipaas.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connector_Config_Permission;
import com.zoho.creator.entitymodel.appcreator.Connector_Configuration;
import com.zoho.creator.entitymodel.appcreator.Creator_Connection_Authorization;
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
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorDynamicOAuthConfigInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorOAuthConfigInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.facade.ConnectionProvider;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.processor.custom.connector.UserConnectorProcessor;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMetaImpl;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMeta;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMetaImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static and the class keeps no state of its own; the current user comes from
 * IEClientFactory's client info, read again on each call that needs it.
 */
public class DREUtil {

	/**
	 * Keys shared by the request parameters and the JSON replies; the same name is used when
	 * parsing a request and when writing the matching reply.
	 */
	public static final String ID = "id";
	public static final String DISPLAY_NAME = "displayName";
	public static final String LINK_NAME = "name";
	public static final String AUTH_DATA = "authenticationData";
	public static final String AUTHPARAM = "userParams";
	public static final String DESCRIPTION = "description";
	public static final String TYPE = "type";
	/**
	 * Written under "type" in every connector object, including the connector nested in a
	 * connection; the connection objects themselves are written with 0.
	 */
	public static final int CONNECTOR_TYPE = 1;
	public static final int CONNECTION_TYPE = 1;
	public static final String LOGO = "logo";
	/**
	 * Same text as TYPE, but it is only written inside the authenticationData object, which never
	 * also receives TYPE, so the two keys do not clash.
	 */
	public static final String AUTH_TYPE = "type";
	public static final String CREATED_BY = "createdBy";
	public static final String AUTHORIZE_URL = "authorize_url";
	/**
	 * Used as the request key, as the reply key inside authenticationData and as the display name
	 * of the stored dynamic OAuth entry.
	 */
	public static final String SCOPE_DELIMITER = "scope_demiliter";
	public static final String ACCESS_TOKEN_URL = "access_token_url";
	public static final String REFRESH_TOKEN_URL = "refresh_token_url";
	public static final String CLIENT_SECRET = "consumer_secret";
	public static final String CLIENT_ID = "consumer_key";
	public static final String SCOPE = "scopes";
	public static final String ADMIN_ZUID = "adminZuId";
	public static final String CATEGORY = "category";
	public static final String IS_ADMIN = "isAdmin";
	public static final String GRANT_TYPE = "grant_type";
	/**
	 * Key in authenticationData naming where auth parameters are sent; its values are the three
	 * location strings below.
	 */
	public static final String PARAM_LOCATION = "sendAs";

	/**
	 * Values of authenticationData's "type"; populateConnectorDTO maps them to AuthType.External
	 * and getAuthType maps them back.
	 */
	public static final String BASIC = "basic";
	public static final String OAUTH2 = "oauth2";
	public static final String APIKEY = "apikey";

	/**
	 * Accepted "sendAs" values, each mapped to a ServiceAuthParam.ParamLocation; any other value
	 * leaves the HEADER default in place.
	 */
	public static final String QUERY_STRING = "querystring";
	public static final String HEADER = "header";
	public static final String FORM_DATA = "formdata";

	public static final String CONNECTOR = "connector";
	public static final String IS_CONNECTED = "isConnected";
	public static final String IS_EXTENSION = "isExtension";
	public static final String IS_HIDDEN = "isHidden";
	public static final String IS_EXTERNAL_CLIENT_ENABLED = "isExternalClientEnabled";
	public static final String USER_ACCESS = "userAccess";

	/**
	 * Request parameter holding a JSON object of authorization values keyed by auth parameter link
	 * name.
	 */
	public static final String DYNAMIC_VALUES = "dynamicValues";

	/**
	 * populateConnectorDTO sets no id, so the id read after createConnector is whatever the
	 * processor leaves on the DTO, and the reply is built from the stored connector under that id.
	 */
	public static JSONObject createConnector(HttpServletRequest request) throws Exception {
		ConnectorInfo connectorInfo = populateConnectorDTO(request);
		UserConnectorProcessor.createConnector(connectorInfo);
		return getConnectorResponse(connectorInfo.getConnectorId());
	}

	/**
	 * Passing a null connection id sends populateConnectionDTO down its create path; the id
	 * returned by createConnection is then used to read the saved connection back.
	 */
	public static JSONObject createConnection(HttpServletRequest request) throws Exception {
		return getConnectionResponse(
				ZCUserConnectionProcessor.getInstance().createConnection(populateConnectionDTO(request, null)));
	}

	/**
	 * The non-null id makes populateConnectionDTO take the connector from the existing connection
	 * instead of reading the "connector" parameter.
	 */
	public static JSONObject editConnection(HttpServletRequest request, Long connectionId) throws Exception {
		ZCUserConnectionProcessor.getInstance().updateConnectionInfo(populateConnectionDTO(request, connectionId));
		return getConnectionResponse(connectionId);
	}

	/**
	 * Saves the authorization values for the production environment, then rebuilds the reply,
	 * whose isConnected flag reflects the stored result.
	 */
	public static JSONObject authorizeConnection(HttpServletRequest request, Long connectionId) throws Exception {
		ZCUserConnectionProcessor.getInstance().upsertAuthorization(populateAuthorizeInfo(request, connectionId));
		return getConnectionResponse(connectionId);
	}


	/**
	 * The whole connector is rebuilt from the request, then saved under the existing row's link
	 * name, which is read from the database rather than taken from the request.
	 */
	public static JSONObject updateConnector(HttpServletRequest request, Long connectorId) throws Exception {
		ConnectorInfo connectorInfo = populateConnectorDTO(request);
		connectorInfo.setConnectorId(connectorId);

		SelectQuery connectorQry = new SelectQueryImpl(new Table("User_Connector"));
		connectorQry.addSelectColumn(new Column("User_Connector", "CONNECTOR_ID"));
		connectorQry.addSelectColumn(new Column("User_Connector", "LINK_NAME"));
		Criteria connectorCri = ZCCriteria.get(new Column("User_Connector", "CONNECTOR_ID"),
				connectorInfo.getConnectorId(), 0);
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = DataAccess.get(connectorQry);
		Row connectorRow = connectorDObj.getFirstRow("User_Connector");
		// When no row has this id nothing is updated, yet a reply is still built for the id.
		if (connectorRow != null) {
			UserConnectorProcessor.updateCompleteConnector(connectorInfo, connectorRow.getString("LINK_NAME"), connectorInfo.getConnectorId());
		}
		return getConnectorResponse(connectorInfo.getConnectorId());
	}

	/**
	 * Returns the id of the connector row whose link name matches, or null when none does; only
	 * the first matching row is used.
	 */
	public static Long getConnectorId(String connectorLinkName) throws DataAccessException {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("User_Connector"));
		connectorQry.addSelectColumn(new Column("User_Connector", "CONNECTOR_ID"));
		connectorQry.addSelectColumn(new Column("User_Connector", "LINK_NAME"));
		Criteria connectorCri = ZCCriteria.get(new Column("User_Connector", "LINK_NAME"),
				connectorLinkName, 0);
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = DataAccess.get(connectorQry);
		Row connectorRow = connectorDObj.getFirstRow("User_Connector");
		if (connectorRow != null) {
		return connectorRow.getLong("CONNECTOR_ID");
		}
		else {
		return null;
		}
	}

	/**
	 * Builds the DTO for saving a connection's authorization in the production environment, with
	 * the login user as both creator and modifier of the auth info.
	 */
	@SuppressWarnings("deprecation")
	private static ConnectionInfo populateAuthorizeInfo(HttpServletRequest request, Long connectionId)
			throws Exception {
		Long loginUserId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
		ZCConnection connection = ZCConnection.getInstance(connectionId);
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
		connectionInfo.setConnectionId(connectionId);
		connectionInfo.setModifiedBy(loginUserId);
		connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());

		// Without the dynamicValues parameter authInfo stays null and every parameter gets a null
		// value.
		JSONObject authInfo = (request.getParameter(DYNAMIC_VALUES) != null)? new JSONObject(request.getParameter(DYNAMIC_VALUES)) : null;
		JSONObject updatedAuthInfo = new JSONObject();
		List<ServiceAuthParam> authParams = connection.getConnector().getCompleteAuthParams();
		for(ServiceAuthParam authParam : authParams) {
			// Values are looked up by link name but stored under API link name; for example, a
			// param with link name "token" and API link name "X-Token", given {"token":"abc"},
			// yields {"X-Token":"abc"}. org.json drops a key put with a null value, so missing
			// values leave no entry.
			updatedAuthInfo.put(authParam.getApiLinkName(), (authInfo != null) ? authInfo.optString(authParam.getLinkName(), null) : null);
		}
		ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
		connectionAuthInfo.setAuthInfo(updatedAuthInfo);
		connectionAuthInfo.setCreatedBy(loginUserId);
		connectionAuthInfo.setModifiedBy(loginUserId);
		connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
		
		return connectionInfo;
	}

	/**
	 * With a connection id the connector comes from that connection and the id is set for an
	 * update; without one, the connector is resolved from the request and no id is set.
	 */
	private static ConnectionInfo populateConnectionDTO(HttpServletRequest request, Long connectionId)
			throws Exception {
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
		connectionInfo.setLinkName(request.getParameter(LINK_NAME));
		connectionInfo.setDisplayName(request.getParameter(DISPLAY_NAME));
		ZCConnector connector = null;
		if (connectionId != null) {
			connector = ZCConnection.getInstance(connectionId).getConnector();
			connectionInfo.setConnectionId(connectionId);
		}
		else {
			// On create the "connector" parameter must be a JSON object whose "name" is the link
			// name of a private connector.
			connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE,
					(new JSONObject(request.getParameter(CONNECTOR))).optString(LINK_NAME));
		}
		connectionInfo.setConnector(connector);

		// Scopes are set only when the parameter is present; an empty JSON array still sets an
		// empty list, while a missing parameter leaves the DTO's scopes untouched.
		JSONArray scopes = (request.getParameter(SCOPE) != null) ? new JSONArray(request.getParameter(SCOPE))
				: null;
		List<ServiceScopeInfo> serviceScopeInfoList = new ArrayList<>();
		if (scopes != null) {
			// The cast needs the connector's permissions to be scope based; each scope string is
			// resolved to the connector's own ServiceScopeInfo.
			ScopeBasedPermission scopPermission = (ScopeBasedPermission) connector.getPermissions();
			for (Object scope : scopes) {
				serviceScopeInfoList.add(scopPermission.getServiceScopeInfo((String) scope));
			}
			connectionInfo.setConnectedScopes(serviceScopeInfoList);
		}

		return connectionInfo;
	}
	
	/**
	 * Reads everything from the authenticationData JSON parameter plus the top-level name and
	 * display name; no connector id is set here.
	 */
	private static ConnectorInfo populateConnectorDTO(HttpServletRequest request) {
		// org.json's getString throws when a key is missing, so "type" and "sendAs" are required,
		// and for OAuth 2 so are all the keys populateOAuthConfig reads.
		JSONObject authData = new JSONObject(request.getParameter(AUTH_DATA));
		JSONArray scopes = (authData.has(SCOPE)) ? authData.getJSONArray(SCOPE) : null;
		JSONArray authParams = (authData.has(AUTHPARAM)) ? authData.getJSONArray(AUTHPARAM) : null;
		int paramLocation = ServiceAuthParam.ParamLocation.HEADER.getIntValue();

		ConnectorInfo connectorInfo = new ConnectorInfo();
		connectorInfo.setDisplayName(request.getParameter(DISPLAY_NAME));
		connectorInfo.setLinkName(request.getParameter(LINK_NAME));

		// An unrecognised type leaves the auth type unset and adds no OAuth config.
		switch (authData.getString(AUTH_TYPE)) {

			case BASIC:
				connectorInfo.setAuthType(AuthType.External.BASIC_AUTH);
				break;
			case OAUTH2:
				connectorInfo.setAuthType(AuthType.External.OAUTH_2);
				populateOAuthConfig(connectorInfo, authData);
				break;
			case APIKEY:
				connectorInfo.setAuthType(AuthType.External.API_KEY);
				break;
		}
		
		// The location must be resolved before any auth params are built, since both the basic
		// pair and the user params copy it.
		switch (authData.getString(PARAM_LOCATION)) {
			case QUERY_STRING:
				paramLocation = ServiceAuthParam.ParamLocation.QUERY_STRING.getIntValue();
				break;
			case HEADER:
				paramLocation = ServiceAuthParam.ParamLocation.HEADER.getIntValue();
				break;
			case FORM_DATA:
				paramLocation = ServiceAuthParam.ParamLocation.FORM_DATA.getIntValue();
				break;
		}
		// Basic auth always gets the fixed username and password params, whatever userParams
		// holds.
		if (BASIC.equals(authData.getString(AUTH_TYPE))) {
			addBasicAuthParams(connectorInfo, paramLocation);
		}

		// Only a non-empty scopes array sets scopes; each element must be an object with
		// displayName and name.
		if (scopes != null && scopes.length() > 0) {
			List<ServiceScopeInfo> scopeInfoList = new ArrayList<>();
			for (Object scope : scopes) {
				scopeInfoList.add(populateScopeDto((JSONObject) scope));
			}
			connectorInfo.setScopes(scopeInfoList);
		}

		// User params are set after the basic pair, so with basic auth and a non-empty userParams
		// array the basic list is not the last one passed to setAuthParams.
		if (authParams != null && authParams.length() > 0) {
			List<ServiceAuthParam> authparamList = new ArrayList<>();
			for (Object authparam : authParams) {
				authparamList.add(populateAuthParamDto((JSONObject) authparam, paramLocation));
			}
			connectorInfo.setAuthParams(authparamList);
		}
		return connectorInfo;
	}

	/**
	 * Walks connection details to connector configuration, to its meta, to the user connector id
	 * and finally to the user connector entity, which supplies the nested connector's names.
	 */
	private static JSONObject getConnectionResponse(Long connectionId) throws Exception {
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		JSONObject connectionJson = new JSONObject();
		IEClientUserMetaInfo metaInfo = Util.getUserMetaInstance();
		UserConnectionMetaImpl connectionMeta = metaInfo.getConnection(connectionId);
		Connection_Details connection = connectionMeta.getConnectionDetailsEntity();
		Connector_Configuration connectorConfiguration = connection.getConnectorConfigIdBean();
		ConnectorConfigMetaImpl connectorConfigMeta = metaInfo.getConnector(connectorConfiguration.getConnectorConfigId());	
		Long userConnectorId = connectorConfigMeta.getUserConnectedServiceEntity().getUserConnectorId();

		UserConnectorMeta userConnectorMeta = metaInfo.getUserConnector(userConnectorId);
		User_Connector userConnector = userConnectorMeta.getUserConnectorEntity();
		Iterator<Connector_Config_Permission> permissionItr = connectorConfigMeta.getConnectorConfigurations();
		// The "scopes" key is written only when the permission iterator is non-null; an empty
		// iterator still writes an empty array.
		if (permissionItr != null) {
			JSONArray scopeArray = new JSONArray();
			while (permissionItr.hasNext()) {
				scopeArray.put(permissionItr.next());
			}
			connectionJson.put(SCOPE, scopeArray);
		}
		boolean isConnected = false;
		// isConnected stays false unless the connection has a production environment entry whose
		// first authorization holds non-blank auth info.
		Connection_Environment connectionEnvironmentEntity = connectionMeta.getConnectionEnvironmentEntity(EnvironmentUtil.getProductionEnvironmentId());
		if (connectionEnvironmentEntity != null) {
			ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
			Iterator<Connection_Environment_Authorization> environmentAuthorization = authMeta.getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
			// Only the first authorization of the environment is checked; any later ones are
			// ignored.
			if(environmentAuthorization.hasNext()) {
				Long authorizationId = environmentAuthorization.next().getAuthorizationId();
				Creator_Connection_Authorization authorization = authMeta.getCreatorConnectionAuthorizationEntity(authorizationId);
				if(authorization != null && authorization.getAuthInfo() != null && StringUtils.isNotBlank(authorization.getAuthInfo())) {
					isConnected = true;
				}
			}
		}
		
		JSONObject connector = new JSONObject();
		connector.put(DISPLAY_NAME, userConnector.getDisplayName());
		connector.put(LINK_NAME, userConnector.getLinkName());
		connector.put(TYPE, CONNECTOR_TYPE);
		// These fixed values are written the same way for every connection.
		connectionJson.put(TYPE, 0);
		connectionJson.put(LOGO, "");
		connectionJson.put(IS_ADMIN, true);
		connectionJson.put(IS_EXTENSION, false);
		connectionJson.put(USER_ACCESS, connection.getUserAccess());
		connectionJson.put(CONNECTOR, connector);
		connectionJson.put(IS_CONNECTED, isConnected);
		connectionJson.put(CREATED_BY, clientInfo.getFullNameFromUserId(connection.getCreatedBy()));
		connectionJson.put(DISPLAY_NAME, connection.getConnectionName());
		connectionJson.put(LINK_NAME, connection.getLinkName());
		connectionJson.put(ID, connection.getConnectionId().toString());

		return connectionJson;
	}

	/**
	 * Builds the full connector reply; which auth details appear depends on the stored
	 * authentication type.
	 */
	private static JSONObject getConnectorResponse(Long connectorId) throws Exception {
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		JSONObject connector = new JSONObject();
		UserConnectorMeta connectorMeta = Util.getUserMetaInstance().getUserConnector(connectorId);
		User_Connector userConnector = connectorMeta.getUserConnectorEntity();

		connector.put(TYPE, CONNECTOR_TYPE);
		connector.put(LOGO, "");
		connector.put(ADMIN_ZUID, 0);
		connector.put(IS_ADMIN, false);

		connector.put(ID, userConnector.getConnectorId().toString());
		connector.put(DISPLAY_NAME, userConnector.getDisplayName());
		connector.put(LINK_NAME, userConnector.getLinkName());
		connector.put(CREATED_BY, clientInfo.getFullNameFromUserId(userConnector.getCreatedBy()));
		connector.put(DESCRIPTION, userConnector.getDescription());

		AuthType.AuthTypeVariant authTypeVariant = AuthType.fromValue(userConnector.getAuthenticationType());

		JSONObject authData = new JSONObject();
		Iterator<User_Connector_Auth_Param> authParams = connectorMeta.getAuthParamEntities();

		// The variant is cast to AuthType.External before switching; a type matching none of the
		// three cases leaves authenticationData out of the reply.
		switch ((AuthType.External) authTypeVariant) {
			case BASIC_AUTH:
				// For basic auth only the first param's location is reported, since
				// addBasicAuthParams gives both params the same one.
				if (authParams != null && authParams.hasNext()) {
					authData.put(PARAM_LOCATION, authParams.next().getParamLocation());
				}
				authData.put(AUTH_TYPE, getAuthType(userConnector.getAuthenticationType()));
				connector.put(AUTH_DATA, authData);
				break;

			case API_KEY:
				// The location reported is that of the last param iterated, or HEADER when there
				// are none; for two params stored with different locations, the second one's
				// location is written.
				int paramLocation = ServiceAuthParam.ParamLocation.HEADER.getIntValue();
				if (authParams != null && authParams.hasNext()) {
					JSONArray authParamArray = new JSONArray();
					while (authParams.hasNext()) {
						User_Connector_Auth_Param authParam = authParams.next();
						JSONObject authParamJson = new JSONObject();
						paramLocation = authParam.getParamLocation();
						authParamJson.put(DISPLAY_NAME, authParam.getDisplayName());
						authParamJson.put(LINK_NAME, authParam.getApiLinkName());

						authParamArray.put(authParamJson);
					}
					authData.put(AUTHPARAM, authParamArray);
				}
				authData.put(AUTH_TYPE, getAuthType(userConnector.getAuthenticationType()));
				authData.put(PARAM_LOCATION, paramLocation);
				connector.put(AUTH_DATA, authData);
				break;

			case OAUTH_2:
				User_Connector_OAuth_Configuration oAuthConfig = connectorMeta.getOAuthConfigurationEntity();
				authData.put(CLIENT_ID, oAuthConfig.getClientId());
				authData.put(CLIENT_SECRET, oAuthConfig.getClientSecret());
				authData.put(ACCESS_TOKEN_URL, oAuthConfig.getAccessTokenUrl());
				authData.put(REFRESH_TOKEN_URL, oAuthConfig.getRefreshTokenUrl());
				authData.put(AUTHORIZE_URL, oAuthConfig.getAuthorizeUrl());
				
				// Dynamic OAuth entries are the child rows linked by CONNECTOR_ID.
				Iterator<User_Connector_Dynamic_OAuth_Configuration> dynamicOAuthConfigItr = oAuthConfig.getChildEntities("User_Connector_Dynamic_OAuth_Configuration", new String[] {"CONNECTOR_ID"});
				if (dynamicOAuthConfigItr != null && dynamicOAuthConfigItr.hasNext()) {
					while(dynamicOAuthConfigItr.hasNext()) {
						User_Connector_Dynamic_OAuth_Configuration dynamicOAuthConfig = dynamicOAuthConfigItr.next();
						OAuthConfigConstants.OAuthConfig configType = OAuthConfigConstants.fromValue(dynamicOAuthConfig.getApiLinkName());
						if(configType != null && configType.isAdvanced()) {
							// Inside this enum switch the case label SCOPE_DELIMITER is the
							// Advanced enum constant, while the key written below is this class's
							// String constant; other advanced entries are not written.
							switch ((OAuthConfigConstants.Advanced) configType) {
								case SCOPE_DELIMITER:
									authData.put(SCOPE_DELIMITER, dynamicOAuthConfig.getValue());
									break;
								default:
									break;
							}
						}
						else {
							// Entries that are not advanced, or not recognised, are written under
							// their display name, the key populateOAuthConfig gave them.
							authData.put(dynamicOAuthConfig.getDisplayName(), dynamicOAuthConfig.getValue());
						}
					}

				}

				// Each scope's stored value is written back under "name", mirroring
				// populateScopeDto, which read "name" into the value.
				JSONArray scopes = new JSONArray();
				Iterator<User_Connector_Scope> scopeItr = connectorMeta.getScopeEntities();
				while (scopeItr.hasNext()) {
					JSONObject scope = new JSONObject();
					User_Connector_Scope scopeEntity = scopeItr.next();
					scope.put(DISPLAY_NAME, scopeEntity.getDisplayName());
					scope.put(LINK_NAME, scopeEntity.getValue());
					scope.put(ID, scopeEntity.getScopeId().toString());
					scope.put(IS_HIDDEN, false);
					scopes.put(scope);
				}
				authData.put(SCOPE, scopes);
				connector.put(AUTH_DATA, authData);
				break;
		}
		return connector;
	}

	/**
	 * Copies the OAuth client and URL fields from authenticationData; the revoke URL is always
	 * null.
	 */
	private static void populateOAuthConfig(ConnectorInfo connectorInfo, JSONObject oauthConfigJson) {
		ConnectorOAuthConfigInfo connectorOAuthConfigInfo = new ConnectorOAuthConfigInfo();

		connectorOAuthConfigInfo.setClientId(oauthConfigJson.getString(CLIENT_ID));
		connectorOAuthConfigInfo.setClientSecret(oauthConfigJson.getString(CLIENT_SECRET));
		connectorOAuthConfigInfo.setAuthorizeUrl(oauthConfigJson.getString(AUTHORIZE_URL));
		connectorOAuthConfigInfo.setAccessTokenUrl(oauthConfigJson.getString(ACCESS_TOKEN_URL));
		connectorOAuthConfigInfo.setRefreshTokenUrl(oauthConfigJson.getString(REFRESH_TOKEN_URL));
		connectorOAuthConfigInfo.setRevokeTokenUrl(null);
		List<ConnectorDynamicOAuthConfigInfo> dynamicOAuthConfigList = new ArrayList<>();
		// Exactly three dynamic entries are stored: scope delimiter and grant type from the
		// request, plus a fixed callback path.
		dynamicOAuthConfigList.add(addAdvancedOauthConfig(SCOPE_DELIMITER, oauthConfigJson.getString(SCOPE_DELIMITER)));
		dynamicOAuthConfigList.add(addAdvancedOauthConfig(GRANT_TYPE, oauthConfigJson.getString(GRANT_TYPE)));
		// The callback entry is built by ConnectorUtil rather than by this class's own helper.
		dynamicOAuthConfigList.add(ConnectorUtil.addAdvancedOauthConfig(OAuthConfigConstants.Advanced.CALLBACK_URL, "/integration/oauth/callback"));
		connectorOAuthConfigInfo.setConnectorDynamicOAuthConfigInfoList(dynamicOAuthConfigList);
		connectorInfo.setConnectorOAuthConfigInfo(connectorOAuthConfigInfo);
	}

	/**
	 * The display name is always the key given; only the scope delimiter key is mapped to a
	 * different API link name, and any other key, such as grant_type, is used as its own.
	 */
	private static ConnectorDynamicOAuthConfigInfo addAdvancedOauthConfig(String keyName, String value) {
		ConnectorDynamicOAuthConfigInfo dynamicOAuthConfig = new ConnectorDynamicOAuthConfigInfo();
		dynamicOAuthConfig.setDisplayName(keyName);
		switch (keyName) {
			case SCOPE_DELIMITER:
				dynamicOAuthConfig.setApiLinkName(OAuthConfigConstants.Advanced.SCOPE_DELIMITER.getValue());
				break;
			default:
				dynamicOAuthConfig.setApiLinkName(keyName);
				break;
		}

		// All entries built here share the ACCESS_META config type.
		dynamicOAuthConfig.setType(ZCIntegServiceVersion.OAuthConfigType.ACCESS_META.getValue());
		dynamicOAuthConfig.setValue(value);
		return dynamicOAuthConfig;
	}

	/**
	 * The scope's "name" becomes its value, which is the string later matched by scopes chosen for
	 * a connection.
	 */
	private static ServiceScopeInfo populateScopeDto(JSONObject scope) {
		ServiceScopeInfo scopeInfo = new ServiceScopeInfo();
		scopeInfo.setDisplayName(scope.getString(DISPLAY_NAME));
		scopeInfo.setValue(scope.getString(LINK_NAME));
		return scopeInfo;
	}

	/**
	 * Every user-defined param is mandatory, visible, not primary, string typed and sent at the
	 * connector-wide location.
	 */
	private static ServiceAuthParam populateAuthParamDto(JSONObject resourceObject, int paramLocation) {
		ServiceAuthParam authParam = new ServiceAuthParam();
		authParam.setDisplayName(resourceObject.getString(DISPLAY_NAME));
		authParam.setLinkName(resourceObject.getString(LINK_NAME));
		// Link name and API link name are identical for these params, so populateAuthorizeInfo
		// stores their values under the same key it reads them by.
		authParam.setApiLinkName(resourceObject.getString(LINK_NAME));
		authParam.setMandatory(true);
		authParam.setVisible(true);
		authParam.setIsPrimary(false);
		authParam.setParamType(paramLocation);
		authParam.setDataType(ServiceAuthParam.ParamDataType.STRING);

		return authParam;
	}

	/**
	 * Builds the fixed username and password pair; both use the given location and the same flags
	 * as user-defined params.
	 */
	private static void addBasicAuthParams(ConnectorInfo connectorInfo, int paramLocation) {
		List<ServiceAuthParam> authParams = new ArrayList<>();
		ServiceAuthParam userName = new ServiceAuthParam();
		userName.setDisplayName("Username");
		userName.setLinkName("username");
		userName.setApiLinkName("username");
		userName.setMandatory(true);
		userName.setVisible(true);
		userName.setIsPrimary(false);
		userName.setParamType(paramLocation);
		userName.setDataType(ServiceAuthParam.ParamDataType.STRING);
		authParams.add(userName);

		ServiceAuthParam password = new ServiceAuthParam();
		password.setDisplayName("Password");
		password.setLinkName("password");
		password.setApiLinkName("password");
		password.setMandatory(true);
		password.setVisible(true);
		password.setIsPrimary(false);
		password.setParamType(paramLocation);
		password.setDataType(ServiceAuthParam.ParamDataType.STRING);
		authParams.add(password);
		connectorInfo.setAuthParams(authParams);
	}

	/**
	 * Reverse of the mapping in populateConnectorDTO; for example the stored value of BASIC_AUTH
	 * gives "basic".
	 */
	private static String getAuthType(int authType) {
	    AuthType.AuthTypeVariant authTypeVariant = AuthType.fromValue(authType);
	    switch ((AuthType.External) authTypeVariant) {
	    case BASIC_AUTH:
			return BASIC;
	    case API_KEY:
			return APIKEY;
	    case OAUTH_2:
			return OAUTH2;
	    default:
			return null;
		}
	}

	// Get Calls

	public static JSONArray getAllConnectors() throws Exception {
		// Returns a short summary per connector with no description or auth data, or null rather
		// than an empty array when none exist.
		IEClientUserMetaInfo mmb = Util.getUserMetaInstance();
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		Iterator<UserConnectorMeta> userConnectorItr = mmb.getAllUserConnectors();
		if (userConnectorItr != null && userConnectorItr.hasNext()) {
			JSONArray connectors = new JSONArray();

			while (userConnectorItr.hasNext()) {
				JSONObject connector = new JSONObject();
				User_Connector connectorMeta = userConnectorItr.next().getUserConnectorEntity();
				connector.put(TYPE, CONNECTOR_TYPE);
				connector.put(LOGO, "");
				connector.put(ADMIN_ZUID, 0);
				connector.put(IS_ADMIN, false);
				connector.put(CATEGORY, new JSONArray());
				connector.put(DISPLAY_NAME, connectorMeta.getDisplayName());
				connector.put(LINK_NAME, connectorMeta.getLinkName());
				connector.put(CREATED_BY, clientInfo.getFullNameFromUserId(connectorMeta.getCreatedBy()));
				connector.put(ID, connectorMeta.getConnectorId().toString());
				connectors.put(connector);
			}
			return connectors;
		}
		return null;
	}

	/**
	 * The link name is resolved to an id first; when no connector matches, null is passed on.
	 */
	public static JSONObject getConnector(String connectorLinkName) throws Exception {
		return getConnectorResponse(getConnectorId(connectorLinkName));
	}

	public static JSONObject getConnector(Long connectorId) throws Exception {
		return getConnectorResponse(connectorId);
	}

	/**
	 * Builds one summary per connection with its scopes and, for non-public services only, a short
	 * nested connector object; returns null when there are no connections.
	 */
	public static JSONArray getAllConnections() throws Exception {
		IEClientUserMetaInfo mmb = Util.getUserMetaInstance();
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		Iterator<UserConnectionMetaImpl> userConnectionItr = mmb.getAllConnections();
		// Map of user connector metas keyed by connector id, used to find each private
		// connection's connector without a further lookup.
		LinkedHashMap<Long, UserConnectorMeta> connectorMap = UserConnectorMetaImpl.getInstances();
		if (userConnectionItr != null && userConnectionItr.hasNext()) {
			JSONArray connections = new JSONArray();

			while (userConnectionItr.hasNext()) {
				UserConnectionMetaImpl connectionMeta = userConnectionItr.next();
				Connection_Details connectionEntity = connectionMeta.getConnectionDetailsEntity();
				JSONObject connection = new JSONObject();
				connection.put(TYPE, 0);
				connection.put(IS_ADMIN, true);
				connection.put(IS_EXTENSION, false);
				connection.put(IS_EXTERNAL_CLIENT_ENABLED, false);
				connection.put(DISPLAY_NAME, connectionEntity.getConnectionName());
				connection.put(LINK_NAME, connectionEntity.getLinkName());
				connection.put(CREATED_BY, clientInfo.getFullNameFromUserId(connectionEntity.getCreatedBy()));
				connection.put(ID, connectionEntity.getConnectionId().toString());
				connection.put(USER_ACCESS, connectionEntity.getUserAccess());

				JSONArray scopes = new JSONArray();
				ConnectorConfigMetaImpl connectorMetaImpl = mmb.getConnector(connectionMeta.getConnectorConfigurationEntity().getConnectorConfigId());
				Connected_Service connectedServiceEntity = connectorMetaImpl.getConnectedServiceEntity();
				Iterator<Connector_Config_Permission> permissionItr = connectorMetaImpl.getConnectorConfigurations();
				// Unlike getConnectionResponse, "scopes" is always written here, empty when there
				// are no permissions.
				if (permissionItr != null && permissionItr.hasNext()) {
					while(permissionItr.hasNext()) {
						scopes.put(permissionItr.next());
					}
				}
				
				// Connections to public services get no "connector" key; for the rest the
				// connector id must be in connectorMap.
				if (!connectedServiceEntity.getIsPublic()) {
					User_Connector userConnectorEntity = connectorMap.get(connectorMetaImpl.getUserConnectedServiceEntity().getUserConnectorId()).getUserConnectorEntity();
					JSONObject connector = new JSONObject();
					connector.put(TYPE, CONNECTOR_TYPE);
					connector.put(LOGO, "");
					connector.put(LINK_NAME, userConnectorEntity.getLinkName());
					connector.put(DISPLAY_NAME, userConnectorEntity.getDisplayName());
					connection.put(CONNECTOR, connector);
				}
				connection.put(SCOPE, scopes);
				connections.put(connection);
			}
			return connections;
		}
		return null;
	}


	/**
	 * The reply is built before deleteConnector runs, so it describes the connector as it was;
	 * null is returned when deletion reports false.
	 */
	public static JSONObject deleteCustomConnector(Long connectorId) throws Exception {
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		JSONObject connector = new JSONObject();

		UserConnectorMeta connectorMeta = Util.getUserMetaInstance().getUserConnector(connectorId);

		User_Connector userConnector = connectorMeta.getUserConnectorEntity();

		connector.put(TYPE, CONNECTOR_TYPE);
		connector.put(ADMIN_ZUID, 0);
		connector.put(ID, userConnector.getConnectorId().toString());
		connector.put(DISPLAY_NAME, userConnector.getDisplayName());
		connector.put(LINK_NAME, userConnector.getLinkName());
		connector.put(CREATED_BY, clientInfo.getFullNameFromUserId(userConnector.getCreatedBy()));

		return UserConnectorProcessor.deleteConnector(connectorId) ? connector : null;
	}

	/**
	 * Looks up the connection's connector first so the provider receives both the id and the
	 * connector with the delete request.
	 */
	public static void deleteConnection(Long connectionId) throws Exception {

		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setConnectionId(connectionId);
		connectionInfo.setConnector(ZCConnection.getInstance(connectionId).getConnector());

		ConnectionProvider.getInstance().deleteConnection(connectionInfo);
	}

	/**
	 * Unlinks only the production environment's authorization, passing the connection's connector
	 * along with its id.
	 */
	public static void revokeConnection(Long connectionId) throws Exception {
		ZCConnection zcConnection = ZCConnection.getInstance(connectionId);
		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setConnectionId(connectionId);
		connectionInfo.setConnector(zcConnection.getConnector());
		connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
		ZCUserConnectionProcessor.getInstance().unlinkAuthorization(connectionInfo);
	}
}
