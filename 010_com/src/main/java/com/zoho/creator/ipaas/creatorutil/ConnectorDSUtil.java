/*
 * Reads a connector's scopes, authentication parameters and AWS signing settings and returns them
 * as JSON text or as a JSONObject. The permission and auth-param methods build the text by hand.
 * generateAttribute gives each attribute as "label":"value", with an optional trailing comma, and
 * the last comma is cut off before the closing bracket. A separate helper maps connection ids to
 * the version ids of their private connectors, which getUserConnectorInstance loads using the same
 * PRIVATE provision type.
 */
package com.zoho.creator.ipaas.creatorutil;

import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class ConnectorDSUtil {
	
	public static final int JSON_KEY_INDEX = 0;
	public static final int JSON_VALUE_INDEX = 1;
	
	private static final String AWS_SERVICE = "aws_service_name";
	private static final String AWS_REGION = "aws_region";
	
	/**
	 * Returns null both for a null iterator and when no connection uses a private connector, never
	 * an empty iterator; the HashSet drops duplicate version ids and keeps no order.
	 */
	public static Iterator<Long> getCustomConnectorIdsForConnectionIds(Iterator<Long> connectionIds) throws Exception {
		if (connectionIds != null) {
			Set<Long> connectorIds = new HashSet<>();
			while (connectionIds.hasNext()) {
				Long connectionId = connectionIds.next();
				ZCConnector connector = ZCConnection.getInstance(connectionId).getConnector();
				if (connector.getProvisionType() == ZCIntegService.ProvisionType.PRIVATE) {
					connectorIds.add(connector.getVersionId());
				}
			}
			if (!connectorIds.isEmpty()) {
				return connectorIds.iterator();
			}
		}
		return null;
	}
	
	public static String getConnectorPermission(ZCConnector connector) throws Exception{
		ScopeBasedPermission scopePermissionInstance = connector.getScopePermissions();
		List<ServiceScopeInfo> scopes = (scopePermissionInstance != null) ? scopePermissionInstance.getServiceScopes() : null;
		if (scopes != null && !scopes.isEmpty()) {
			StringBuffer permissionString = new StringBuffer();
			permissionString.append("{");
			for (ServiceScopeInfo scopeInfo : scopes) {
				permissionString.append(generateAttribute(scopeInfo.getValue(), scopeInfo.getDisplayName(), true));
			}
			// Every scope ended with a comma, so deleting from the last comma to the end removes
			// only that one: {"a":"A","b":"B", becomes {"a":"A","b":"B" before the closing brace.
			permissionString.delete(permissionString.lastIndexOf(","), permissionString.length()).toString();
			permissionString.append("}");
			return permissionString.toString();
		}
		return null;
	}
	
	public static String getAuthParams(ZCConnector connector) throws Exception {
		List<ServiceAuthParam> params = ConnectorUtil.getCompleteAuthParams(connector);
		// No parameters means null rather than an empty array.
		if (params.isEmpty()) {
			return null;
		}
		// The cast requires the connector's authentication to be an AuthType.External value; any
		// other type throws ClassCastException.
		AuthType.External authType = (AuthType.External) connector.getAuthentication();
		StringBuffer paramArrayBuilder = new StringBuffer();
		paramArrayBuilder.append("[");
		for (ServiceAuthParam authParam : params) {
			paramArrayBuilder.append("{");
			paramArrayBuilder.append(generateAttribute(AppSyntax.CONNECTOR_AUTH_PARAMS.KEY.getLabel(), authParam.getApiLinkName(), true));
			paramArrayBuilder.append(generateAttribute(AppSyntax.CONNECTOR_AUTH_PARAMS.DISPLAY_NAME.getLabel(), authParam.getDisplayName(), false));
			// Location is written for API key, OAuth 2 and bearer token; bearer token also passes
			// the next check, so its objects carry four attributes: key, display name, location
			// and token prefix.
			if (authType == AuthType.External.API_KEY || authType == AuthType.External.OAUTH_2
					|| authType == AuthType.External.BEARER_TOKEN) {
				paramArrayBuilder.append(",");
				paramArrayBuilder.append(generateAttribute(AppSyntax.CONNECTOR_AUTH_PARAMS.LOCATION.getLabel(), ServiceAuthParam.ParamLocation.fromIntValue(authParam.getParamType()).getStringValue(), false));
			}
			if (authType == AuthType.External.BEARER_TOKEN) {
				paramArrayBuilder.append(",");
				paramArrayBuilder.append(generateAttribute(AppSyntax.CONNECTOR_AUTH_PARAMS.TOKEN_PREFIX.getLabel(), authParam.getInitialValue(), false));
			}
			paramArrayBuilder.append("},");
		}
		// Every object was closed with "},", so deleting from the last comma drops only the final
		// separator before "]".
		paramArrayBuilder.delete(paramArrayBuilder.lastIndexOf(","), paramArrayBuilder.length()).toString();
		paramArrayBuilder.append("]");
		return paramArrayBuilder.toString();
	}
	
	public static JSONObject getAWSConfiguration(ZCConnector connector) throws Exception {
		List<ServiceAuthParam> params = ConnectorUtil.getCompleteAuthParams(connector);
		// Params are fetched before the type check; any other authentication gives null, while an
		// AWS connector with no matching hidden params gives an empty object.
		if (connector.getAuthentication() == AuthType.External.AWS_SIGNATURE) {
			JSONObject awsConfiguration = new JSONObject();
			for (ServiceAuthParam authParam : params) {
				// Only hidden params are read, and only the region and service names are copied,
				// each with its initial value.
				if (!authParam.isVisible()) {
					switch (authParam.getApiLinkName()) {
						case AWS_REGION:
							awsConfiguration.put(AWS_REGION, authParam.getInitialValue());
							break;
						case AWS_SERVICE:
							awsConfiguration.put(AWS_SERVICE, authParam.getInitialValue());
							break;
					}
				}
			}
			return awsConfiguration;
		}
		return null;
	}
	
	private static StringBuffer generateAttribute(String label, Object value, boolean needSuffixComma) {
		StringBuffer paramArrayBuilder = new StringBuffer();
		paramArrayBuilder.append("\"" + label + "\":\"");
		// A null value is appended as the text null, inside the quotes.
		paramArrayBuilder.append(value);
		paramArrayBuilder.append("\"");
		if (needSuffixComma) {
			paramArrayBuilder.append(",");
		}
		return paramArrayBuilder;
	}
	
	public static ZCConnector getUserConnectorInstance(Long connectorId) throws Exception {
		return ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorId);
	}

}
