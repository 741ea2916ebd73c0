/*
 * Static helpers that manage integration connections: looking up CRM org ids, creating and
 * authorising system connections, revoking tokens over HTTP, choosing payment gateways, handling
 * OAuth callbacks, building unique names and querying the connection tables directly. The class
 * keeps no mutable state beyond its logger and constants; each call reads the login user, client
 * settings and environment through IEClientFactory and EnvironmentUtil. The central path is
 * createIfNotExist(ConnectionInfo, boolean). The MDM, system-service and default overloads build a
 * ConnectionInfo and route into it, and it may call populateConfigParamFormTLS. OAuth callbacks
 * rely on decrypting the state parameter before any of its values are read.
 */
package com.zoho.creator.ipaas.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment_Authorization;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Auth_Params;
import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.client.PaymentMetaInfo;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.exception.AuthorizationException;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.kmskeystore.RSAKeyPairIntegrator;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.iengine.util.OauthStateEncryptUtil;
import com.zoho.creator.ipaas.dao.connection.ZCUserConnections;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.processor.connection.bean.ConnectionBean;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMeta;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance state and every method is static, so results depend on the account, user and
 * environment of the request the call runs in.
 */
public class ConnectionUtil {

	private static final Logger LOGGER = Logger.getLogger(ConnectionUtil.class.getName());
	/**
	 * Anchored at both ends, so a display name matches only if every character is a letter,
	 * combining mark or digit, or one of the listed punctuation and whitespace characters; an
	 * empty string never matches because of the + quantifier.
	 */
	public static final String CONNECTION_DISPLAY_NAME_REGEX = "^[\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$";
	/**
	 * Authorization window in seconds, compared by isTimedOut against whole seconds elapsed since
	 * the auth record was last modified.
	 */
	private static final int TIMEOUT_VALUE = 90;
	
	/**
	 * Unmodifiable list of four system-service link names; add or remove calls on it throw
	 * UnsupportedOperationException.
	 */
	public static List<String> systemConnectionServiceVersions = Collections.unmodifiableList(Arrays.asList(Connections.SystemService.ZOHOCRM.getServiceLinkName(), Connections.SystemService.ZOHORECRUIT.getServiceLinkName(), Connections.SystemService.ZOHOPROJECTS.getServiceLinkName(), Connections.SystemService.ZOHOSHEET.getServiceLinkName()));

	/**
	 * To get OrgID for the crm service
	 */
	public static String getOrgIDforCRM() throws Exception {
		// Starts as an empty string, so a missing production org yields "" rather than null.
		String soid = "";
		JSONObject configParams = null;

		// The organization id stored in the CRM system connection's config params wins; the
		// account lookup below runs only when that connection is absent or holds no such key.
		ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCRM);
		if(systemConnection != null)
		{
			configParams = systemConnection.getConfigParams();
		}
		if (configParams != null && configParams.has(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey())) {
			return configParams.getString(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey());
		}

		// The account admin's ZUID, not the current user's, selects whose CRM service orgs are
		// searched.
		Long adminZuid = IEClientFactory.getInstance().getClientUserInfo().getAdminZuid();
		List<ServiceOrg> srvs = IAMProxy.getInstance().getServiceOrgAPI().getAllServiceOrgs(AccountsConstants.ServiceOrgType.CRM.getType(), adminZuid);

		// Only the first org whose environment equals production is taken; other environments are
		// skipped, and if none matches soid stays empty.
		for (ServiceOrg srv : srvs) {
			if (srv.getEnvironment() == AccountsConstants.Environment.PRODUCTION.getasInt()) {
				soid = srv.getZsoid();
				break;
			}
		}
		// Logged at SEVERE on every call that reaches the account lookup, including successful
		// ones.
		LOGGER.log(Level.SEVERE, "::::POPULATING SOID::::{0}", soid);
		// The literal strings "-1" and "null" are treated as no org and become "", so callers only
		// need to test for emptiness.
		if (("-1").equals(soid) || ("null").equals(soid)) {
			soid = "";
		}
		return soid;
	}
	
	/**
	 * To get OrgID for the crm service of the current logged in user
	 */
	public static String getCRMOrgIDForCurrentUser() throws Exception {
		String soid = "";
		
		// Same production-org scan as getOrgIDforCRM, but keyed by the current user's ZUID and
		// without consulting any stored system connection config.
		Long currentUserZUID = IEClientFactory.getInstance().getClientUserInfo().getCurrentUserZUID();
		List<ServiceOrg> srvs = IAMProxy.getInstance().getServiceOrgAPI().getAllServiceOrgs(AccountsConstants.ServiceOrgType.CRM.getType(), currentUserZUID);

		for (ServiceOrg srv : srvs) {
			if (srv.getEnvironment() == AccountsConstants.Environment.PRODUCTION.getasInt()) {
				soid = srv.getZsoid();
				break;
			}
		}
		// Logs both the resolved soid and the ZUID it was looked up for, before normalization.
		LOGGER.log(Level.SEVERE, "::::POPULATING SOID:::: {0} :: ZUID::{1}", new Object[]{soid, currentUserZUID});
		// As in getOrgIDforCRM, "-1" and "null" collapse to "".
		if (("-1").equals(soid) || ("null").equals(soid)) {
			soid = "";
		}
		return soid;
	}

	public static void validateConnectionLimit(int connectionType, boolean isAdd) throws Exception {
		// System connections never count toward the limit; for any other type the check fails only
		// when the client reports the limit reached. isAdd just picks the bundle and key for the
		// message, builder wording when adding and setup wording otherwise, and the method returns
		// silently when allowed.
		if (connectionType != ZCConnection.ConnectionType.SYSTEM.getValue() && IEClientFactory.getInstance().getClientInfo().isConnectionLimitReached()) {
			IntegrationException integException = new IntegrationException();
			String errorKey = isAdd ? "zc.builder.connection.maxlimit" : "zc.c5.setup.connections.maxlimit";
			String resource = isAdd ? "BuilderMessages" : "MessageResources";
			String message = IEClientFactory.getInstance().getClientInfo().getMessage(resource, errorKey);
			integException.setMessage(message);
			throw integException;
		}
	}

	public static JSONArray getResources(String connectionLinkName, int visibility) throws Exception {
		ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
		// The connector of the named connection supplies both the static resource list and the
		// optional dynamic resource API.
		ZCConnector connector = connection.getConnector();
		// Static resources filtered by visibility come first; dynamic resources are appended after
		// them, in the order the dynamic call returns them.
		JSONArray resourcesArray = connector.getStaticResourcesJson(visibility);
		ZCConnectorApi dynamicResourceApi = connector.getDynamicResourceApi();
		// Dynamic resources are fetched live from the connection only when the connector defines a
		// dynamic resource API; a null response adds nothing.
		if (dynamicResourceApi != null) {
			JSONArray dynamicResourceArray = IntegrationUtil.getDynamicModuleResponse(connection);
			if (dynamicResourceArray != null) {
				for (int i = 0; i < dynamicResourceArray.length(); i++) {
					resourcesArray.put(dynamicResourceArray.get(i));
				}
			}
		}
		return resourcesArray;
	}
	
	/*
	 * To check a connection link name is available or not
	 * */
	public static boolean isConnectionAvailable(String linkName) {
		try {
			// Any lookup failure, not only a missing connection, makes the link name report as
			// unavailable.
			return ZCConnection.getInstance(linkName) != null ? true : false;
		} catch (Exception e) {
			return false;
		}
	}
	
	/*
	 * To check a connection id is available or not
	 * */
	public static boolean isConnectionAvailable(Long connectionId) {
		try {
			// Null and 0 are rejected without a lookup, and any exception during lookup also
			// yields false.
			if(connectionId != null && connectionId != 0) {
				return ZCConnection.getInstance(connectionId) != null ? true : false;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
	
	public static JSONObject getConfigJSON(JSONObject configParams, JSONArray configFields) throws Exception {
		// Shorthand with no connection, so the result never carries module_meta.
		return getConfigJSON(configParams, configFields , null, null);
	}
	
	public static JSONObject getConfigJSON(JSONObject configParams, JSONArray configFields , ZCConnection connection, String moduleApiLinkName) throws Exception {
		// Builds up to three keys: config_params (one entry per config field),
		// actual_config_params (the raw params) and module_meta (when a connection is given).
		JSONObject configValues = new JSONObject(), apiField, displayField;
		JSONArray configJson = new JSONArray();
		// Each element must be a JSONObject with resource.link_name, display_field.link_name and
		// display_name, and api_field.link_name; the cast and the getJSONObject/getString calls
		// throw otherwise.
		for (Object configField : configFields) {
			JSONObject jsonField = (JSONObject) configField;
			String resourceLinkName = jsonField.getJSONObject("resource").getString("link_name");
			displayField = jsonField.getJSONObject("display_field");
			apiField = jsonField.getJSONObject("api_field");
			JSONObject updatedConfigParams = new JSONObject();
			// Param keys are "<resource link name>.<field link name>". For resource "orgs" with
			// api field "id" and display field "name", the values are read from "orgs.id" and
			// "orgs.name", and getString throws if either key is absent.
			updatedConfigParams.put("config_field_identifier_value", configParams.getString(resourceLinkName + "." + apiField.getString("link_name")));
			updatedConfigParams.put("config_field_display_value", configParams.getString(resourceLinkName + "." + displayField.getString("link_name")));
			updatedConfigParams.put("config_field_display_name", displayField.getString("display_name"));
			updatedConfigParams.put("config_field_link_name", displayField.getString("link_name"));

			configJson.put(updatedConfigParams);
		}
		// An empty configFields array leaves config_params out entirely rather than writing an
		// empty array.
		if (configJson.length() > 0) {
			configValues.put("config_params", configJson);
		}
		// The raw params are echoed back only when present and non-empty.
		if(configParams != null && !configParams.isEmpty()) {
			configValues.put("actual_config_params", configParams);
		}
		if(connection != null) {
			// Module meta for moduleApiLinkName is fetched from the connection; a non-null
			// connection is the only trigger, whatever moduleApiLinkName holds.
			configValues.put("module_meta", IntegrationUtil.getDynamicModuleMeta(connection, moduleApiLinkName));
		}
		return configValues;
	}

	public static void encryptAuthInfo(JSONObject authInfo) {
		// Null or empty auth info is left as is; otherwise values are encrypted in place in the
		// same object.
		if (authInfo != null && authInfo.length() > 0) {
			IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
			// Without a logical EAR the object is left untouched, so the same JSON can hold plain
			// or encrypted values depending on the client.
			if (clientInfo.hasLogicalEAR()) {
				Iterator<String> authKeysItr = authInfo.keys();
				while (authKeysItr.hasNext()) {
					String key = authKeysItr.next();
					// optString turns non-string values into strings, so after the loop every
					// value is stored as a string, and empty values are written back unchanged.
					String value = authInfo.optString(key);
					try {
						if(StringUtils.isNotEmpty(value)) {
							value = clientInfo.encrypt(value);
						}
					} catch (Exception ex) {
						LOGGER.log(Level.SEVERE, "ConnectionUtil :: EXCEPTION DURING CONNECTION ENCRYPTION :: {0} :: {1}", new Object[] { ex.getMessage(), ex });
						LOGGER.log(Level.SEVERE, "Trace :: ", ex);
					}
					// Only existing keys are replaced, so the key set, and with it the iterator,
					// does not change during the loop.
					authInfo.put(key, value);
				}
			}
		}
	}

	public static void decryptAuthInfo(JSONObject authInfo) {
		// Mirror of encryptAuthInfo: runs only for non-empty auth info on clients with a logical
		// EAR.
		if (authInfo != null && authInfo.length() > 0) {
			IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
			if (clientInfo.hasLogicalEAR()) {
				JSONObject tempAuthInfo = authInfo;
				// A nested encryptedAuthInfo object is removed from authInfo and its entries
				// become the ones decrypted. For {"encryptedAuthInfo":{"k":"x"}} the result is
				// {"k":decrypt("x")}, and the wrapper key is gone. The cast requires that value to
				// be a JSONObject.
				if(tempAuthInfo.has("encryptedAuthInfo")) {
					tempAuthInfo = (JSONObject) tempAuthInfo.remove("encryptedAuthInfo");
				}
				Iterator<String> authKeysItr = tempAuthInfo.keys();
				while (authKeysItr.hasNext()) {
					String key = authKeysItr.next();
					String value = tempAuthInfo.optString(key);
					try {
						if(StringUtils.isNotEmpty(value)) {
							value = clientInfo.decrypt(value);
						}
					} catch (Exception ex) {
						LOGGER.log(Level.SEVERE, "ConnectionUtil :: EXCEPTION DURING CONNECTION DECRYPTION :: {0} :: {1}", new Object[] { ex.getMessage(), ex });
						LOGGER.log(Level.SEVERE, "Trace :: ", ex);
					}
					// Decrypted values always go into the outer authInfo, flattening a wrapped
					// object into it; without the wrapper tempAuthInfo is authInfo and values are
					// replaced in place.
					authInfo.put(key, value);
				}
			}
		}
	}

	/*
	 * Creates the system connection for the service if it does not exist
	 */
	public static Long createIfNotExist(ConnectionInfo connectionInfo, boolean isSharedUserConnection) throws Exception {
		// Flow: resolve any existing system connection, create it when absent, make sure the MTLS
		// connector has a KMS reference, return early when auth details exist, and otherwise try
		// to populate auth for hidden non-OAuth2 connections. Every exception is logged and
		// replaced by a generic Exception with a fixed message, so callers lose the original type
		// and cause.
		try {
			JSONObject authInfo = null;

			ZCIntegService zcIntegService = connectionInfo.getIntegService();

			Long connectionId = null;
			Connections.SystemService systemService = null;
			ZCConnection systemConnection = null;

			ZCConnector connector = connectionInfo.getConnector();
			/*
			 * Get system connection if integService is provided
			 */
			if (zcIntegService != null) {
				// The integ service decides three things: the stored system connection id, the
				// SystemService constant, and the public connector of its default version, which
				// overrides any connector already on connectionInfo.
				connectionId = new ZCUserConnections().fetchSystemConnectionByService(zcIntegService);
				systemService = Connections.SystemService.fromServiceLinkName(zcIntegService.getServiceLinkName());
				connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, zcIntegService.getDefaultVersionId());
			}

			// systemService is assigned only from the integ service and is read here
			// unconditionally, so callers must supply one. Platform gadget connections are found
			// by the link name on connectionInfo instead of by the service query.
			if (Connections.SystemService.ZOHOPLATFORMGADGETS.getServiceLinkName().equals(systemService.getServiceLinkName())) {
				/*
				 * System connections are not auto created for Zoho Platform Gadget
				 */
				systemConnection = isConnectionAvailable(connectionInfo.getLinkName()) ? ZCConnection.getInstance(connectionInfo.getLinkName()) : null;
			} else {
				// For other services a stored connection's own connector replaces the
				// default-version one, so an existing connection keeps the connector it was
				// created with.
				systemConnection = connectionId != null ? ZCConnection.getInstance(connectionId) : null;
				connector = systemConnection != null ? systemConnection.getConnector() : connector;
			}
			// connectionInfo is changed in place: from here on it carries the chosen connector and
			// a non-null ConnectionAuthInfo, and that same auth object is filled further below.
			connectionInfo.setConnector(connector);
			ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
			connectionInfo.setConnectionAuthInfo(connectionAuthInfo);

			/*
			 * To set Environment which is not specified explicitly
			 */
			Long currentEnvironmentId = EnvironmentUtil.getCurrentEnvironmentId(null);
			// Creation path: each field the caller left null is defaulted, so caller-supplied
			// values win. The exception is the connection type, which is always forced to SYSTEM.
			if (systemConnection == null) {
				
				if (connectionInfo.getLinkName() == null) {
					// The default link name comes from the SystemService constant, the default
					// display name from the integ service.
					connectionInfo.setLinkName(systemService.getConnectionLinkName());
				}

				if (connectionInfo.getDisplayName() == null) {
					/*
					 * Set the system connections display name if it is not provided
					 */
					connectionInfo.setDisplayName(zcIntegService.getDisplayName());
				}

				// The login user becomes creator, owner, modifier and auth creator wherever those
				// are unset.
				Long createdBy = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
				if (connectionInfo.getCreatedBy() == null) {
					connectionInfo.setCreatedBy(createdBy);
				}
				if (connectionInfo.getOwner() == null) {
					connectionInfo.setOwner(createdBy);
				}
				if (connectionInfo.getModifiedBy() == null) {
					connectionInfo.setModifiedBy(createdBy);
				}

				connectionInfo.setConnectionType(ZCConnection.ConnectionType.SYSTEM);
				if (connectionInfo.getEnvironmentId() == null) {
					connectionInfo.setEnvironmentId(currentEnvironmentId);
				}
				if (connectionAuthInfo.getCreatedBy() == null) {
					connectionAuthInfo.setCreatedBy(createdBy);
				}

				// A connector with actions is connected with all of its actions; only when it has
				// none is a scoped connector connected with all of its scopes. Connectors with
				// neither get no permissions set.
				if(connector.getHasActions()) {
					ActionBasedPermission actionPermission = connector.getActionPermissions();
					connectionInfo.setConnectedActions(actionPermission.getActions());
				}
				else if(connector.getIsScoped()) {
					ScopeBasedPermission scopPermission = connector.getScopePermissions();
					connectionInfo.setConnectedScopes(scopPermission.getServiceScopes());
				}
				// The processor returns the new id; it is copied onto connectionInfo only if the
				// caller had not set one already.
				connectionId = ZCUserConnectionProcessor.getInstance().create(connectionInfo);
				if (connectionInfo.getConnectionId() == null) {
					connectionInfo.setConnectionId(connectionId);
				}
				// A null id ends the call with null after logging; populateZaaidForMDM reads that
				// as failure.
				if (connectionId == null) {
					LOGGER.log(Level.SEVERE, "ConnectionUtil :: connection creation failed ");
					return null;
				}
				// Reloaded by id so the checks below see the stored connection, with its connector
				// and auth details.
				systemConnection = ZCConnection.getInstance(connectionId);
			}
			
			// Only for the MTLS beta connector: a KMS key reference is ensured before auth details
			// are examined.
			if(Connections.BetaConnectionService.MTLS.getConnectorLinkName().equals(systemConnection.getConnector().getLinkName())) {
				populateConfigParamFormTLS(systemConnection, connectionInfo);
			}
			
			if (systemConnection != null) {
				authInfo = systemConnection.getAuthDetails();
			}

			// A connection that already has auth details is returned at once, so existing
			// credentials are never repopulated here.
			if (authInfo != null && authInfo.length() > 0) {
				return systemConnection.getConnectionId();
			}

			// Caller-supplied config params take priority; the stored ones are used only when none
			// were given.
			if(connectionInfo.getConfigParams() == null && systemConnection!= null && systemConnection.getConfigParams() != null) {
				connectionInfo.setConfigParams(systemConnection.getConfigParams());
			}

			// Auth is populated automatically only for hidden connections whose connector is not
			// OAuth2. Visible or OAuth2 connections fall through to the return with whatever auth
			// they have.
			if ((systemConnection != null && !systemConnection.isVisible()) && (AuthType.External.OAUTH_2.getValue() != connector.getAuthentication().getValue())) {
				/*
				 * Auth info is not yet present for a hidden, non OAuth2 system connection
				 */
				if (isSharedUserConnection || IEClientFactory.getInstance().getClientServiceInfo().permitAuthKey(connectionInfo.getSharedBy())) {

					LOGGER.log(Level.SEVERE, "ConnectionUtil :: populating auth info ");
					try {
						// A failure to obtain the auth key is logged but does not stop the
						// population steps below.
						AuthFactory.getInstance(connectionInfo).getAuthKey();
					} catch (Exception ex) {
						LOGGER.log(Level.SEVERE, "ConnectionUtil :: Error while populating auth info :: ", ex);
					}

					Long createdBy = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
					// Identity fields are filled from the stored connection for the current
					// environment, but only where the caller left them null.
					if (connectionInfo.getConnectionId() == null) {
						connectionInfo.setConnectionId(systemConnection.getConnectionId());
					}
					if (connectionInfo.getEnvironmentId() == null) {
						connectionInfo.setEnvironmentId(currentEnvironmentId);
					}
					if (connectionInfo.getConnectionEnvironmentId() == null) {
						connectionInfo.setConnectionEnvironmentId(systemConnection.getConnectionEnvironmentId(currentEnvironmentId));
					}
					if (connectionAuthInfo.getConnectorConfigId() == null) {
						connectionAuthInfo.setConnectorConfigId(systemConnection.getConnectorConfigId());
					}
					// Looking up the auth id needs a connection environment; without one the auth
					// info keeps whatever auth id it already had.
					if (connectionInfo.getConnectionEnvironmentId() != null) {
						if (connectionAuthInfo.getCreatedBy() == null) {
							connectionAuthInfo.setCreatedBy(createdBy);
						}
						if (connectionAuthInfo.getAuthId() == null) {
							// The auth id is the login user's authorization in the current
							// environment of this connection.
							Long authId = systemConnection.getConnectionEnvironmentAuthId(currentEnvironmentId, createdBy);
							connectionAuthInfo.setAuthId(authId);
						}
					}
					if (connectionInfo.getOwner() == null) {
						connectionInfo.setOwner(createdBy);
					}
					// A hidden caller flag is replaced by the stored connection's visibility; a
					// visible flag from the caller is kept.
					if (!connectionInfo.isVisible()) {
						connectionInfo.setVisible(systemConnection.isVisible());
					}
					try {
						// If population reports false, the auth key obtained above is revoked.
						// Errors in either step are only logged.
						boolean authPopulated = ZCAuthorizationProcessor.getInstance(connectionInfo).populateAuthInfo();
						if(!authPopulated) {
							AuthFactory.getInstance(connectionInfo).revokeAuthKey();
						}
					} catch (Exception exception)
					{
						LOGGER.log(Level.SEVERE, "ConnectionUtil :: Error while revoking auth Info :: ", exception);
					}
				}
			}
			// Returned whether or not auth population succeeded, so a non-null id does not prove
			// the connection is authorised.
			return systemConnection.getConnectionId();

		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error", ex);
			throw new Exception("api functions can be created only by application owner");
		}
	}

	/*
	 * Creates the system connection for the service if it does not exist
	 */
	public static Long createIfNotExist(ConnectionInfo connectionInfo) throws Exception {
		// Equivalent to passing false: auth is auto-populated only when the client service permits
		// it for connectionInfo's sharedBy.
		return createIfNotExist(connectionInfo, false);
	}

	private static void populateConfigParamFormTLS(ZCConnection systemConnection, ConnectionInfo connectionInfo) {
		try {
			// Runs only when the stored connection has no KMS reference id, so once an upsert
			// succeeds later calls skip key generation.
			String kmsReferenceId = systemConnection.getConfigParam(ConnectionConstants.ConfigParam.KMS_REFERENCE_ID);
			if(kmsReferenceId == null) {
				Long createdBy = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
				// The owner is set to the login user before the upsert, overwriting any owner
				// already on connectionInfo.
				connectionInfo.setOwner(createdBy);
				// The key size is passed as the string "4096"; the returned key id, not the key
				// material, is what gets stored.
				String keyId = RSAKeyPairIntegrator.getInstance().generateRSAKeyPair("4096");
				// The whole config params of connectionInfo are replaced by an object holding only
				// the KMS reference id.
				JSONObject configParam = new JSONObject().put(ConnectionConstants.ConfigParam.KMS_REFERENCE_ID.getKey(), keyId);
				connectionInfo.setConfigParams(configParam);
				ZCAuthorizationProcessor.getInstance(connectionInfo).upsertConnectionEnvironment();
			}
		} catch (Exception exception) {
			// Failures are logged and swallowed, and createIfNotExist carries on without a
			// reference.
			LOGGER.log(Level.SEVERE, "Error occurred while populating KMS reference ID", exception);
		}
	}

	/**
	 * To check whether a system connection exists for the service
	 */
	public static boolean checkIfSystemConnectionExistForService(ZCIntegService zcIntegService) throws Exception {
		Long connectionId = null;
		/*
		 * Get system connection if integService is provided
		 */
		if (zcIntegService != null) {
			// A null service short-circuits to false. Otherwise only the presence of a stored id
			// counts, not whether that connection is authorised or enabled.
			connectionId = new ZCUserConnections().fetchSystemConnectionByService(zcIntegService);
		}

		if (connectionId != null) {
			return true;
		}
		return false;
	}

	/**
	 * To revoke IAM refresh token
	 */
	public static boolean revokeIAMRefreshToken(String refreshToken) {
		// POSTs the token to the IAM server's OAuth v2 revoke endpoint as the "token" form
		// parameter.
		String url = IAMProxy.getIAMServerURL() + "/oauth/v2/token/revoke";

		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("token", refreshToken);
		
		HttpClientFactory requestObj = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST, paramMap);
		HttpClientResponse response = null;
		String responseString = "";
		try {
			response = requestObj.execute();
			// Success needs HTTP 200, a non-empty body and a JSON status equal to "success"
			// ignoring case; every other outcome is logged and ends in false.
			if (200 == response.getStatusCode()) {

				responseString = response.getResponse();
				if (StringUtils.isNotEmpty(responseString)) {
					JSONObject responseObj = new JSONObject(responseString);
					if (responseObj.has("status") && responseObj.optString("status").equalsIgnoreCase("success")) {
						return true;
					}
					LOGGER.log(Level.SEVERE, "#ConnectionUtil :: Error response for revoking refreshToken :: {0}", responseString);
					
				} else {
					LOGGER.log(Level.SEVERE, "#ConnectionUtil :: Empty response in revoking refreshToken");
				}
			} else {
				LOGGER.log(Level.SEVERE, "#ConnectionUtil :: StatusCodeError in revoking refreshToken :: {0}", response.getStatusCode());
			}
			
		} catch (HttpClientException e) {
			LOGGER.log(Level.SEVERE, "#ConnectionUtil :: HttpClientError while revoking refreshToken :: responseString :: {0} exception :: {1}", new Object[] { responseString, e });

		} catch (JSONException e) {
			LOGGER.log(Level.SEVERE, "#ConnectionUtil :: JSONError while revoking refreshToken :: responseString :: {0} exception :: {1}", new Object[] { responseString, e });
		} finally {
			// The finally block runs on every exit, including the early return true.
			HttpClientFactory.closeResource(new Closeable[] { response });
		}
		return false;
	}
	
	/**
	 * To revoke IAM auth token
	 */
	public static boolean revokeIAMToken(String token) {
		// Targets the IAM auth-token delete endpoint and sends the token as the AUTHTOKEN form
		// parameter, unlike the OAuth revoke above.
		String url = IAMProxy.getIAMServerURL() + "/apiauthtoken/delete";
		
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("AUTHTOKEN", token);
		HttpClientFactory requestObj = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST, paramMap);
		HttpClientResponse response = null;
		String responseString = "";
		try {
			response = requestObj.execute();
			if (200 == response.getStatusCode()) {

				responseString = response.getResponse();
				if (StringUtils.isNotEmpty(responseString)) {
					JSONObject responseObj = new JSONObject(responseString);
					// Success is a JSON RESULT field equal to "TRUE" ignoring case, checked only
					// after HTTP 200 and a non-empty body.
					if (responseObj.has("RESULT") && responseObj.optString("RESULT").equalsIgnoreCase("TRUE")) {
						return true;
					}
					LOGGER.log(Level.SEVERE, "#ConnectionUtil :: Error response for revoking token :: {0}", responseString);
				} else {
					LOGGER.log(Level.SEVERE, "#ConnectionUtil :: Empty response in revoking token");
				}
			} else {
				LOGGER.log(Level.SEVERE, "#ConnectionUtil :: StatusCodeError in revoking token :: {0}", response.getStatusCode());
			}

		} catch (HttpClientException e) {
			LOGGER.log(Level.SEVERE, "#ConnectionUtil :: HttpClientError while revoking token :: responseString :: {0} exception :: {1}", new Object[] { responseString, e });
		} catch (JSONException e) {
			LOGGER.log(Level.SEVERE, "#ConnectionUtil :: JSONError while revoking token :: responseString :: {0} exception :: {1}", new Object[] { responseString, e });
		} finally {
			HttpClientFactory.closeResource(new Closeable[] { response });
		}
		return false;
	}

	public static boolean revokeOAuthToken(String refreshToken, Long versionId) {
		HttpClientResponse response = null;
		String responseString = "";
		try {
			// The revoke URL is read from the accessMeta of the public connector for versionId. A
			// missing accessMeta, or any other failure, lands in the catch and yields false.
			JSONObject authMeta = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,versionId).getAuthMeta();
			JSONObject accessMeta = authMeta.optJSONObject("accessMeta");
			String revokeTokenUrl = accessMeta.optString("revokeTokenUrl");
			
			Map<String, String> requestParameters = new HashMap<>();
			requestParameters.put("token", refreshToken);

			HttpClientFactory requestObj = HttpClientFactory.getInstance(revokeTokenUrl, HttpClientFactory.HttpMethod.POST, requestParameters);
			
			response = requestObj.execute();
			responseString = response.getResponse();
			// Only the status code decides the result; the body is read just for logging.
			return 200 == response.getStatusCode();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "#ConnectionUtil :: Error while revoking OAuthToken :: responseString :: {0} exception :: {1}", new Object[] { responseString, e });
		} finally {
			HttpClientFactory.closeResource(new Closeable[] { response });
		}
		return false;
	}

	/**
	 * To get the currently active Payment Gateway
	 */
	public static String getActivePaymentGateway() throws Exception{
		// Returns the link name of the first enabled connection in the payment workflow context,
		// in the order fetchByContext lists them, or null when none is enabled. A second enabled
		// gateway goes unnoticed.
		List<ConnectionBasicInfo> connectionList = ZCConnections.getInstance().fetchByContext(IntegrationContext.TaskService.PAYMENT_WORKFLOW);
		for(ConnectionBasicInfo connectionBasicInfo:connectionList) {
			if(connectionBasicInfo.isEnabled()) {
				return connectionBasicInfo.getLinkName();
			}
		}
		return null;
	}
	
	/**
	 * To get the currently active Payment Gateway
	 */
	public static ConnectionBasicInfo getActivePaymentGatewayInfo() throws Exception{
		// Same selection as getActivePaymentGateway, but returns the whole basic info instead of
		// just the link name.
		List<ConnectionBasicInfo> connectionList = ZCConnections.getInstance().fetchByContext(IntegrationContext.TaskService.PAYMENT_WORKFLOW);
		for(ConnectionBasicInfo connectionBasicInfo:connectionList) {
			if(connectionBasicInfo.isEnabled()) {
				return connectionBasicInfo;
			}
		}
		return null;
	}

	/**
	 * To check whether active payment gateway is deprecated or not
	 */
	public static boolean isActiveGatewayDeprecated() throws Exception {
		IEClientUserMetaInfo mmbImpl = Util.getUserMetaInstance();
		// Scans every user connection rather than the payment-context list, and stops at the first
		// enabled, public, payment-category connector that is deprecated.
		Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();
		while (userConnectionsItr.hasNext()) {
			UserConnectionMeta connectionMeta = userConnectionsItr.next();
			if (Objects.equals(connectionMeta.getConnectionDetailsEntity().getStatus(), ZCConnection.ConnectionStatus.ENABLED.getValue())) {
				/*
				 * Get the configuration entity for the connection
				 */
				ConnectorConfigMeta configMeta = mmbImpl.getConnector(connectionMeta.getConnectionDetailsEntity().getConnectorConfigId());
				/*
				 * check if connector is public or not
				 */
				if (configMeta.getConnectedServiceEntity().getIsPublic() && configMeta.getCateredConnectedServiceEntity() != null) {
					ZCConnector connector = null;
					// A connector that cannot be loaded is logged and treated as not deprecated.
					// getActiveGatewayDeprecatedJSON lets the same failure propagate.
					try {
						connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, configMeta.getCateredConnectedServiceEntity().getLinkName());
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "#ConnectionUtil :: Exception while fetching connector instance for {0}", new Object[] { configMeta.getCateredConnectedServiceEntity().getLinkName() });
					}
					if(connector != null && connector.getCategories().contains(ZCIntegService.ServiceCategory.PAYMENT)) {
						/*
						 * Check if the connector is deprecated or not
						 */
						if(connector.isDeprecated()) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * To get the JSON of the active payment gateway connection if it is deprecated
	 */
	public static JSONObject getActiveGatewayDeprecatedJSON() throws Exception {
		// Same scan as isActiveGatewayDeprecated, but returns the JSON of the first matching
		// connection and lets connector lookup errors propagate.
		IEClientUserMetaInfo mmbImpl = Util.getUserMetaInstance();
		Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();
		while (userConnectionsItr.hasNext()) {
			UserConnectionMeta connectionMeta = userConnectionsItr.next();
			Connection_Details connectionEntity = connectionMeta.getConnectionDetailsEntity();
			if (Objects.equals(connectionMeta.getConnectionDetailsEntity().getStatus(), ZCConnection.ConnectionStatus.ENABLED.getValue())) {
				/*
				 * Get the configuration entity for the connection
				 */
				ConnectorConfigMeta configMeta = mmbImpl.getConnector(connectionEntity.getConnectorConfigId());
				/*
				 * check if connector is public or not
				 */
				if (configMeta.getConnectedServiceEntity().getIsPublic() && configMeta.getCateredConnectedServiceEntity() != null) {
					ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, configMeta.getCateredConnectedServiceEntity().getLinkName());
					if (connector.getCategories().contains(ZCIntegService.ServiceCategory.PAYMENT)) {
						/*
						 * Check if the connector is deprecated or not
						 */
						if (connector.isDeprecated()) {
							// The connection is reloaded by id to produce its full JSON.
							return ZCConnection.getInstance(connectionEntity.getConnectionId()).getJSON();
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * To get the connection permission
	 * @param connectionLinkName
	 */
	public static String getConnectionPermission(String connectionLinkName) throws Exception {
		// Loads the connection by link name and formats its connected permissions through
		// getPermissionString.
		return getPermissionString(ZCConnection.getInstance(connectionLinkName));
	}

	private static String getPermissionString(ZCConnection connection) throws Exception {
		// Permissions are read with the true flag; null or empty yields null.
		JSONArray connectedPermissions = connection.getConnectedPermissions(true);
		if (connectedPermissions == null || connectedPermissions.length() == 0) {
			return null;
		}

		List<String> permissionList = new ArrayList<String>();

		// Both ACTIONS and SCOPES collect each entry's "value" field in array order; NONE returns
		// null.
		switch (connection.getConnector().getPermissionType()) {
			case ACTIONS: {
				connectedPermissions.forEach(actionInfo -> permissionList.add(((JSONObject) actionInfo).optString("value")));
				break;
			}
			case SCOPES: {
				connectedPermissions.forEach(scopeInfo -> permissionList.add(((JSONObject) scopeInfo).optString("value")));
				break;
			}
			case NONE: {
				return null;
			}
			default: {
				break;
			}
		}

		// Builds a brace-wrapped, comma-separated list of quoted values: for "read" and "write"
		// the result is {"read","write"}, once the trailing comma is cut by deleting from the last
		// comma to the end.
		StringBuffer scopesString = new StringBuffer();
		scopesString.append("{");
		for (String permissionValue : permissionList) {
			scopesString.append("\"");
			scopesString.append(permissionValue);
			scopesString.append("\"");
			scopesString.append(",");
		}
		scopesString.delete(scopesString.lastIndexOf(","), scopesString.length());
		scopesString.append("}");
		return scopesString.toString();
	}
	
	/**
	 * A connection can't be used for a context its connector doesn't support.
	 * Connections for all environments can't be used for the following contexts <br>
	 * <ul>
	 *   <li>Integration Field</li>
	 *   <li>Integration Form</li>
	 *   <li>Datasource</li>
	 * </ul>
	 */
	public static boolean isEnvBasedConnectionAllowed(ConnectionBasicInfo connectionBasicInfo, IntegrationContext.ContextVariant context) throws Exception {
		// Null info, a null environment type or a null context skip every check, and the
		// connection is allowed.
		if(connectionBasicInfo != null && connectionBasicInfo.getEnvironmentType() != null && context != null) {
			if(connectionBasicInfo.getConnector() != null) {
				// When the connector is known, it must list the context among its supported
				// contexts, whatever the environment type.
				if(!connectionBasicInfo.getConnector().getContexts().contains(context)) {
					return false;
				}
			}
			
			if(connectionBasicInfo.getEnvironmentType().getValue() == ZCConnection.ZCEnvironmentType.ALL.getValue()) {
				// Matched by context id, so any ContextVariant that shares one of the three ids is
				// refused as well.
				int contextId = context.getContextId();
				if(contextId == IntegrationContext.AppService.INTEGRATION_FIELD.getContextId()|| contextId == IntegrationContext.AppService.INTEGRATION_FORM.getContextId() ||
					contextId == IntegrationContext.AppService.DATASOURCE.getContextId()) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	public static JSONObject getPaymentAuthParamsForApi(ZCConnector connector , boolean isApiResponse) throws Exception {
		// Defaults: state_code param left out and the encryption map included.
		return getPaymentAuthParamsForApi(connector, isApiResponse, false, false);
	}
	public static JSONObject getPaymentAuthParamsForApi(ZCConnector connector , boolean isApiResponse , boolean isStateParamNeeded, boolean isEncryptionNeeded) throws Exception {
		JSONObject paymentInfo = new JSONObject();
		PaymentMetaInfo paymentMetaInfo  = Util.getPaymentMetaInstance();
		JSONObject authInfo = null;
		// isAuthAvailable reflects whether the checkout system connection already has auth
		// details, whatever connector is passed in.
		ZCConnection checkoutConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
		if(checkoutConnection != null) {
			authInfo = checkoutConnection.getAuthDetails();
		}
		boolean isAuthAvailable = authInfo != null && authInfo.length()>0; 
		JSONArray displayParams = new JSONArray();
		BeanPredicate predicate= null;
		// With checkout auth present, visible params are listed except state_code and those whose
		// display name is Country or Currency. Otherwise, without a state param, visible params
		// except state_code are listed.
		if(isAuthAvailable) {
			predicate = BeanPredicate.allPredicate(new BeanPredicate[] { Integration_Service_Auth_Params.isVisibleEqual(true) , Integration_Service_Auth_Params.apiLinkNameNotEqual("state_code"), Integration_Service_Auth_Params.displayNameNotEqual("Country"), Integration_Service_Auth_Params.displayNameNotEqual("Currency") });
		} 
		else if(!isStateParamNeeded) {
			predicate = BeanPredicate.allPredicate(new BeanPredicate[] { Integration_Service_Auth_Params.isVisibleEqual(true) , Integration_Service_Auth_Params.apiLinkNameNotEqual("state_code") });
		} else {
			// anyPredicate takes the union, so a hidden state_code param is included alongside the
			// visible ones.
			predicate = BeanPredicate.anyPredicate(new BeanPredicate[] { Integration_Service_Auth_Params.isVisibleEqual(true) , Integration_Service_Auth_Params.apiLinkNameEqual("state_code") });
		}
		displayParams = connector.getAuthParams(predicate);
		
		// These two link names are the only connectors that get picklists: the checkout connector
		// on country and currency fields, the other on country only.
		boolean isPaypal = "paypal".equals(connector.getLinkName());
		boolean isCheckout = "zohocheckout".equals(connector.getLinkName());
		// The API shape uses "link_name", the internal shape "linkName"; get throws when a param
		// lacks the chosen key.
		String linkNameKey = isApiResponse ? "link_name" : "linkName"; 
		for (int i=0;i<displayParams.length();i++) {
			JSONObject displayParamObj = displayParams.getJSONObject(i);
			boolean isCountryField = "country".equals(displayParamObj.get(linkNameKey));
			boolean isCurrencyField = "currency_code".equals(displayParamObj.get(linkNameKey));
			if ((isCheckout && (isCountryField || isCurrencyField)) || (isPaypal && isCountryField)) {
				// Currency fields get the currency list; every other matched field, which here can
				// only be a country field, gets the country list.
				displayParamObj.put("picklist", isCurrencyField? Util.getPaymentMetaInstance().getCurrencies():Util.getPaymentMetaInstance().getCountries());
			}
		}
		paymentInfo.put("authorizationBlock", displayParams);
		// The encryption map is added only when isEncryptionNeeded is false, so both shorter
		// overloads always include it.
		if(!isEncryptionNeeded) {
			paymentInfo.put("paymentEncryptionMap", paymentMetaInfo.getEncryptionMap());
		}
		return paymentInfo;
	}

	public static JSONObject getPaymentAuthParams(ZCConnector connector) throws Exception {
		// Internal shape (linkName keys), no state param, encryption map included.
		return getPaymentAuthParamsForApi(connector, false);
	}
	
	public static boolean isAuthNameAllowed(Long userId, String authName, Long authId) throws Exception {
		DataObject dObj;
		Criteria connectionAuthCri;
		
		// Only the authorization id is selected, since the answer depends solely on whether any
		// row comes back.
		SelectQuery connectionAuthQry = new SelectQueryImpl(new Table("Connection_Authorization"));
		connectionAuthQry.addSelectColumn(new Column("Connection_Authorization","AUTHORIZATION_ID"));
		connectionAuthCri = ZCCriteria.get(new Column("Connection_Authorization", "AUTH_NAME"), authName, 0);
		connectionAuthCri = connectionAuthCri.and(ZCCriteria.get(new Column("Connection_Authorization", "USER_ID"), userId , 0));
		// The extra AUTHORIZATION_ID criterion is built from authId; the name is allowed when no
		// row matches name, user and this criterion together.
		connectionAuthCri = connectionAuthCri.and(ZCCriteria.get(new Column("Connection_Authorization", "AUTHORIZATION_ID"), authId , 1));
		connectionAuthQry.setCriteria(connectionAuthCri);
		dObj = DataAccessUtil.getDataObject(connectionAuthQry);
		
		// containsTable is true as soon as one row matched, so any match means the name is not
		// allowed.
		return !dObj.containsTable("Connection_Authorization");
	}

	/**
	 * The check is scoped to one user: another user's authorization with the same name does not
	 * block this one.
	 */
	public static boolean isAuthNameAllowed(Long userId, String authName) throws Exception {
		DataObject dObj;
		Criteria connectionAuthCri;
		
		SelectQuery connectionAuthQry = new SelectQueryImpl(new Table("Connection_Authorization"));
		connectionAuthQry.addSelectColumn(new Column("Connection_Authorization","AUTHORIZATION_ID"));
		connectionAuthCri = ZCCriteria.get(new Column("Connection_Authorization", "AUTH_NAME"), authName, 0);
		connectionAuthCri = connectionAuthCri.and(ZCCriteria.get(new Column("Connection_Authorization", "USER_ID"), userId , 0));
		connectionAuthQry.setCriteria(connectionAuthCri);
		dObj = DataAccessUtil.getDataObject(connectionAuthQry);
		
		return !dObj.containsTable("Connection_Authorization");
	}

	public static boolean populateZaaidForMDM(String sharedByStr, Long zaaid, JSONObject configParams) throws Exception {
		try {
			// An MDM system connection that already has auth details returns true without touching
			// configParams.
			ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOMDM);
			if (systemConnection != null) {
				JSONObject authInfo = systemConnection.getAuthDetails();
				if (authInfo != null && authInfo.length() > 0) {
					return true;
				}
			}

			Long createdBy = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
			// configParams may be null. The zaaid is added as the organization id only when given,
			// and a caller's object is modified in place.
			if (configParams == null) {
				configParams = new JSONObject();
			}
			if (zaaid != null) {
				configParams.put(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey(), zaaid);
			}

			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOMDM.getServiceLinkName()));
			connectionInfo.setDisplayName("ZohoMDM");
			connectionInfo.setLinkName(Connections.SystemService.ZOHOMDM.getConnectionLinkName());
			connectionInfo.setConfigParams(configParams);
			connectionInfo.setCreatedBy(createdBy);
			connectionInfo.setModifiedBy(createdBy);
			
			connectionInfo.setSharedBy(sharedByStr);
			// Goes through createIfNotExist with sharedBy set, so auth population depends on the
			// client service permitting that value. True only means a connection id came back, not
			// that auth was populated.
			Long connectionId = createIfNotExist(connectionInfo);

			return connectionId != null;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "POPULATE  EXCEPTION FOR ZOHOMDM ", ex);
			return false;
		}
	}

	public static boolean populateOrgAuthtokenForMDM(String sharedByStr, Long zaaid) throws Exception {
		try {
			// The zaaid becomes the organization id in a fresh params object; no existing config
			// params are merged in.
			JSONObject configParams = new JSONObject();
			configParams.put(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey(), zaaid);

			// The MDM system connection must already exist: its id and connector config id, and
			// the login user's auth id for the current environment, are copied into a fresh
			// ConnectionInfo.
			ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOMDM);

			Long currentEnvironmentId = EnvironmentUtil.getCurrentEnvironmentId(null);
			Long createdBy = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
			Long authId = systemConnection.getConnectionEnvironmentAuthId(currentEnvironmentId, createdBy);

			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOMDM.getServiceLinkName()));
			connectionInfo.setConfigParams(configParams);
			connectionInfo.setConnectionId(systemConnection.getConnectionId());
			connectionInfo.setSharedBy(sharedByStr);
			connectionInfo.setEnvironmentId(currentEnvironmentId);
			connectionInfo.setOwner(createdBy);

			ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
			connectionAuthInfo.setCreatedBy(createdBy);
			connectionAuthInfo.setConnectorConfigId(systemConnection.getConnectorConfigId());
			connectionAuthInfo.setAuthId(authId);

			connectionInfo.setConnectionAuthInfo(connectionAuthInfo);

			// The result is whatever populateAuthInfo reports; unlike createIfNotExist, nothing is
			// revoked on false.
			return ZCAuthorizationProcessor.getInstance(connectionInfo).populateAuthInfo();
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "POPULATE  EXCEPTION FOR ZOHOMDM ", ex);
			return false;
		}
	}
	
	public static void disableOtherAIServiceConnections(String activeAIService) throws Exception {
		// Delegates entirely to the user connection processor with the service to keep active.
		ZCUserConnectionProcessor.getInstance().disableOtherAIServiceConnections(activeAIService);
	}
	
	public static ZCConnection fetchActiveAIServiceConnection() throws Exception {
		
		// The link name is read back from the public integ service instance for the platform AI
		// service.
		String serviceLinkName = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.PLATFORM_AI.getServiceLinkName()).getServiceLinkName();
		
		List<ServiceInfo> aiServices = ConnectorUtil.fetchProxiedConnectorsByService(serviceLinkName);
		
		// Each proxied AI connector maps to a SystemService and its system connection; the first
		// that exists and is enabled wins, or null if none does.
		for(ServiceInfo serviceInfo:aiServices) {
			Connections.SystemService aiSystemService  = Connections.SystemService.fromServiceLinkName(serviceInfo.getServiceLinkName());
			ZCConnection connection = ZCConnection.getInstance(aiSystemService);
			if(connection != null && connection.isEnabled()) {
				return connection;
			}
		}
		
		return null;
	}

	public static void disableOtherPaymentGateways(Long connectionId) {

		try {
			// Platform clients look for payment-category connections in the bookings context;
			// other clients use the payment workflow context.
			List<ConnectionBasicInfo> connectedGateways = IEClientFactory.getInstance().getClientServiceInfo().isPlatform() ? ZCConnections.getInstance().fetchByCategoryPerContext(IntegrationContext.TaskService.BOOKINGS, ZCIntegService.ServiceCategory.PAYMENT)
					: ZCConnections.getInstance().fetchByContext(IntegrationContext.TaskService.PAYMENT_WORKFLOW);

			List<Long> otherPmtGateways = new ArrayList<>();
			for (ConnectionBasicInfo connectionBasicInfo : connectedGateways) {
				// Every other listed gateway is collected, so if connectionId is null or not in
				// the list, all listed gateways get disabled.
				if (!connectionBasicInfo.getConnectionId().equals(connectionId)) {
					otherPmtGateways.add(connectionBasicInfo.getConnectionId());
				}
			}

			if (!otherPmtGateways.isEmpty()) {
				// The collected ids are loaded in one query, each row's STATUS is set to disabled,
				// and the batch is written back in one update. The given connection's own status
				// is not changed here.
				Persistence pers = Util.getUserMetaInstance().getPersistence();
				SelectQuery query = new SelectQueryImpl(new Table("Connection_Details"));
				query.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
				query.setCriteria(ZCCriteria.get(new Column("Connection_Details", "CONNECTION_ID"), otherPmtGateways.toArray(), 8));
				DataObject dob = pers.get(query);
				Iterator<Row> connectionRows = dob.getRows("Connection_Details");
				while (connectionRows.hasNext()) {
					Row connRow = connectionRows.next();
					connRow.set("STATUS", ZCConnection.ConnectionStatus.DISABLED.getValue());
					dob.updateRow(connRow);
				}
				pers.update(dob);
			}

		} catch (Exception ex) {
			// Failures are logged and swallowed, so a partial or failed disable is invisible to
			// the caller.
			LOGGER.log(Level.SEVERE, "ERROR IN DISBABLING PAYMENT GATEWAY" + ex.getMessage(), ex);
		}
	}

	/*
	 * To get the connection name for the auth id
	 */
	public static String getConnectionNameForAuthId(Long authId) throws Exception {
		// Null and 0 auth ids return null without a query.
		if (authId !=  null && authId != 0) {
			SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Connection_Environment_Authorization"));
			selQuery.addSelectColumn(Column.getColumn("Connection_Environment_Authorization","CONNECTION_ENVIRONMENT_ID"));
			selQuery.addSelectColumn(Column.getColumn("Connection_Environment","CONNECTION_ENVIRONMENT_ID"));
			selQuery.addSelectColumn(Column.getColumn("Connection_Details","CONNECTION_ID"));
			selQuery.addSelectColumn(Column.getColumn("Connection_Details","CONNECTION_NAME"));
	
			// Joins authorization to connection environment and environment to connection details,
			// so the name is reached through the environment the authorization belongs to.
			selQuery.addJoin(Connection_Environment_Authorization.getReversedConnectionEnvironmentIdJoin(1));
			selQuery.addJoin(Connection_Environment.getReversedConnectionIdJoin(1));
	
			selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Connection_Environment_Authorization", "AUTHORIZATION_ID"), authId, 0));
	
			DataObject dObj = DataAccessUtil.getDataObject(selQuery);
			if (dObj.containsTable("Connection_Details")) {
				// The first Connection_Details row is used; null is returned when the join finds
				// nothing.
				return (String) dObj.getFirstRow("Connection_Details").get("CONNECTION_NAME");
			}
		}
		return null;
	}

	/*
	 * Update Auth name for authId
	 */
	public static boolean updateAuthNameForAuthId(Long authId, String authName) throws DataAccessException {
		// Null and 0 ids return false without a query; otherwise true only when at least one row
		// was updated. The name is not checked for uniqueness here.
		if (authId !=  null && authId != 0) {
			UpdateQuery updateQuery = new UpdateQueryImpl("Connection_Authorization");
	        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Connection_Authorization", "AUTHORIZATION_ID"), authId, 0));
	        updateQuery.setUpdateColumn("AUTH_NAME", authName);
	        return Util.getUserMetaInstance().getPersistence().update(updateQuery) != 0;
		}
		return false;
	}
	
	/*
	 * Get connection configuration params from auth id
	 */
	public static JSONObject getConfigParam(Long authorizationId) throws Exception {
		// Starts empty, so a missing row or a null params column yields {} rather than null.
		JSONObject configParam = new JSONObject();
		SelectQuery connectionEnvironmentQry = new SelectQueryImpl(Table.getTable("Connection_Environment"));
		connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment","CONNECTION_ENVIRONMENT_ID"));
		connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment","CONFIGURATION_PARAMS"));
		Join connectionEnvironmentAuthJoin = new Join(new Table("Connection_Environment"), new Table("Connection_Environment_Authorization"), new String[] { "CONNECTION_ENVIRONMENT_ID" }, new String[] { "CONNECTION_ENVIRONMENT_ID" }, 1);
		connectionEnvironmentQry.addJoin(connectionEnvironmentAuthJoin);

		Criteria connectionEnvironmentAuthCri = ZCCriteria.get(Column.getColumn("Connection_Environment_Authorization", "AUTHORIZATION_ID"), authorizationId,0);
		connectionEnvironmentQry.setCriteria(connectionEnvironmentAuthCri);
		// Only the first matching Connection_Environment row is read.
		Row connectionEnvironmentRow = DataAccessUtil.getDataObject(connectionEnvironmentQry).getRow("Connection_Environment");
		if(connectionEnvironmentRow != null && connectionEnvironmentRow.get("CONFIGURATION_PARAMS") != null) {
			// The stored params are a JSON string; a malformed value makes the constructor throw
			// JSONException.
			configParam = new JSONObject((String) connectionEnvironmentRow.get("CONFIGURATION_PARAMS"));
		}
		return configParam;
	}
	
	public static boolean hasCheckoutOrg() throws Exception {
		ZCConnection checkoutConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
		// Any non-empty config params count as an org, not specifically an organization id key.
		if (checkoutConnection != null && checkoutConnection.getConfigParams() != null && checkoutConnection.getConfigParams().length() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * @param systemService
	 * @return {@link ZCConnection}
	 * @throws Exception
	 */
	public static ZCConnection createIfNotExist(Connections.SystemService systemService) throws Exception {
		ConnectionInfo connectionInfo = new ConnectionInfo();
		// Only the public integ service is set, so link name, display name, owner and the rest are
		// all defaulted by createIfNotExist.
		connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getServiceLinkName()));
		Long connectionId = createIfNotExist(connectionInfo);
		return ZCConnection.getInstance(connectionId);
	}

	/**
	 * To check if OrgID exists for  zohocloud service.
	 */
	public static boolean hasZohoCloudOrg() throws Exception {
		ZCConnection cloudConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCLOUD);
		// Same test as hasCheckoutOrg: any non-empty config params on the cloud system connection
		// count.
		if (cloudConnection != null && cloudConnection.getConfigParams() != null && cloudConnection.getConfigParams().length() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * To get the current user connection count
	 * This count only user added connections.	
	 */
	public static long getCurrentCount() throws Exception {
		long TOTAL_COUNT = 0;
		IEClientUserMetaInfo mmbImpl = Util.getUserMetaInstance();
		Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();
		while (userConnectionsItr.hasNext()) {			
			UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
			Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
			// Only enabled USER-type connections are counted; system connections and disabled ones
			// are skipped.
			if(((ZCConnection.ConnectionType.USER.getValue()) == connectionDetailsEntity.getType().intValue()) && connectionDetailsEntity.getStatus().intValue() == (ZCConnection.ConnectionStatus.ENABLED.getValue().intValue())) {
				TOTAL_COUNT++;
			}			
		}
		return TOTAL_COUNT;
	}
	
	public static JSONObject getConnectionsForDeluge(Long appId,String connectorLinkName) throws Exception {
		ZCConnector connector = null;
		// C6 accounts with an app id get app-scoped connections; all other callers get the
		// account-level set.
		ZCConnections connections = (IEClientFactory.getInstance().getClientAccountsInfo().isC6Account() && appId != null) ? ZCConnections.getInstance(appId) : ZCConnections.getInstance();
		if(connectorLinkName != null) {
			try {
				connector = (connectorLinkName != null) ? ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName) : null;
			}catch(Exception exp) {
				// An unknown connector link name is logged at INFO and leaves connector null, so
				// no service-specific group is fetched.
				LOGGER.log(Level.INFO,"Connector with Linkname {0} doesn't exist", new Object[] {connectorLinkName});
			}
			Long serviceId = connector != null ? connector.getServiceId() : null;
			JSONObject connectionsJson = new JSONObject();
			JSONArray otherConnections = connections.fetchOtherConnections();
			// When the connector resolves, its service's connections grouped by type form the base
			// object; otherwise the result holds only the OTHER key.
			if (serviceId != null) {
				connectionsJson = connections.fetchByServiceGroupByType(serviceId , null);
			}
			// OTHER is always added, so for example an unknown connector gives {"OTHER": [...]}.
			connectionsJson.put("OTHER" , otherConnections);
			return connectionsJson;
		}
		// Without a connector link name, only the active connection names are returned.
		return connections.fetchActiveConnectionNames();
	}

	public static String handleOauthCallback(HttpServletRequest request) {
		String gatewayName = null;
		// A non-blank gateway parameter returns success at once, without reading the state or
		// setting request attributes.
		if (StringUtils.isNotBlank(request.getParameter("gateway"))) {
			gatewayName = request.getParameter("gateway");
		}

		if (StringUtils.isNotBlank(gatewayName)) {
			return "success";
		} else if (StringUtils.isNotBlank(request.getParameter("state"))) {
			try {
				// decryptStateInfo has to run before the getters, since the connection id, user,
				// sharedBy and environment all come from the decrypted state.
				OauthStateEncryptUtil encryptUtil = new OauthStateEncryptUtil(request.getParameter("state"));
				encryptUtil.decryptStateInfo();
				Long connectionId = encryptUtil.getConnectionId();
				// The callback is handled as a USER connection, and the user named in the state
				// becomes modifier, owner, user and auth creator.
				ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
				ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
				Long loginUserId = encryptUtil.getLoginUserId();
				connectionInfo.setModifiedBy(loginUserId);
				connectionInfo.setOwner(loginUserId);
				connectionInfo.setUserId(loginUserId);
				connectionAuthInfo.setCreatedBy(loginUserId);
				connectionInfo.setSharedBy(encryptUtil.getSharedBy());
				connectionInfo.setConnectionId(connectionId);
				connectionInfo.setEnvironmentId(encryptUtil.getEnvironmentId());
				connectionInfo.setConnectionAuthInfo(connectionAuthInfo);

				IEClientFactory.getInstance().getClientInfo().authorizaOauthConnection(connectionInfo, request, encryptUtil);
			} catch (AuthorizationException authExp) {
				 request.setAttribute("error", authExp.getMessage());
				 request.setAttribute("error_code", authExp.getErrorCode());
				 request.setAttribute("connectorDisplayName",authExp.getConnectedServiceName());
				 request.setAttribute("error_description", authExp.getDescription());
				 return "failure";
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"Exception :: ",e);
				request.setAttribute("error", Util.getMessage(Util.getLocale(request), "zc.connectors.authorize.errorlabel.invalidrequest", true));
				request.setAttribute("error_description", Util.getMessage(Util.getLocale(request), "zc.connectors.authorize.error.general", true));
			} 
		} else {
			// With neither gateway nor state, the same generic error attributes are set and the
			// result is still success.
			request.setAttribute("error", Util.getMessage(Util.getLocale(request), "zc.connectors.authorize.errorlabel.invalidrequest", true));
			request.setAttribute("error_description", Util.getMessage(Util.getLocale(request), "zc.connectors.authorize.error.general", true));
		}
		return "success";
	}

	public static ConnectionInfo authorizeConnection(HttpServletRequest request, HttpServletResponse response) throws Exception {

		try {
			// A blank configData sets error attributes but does not return; processing goes on
			// with the blank value.
			if(StringUtils.isBlank(request.getParameter("configData"))) {
				request.setAttribute("error", Util.getMessage(Util.getLocale(request), "zc.connectors.authorize.errorlabel.invalidrequest", true));
				request.setAttribute("error_description",AuthorizationException.OauthErrorCode.GENERAL_ERROR.getErrorKey());
				request.setAttribute("connectorDisplayName","service");
			}
			String errorResponse = request.getParameter("error");
			String stateParam = request.getParameter("configData");

			// Connection id, environment, sharedBy and login user are all taken from the decrypted
			// state, not from request parameters.
			OauthStateEncryptUtil encryptUtil = new OauthStateEncryptUtil(stateParam);
			encryptUtil.decryptStateInfo();
			Long connectionId = encryptUtil.getConnectionId();
			Long envId = encryptUtil.getEnvironmentId();
			// The bean is looked up for the sharedBy space id from the state, and every later
			// lookup goes through it.
			ConnectionBean connectionBean = getBean(encryptUtil.getSharedBy());
			ZCConnection connection = connectionBean.getConnection(connectionId);
			Long userId = encryptUtil.getLoginUserId();
			Long conenctionEnvId = connection.getConnectionEnvironmentId(envId);
			// The user's authorization in that connection environment, and its last modified time,
			// drive the timeout check below.
			Long authId = connectionBean.getAuthorizationId(conenctionEnvId , userId);	
			Long modifiedTime = connectionBean.getAuthModifiedTime(authId);
			ZCConnector connector = connectionBean.getConnector(connection);

			ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
			ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
			JSONObject authInfo = new JSONObject();

			connectionAuthInfo.setAuthId(authId);
			connectionAuthInfo.setAuthInfo(authInfo);
			connectionAuthInfo.setStateParam(stateParam);

			connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
			connectionInfo.setEnvironmentId(envId);
			connectionInfo.setOwner(userId);
			connectionInfo.setSharedBy(encryptUtil.getSharedBy());
			connectionInfo.setConnectionId(connectionId);

			connectionBean.populateConnectionInfo(connectionInfo, connection);

			// Whatever config params populateConnectionInfo set are replaced by an empty object.
			connectionInfo.setConfigParams(new JSONObject());			

			// For proxied connectors the authorization is created first, then the id and modified
			// time are read again so the timeout check sees the new record, and the authorize URL
			// is built at that point.
			if (connector.isProxied()) {
				connectionBean.createAuthorization(connectionInfo);
				authId = connectionBean.getAuthorizationId(conenctionEnvId , userId);	
				modifiedTime = connectionBean.getAuthModifiedTime(authId);
				String authUrl = connectionBean.getAuthorizeUrl(connection, connectionInfo);
				connectionInfo.setAuthorizeUrl(authUrl);
			}

			// A timeout only sets request attributes; connectionInfo is still returned with an
			// authorize URL. The error attribute is set only when the request carries no error
			// parameter, so one already present is kept.
			if (modifiedTime != null && isTimedOut(modifiedTime)) {
				request.setAttribute("connectorDisplayName", connector.getDisplayName());
				// System connections do not expose a link name to the error view.
				if(connection.getType() != ZCConnection.ConnectionType.SYSTEM) {
					request.setAttribute("connectionLinkName", connection.getConnectionLinkName());
				}
				request.setAttribute("error_description", AuthorizationException.OauthErrorCode.AUTH_TIMED_OUT.getErrorKey());
				if (StringUtils.isBlank(errorResponse)) {
					request.setAttribute("error", Util.getMessage(Util.getLocale(request), "timed_out", true));
				}
				LOGGER.log(Level.SEVERE, "Error Response while authorization :: {0}", "timed_out");
			}

			// Non-proxied connectors get their authorize URL built here; a proxied one already has
			// it.
			if (connectionInfo.getAuthorizeUrl() == null) {
				String authUrl = connectionBean.getAuthorizeUrl(connection, connectionInfo);
				connectionInfo.setAuthorizeUrl(authUrl);
			}

			connectionInfo.setConnectorLinkName(connection.getConnector().getLinkName());
			return connectionInfo;
		} catch (Exception e) {
			// Any exception sets the general error attributes and makes the method return null.
			request.setAttribute("error", Util.getMessage(Util.getLocale(request), "zc.connectors.authorize.errorlabel.invalidrequest", true));
			request.setAttribute("error_description", AuthorizationException.OauthErrorCode.GENERAL_ERROR.getErrorKey());
			request.setAttribute("connectorDisplayName","service");
		}
		return null;
	}

	/*
	 * To check if conection auth time limit expired (90sec...)
	 */
	public static boolean isTimedOut(Long modifiedTime) {
		// Both values are cut to whole seconds before subtracting: now 1,000,100,500 ms and
		// modified 1,000,009,999 ms give 1,000,100 - 1,000,009 = 91 > 90, which is timed out. A
		// difference of exactly 90 is not.
		if (System.currentTimeMillis() / 1000 - modifiedTime / 1000 > TIMEOUT_VALUE) {
			return true;
		}
		return false;
	}
	
	/**
	 * @param connectionInfo
	 *            the config param to be taken information from.
	 * @param allowEmptyConfigParam
	 *            Should we allow empty config param to be set.
	 * @throws Exception
	 */

	public static void updateConfigParam(ConnectionInfo connectionInfo, boolean allowEmptyConfigParam) throws Exception {

		// A thin pass-through; the processor is built for the given connectionInfo and applies
		// allowEmptyConfigParam itself.
		ZCAuthorizationProcessor.getInstance(connectionInfo).updateConfigParam(allowEmptyConfigParam);
	}
	
	/**
	 * To Unlink System Integration for System Service
	 * 
	 * @param systemService
	 */
	public static void unlinkSystemIntegration(Connections.SystemIntegration systemService) throws Exception {
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
		// The system connection is found by the service link name behind the integration and must
		// exist, since it is dereferenced directly.
		Long connectionId = ZCConnections.getInstance().fetchSystemConnectionByService(systemService.getSystemService().getServiceLinkName());
		ZCConnection connection = ZCConnection.getInstance(connectionId);

		connectionInfo.setConnectionId(connectionId);
		connectionInfo.setConnector(connection.getConnector());
		// The connection's creator is used as the user and the production environment as the
		// environment, whatever environment the call runs in.
		connectionInfo.setUserId(connection.getCreatedBy());
		connectionInfo.setIsSystemIntegration(true);
		connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());

		ZCAuthorizationProcessor.getInstance(connectionInfo).unlink();

	}	
	
	/**
	 * To Unlink the System Integration whose system connection belongs to the given service link name
	 */
	public static void unlinkSystemIntegration(String serviceLinkName) throws Exception {
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
		// Same steps as the SystemIntegration overload, keyed directly by service link name.
		Long connectionId = ZCConnections.getInstance().fetchSystemConnectionByService(serviceLinkName);
		ZCConnection connection = ZCConnection.getInstance(connectionId);

		connectionInfo.setConnectionId(connectionId);
		connectionInfo.setConnector(connection.getConnector());
		connectionInfo.setUserId(connection.getCreatedBy());
		connectionInfo.setIsSystemIntegration(true);
		connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());

		ZCAuthorizationProcessor.getInstance(connectionInfo).unlink();
	}

	/**
	 * To Upgrade the connection from a version to another version
	 * 
	 * @param linkName - Deprecated Connection Link Name
	 */
	public static void upgradeConnection(String linkName) throws Exception {

		try {
			LOGGER.log(Level.SEVERE, "#ConnectionUtil:: upgradeConnector initiated for connection :: {0}", linkName);
			ZCConnection zcConnection = ZCConnection.getInstance(linkName);
			// A connector that is not deprecated aborts with a message-less Exception, which is
			// logged and rethrown like any other failure.
			if (!zcConnection.getConnector().isDeprecated()) {
				throw new Exception();
			}
			// The replacement is the public connector named by the deprecated connector's
			// replacement link name.
			ZCConnector connector =  ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, zcConnection.getConnector().getReplacementConnector());
			ConnectionInfo connectionInfo = new ConnectionInfo(zcConnection.getType());
			Long loginUserId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
			connectionInfo.setConnectionId(zcConnection.getConnectionId());
			connectionInfo.setModifiedBy(loginUserId);
			connectionInfo.setConnector(connector);
			connectionInfo.setZuid(IEClientFactory.getInstance().getClientUserInfo().getLoginUserZuid());
			// The existing configuration info is carried over to the new connector as is.
			connectionInfo.setConfigurationInfo(zcConnection.getConfigurationInfo());

			// Production connections migrate in the production environment only; others carry
			// every environment they are connected in.
			if(ZCConnection.ZCEnvironmentType.PRODUCTION.getValue() == zcConnection.getEnvironmentType().getValue()) {
				connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
			} else {
				connectionInfo.setEnvironmentIds(zcConnection.getConnectedEnvironmentIds());
			}
			connectionInfo.setDisplayName(zcConnection.getDisplayName());
			connectionInfo.setLinkName(linkName);

			// Permissions are reset to the full set of the replacement connector, not copied from
			// the old connection. Actions give ServiceActionInfo objects plus their link names,
			// scopes give ServiceScopeInfo objects plus their values, and other types set none.
			switch (connector.getPermissionType()) {
				case ACTIONS: {
					List<String> actions =  new ArrayList<>();
					List<ServiceActionInfo> action = connector.getActionPermissions().getActions();
					action.stream().forEach(actionInfo -> actions.add(actionInfo.getLinkName()));
					connectionInfo.setConnectedActions(action);
					connectionInfo.setConnectedScopesArr(actions.toArray(new String[0]));
	
					break;
				}
				case SCOPES: {
					List<String> scopes = new ArrayList<>();
					List<ServiceScopeInfo> scope = new ArrayList<>();
					connector.getScopePermissions().getServiceScopes().forEach(scopeInfo -> scopes.add(scopeInfo.getValue()));
					connector.getScopePermissions().getServiceScopes().forEach(scopeInfo -> scope.add(scopeInfo));
					connectionInfo.setConnectedScopes(scope);
					connectionInfo.setConnectedScopesArr(scopes.toArray(new String[0]));
					break;
				}
				default: {
					break;
				}
			}
			// A differently packaged ConnectionBean from the imported one, looked up by bean name;
			// migrateConnection applies the prepared info.
			com.adventnet.appcreator.bean.ConnectionBean connectionBean = (com.adventnet.appcreator.bean.ConnectionBean)BeanUtil.lookup("ConnectionBean");
			connectionBean.migrateConnection(connectionInfo);
			LOGGER.log(Level.SEVERE, "#ConnectionUtil:: upgradeConnector completed");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "#ConnectionUtil:: upgradeConnector Error - {0}", e);
			// Rethrown after logging so callers see the original exception.
			throw e;
		}

	}

	public static String getConnectionName(String serviceName) throws Exception {
		// For service "Sheet" the base name is "Sheet Connection", made unique against existing
		// connection names.
		String connectionName = serviceName + " Connection";
		connectionName = generateUniqueConnectionName(connectionName);
		return connectionName;
	}

	public static String generateUniqueConnectionName(String connectionName) throws Exception {
		int counter = 0;
		String updatedName = connectionName;
		// All connection names are fetched once and lower-cased, so the loop below runs without
		// further queries and compares without case.
		List<String> connectionNames = new ZCUserConnections().fetchAllConnectionNames();
		
		List<String> connectionNamesInLowerCase = new ArrayList<>();

		for (String name : connectionNames) {
			connectionNamesInLowerCase.add(name.toLowerCase());
		}

		// The counter is appended with no space: if "Sheet Connection" and "Sheet Connection1" are
		// taken, the result is "Sheet Connection2".
		while (connectionNamesInLowerCase.contains(updatedName.toLowerCase()) == true) {
			counter++;
			updatedName = connectionName + counter;
		}
		return updatedName;
	}

	public static String getAuthName(String serviceName, ConnectionInfo connectionInfo) throws Exception {
		String authorizationName = serviceName + " Account";
		// Uniqueness is per user: the connection's modifiedBy is used, or the login user when it
		// is null.
		authorizationName = getAuthorizationName(authorizationName, connectionInfo.getModifiedBy(), 0);
		return authorizationName;
	}

	private static String getAuthorizationName(String authName, Long loginUserId, int count) throws Exception {
		// The first attempt uses the bare name and later ones append the count: "X Account", then
		// "X Account1", "X Account2" and so on.
		String tempAuthName = (count > 0) ? authName + count : authName;

		loginUserId = (loginUserId != null) ? loginUserId : IEClientFactory.getInstance().getClientInfo().getLoginUserId();

		// Each attempt runs one database query through isAuthNameAllowed, and the recursion depth
		// equals the number of names already taken.
		if (ConnectionUtil.isAuthNameAllowed(loginUserId, tempAuthName)) {
			return tempAuthName;
		}

		count++;
		return getAuthorizationName(authName, loginUserId, count);
	}

	public static String getConfigurationName(String serviceName) throws Exception {
		// Configuration names are made unique against the same connection-name list.
		String configurationName = serviceName + " Configuration";
		configurationName = generateUniqueConnectionName(configurationName);
		return configurationName;
	}
	
	public static boolean checkDeprecatedConnections() throws Exception {
		// Returns true at the first connection whose connector is deprecated, in the order
		// fetchAll lists them.
		List<ConnectionBasicInfo> connections = ZCConnections.getInstance().fetchAll();
		for (ConnectionBasicInfo connectionInfo :  connections) {
			ZCConnector connector = connectionInfo.getConnector();
			if(connector.isDeprecated()) {
				return true;
			}
		}
		return false;
	}
	
	public static String getADLMDiffContent(Long connectionId) throws Exception {
		ZCConnection connection = ZCConnection.getInstance(connectionId);
		// Renders a block such as: link name, "(", then tab-separated lines like displayname =
		// "Name", user access = true, connector = "conn" and permissions = {"a","b"}, then ")".
		StringBuilder content = new StringBuilder();
		content.append(connection.getConnectionLinkName()+"\n");//No I18N
		content.append("(\n");// No I18N
		content.append("\tdisplayname\t=\t\""+connection.getDisplayName()+"\"\n");//No I18N
		// The user access line appears only when live user access is on; it is omitted rather than
		// written as false.
		if(connection.isLiveUserAccess()) {
			content.append("\tuser access\t=\ttrue\n");//No I18N
		}
		content.append("\tconnector\t=\t\""+connection.getConnector().getLinkName()+"\"\n");//No I18N
		// Presence is checked with the false flag, while the printed value comes from
		// getPermissionString, which reads with the true flag.
		JSONArray permissionArray = connection.getConnectedPermissions(false);
		if(permissionArray != null && permissionArray.length() > 0) {
			content.append("\tpermissions\t=\t");//No I18N
			content.append(getPermissionString(connection)+"\n");//No I18N
		}
		content.append(")");//No I18N
		return content.toString(); 
	}
	
	public static ConnectionBean getBean(String spaceId) throws Exception {
		// A separate bean is looked up for each space id; createIfNotExist does not go through it.
		return (ConnectionBean) BeanUtil.lookup("UDSConnectionBean",spaceId);
	}

	/**
	 * To disable the managed connections of the app.
	 * @param appId
	 * @throws Exception 
	 *
	 */
	public static void disableManagedConnections(Long appId) throws Exception{
		// Delegates to the user connection processor for the given app.
		ZCUserConnectionProcessor.getInstance().disableManagedConnections(appId);
	}

	/**
	 * To delete the managed connections of the app.
	 * @param appId
	 * @throws Exception 
	 *
	 */
	public static void deleteManagedConnections(Long appId) throws Exception{
		// Delegates to the user connection processor for the given app.
		ZCUserConnectionProcessor.getInstance().deleteManagedConnections(appId);
	}

	/** 
	 * Prepares a list of Beta connections available in the account
	 * @throws Exception 
	 */
	public static List<ConnectionBasicInfo> getBetaConnections () throws Exception{
		List<ConnectionBasicInfo> connectionList = new ArrayList<>();

		// Only beta services whose feature flag is enabled for the client are considered.
		for (Connections.BetaConnectionService betaConnectionService : Connections.BetaConnectionService.values()) {
			if (IEClientFactory.getInstance().getClientProperties().isFeatureEnabled(betaConnectionService.getFeatureId())) {
				ZCConnection connection = null;
				try {
					 // A missing system connection is logged at INFO and skipped rather than
					 // failing the whole list.
					 connection = ZCConnection.getInstance(betaConnectionService.getSystemService());
				} catch (Exception e) {
					LOGGER.log(Level.INFO, "Beta Connection not available for {0}", new Object[]{betaConnectionService.getConnectorLinkName()});
				}
				if(connection != null){
					ConnectionBasicInfo connectionBasicInfo = getConnectionBasicInfo(connection);
					// Every returned entry is flagged as a beta connection.
					connectionBasicInfo.setBetaConnection(true);
					connectionList.add(connectionBasicInfo);
				}
			}
		}
		return connectionList;
	}

	public static ConnectionBasicInfo getConnectionBasicInfo (ZCConnection connection) throws Exception {
		// Copies identity, status, type and flags from the connection, plus the version id and
		// public flag from its connector.
		ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();
		ZCConnector connector = connection.getConnector();
		connectionBasicInfo.setConnectionId(connection.getConnectionId());
		connectionBasicInfo.setDisplayName(connection.getDisplayName());
		connectionBasicInfo.setLinkName(connection.getConnectionLinkName());
		connectionBasicInfo.setConnectionStatus(connection.getStatus());
		connectionBasicInfo.setServiceVersionId(connector.getVersionId());
		connectionBasicInfo.setPublic(connector.isPublic());
		connectionBasicInfo.setUserAccess(connection.isLiveUserAccess());
		connectionBasicInfo.setConnectionType(connection.getType());
		connectionBasicInfo.setConnected(connection.isConnected());
		return connectionBasicInfo;
	}
	
	public static Set<Long> fetchAllConnectorConfigIds(boolean excludeSystemIntegration) throws Exception {
		// Returned as a set, so a configuration reached through several join rows is counted once.
		Set<Long> connectorConfigIds = new HashSet<>();
		SelectQuery connectorConfigQry = new SelectQueryImpl(new Table("Connector_Configuration"));
		connectorConfigQry.addSelectColumn(Column.getColumn("Connector_Configuration", "CONNECTOR_CONFIG_ID"));
		connectorConfigQry.addSelectColumn(Column.getColumn("Connector_Configuration", "CONNECTED_SERVICE_ID"));
		connectorConfigQry.addSelectColumn(Column.getColumn("Connector_Configuration", "CONNECTOR_BASE_CONFIG_ID"));
		connectorConfigQry.addSelectColumn(Column.getColumn("Connector_Base_Configuration", "CONNECTED_SERVICE_ID"));
		connectorConfigQry.addSelectColumn(Column.getColumn("Connector_Base_Configuration", "CONNECTOR_BASE_CONFIG_ID"));
		connectorConfigQry.addSelectColumn(Column.getColumn("Connected_Service", "CONNECTED_SERVICE_ID"));
		connectorConfigQry.addSelectColumn(Column.getColumn("Catered_Connected_Service", "CONNECTED_SERVICE_ID"));
		connectorConfigQry.addSelectColumn(Column.getColumn("User_Connected_Service", "CONNECTED_SERVICE_ID"));
		// Each configuration is joined to its base configuration and connected service; catered
		// and user connected services are joined optionally and only feed the filter.
		connectorConfigQry.addJoin(new Join("Connector_Configuration", "Connector_Base_Configuration", new String[] { "CONNECTOR_BASE_CONFIG_ID" }, new String[] { "CONNECTOR_BASE_CONFIG_ID" }, 2));
		connectorConfigQry.addJoin(new Join("Connector_Base_Configuration", "Connected_Service", new String[] { "CONNECTED_SERVICE_ID" }, new String[] { "CONNECTED_SERVICE_ID" }, 2));
		connectorConfigQry.addJoin(new Join("Connected_Service", "Catered_Connected_Service", new String[] { "CONNECTED_SERVICE_ID" }, new String[] { "CONNECTED_SERVICE_ID" }, 1));
		connectorConfigQry.addJoin(new Join("Connected_Service", "User_Connected_Service", new String[] { "CONNECTED_SERVICE_ID" }, new String[] { "CONNECTED_SERVICE_ID" }, 1));
		// When excluding, the filter tests the catered service link name against every
		// system-integration connector link name, OR-ed with connected services that are not
		// public.
		if (excludeSystemIntegration) {
			Criteria linkNameCri = ZCCriteria.get(Column.getColumn("Catered_Connected_Service", "LINK_NAME"), ConnectorUtil.fetchAllSystemIntegrationConnectorLinkNames().toArray(), 9);
			linkNameCri = linkNameCri.or(ZCCriteria.get(Column.getColumn("Connected_Service", "IS_PUBLIC"), false, 0));
			connectorConfigQry.setCriteria(linkNameCri);
		}
		DataObject dobj = DataAccessUtil.getDataObject(connectorConfigQry);
		if (dobj.containsTable("Connector_Configuration")) {
			Iterator<Row> configRows = dobj.getRows("Connector_Configuration");
			while (configRows.hasNext()) {
				Row configRow = configRows.next();
				connectorConfigIds.add(configRow.getLong("CONNECTOR_CONFIG_ID"));
			}
		}
		return connectorConfigIds;
	}

	/**
	 * Current environment id of the application; a null link name gives the production environment.
	 */
	public static Long getCurrentEnvironmentId(String appLinkName) {
		return appLinkName != null ? EnvironmentUtil.getCurrentEnvironmentId(appLinkName) : EnvironmentUtil.getProductionEnvironmentId();
	}

	public static Long getCurrentEnvironmentId(long appId) {
		// The primitive parameter has no null case; the id is passed straight to EnvironmentUtil.
		return EnvironmentUtil.getCurrentEnvironmentId(appId);
	}

	public static Long getProductionEnvironmentId() {
		return EnvironmentUtil.getProductionEnvironmentId();
	}

	/**
	 * The configuration params stored for the authorization's environment (empty when none).
	 */
	public static JSONObject getMandatoryParam(Long authorizationId) throws Exception {
		return getConfigParam(authorizationId);
	}

	/**
	 * Environment apps map to their base (production) app; other ids and null pass through.
	 */
	public static Long getProductionAppId(Long appId) throws Exception {
		if (appId != null && com.zoho.creator.edit.util.EnvironmentUtil.isEnvironmentApp(appId)) {
			return com.zoho.creator.edit.util.EnvironmentUtil.getBaseAppID(appId);
		}
		return appId;
	}

	public static boolean isAdmin() {
		try {
			// True when the login user is either super admin or account administrator; any
			// exception is logged and yields false.
			Long loginUserId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			return zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isAccountAdministrator(loginUserId);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
		}
		return false;
	}

	/**
	 * Configuration names share the connection-name list (see getConfigurationName), compared
	 * without case.
	 */
	public static boolean isConfigurationNameAllowed(String configurationName) throws Exception {
		// Only an exact case-insensitive match blocks the name; numbered variants are not checked,
		// and an empty name list allows everything.
		for (String name : new ZCUserConnections().fetchAllConnectionNames()) {
			if (name.equalsIgnoreCase(configurationName)) {
				return false;
			}
		}
		return true;
	}
}
