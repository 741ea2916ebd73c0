package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.OAuthConfigConstants;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorDynamicOAuthConfigInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorOAuthConfigInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

/**
 * Builds connector and datasource beans from parsed script trees, validates them, and registers
 * them on the app bean.
 */
public class ValidateTree {
	
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	
	/**
	 * Must be a DelugeAppBean before either public conversion method is called, because both
	 * methods cast it.
	 */
	SymbolTable symTable = null;

	
	public void convertConnectorTreeIntoObject(CommonTree connectorsTree) throws Exception {
		Iterator<CommonTree> connctorsIterator = connectorsTree.getChildren().iterator();
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		// An empty connector list is allowed on any account; at least one connector requires a C6
		// account.
		if (connctorsIterator.hasNext() && !SpaceUtil.isC6Account()) {
			throw new ApplicationException("customconnector.notsupported", "", connectorsTree.getLine());
		}
		while(connctorsIterator.hasNext()) {
			CommonTree connectorTree = connctorsIterator.next();
			String connectorLinkName = connectorTree.getText();
			// The pattern below also caps the name at 50 characters (1 + up to 49); this check
			// only gives a more specific message.
			if (connectorLinkName.length() > 50) {
				throw new ApplicationException("customconnector.linknamemaxchar", connectorTree.getLine());
			}
			if (!connectorLinkName.matches("^[A-Za-z][A-Za-z0-9_]{0,49}$")) {
				throw new ApplicationException("customconnector.linkname.regexvalidation", connectorTree.getLine());
			}
			// Each connector is registered at the end of its loop pass, so this also rejects
			// duplicates within the same script.
			if (appBean.hasConnector(connectorLinkName)) {
				throw new ApplicationException("customconnector.duplicatelinkname", connectorLinkName, connectorTree.getLine());
			}
			ConnectorInfo userConnectorInfo = new ConnectorInfo();
			userConnectorInfo.setLinkName(connectorLinkName);
			Iterator<CommonTree> connectorAttributeIterator = connectorTree.getChildren().iterator();
			while(connectorAttributeIterator.hasNext()) {
				CommonTree connectorAttribute = connectorAttributeIterator.next();
				int lexerType = connectorAttribute.getType();
				// 49: attribute node, 743: configuration node
				if (lexerType == 49) {
					convertConnectorAttributeTreeIntoObject(connectorAttribute, userConnectorInfo);
				}
				else if (lexerType == 743) {
					convertConfigurationTreeIntoObject(connectorAttribute, userConnectorInfo);
				}
			}
			appBean.setConnector(connectorLinkName,userConnectorInfo);
		}
	}

	private void convertConfigurationTreeIntoObject(CommonTree oauthConfigTree, ConnectorInfo userConnectorInfo) throws Exception {
		Iterator<CommonTree> oauthConfigIter = oauthConfigTree.getChildren().iterator();
		while (oauthConfigIter.hasNext()) {
			CommonTree oauthConfigAttribute = oauthConfigIter.next();
			HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(oauthConfigAttribute);
			// The attribute map must contain LABEL and LABELCONTENT, or toString throws a
			// NullPointerException.
			String attributeLabelName = attributeEntity.get("LABEL").toString();
			String value = attributeEntity.get("LABELCONTENT").toString();
			value = removeQuotesAndEscapeChars(value);
			AppSyntax.CONNECTOR_CONFIGURATIONS configProperty = AppSyntax.CONNECTOR_CONFIGURATIONS.getProperty(attributeLabelName);
			if(configProperty == null) {
				throw new ApplicationException("customconnector.oauth2.configuration.invalidproperty", attributeLabelName, oauthConfigAttribute.getLine());
			}
			
			switch(configProperty) {
				case PARAMETERS:
					// A repeated PARAMETERS block replaces the earlier list, and the same applies
					// to PERMISSIONS at setScopes.
					userConnectorInfo.setAuthParams(convertConnectorParameterConfig(oauthConfigAttribute, userConnectorInfo.getLinkName()));
					break;
				
				case PERMISSIONS:
					// The PERMISSIONS content must have a 222 child containing a 12 child;
					// otherwise this throws a NullPointerException.
					CommonTree labelContent = (CommonTree)oauthConfigAttribute.getFirstChildWithType(222);
					CommonTree permissionsTree = (CommonTree)labelContent.getFirstChildWithType(12);
					Iterator<CommonTree> permissionJsonsIter = permissionsTree.getChildren().iterator();
					List<ServiceScopeInfo> scopes = new ArrayList<ServiceScopeInfo>();
					while(permissionJsonsIter.hasNext()) {
						CommonTree permissionJsonTree = permissionJsonsIter.next();
						// In each permission entry, child 0 is the scope value and child 1 is its
						// display name.
						String scopeValue = permissionJsonTree.getChild(0).toString();
						String scopeDisplayName = permissionJsonTree.getChild(1).toString();

						scopeValue = removeQuotesAndEscapeChars(scopeValue);
						scopeDisplayName = removeQuotesAndEscapeChars(scopeDisplayName);
						// The first character must be a letter, mark or digit, and at least one
						// more character must follow, so a one-character name fails. The pattern
						// is checked before the length limit, so a long name with bad characters
						// reports the pattern error.
						if(!scopeDisplayName.matches("^[\\p{L}\\p{M}\\p{N}][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")) {
							throw new ApplicationException("customconnector.oauth2.scope.regexvalidation", permissionsTree.getLine());
						}
						if (scopeDisplayName.length() > 50) {
							throw new ApplicationException("customconnector.oauth2.scope.displaynamemaxchar", permissionsTree.getLine());
						}
						if (scopeValue.length() > 255) {
							throw new ApplicationException("customconnector.oauth2.scope.valuemaxchar", permissionsTree.getLine());
						}
						ServiceScopeInfo scopeInfo = new ServiceScopeInfo();
						scopeInfo.setValue(scopeValue);
						scopeInfo.setDisplayName(scopeDisplayName);
						scopes.add(scopeInfo);
					}
					userConnectorInfo.setScopes(scopes);
					break;

				default:
					break;
			}
			
			// This runs for every property after the switch, using the value with quotes removed.
			if (configProperty.isOAuth2Config()) {
				ConnectorOAuthConfigInfo oauthConfigInfo = userConnectorInfo.getConnectorOAuthConfigInfo();
				oauthConfigInfo = oauthConfigInfo == null ? new ConnectorOAuthConfigInfo() : oauthConfigInfo;
				if(configProperty.isDynamicOAuthConfig()) {
					List<ConnectorDynamicOAuthConfigInfo> dynamicConfigs = oauthConfigInfo.getConnectorDynamicOAuthConfigInfoList();
					dynamicConfigs = dynamicConfigs == null ? new ArrayList<ConnectorDynamicOAuthConfigInfo>() : dynamicConfigs;
					ConnectorDynamicOAuthConfigInfo dynamicOAuthConfigInfo = new ConnectorDynamicOAuthConfigInfo();
	
					// configProperty's method name must map to an Advanced constant, or this cast
					// fails.
					OAuthConfigConstants.Advanced advancedOauthConfig = (OAuthConfigConstants.Advanced) OAuthConfigConstants.fromValue(configProperty.getMethodName());
					
					switch(advancedOauthConfig) {
						case BEARER_NAME:
							if(value.length() > 100){
								throw new ApplicationException("customconnector.oauth2.bearer.namemaxchar", oauthConfigAttribute.getLine());
							}
							if(!value.matches("^[A-Za-z0-9]+$")) {
								throw new ApplicationException("customconnector.oauth2.bearer.regexvalidation", oauthConfigAttribute.getLine());
							}
							break;
	
						case EXPIRY_TIME:
							try{
								// Non-integer or out-of-int-range text such as "3600.5" throws
								// NumberFormatException. The range ApplicationExceptions below are
								// not caught by this handler and keep their own message.
								Integer expiryTime = Integer.valueOf(value);  // Converting string to Integer
								if(expiryTime < ConnectorUtil.MIN_EXPIRY_TIME_SECONDS){
									throw new ApplicationException("customconnector.oauth2.greaterthanminexpirytime", oauthConfigAttribute.getLine());
								}
								if(expiryTime > ConnectorUtil.MAX_EXPIRY_TIME_SECONDS){
									throw new ApplicationException("customconnector.oauth2.lesserthanmaxexpirytime", oauthConfigAttribute.getLine());
								}
								// The stored value is in milliseconds, so 3600 seconds becomes
								// "3600000".
								expiryTime	= expiryTime * 1000;	// Calculated in Milliseconds
								value		= expiryTime.toString(); // Converting Integer to String

							}
							catch(NumberFormatException nFE){
								throw new ApplicationException("customconnector.oauth2.invalidexpirytimevalue", oauthConfigAttribute.getLine());
							}
							break;

						case SCOPE_DELIMITER:
								// The delimiter must be exactly one character: a space, a comma or
								// a plus.
								if(!value.matches("^[ ,+]$")) {
									throw new ApplicationException("customconnector.oauth2.scope.delimiterregexfailed", oauthConfigAttribute.getLine());
								}
							break;

						case GRANT_TYPE:
							// The script's grant type is stored as "auth_code" or
							// "client_credentials"; any other value is rejected.
							if(OAuthConfigConstants.GrantType.AUTH_CODE.getValue().equals(value)) {
								value = "auth_code";
							}
							else if(OAuthConfigConstants.GrantType.CLIENT_CREDENTIAL.getValue().equals(value)) {
								value = "client_credentials";
							}
							else {
								throw new ApplicationException("customconnector.oauth2.invalidgranttype", value, oauthConfigAttribute.getLine());
							}
							break;

						default:
							// No need of validations
							break;
					}
					// The display name and the API link name are both the enum's value.
					dynamicOAuthConfigInfo.setDisplayName(advancedOauthConfig.getValue());
					dynamicOAuthConfigInfo.setApiLinkName(advancedOauthConfig.getValue());
					dynamicOAuthConfigInfo.setType(advancedOauthConfig.getType());
					dynamicOAuthConfigInfo.setValue(value);
					// Each dynamic property appends a new entry, so repeating a property in the
					// script adds it twice.
					dynamicConfigs.add(dynamicOAuthConfigInfo);
					oauthConfigInfo.setConnectorDynamicOAuthConfigInfoList(dynamicConfigs);
				}
				else {
					invokeBeanMethod(oauthConfigInfo, configProperty.getDataType(), configProperty.getMethodName(), value);
					userConnectorInfo.setConnectorOAuthConfigInfo(oauthConfigInfo);
				}
			}
		}
	}
	
	private List<ServiceAuthParam> convertConnectorParameterConfig(CommonTree oauthConfigAttribute, String connectorLinkName) throws ApplicationException {
		CommonTree labelContent = (CommonTree)oauthConfigAttribute.getFirstChildWithType(222);
		CommonTree bcTree = (CommonTree)labelContent.getFirstChildWithType(11);
		List<ServiceAuthParam> authParamsList = new ArrayList<ServiceAuthParam>();
		// Keys and display names must be unique across all parameters of the connector, ignoring
		// case, so "Token" and "token" clash.
		Set<String> paramDisplayNameSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		Set<String> paramKeySet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		Iterator<CommonTree> jsonsTreeIter = bcTree.getChildren().iterator();
		while(jsonsTreeIter.hasNext()) {
			CommonTree jsonTree = jsonsTreeIter.next();
			ServiceAuthParam authParam = new ServiceAuthParam();
			boolean isVisibilityMarked = false;
			boolean isMandatoryMarked = false;
			Iterator<CommonTree> keyValueIterator = jsonTree.getChildren().iterator();
			while(keyValueIterator.hasNext()) {
				CommonTree keyValue = keyValueIterator.next();
				String jsonKey = keyValue.getChild(0).toString();
				String jsonValue = keyValue.getChild(1).toString();
				jsonKey = removeQuotesAndEscapeChars(jsonKey);
				jsonValue = removeQuotesAndEscapeChars(jsonValue);
				AppSyntax.CONNECTOR_AUTH_PARAMS authParamProperty = AppSyntax.CONNECTOR_AUTH_PARAMS.getProperty(jsonKey);
				if(authParamProperty == null) {
					throw new ApplicationException("customconnector.parameter.invalidparameterkey", jsonKey, keyValue.getLine());
				}
				switch(authParamProperty) {
					case KEY:
						// Within one parameter object each property may appear only once.
						if(authParam.getApiLinkName() != null){
							throw new ApplicationException("customconnector.parameter.duplicateauthparam", new String[]{jsonKey,connectorLinkName}, keyValue.getLine());
						}
						if(!paramKeySet.add(jsonValue)){
							throw new ApplicationException("customconnector.parameter.duplicatekey", jsonValue, keyValue.getLine());
						}
						if(jsonValue.length() > 255) {
							throw new ApplicationException("customconnector.parameter.keymaxchar", keyValue.getLine());
						}
						authParam.setApiLinkName(jsonValue);
						break;
	
					case DISPLAY_NAME:
						if(authParam.getDisplayName() != null){
							throw new ApplicationException("customconnector.parameter.duplicateauthparam", new String[]{jsonKey,connectorLinkName}, keyValue.getLine());
						}
						if(!paramDisplayNameSet.add(jsonValue)){
							throw new ApplicationException("customconnector.parameter.duplicatedisplayname", jsonValue, keyValue.getLine());
						}
						if(jsonValue.length() > 50) {
							throw new ApplicationException("customconnector.parameter.namemaxchar", keyValue.getLine());
						}
						// The same pattern as scope display names is used, so at least two
						// characters are needed.
						if(!jsonValue.matches("^[\\p{L}\\p{M}\\p{N}][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")) {
							throw new ApplicationException("customconnector.parametername.regexvalidation", keyValue.getLine());
						}
						authParam.setDisplayName(jsonValue);
						break;
	
					case LOCATION:
						if(authParam.getParamType() != null){
							throw new ApplicationException("customconnector.parameter.duplicateauthparam", new String[]{jsonKey,connectorLinkName}, keyValue.getLine());
						}
						try{
							// An unknown location makes fromStringValue throw
							// IllegalArgumentException, which is reported with the rejected value.
							ServiceAuthParam.ParamLocation paramLocation = ServiceAuthParam.ParamLocation.fromStringValue(jsonValue);
							authParam.setParamType(paramLocation.getIntValue());
						}
						catch(IllegalArgumentException iAE){
							throw new ApplicationException("customconnector.parameter.invalidlocationvalue", jsonValue, keyValue.getLine());
						}
						break;
					
					// Reached by properties the enum knows but that are not handled above.
					default:
					    throw new ApplicationException("customconnector.parameter.invalidparameterkey", jsonKey, keyValue.getLine());
				}
			}
			
			// Every parameter is forced to be mandatory, visible and of string type, whatever the
			// script says. A parameter object without a key or display name is still added with
			// that field null.
			authParam.setMandatory(true);
			authParam.setVisible(true);
			authParam.setDataType(ServiceAuthParam.ParamDataType.STRING);
			
			authParamsList.add(authParam);
		}
		return authParamsList;
	}
	
	private void convertConnectorAttributeTreeIntoObject(CommonTree connectorAttribute, ConnectorInfo userConnectorInfo) throws Exception {
		HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(connectorAttribute);
		String attributeLabelName = attributeEntity.get("LABEL").toString();
		String value = attributeEntity.get("LABELCONTENT").toString();
		value = removeQuotesAndEscapeChars(value);
		AppSyntax.CONNECTOR_PROPERTIES connectorProperty = AppSyntax.CONNECTOR_PROPERTIES.getProperty(attributeLabelName);
		if (connectorProperty == null) {
			throw new ApplicationException("customconnector.invalidproperty", attributeLabelName, connectorAttribute.getLine());
		}
		switch(connectorProperty) {
			// AuthType.fromValue throws IllegalArgumentException for unknown values.
			case AUTH_TYPE: 
				try{
					userConnectorInfo.setAuthType(AuthType.fromValue(value));
				}
				catch(IllegalArgumentException iAE){
					throw new ApplicationException("customconnector.invalidauthtype", value, connectorAttribute.getLine());
				}
				break;
				
			default:
				// Other properties are set on the bean by the method name and data type their enum
				// entry declares.
				invokeBeanMethod(userConnectorInfo, connectorProperty.getDataType(), connectorProperty.getMethodName(), value);
		}
	}
	
	public void convertDatasourceTreeIntoObject(CommonTree datasourcesTree) throws Exception{
		Iterator<CommonTree> datasources = datasourcesTree.getChildren().iterator();
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		while(datasources.hasNext()) {
			CommonTree datasource = datasources.next();
			String datasourceLinkName = datasource.getText();
			if(appBean.hasDatasource(datasourceLinkName)) {
				throw new ApplicationException("datasource.redundantlinkname", datasourceLinkName, datasource.getLine());
			}
			if(datasourceLinkName.length() > 200) {
				throw new ApplicationException("datasource.linknamemaxchar", datasourceLinkName, datasource.getLine());
			}
			ServiceModuleInfo moduleInfo = new ServiceModuleInfo();
			moduleInfo.setLinkName(datasourceLinkName);			
			Iterator<CommonTree> datasourceProps = datasource.getChildren().iterator();
			List<String> fieldLinkNames = new ArrayList<String>();
			List<String> fieldApiNames = new ArrayList<String>();
			boolean isConnectionAlreadyFoundInTree = false;
			boolean isIdentifierFieldAvlInTree = false;
			while(datasourceProps.hasNext()) {
				CommonTree property  = datasourceProps.next();
				int type = property.getType();
				// 49: attribute node; any other node is a field
				if(type == 49) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(property);
					String labelName = attributeEntity.get("LABEL").toString();
					// Unlike connector values, datasource values are used raw, without quote
					// removal.
					String value = attributeEntity.get("LABELCONTENT").toString();
					AppSyntax.DATASOURCE_PROPERTIES datasourceProp = AppSyntax.DATASOURCE_PROPERTIES.getProperty(labelName);
					// The display name limit is checked before an unknown label is rejected.
					if(datasourceProp == AppSyntax.DATASOURCE_PROPERTIES.DISPLAY_NAME && value != null && value.length() > 200){
						throw new ApplicationException("datasource.dispnamemaxchar", labelName, property.getLine());
					}
					if (datasourceProp != null) {
						switch(datasourceProp) {
							case SYSTEM_CONNECTION:
							case CONNECTION:
								// CONNECTION and SYSTEM_CONNECTION share one flag, so a datasource
								// may declare only one of them, and only once.
								if(isConnectionAlreadyFoundInTree) {
									throw new ApplicationException("datasource.morethanoneconnection", datasourceLinkName, property.getLine());
								}
								break;
							default:
								break;
						}
						switch(datasourceProp) {
							case SYSTEM_CONNECTION:
								try {
									// A null lookup leaves the system service unset. Exceptions
									// other than IllegalArgumentException are only logged, and the
									// flag below is still set, so the missing-connection check at
									// the end reports the datasource instead.
									if(Connections.SystemService.fromServiceLinkName(value) != null){
										moduleInfo.setSystemService(Connections.SystemService.fromServiceLinkName(value));
									}
								}
								catch(IllegalArgumentException iAE) {
									throw new ApplicationException("datasource.invalidsystemconnectionvalue", property.getLine());
								}
								catch (Exception ex) {
									logger.log(Level.SEVERE, "Exception occurred while getting SYSTEM SERVICE VERSION - Check valid Service Version provided", ex);
								}
								isConnectionAlreadyFoundInTree = true;
								break;
								
							case CONNECTION: 
								isConnectionAlreadyFoundInTree = true;
								moduleInfo.setConnectionLinkName(value);
								break;
								
							default:
								invokeBeanMethod(moduleInfo, datasourceProp.getDataType(), datasourceProp.getMethodName(), value);
								break;
						}
					}
					else{
						throw new ApplicationException("datasourcefield.invalidproperty", labelName, property.getLine());
					}
				}
				else {
					ModuleFieldInfo fieldInfo = convertDatasourceFieldTreeIntoObject(property);
					String linkName = fieldInfo.getLinkName();
					// At most one identifier field is allowed, and it must be report-only.
					if(fieldInfo.isIdentifier()) {
						if(isIdentifierFieldAvlInTree) {
							throw new ApplicationException("datasource.onlyoneprimaryfield", property.getLine());
						}
						else {
							isIdentifierFieldAvlInTree	= true;
							if(!fieldInfo.isReportOnlyField()) {
								throw new ApplicationException("datasource.primaryfieldbereportonly", property.getLine());
							}
						}
					}
					// Field link names and API names must be unique within the datasource, and the
					// comparison is case-sensitive.
					if(fieldLinkNames.contains(linkName)) {
						throw new ApplicationException("datasourcefield.redundantlinkname", new String[]{linkName, datasourceLinkName}, property.getLine());
					}
					fieldLinkNames.add(linkName);
					
					String apiLinkName = fieldInfo.getApiLinkName();
					if(fieldApiNames.contains(apiLinkName)){
						throw new ApplicationException("datasourcefield.redundantapifield", new String[]{apiLinkName, linkName}, property.getLine());
					}
					fieldApiNames.add(apiLinkName);
					moduleInfo.setField(fieldInfo);
				}
			}
			if(moduleInfo.getConnectionLinkName() == null && moduleInfo.getSystemService() == null){
				throw new ApplicationException("datasource.connectionmissing", datasourceLinkName, datasource.getLine());
			}
		
			boolean isFlowProxied = false;
			if (moduleInfo.getSystemService() == null) {
				// The connection named by the datasource must already be registered on the app
				// bean, so connections have to be converted before datasources; conInfo is
				// dereferenced without a null check.
				ConnectionInfo conInfo = (ConnectionInfo) appBean.getConnections().get(moduleInfo.getConnectionLinkName());
				isFlowProxied = conInfo.getConnector().isFlowProxied();
			}
			
			// An identifier field may be left out only when the connection's connector is
			// flow-proxied; datasources on a system service always need one.
			if(!isIdentifierFieldAvlInTree && !isFlowProxied) {
				throw new ApplicationException("datasource.primaryfieldmissing", datasource.getLine());
			}
			// A datasource is registered only after all its checks pass. Datasources processed
			// earlier stay registered if a later one fails.
			appBean.setDatasource(datasourceLinkName, moduleInfo);
		}	
	}
	
}
