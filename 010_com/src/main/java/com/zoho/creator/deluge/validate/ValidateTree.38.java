package com.zoho.creator.deluge.validate;

import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.AuthenticationConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.OAuthConfigConstants;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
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

public class ValidateTree {

	
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());

	SymbolTable symTable = null;
	
	private void convertConfigurationTreeIntoObject(CommonTree oauthConfigTree, ConnectorInfo userConnectorInfo) throws Exception {

		Iterator<CommonTree> oauthConfigIter = oauthConfigTree.getChildren().iterator();
		while (oauthConfigIter.hasNext()) {

			CommonTree oauthConfigAttribute = oauthConfigIter.next();
			HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(oauthConfigAttribute);
			
			String attributeLabelName = attributeEntity.get("LABEL").toString();
			String value = attributeEntity.get("LABELCONTENT").toString();
			value = removeQuotesAndEscapeChars(value);
			// An unknown label is rejected with its name and line before any value is used.
			AppSyntax.CONNECTOR_CONFIGURATIONS configProperty = AppSyntax.CONNECTOR_CONFIGURATIONS.getProperty(attributeLabelName);
			if (configProperty == null) {
				throw new ApplicationException("customconnector.oauth2.configuration.invalidproperty", attributeLabelName, oauthConfigAttribute.getLine());
			}
			switch (configProperty) {
				case PARAMETERS:
					userConnectorInfo.setAuthParams(convertConnectorParameterConfig(oauthConfigAttribute, userConnectorInfo.getLinkName()));
					break;
				case PERMISSIONS:
					// 223: label content node, 12: permissions block node
					CommonTree labelContent = (CommonTree) oauthConfigAttribute.getFirstChildWithType(223);
					CommonTree permissionsTree = (CommonTree)labelContent.getFirstChildWithType(12);
					Iterator<CommonTree> permissionJsonsIter = permissionsTree.getChildren().iterator();
					// Each PERMISSIONS attribute replaces the scope list, so only the last one is
					// kept. Each entry holds the scope value in child 0 and the display name in
					// child 1.
					List<ServiceScopeInfo> scopes = new ArrayList<>();
					while (permissionJsonsIter.hasNext()) {
						CommonTree permissionJsonTree = permissionJsonsIter.next();
						String scopeValue = permissionJsonTree.getChild(0).toString();
						String scopeDisplayName = permissionJsonTree.getChild(1).toString();
						scopeValue = removeQuotesAndEscapeChars(scopeValue);
						scopeDisplayName = removeQuotesAndEscapeChars(scopeDisplayName);
						// The first character must be a letter, mark or digit, and at least one
						// more character must follow. A one-character display name such as "A" is
						// therefore rejected.
						if (!scopeDisplayName.matches("^[\\p{L}\\p{M}\\p{N}][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")) {
							throw new ApplicationException("customconnector.oauth2.scope.regexvalidation", permissionsTree.getLine());
						}
						// Limits are 50 characters for the display name and 255 for the value.
						// Errors report the line of the permissions block, not the line of the
						// entry.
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
			
			// AWS entries are appended to the existing auth parameter list. A PARAMETERS attribute
			// that comes later replaces the whole list through setAuthParams, which drops any AWS
			// entries added before it.
			if (configProperty.isAWSConfiguration()) {
				List<ServiceAuthParam> serviceAuthParamList = userConnectorInfo.getAuthParams();
				serviceAuthParamList =  (serviceAuthParamList == null ? new ArrayList<>() : serviceAuthParamList);
				AuthenticationConstants.AWSSignatureConfiguration awsConfiguration = AuthenticationConstants.AWSSignatureConfiguration.fromValue(configProperty.getMethodName());
				if (awsConfiguration != null) {
					ServiceAuthParam authParam = new ServiceAuthParam();
					authParam.setDisplayName(awsConfiguration.getDisplayName()); 
					authParam.setApiLinkName(awsConfiguration.getApiLinkName());
					authParam.setInitialValue(value); 
					serviceAuthParamList.add(authParam);
					userConnectorInfo.setAuthParams(serviceAuthParamList);
				}
			}
			
			if (configProperty.isOAuth2Config()) {
				
				ConnectorOAuthConfigInfo oauthConfigInfo = userConnectorInfo.getConnectorOAuthConfigInfo();
				oauthConfigInfo = (oauthConfigInfo == null ? new ConnectorOAuthConfigInfo() : oauthConfigInfo);
				
				if (configProperty.isDynamicOAuthConfig()) {
					
					List<ConnectorDynamicOAuthConfigInfo> dynamicConfigs = oauthConfigInfo.getConnectorDynamicOAuthConfigInfoList();
					dynamicConfigs = (dynamicConfigs == null ? new ArrayList<>() : dynamicConfigs);
					
					ConnectorDynamicOAuthConfigInfo dynamicOAuthConfigInfo = new ConnectorDynamicOAuthConfigInfo();
					// The advanced constant is looked up by the property's method name. The switch
					// below only validates, and it rewrites the value only for EXPIRY_TIME.
					OAuthConfigConstants.Advanced advancedOauthConfig = (OAuthConfigConstants.Advanced) (Object) OAuthConfigConstants.fromValue(configProperty.getMethodName());
					
					switch(advancedOauthConfig) {
					
						case BEARER_NAME: {
	                        
	                        if (value.length() > 100) {
	                            throw new ApplicationException("customconnector.oauth2.bearer.namemaxchar", oauthConfigAttribute.getLine());
	                        }
	                        
	                        // Only non-empty ASCII letters and digits are accepted.
	                        if (!value.matches("^[A-Za-z0-9]+$")) {
	                            throw new ApplicationException("customconnector.oauth2.bearer.regexvalidation", oauthConfigAttribute.getLine());
	                        }
	                        
	                        break;
	                        
						}
	                    
						case EXPIRY_TIME: {
	                    
	                        try{
	                        	
	                        	 // Non-numeric or out-of-int-range text raises
	                        	 // NumberFormatException and is reported as an invalid expiry
	                        	 // time. Range errors thrown below are not caught here. Example:
	                        	 // "3600" passes the bounds and is stored as "3600000".
	                        	 Integer expiryTime = Integer.valueOf(value);
	                             if (expiryTime < ConnectorUtil.MIN_EXPIRY_TIME_SECONDS) {
	                                 throw new ApplicationException("customconnector.oauth2.greaterthanminexpirytime", oauthConfigAttribute.getLine());
	                             }
	                             if (expiryTime > ConnectorUtil.MAX_EXPIRY_TIME_SECONDS) {
	                                 throw new ApplicationException("customconnector.oauth2.lesserthanmaxexpirytime", oauthConfigAttribute.getLine());
	                             }
	                             // stored in milliseconds
	                             expiryTime = expiryTime * 1000;
	                             value = expiryTime.toString();
	                          
	                        }
	                        catch (NumberFormatException nFE) {
	                              throw new ApplicationException("customconnector.oauth2.invalidexpirytimevalue", oauthConfigAttribute.getLine());
	                        }
						}
						break;
	                    
						case SCOPE_DELIMITER: {
	                    
	                        // The delimiter must be exactly one character: a space, a comma or a
	                        // plus.
	                        if(!value.matches("^[ ,+]$")) {
	                            throw new ApplicationException("customconnector.oauth2.scope.delimiterregexfailed", oauthConfigAttribute.getLine());
	                        }
	                        
	                        break;
	                        
	                    }
	                    
						case GRANT_TYPE: {
	                    
	                        // The grant type is only checked here. The raw string is what gets
	                        // stored.
	                        OAuthConfigConstants.GrantType grantValue = OAuthConfigConstants.GrantType.fromValue(value);
	                        if (grantValue == null) {
	                            throw new ApplicationException("customconnector.oauth2.invalidgranttype", value, oauthConfigAttribute.getLine());
	                        }
	                        break;
	                        
	                    }
	                    
						case CLIENT_AUTHENTICATION: {
	                    
	                        OAuthConfigConstants.ClientAuthentication clientAuthentication = OAuthConfigConstants.ClientAuthentication.fromValue(value);
	                        if(clientAuthentication == null) {
	                            throw new ApplicationException("customconnector.oauth2.invalidclientauthentication", value, oauthConfigAttribute.getLine());
	                        }
	                        break;
	                        
	                    }
	                    
						default: 
							break;
					
					}
				
					// Every occurrence appends a new entry, with the display name and API link
					// name both taken from the constant's value. A repeated attribute produces
					// repeated entries.
					dynamicOAuthConfigInfo.setDisplayName(advancedOauthConfig.getValue());
					dynamicOAuthConfigInfo.setApiLinkName(advancedOauthConfig.getValue()); 
					dynamicOAuthConfigInfo.setType(advancedOauthConfig.getType());
					dynamicOAuthConfigInfo.setValue(value);
					dynamicConfigs.add(dynamicOAuthConfigInfo);
					oauthConfigInfo.setConnectorDynamicOAuthConfigInfoList(dynamicConfigs);
					userConnectorInfo.setConnectorOAuthConfigInfo(oauthConfigInfo);
					
				}
				else {
					// Static OAuth2 settings are written onto the config bean using the property's
					// method name and data type.
					invokeBeanMethod(oauthConfigInfo, configProperty.getDataType(), configProperty.getMethodName(), value);
					userConnectorInfo.setConnectorOAuthConfigInfo(oauthConfigInfo);
				}
			}
		}
	}
	
	private List<ServiceAuthParam> convertConnectorParameterConfig(CommonTree oauthConfigAttribute, String connectorLinkName) throws ApplicationException {
		// 223: label content node, 11: parameters block node
		CommonTree labelContent = (CommonTree) oauthConfigAttribute.getFirstChildWithType(223);
		CommonTree bcTree = (CommonTree) labelContent.getFirstChildWithType(11);
		List<ServiceAuthParam> authParamsList = new ArrayList<>();
		// These sets are case-insensitive, so "Token" and "token" count as the same display name,
		// and the same holds for keys. Uniqueness applies across all parameter objects, while the
		// duplicateauthparam checks apply within one object.
		Set<String> paramDisplayNameSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		Set<String> paramKeySet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		Iterator<CommonTree> jsonsTreeIter = bcTree.getChildren().iterator();
		while (jsonsTreeIter.hasNext()) {
			CommonTree jsonTree = jsonsTreeIter.next();
			ServiceAuthParam authParam = new ServiceAuthParam();
			boolean isVisibilityMarked = false;
			boolean isMandatoryMarked = false;
			Iterator<CommonTree> keyValueIterator = jsonTree.getChildren().iterator(); 
			while (keyValueIterator.hasNext()) {
				CommonTree keyValue = keyValueIterator.next();
				String jsonKey = keyValue.getChild(0).toString();
				String jsonValue = keyValue.getChild(1).toString();
				jsonKey = removeQuotesAndEscapeChars(jsonKey);
				jsonValue = removeQuotesAndEscapeChars(jsonValue);
				AppSyntax.CONNECTOR_AUTH_PARAMS authParamProperty = AppSyntax.CONNECTOR_AUTH_PARAMS.getProperty(jsonKey);
				if (authParamProperty == null) {
					throw new ApplicationException("customconnector.parameter.invalidparameterkey", jsonKey, keyValue.getLine());
				}
				switch (authParamProperty) {
					case TOKEN_PREFIX:
						// Within one parameter object, each key may appear only once. A non-null
						// field means the key has already been seen.
						if (authParam.getInitialValue() != null) {
							throw new ApplicationException("customconnector.parameter.duplicateauthparam", new String[] {jsonKey, connectorLinkName}, keyValue.getLine());
						}
						authParam.setInitialValue(jsonValue);
						break;
					case LOCATION:
						if (authParam.getParamType() != null) {
							throw new ApplicationException("customconnector.parameter.duplicateauthparam", new String[] {jsonKey, connectorLinkName}, keyValue.getLine());
						}
						try {
							// An unrecognised location surfaces as an IllegalArgumentException and
							// is reported with the offending value.
							ServiceAuthParam.ParamLocation paramLocation = ServiceAuthParam.ParamLocation.fromStringValue(jsonValue);
							authParam.setParamType(paramLocation.getIntValue());
						}
						catch (IllegalArgumentException iAE) {
							throw new ApplicationException("customconnector.parameter.invalidlocationvalue", jsonValue, keyValue.getLine());
						}
						break;
					case DISPLAY_NAME:
						if (authParam.getDisplayName() != null) {
							throw new ApplicationException("customconnector.parameter.duplicateauthparam", new String[] {jsonKey, connectorLinkName}, keyValue.getLine());
						}
						// The value is recorded before the length and pattern checks. Any failure
						// throws, so this order only changes which error is reported.
						if (!paramDisplayNameSet.add(jsonValue)) {
							throw new ApplicationException("customconnector.parameter.duplicatedisplayname", jsonValue, keyValue.getLine());
						}
						if (jsonValue.length() > 50) {
							throw new ApplicationException("customconnector.parameter.namemaxchar", keyValue.getLine());
						}
						if (!jsonValue.matches("^[\\p{L}\\p{M}\\p{N}][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")) {
							throw new ApplicationException("customconnector.parametername.regexvalidation", keyValue.getLine());
						}
						authParam.setDisplayName(jsonValue);
						break;
					case KEY:
						if (authParam.getApiLinkName() != null) {
							throw new ApplicationException("customconnector.parameter.duplicateauthparam", new String[] {jsonKey, connectorLinkName}, keyValue.getLine());
						}
						if (!paramKeySet.add(jsonValue)) {
							throw new ApplicationException("customconnector.parameter.duplicatekey", jsonValue, keyValue.getLine());
						}
						if (jsonValue.length() > 255) {
							throw new ApplicationException("customconnector.parameter.keymaxchar", keyValue.getLine());
						}
						authParam.setApiLinkName(jsonValue);
						break;
					default:
						throw new ApplicationException("customconnector.parameter.invalidparameterkey", jsonKey, keyValue.getLine());
				}
			}
			// Every parameter is forced to be mandatory, visible and STRING whatever the source
			// says. Keys left out of an object leave those fields null.
			authParam.setMandatory(true);
			authParam.setVisible(true);
			authParam.setDataType(ServiceAuthParam.ParamDataType.STRING);
			authParamsList.add(authParam);
		}
		return authParamsList;
	}
	
	private void convertConnectorAttributeTreeIntoObject(CommonTree connectorAttribute, ConnectorInfo userConnectorInfo) throws Exception {
		HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(connectorAttribute);
		String attributeLabelName = attributeEntity.get("LABEL").toString();
		String value = attributeEntity.get("LABELCONTENT").toString();
		value = removeQuotesAndEscapeChars(value);
		AppSyntax.CONNECTOR_PROPERTIES connectorProperty = AppSyntax.CONNECTOR_PROPERTIES.getProperty(attributeLabelName);
		if (connectorProperty == null) {
			throw new ApplicationException("customconnector.invalidproperty", attributeLabelName, connectorAttribute.getLine());
		}
		switch (connectorProperty) {
			case AUTH_TYPE:
				try {
					// An AuthType that cannot be resolved is reported with the given value. Other
					// properties are set through their bean method.
					userConnectorInfo.setAuthType(AuthType.fromValue(value));
				}
				catch (IllegalArgumentException iAE) {
					throw new ApplicationException("customconnector.invalidauthtype", value, connectorAttribute.getLine());
				}
				break;
		
			default:
				invokeBeanMethod(userConnectorInfo, connectorProperty.getDataType(), connectorProperty.getMethodName(), value);
				break;
		}
	}
	
	public void convertDatasourceTreeIntoObject(CommonTree datasourcesTree) throws Exception {

		Iterator<CommonTree> datasources = datasourcesTree.getChildren().iterator();
		// symTable must hold a DelugeAppBean whenever datasources are converted, or this cast
		// fails.
		DelugeAppBean appBean = (DelugeAppBean)symTable;
		while (datasources.hasNext()) {
			
			CommonTree datasource = datasources.next();
			String datasourceLinkName = datasource.getText();
			// Link names must be unique across the app and at most 200 characters long.
			// Datasources earlier in the same tree are already registered, so duplicates within
			// one tree are also caught.
			if (appBean.hasDatasource(datasourceLinkName)) {
				throw new ApplicationException("datasource.redundantlinkname", datasourceLinkName, datasource.getLine());
			}
			if (datasourceLinkName.length() > 200) {
				throw new ApplicationException("datasource.linknamemaxchar", datasourceLinkName, datasource.getLine());
			}
			ServiceModuleInfo moduleInfo = new ServiceModuleInfo();
			moduleInfo.setLinkName(datasourceLinkName);
			Iterator<CommonTree> datasourceProps = datasource.getChildren().iterator();
			List<String> fieldLinkNames = new ArrayList<>();
			List<String> fieldApiNames = new ArrayList<>();
			boolean isConnectionAlreadyFoundInTree = false;
			boolean isIdentifierFieldAvlInTree = false;
			while(datasourceProps.hasNext()) {
				CommonTree property = datasourceProps.next();
				int type = property.getType();
				// 50: datasource attribute node; any other node is a field
				if (type == 50) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(property);
					String labelName = attributeEntity.get("LABEL").toString();
					String value = attributeEntity.get("LABELCONTENT").toString();
					AppSyntax.DATASOURCE_PROPERTIES datasourceProp = AppSyntax.DATASOURCE_PROPERTIES.getProperty(labelName);
					// Datasource values are used without removeQuotesAndEscapeChars, so the
					// 200-character limit counts the label content exactly as it is held. The
					// length is checked before the property name is validated.
					if (datasourceProp == AppSyntax.DATASOURCE_PROPERTIES.DISPLAY_NAME && (value != null) && value.length() > 200) {
						throw new ApplicationException("datasource.dispnamemaxchar", labelName, property.getLine()); 
					}
					if (datasourceProp != null) {
						switch (datasourceProp) {
							// A datasource may name only one connection, whether it is a system
							// connection or a regular one. A second one of either kind is
							// rejected.
							case SYSTEM_CONNECTION:
							case CONNECTION:
								if (isConnectionAlreadyFoundInTree) {
									throw new ApplicationException("datasource.morethanoneconnection", datasourceLinkName, property.getLine());
								}
								break;
							default:
								break;
						}
						switch (datasourceProp) {
							case SYSTEM_CONNECTION:
								try {
									// An IllegalArgumentException from the lookup is reported as
									// an invalid value. Any other exception is only logged, and
									// the connection still counts as found. systemService then
									// stays null and the datasource fails later with
									// connectionmissing unless a link name was also set.
									if (Connections.SystemService.fromServiceLinkName(value) != null) {
										moduleInfo.setSystemService(Connections.SystemService.fromServiceLinkName(value));
									}
								}
								catch (IllegalArgumentException iAE) {
									throw new ApplicationException("datasource.invalidsystemconnectionvalue", property.getLine());
								}
								catch (Exception ex) {
									logger.log(Level.SEVERE,"Exception occurred while getting SYSTEM SERVICE VERSION - Check valid Service Version provided",ex);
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
					else {
						throw new ApplicationException("datasourcefield.invalidproperty", labelName, property.getLine());
					}
				} 
				else {
					ModuleFieldInfo fieldInfo = convertDatasourceFieldTreeIntoObject(property);
					String linkName = fieldInfo.getLinkName();
					// At most one identifier field is allowed, and it must be a report-only field.
					if (fieldInfo.isIdentifier()) {
						if (isIdentifierFieldAvlInTree) {
							throw new ApplicationException("datasource.onlyoneprimaryfield", property.getLine());
						}
						isIdentifierFieldAvlInTree = true;
						if (!fieldInfo.isReportOnlyField()) {
							throw new ApplicationException("datasource.primaryfieldbereportonly", property.getLine());
						}
					}
					// Field link names and API names must each be unique within this datasource.
					// List.contains compares them case-sensitively.
					if (fieldLinkNames.contains(linkName)) {
						throw new ApplicationException("datasourcefield.redundantlinkname", new String[] {linkName, datasourceLinkName}, property.getLine());
					} 
					else {
						fieldLinkNames.add(linkName);
					}
					String apiLinkName = fieldInfo.getApiLinkName();
					if (fieldApiNames.contains(apiLinkName)) {
						throw new ApplicationException("datasourcefield.redundantapifield", new String[] {apiLinkName, linkName}, property.getLine());
					} 
					else {
						fieldApiNames.add(apiLinkName);
					}
					moduleInfo.setField(fieldInfo);
					// State only moves from READY_TO_USE, so an earlier update-required state is
					// never overwritten. Fields are processed before the connector check below, so
					// FIELD_PROPERTY_UPDATE_REQUIRED takes precedence over
					// DATASOURCE_PROPERTY_UPDATE_REQUIRED.
					if (fieldInfo.getFieldType() == ModuleFieldInfo.ActionFieldType.EXTERNAL_SELECT_FIELD && moduleInfo.getState() == ZCDataSource.State.READY_TO_USE) {
						moduleInfo.setState(ZCDataSource.State.FIELD_PROPERTY_UPDATE_REQUIRED);
					}
				}
			}
			if (moduleInfo.getConnectionLinkName() == null && moduleInfo.getSystemService() == null) {
				throw new ApplicationException("datasource.connectionmissing", datasourceLinkName, datasource.getLine());
			}
			boolean isFlowProxied = false;
			// The named connection must already be registered on the app bean, because its
			// connector is read here. Its connector decides flow proxying and whether a record
			// hyperlink URL forces a datasource property update.
			if (moduleInfo.getSystemService() == null) {
				ConnectionInfo conInfo = (ConnectionInfo) appBean.getConnections().get(moduleInfo.getConnectionLinkName());
				isFlowProxied = conInfo.getConnector().isFlowProxied();
				if (ConnectorUtil.getRecordHyperlinkURL(conInfo.getConnector()) != null && moduleInfo.getState() == ZCDataSource.State.READY_TO_USE) {
					moduleInfo.setState(ZCDataSource.State.DATASOURCE_PROPERTY_UPDATE_REQUIRED);
				}
			}
			// A primary field is mandatory unless the connector is flow proxied. Datasources bound
			// to a system service always need one, because isFlowProxied stays false for them.
			if (!isIdentifierFieldAvlInTree && !isFlowProxied) {
				throw new ApplicationException("datasource.primaryfieldmissing", datasource.getLine());
			}
			// A datasource is registered only after all its checks pass. A failure aborts the
			// loop, but datasources already registered from this tree remain registered.
			appBean.setDatasource(datasourceLinkName, moduleInfo);
		}
	}


}
