/*
 * Turns a user's connections and connectors into text for data-source use. It collects the IDs of
 * private (custom) connectors, and it writes a connector's scopes and authentication parameters as
 * hand-built JSON strings. The public methods build the text by joining the pieces made by
 * generateAttribute, whose values pass through escapeJsonText.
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

public class ConnectorDSUtil {
	
	public static final int JSON_KEY_INDEX = 0;
	public static final int JSON_VALUE_INDEX = 1;
	
	/**
	 * Looks up each connection's connector and keeps the version ID only for PRIVATE ones. The set
	 * drops duplicates, so two connections to the same custom connector yield one ID. Returns
	 * null, not an empty iterator, when the input is null or no private connector is found.
	 */
	public static Iterator<Long> getCustomConnectorIdsForConnectionIds(Iterator<Long> connectionIds) throws Exception{
		
		if(connectionIds != null){
			Set<Long> connectorIds = new HashSet<Long>();
			while(connectionIds.hasNext()){
				Long connectionId = connectionIds.next();
				ZCConnector connector =  (ZCConnection.getInstance(connectionId)).getConnector();
				//if connector is not private(it can be PUBLIC, CREATOR) then it won't be a custom connector. Hence ignore this connection
				if(connector.getProvisionType() == ZCIntegService.ProvisionType.PRIVATE) {
					connectorIds.add(connector.getVersionId());
				}
			}
			if(!connectorIds.isEmpty()) {
				return connectorIds.iterator();
			}
		}
		return null;
	}
	
	/**
	 * Writes each scope as a value-to-display-name pair in one object, e.g. scopes (read, "Read
	 * data") and (write, "Write") give {"read":"Read data","write":"Write"}. Returns null when the
	 * connector has no scope permissions or no scopes.
	 */
	public static String getConnectorPermission(ZCConnector connector) throws Exception{
		
		ScopeBasedPermission scopePermissionInstance =  connector.getScopePermissions();
		List<ServiceScopeInfo> scopes = (scopePermissionInstance != null) ? scopePermissionInstance.getServiceScopes() : null;
		if((scopes != null) && !scopes.isEmpty()){
			
			StringBuffer permissionString = new StringBuffer();
			permissionString.append("{");
			
			for(ServiceScopeInfo scopeInfo : scopes){
				permissionString.append(generateAttribute(scopeInfo.getValue(), scopeInfo.getDisplayName(), true));
			}
			// Every pair was written with a trailing comma, so the last comma found is always that
			// suffix; cutting from it drops the final separator before the brace closes.
			int index = permissionString.lastIndexOf(",");
			permissionString.delete(index, permissionString.length()).toString();
			permissionString.append("}");
			return permissionString.toString();
		}
		else {
			return null;
		}
	}
	
	/**
	 * Builds a JSON array with one object per auth parameter, holding its API link name and
	 * display name under the labels from the syntax constants. Returns null when the connector has
	 * no parameters.
	 */
	public static String getAuthParams(ZCConnector connector) throws Exception{
		
		List<ServiceAuthParam> params = ConnectorUtil.getCompleteAuthParams(connector);
		if(params.isEmpty()){
			return null;
		}
		// The authentication value is cast through Object to the External auth type enum, so the
		// comparisons below work on enum identity.
		AuthType.External authType = (AuthType.External)(Object)connector.getAuthentication();
		
		StringBuffer paramArrayBuilder = new StringBuffer();
		paramArrayBuilder.append("[");
		for(ServiceAuthParam authParam : params){
			paramArrayBuilder.append("{");
			paramArrayBuilder.append(generateAttribute(AppSyntax.CONNECTOR_AUTH_PARAMS.KEY.getLabel(), authParam.getApiLinkName(), true));
			paramArrayBuilder.append(generateAttribute(AppSyntax.CONNECTOR_AUTH_PARAMS.DISPLAY_NAME.getLabel(), authParam.getDisplayName(), false));
			// TODO - instead of this build auth param meta instance
			if((authType == AuthType.External.API_KEY) || (authType == AuthType.External.OAUTH_2)){
				paramArrayBuilder.append(",");
				paramArrayBuilder.append(generateAttribute(AppSyntax.CONNECTOR_AUTH_PARAMS.LOCATION.getLabel(), ServiceAuthParam.ParamLocation.fromIntValue(authParam.getParamType()).getStringValue() , false));
			}
			paramArrayBuilder.append("},");
		}
		// Each object ends with "},", so the last comma is always that separator and is removed
		// before the array closes.
		int index = paramArrayBuilder.lastIndexOf(",");
		paramArrayBuilder.delete(index, paramArrayBuilder.length()).toString();
		paramArrayBuilder.append("]");
		return paramArrayBuilder.toString();
	}
	
	/**
	 * Builds one "label":"value" pair and adds a trailing comma only when asked. A null label or
	 * value becomes the text null through String.valueOf.
	 */
	private static StringBuffer generateAttribute(String label, Object value, boolean needSuffixComma){
		StringBuffer paramArrayBuilder = new StringBuffer();
		paramArrayBuilder.append("\""+escapeJsonText(String.valueOf(label))+"\":\"");
		paramArrayBuilder.append(escapeJsonText(String.valueOf(value)));	
		paramArrayBuilder.append("\"");
		if(needSuffixComma) {
			paramArrayBuilder.append(",");
		}
		return paramArrayBuilder;
	}

	private static String escapeJsonText(String text){
		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// are not doubled again; a"b\ becomes a\"b\\.
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	public static ZCConnector getUserConnectorInstance(Long connectorId) throws Exception{
		return ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorId);
	}
}
