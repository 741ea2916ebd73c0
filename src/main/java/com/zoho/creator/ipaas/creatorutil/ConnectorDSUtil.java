/*
 * Builds JSON-like text and JSON objects that describe connectors, from the connector and
 * connection model. Permission scopes and auth parameters are written out by hand, one attribute
 * at a time, through generateAttribute. That helper escapes each label and value and can add a
 * comma after it, and each caller then strips the final comma before closing the bracket. Other
 * helpers map connection ids to the version ids of private connectors, collect region and service
 * values for AWS-signature connectors into a JSONObject, and load a private connector by id.
 */
package com.zoho.creator.ipaas.creatorutil;

import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dto.service.ConnectorParameter;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class ConnectorDSUtil {

	public static final int JSON_KEY_INDEX=0;
	public static final int JSON_VALUE_INDEX=1;
	
	 private static final String AWS_SERVICE = "aws_service_name";
	 private static final String AWS_REGION = "aws_region";
	 
	/**
	  * <br>Description	-	Get custom connector ids from connection ids</br>
	  * @param connectionIds
	  * @return
	  * @throws Exception
	  */
	public static  Iterator<Long> getCustomConnectorIdsForConnectionIds(Iterator<Long> connectionIds) throws Exception {

		// A null iterator and a result with no private connectors both give null rather than an
		// empty iterator, so callers must check for null.
		if(connectionIds!=null) {
			// The set drops duplicate version ids when several connections share one connector,
			// and its iteration order is not the input order.
			Set<Long> connectorIds = new HashSet<Long>();
			while (connectionIds.hasNext()) {
				Long connectionId= connectionIds.next();
				ZCConnection connection = ZCConnection.getInstance(connectionId);
				ZCConnector connector = connection.getConnector();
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
	 * <br>Description	-	Get permissions of the connector.</br>
	 * @param connector
	 * @return
	 * @throws Exception 
	 */
	public static String getConnectorPermission(ZCConnector connector) throws Exception {
		ScopeBasedPermission scopePermissionInstance = connector.getScopePermissions();
		// A missing permission object or scope list is treated like an empty list, and the method
		// returns null.
		List<ServiceScopeInfo> permissionList=scopePermissionInstance!=null?scopePermissionInstance.getServiceScopes():null;
		if(permissionList != null && !permissionList.isEmpty()) {

			StringBuffer permissionString = new StringBuffer();
			permissionString.append("{");
			for(ServiceScopeInfo scopeInfo : permissionList) {
				// Each scope becomes "value":"displayName" with a comma after it, including the
				// last one.
				permissionString.append(generateAttribute(scopeInfo.getValue(),scopeInfo.getDisplayName(),true));
			}
			// Cuts from the last comma to the end, which removes the comma left by the final
			// scope, e.g. {"a":"A","b":"B", becomes {"a":"A","b":"B" before the closing brace.
			permissionString.delete(permissionString.lastIndexOf(","), permissionString.length()).toString();
			permissionString.append("}");
			return permissionString.toString();
		}
		return null;
	}

	/**
	 * <br>Description	-	Get Auth parameters of the external connector.</br>
	 * @param connector
	 * @return
	 * @throws Exception 
	 */
	public static   String getAuthParams(ZCConnector connector) throws Exception {
		List<ServiceAuthParam> authParameters = ConnectorUtil.getCompleteAuthParams(connector);
		// With no parameters, null is returned instead of an empty array.
		if(authParameters.isEmpty()) {
			return null;
		}
		AuthType.External authType = (AuthType.External) connector.getAuthentication();
		StringBuffer paramArrayBuilder = new StringBuffer();
		paramArrayBuilder.append("[");
		for(ServiceAuthParam authParam : authParameters) {
			paramArrayBuilder.append("{");
			paramArrayBuilder.append(generateAttribute(AppSyntax.CONNECTOR_AUTH_PARAMS.KEY.getLabel(),authParam.getApiLinkName(),true));
			paramArrayBuilder.append(generateAttribute(AppSyntax.CONNECTOR_AUTH_PARAMS.DISPLAY_NAME.getLabel(),authParam.getDisplayName(),false));
			// Only these three auth types carry a location attribute. The comma before it is
			// needed because the display-name attribute is written without one.
			if(authType == AuthType.External.API_KEY || authType == AuthType.External.OAUTH_2 || authType == AuthType.External.BEARER_TOKEN) {
				paramArrayBuilder.append(",");
				// The numeric parameter type is turned into its location name through
				// ConnectorParameter.ParamLocation.
				paramArrayBuilder.append(generateAttribute(AppSyntax.CONNECTOR_AUTH_PARAMS.LOCATION.getLabel(),ConnectorParameter.ParamLocation.fromIntValue(authParam.getParamType()).getStringValue(),false));
			}
			if(authType == AuthType.External.BEARER_TOKEN) {
				paramArrayBuilder.append(",");
				paramArrayBuilder.append(generateAttribute(AppSyntax.CONNECTOR_AUTH_PARAMS.TOKEN_PREFIX.getLabel(),authParam.getInitialValue(),false));
			}
			// Every object ends with "},", and the comma after the last one is removed below, so
			// two parameters give [{...},{...}].
			paramArrayBuilder.append("},");
		}
		paramArrayBuilder.delete(paramArrayBuilder.lastIndexOf(","), paramArrayBuilder.length()).toString();
		paramArrayBuilder.append("]");
		return paramArrayBuilder.toString();
		
	}
	
	public static JSONObject getAWSConfiguration(ZCConnector connector) throws Exception {
		List<ServiceAuthParam> authParameters = ConnectorUtil.getCompleteAuthParams(connector);
		// Any auth type other than AWS_SIGNATURE gives null.
		if(connector.getAuthentication() == AuthType.External.AWS_SIGNATURE)
		{
			JSONObject awsConfiguration = new JSONObject();
			for(ServiceAuthParam authParam : authParameters) {
				// Only hidden parameters are read, so a region or service that is absent or
				// visible leaves its key out of the result.
				if(authParam.isVisible() == false)
				{
					// The parameter's link name and the output key are the same constant, so each
					// match is stored under its own name.
					switch(authParam.getApiLinkName())
					{
						case AWS_REGION:
						{
							awsConfiguration.put(AWS_REGION, authParam.getInitialValue());
							break;
						}
						case AWS_SERVICE:
						{
							awsConfiguration.put(AWS_SERVICE, authParam.getInitialValue());
						}
					}
				}
			}
			
			return awsConfiguration;
		}
		return null;
	}
	
	private static StringBuffer generateAttribute(String label,Object value,boolean needSuffixComma) {
		StringBuffer paramArrayBuilder = new StringBuffer();
		// Backslashes are escaped before quotes, because the other order would double the
		// backslash just added for a quote: a"b must become a\"b, not a\\"b. A null label or value
		// is written as the text null.
		paramArrayBuilder.append("\""+String.valueOf(label).replace("\\", "\\\\").replace("\"", "\\\"")+"\":\"");
		paramArrayBuilder.append(String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\""));
		paramArrayBuilder.append("\"");
		if(needSuffixComma) {
			paramArrayBuilder.append(",");
		}
		return paramArrayBuilder;
	}
	
	/**
	 * <br>Description	-	Get User Connector instance from ZCConnector</br>
	 * @param connectorId
	 * @return
	 * @throws Exception
	 */
	public static ZCConnector getUserConnectorInstance(Long connectorId) throws Exception {
		// The id is looked up among private connectors only.
		return (ZCConnector) ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorId);
	}

}
